/*
 * Builds its layout in code: a vertical column with the body text over an end-aligned row of the
 * two buttons. One helper makes both buttons, which differ only in label and whether they confirm.
 */
package app.shared.vpn.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import basemvp.DisplayUtils;

import kotlin.jvm.functions.Function0;

import ralvidor.connect.freevpn.key.R;

/**
 * Asks before the protocol changes while connected: the body text, then cancel and OK. OK closes
 * the dialog and runs onConfirm; cancel only closes it.
 */
public final class ChangeProtocolDialog extends Dialog {
    public TextView bodyView;
    public Function0 onConfirm;

    public ChangeProtocolDialog(Context context) {
        super(context);
        // 20 dp of padding, converted to pixels for this screen's density, on every side.
        int padding = DisplayUtils.dpToPx(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        bodyView = new TextView(context);
        root.addView(bodyView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(context, android.R.string.cancel, false));
        buttons.addView(button(context, R.string.ok, true));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, int text, boolean confirm) {
        Button button = new Button(context);
        button.setText(text);
        // dismiss runs before onConfirm, so the dialog is already closing when the action starts;
        // with onConfirm unset, OK acts like cancel.
        button.setOnClickListener(view -> {
            dismiss();
            if (confirm && onConfirm != null) {
                onConfirm.invoke();
            }
        });
        return button;
    }
}
