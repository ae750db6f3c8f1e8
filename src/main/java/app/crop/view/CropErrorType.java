/*
 * Error kinds passed to showCropError; CROP_ERROR is the only value.
 */
package app.crop.view;

public enum CropErrorType {
    CROP_ERROR;

    CropErrorType() {
    }
}
