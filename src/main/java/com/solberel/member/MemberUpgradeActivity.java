/*
 * Runs a full-width dialog-style screen where a member pays from their task balance to move up a
 * membership tier. onCreate wires the views, then asks the presenter for three things: the product
 * list, the user's membership and the balance. Nothing here orders the three callbacks. Between
 * them they fill the two target products, currentProduct and the balance stored in UserManager.
 * Picking a tier sets selectedProduct and shows the price difference and whether the balance
 * covers it. Confirm repeats that check before calling presenter.upgrade. Charging opens
 * ChargeActivity, and returning from it reloads the balance.
 */
package com.solberel.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.BaseBean;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserManager;
import com.solberel.common.user.UserMemberInfo;

import java.math.BigDecimal;
import java.util.List;

public class MemberUpgradeActivity extends BaseActivity implements MemberUpgradeView {
    /**
     * onActivityResult reloads the balance whenever a result comes back with this code, whatever
     * the result code is.
     */
    private static final int REQUEST_CODE = 11;

    private TextView balanceRemain = null;
    private TextView prePayTotal = null;
    private TextView balanceDeduct = null;
    private TextView chargeBtn = null;
    private TextView orderCount = null;
    private ImageView baijinRadio = null;
    private ImageView zuanshiRadio = null;
    private LinearLayout baijinLayout = null;
    private LinearLayout zuanshiLayout = null;
    private TextView confirmBtn = null;
    private MemberUpgradePresenter presenter = null;
    /**
     * It stays null for non-members and for users already on the top tier, because
     * onUserMemberInfo returns before assigning it. Every cost shown is the selected product's
     * price minus this one.
     */
    private MemberProductListBean.MemberProduct currentProduct = null;       // 当前会员等级
    private MemberProductListBean.MemberProduct selectedProduct = null;     // 选择的会员
    /**
     * Filled by exact name match in onMemberProductList. If a tier is missing from the list, its
     * field stays null and clicks on its radio are ignored.
     */
    private MemberProductListBean.MemberProduct baijinProduct = null;    // 白金会员
    private MemberProductListBean.MemberProduct zuanshiProduct = null;   // 钻石会员

