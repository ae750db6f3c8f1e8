package g.k.b.d;

/**
 * Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core.PopupInfo) under its obfuscated name: how a
 * BasePopupView behaves. a: back press dismisses (default true); b: a touch outside the content
 * dismisses (default true); d: the callback; f: destroy on dismiss (the content is dropped, and a
 * later show builds it again and calls x() again).
 */
public class c {
    public Boolean a = Boolean.TRUE;
    public Boolean b = Boolean.TRUE;
    public g.k.b.g.c d;
    public boolean f;
}
