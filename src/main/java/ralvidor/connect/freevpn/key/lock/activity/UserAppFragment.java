/*
 * Builds this tab's list once its view exists: a vertical RecyclerView with a new AppListAdapter,
 * filled from the CommLockInfo list in the fragment arguments, keeping only entries whose isSysApp
 * is false.
 */
package ralvidor.connect.freevpn.key.lock.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fly.tour.common.base.BaseFragment;

import java.util.List;

import app.vpn.free.core.lock.adapter.AppListAdapter;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;

/**
 * The lock list's tab of apps the user installed: the "data" argument's items that are not
 * system apps (SysAppFragment shows the others).
 */
public class UserAppFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public AppListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    public void onViewCreated(@Nullable View contentView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The fragment must be created with arguments holding a "data" parcelable list; it is read
        // and looped over with no null check.
        List<CommLockInfo> appList = getArguments().getParcelableArrayList("data");
        for (CommLockInfo item : appList) {
            if (!item.isSysApp()) {
                adapter.items.add(item);
            }
        }
        // Items go straight into adapter.items, so the adapter is told once, afterwards, to redraw
        // the whole list.
        adapter.notifyDataSetChanged();
    }
}
