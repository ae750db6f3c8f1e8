/*
 * Click handler on the server list that returns a fixed server entry, built from true and default
 * values, to the caller with RESULT_OK and then closes the list.
 */
package app.ui.ads;

import android.app.Activity;
import android.view.View;

import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import ralvidor.connect.freevpn.key.ui.activity.ServersListActivity;

public final class ServerPickClickListener implements View.OnClickListener {
    public final ServersListActivity activity;

    public ServerPickClickListener(ServersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ServerItemEntity serverItemEntity = new ServerItemEntity(true, null, 0, null, null, 0, null, 126, null);
        ServersListActivity serversListActivity = activity;
        // The activity's own launch intent is reused as the result intent, so any extras it
        // already carries go back as well.
        serversListActivity.getIntent().putExtra("choose_server", serverItemEntity);
        // The entry travels back to the caller under "choose_server".
        serversListActivity.setResult(Activity.RESULT_OK, serversListActivity.getIntent());
        serversListActivity.finish();
    }
}
