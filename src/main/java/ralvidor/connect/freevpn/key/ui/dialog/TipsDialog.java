/*
 * A reusable popup whose title, content, button text and button action are plain fields that
 * bindViews copies into the layout. onCreate binds when the popup builds its views.
 * updateContent$default rewrites the texts and binds again, so an open popup shows the new text at
 * once. The button looks up its action only when clicked.
 */
package ralvidor.connect.freevpn.key.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ralvidor.connect.freevpn.key.R;

/**
 * Popup with a title, content and one button. Defaults are empty text and R.string.ok, and the
 * button dismisses through dismiss() until btnAction is replaced.
 */
public final class TipsDialog extends CenterPopupView {

    public String title = "";
    public String content = "";
    /**
     * Filled from R.string.ok in the constructor, so it is never null unless replaced.
     */
    public String btnText;

    /**
     * Never null: the constructor installs a dismiss action, and both setters reject null.
     */
    public Function0<Unit> btnAction;

    public final String getBtnText() {
        return this.btnText;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Has the same effect as setBtnAction. Either one changes what the next click runs, even after
     * the views are bound.
     */
    public final void setAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.btnAction = action;
    }

    /**
     * Returns early while the title view cannot be found, before the layout exists. onCreate()
     * binds again when shown. The setters alone do not refresh the views.
     */
    public final void bindViews() {
        if (((TextView) getViewById(R.id.tv_remind_title)) == null) {
            return;
        }
        TextView titleView = (TextView) getViewById(R.id.tv_remind_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_remind_title");
        titleView.setText(this.title);
        TextView contentView = (TextView) getViewById(R.id.tv_remind_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "tv_remind_content");
        contentView.setText(this.content);
        TextView buttonView = (TextView) getViewById(R.id.tv_remind_btn);
        Intrinsics.checkNotNullExpressionValue(buttonView, "tv_remind_btn");
        buttonView.setText(this.btnText);
        ((TextView) getViewById(R.id.tv_remind_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getBtnAction is read on each click, so an action replaced after binding still
                // takes effect without a rebind.
                TipsDialog.this.getBtnAction().invoke();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_remind_dialog;
    }

    @Override
    public void onCreate() {
        bindViews();
    }

    /**
     * The context is used here only to read the default button label.
     */
    public TipsDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        String okText = context.getString(R.string.ok);
        Intrinsics.checkNotNullExpressionValue(okText, "context.getString(R.string.ok)");
        this.btnText = okText;
        // default action: close the dialog
        final class DismissAction extends Lambda implements Function0 {
            public DismissAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                TipsDialog.this.dismiss();
                return Unit.INSTANCE;
            }
        }
        this.btnAction = new DismissAction();
    }

    public final void setBtnAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.btnAction = action;
    }

    public final void setBtnText(String btnText) {
        Intrinsics.checkNotNullParameter(btnText, "<set-?>");
        this.btnText = btnText;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public HashMap viewCache;

    public final Function0<Unit> getBtnAction() {
        return btnAction;
    }

    /**
     * Memoizes findViewById by id. A null result is cached but reads as a miss, so bindViews can
     * succeed on a later call once the layout exists.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Title and content always replace the current ones. Example: with mask 4 and a null btnText
     * the current label is kept. With mask 0 and a null btnText the null check fails before any
     * field changes. bindViews then refreshes the views if they exist.
     */
    public static void updateContent$default(TipsDialog tipsDialog, String title, String content, String btnText, int mask) {
        String text;
        // bit 4 of the mask: keep the current button text
        if ((mask & 4) != 0) {
            text = tipsDialog.btnText;
        } else {
            text = btnText;
        }
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(text, "btnText");
        tipsDialog.title = title;
        tipsDialog.content = content;
        tipsDialog.btnText = text;
        tipsDialog.bindViews();
    }
}
