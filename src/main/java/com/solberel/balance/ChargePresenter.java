package com.solberel.balance;

import com.solberel.common.BasePresenter;

/**
 * Drives the charge screen's top-up and balance requests. Every request is passed to
 * subscriptions.c.
 */
public class ChargePresenter extends BasePresenter {
    private ChargeView view;
    private SecurityFundApi api;

    private g.o.b_2 subscriptions = new g.o.b_2();
    public ChargePresenter(ChargeView view) {
        this.view = view;
        this.api = new SecurityFundApi();
    }
    public void charge(double amount) {
        subscriptions.c(api.requestCharge(amount)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        // The loading indicator is shown before each request. Both onNext and
                        // onError dismiss it, so no outcome leaves it showing.
                        view.showLoading("请稍后...");
                    }
                }).j(new g.f_2<ChargeResponse>() {
                    @Override
                    public void c() {
                    }

                    @Override
                    public void onNext(ChargeResponse response) {
                        view.dismissLoading();
                        // Null comes from the parser on an empty body.
                        if (response == null) {
                            view.showMessage("保证金充值失败，请重试");
                        } else if (response.code != 0) {
                            // A non-zero code shows the server's msg instead of the fixed text.
                            view.showMessage(response.msg);
                        } else {
                            // The view then reloads the balance, which starts a second request
                            // through this presenter.
                            view.onChargeSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }
                })
        );
    }
    public void loadBalance() {
        subscriptions.c(api.requestBalance()
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).j(new g.f_2<FundBalance>() {
                    @Override
                    public void c() {
                    }

                    @Override
                    public void onNext(FundBalance fund) {
                        view.dismissLoading();
                        // Null and non-zero code share one message. A reply without "data" also
                        // arrives as null.
                        if (fund == null || fund.code != 0) {
                            view.showMessage("获取保证金余额失败，请重试");
                        } else {
                            view.onBalanceLoaded(fund);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }
                })
        );
    }
}
