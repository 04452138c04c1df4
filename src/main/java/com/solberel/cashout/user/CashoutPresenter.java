package com.solberel.cashout.user;

import com.solberel.cashout.ApiResponse;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;

import g.f_2;

/**
 * <p>用户余额提现
 */

public class CashoutPresenter extends BaseResponse2 {
    private UserCashoutView view;
    private g.o.b_2 subscriptions = new g.o.b_2();
    private CashoutApi api;

    public CashoutPresenter(UserCashoutView view) {
        this.view = view;
        api = new CashoutApi();
    }

    /**
     * Shows loading before the request and dismisses it on both result and error. On error the
     * view gets null, which it handles apart from a response with a non-zero code.
     */
    public void withdraw(String amount, String account, String name, int fundType) {
        subscriptions.c(api.withdraw(amount, account, name, fundType)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .j(new f_2<ApiResponse>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        view.dismissLoading();
                        view.onAlipayCashoutResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.onAlipayCashoutResult(null);
                    }
                })
        );
    }

    /**
     * Same flow as withdraw, but reports to onApplyCashoutResult.
     */
    public void applyWithdraw(String totalPrice, String account, String name, int fundType, String withdrawType) {
        subscriptions.c(api.applyWithdraw(totalPrice, account, name, fundType, withdrawType)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .j(new f_2<ApiResponse>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        view.dismissLoading();
                        view.onApplyCashoutResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.onApplyCashoutResult(null);
                    }
                })
        );
    }

    /**
     * The loading shown here is dismissed by loadMembers, not by this request's own callbacks.
     */
    public void loadUserInfo() {
        subscriptions.c(api.getUserInfo()
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .j(new f_2<UserInfo>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Only code 0 counts as success. User info is saved before the member
                        // request starts, so the fee rate updates after the balance.
                        if (null != userInfo && userInfo.code == 0) {
                            view.showUserInfo(userInfo);
                            loadMembers();
                        } else {
                            view.showToast("获取用户信息失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception message becomes the toast text.
                        view.showToast(e.getMessage());
                    }
                })
        );
    }

    /**
     * Shows no loading of its own.
     */
    public void loadMembers() {
        subscriptions.c(api.getMembers()
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .j(new f_2<MemberInfo>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(MemberInfo memberInfo) {
                        view.dismissLoading();
                        view.showMembers(memberInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passing null makes the view fall back to the default 5% fee.
                        view.dismissLoading();
                        view.showMembers(null);
                    }
                })
        );
    }
}
