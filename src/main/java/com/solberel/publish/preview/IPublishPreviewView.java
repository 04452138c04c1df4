package com.solberel.publish.preview;

import com.solberel.common.ILoadingView;

/**
 * MVP P-V 层接口
 */

public interface IPublishPreviewView extends ILoadingView{

    /**
     * 展示错误信息
     */
    public void showErrTip(String msg);

    /**
     * 余额不足
     */
    public void onBalanceNotEnought();

    /**
     * 任务发布成功
     */
    public void onPublishSuccess();
}
