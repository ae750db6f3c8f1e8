/*
 * Drives the server list screen under Robolectric against a locally started backend. Each test
 * starts on MainActivity, clicks the server view and captures the intent that MainActivity starts
 * for a result, then launches ServersListActivity from that same intent. One test waits for
 * loading and rows, picks a row and hands the result back to MainActivity by hand. The others
 * cover the smart button and back, and a failed load.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralvidor.connect.freevpn.key.ui.activity.MainActivityTest.popup;
import static ralvidor.connect.freevpn.key.ui.activity.MainActivityTest.runUntil;
import static ralvidor.connect.freevpn.key.ui.activity.MainActivityTest.start;
import static ralvidor.connect.freevpn.key.ui.activity.MainActivityTest.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;

import app.misc.AppPrefs;
import app.ui.ads.MainAdLoader;
import backend.Backend;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import ralvidor.connect.freevpn.key.ui.dialog.TipsDialog;

/** The server list (issue 10): load from the backend replacement, ping, pick. */
@RunWith(RobolectricTestRunner.class)
public class ServersListActivityTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown, after every screen is
     * finished.
     */
    private Backend backend;
    private MainActivity main;
    /**
     * MainActivity's request for the list; its intent starts each list screen and is what
     * receiveResult matches the pick against.
     */
    private ShadowActivity.IntentForResult toList;

    @Before
    public void setUp() throws Exception {
        backend = MainActivityTest.freshInstallWithBackend();
        main = start();
        main.findViewById(R.id.view_server).performClick();
        // getNextStartedActivityForResult consumes the recorded start, so it is read once here and
        // kept.
        toList = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ServersListActivity.class.getName(), toList.intent.getComponent().getClassName());
        assertEquals(102, toList.requestCode);
    }

    @After
    public void tearDown() {
        MainActivityTest.finishAll();
        backend.stop();
    }

    @Test
    public void listsPingedCitiesAndAPickedRowIsSavedShownAndConnected() throws Exception {
        ServersListActivity list = start(ServersListActivity.class, toList.intent);
        // The loading popup is attached while servers load and detached once pings are measured,
        // so a null parent is the done signal.
        assertNotNull("loading popup", list.loadingDialog.getParent());
        runUntil("measured rows", () -> list.loadingDialog.getParent() == null);
        RecyclerView rows = list.findViewById(R.id.list_servers);
        // Exactly four rows are expected, and flag images arrive after binding, so the wait covers
        // both.
        runUntil("flags", () -> rows.getChildCount() == 4 && IntStream.range(0, 4).allMatch(i ->
                ((ImageView) rows.getChildAt(i).findViewById(R.id.img_server_country_flag)).getDrawable() != null));
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_server_name)).getText().toString());
            TextView speed = rows.getChildAt(i).findViewById(R.id.tv_speed);
            assertTrue(speed.getText().toString(), speed.getText().toString().matches("\\d+ms"));
            // Pings to the local backend stay below 300, and such fast readings are expected in
            // the green shade checked next.
            assertTrue("measured", Integer.parseInt(speed.getText().toString().replace("ms", "")) < 300);
            assertEquals(Color.parseColor("#68EA6E"), speed.getCurrentTextColor());
        }
        assertEquals(new HashSet<>(Arrays.asList("US San Francisco", "US New York", "DE Frankfurt", "JP Tokyo")), names);

        // Any row would do; the third row's name is read again after the screen finishes, because
        // its views stay readable.
        rows.getChildAt(2).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Robolectric does not pass results between activities, so the list's result intent is
        // delivered to MainActivity by hand.
        shadowOf(main).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        String picked = ((TextView) rows.getChildAt(2).findViewById(R.id.tv_server_name)).getText().toString();
        assertEquals(picked, text(main, R.id.tv_location));
        // substring(3) drops the two-letter country and its space, e.g. "DE Frankfurt" gives
        // "Frankfurt", which must appear in the stored chosen_server string.
        assertTrue(AppPrefs.getInstance().mmkv.getString("chosen_server", "").contains(picked.substring(3)));
        // A pick also starts connecting, so the connect button shows the connecting text.
        assertEquals(main.getString(R.string.connecting), text(main, R.id.btn_connect));
    }

    @Test
    public void smartButtonReturnsTheSmartServerAndBackSetsTheAdFlag() {
        ServersListActivity list = start(ServersListActivity.class, toList.intent);
        list.findViewById(R.id.btn_smart_server).performClick();
        assertTrue(list.isFinishing());
        // choose_server is the extra that carries the chosen ServerItemEntity back.
        ServerItemEntity smart = (ServerItemEntity) shadowOf(list).getResultIntent().getSerializableExtra("choose_server");
        assertTrue(smart.isSmart());

        // A second screen from the same intent tests back apart from the smart pick.
        ServersListActivity again = start(ServersListActivity.class, toList.intent);
        again.findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
        // Leaving by back sets the shared pending flag that ToolsScreensTest clears in its setUp.
        assertTrue(MainAdLoader.pending.get());
    }

    @Test
    public void failedLoadShowsTipsAndClosesTheScreen() throws Exception {
        // Stopping the backend before the screen starts makes the server load fail.
        backend.stop();
        ServersListActivity list = start(ServersListActivity.class, toList.intent);
        runUntil("tips", () -> popup(list, TipsDialog.class) != null);
        // The screen stays open while the tips dialog shows; only the dialog's button closes it.
        assertFalse(list.isFinishing());
        TipsDialog tips = popup(list, TipsDialog.class);
        assertEquals(list.getString(R.string.network_error), tips.getTitle());
        tips.findViewById(R.id.tv_remind_btn).performClick();
        assertTrue(list.isFinishing());
    }
}
