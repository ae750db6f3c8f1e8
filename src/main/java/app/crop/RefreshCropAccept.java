package app.crop;

import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

/**
 * After a rotation, hides progress and runs corner detection again through startCrop.
 */
public final class RefreshCropAccept implements t.a.m.b<Boolean> {
    public final ImageCropActivity.RotateClickListener activityRef;

    public RefreshCropAccept(ImageCropActivity.RotateClickListener listener) {
        this.activityRef = listener;
    }

    @Override // t.a.m.b
    public final void a(Boolean bool) {
        this.activityRef.activity.hideProgress();
        this.activityRef.activity.startCrop();
    }
}
