package g.j;

/**
 * Stand-in for kotlin-permissions' retry of the attach step under its obfuscated name: runs it up
 * to the given number of tries, half a second apart. When every try fails it releases the
 * semaphore c.a, so that later requests are not blocked for ever.
 */
public final class i implements Runnable {
    private final b action;
    private final int tries;

    public i(b action, int tries) {
        this.action = action;
        this.tries = tries;
    }

    @Override
    public void run() {
        for (int n = 1; ; n++) {
            try {
                action.c();
                return;
            } catch (RuntimeException e) {
                if (n >= tries) {
                    c.a.release();
                    return;
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                c.a.release();
                return;
            }
        }
    }
}
