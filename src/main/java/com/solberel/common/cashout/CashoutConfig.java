/*
 * Holds withdrawal settings in a lazily created singleton whose public int fields start at 0. The
 * init method copies them from a CashoutConfigBean, the type that CashoutConfigBeanParser yields
 * for the GET request built in getCashoutConfig. The onDestroy method releases the held
 * CompositeSubscription.
 */
package com.solberel.common.cashout;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * 提现配置参数
 */
public class CashoutConfig {

    private static CashoutConfig mInstance = null;
    private Context mContext = null;

    // 申请提现的配置ID
    public int mConfigID = 0;
    public int mNum = 0;
    public int mApplyLimit = 0;
    // 最大可以申请的金额
    public int mMaxAmount = 0;
    private CompositeSubscription mSubs = new CompositeSubscription();

    private CashoutConfig(Context context) {
        mContext = context;
    }

    /**
     * The Context passed on the first call is the one kept; later arguments are ignored while the
     * instance exists.
     */
    public static CashoutConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CashoutConfig(context);
        }

        return mInstance;
    }

    private Observable<CashoutConfigBean> getCashoutConfig() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/withdraw/getConfig")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CashoutConfigBeanParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 用服务端返回的配置更新各项数值
     */
    public void init(CashoutConfigBean inputBean) {
        // A null bean leaves every field at its previous value, which is 0 if init has never
        // succeeded.
        if (inputBean != null) {
            mConfigID = inputBean.id;
            mNum = inputBean.num;
            mApplyLimit = inputBean.applyNum;
            mMaxAmount = inputBean.maximum;
        } else {
            return;
        }
    }

    public void onDestroy() {
        // Setting mSubs to null after unsubscribing makes a second onDestroy call pass the null
        // check and do nothing. The singleton itself stays cached.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
