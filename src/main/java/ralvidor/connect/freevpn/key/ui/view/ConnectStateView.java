/*
 * Square view that shows the connection state: one of three images and a looping Lottie animation.
 * The constructor inflates the state layout and sizes it from the screen height. After inflation
 * the view starts in the "stopped" state. Callers then switch states through setStatus, which
 * looks up the child views through a lazily filled id-to-view cache.
 */
package ralvidor.connect.freevpn.key.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import basemvp.DisplayUtils;

import java.util.HashMap;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;

/**
 * 展示链接的状态
 */
public final class ConnectStateView extends ConstraintLayout {

    /**
     * Holds the last status string. Assigning it directly, or through setState, changes no visible
     * child; only setStatus updates the images.
     */
    public String state = "stopped";//状态

    public ConnectStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with attachToRoot false, so the returned view is the layout root.
        // Its params are then adjusted before addView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_connect_state, this, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height both come from computeSize, so the state view is square.
        layoutParams.width = computeSize();// 计算当前可用控件的最大高度
        layoutParams.height = computeSize();
        view.setLayoutParams(layoutParams);

        addView(view);
    }


    public final String getState() {
        return state;
    }

    public final void setState(String state) {
        this.state = state;
    }


    /**
     * Takes the display height, subtracts dpToPx(470), and clamps the result between dpToPx(50)
     * and dpToPx(180). For example, with a 1200 px screen and conversions of 940, 100 and 360, the
     * result is 1200 minus 940, which is 260, and that stays within range.
     */
    public final int computeSize() {
        Context currentContext = this.getContext();
        // Uses the application context if the view has no context.
        Context context = currentContext != null ? currentContext : App.getContext();
        Object service = context.getSystemService("window");
        WindowManager windowManager = service instanceof WindowManager ? (WindowManager) service : null;
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            if (defaultDisplay != null) {
                // If no display is returned, the point stays at zero height, so the clamp yields
                // the dpToPx(50) minimum.
                defaultDisplay.getSize(point);
            }

            int availableHeight = point.y - DisplayUtils.dpToPx(context, 470);
            int size = Math.min(Math.max(availableHeight, DisplayUtils.dpToPx(context, 50)), DisplayUtils.dpToPx(context, 180));
            return size;
        } else {
            // Without a window manager the size is 0.
            return 0;
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Puts the children in the stopped layout once the view's XML children exist.
        this.setStatus("stopped");
    }

    /**
     * Stores the status first, then shows exactly one of the three images. A null status throws
     * NullPointerException in the string switch, after the field is already set.
     */
    public final void setStatus(String status) {
        this.state = status;
        switch (status) {
            case "connecting":
                ImageView imageView = (ImageView) this.findCachedView(R.id.img_state_on);
                imageView.setVisibility(View.GONE);
                imageView = (ImageView) this.findCachedView(R.id.img_state_ing);
                imageView.setVisibility(View.VISIBLE);
                imageView = (ImageView) this.findCachedView(R.id.img_state_off);
                imageView.setVisibility(View.GONE);
                LottieAnimationView connectingAnim = (LottieAnimationView) this.findCachedView(R.id.anim_connecting);
                connectingAnim.setVisibility(View.VISIBLE);
                ((LottieAnimationView) this.findCachedView(R.id.anim_connecting)).playAnimation();
                break;
            case "connected":
                ImageView connectedImage = (ImageView) this.findCachedView(R.id.img_state_off);
                connectedImage.setVisibility(View.GONE);
                connectedImage = (ImageView) this.findCachedView(R.id.img_state_on);
                connectedImage.setVisibility(View.VISIBLE);
                connectedImage = (ImageView) this.findCachedView(R.id.img_state_ing);
                connectedImage.setVisibility(View.GONE);
                LottieAnimationView connectedAnim = (LottieAnimationView) this.findCachedView(R.id.anim_connecting);
                connectedAnim.setVisibility(View.GONE);
                ((LottieAnimationView) this.findCachedView(R.id.anim_connecting)).cancelAnimation();
                break;
            // Any status other than "connecting" or "connected", including "stopped", shows the
            // off image and stops the animation.
            default:
                imageView = (ImageView) this.findCachedView(R.id.img_state_on);
                imageView.setVisibility(View.GONE);
                imageView = (ImageView) this.findCachedView(R.id.img_state_ing);
                imageView.setVisibility(View.GONE);
                imageView = (ImageView) this.findCachedView(R.id.img_state_off);
                imageView.setVisibility(View.VISIBLE);
                LottieAnimationView stoppedAnim = (LottieAnimationView) this.findCachedView(R.id.anim_connecting);
                stoppedAnim.setVisibility(View.GONE);
                ((LottieAnimationView) this.findCachedView(R.id.anim_connecting)).cancelAnimation();
        }

    }

    /**
     * Creates the map on first use and caches each findViewById result by id. A null lookup is
     * stored, but it reads back as a miss, so that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (null == viewCache) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);

        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public HashMap viewCache;
}
