/*
 * Robolectric tests of the document scanner, run with native graphics so bitmaps hold real pixels
 * for edge detection and colour checks. A MediaProvider is registered so images can be inserted,
 * listed and read back. page() draws a known light rectangle on a dark ground, whose corners the
 * crop screen must find. The image to crop passes between screens through the static
 * BitmapStore.selectedImageBitmap, which setUp clears. Work on background threads is awaited by
 * polling with waitFor while the main looper is idled.
 */
package ralvidor.connect.freevpn.key.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.crop.result.BitmapStore;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.scanner.libraries.PolygonView;

/** The document scanner: saved scans, a new page picked or shot, cropped and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    /**
     * answer compares the requested names with this array in order, so the order must match the
     * scanner's request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the media provider under the media authority, so inserts, queries and streams
        // on MediaStore URIs work.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The field is static and outlives a test, so a bitmap left by an earlier test could make
        // crop checks pass by accident.
        BitmapStore.selectedImageBitmap = null;
    }

    @Test
    public void scannerAsksPermissionsAndListsSavedScans() throws Exception {
        // Only this name has the scanner's key_scan prefix; the list shows one item, so the other
        // photo is left out.
        Uri scan = onPhone("key_scan1700000000000.jpg");
        onPhone("holiday.jpg");
        PdfScannerActivity scanner = Robolectric.buildActivity(PdfScannerActivity.class).setup().get();
        RecyclerView list = scanner.findViewById(R.id.rv_content);
        // Until the permissions are answered, the list has no adapter.
        assertNull(list.getAdapter());
        answer(scanner, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getAdapter().getItemCount());
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.img_center);
        // The thumbnail loads asynchronously; waiting for its drawable makes sure the row is fully
        // bound before the tap.
        waitFor(() -> thumbnail.getDrawable() != null);
        click(thumbnail);
        Intent viewer = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(scan, viewer.getData());
        assertEquals("image/jpeg", viewer.getType());
    }

    @Test
    public void refusedPermissionsAskAgainThenCloseTheScanner() {
        PdfScannerActivity scanner = Robolectric.buildActivity(PdfScannerActivity.class).setup().get();
        for (String permission : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(scanner, PackageManager.PERMISSION_DENIED);
        assertFalse(scanner.isFinishing());
        for (String permission : PERMISSIONS) {
            // Without a rationale the denial counts as final: the scanner shows its toast and
            // closes.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        answer(scanner, PackageManager.PERMISSION_DENIED);
        assertEquals(scanner.getString(R.string.pdf_permission_needed), ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void addOpensTheGalleryOrCameraImageInTheCropScreen() throws Exception {
        PdfScannerActivity scanner = openScanner();
        // With no saved scans, the empty placeholder shows.
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.group_empty).getVisibility());
        click(scanner.findViewById(R.id.img_add));
        // The positive dialog button picks from the gallery.
        click(dialogButton(AlertDialog.BUTTON_POSITIVE));
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The crop screen gets the decoded gallery image, which is as wide as page(), 480 pixels.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(onPhone("IMG_1.jpg")));
        assertCropOf(scanner, page().getWidth());
        // The camera app writes its shot where the scanner asks.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Capture");
        // Registering an activity for the capture action lets a capture intent resolve to
        // something on this phone.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        click(scanner.findViewById(R.id.img_add));
        click(dialogButton(AlertDialog.BUTTON_NEGATIVE));
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 300x200 cut of the page is written to the output URI the scanner asked for; the width
        // 300 tells this image apart from the gallery one.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(page(), 0, 0, 300, 200).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        assertCropOf(scanner, 300);
        // A camera that answers OK without writing its shot: the crop screen gets no image.
        click(scanner.findViewById(R.id.img_add));
        click(dialogButton(AlertDialog.BUTTON_NEGATIVE));
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(ImageCropActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        assertNull(BitmapStore.selectedImageBitmap);
        click(scanner.findViewById(R.id.img_add));
        // The neutral button only closes the dialog and starts nothing.
        click(dialogButton(AlertDialog.BUTTON_NEUTRAL));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void cropFindsThePageAndFlattensIt() {
        ImageCropActivity crop = openCrop(page());
        Map<Integer, PointF> corners = ((PolygonView) crop.findViewById(R.id.polygonView)).getPoints();
        float scale = shownImage(crop).getWidth() / 480f;
        assertNear(100 * scale, corners.get(0).x, 3);
        assertNear(60 * scale, corners.get(0).y, 3);
        assertNear(380 * scale, corners.get(3).x, 3);
        assertNear(300 * scale, corners.get(3).y, 3);
        click(crop.findViewById(R.id.btnImageCrop));
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The flattened page should be about 380-100 = 280 by 300-60 = 240, give or take 8 pixels.
        assertNear(280, BitmapStore.selectedImageBitmap.getWidth(), 8);
        assertNear(240, BitmapStore.selectedImageBitmap.getHeight(), 8);
    }

    @Test
    public void tiltedCornersStillCrop() {
        ImageCropActivity crop = openCrop(page());
        float scale = shownImage(crop).getWidth() / 480f;
        // A diamond whose keys 0..3 are placed top, right, left and bottom, instead of an
        // axis-aligned rectangle.
        Map<Integer, PointF> diamond = new HashMap<>();
        diamond.put(0, new PointF(240 * scale, 60 * scale));
        diamond.put(1, new PointF(380 * scale, 180 * scale));
        diamond.put(2, new PointF(100 * scale, 180 * scale));
        diamond.put(3, new PointF(240 * scale, 300 * scale));
        ((PolygonView) crop.findViewById(R.id.polygonView)).setPoints(diamond);
        click(crop.findViewById(R.id.btnImageCrop));
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    public void cropRotatesGreysAndResets() {
        ImageCropActivity crop = openCrop(page());
        click(crop.findViewById(R.id.ivRotate));
        waitUntilIdle(crop);
        assertTrue(shownImage(crop).getHeight() > shownImage(crop).getWidth());
        assertEquals(4, ((PolygonView) crop.findViewById(R.id.polygonView)).getPoints().size());
        // Greyscale: the centre pixel has equal red and blue. Pressing again restores colour,
        // where the page's red exceeds its blue by 250-190 = 60 > 40.
        click(crop.findViewById(R.id.ivInvert));
        waitUntilIdle(crop);
        int middle = shownImage(crop).getPixel(shownImage(crop).getWidth() / 2, shownImage(crop).getHeight() / 2);
        assertEquals(Color.red(middle), Color.blue(middle));
        click(crop.findViewById(R.id.ivInvert));
        waitUntilIdle(crop);
        int again = shownImage(crop).getPixel(shownImage(crop).getWidth() / 2, shownImage(crop).getHeight() / 2);
        assertTrue(Color.red(again) > Color.blue(again) + 40);
        // Rebase undoes both changes: landscape again and in colour.
        click(crop.findViewById(R.id.ivRebase));
        waitUntilIdle(crop);
        Bitmap shown = shownImage(crop);
        assertTrue(shown.getWidth() > shown.getHeight());
        int colour = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(colour) > Color.blue(colour) + 40);
    }

    @Test
    public void badShapeGivesAnErrorAndBackCancels() {
        ImageCropActivity crop = openCrop(page());
        PolygonView polygon = crop.findViewById(R.id.polygonView);
        // Drag the bottom left corner up beside the top ones.
        PointF bottomLeft = polygon.getPoints().get(2);
        PointF topLeft = polygon.getPoints().get(0);
        // Touches come in view coordinates while points are compared without the view's
        // scanPadding, so the padding is added to each touch.
        float pad = crop.getResources().getDimension(R.dimen.scanPadding);
        touch(polygon, MotionEvent.ACTION_DOWN, bottomLeft.x + pad, bottomLeft.y + pad);
        touch(polygon, MotionEvent.ACTION_MOVE, topLeft.x + 20 + pad, topLeft.y + pad);
        touch(polygon, MotionEvent.ACTION_UP, topLeft.x + 20 + pad, topLeft.y + pad);
        click(crop.findViewById(R.id.btnImageCrop));
        waitUntilIdle(crop);
        // A bad shape gives a toast and no result, and the crop button is enabled again for
        // another try.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        assertTrue(crop.findViewById(R.id.btnImageCrop).isEnabled());
        click(crop.findViewById(R.id.btn_back));
        assertTrue(crop.isFinishing());
        // Back closes the crop screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void savedPageIsListedNextTime() throws Exception {
        PdfScannerActivity scanner = openScanner();
        click(scanner.findViewById(R.id.img_add));
        click(dialogButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(onPhone("IMG_2.jpg")));
        Intent cropIntent = shadowOf(scanner).getNextStartedActivity();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        waitUntilIdle(crop);
        click(crop.findViewById(R.id.btnImageCrop));
        waitFor(crop::isFinishing);
        Bitmap page = BitmapStore.selectedImageBitmap;
        // Feeds the crop screen's own result code back to the scanner as the result of the crop
        // intent it started.
        shadowOf(scanner).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        ImageView preview = scanner.findViewById(R.id.img_pdf);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The preview shows the very bitmap the crop screen left in BitmapStore.
        assertEquals(page, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        click(scanner.findViewById(R.id.img_saved));
        assertTrue(scanner.isFinishing());
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor saved = app.getContentResolver().query(images, new String[] {MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            // The newest media row is the saved page; its name must be key_scan followed by
            // digits, the pattern the list filters on.
            assertTrue(saved.moveToLast());
            assertTrue(saved.getString(1), saved.getString(1).matches("key_scan\\d+\\.jpg"));
            assertEquals("image/jpeg", saved.getString(2));
            try (InputStream in = app.getContentResolver().openInputStream(ContentUris.withAppendedId(images, saved.getLong(0)))) {
                assertEquals(page.getWidth(), BitmapFactory.decodeStream(in).getWidth());
            }
        }
        // A new scanner lists the saved page but not IMG_2.jpg, which lacks the key_scan prefix.
        RecyclerView list = openScanner().findViewById(R.id.rv_content);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A light page (280x240 at 100,60) on a dark ground, 480x360. */
    private static Bitmap page() {
        Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 30, 50));
        // After the clip, drawColor fills only the page rectangle, 280x240 at (100,60), leaving
        // the dark ground around it.
        canvas.clipRect(100, 60, 380, 300);
        canvas.drawColor(Color.rgb(250, 235, 190));
        return bitmap;
    }

    /** An image already on the phone, in the media store. */
    private Uri onPhone(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            page().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    /** The phone's permission dialog answers the scanner's request for its three permissions. */
    private void answer(PdfScannerActivity scanner, int result) {
        Intent dialog = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(names));
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The shadow's granted state is separate from the result extras, so a grant must also
            // be recorded for later permission checks to pass.
            shadowOf(app).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(scanner).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs whatever the result handler posted to the main thread before the caller checks the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    /** The scanner screen with its permissions already granted. */
    private PdfScannerActivity openScanner() {
        // Permissions are granted before creation, so the scanner starts no request dialog.
        shadowOf(app).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(PdfScannerActivity.class).setup().get();
    }

    /**
     * The crop screen reads its image from BitmapStore when it starts, so the field is set before
     * the activity is built.
     */
    private ImageCropActivity openCrop(Bitmap image) {
        BitmapStore.selectedImageBitmap = image;
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        waitUntilIdle(crop);
        assertEquals(View.VISIBLE, crop.findViewById(R.id.polygonView).getVisibility());
        return crop;
    }

    private static void assertCropOf(PdfScannerActivity scanner, int width) {
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), next.getComponent().getClassName());
        // The width tells which image reached the crop screen: 480 for page() and 300 for the
        // camera shot.
        assertEquals(width, BitmapStore.selectedImageBitmap.getWidth());
    }

    private static View dialogButton(int which) {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    private static Bitmap shownImage(ImageCropActivity crop) {
        return ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    /**
     * performClick returns true only when a click listener ran, so a button with no listener fails
     * here; idling then runs posted work.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time, since these single events are not part of a timed
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Waits for the crop screen's background task to end (its spinner gone). */
    private static void waitUntilIdle(ImageCropActivity crop) {
        waitFor(() -> crop.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /**
     * Polls every 20 ms for up to 30 seconds, idling the main looper each round so results posted
     * from background threads are run.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt while waiting becomes a test failure rather than a checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }

    private static void assertNear(float expected, float actual, float tolerance) {
        assertTrue("expected " + expected + " got " + actual, Math.abs(expected - actual) <= tolerance);
    }
}
