/*
 * Hides progress, then calls startCrop, which reloads bitmap from getSourceBitmap, rebuilds the
 * views and reruns document detection. The Boolean passed in is unused.
 */
package app.crop;

import io.reactivex.functions.Consumer;

import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

public final class RefreshCropAccept implements Consumer<Boolean> {
    public final ImageCropActivity.RotateClickListener activityRef;

    public RefreshCropAccept(ImageCropActivity.RotateClickListener listener) {
        this.activityRef = listener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        this.activityRef.activity.hideProgress();
        this.activityRef.activity.startCrop();
    }
}
