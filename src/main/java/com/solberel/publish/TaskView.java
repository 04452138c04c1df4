/*
 * Callbacks the publish flow uses to drive its screen, from showing form sections and prices to
 * reporting uploads, the create result and errors.
 */
package com.solberel.publish;

import com.solberel.common.LoadingView;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.upload.UploadResult;

/**
 * Extends LoadingView, so an implementation must also handle the loading calls that interface
 * declares.
 */
public interface TaskView extends LoadingView {
    void showCategory(ValidityOption validity);
    void showFilter(LabelValue filter);
    void showReward(CollectPanel panel);
    void showRewardList(CollectPanel panel);
    void showRewardDetail(CollectPanel panel);
    void showOrder(ImageTextStep step);
    void showOrderList(ImageTextStep step);
    void showOrderDetail(ImageTextStep step);
    void showTemplate(VerifyPanel panel);
    void showTemplateDetail(VerifyPanel panel);

    void showPriceInfo(PriceInfo priceInfo);
    void showUserInfo(CategoryListResponse response);
    void showMemberInfo(MemberInfo memberInfo);
    /**
     * Receives what TaskRepository.uploadAvatar emits, which is null when the upload fails.
     */
    void showUploadedImage(UploadResult result);
    void showUploadedUrl(String url);
    void resetForm();

    /**
     * Receives the parsed create reply; TaskResponseParser returns null for an empty body.
     */
    void showTaskResult(CreateTaskResponse response);
    void finishPublish();

    void showToast(String message);
    void showTaskDetail(TaskInfo taskInfo);

    void showEmpty();

    void hideLoading();

    void onImageUrlCleared();
}
