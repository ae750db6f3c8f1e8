package app.ads;

import java.util.Comparator;

import ad.config.AdConfig2;

import kotlin.comparisons.ComparisonsKt;

/**
 * Items must be AdConfig2, or the cast throws ClassCastException. Prices are negated before
 * compareValues compares them.
 */
public final class PriceDescComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(-((AdConfig2) t).price, -((AdConfig2) t2).price);
    }
}
