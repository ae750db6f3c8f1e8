package v.q;

import java.util.Iterator;

/**
 * Stand-in for kotlin.collections.IntIterator under its obfuscated name: a() is nextInt().
 */
public abstract class m_2 implements Iterator<Integer> {
    public abstract int a();

    @Override
    public final Integer next() {
        return a();
    }
}
