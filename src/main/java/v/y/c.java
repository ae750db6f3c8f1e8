/*
 * Inclusive int range with step 1. All its empty instances, where first exceeds last, compare
 * equal and hash to -1, and r is the shared empty range 1..0.
 */
package v.y;

public final class c extends IntProgression {
    public static final c s = null;
    // Empty range
    public static final c r;

    static {
        r = new c(1, 0);
    }

    public c(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }


    public Integer b() {
        return Integer.valueOf(this.first);
    }


    @Override
    public boolean equals(Object other) {
        if (!(other instanceof c)) {
            return false;
        }
        if (isEmpty() && ((c) other).isEmpty()) {
            return true;
        }
        // Non-empty ranges match only when first and last are both the same, so 1..0 equals 5..2,
        // but 1..3 differs from 1..4.
        return this.first == ((c) other).first && this.last == ((c) other).last;
    }


    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }


    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }


    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }
}
