package v.y;

/**
 * Stand-in for kotlin.ranges.IntProgression under its obfuscated name: first o, last p, step q.
 */
public abstract class a implements Iterable<Integer> {
    public final int o;
    public final int p;
    public final int q;

    public a(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.o = start;
        this.p = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.q = step;
    }

    public boolean isEmpty() {
        return q > 0 ? o > p : o < p;
    }

    @Override
    public java.util.Iterator<Integer> iterator() {
        return new b(o, p, q);
    }
}
