package base.kit.android.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs an action once, at the first layout that gives the view a size, then stops listening.
 */
public final class LayoutActionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final v.w.b.a<?> action;

    public LayoutActionListener(View view, v.w.b.a<?> action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            action.c();
        }
    }
}
