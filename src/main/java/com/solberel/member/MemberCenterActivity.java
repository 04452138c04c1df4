/*
 * Shows the member center: the user's profile, their current membership state and the membership
 * products they can buy. onCreate binds every view and starts one of two requests through
 * MemberPresenter: member info for a signed-in user, or the product list for a guest. Results come
 * back through the MemberView callbacks. A failed lookup or a non-member status leads on to the
 * product tabs, while an active membership fills the privilege panel from a product found by name
 * in the cached list. Buying goes through WithdrawDialog, and the login and charge screens return
 * through onActivityResult under request codes 11 and 12.
 */
package com.solberel.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.login.LoginActivity;
import com.solberel.member.MemberListResponse.MemberProduct;
import com.solberel.protocol.MemberProtocolActivity;
import com.solberel.util.DensityUtils;
import com.solberel.util.StringUtils;
import com.solberel.views.CircleImageView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MemberCenterActivity extends BaseActivity implements MemberView, WithdrawDialog.WithdrawListener {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MemberCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The caller's onActivityResult receives requestCode once this screen finishes.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MemberCenterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private CircleImageView avatarView = null;
    private TextView nicknameText = null;
    private TextView loginHintText = null;
    private TextView memberNameText = null;
    private LinearLayout tabContainer = null;
    private TextView openVipButton = null;    // 立即开通会员按钮
    private TextView privilegeTitleText = null;    // 特权区标题
    private TextView topHoursText = null;
    private TextView topCountText = null;
    private TextView discountText = null;
    private TextView dailyCountText = null;
    private TextView taskFeeRateText = null;  // 任务手续费
    private TextView serviceFeeRateText = null;
    private TextView memberLevelText = null;

    private TextView giftTopHoursText = null;     // 赠送置顶小时数
    private TextView giftRefreshText = null;      // 赠送刷新次数
    private TextView priceDiscountText = null;    // 任务置顶费和刷新费单价折扣
    private TextView dailyPublishText = null;     // 每天发布任务次数
    private TextView publishFeeText = null;       // 发布手续费
    private TextView withdrawFeeRateText = null;  // 提现手续费
    private TextView memberTypeText = null;       // 账号类型
    private TextView rewardBoostText = null;      // 任务奖励提升10%
    private TextView autoApproveText = null;      // 自动审核
    /**
     * Purchase card; shown for guests and non-members, and hidden once an active membership has
     * been bound.
     */
    private CardView vipCardView = null;
    private TextView durationMonthsText = null;   // 会员时长月
    private TextView priceText = null;            // 现价
    private TextView originalPriceText = null;    // 原价
    private TextView subscribeButton = null;
    private TextView privilegeLabelText = null;
    private LinearLayout guestPanel = null;       // 未登录或未开通会员面板
    private LinearLayout memberPanel = null;      // 会员特权面板
    private LinearLayout topStatsPanel = null;
    private LinearLayout middleStatsPanel = null;
    private LinearLayout bottomStatsPanel = null;
    private LinearLayout diamondMemberPanel = null; // 钻石会员显示
    private LinearLayout normalMemberPanel = null;  // 非钻石会员显示
    private LinearLayout diamondBenefitPanel = null;    // 钻石特权
    private LinearLayout normalBenefitPanel = null;     // 非钻石特权
    private TextView expireText = null;           // 到期时间

    /**
     * Created at the end of onCreate, after every view is bound, because its callbacks write
     * straight into those views; released in onDestroy.
     */
    private MemberPresenter presenter = null;
    private TextView protocolLink = null;
    /**
     * Tab wrappers in display order; the tab click handler walks this list to move the selection
     * highlight.
     */
    private List<MemberItemView> memberItems = new ArrayList<MemberItemView>();
    /**
     * Stays null until a product list has been shown. Both subscribe buttons do nothing while it
     * is null, and onConfirm buys its productId.
     */
    private MemberListResponse.MemberProduct selectedProduct = null;    // 当前选中的类型

    /**
     * Whole days from date1 to date2. The millisecond difference is divided by 86,400,000 and
     * truncated toward zero, so a date2 36 hours ahead gives 1 and one 12 hours in the past gives
     * 0; a date1 later than date2 by two full days or more gives a negative count.
     */
    private int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return (int) between_days;
    }

    /**
     * Formats a fraction as a locale percentage, which multiplies by 100: 0.05 gives 5% and 0.0125
     * gives 1.25%, while a value with more than two decimals after scaling is rounded to two.
     */
    private String formatPercent(double number) {
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMaximumFractionDigits(2); //最大小数位数
        return percent.format(number);
    }

    /**
     * Fills the tab-driven privilege area and the purchase card from one product. It runs for the
     * first item when a list loads and again on every tab click, so these views always show the
     * current selection.
     */
    @SuppressLint("SetTextI18n")
    private void bindProduct(MemberListResponse.MemberProduct product) {
        // Only the product named 钻石会员 switches to the diamond benefit layout; any other name,
        // including null, shows the normal one.
        if (TextUtils.equals(product.name, "钻石会员")) {
            diamondBenefitPanel.setVisibility(View.VISIBLE);
            normalBenefitPanel.setVisibility(View.GONE);
        } else {
            diamondBenefitPanel.setVisibility(View.GONE);
            normalBenefitPanel.setVisibility(View.VISIBLE);
        }
        privilegeTitleText.setText(product.name + "特权");
        topHoursText.setText(product.topNum + "小时");
        topCountText.setText(product.refreshNum + "次");
        // The discount fraction is scaled by 10 for the 折 form, so a 0.8 discount reads as eight
        // 折.
        discountText.setText(product.taskDiscount * 10 + "折");
        dailyCountText.setText("每日" + product.publishNum + "次");
        // Task fee and withdraw rate are fractions passed through formatPercent, e.g. 0.05 shows
        // as 5%.
        taskFeeRateText.setText(formatPercent(product.serviceCharge));
        serviceFeeRateText.setText(formatPercent(product.withdraw));
        memberLevelText.setText(product.name);

        // 订阅按钮
        durationMonthsText.setText((product.validityDays / 30) + "个月");
        // Prices are cast to int, which drops any fraction, so 19.9 shows as ¥19.
        priceText.setText("" + "¥" + (int)product.discountPrice);
        originalPriceText.setText("¥" + (int)product.originalPrice);
        // The strike-through flag is added on top of the existing paint flags, so the original
        // price keeps its other styling.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The month count divides validityDays by 30, the same as the duration text above, so 90
        // days reads as 3 months in both places.
        openVipButton.setText("立即开通" + (product.validityDays / 30) + "个月VIP");
    }

    /**
     * Rebuilds the product tabs from a list response. A null, failed (code not 0) or empty
     * response hides the tabs and all three stats panels and returns, leaving selectedProduct as
     * it was.
     */
    @Override
    public void onProductsLoaded(MemberListResponse response) {
        if (response == null || response.code != 0 || response.items == null || response.items.size() == 0) {
            tabContainer.setVisibility(View.GONE);
            topStatsPanel.setVisibility(View.GONE);
            middleStatsPanel.setVisibility(View.GONE);
            bottomStatsPanel.setVisibility(View.GONE);
            return;
        }
        // Old tab views are removed first, so a reload does not stack new tabs after the old ones
        // in the container.
        tabContainer.removeAllViews();
        tabContainer.setVisibility(View.VISIBLE);
        topStatsPanel.setVisibility(View.VISIBLE);
        middleStatsPanel.setVisibility(View.VISIBLE);
        bottomStatsPanel.setVisibility(View.VISIBLE);
        diamondBenefitPanel.setVisibility(View.VISIBLE);
        List<MemberProduct> items = response.items;
        for (int i = 0; i < items.size(); i++) {
            MemberProduct item = items.get(i);

            MemberItemView itemView = new MemberItemView(this, item);
            // A tab click highlights only the tab whose productId matches the clicked product,
            // stores that product as the one the buy dialog will use, and rebinds the panels to
            // it.
            View view = itemView.createView(new MemberItemView.OnItemClickListener() {
                @Override
                public void onItemClick(MemberProduct product) {
                    for (int i = 0; i < memberItems.size(); i++) {
                        MemberItemView ite = memberItems.get(i);
                        if (TextUtils.equals(product.productId, ite.getItem().productId)) {
                            ite.select();
                        } else {
                            ite.deselect();
                        }
                    }
                    selectedProduct = product;

                    // 更新数据
                    bindProduct(product);
                }
            });
            tabContainer.addView(view);

            // Zero width with weight 1 makes all tabs share the row equally; every tab except the
            // last gets a 12dp right margin as the gap.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1.0f;
            if (i != items.size() - 1) {
                itemParams.setMargins(0, 0, DensityUtils.dpToPx(this, 12), 0);
            }
            view.setLayoutParams(itemParams);

            memberItems.add(itemView);

            // 默认选中首项
            if (i == 0) {
                // Binding the first item here means the panels show real data and the buy buttons
                // have a selection even if the user never taps a tab.
                itemView.select();
                MemberProduct p = items.get(i);
                selectedProduct = p;
                bindProduct(p);
            }
        }
    }

    /**
     * Saves the fresh profile, redraws the name and avatar from the stored values, and then chains
     * into the member-info request, which decides whether products load.
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // 保存用户信息
        UserPrefs.getInstance(getApplicationContext()).saveUserInfo(userInfo);

        // 设置昵称显示
        if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getNickName())) {
            // The displayed name falls back from the nickname to the Wx nickname and then to the
            // numeric user id.
            nicknameText.setText(UserPrefs.getInstance(this).getNickName());
        } else if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getWxNickName())) {
            nicknameText.setText(UserPrefs.getInstance(this).getWxNickName());
        } else {
            nicknameText.setText(UserPrefs.getInstance(this).getUserId() + "");
        }

        // 加载头像
        Glide.with(this).load(UserPrefs.getInstance(this).getAvatar())
                .error(R.drawable.default_header)
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(avatarView);

        // 获取会员信息
        presenter.loadMemberInfo();
    }

    /**
     * Branches on the membership lookup. A null result or a non-zero code only loads products;
     * status 1 is treated as an active membership; any other status is treated as a non-member.
     */
    @Override
    public void onMemberInfoLoaded(MemberInfo memberInfo) {
        if (memberInfo == null || memberInfo.code != 0) {
            // 获取失败时只加载会员列表
            presenter.loadProducts();
            return;
        }
        // Active member: the account's service charge, task discount and withdraw rate are stored
        // in UserPrefs with the member flag set to 1, and the header shows the member name and
        // expiry.
        if (memberInfo.status == 1) {
            // 保存会员费率信息
            UserPrefs.getInstance(this).setServiceCharge(memberInfo.serviceCharge)
            .setTaskDiscount(memberInfo.taskDiscount)
            .setWithdraw(memberInfo.withdraw)
            .setMember(1);

            // 已开通, 显示会员类型, 到期时间
            if (TextUtils.equals(memberInfo.memberName, "钻石会员")) {
                diamondMemberPanel.setVisibility(View.VISIBLE);
                normalMemberPanel.setVisibility(View.GONE);
            } else {
                diamondMemberPanel.setVisibility(View.GONE);
                normalMemberPanel.setVisibility(View.VISIBLE);
            }
            memberNameText.setVisibility(View.VISIBLE);
            memberNameText.setText(memberInfo.memberName);
            // 设置时间
            Date date = new Date(memberInfo.untilTime);
            // untilTime is read as epoch milliseconds, and the remaining days are counted from the
            // current time.
            Date now = new Date(System.currentTimeMillis());
            expireText.setVisibility(View.VISIBLE);
            // The expiry date is printed as yyyy-MM-dd together with daysBetween(now, expiry), so
            // an expiry 36 hours away reads as 1 day.
            expireText.setText("会员至：" + new SimpleDateFormat("yyyy-MM-dd").format(date) + " " + daysBetween(now, date) + "天后到期");
            loginHintText.setVisibility(View.GONE);

            vipCardView.setVisibility(View.VISIBLE);
            guestPanel.setVisibility(View.GONE);
            memberPanel.setVisibility(View.VISIBLE);

            // 隐藏开通按钮
            vipCardView.setVisibility(View.GONE);
            // Finds the product with the same name in the list that MemberPresenter cached through
            // MemberManager. Gift hours, refresh count, publish count and the type name come from
            // that product, while the discount and the two fee rates come from memberInfo itself.
            MemberProduct product = presenter.findProduct(memberInfo.memberName);
            // 已开通
            giftTopHoursText.setText("免费赠送" + product.topNum + "小时置顶");
            giftRefreshText.setText("免费赠送" + product.refreshNum + "次刷新");
            // Here the member's own discount is scaled by 10.0, so 0.8 reads as eight 折.
            priceDiscountText.setText("任务置顶费和刷新费单价折扣" + (memberInfo.taskDiscount * 10.0) + "折");
            dailyPublishText.setText("每天可发布" + product.publishNum + "次");
            publishFeeText.setText("任务发布手续费降至" + formatPercent(memberInfo.serviceCharge));
            withdrawFeeRateText.setText("提现手续费降至" + formatPercent(memberInfo.withdraw));
            memberTypeText.setText(product.name);
            rewardBoostText.setText("任务奖励提升10%");
            autoApproveText.setText("发布任务免审核");
            privilegeLabelText.setText(product.name + "特权");
        } else {
            // Non-member: the flag in UserPrefs becomes 0, the guest panel and purchase card are
            // shown, and the product tabs are loaded so the user can buy.
            UserPrefs.getInstance(this).setMember(0);
            // 未开通, 显示未开通提示
            expireText.setVisibility(View.VISIBLE);
            expireText.setText("未开通");
            memberNameText.setVisibility(View.GONE);
            loginHintText.setVisibility(View.VISIBLE);

            guestPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);

            // 显示开通按钮
            vipCardView.setVisibility(View.VISIBLE);
            presenter.loadProducts();
        }
    }

    /**
     * A null response means the request failed outright and gets a generic retry message. A
     * non-zero code shows the server's message. Success shows the message and reloads member info,
     * so the page redraws from the new membership status.
     */
    @Override
    public void onBuyResult(BuyResponse response) {
        if (response == null) {
            showMessage("购买失败，请重试");
            return;
        }
        if (response.code != 0) {
            showMessage(response.message);
            return;
        }
        showMessage(response.message);

        // 重新获取会员详情
        presenter.loadMemberInfo();
    }

    /**
     * Called when the user confirms in WithdrawDialog. Both buttons open that dialog only when
     * selectedProduct is set, so the product bought is the tab selected at that moment.
     */
    @Override
    public void onConfirm() {
        // 发起购买
        presenter.buyMember(selectedProduct.productId);
    }

    /**
     * Cancel in the dialog opens the charge screen under request code 12. Its return reloads user
     * info, which in turn refreshes the membership state.
     */
    @Override
    public void onCancel() {
        // 转到充值界面
        ChargeActivity.startForResult(this, 12);
    }

    /**
     * Request code 11 is the login screen and 12 the charge screen; any other code is ignored
     * apart from the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11) {
            // 跳转到登录界面的返回
            if (resultCode == RESULT_CANCELED) {
                showMessage("您已取消登录");
            } else if (resultCode == RESULT_OK) {
                // Login counts as successful only with RESULT_OK and login_result equal to 1. A
                // missing extra defaults to -1 and is therefore reported as a failure.
                int result = data.getIntExtra("login_result", -1);
                if (result == 1) {
                    showMessage("登录成功");

                    // 设置昵称显示
                    if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getNickName())) {
                        nicknameText.setText(UserPrefs.getInstance(this).getNickName());
                    } else if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getWxNickName())) {
                        nicknameText.setText(UserPrefs.getInstance(this).getWxNickName());
                    } else {
                        nicknameText.setText(String.valueOf(UserPrefs.getInstance(this).getUserId()));
                    }
                    loginHintText.setVisibility(View.GONE);
                    memberNameText.setVisibility(View.GONE);

                    Glide.with(this).load(UserPrefs.getInstance(this).getAvatar())
                            .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                            .into(avatarView);

                    // Fetches the profile from the server, which then saves it and requests member
                    // info, so the page catches up with the new account.
                    presenter.loadUserInfo();
                } else {
                    showMessage("登录失败");
                }
            }
        } else if (requestCode == 12) {
            // 充值界面返回
            presenter.loadUserInfo();
        }
    }

    /**
     * Binds the views and wires the clicks first, then creates the presenter and starts loading.
     * The presenter must come after the views because its callbacks write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        initTitleBar();

        avatarView = (CircleImageView) findViewById(R.id.avatar);
        nicknameText = (TextView) findViewById(R.id.txtNickname);
        privilegeLabelText = (TextView) findViewById(R.id.txtPrivilege2);
        protocolLink = (TextView) findViewById(R.id.privilegeProtocol);
        // The protocol link opens the member agreement screen.
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberProtocolActivity.launch(MemberCenterActivity.this);
            }
        });

        expireText = (TextView) findViewById(R.id.expireTime);
        // Tapping the name opens login under request code 11 only for a signed-out user; for a
        // signed-in user the tap does nothing.
        nicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.getInstance(MemberCenterActivity.this).isLoggedIn()) {
                    LoginActivity.startForResult(MemberCenterActivity.this, 11);
                }
            }
        });

        durationMonthsText = (TextView) findViewById(R.id.txtDuration);
        priceText = (TextView) findViewById(R.id.txtPrice);
        originalPriceText = (TextView) findViewById(R.id.originalPrice);
        subscribeButton = (TextView) findViewById(R.id.subscribeButton);
        // A signed-in user gets WithdrawDialog with the selected product's discounted price and
        // their task balance, and a signed-out user is sent to login first.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(MemberCenterActivity.this).isLoggedIn()) {
                    // Nothing is offered until the product list has loaded.
                    if (selectedProduct == null) {
                        return;
                    }
                    (new WithdrawDialog(MemberCenterActivity.this, MemberCenterActivity.this))
                        .showAmounts(selectedProduct.discountPrice, UserPrefs.getInstance(MemberCenterActivity.this).getTaskBalance());
                } else {
                    LoginActivity.startForResult(MemberCenterActivity.this, 11);
                }
            }
        });
        vipCardView = (CardView) findViewById(R.id.vipSubscriptionCard);
        memberNameText = (TextView) findViewById(R.id.txtMemberName);
        loginHintText = (TextView) findViewById(R.id.txtLoginHint);
        topStatsPanel = (LinearLayout) findViewById(R.id.topStatsPanel);
        middleStatsPanel = (LinearLayout) findViewById(R.id.middleStatsPanel);
        bottomStatsPanel = (LinearLayout) findViewById(R.id.bottomStatsPanel);
        topHoursText = (TextView) findViewById(R.id.topHours);
        topCountText = (TextView) findViewById(R.id.topCount);
        discountText = (TextView) findViewById(R.id.discount);
        dailyCountText = (TextView) findViewById(R.id.dailyPublishCount);
        taskFeeRateText = (TextView) findViewById(R.id.taskServiceFeeRate);
        serviceFeeRateText = (TextView) findViewById(R.id.serviceFeeRate);
        memberLevelText = (TextView) findViewById(R.id.txtMemberLevel);
        diamondBenefitPanel = (LinearLayout) findViewById(R.id.diamondBenefitPanel);
        normalBenefitPanel = (LinearLayout) findViewById(R.id.normalBenefitPanel);

        giftTopHoursText = (TextView) findViewById(R.id.txtGiftTopHours);
        giftRefreshText = (TextView) findViewById(R.id.txtGiftRefresh);
        priceDiscountText = (TextView) findViewById(R.id.txtPriceDiscount);
        dailyPublishText = (TextView) findViewById(R.id.txtDailyPublish);
        publishFeeText = (TextView) findViewById(R.id.txtPublishFee);
        withdrawFeeRateText = (TextView) findViewById(R.id.txtWithdrawFeeRate);
        memberTypeText = (TextView) findViewById(R.id.txtMemberType);
        rewardBoostText = (TextView) findViewById(R.id.txtRewardBoost);
        autoApproveText = (TextView) findViewById(R.id.txtAutoApprove);
        diamondMemberPanel = (LinearLayout) findViewById(R.id.diamondMemberLabel);
        normalMemberPanel = (LinearLayout) findViewById(R.id.inactiveMemberLabel);
        guestPanel = (LinearLayout) findViewById(R.id.guestPrivilegePanel);
        memberPanel = (LinearLayout) findViewById(R.id.memberPrivilegePanel);
        tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
        privilegeTitleText = (TextView) findViewById(R.id.txtPrivilege);
        openVipButton = (TextView) findViewById(R.id.btnSubscribe);
        // This button follows the same purchase path as subscribeButton, so the two handlers must
        // be kept in step when that flow changes.
        openVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(MemberCenterActivity.this).isLoggedIn()) {
                    if (selectedProduct == null) {
                        return;
                    }
                    (new WithdrawDialog(MemberCenterActivity.this, MemberCenterActivity.this))
                            .showAmounts(selectedProduct.discountPrice, UserPrefs.getInstance(MemberCenterActivity.this).getTaskBalance());
                } else {
                    LoginActivity.startForResult(MemberCenterActivity.this, 11);
                }
            }
        });

        // The activity serves both as the MemberView and as the Context used for UserPrefs and
        // MemberManager.
        presenter = new MemberPresenter(this, this);
        // For a signed-in user, the stored profile is shown at once and member info is requested.
        // Products load later, only if that lookup fails or reports no active membership.
        if (UserPrefs.getInstance(this).isLoggedIn()) {
            // 设置昵称显示
            if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getNickName())) {
                nicknameText.setText(UserPrefs.getInstance(this).getNickName());
            } else if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getWxNickName())) {
                nicknameText.setText(UserPrefs.getInstance(this).getWxNickName());
            } else {
                nicknameText.setText(String.valueOf(UserPrefs.getInstance(this).getUserId()));
            }
            memberNameText.setVisibility(View.GONE);
            loginHintText.setVisibility(View.GONE);

            // An empty avatar loads the bundled default_header directly; otherwise default_header
            // is the fallback on error. Both images are cropped to a circle.
            if (TextUtils.isEmpty(UserPrefs.getInstance(this).getAvatar())) {
                Glide.with(this).load(R.drawable.default_header)
                        .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .into(avatarView);
            } else {
                Glide.with(this).load(UserPrefs.getInstance(this).getAvatar())
                        .error(R.drawable.default_header)
                        .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .into(avatarView);
            }
            vipCardView.setVisibility(View.VISIBLE);
            presenter.loadMemberInfo();
        } else {
            // Guests skip the membership lookup and go straight to the product list.
            nicknameText.setText("登录/注册");
            memberNameText.setVisibility(View.GONE);
            loginHintText.setVisibility(View.VISIBLE);
            expireText.setVisibility(View.GONE);

            Glide.with(this).load(R.drawable.default_header)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatarView);

            guestPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);

            vipCardView.setVisibility(View.VISIBLE);
            presenter.loadProducts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate created the presenter;
        // release cancels pending requests so their callbacks do not touch this screen's views.
        if (presenter != null) {
            presenter.release();
        }
    }
}
