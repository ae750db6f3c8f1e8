package com.kotlinpermissions;

/**
 * Stand-in for kotlin-permissions' retry of the attach step: runs it up to the given number of
 * tries, half a second apart. When every try fails it releases KotlinPermissions.semaphore, so
 * that later requests are not blocked for ever.
 */
public final class AttachRetry implements Runnable {
    private final AttachFragmentAction action;
    private final int tries;

    public AttachRetry(AttachFragmentAction action, int tries) {
        this.action = action;
        this.tries = tries;
    }

    @Override
    public void run() {
        for (int n = 1; ; n++) {
            try {
                action.attach();
                return;
            } catch (RuntimeException e) {
                if (n >= tries) {
                    KotlinPermissions.semaphore.release();
                    return;
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                KotlinPermissions.semaphore.release();
                return;
            }
        }
    }
}
