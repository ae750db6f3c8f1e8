package app.event;

public final class TaggedValue {
    public Object payload;
    public final int value;

    public TaggedValue(int value, Object defaultValue) {
        this.value = value;
        this.payload = defaultValue;
    }

    /**
     * An event without a payload.
     */
    public TaggedValue(int value) {
        this(value, null);
    }

    /**
     * Bit 1 of i forces value to -1; payload always starts null here.
     */
    public TaggedValue(int value, Object defaultValue, int i) {
        if ((i & 1) != 0) value = -1;
        i = i & 2;
        this.value = value;
        this.payload = null;
    }
}
