/*
 * Orders ping results by ascending delay; a null on either side compares as equal to anything.
 */
package app.quality;

import java.util.Comparator;

public final class DelayComparator
implements Comparator<PingWrap> {
    @Override
    public int compare(PingWrap t1, PingWrap t2) {
        if (t1 != null && t2 != null) {
            return Integer.compare(t1.delay, t2.delay);
        }
        return 0;
    }
}
