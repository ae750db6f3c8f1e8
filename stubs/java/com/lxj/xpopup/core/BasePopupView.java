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
 * window (added to the decor view, full size, on a dimmed background). show() shows it: the first
 * time it builds the content (addContent) and then calls onCreate(), the create hook. dismiss()
 * dismisses it and calls the callback's onDismiss(). While shown it holds the focus, so a back key
 * (e.g. activity.dispatchKeyEvent of KEYCODE_BACK down and up) goes first to the callback's
 * onBackPressed(), then dismisses if popupInfo.isDismissOnBackPressed allows; a touch outside the
 * content dismisses if popupInfo.isDismissOnTouchOutside allows. It is shown while
 * getParent() != null.
 */
public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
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
    public void onCreate() {
    }

    /** Shows the popup over the activity of its context. */
    public void show() {
        if (getParent() != null) {
            return;
        }
        if (!created) {
            addContent();
            created = true;
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity().getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
    }

    /** Dismisses the popup. */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        PopupInfo info = info();
        if (info.isDestroyOnDismiss) {
            removeAllViews();
            created = false;
        }
        if (info.xPopupCallback != null) {
            info.xPopupCallback.onDismiss(this);
        }
    }

    private PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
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
            PopupInfo info = info();
            boolean handled = info.xPopupCallback != null && info.xPopupCallback.onBackPressed(this);
            if (!handled && !Boolean.FALSE.equals(info.isDismissOnBackPressed)) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !Boolean.FALSE.equals(info().isDismissOnTouchOutside)) {
            Rect content = new Rect();
            boolean inside = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(content);
                inside |= content.contains((int) event.getX(), (int) event.getY());
            }
            if (!inside) {
                dismiss();
            }
        }
        return true;
    }
}
