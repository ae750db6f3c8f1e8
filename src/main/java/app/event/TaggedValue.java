package app.event;

public final class TaggedValue {
    public Object none;
    public final int hashKey;

    public TaggedValue(int value, Object defaultValue) {
        this.hashKey = value;
        this.none = defaultValue;
    }

    /**
     * Bit 1 of i forces hashKey to -1; none always starts null here.
     */
    public TaggedValue(int value, Object defaultValue, int i) {
        if ((i & 1) != 0) value = -1;
        i = i & 2;
        this.hashKey = value;
        this.none = null;
    }
}
