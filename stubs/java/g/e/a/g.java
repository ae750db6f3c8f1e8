package g.e.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/**
 * Stand-in for com.bumptech.glide.RequestBuilder as h.j returns it: y(view) is into(view).
 */
public final class g {
    public final RequestBuilder<Drawable> request;

    public g(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    public void y(ImageView view) {
        request.into(view);
    }
}