    /**
     * Started for a result so the caller sees RESULT_OK after a successful upgrade. The fade-in
     * matches the fade-out in finish().
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MemberUpgradeActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in_150, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit takes the fade-out, including the one after a successful upgrade.
        overridePendingTransition(0, R.anim.fade_out_150);
    }

    @Override
    public void onBalanceLoaded(UserFundInfo fundInfoRep) {
        // The radio handlers and confirm read the balance from UserManager rather than from this
        // response, so it is stored before the display is recomputed.
        UserManager.getInstance(this).setBalance((float)fundInfoRep.taskBalance);
        balanceRemain.setText("（剩余" + fundInfoRep.taskBalance + "元）");

        // With no tier chosen, confirm stays gray. Tapping it then only shows a prompt.
        if (selectedProduct == null) {
            prePayTotal.setText("");
            balanceDeduct.setText("-¥0.00");
            confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
            return;
        }

        // The cost is the difference between the chosen and current tier, for example 199.0 − 99.0
        // = 100.0. It is rounded half-up to two places, and the float conversion prints it as
        // ¥100.0.
        double total = selectedProduct.discountPrice - currentProduct.discountPrice;
        prePayTotal.setText("¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

        // Confirm turns red only when the balance is positive and at least the cost. A zero
        // balance and a short balance both show the insufficient-balance text with a gray button.
        if (UserManager.getInstance(this).getBalance() > 0) {
            if (UserManager.getInstance(this).getBalance() >= total) {
                balanceDeduct.setText("-¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                confirmBtn.setBackgroundResource(R.drawable.common_red_btn);
            } else {
                balanceDeduct.setText("余额不足");
                confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
            }
        } else {
            balanceDeduct.setText("余额不足");
            confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
        }
    }

    @Override
    public void onUpgradeSuccess(BaseBean baseBean) {
        showToast("升级成功");
        // Only the result code matters to the caller; the intent carries no extras.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onUserMemberInfo(UserMemberInfo infoRep) {
        // A null or failed response leaves the stored member status and the tier rows untouched.
        if (infoRep == null || infoRep.code != 0) {
            return;
        }

        // Any status other than 1 is stored as non-member and leaves currentProduct unset, so the
        // radios do nothing.
        if (infoRep.status != 1) {
            UserManager.getInstance(this).setMemberStatus(0);
            return;
        }

        UserManager.getInstance(this).setMemberTime(infoRep.untilTime).setMemberStatus(1);

        // 钻石会员不支持升级
        if (TextUtils.equals(infoRep.memName, "钻石会员")) {
            return;
        }

        // 如果为白银会员，两个级别的会员都显示出来
        if (TextUtils.equals(infoRep.memName, "白银会员")) {
            baijinLayout.setVisibility(View.VISIBLE);
            zuanshiLayout.setVisibility(View.VISIBLE);
        }
        else if (TextUtils.equals(infoRep.memName, "白金会员")) {
            // A platinum member can only go to diamond, so the platinum row is hidden. Any other
            // name leaves row visibility as the layout sets it.
            baijinLayout.setVisibility(View.GONE);
            zuanshiLayout.setVisibility(View.VISIBLE);
        }

        // If the presenter's lookup yields null, both radio handlers return early.
        currentProduct = presenter.getProductByLevel(infoRep.memName);
    }

    @Override
    public void onMemberProductList(MemberProductListBean infoRep) {
        // A failed or empty list leaves both target products as they were, which is null on first
        // load.
        if (infoRep == null || infoRep.code != 0 || infoRep.products == null || infoRep.products.size() == 0) {
            return;
        }

        List<MemberProductListBean.MemberProduct> products = infoRep.products;

        // Only the two upgrade targets are kept. A later entry with the same name overwrites an
        // earlier one, and other names are skipped.
        for (int i = 0; i < products.size(); i++) {
            MemberProductListBean.MemberProduct product = products.get(i);
            if (TextUtils.equals(product.memName, "白金会员")) {
                baijinProduct = product;
            }
            else if (TextUtils.equals(product.memName, "钻石会员")) {
                zuanshiProduct = product;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            // The balance may have changed after charging. The reload lets onBalanceLoaded
            // re-evaluate the selected tier against the new amount.
            presenter.loadBalance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉窗口内边距，宽度铺满屏幕，高度自适应
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(R.layout.activity_member_upgrade);

        balanceRemain = findViewById(R.id.balance_remain);
        prePayTotal = findViewById(R.id.pre_pay_total);
        balanceDeduct = findViewById(R.id.balance_deduct);
        orderCount = findViewById(R.id.order_count);
        baijinRadio = findViewById(R.id.baijin_radio);
        zuanshiRadio = findViewById(R.id.zuanshi_radio);
        baijinLayout = findViewById(R.id.baijin_layout);
        zuanshiLayout = findViewById(R.id.zuanshi_layout);
        chargeBtn = findViewById(R.id.charge_btn);
        confirmBtn = findViewById(R.id.confirm_btn);

        baijinRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both prices are needed for the difference. Without them the click is ignored and
                // the previous selection stays.
                if (baijinProduct == null || currentProduct == null) {
                    return;
                }
                baijinRadio.setImageResource(R.drawable.radio_btn_red_selected);
                zuanshiRadio.setImageResource(R.drawable.radio_btn_red_default);
                selectedProduct = baijinProduct;
                double total = baijinProduct.discountPrice - currentProduct.discountPrice;
                // The first difference needs no parentheses because + runs left to right, so the
                // int subtraction happens before any string joins. The second is wrapped so it is
                // subtracted, not concatenated. For example, top counts 30 and 10 give 20.
                orderCount.setText(baijinProduct.taskTopNum - currentProduct.taskTopNum + "置顶 + " + (baijinProduct.taskRefreshNum - currentProduct.taskRefreshNum) + "刷新");
                prePayTotal.setText("¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

                // Same three-way balance check as onBalanceLoaded.
                if (UserManager.getInstance(MemberUpgradeActivity.this).getBalance() > 0) {
                    if (UserManager.getInstance(MemberUpgradeActivity.this).getBalance() >= total) {
                        balanceDeduct.setText("-¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                        confirmBtn.setBackgroundResource(R.drawable.common_red_btn);
                    } else {
                        balanceDeduct.setText("余额不足");
                        confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
                    }
                } else {
                    balanceDeduct.setText("余额不足");
                    confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
                }
            }
        });

        zuanshiRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the platinum handler with the diamond product and radio images swapped.
                if (zuanshiProduct == null || currentProduct == null) {
                    return;
                }
                baijinRadio.setImageResource(R.drawable.radio_btn_red_default);
                zuanshiRadio.setImageResource(R.drawable.radio_btn_red_selected);
                selectedProduct = zuanshiProduct;
                double total = zuanshiProduct.discountPrice - currentProduct.discountPrice;
                orderCount.setText(zuanshiProduct.taskTopNum - currentProduct.taskTopNum + "置顶 + " + (zuanshiProduct.taskRefreshNum - currentProduct.taskRefreshNum) + "刷新");
                prePayTotal.setText("¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

                if (UserManager.getInstance(MemberUpgradeActivity.this).getBalance() > 0) {
                    if (UserManager.getInstance(MemberUpgradeActivity.this).getBalance() >= total) {
                        balanceDeduct.setText("-¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                        confirmBtn.setBackgroundResource(R.drawable.common_red_btn);
                    } else {
                        balanceDeduct.setText("余额不足");
                        confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
                    }
                } else {
                    balanceDeduct.setText("余额不足");
                    confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
                }
            }
        });

        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charging uses REQUEST_CODE so the balance is fetched again on return.
                ChargeActivity.startForResult(MemberUpgradeActivity.this, REQUEST_CODE);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedProduct == null) {
                    showToast("请选择会员等级");
                    return;
                }

                // A zero or negative balance makes the tap do nothing; the button is already gray
                // in that state.
                if (UserManager.getInstance(MemberUpgradeActivity.this).getBalance() <= 0) {
                    return;
                }

                // The cost is recomputed from the product prices rather than read from the screen.
                // A short balance makes the tap silently do nothing.
                double total = selectedProduct.discountPrice - currentProduct.discountPrice;
                if (UserManager.getInstance(MemberUpgradeActivity.this).getBalance() >= total) {
                    presenter.upgrade(selectedProduct.id);
                }
            }
        });

        // The presenter is created after all listeners are attached. The three loads start
        // together, which is why the radio handlers check both products for null before using
        // them.
        presenter = new MemberUpgradePresenter(this, this);
        presenter.loadMemberProductList();
        presenter.loadUserMemberInfo();
        presenter.loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
