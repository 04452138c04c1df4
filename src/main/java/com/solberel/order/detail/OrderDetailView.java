package com.solberel.order.detail;

import com.solberel.common.LoadingView;
import com.solberel.detail.TaskDetail;

/**
 * The order detail screen as OrderDetailPresenter drives it: the loaded task and order, and the
 * text of a decoded QR code.
 */
public interface OrderDetailView extends LoadingView {
    void showDetail(TaskDetail taskDetail);

    void handleQrResult(String result);
}
