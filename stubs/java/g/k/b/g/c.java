package g.k.b.g;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's XPopupCallback / SimpleCallback under its obfuscated name.
 */
public class c {
    /** onBackPressed: true when the callback has handled the back press; the popup then does nothing. */
    public boolean b(BasePopupView popupView) {
        return false;
    }

    /** onDismiss: called after the popup left the screen. */
    public void c(BasePopupView popupView) {
    }
}
