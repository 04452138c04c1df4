/*
 * create() stores type, shopper id and task source as fragment arguments, which MissionsFragment
 * reads back when its view is built. Each view is a plain ListView that fetches one page of up to
 * thirty missions as it is created, with no paging or refresh, and a row click opens the mission's
 * detail with the stored task source. The fetch's subscription lives from onCreateView to
 * onDestroyView, so a rebuilt view fetches again.
 */
package com.solberel.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.list.MissionItem;
import com.solberel.list.MissionListAdapter;
import com.solberel.list.MissionListBean;
import com.solberel.list.MissionListParser;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The mission tabs of a shopper's page: type "1" the tasks they published and still open, type
 * "2" the tasks they did (POST /shop/tasks). A row opens the mission's detail, with the page's
 * task source.
 */
public class ShopFragments {

    /**
     * Arguments are restored with the fragment when the system recreates it, so these values
     * survive that.
     */
    public static Fragment create(String type, String shopperId, int taskSource) {
        MissionsFragment fragment = new MissionsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("shopper_id", shopperId);
        args.putInt("task_source", taskSource);
        fragment.setArguments(args);
        return fragment;
    }

    public static class MissionsFragment extends Fragment {
        private MissionListAdapter adapter;
        private Subscription subscription;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            final ListView list = new ListView(getContext());
            adapter = new MissionListAdapter(getContext());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the adapter's data directly, as the list has no header
                    // rows.
                    MissionItem item = adapter.getData().get(position);
                    // getArguments() is read without a null check, so the fragment must be made
                    // through create().
                    MissionDetailActivity.start(getActivity(), item.id, getArguments().getInt("task_source"));
                }
            });
            NetworkRequest request = new NetworkRequest.Builder()
                    .setUrl("https://api.taskapp.example/api/v1/shop/tasks")
                    .setMethod(NetworkRequest.Method.POST)
                    .setParser(new MissionListParser())
                    .addQuery("shopperId", getArguments().getString("shopper_id"))
                    .addQuery("type", getArguments().getString("type"))
                    .addQuery("pageNum", "1")
                    .addQuery("pageSize", "30")
                    .build();
            Observable<MissionListBean> observable = NetworkEngine.getInstance().request(request);
            subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (bean != null && bean.code == 0) {
                            adapter.setData(bean.missions);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(list.getContext(), "获取任务列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }, error -> Toast.makeText(list.getContext(), "获取任务列表失败", Toast.LENGTH_SHORT).show());
            return list;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // onCreateView always assigns subscription before returning, so it is set here;
            // unsubscribing keeps a late reply from touching the destroyed list.
            subscription.unsubscribe();
        }
    }
}
