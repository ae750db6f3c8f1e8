/*
 * Turns a tap on a server row into an EventBus post that carries that row's ServerItemEntity under
 * tag 10001.
 */
package app.serverlist;

import android.view.View;

import app.event.TaggedValue;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

import org.greenrobot.eventbus.EventBus;

public final class ServerClickListener implements View.OnClickListener {
    public final ServerListAdapter adapter;
    public final ServerListAdapter.ServerViewHolder holder;

    public ServerClickListener(ServerListAdapter adapter, ServerListAdapter.ServerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read when the row is tapped, not when it is bound, so a row that has
        // moved still maps to its current entry; -1 (no position) or an index past the list end
        // posts nothing.
        int position = this.holder.getAdapterPosition();
        if (position >= 0 && position < this.adapter.servers.size()) {
            ServerItemEntity itemEntity = this.adapter.servers.get(position);
            EventBus.getDefault().post(new TaggedValue(10001, itemEntity));
        }
    }
}
