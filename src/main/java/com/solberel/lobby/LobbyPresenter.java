/*
 * Presents the lobby screen: it fetches sub-categories and a paged mission list through
 * LobbyDataManager, runs each request on the io scheduler and delivers results to ILobbyView on
 * the Android main thread. Every request joins one CompositeSubscription so onDestroy can cancel
 * them together. refreshList resets paging to page 1, and appendList requests the page after
 * mCurPage, advancing it only when a non-empty page arrives.
 */
package com.solberel.lobby;

import android.content.Context;

import com.solberel.common.BasePresenter;
import com.solberel.common.cate.CateBean;
import com.solberel.list.MissionListBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LobbyPresenter extends BasePresenter {
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Holds every request started here so onDestroy can cancel them in one call; it is set to null
     * after unsubscribing.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext = null;
    /**
     * Last page loaded, counted from 1; refreshList resets it and appendList increments it.
     */
    private int mCurPage = 1;

    private LobbyDataManager mData;
    private ILobbyView mView;

    public LobbyPresenter(ILobbyView view ,Context context){
        mView = view;
        mContext = context;
        mData = new LobbyDataManager(context);
    }

    /**
     * 获取大厅二级分类列表
     */
    public void getCates(){
        mSubs.add(mData.getSubCates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CateBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetCateListErr("获取任务类型列表失败");
                    }

                    @Override
                    public void onNext(CateBean cateBean) {
                        // A null bean and a non-zero code both count as failure; code 0 means
                        // success, and for other codes the server's msg is shown instead of the
                        // fixed text.
                        if(cateBean == null){
                            mView.onGetCateListErr("获取任务类型列表失败");
                        } else if(cateBean.code != 0){
                            mView.onGetCateListErr(cateBean.msg);
                        } else {
                            mView.onGetCateListSucces(cateBean);
                        }
                    }
                }));
    }

    /**
     * 刷新任务列表
     */
    public void refreshList(String taskTypes ,String type){
        // The page is reset before the request runs, not on success, so a following append asks
        // for page 2 even if this refresh fails.
        mCurPage = 1;
        mSubs.add(mData.getLobbyMissionList(taskTypes ,type ,1 ,DEFAULT_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetMissionListErr("获取任务列表失败");
                    }

                    @Override
                    public void onNext(MissionListBean missionListBean) {
                        if(missionListBean == null){
                            mView.onGetMissionListErr("获取任务列表失败");
                        } else if(missionListBean.code != 0){
                            mView.onGetMissionListErr(missionListBean.msg);
                        } else {
                            mView.onRefreshList(missionListBean);
                        }
                    }
                }));
    }

    /**
     * 加载更多
     */
    public void appendList(String taskTypes ,String type){
        // Example: after a refresh mCurPage is 1, so this asks for page 2 with 10 items, and
        // mCurPage becomes 2 only if that page holds missions.
        mSubs.add(mData.getLobbyMissionList(taskTypes ,type ,mCurPage + 1 ,DEFAULT_PAGE_SIZE)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors go to onGetMissionListErr, while failed response codes
                        // below go to finishLoadMore and showErrTip.
                        mView.onGetMissionListErr("获取任务列表失败");
                    }

                    @Override
                    public void onNext(MissionListBean missionListBean) {

                        // On failure mCurPage is left unchanged, so a retry requests the same
                        // page.
                        if(missionListBean == null || missionListBean.code != 0) {
                            //刷新失败
                            mView.finishLoadMore(false);
                            mView.showErrTip("糟糕，数据跑丢了，请重试~");
                            return;
                        }

                        // An empty or missing list is the only case here that passes true to
                        // finishLoadMore; the page number stays put.
                        if(missionListBean.missions == null || missionListBean.missions.size() == 0){
                            //没有更多数据了
                            mView.finishLoadMore(true);
                            mView.showErrTip("没有更多数据了哦~");
                            return;
                        }

                        //刷新成功
                        mCurPage++;
                        //设置刷新组件状态
                        mView.finishLoadMore(false);
                        mView.onAppendList(missionListBean);
                    }
                }));
    }

    @Override
    public void onDestroy(){
        // The null check lets onDestroy run twice, since the field is nulled after unsubscribing.
        if(mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
