/*
 * A fixed-size centered dialog fragment that presents a VersionInfoEntity: its title, a scrollable
 * info text, a close image and an update button, each listener being given this dialog. The entity
 * is kept in the fragment arguments, so a recreated dialog restores it in onCreate before
 * onActivityCreated binds the views. getViewById caches lookups under the fragment's root view,
 * and onDestroyView empties that cache.
 */
package ralvidor.connect.freevpn.key.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import basemvp.DisplayUtils;

import java.util.HashMap;

import app.ui.dialog.UpdateCloseListener;
import app.ui.dialog.UpdateConfirmListener;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.http.entity.VersionInfoEntity;

public final class UpdateDialog extends FixStateFragmentDialog {
    /**
     * Must be set by the time onActivityCreated runs; onCreate reloads it from the arguments each
     * time.
     */
    public VersionInfoEntity versionInfo;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((ImageView) getViewById(R.id.img_close)).setOnClickListener(new UpdateCloseListener(this));
        TextView contentView = (TextView) getViewById(R.id.tv_update_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "tv_update_content");
        String info = this.versionInfo.getInfo();
        contentView.setText(info);
        TextView titleView = (TextView) getViewById(R.id.tv_update_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_update_title");
        String title = this.versionInfo.getTitle();
        titleView.setText(title);
        contentView = (TextView) getViewById(R.id.tv_update_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "tv_update_content");
        // ScrollingMovementMethod lets the text view scroll its own content when the info text is
        // longer than the view.
        contentView.setMovementMethod(new ScrollingMovementMethod());
        contentView = (TextView) getViewById(R.id.tv_update_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "tv_update_content");
        contentView.setScrollbarFadingEnabled(true);
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        WindowManager.LayoutParams attributes;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Each window attribute is set only when the window and its attributes exist.
        if (!(window == null || (attributes = window.getAttributes()) == null)) {
            attributes.width = DisplayUtils.dpToPx(App.getContext(), 280);
        }
        if (!(window == null || (attributes = window.getAttributes()) == null)) {
            // 430 dp at density 2.0 is 860 px.
            attributes.height = DisplayUtils.dpToPx(App.getContext(), 430);
        }
        if (!(window == null || (attributes = window.getAttributes()) == null)) {
            attributes.gravity = Gravity.CENTER;
        }
        ((TextView) getViewById(R.id.dialog_tv_update)).setOnClickListener(new UpdateConfirmListener(this));
        // way 3 hides the close button
        if (this.versionInfo.getWay() == 3) {
            ImageView imageView = (ImageView) getViewById(R.id.img_close);
            Intrinsics.checkNotNullExpressionValue(imageView, "img_close");
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * versionInfo is given at construction, kept in the arguments so that a dialog the fragment
     * manager recreates gets it back in onCreate, and read in onActivityCreated.
     */
    public UpdateDialog(VersionInfoEntity versionInfo) {
        this.versionInfo = versionInfo;
        Bundle arguments = new Bundle();
        arguments.putSerializable("version_info", versionInfo);
        setArguments(arguments);
    }

    /**
     * Used when the fragment manager recreates the dialog. versionInfo then comes only from the
     * arguments saved by the other constructor.
     */
    public UpdateDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replaces the field with the value stored under version_info, so both construction paths
        // read the entity from the same place.
        this.versionInfo = (VersionInfoEntity) getArguments().getSerializable("version_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_update_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views of the destroyed tree, so the next view creation looks them up afresh.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public HashMap viewCache;

    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            // No root view exists yet, or it is gone: return null without caching it.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
