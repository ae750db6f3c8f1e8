/*
 * A fixed-size centered dialog fragment that shows a title, a content text and one button handled
 * by RemindClickListener. Callers set title and content before showing it. onActivityCreated
 * copies them into views found through a per-id cache, and onDestroyView empties that cache. show
 * first removes any earlier add of this instance, so the same instance can be shown again.
 */
package ralvidor.connect.freevpn.key.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import basemvp.DisplayUtils;

import java.util.HashMap;

import app.ui.dialog.RemindClickListener;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;

public final class RemindDialog extends FixStateFragmentDialog {
    /**
     * Read only in onActivityCreated, so changes made after that point do not reach the screen.
     */
    public String title = "";
    public String content = "";

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((TextView) getViewById(R.id.tv_remind_btn)).setOnClickListener(new RemindClickListener(this));
        // getView() is set by now because onCreateView has already run, so these lookups find the
        // inflated views.
        TextView titleView = (TextView) getViewById(R.id.tv_remind_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_remind_title");
        titleView.setText(this.title);

        TextView contentView = (TextView) getViewById(R.id.tv_remind_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "tv_remind_content");
        contentView.setText(this.content);
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        WindowManager.LayoutParams attributes;
        if (window != null) {
            // A transparent window background, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Each attribute is set only when both the window and its attributes exist; a dialog with
        // no window keeps its defaults.
        if (!(window == null || (attributes = window.getAttributes()) == null)) {
            attributes.width = DisplayUtils.dpToPx(App.getContext(), 280);
        }
        if (!(window == null || (attributes = window.getAttributes()) == null)) {
            attributes.height = DisplayUtils.dpToPx(App.getContext(), 180);
        }
        if (!(window == null || (attributes = window.getAttributes()) == null)) {
            // Gravity.CENTER is CENTER_VERTICAL plus CENTER_HORIZONTAL.
            attributes.gravity = Gravity.CENTER;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_remind_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view tree. Clearing the cache lets the next
        // onCreateView fill it with the new views.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any failure of the removal or the show is printed and swallowed, and the dialog then
        // does not appear.
        Intrinsics.checkNotNullParameter(manager, "manager");
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            // Run at once, so that the base show no longer finds the dialog added.
            transaction.commitNow();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap viewCache;

    /**
     * Returns null without caching it while there is no root view, that is, before onCreateView or
     * after the view is destroyed.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
