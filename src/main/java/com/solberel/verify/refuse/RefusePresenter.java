/*
 * Uploads pictures one at a time through PublishImageHelper, keeps each success as a PicItem in a
 * list, and later submits an order number, a message and those pictures' public URLs through
 * RefuseApi. Both network calls run on the io scheduler and deliver to the main thread. Each shows
 * a loading message on the view when subscribed and dismisses it on a result or an error. The
 * images list is the state shared by uploadImage, removeImage and submit, so submit sends exactly
 * the pictures left in it at that moment.
 */
package com.solberel.verify.refuse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.net.Uri;

import com.solberel.common.BaseResponse2;
import com.solberel.common.upload.PublishImageHelper;
import com.solberel.common.upload.UploadResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefusePresenter extends BaseResponse2 {
    /**
     * Collects the upload and submit subscriptions so they can be cancelled together with one
     * unsubscribe.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RefuseApi api;
    /**
     * Pictures in upload order; getImages hands out this same list, not a copy.
     */
    private List<PicItem> images = new ArrayList<PicItem>();
    private VerifyRefuseView view = null;
    private Context context = null;

    public RefusePresenter(VerifyRefuseView view, Context context) {
        this.view = view;
        this.context = context;
        this.api = new RefuseApi();
    }

    /**
     * The listener is passed into each new PicItem so the item's own remove control can report
     * back; a failed upload adds nothing and only shows the error text.
     */
    public void uploadImage(Uri imageUri, final PicItem.RemoveListener listener) {

        subscriptions.add(PublishImageHelper.uploadPublishImage(context, imageUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadResult uploadResult) {
                        view.dismissLoading();

                        // Each emitted result becomes one item, added to the list before the view
                        // shows it.
                        PicItem item = new PicItem(context, listener, uploadResult);
                        images.add(item);
                        view.addPicView(item);
                    }
                })
        );


    }

    public List<PicItem> getImages() {
        return images;
    }

    public void removeImage(PicItem item) {
        if (images == null) {
            return;
        }

        // Removal is by equals; if the item is not in the list, the list is unchanged but the view
        // is still told to drop it.
        images.remove(item);
        view.removePicView(item);
    }

    public void submit(String orderNo, String msg) {
        String imgArray;
        // Worked example: pictures with URLs a and b give [{"pic":"a"},{"pic":"b"}], and no
        // pictures give the literal [].
        if (images == null || images.size() == 0) {
            imgArray = "[]";
        } else {
            JSONArray array = new JSONArray();

            for (int i = 0; i < images.size(); i++) {
                // An item whose put throws is skipped, so the array can hold fewer entries than
                // images.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("pic", images.get(i).getPicData().publicUrl);
                    array.put(obj);
                } catch (Exception e) {

                }
            }

            imgArray = array.toString();
        }

        subscriptions.add(api.submitRefuse(orderNo, imgArray, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RefuseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(RefuseResult result) {
                        view.dismissLoading();

                        // A null result is reported as no server response; after that only code 0
                        // reaches onAuditSuccess, and any other code shows the server's message
                        // instead.
                        if (result == null) {
                            view.showToast("请求失败，服务器无响应");
                            return;
                        }

                        if (result.code != 0) {
                            view.showToast(result.message);
                            return;
                        }

                        view.onAuditSuccess(result);
                    }
                })
        );
    }
}
