package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's SimpleCallback (an XPopupCallback whose methods do nothing).
 */
public class SimpleCallback {
    /** True when the callback has handled the back press; the popup then does nothing. */
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    /** Called after the popup left the screen. */
    public void onDismiss(BasePopupView popupView) {
    }
}
