package com.solberel.stubserver;

import static com.solberel.stubserver.StubServer.fail;
import static com.solberel.stubserver.StubServer.ok;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money: recharge orders of the publish balance, the security fund and cash-out.
 */
public class MoneyRoutes {
    /** Cash-out fee for users without a membership rate. */
    static final BigDecimal CASHOUT_FEE = new BigDecimal("0.05");

    static void register(StubServer s) {
        StubState st = s.state;

        // A recharge order waits for the payment provider; nothing is credited yet.
        s.on("POST", "/credit/create", c -> {
            JSONObject user = st.userByToken(c.token());
            double amount = c.doubleParam("amount", 0);
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            if (amount <= 0) {
                return fail(6001, "充值金额不正确");
            }
            String id = "C" + System.currentTimeMillis() + st.credits.size();
            st.credits.add(new J().set("orderId", id).set("userId", user.optInt("id")).set("amount", amount)
                    .set("payType", c.param("payType")).set("paid", false));
            // nonceStr and paySign are random codes, appId is fixed, and orderInfo carries no
            // signature. In WeChat Pay's app payment, paySign must be a signature over the other
            // fields, and Alipay's order string must be signed, so neither SDK would start a real
            // payment with these values.
            return ok(new J().set("orderId", id).set("orderAmount", String.valueOf(amount))
                    .set("orderInfo", "out_trade_no=" + id + "&total_amount=" + amount)
                    .set("appId", "stub-app").set("prepayId", "prepay-" + id).set("package", "Sign=WXPay")
                    .set("nonceStr", st.newCode(16)).set("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .set("paySign", st.newCode(32)).set("payPlatformEnum", c.param("payType")));
        });

        // The provider's answer decides: a paid order is credited once, anything else stays unpaid.
        s.on("POST", "/credit/queryByOrderId", c -> {
            J order = null;
            for (JSONObject o : st.credits) {
                if (o.optString("orderId").equals(c.param("orderId"))) {
                    order = (J) o;
                }
            }
            if (order == null) {
                return fail(6002, "订单不存在");
            }
            if (!order.optBoolean("paid") && st.providerPays) {
                J user = (J) st.userById(order.optInt("userId"));
                user.set("taskBalance", BigDecimal.valueOf(user.optDouble("taskBalance"))
                        .add(BigDecimal.valueOf(order.optDouble("amount"))).doubleValue());
                order.set("paid", true);
                st.history(user, 1, 1, order.optDouble("amount"), "充值");
            }
            return ok(new J().set("platformStatus", order.optBoolean("paid") ? "SUCCESS" : "PAYERROR")
                    .set("payAmount", order.optDouble("amount")));
        });

        s.on("POST", "/fund/security", c -> {
            JSONObject user = st.userByToken(c.token());
            return user == null ? fail(StubRoutes.NOT_LOGGED_IN, "请先登录")
                    : ok(new J().set("income", user.optDouble("securityFundAmount")));
        });

        // The deposit comes from the publish balance.
        s.on("POST", "/fund/security/income", c -> {
            J user = (J) st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            BigDecimal income = BigDecimal.valueOf(c.doubleParam("income", 0));
            BigDecimal balance = BigDecimal.valueOf(user.optDouble("taskBalance"));
            if (income.signum() <= 0 || income.scale() > 2) {
                return fail(6003, "保证金金额不正确");
            }
            if (balance.compareTo(income) < 0) {
                return fail(5004, "发布余额不足");
            }
            user.set("taskBalance", balance.subtract(income).doubleValue())
                    .set("securityFundAmount", BigDecimal.valueOf(user.optDouble("securityFundAmount")).add(income).doubleValue())
                    .set("securityFund", 1);
            st.history(user, 1, 4, -income.doubleValue(), "缴纳保证金");
            return ok(null);
        });

        s.on("POST", "/fund/security/withdraw", c -> {
            J user = (J) st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            double fund = user.optDouble("securityFundAmount");
            if (fund <= 0) {
                return fail(6004, "没有可退的保证金");
            }
            user.set("taskBalance", BigDecimal.valueOf(user.optDouble("taskBalance")).add(BigDecimal.valueOf(fund)).doubleValue())
                    .set("securityFundAmount", 0.0).set("securityFund", 0);
            st.history(user, 1, 4, fund, "退还保证金");
            return ok(null);
        });

        // fundType 1 pays out of the publish balance, 0 out of the earnings.
        s.on("POST", "/withdraw", c -> cashOut(st, c, c.param("transAmount"), false));
        s.on("POST", "/withdraw/apply", c -> cashOut(st, c, c.param("totalPrice"), true));

        // The changes of one balance (account 1 the publish balance, 0 the earnings), newest first;
        // fundType 0 lists them all, any other only those of that type.
        s.on("POST", "/fund/findAll", c -> {
            JSONObject user = st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (int i = st.fundHistory.size() - 1; i >= 0; i--) {
                JSONObject h = st.fundHistory.get(i);
                int fundType = c.intParam("fundType", 0);
                if (h.optInt("userId") == user.optInt("id") && h.optInt("account") == c.intParam("account", 1)
                        && (fundType == 0 || h.optInt("fundType") == fundType)) {
                    rows.add(h);
                }
            }
            return ok(StubServer.page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)));
        });

        s.on("POST", "/withdraw/unbind", c -> {
            J user = (J) st.userByToken(c.token());
            if (user == null) {
                return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
            }
            user.set("alipayAccount", "").set("alipayNickName", "");
            return ok(null);
        });
    }

    private static Object cashOut(StubState st, StubServer.Call c, String amountText, boolean review) {
        J user = (J) st.userByToken(c.token());
        if (user == null) {
            return fail(StubRoutes.NOT_LOGGED_IN, "请先登录");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (RuntimeException e) {
            return fail(6005, "提现金额不正确");
        }
        String account = "1".equals(c.param("fundType")) ? "taskBalance" : "userBalance";
        BigDecimal balance = BigDecimal.valueOf(user.optDouble(account));
        BigDecimal applyNum = BigDecimal.valueOf(st.withdrawConfig.optDouble("applyNum"));
        if (amount.compareTo(new BigDecimal(2)) < 0 || amount.compareTo(BigDecimal.valueOf(st.withdrawConfig.optDouble("maximum"))) > 0) {
            return fail(6005, "提现金额不正确");
        }
        if (amount.compareTo(balance) > 0) {
            return fail(6006, "余额不足");
        }
        if (review != (amount.compareTo(applyNum) >= 0)) {
            return fail(6007, review ? "该金额无需审核" : "该金额需要审核");
        }
        JSONObject product = st.activeMember(user);
        BigDecimal rate = product != null ? BigDecimal.valueOf(product.optDouble("withdraw")) : CASHOUT_FEE;
        BigDecimal fee = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        st.withdrawals.add(new J().set("userId", user.optInt("id")).set("amount", amount.doubleValue())
                .set("fee", fee.doubleValue()).set("account", account).set("status", review ? 0 : 1)
                .set("createTime", System.currentTimeMillis()));
        user.set(account, balance.subtract(amount).doubleValue())
                .set("alipayAccount", c.param("aliPayAccount")).set("alipayNickName", c.param("aliPayName"));
        st.history(user, "taskBalance".equals(account) ? 1 : 0, "taskBalance".equals(account) ? 3 : 4, -amount.doubleValue(), review ? "提现申请" : "提现");
        return ok(null);
    }
}
