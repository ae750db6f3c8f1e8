/*
 * Handles the Gallery and Camera buttons of PdfScannerActivity's image-source dialog: kind 0 picks
 * an image from the gallery and kind 1 captures one with the camera. Both branches dismiss the
 * dialog, set App's isAdSuppressed flag, and start an activity for a result, which
 * PdfScannerActivity.onActivityResult matches by request code. The camera branch also writes the
 * target file path into the activity's imagePath, which onActivityResult later decodes.
 */
package ralvidor.connect.freevpn.key.scanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import ralvidor.connect.freevpn.key.base.App;

public final class ImageSourceListener implements DialogInterface.OnClickListener {

    public ImageSourceListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            dialog.dismiss();

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Continues only if some installed app can handle the capture intent; otherwise
            // nothing happens after the dismiss.
            if (intent.resolveActivity(((PdfScannerActivity) owner).getPackageManager()) != null) {

                App.getInstance().isAdSuppressed = true;

                File photoFile = null;
                PdfScannerActivity pdfScannerActivity = (PdfScannerActivity) owner;
                Objects.requireNonNull(pdfScannerActivity);

                try {
                    // The temp file is created in the app's own pictures directory; if creation
                    // throws, photoFile stays null.
                    File mediaStorageDir = pdfScannerActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile("TEMP_IMAGE", ".jpg", mediaStorageDir);
                } catch (IOException e) {
                    // Error occurred while creating the File
                }

                String absolutePath;
                // With no file, imagePath becomes an empty string, so decoding imagePath after a
                // camera result finds no image.
                if (photoFile == null || (absolutePath = photoFile.getAbsolutePath()) == null) {
                    absolutePath = "";
                }

                pdfScannerActivity.imagePath = absolutePath;


                // Continue only if the File was successfully created
                if (photoFile != null) {

                    Uri uri = null;
                    // Before Android N a file URI is passed; from N on, the file is shared through
                    // FileProvider, whose authority is the package name plus .fileprovider and
                    // must match a provider declared by the app.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(photoFile);
                    } else {
                        uri = FileProvider.getUriForFile(
                                ((PdfScannerActivity) owner)
                                ,
                                ((PdfScannerActivity) owner).getPackageName() + ".fileprovider", photoFile);
                    }
                    photoFile.delete();

                    // The output extra tells the camera app where to write the full-size photo;
                    // the result comes back with REQUEST_CODE_CAMERA.
                    intent.putExtra("output", uri);
                    ((PdfScannerActivity) owner).startActivityForResult(intent, ((PdfScannerActivity) owner).REQUEST_CODE_CAMERA);
                }
            }
        } else {

            dialog.dismiss();

            App.getInstance().isAdSuppressed = true;
            // Gallery: a pick intent limited to image types, whose result comes back with
            // REQUEST_CODE_NEW.
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            ((PdfScannerActivity) owner).startActivityForResult(intent, ((PdfScannerActivity) owner).REQUEST_CODE_NEW);

        }
    }

    public final int kind;
    public final Object owner;
}
