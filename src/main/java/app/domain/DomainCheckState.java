/*
 * Holds the process-wide flag that allows one domain probe round at a time.
 */
package app.domain;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DomainCheckState {
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static final DomainCheckState instance = null;
}
