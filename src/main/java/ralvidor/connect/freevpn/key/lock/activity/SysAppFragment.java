/*
 * Lists only the system apps from the full app list passed under the "data" argument.
 * onViewCreated finds the RecyclerView in rootView, keeps the entries whose isSysApp is true and
 * fills an AppListAdapter with them.
 */
package ralvidor.connect.freevpn.key.lock.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fly.tour.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.vpn.free.core.lock.adapter.AppListAdapter;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.lock.data.CommLockInfo;

@SuppressWarnings("WeakerAccess")
public class SysAppFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public List<CommLockInfo> appList;
    public List<CommLockInfo> sysAppList;
    public AppListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    public void onViewCreated(@Nullable View contentView) {
        View root = rootView;
        recyclerView = (RecyclerView) (root != null ? root.findViewById(R.id.recycler_view) : null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reads the list that LockMainActivity puts under "data"; the same bundle also feeds the
        // user-app tab.
        appList = getArguments().getParcelableArrayList("data");

        adapter = new AppListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        sysAppList = new ArrayList<>();
        for(CommLockInfo item: appList) {
            if(item.isSysApp()) {
                sysAppList.add(item);
            }
        }

        // Clearing first replaces any earlier items, and the filtered entries keep the order of
        // the source list; an empty source leaves the list empty.
        adapter.items.clear();
        adapter.items.addAll(sysAppList);
        adapter.notifyDataSetChanged();
    }
}
