package com.solberel.feedback;

import g.f_2;

public class FeedbackPresenter {
    private FeedbackView view = null;
    private FeedbackService service = null;

    private g.o.b_2 subscriptions = new g.o.b_2();

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
        this.service = new FeedbackService();
    }

    public void submit(String title, String infos, String pic) {
        subscriptions.c(service.submit(title, infos, pic)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("提交中");
                    }
                })
                .j(new f_2<FeedbackResult>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // The exception message is shown as is and may be null.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(FeedbackResult result) {
                        view.dismissLoading();
                        // Only code 0 counts as success. A null result from an empty body, or any
                        // other code, shows a generic retry message.
                        if (result != null && result.code == 0) {
                            view.onSubmitSuccess(result);
                        } else {
                            view.showMessage("数据错误，请重试");
                        }
                    }
                }));
    }

    /**
     * Called from FeedbackActivity.onDestroy. Unlike the activity, this keeps the subscriptions
     * field after releasing it.
     */
    public void unsubscribe() {
        if (subscriptions != null && !subscriptions.a()) {
            subscriptions.b();
        }
    }
}
