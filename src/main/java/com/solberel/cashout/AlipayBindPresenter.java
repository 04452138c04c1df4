package com.solberel.cashout;

import com.solberel.cashout.user.CashoutApi;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.UserInfo;

/**
 * Both requests are added to subscriptions, and unsubscribe clears that holder when the activity
 * is destroyed.
 */
public class AlipayBindPresenter extends BaseResponse2 {

    private CashoutApi userRepository;
    private AlipayBindView view;
    private g.o.b_2 subscriptions = new g.o.b_2();

    public AlipayBindPresenter(AlipayBindView view) {
        this.view = view;
        userRepository = new CashoutApi();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // No loading indicator is shown for this request.
        subscriptions.c(userRepository.getUserInfo()
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                    }
                })
                .j(new g.f_2<UserInfo>() {
                    @Override
                    public void c() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the raw exception message, which may be null.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo response) {
                        // A null reply or a non-zero code counts as failure and is not cached.
                        if (response == null || response.code != 0) {
                            view.showMessage("获取用户信息失败");
                            return;
                        }
                        view.showUserInfo(response);
                    }
                }));
    }

    /**
     * Acts at most once, since the holder is set to null afterwards. Later calls do nothing, but
     * loadUserInfo and unbind would then fail on the null holder.
     */
    public void unsubscribe() {
        if (subscriptions != null && !subscriptions.a()) {
            subscriptions.b();
            subscriptions = null;
        }
    }

    /**
     * type is passed unchanged to unbindAlipay.
     */
    public void unbind(Integer type) {
        subscriptions.c(userRepository.unbindAlipay(type)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .j(new g.f_2<BindResponse>() {
                    @Override
                    public void c() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is dismissed first on both paths. Errors reach the view as a
                        // null response, which it shows as a retry prompt.
                        view.dismissLoading();
                        view.onUnbindResult(null);
                    }

                    @Override
                    public void onNext(BindResponse response) {
                        view.dismissLoading();
                        view.onUnbindResult(response);
                    }
                }));
    }
}
