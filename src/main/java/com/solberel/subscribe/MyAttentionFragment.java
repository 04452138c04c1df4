/*
 * Shows the shoppers the user follows in a ListView built in code. The presenter loads the first
 * page when the view is created. When scrolling reaches the last row, the list asks for the next
 * page. The loadingMore and noMoreShoppers flags keep that from firing again while a request is
 * pending or after the end has been reached. An unfollow that succeeds removes the shopper's row.
 */
package com.solberel.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solberel.common.BaseBean;
import com.solberel.shop.ShopActivity;

/**
 * The shoppers the user follows: a tap opens the shopper's page, the button unfollows.
 */
public class MyAttentionFragment extends Fragment implements SubscribeListView, ShopperAdapter.ShopperListener {
    private ShopperAdapter adapter;
    private ShopperPresenter presenter;
    /**
     * Set while a load-more is in flight, because onScroll fires many times per scroll. Every
     * reply path and every error clears it.
     */
    private boolean loadingMore;
    /**
     * Set when the presenter reports the end of the list and cleared by resetRefresh on refresh.
     */
    private boolean noMoreShoppers;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        ListView list = new ListView(getContext());
        adapter = new ShopperAdapter(getContext());
        adapter.setListener(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list directly, which holds because the list
                // has no header rows.
                ShopperItem shopper = adapter.getData().get(position);
                ShopActivity.launchWithTaskSource(getActivity(), "" + shopper.shopperId, shopper.memName, 16);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: the first visible row is 0, 10 rows are visible and there are 10 in
                // total, so 10 >= 10 triggers a load. The totalItemCount > 0 check keeps an empty
                // list from triggering one.
                if (!loadingMore && !noMoreShoppers && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    presenter.loadMore();
                }
            }
        });
        presenter = new ShopperPresenter(this, getContext());
        // Starts the first page right away; refresh calls resetRefresh before sending, so
        // noMoreShoppers is cleared first.
        presenter.refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so no reply reaches the adapter after the view is gone.
        presenter.destroy();
    }

    @Override
    public void onShopperClick(ShopperItem shopper) {
        // Triggered by a row's unfollow button and sends opStatus 0 for that shopper.
        presenter.changeSubscribe("" + shopper.shopperId, 0);
    }

    @Override
    public void onShoppersLoaded(SubscribeBean shopperList) {
        // The adapter takes over the bean's list object, and later pages are appended to it.
        adapter.setData(shopperList.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreShoppers(SubscribeBean shopperList) {
        loadingMore = false;
        adapter.addData(shopperList.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShopperSelected(String shopperId, BaseBean resultBean, Integer subscribed) {
        // Runs only after the server accepted the unfollow; every row with that id is removed.
        adapter.removeShopper(shopperId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        loadingMore = false;
        noMoreShoppers = noMoreData;
    }

    /**
     * Left empty because this list has no refresh indicator to stop.
     */
    @Override
    public void stopRefreshing() {
    }

    @Override
    public void stopLoadingMore() {
        loadingMore = false;
    }

    @Override
    public void resetRefresh() {
        noMoreShoppers = false;
    }

    @Override
    public void showError(String msg) {
        // Clearing loadingMore lets the next scroll retry after any error.
        loadingMore = false;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
