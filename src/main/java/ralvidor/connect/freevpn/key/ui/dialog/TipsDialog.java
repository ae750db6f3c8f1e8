package ralvidor.connect.freevpn.key.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;

import v.o;
import v.w.b.a;
import v.w.c.j;
import v.w.c.k;

import ralvidor.connect.freevpn.key.R;

/**
 * Popup with a title, content and one button. Defaults are empty text and R.string.ok, and the
 * button dismisses through dismiss() until btnAction is replaced.
 */
public final class TipsDialog extends CenterPopupView {

    public String title = "";
    public String content = "";
    public String btnText;

    public a<o> btnAction;

    public final String getBtnText() {
        return this.btnText;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAction(a<o> action) {
        j.e(action, "action");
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
        TextView textView = (TextView) getViewById(R.id.tv_remind_title);
        j.d(textView, "tv_remind_title");
        String str = this.title;
        textView.setText(str);
        TextView textView2 = (TextView) getViewById(R.id.tv_remind_content);
        j.d(textView2, "tv_remind_content");
        String str2 = this.content;
        textView2.setText(str2);
        TextView textView3 = (TextView) getViewById(R.id.tv_remind_btn);
        j.d(textView3, "tv_remind_btn");
        String str3 = this.btnText;
        textView3.setText(str3);
        ((TextView) getViewById(R.id.tv_remind_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TipsDialog.this.getBtnAction().c();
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

    public TipsDialog(Context context) {
        super(context);
        j.e(context, "context");
        String string = context.getString(R.string.ok);
        j.d(string, "context.getString(R.string.ok)");
        this.btnText = string;
        // default action: close the dialog
        final class DismissAction extends k implements a {
            public DismissAction() {
                super(0);
            }

            @Override
            public Object c() {
                TipsDialog.this.dismiss();
                return o.a;
            }
        }
        this.btnAction = new DismissAction();
    }

    public final void setBtnAction(a<o> action) {
        j.e(action, "<set-?>");
        this.btnAction = action;
    }

    public final void setBtnText(String str) {
        j.e(str, "<set-?>");
        this.btnText = str;
    }

    public final void setContent(String str) {
        j.e(str, "<set-?>");
        this.content = str;
    }

    public final void setTitle(String str) {
        j.e(str, "<set-?>");
        this.title = str;
    }

    public HashMap viewCache;

    public final a<o> getBtnAction() {
        return btnAction;
    }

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
     * Title and content are always replaced. With mask 4, btnText is ignored and the current text
     * is kept; with mask 0, the passed text is used. bindViews refreshes the views at once if they
     * exist.
     */
    public static void updateContent$default(TipsDialog tipsDialog, String title, String content, String btnText, int mask) {
        String text;
        // bit 4 of the mask: keep the current button text
        if ((mask & 4) != 0) {
            text = tipsDialog.btnText;
        } else {
            text = btnText;
        }
        j.e(title, "title");
        j.e(content, "content");
        j.e(text, "btnText");
        tipsDialog.title = title;
        tipsDialog.content = content;
        tipsDialog.btnText = text;
        tipsDialog.bindViews();
    }
}
