/*
 * Iterates an integer progression from first toward last by step, for positive or negative steps.
 * The constructor sets p when the progression is non-empty. nextInt returns q and advances it by
 * step, and clears p on reaching last, after which another call throws.
 */
package v.y;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class b extends IntIterator {
    public final int r;
    public final int o;
    public boolean p;
    public int q;

    public b(int first, int last, int step) {
        this.r = step;
        this.o = last;
        this.p = step > 0 ? first <= last : first >= last;
        int start = this.p ? first : last;
        this.q = start;
    }

    @Override // IntIterator
    public int nextInt() {
        int current = this.q;
        // Example: (1, 5, 2) yields 1, 3 and 5, and then hasNext is false.
        if (current == this.o) {
            if (!this.p) {
                throw new NoSuchElementException();
            }
            this.p = false;
        } else {
            this.q = this.r + current;
        }
        return current;
    }

    @Override // IntIterator, java.util.Iterator
    public boolean hasNext() {
        return this.p;
    }

}
