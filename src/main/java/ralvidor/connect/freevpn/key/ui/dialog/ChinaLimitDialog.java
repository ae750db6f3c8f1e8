/*
 * A centered popup that closes itself when its single OK view is clicked; nothing else is bound.
 */
package ralvidor.connect.freevpn.key.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;

import ralvidor.connect.freevpn.key.R;

/**
 * Center popup with one OK button. onCreate() wires the button once the layout exists, and a click
 * calls dismiss().
 */
public final class ChinaLimitDialog extends CenterPopupView {
    @Override
    public int getImplLayoutId() {
        return R.layout.layout_chain_limit_dialog;
    }

    @Override
    public void onCreate() {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // The button is looked up through viewCache, so repeated onCreate calls reuse the first
        // lookup. A null result is cached but reads as a miss, so the view is looked up again.
        View view = (View) viewCache.get(Integer.valueOf(R.id.tv_dialog_limit_ok));
        if (view == null) {
            view = findViewById(R.id.tv_dialog_limit_ok);
            viewCache.put(Integer.valueOf(R.id.tv_dialog_limit_ok), view);
        }
        ((TextView) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChinaLimitDialog.this.dismiss();
            }
        });
    }

    /**
     * Created lazily in onCreate and keyed by view id.
     */
    public HashMap viewCache;

    public ChinaLimitDialog(Context context) {
        super(context);
    }
}
