package com.solberel.publish;

import com.solberel.common.ILoadingView;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.common.cate.CateBean;
import com.solberel.common.user.UserMemberInfo;

/**
 * Callbacks for the publish screen. As an ILoadingView it also shows and hides loading. Step
 * callbacks pass the controller of the step concerned.
 */
public interface IPublishView extends ILoadingView {

    /**
     * 获取分类列表成功
     * @param catebean 回调数据
     */
    void onGetCateListSucces(CateBean catebean);

    /**
     * 获取分类列表失败
     * @param err 错误信息
     */
    void onGetCateListErr(String err);

    /**
     * 获取用户vip信息
     */
    void onGetUserMemberInfo(UserMemberInfo userMemberInfo);

    /**
     * 预览任务
     */
    void onPreview(PublishBodyBean publishBody);

    void publishEnough();

    void publishNotEnought();

    /**
     * 发布成功
     * @param result 回调结果
     */
    void onPublishSuccess(MissionPublishResult result);

    /**
     * 重置提交中状态
     */
    void setCommitingFalse();

    /**
     * 展示错误提示
     * @param tip 错误提示信息
     */
    void showErrTip(String tip);

    /**
     * 余额不足提示
     */
    void onBalanceNotEnought();

    /**
     * 添加捷径步骤
     * @param stepCtrl 捷径步骤数据
     */
    void onAddShortcutStep(StepShortcutCtrl stepCtrl);

    /**
     * 捷径步骤添加图片
     * @param stepShortcutCtrl 捷径步骤数据
     */
    void onShortcutStepAddImg(StepShortcutCtrl stepShortcutCtrl);

    /**
     * 删除捷径步骤
     * @param stepShortcutCtrl 捷径步骤数据
     */
    void onShortcutStepDelete(StepShortcutCtrl stepShortcutCtrl);

    /**
     * 添加图文步骤
     * @param stepPicTextCtrl 图文步骤数据
     */
    void onAddPicTextStep(StepPicTextCtrl stepPicTextCtrl);

    /**
     * 图文步骤添加图片
     * @param stepPicTextCtrl 图文步骤数据
     */
    void onPicTextStepAddImg(StepPicTextCtrl stepPicTextCtrl);

    /**
     * 删除图文步骤
     * @param stepPicTextCtrl 图文步骤数据
     */
    void onPicTextStepDelete(StepPicTextCtrl stepPicTextCtrl);

    /**
     * 添加文字核验步骤回调
     * @param stepTextVerifyCtrl 文字核验步骤数据
     */
    void onAddTextVerifyStep(StepTextVerifyCtrl stepTextVerifyCtrl);

    /**
     * 删除文字核验步骤
     * @param stepTextVerifyCtrl 文字核验步骤数据
     */
    void onTextVerifyStepDelete(StepTextVerifyCtrl stepTextVerifyCtrl);

    /**
     * 添加二维码图片结果
     * @param ossObject 图片对象
     */
    void onAddQRCodeImgResult(OSSObject ossObject);

    /**
     * 删除二维码图片
     */
    void onDeleteQRCodeImg();

    /**
     * 完成限额选择回调
     * @param limit 完成限额
     */
    void onCompleteLimitSelected(CompleteLimitOption limit);

    /**
     * 审核限额选择回调
     * @param verifyLimit 审核限额
     */
    void onVerifyLimitSelected(VerifyLimitOption verifyLimit);

    /**
     * 设置置顶回调
     * @param topTime 置顶时长选项
     */
    void onSetTopTimeSelected(SetTopTimeOption topTime);
}
