/*
 * Holds one ping result, made of an address, its measured delay and an attached body, with value
 * equality over all three fields.
 */
package app.quality;

import java.util.Objects;

public final class PingWrap {
    public final String ip;
    /**
     * Mutable but part of equals and hashCode, so changing it while the wrap sits in a hash-based
     * collection strands it under its old hash.
     */
    public int delay;
    public final Object body;

    public String toString() {
        return "PingWrap(ip=" + this.ip + ", delay=" + this.delay + ", body=" + this.body + ")";
    }

    public int hashCode() {
        String ip = this.ip;
        // Yields (ipHash*31 + delay)*31 + bodyHash; a null ip and a null body with delay 10 give
        // 310.
        int hash = ((ip != null ? ip.hashCode() : 0) * 31 + this.delay) * 31;
        Object body = this.body;
        int bodyHash = body != null ? body.hashCode() : 0;
        return hash + bodyHash;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof PingWrap) {
                PingWrap other = (PingWrap) object;
                if (Objects.equals(this.ip, other.ip) && this.delay == other.delay && Objects.equals(this.body, other.body)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // Bit 2 of defaults selects the default delay, bit 4 leaves the body empty.
    public PingWrap(String ip, int delay, Object body, int defaults) {
        // With defaults 6 both bits apply, giving delay 99999 and a null body; with 0 both
        // arguments are kept.
        int resolvedDelay = (defaults & 2) != 0 ? 99999 : delay;
        Object resolvedBody = (defaults & 4) != 0 ? null : body;
        this.ip = ip;
        this.delay = resolvedDelay;
        this.body = resolvedBody;
    }
}
