/*
 * Shows servers in a RecyclerView, one row per ServerItemEntity, with a flag image, a "code city"
 * label and a colour-coded speed. onCreateViewHolder inflates each row and attaches a
 * ServerClickListener that reads this adapter's servers list when the row is tapped. Rows and
 * clicks therefore both resolve against the same list the adapter was built with.
 */
package app.serverlist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.CountryFlags;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

public final class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ServerViewHolder> {
    /**
     * Stored as passed in, not copied; item count, binding and click lookup all read it, so any
     * change to it needs the matching RecyclerView notify call before rows reflect it.
     */
    public final List<ServerItemEntity> servers;

    public ServerListAdapter(List<ServerItemEntity> servers) {
        this.servers = servers;
    }

    @Override
    public int getItemCount() {
        return this.servers.size();
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        ServerItemEntity item = this.servers.get(position);
        RequestManager rm = Glide.with(holder.flagImage.getContext());
        String countryCode = item.getCountryCode();
        // A missing code is an empty string, for the flag lookup and the name line alike.
        if (countryCode == null) {
            countryCode = "";
        }
        rm.load(CountryFlags.getFlagResource(countryCode)).into(holder.flagImage);
        holder.nameText.setText(countryCode + " " + item.getCityName());
        // 5000 ms means no measured speed
        if (item.getSpeedMs() == 5000) {
            holder.speedText.setText("");
            return;
        }
        // Thresholds are inclusive: 300 ms is green, 301 to 500 ms yellow and anything above red,
        // so 420 ms gets #FFD473.
        if (item.getSpeedMs() <= 300) {
            holder.speedText.setTextColor(Color.parseColor("#68EA6E"));
        } else if (item.getSpeedMs() <= 500) {
            holder.speedText.setTextColor(Color.parseColor("#FFD473"));
        } else {
            holder.speedText.setTextColor(Color.parseColor("#FF8080"));
        }
        holder.speedText.setText(item.showText());
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servers_list, parent, false);
        ServerViewHolder holder = new ServerViewHolder(view);
        // The listener gets the holder, not the bind-time position, so it can ask for the current
        // position when tapped.
        view.setOnClickListener(new ServerClickListener(this, holder));
        return holder;
    }

    public final class ServerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flagImage;
        public final TextView nameText;
        public final TextView speedText;

        public ServerViewHolder(View view) {
            super(view);
            this.flagImage = (ImageView) view.findViewById(R.id.img_server_country_flag);
            this.nameText = (TextView) view.findViewById(R.id.tv_server_name);
            this.speedText = (TextView) view.findViewById(R.id.tv_speed);
        }
    }
}
