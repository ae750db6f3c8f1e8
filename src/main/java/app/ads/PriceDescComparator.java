package app.ads;

import java.util.Comparator;

import ad.config.AdConfig2;

import s.a.a.l.g_2;

/**
 * Items must be AdConfig2, or the cast throws ClassCastException. Prices are negated before g_2.w
 * compares them.
 */
public final class PriceDescComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        return g_2.w(-((AdConfig2) t).price, -((AdConfig2) t2).price);
    }
}
