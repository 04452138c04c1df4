/*
 * Runs the plea screen's two requests, image upload through PublishImageHelper and complaint
 * submission through ComplaintService. Each subscribes on the io scheduler, delivers on the
 * Android main thread, shows a loading message when subscribed and dismisses it in onNext or
 * onError. All subscriptions go into one CompositeSubscription, which unsubscribe clears when the
 * screen is destroyed.
 */
package com.solberel.mymission.plea;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solberel.common.BaseResponse2;
import com.solberel.common.upload.PublishImageHelper;
import com.solberel.common.upload.UploadResult;
import com.solberel.verify.report.ComplaintResponse;


public class PleaPresenter extends BaseResponse2 {
    private PleaView view;
    private ComplaintService complaintService;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PleaPresenter(PleaView view, Context context){
        this.view = view;
        complaintService = new ComplaintService();
    }


    /**
     * images is the JSON array of {"pic": url} that the screen built; null or empty sends "[]".
     */
    public void submitComplaint(String taskOrderId, String complaintDesUserId, String complaintContent, String images){
        String reportImages = TextUtils.isEmpty(images) ? "[]" : images;

        // The loading message is shown on the calling thread, since no subscribeOn follows
        // doOnSubscribe.
        subscriptions.add(complaintService.submitComplaint(taskOrderId, complaintDesUserId, complaintContent, reportImages)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
               @Override
               public void call() {
                   view.showLoading("请稍后...");
               }
            })
           .subscribe(new Subscriber<ComplaintResponse>(){
               @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    view.showMessage(e.getMessage());
                }

                @Override
                public void onNext(ComplaintResponse complaintResponse) {
                    view.dismissLoading();
                    // A null response and a non-zero code each stop with a message, so
                    // onComplaintSubmitted only receives code 0.
                    if(complaintResponse == null){
                        view.showMessage("请求失败，服务器无响应");
                        return;
                    }
                    if(complaintResponse.code != 0){
                        view.showMessage(complaintResponse.msg);
                        return;
                    }

                    view.onComplaintSubmitted(complaintResponse);
                }
           })
        );
    }

    /**
     * Uploads the image at the given Uri and passes the UploadResult to the view.
     */
    public void uploadImage(Context context, Uri uri){
        subscriptions.add(PublishImageHelper.uploadPublishImage(context, uri)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .doOnSubscribe(new Action0() {
               @Override
               public void call() {
                   view.showLoading("图片上传中, 请稍后...");
               }
           })
          .subscribe(new Subscriber<UploadResult>(){
               @Override
               public void onCompleted() {

               }

               @Override
               public void onError(Throwable e) {
                   view.dismissLoading();
                   view.showMessage(e.getMessage());
               }

               @Override
               public void onNext(UploadResult uploadResult) {
                   // No check is made here; the view's onImageUploaded handles a null result or an
                   // empty URL.
                   view.dismissLoading();
                   view.onImageUploaded(uploadResult);
               }
          })
        );
    }

    /**
     * Cancels running requests so no callback reaches the view. The presenter stays usable.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
