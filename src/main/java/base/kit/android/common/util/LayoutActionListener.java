package base.kit.android.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/**
 * Runs an action once, at the first layout that gives the view a size, then stops listening.
 */
public final class LayoutActionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final Function0<?> action;

    public LayoutActionListener(View view, Function0<?> action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            action.invoke();
        }
    }
}
