/*
 * Refreshes the preview for the activity held by a GrayscaleClickListener. It hides progress, then
 * shows the activity's bitmap fitted to holderImageCrop, ignoring the Boolean argument.
 */
package app.crop;

import io.reactivex.functions.Consumer;

import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

/**
 * Shows bitmap scaled to fit the holder layout. bitmap itself keeps its full size.
 */
public final class PreviewUpdate implements Consumer<Boolean> {
    public final ImageCropActivity.GrayscaleClickListener activityRef;

    public PreviewUpdate(ImageCropActivity.GrayscaleClickListener listener) {
        this.activityRef = listener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        this.activityRef.activity.hideProgress();
        ImageCropActivity imageCropActivity = this.activityRef.activity;
        // The holder must already be laid out, since its current width and height bound the fitted
        // copy.
        imageCropActivity.imageView.setImageBitmap(imageCropActivity.fitBitmap(imageCropActivity.bitmap, imageCropActivity.holderImageCrop.getWidth(), imageCropActivity.holderImageCrop.getHeight()));
    }
}
