package app.ads;

import java.util.Comparator;

import ad.config.AdConfig2;

import kotlin.comparisons.ComparisonsKt;

/**
 * Same comparison as PriceDescComparator, so keep the two in step.
 */
public final class PriceDescComparatorCopy<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(-((AdConfig2) t).price, -((AdConfig2) t2).price);
    }
}
