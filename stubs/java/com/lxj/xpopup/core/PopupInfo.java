package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core.PopupInfo): how a BasePopupView behaves.
 * isDismissOnBackPressed and isDismissOnTouchOutside default to true; isDestroyOnDismiss drops the
 * content on dismiss, so a later show builds it again and calls onCreate() again. The callback is
 * held as the SimpleCallback stand-in (the library's field type is XPopupCallback).
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = Boolean.TRUE;
    public Boolean isDismissOnTouchOutside = Boolean.TRUE;
    public SimpleCallback xPopupCallback;
    public boolean isDestroyOnDismiss;
}
