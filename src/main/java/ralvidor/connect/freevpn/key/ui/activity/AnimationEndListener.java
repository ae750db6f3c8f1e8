/*
 * Turns an animator's end event into a call to a Kotlin no-argument callback, but only when the
 * animation finished by itself. A cancel marks the listener, so the end event that follows the
 * cancel is ignored.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function0;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final Function0 callback;

    // set on cancel so the callback is not run at the end
    public boolean cancelled;

    public AnimationEndListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.cancelled) {
            return;
        }
        this.callback.invoke();
    }
}
