/*
 * Advances the connect progress bar one step every 50 ms by re-posting itself on the activity's
 * handler, and stops once the activity's counter reaches 75.
 */
package app.ui.ads;

import android.widget.ProgressBar;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public final class ConnectProgressTask implements Runnable {
    public final MainActivity activity;

    public ConnectProgressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity mainActivity = this.activity;
        // Starting from 0, the bar shows 1 to 74 over about 3.7 seconds; the run that reaches 75
        // draws and posts nothing.
        mainActivity.adRetryCount = mainActivity.adRetryCount + 1;
        if (mainActivity.adRetryCount < 75) {
            ProgressBar progress_connect = (ProgressBar) mainActivity.findCachedView(R.id.progress_connect);
            progress_connect.setProgress(mainActivity.adRetryCount);
            mainActivity.mainHandler.postDelayed(this, 50);
        }
    }
}
