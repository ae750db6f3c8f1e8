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
     * Bit 1 of mask forces value to -1; payload always starts null here.
     */
    public TaggedValue(int value, Object defaultValue, int mask) {
        if ((mask & 1) != 0) value = -1;
        this.value = value;
        this.payload = null;
    }
}
