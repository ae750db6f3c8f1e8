/*
 * Scanner home screen. Once the storage and camera permissions are granted, it lists MediaStore
 * images whose names match key_scan%.jpg in a three-column grid and lets the user add a new image
 * from the gallery or the camera. The chosen image is decoded into BitmapStore.selectedImageBitmap
 * and handed to ImageCropActivity. When the crop screen returns OK and the store holds a bitmap,
 * that bitmap is previewed, and the save button writes it to MediaStore as a JPEG named after the
 * same pattern. Request codes link each started activity to its branch in onActivityResult, and
 * views are looked up through an id cache.
 */
package ralvidor.connect.freevpn.key.scanner;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kotlinpermissions.AttachFragmentAction;
import com.kotlinpermissions.AttachRetry;
import com.kotlinpermissions.KotlinPermissions;
import com.kotlinpermissions.PermissionFragment;
import com.kotlinpermissions.ResponsePermissionCallback;

import app.analytics.AnalyticsTracker;
import app.crop.UriImageAdapter;
import app.crop.result.BitmapStore;
import app.lock.LockLog;


import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import common.framework.mvp.base.activity.BaseActivity;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;

public final class PdfScannerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Grid adapter: a new one is created on each loadImages call that finds images, and it stays
     * null when none are found.
     */
    public UriImageAdapter mPdfAdapter;
    /**
     * Codes passed to startActivityForResult and matched in onActivityResult; ImageSourceListener
     * uses NEW and CAMERA, and this class uses CROP.
     */
    public final int REQUEST_CODE_NEW, REQUEST_CODE_CAMERA, REQUEST_CODE_CROP;
    /**
     * Path of the temp file handed to the camera app, set by ImageSourceListener; it is empty
     * until then, or after file creation failed.
     */
    public String imagePath;

    public PdfScannerActivity() {
        REQUEST_CODE_NEW = 1111;
        REQUEST_CODE_CAMERA = 1231;
        REQUEST_CODE_CROP = 1234;
        imagePath = "";
    }

    /**
     * Raw id-to-view map, filled lazily by findCachedViewById.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_scanner;
    }


    /*
     * Sağlanan izinleri kontrol et, izinleri de engellemiş veya izin sormamışsa izin iste
     * */
    public final void checkAndRequestPermissions() {
        try {
            int permWriteStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permReadStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permCameraStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            // If all three are granted, loadImages runs directly. Otherwise a request is built
            // whose accepted, denied and forever-denied callbacks are PermissionResultListener
            // kinds 0, 1 and 2, which load the images, ask again, or toast and finish.
            if (permWriteStatus != PackageManager.PERMISSION_GRANTED
                    || permReadStatus != PackageManager.PERMISSION_GRANTED
                    || permCameraStatus != PackageManager.PERMISSION_GRANTED) {
                KotlinPermissions.PermissionCore permissionRequest = new KotlinPermissions.PermissionCore(this);
                permissionRequest.permissions = ArraysKt.toList(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                permissionRequest.acceptedCallback = new ResponsePermissionCallback(new PermissionResultListener(0, this));
                permissionRequest.deniedCallback = new ResponsePermissionCallback(new PermissionResultListener(1, this));
                permissionRequest.foreverDeniedCallback = new ResponsePermissionCallback(new PermissionResultListener(2, this));

                // Only one permission request runs at a time
                Semaphore semaphore = KotlinPermissions.semaphore;
                // acquire blocks while another request holds the shared semaphore. The finishing,
                // queued and already-granted paths below release it; attaching a new fragment
                // returns while still holding it.
                semaphore.acquire();
                androidx.fragment.app.FragmentActivity activity = permissionRequest.activityReference.get();
                // activityReference may yield null, and then no request is made.
                if (activity != null) {
                    if (activity.isFinishing()) {
                        semaphore.release();
                    } else {
                        // With an empty list or below API 23, where permissions are granted at
                        // install time, control skips to reporting the result directly.
                        if (!permissionRequest.permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean allGranted = true;
                            for (String permission : permissionRequest.permissions) {
                                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                                    allGranted = false;
                                    break;
                                }
                            }
                            if (!allGranted) {
                                // A PermissionFragment tagged KotlinPermission may already be
                                // attached from an earlier request; in that case this request is
                                // queued on it instead of adding a second fragment.
                                PermissionFragment fragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag("KotlinPermission");
                                if (fragment == null) {
                                    PermissionFragment newFragment = new PermissionFragment();
                                    newFragment.permissionQueue.add(new PermissionFragment.PermissionHolder(permissionRequest.permissions, permissionRequest.listener));
                                    AttachFragmentAction attachAction = new AttachFragmentAction(newFragment, activity, permissionRequest, activity);
                                    try {
                                        attachAction.attach();
                                        return;
                                    } catch (Exception ex) {
                                        // If attaching throws, AttachRetry retries the attach on a
                                        // new thread, with 3 passed as its argument.
                                        new Thread(new AttachRetry(attachAction, 3)).start();
                                        return;
                                    }
                                }
                                fragment.permissionQueue.add(new PermissionFragment.PermissionHolder(permissionRequest.permissions, permissionRequest.listener));
                                KotlinPermissions.semaphore.release();
                                return;
                            }
                        }
                        // Every permission is already granted, or the device is pre-M, so the
                        // result is reported at once with null for both denied lists.
                        permissionRequest.onReceivedPermissionResult(permissionRequest.permissions, null, null);
                        KotlinPermissions.semaphore.release();
                    }
                }
            } else {
                loadImages();
            }
        } catch (Throwable th) {
            // Checked exceptions such as InterruptedException from acquire pass through unchanged
            // without being declared.
            throw sneakyThrow(th);
        }
    }

    /*
     * İzinler sağlandıysa kaydedilmiş taramaları listeler ve fotoğraf ekleme düğmesini hazırlar.
     * */
    public final void loadImages() {
        // Analytic for Scanner
        AnalyticsTracker tracker = AnalyticsTracker.Companion.getInstance();
        tracker.logEvent("pdf_scanner_user");

        ContentResolver contentResolver = getContentResolver();
        Uri collection;
        String[] projection;
        // Queries shared external images for their id and display name only.
        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME
        };

        ArrayList<Uri> uris = new ArrayList<>();
        // SQL LIKE on the display name: % matches any run of characters and _ any single
        // character, so key_scan123.jpg, as written by onClick, matches.
        String selection = "_display_name LIKE ?";
        String[] selectionArgs = {"key_scan%.jpg"};
        Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null);
        // A null cursor skips the loop and leaves the list empty, so the empty state is shown.
        if (cursor != null) {
            try {
                {
                    // Each row's _ID becomes a content URI under the external images collection;
                    // the adapter receives URIs, not file paths.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        uris.add(contentUri);
                    }
                    cursor.close();
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
            CloseableKt.closeFinally(cursor, null);
        }

        // With no matches, the grid is hidden and the empty-state group shown; otherwise the
        // reverse happens and the grid is filled.
        if (uris.isEmpty()) {
            // show empty
            RecyclerView rv_content = (RecyclerView) findCachedViewById(R.id.rv_content);
            Intrinsics.checkNotNullExpressionValue(rv_content, "rv_content");
            rv_content.setVisibility(View.GONE);
            Group mGroupEmpty = (Group) findCachedViewById(R.id.group_empty);
            Intrinsics.checkNotNullExpressionValue(mGroupEmpty, "group_empty");
            mGroupEmpty.setVisibility(View.VISIBLE);
        } else {

            // show content
            RecyclerView rv_content = (RecyclerView) findCachedViewById(R.id.rv_content);
            Intrinsics.checkNotNullExpressionValue(rv_content, "rv_content");
            rv_content.setVisibility(View.VISIBLE);
            Group mGroupEmpty = (Group) findCachedViewById(R.id.group_empty);
            Intrinsics.checkNotNullExpressionValue(mGroupEmpty, "group_empty");
            mGroupEmpty.setVisibility(View.GONE);

            RecyclerView layoutRecycler = (RecyclerView) findCachedViewById(R.id.rv_content);
            Intrinsics.checkNotNullExpressionValue(layoutRecycler, "rv_content");
            layoutRecycler.setLayoutManager(new GridLayoutManager(this, 3));

            // A fresh adapter replaces any earlier one each time images are found, for example
            // when loadImages runs again after a permission prompt.
            mPdfAdapter = new UriImageAdapter(this);
            RecyclerView layoutRecycler_ = (RecyclerView) findCachedViewById(R.id.rv_content);
            Intrinsics.checkNotNullExpressionValue(layoutRecycler_, "rv_content");
            UriImageAdapter pdfAdapter = mPdfAdapter;
            if (pdfAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPdfAdapter");
                throw null;
            }

            layoutRecycler_.setAdapter(pdfAdapter);

            UriImageAdapter pdfAdapter2 = mPdfAdapter;
            if (pdfAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPdfAdapter");
                throw null;
            }

            Intrinsics.checkNotNullParameter(uris, "l");
            // The adapter's previous list is cleared and replaced by this one, then
            // notifyDataSetChanged redraws every cell.
            pdfAdapter2.uris.clear();
            pdfAdapter2.uris = uris;
            pdfAdapter2.notifyDataSetChanged();
        }

        // Fotoğraf ekleme işlemçisi
        ImageView img_add = (ImageView) findCachedViewById(R.id.img_add);
        // The add button is wired on both branches, so an empty screen can still start a scan. The
        // dialog's Gallery, Camera and Cancel buttons map to ImageSourceListener kinds 0 and 1 and
        // to DismissDialogListener.
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PdfScannerActivity.this);
                builder.setTitle("Notice");
                builder.setMessage("Where would you like to choose the image?");

                builder.setPositiveButton("Gallery", new ImageSourceListener(0, PdfScannerActivity.this));

                builder.setNegativeButton("Camera", new ImageSourceListener(1, PdfScannerActivity.this));

                builder.setNeutralButton("Cancel", DismissDialogListener.INSTANCE);

                Dialog alertDialog = builder.create();
                Intrinsics.checkNotNullExpressionValue(alertDialog, "builder.create()");
                alertDialog.show();
            }

        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are checked on each creation; loadImages runs only once they are granted.
        checkAndRequestPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so backing out of the picker, camera or crop
        // screen leaves the screen as it was.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_NEW) {
            if (intent != null) {
                Uri uri = intent.getData();
                // Try-with-resources closes the stream after decoding. Any exception is printed,
                // and then the crop screen is not opened.
                try (InputStream stream = (uri != null ? getContentResolver().openInputStream(uri) : null)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    BitmapStore.selectedImageBitmap = bitmap;
                    startActivityForResult(new Intent(this, ImageCropActivity.class), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // Reads the file the camera wrote to imagePath, since the capture intent was given an
            // output location. Without that file the bitmap is null, and the crop screen shows its
            // toast and closes.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            BitmapStore.selectedImageBitmap = bitmap;
            startActivityForResult(new Intent(this, ImageCropActivity.class), REQUEST_CODE_CROP);
        } else if (requestCode == REQUEST_CODE_CROP) {
            // After cropping, a null store shows a Not OK toast. Otherwise the screen switches to
            // preview mode: the preview and save button are shown, and the grid and add button are
            // hidden.
            if (BitmapStore.selectedImageBitmap != null) {
                // we have the data
                ImageView img_pdf = (ImageView) findCachedViewById(R.id.img_pdf);
                Intrinsics.checkNotNullExpressionValue(img_pdf, "img_pdf");
                img_pdf.setVisibility(View.VISIBLE);

                ImageView img_saved = (ImageView) findCachedViewById(R.id.img_saved);
                Intrinsics.checkNotNullExpressionValue(img_saved, "img_saved");
                img_saved.setVisibility(View.VISIBLE);

                RecyclerView rv_content = (RecyclerView) findCachedViewById(R.id.rv_content);
                Intrinsics.checkNotNullExpressionValue(rv_content, "rv_content");
                rv_content.setVisibility(View.GONE);

                ImageView img_add = (ImageView) findCachedViewById(R.id.img_add);
                Intrinsics.checkNotNullExpressionValue(img_add, "img_add");
                img_add.setVisibility(View.GONE);
                ((ImageView) findCachedViewById(R.id.img_pdf)).setImageBitmap(BitmapStore.selectedImageBitmap);
            } else {
                Toast.makeText(App.getContext(), "Not OK", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only img_saved and btn_back are handled; a null view or any other id does nothing.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId == null || viewId.intValue() != R.id.img_saved) {
            if (viewId != null && viewId.intValue() == R.id.btn_back) {
                finish();
            }
            return;
        }


        // saved the image
        final boolean[] isSaved = {false};
        // The name follows the key_scan...jpg pattern that loadImages searches for, for example
        // key_scan123.jpg, so saved scans show up in the grid on a later visit.
        final String displayName = "key_scan" + System.currentTimeMillis() + ".jpg";
        {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // From Android Q, RELATIVE_PATH places the file under DCIM/KeyScan/; earlier versions
            // get the provider's default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/KeyScan/");
            }
            // insert returns null if the row is not created; then nothing is written and isSaved
            // stays false.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imageUri != null) {
                Bitmap bitmap = BitmapStore.selectedImageBitmap;
                Intrinsics.checkNotNullExpressionValue(bitmap, "ScannerConstants.selectedImageBitmap");
                try {
                    OutputStream fos = resolver.openOutputStream(imageUri);
                    // Quality 100 is the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    if (null != fos) {
                        fos.close();
                    }
                    isSaved[0] = true;
                } catch (Exception e) {
                    isSaved[0] = false;
                }

            }
        }

        // Only a successful save closes the screen; a failure leaves it open with a log entry.
        if (isSaved[0]) {
            // saved sucessfully
            LockLog.Logger.log("Saved success");
            finish();
        } else {
            // not saved
            LockLog.Logger.log("Saved failed");
        }


    }

    /**
     * Creates the cache on first use and stores each lookup, including a null one; because the
     * check is on the stored value, a null entry is looked up again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat the throw as unchecked; the
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }

    public static final int INITIAL_REQUEST_CODE = 0;
}
