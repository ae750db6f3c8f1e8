package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup): a popup laid over its activity's
 * window (added to the decor view, full size, on a dimmed background). z() shows it: the first
 * time it builds the content (addContent) and then calls x(), the create hook. p() dismisses it
 * and calls the callback's c(). Field o_2 is the PopupInfo (g.k.b.d.c). While shown it holds the
 * focus, so a back key (e.g. activity.dispatchKeyEvent of KEYCODE_BACK down and up) goes first to
 * the callback's b(), then dismisses if o_2.a allows; a touch outside the content dismisses if
 * o_2.b allows. It is shown while getParent() != null.
 */
public class BasePopupView extends FrameLayout {
    public g.k.b.d.c o_2;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Builds the content views; CenterPopupView inflates its layout here. */
    protected void addContent() {
    }

    /** The create hook: called once the content exists, before the first show. */
    public void x() {
    }

    /** Shows the popup over the activity of its context. */
    public void z() {
        if (getParent() != null) {
            return;
        }
        if (!created) {
            addContent();
            created = true;
            x();
        }
        ViewGroup decor = (ViewGroup) activity().getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
    }

    /** Dismisses the popup. */
    public void p() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        g.k.b.d.c info = info();
        if (info.f) {
            removeAllViews();
            created = false;
        }
        if (info.d != null) {
            info.d.c(this);
        }
    }

    private g.k.b.d.c info() {
        if (o_2 == null) {
            o_2 = new g.k.b.d.c();
        }
        return o_2;
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("A popup needs an Activity context");
        }
        return (Activity) context;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            g.k.b.d.c info = info();
            boolean handled = info.d != null && info.d.b(this);
            if (!handled && !Boolean.FALSE.equals(info.a)) {
                p();
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !Boolean.FALSE.equals(info().b)) {
            Rect content = new Rect();
            boolean inside = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(content);
                inside |= content.contains((int) event.getX(), (int) event.getY());
            }
            if (!inside) {
                p();
            }
        }
        return true;
    }
}
