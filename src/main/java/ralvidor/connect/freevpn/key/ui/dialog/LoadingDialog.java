/*
 * A centered popup that only inflates layout_loading_dialog. It binds no views and keeps no state.
 */
package ralvidor.connect.freevpn.key.ui.dialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

import ralvidor.connect.freevpn.key.R;

public final class LoadingDialog extends CenterPopupView {
    @Override
    public int getImplLayoutId() {
        return R.layout.layout_loading_dialog;
    }

    public LoadingDialog(Context context) {
        super(context);
    }
}
