package com.solberel.balance;

import com.solberel.common.BasePresenter;

/**
 * Drives the balance screen's withdraw and balance requests. Every request is passed to
 * subscriptions.c.
 */
public class WithdrawPresenter extends BasePresenter {
    private WithdrawView view;
    private SecurityFundApi api;

    private g.o.b_2 subscriptions = new g.o.b_2();
    public WithdrawPresenter(WithdrawView view) {
        this.view = view;
        this.api = new SecurityFundApi();
    }
    public void withdraw() {
        subscriptions.c(api.requestWithdraw()
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        // The loading indicator is shown before each request. Both onNext and
                        // onError dismiss it, so every outcome clears it.
                        view.showLoading("请稍后...");
                    }
                }).j(new g.f_2<WithdrawResponse>() {
                    @Override
                    public void c() {
                    }

                    @Override
                    public void onNext(WithdrawResponse response) {
                        view.dismissLoading();
                        // Null comes from the parser on an empty body.
                        if (response == null) {
                            view.showMessage("保证金提取失败，请稍后再试");
                        } else if (response.code != 0) {
                            // A non-zero code shows the server's own msg.
                            view.showMessage(response.msg);
                        } else {
                            view.onWithdrawSuccess(response);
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
                        // Null and non-zero code share one fixed message. The parser also returns
                        // null when "data" is absent, so the server's msg never reaches the user
                        // here.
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
