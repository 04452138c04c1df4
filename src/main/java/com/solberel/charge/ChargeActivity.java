/*
 * Lets the user enter a top-up amount, pick one of two payment channels and pay. A submit click
 * asks ChargePresenter to create an order, and onOrderCreated hands that order to either the
 * Alipay task or the WeChat SDK. The final status is then fetched from the server with
 * queryPayResult, and onPayResult opens the success or failure screen and closes this one. payType
 * and pendingOrder are the shared state: payType picks the channel for both order creation and
 * payment, and pendingOrder keeps the created order until its result is queried. The Alipay
 * outcome arrives through onAlipayResult, while a WeChat payment is checked only when the activity
 * resumes.
 */
package com.solberel.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

public class ChargeActivity extends BaseActivity implements ChargeView {
    private EditText amountInput = null;
    private TextView balanceText = null;
    private ImageView clearButton = null;
    private LinearLayout alipayLayout = null;
    private LinearLayout wxpayLayout = null;
    private TextView submitButton = null;
    private ImageView alipayCheck = null;
    private ImageView wxpayCheck = null;

    /**
     * Starts on the Alipay channel, matching the checked icon set in onCreate; the channel rows
     * only ever set one of the two literal values used below.
     */
    private String payType = "ALIPAY_APP";
    private ChargePresenter chargePresenter = null;
    /**
     * Set by onOrderCreated and cleared just before its orderId is queried, so each created order
     * is queried at most once.
     */
    private OrderInfo pendingOrder = null;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_activity);
        initTitleBar();

        amountInput = (EditText) findViewById(R.id.amount_input);
        balanceText = (TextView) findViewById(R.id.balance_text);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_layout);
        wxpayLayout = (LinearLayout) findViewById(R.id.wxpay_layout);
        submitButton = (TextView) findViewById(R.id.submit);
        alipayCheck = (ImageView) findViewById(R.id.alipay_check_btn);
        wxpayCheck = (ImageView) findViewById(R.id.wxpay_check_btn);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText("");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountStr = amountInput.getText().toString();
                // Empty input stops here with a prompt, and no request is sent.
                if (TextUtils.isEmpty(amountStr)) {
                    showMessage("请输入充值金额");
                    return;
                }
                double amount = 0;
                // Text that is not a number gets a message and creates no order.
                try {
                    amount = Double.parseDouble(amountStr);
                } catch (Exception ex) {
                    showMessage("请输入合法充值金额");
                    return;
                }

                // Rounds half-up to two decimals, because text inserted in one piece into an empty
                // field is not held by the input filter; for example "1.2345" is sent as 1.23.
                amount = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Only the two known channel values create an order; any other payType makes the
                // click do nothing.
                if (TextUtils.equals("ALIPAY_APP", payType)) {
                    chargePresenter.payOrder(amount, "ALIPAY_APP");
                } else if (TextUtils.equals("WXPAY_APP", payType)) {
                    chargePresenter.payOrder(amount, "WXPAY_APP");
                }
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each channel row sets payType and swaps the two check icons, so exactly one
                // channel looks selected.
                payType = "ALIPAY_APP";
                alipayCheck.setImageResource(R.drawable.m_ic_charge_checked);
                wxpayCheck.setImageResource(R.drawable.m_ic_charge_uncheck);
            }
        });
        wxpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "WXPAY_APP";
                alipayCheck.setImageResource(R.drawable.m_ic_charge_uncheck);
                wxpayCheck.setImageResource(R.drawable.m_ic_charge_checked);
            }
        });

        // 限制最多两位小数，首位输入"."时补全为"0."
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing "." into an empty field inserts "0." instead.
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }
                String[] str = dest.toString().split("\\.");
                // Blocks a third decimal digit: for dest "12.34" with the cursor after the dot
                // (dstart 3), 5 - 3 = 2 < 3, so the input is dropped; with the cursor before the
                // dot (dstart 2), 5 - 2 = 3, so digits may still go into the integer part.
                if (str.length > 1 && str[1].length() == 2 && (dest.length() - dstart < 3)) {
                    return "";
                }
                // Returning null keeps the typed text unchanged.
                return null;
            }
        }});


        // Shows the cached balance at once; onUserInfoLoaded refreshes it after the server
        // replies.
        balanceText.setText("当前发布余额：¥" + UserPrefs.getInstance(this).getTaskBalance());
        // The presenter must exist before loadUserInfo runs and before any click can reach it.
        chargePresenter = new ChargePresenter(this);

        alipayCheck.setImageResource(R.drawable.m_ic_charge_checked);

        // 获取最新的金额和其它数据
        chargePresenter.loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not reach this destroyed screen.
        chargePresenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat payment leaves the app, so its result is checked on return. Clearing
        // pendingOrder first stops a later resume from querying the same order again, and a resume
        // with no pending order does nothing.
        if ("WXPAY_APP".equals(payType) && pendingOrder != null) {
            String orderId = pendingOrder.orderId;
            pendingOrder = null;
            chargePresenter.queryPayResult(orderId);
        }
    }

    @Override
    public void onPayResult(ChargeOderResult result) {
        // Statuses other than the two in PayStatus open no screen, but the activity still
        // finishes.
        if (TextUtils.equals(result.platformStatus, PayStatus.successStatus)) {
            // 显示支付成功页面
            ChargeSuccessActivity.start(this, result.payAmount);
        } else if (TextUtils.equals(result.platformStatus, PayStatus.errorStatus)) {
            // 显示支付失败
            ChargeFailActivity.start(this);
        }
        finish();
    }

    @Override
    public void onOrderCreated(OrderInfo orderInfo) {
        pendingOrder = orderInfo;
        // Alipay pays with the server's orderInfo string; every other payType goes to WeChat with
        // the prepay fields.
        if ("ALIPAY_APP".equals(payType)) {
            chargePresenter.payByAlipay(this, orderInfo.payInfo);
        } else {
            payByWeixin(orderInfo.appId, "", orderInfo.prepayId, orderInfo.packageValue, orderInfo.nonceStr, orderInfo.timeStamp, orderInfo.paySign);
        }
    }

    /**
     * Builds a WeChat PayReq from the order fields and sends it. If WeChat is not installed, it
     * shows a toast, sends nothing and leaves pendingOrder set.
     */
    private void payByWeixin(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(ChargeActivity.this, appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(ChargeActivity.this, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        PayReq request = new PayReq();
        //应用id
        request.appId = appId;
        //用微信 分配的商户号（微信支付）
        request.partnerId = "YOUR_WX_PARTNER_ID";
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        //随机字符串
        request.nonceStr = nonceStr;
        //时间戳
        request.timeStamp = timeStamp;
        //签名
        request.sign = sign;
        // Hands off to the WeChat app; the outcome is read later through the server query in
        // onResume.
        api.sendReq(request);
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // Saves the fresh user data first so that getTaskBalance reads the new balance.
        UserPrefs.getInstance(getApplicationContext()).saveUserInfo(userInfo);
        balanceText.setText("当前发布余额：¥" + UserPrefs.getInstance(this).getTaskBalance());
    }

    @Override
    public void onAlipayResult(Map<String, String> resultMap) {
        PayResult payResult = new PayResult(resultMap);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // The local message depends only on resultStatus; the server query below decides which
        // result screen opens.
        if (TextUtils.equals(resultStatus, "9000")) {
            showMessage("支付完成");
        } else {
            showMessage("支付失败");
        }
        String orderId = pendingOrder.orderId;
        pendingOrder = null;
        chargePresenter.queryPayResult(orderId);
    }

}
