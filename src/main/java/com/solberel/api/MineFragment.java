/*
 * Drives the account screen: it finds and wires the screen's views, sends most taps to a login
 * screen when UserPrefs reports no login, and shows balances, membership state and per-tab mission
 * counts. onCreateView builds the views and then the MinePresenter. Each onResume either resets
 * the screen for a logged-out user, or fills it from UserPrefs and asks the presenter for user
 * info, member status and message counts. The presenter answers on the main thread through
 * showUserInfo, showMembers, showOrderNum, onRefresh and onWithdrawConfig. onDestroy releases the
 * presenter's subscriptions.
 */
package com.solberel.api;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.balance.BalanceActivity;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.cashout.CashoutStyleChooseActivity;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.LoadingFragment;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.quota.QuotaManager;
import com.solberel.common.quota.QuotaResponse;
import com.solberel.common.upload.OssUploader;
import com.solberel.help.HelpActivity;
import com.solberel.home.HomeActivity;
import com.solberel.home.ResultCallback;
import com.solberel.login.LoginActivity;
import com.solberel.member.MemberCenterActivity;
import com.solberel.message.MessageMenuActivity;
import com.solberel.missionmanage.MissionManageActivity;
import com.solberel.missionmanage.MissionTypeGroups;
import com.solberel.mymission.MyMissionActivity;
import com.solberel.mymission.MyMissionTab;
import com.solberel.personalinfo.PersonalInfoActivity;
import com.solberel.rank.RankActivity;
import com.solberel.setting.SettingActivity;
import com.solberel.util.StringUtils;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;

/**
 * As a DataView it is the presenter's only output. Every callback touches views found in
 * onCreateView, so callbacks are valid only after that method has run.
 */
public class MineFragment extends LoadingFragment implements ResultCallback, DataView{
    private LinearLayout          missionShortcut       = null;
    private LayoutInflater        inflater              = null;
    private TextView              nicknameView          = null;
    private TextView              idView                = null;
    private CircleImageView       avatarView            = null;
    private LinearLayout          memberCenterLayout    = null;
    private LinearLayout          missionManageLayout   = null;
    private LinearLayout          helpLayout            = null;
    private LinearLayout          footerLayoutOne = null;
    private LinearLayout          footerLayoutTwo  = null;
    private LinearLayout          blackListLayout       = null;
    private LinearLayout          taskCenterLayout      = null;
    private LinearLayout          rankLayout            = null;
    private RelativeLayout        missionOrderLayout    = null;
    private LinearLayout          settingLayout         = null;
    private TextView              todayIncomeView       = null;
    private TextView              balanceView           = null;
    /**
     * Created at the end of onCreateView and released in onDestroy; the click listeners and
     * onResume call into it.
     */
    private MinePresenter         presenter             = null;
    private TextView              chargeView            = null;
    private TextView              memberStatusView      = null;
    private TextView              withdrawView      = null;
    private TextView              todayEarningsView     = null;
    private TextView              pendingAmountView     = null;
    private ImageView             messageIconView       = null;
    /**
     * Tappable tiles, each opening MyMissionActivity on one MyMissionTab after a login check.
     */
    private RelativeLayout missionLayoutA = null;
    private RelativeLayout missionLayoutB = null;
    private RelativeLayout missionLayoutC = null;
    private RelativeLayout missionLayoutD = null;
    private RelativeLayout missionLayoutE = null;
    private RelativeLayout missionLayoutF = null;

    private TextView alipayCashoutView = null;
    private TextView bankCashoutView = null;
    /**
     * Count badges filled by showOrderNum and hidden together by onRefresh. badgeViewOne to
     * badgeViewSix follow the MessageCounts fields receive, refuse, waitVerify, complete, recheck
     * and complaint, in that order.
     */
    private TextView badgeViewOne               = null;
    private TextView badgeViewTwo         = null;
    private TextView badgeViewThree       = null;
    private TextView badgeViewFour        = null;
    private TextView badgeViewFive        = null;
    private TextView badgeViewSix         = null;
    public MineFragment() {

    }

    /**
     * Called by the presenter after a cashout button asks for the withdraw config. A null config
     * means the request failed, and a nonzero code means the server refused, so both end with a
     * toast and nothing is opened.
     */
    @Override
    public void onWithdrawConfig(QuotaResponse config, int type) {
        if (config == null) {
            showToast("获取提现配置失败，请重试");
            return;
        }

        if (config.code != 0) {
            showToast(config.msg);
            return;
        }

        // The config is stored in QuotaManager before the chooser opens, so the next screen can
        // read the fresh values.
        QuotaManager.getInstance(this.getActivity().getApplicationContext()).update(config);
        // type is passed through unchanged from requestCashout: bankCashoutView sends 0 and
        // alipayCashoutView sends 1. Any other value still updates QuotaManager but opens nothing.
        if (type == 0) {
            CashoutStyleChooseActivity.launch(getActivity(), 0);
        } else if (type == 1) {
            CashoutStyleChooseActivity.launch(getActivity(), 1);
        }
    }

    /**
     * Used both by the fragment and by the presenter for error text; Toast.makeText needs a live
     * activity context.
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called only when the user info request succeeded with code 0. The info is saved first. After
     * that the nickname, id, balances and avatar are read back from UserPrefs rather than from
     * info; only the two amounts below and securityFund come from info itself.
     */
    @Override
    public void showUserInfo(UserInfo info) {
        //本地缓存用户信息
        UserPrefs.getInstance(this.getActivity().getApplicationContext()).saveUserInfo(info);
        // Amounts are rounded to two places with half-up rounding, so 1.125 shows as 1.13 and 3
        // shows as 3.00.
        BigDecimal bigDecimal = new BigDecimal(info.todayBalance);
        String todayEarningsStr = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
        todayEarningsView.setText("今日到账："+todayEarningsStr);
        BigDecimal bigDecimals = new BigDecimal(info.auditBalance);
        String pendingAmountStr = bigDecimals.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
        pendingAmountView.setText("待审核金额："+pendingAmountStr);
        // idView and withdrawView are hidden by onResume when logged out, so this success path
        // makes them visible again.
        idView.setVisibility(View.VISIBLE);

        idView.setText("ID:"+UserPrefs.getInstance(getContext()).getUserId());
        // Display name falls back from nickname to WeChat nickname to user id. onResume uses the
        // phone number instead of the id as its last fallback.
        if (!StringUtils.isEmpty(UserPrefs.getInstance(getContext()).getNickName())) {
            nicknameView.setText(UserPrefs.getInstance(getContext()).getNickName());
        } else {
            if (!StringUtils.isEmpty(UserPrefs.getInstance(getContext()).getWxNickName())) {
                nicknameView.setText(UserPrefs.getInstance(getContext()).getWxNickName());
            } else {
                nicknameView.setText(""+UserPrefs.getInstance(getContext()).getUserId());
            }
        }
        // Only securityFund 1 (the fund is paid) gives the active style: white text and
        // cashout_logo. Any other value gives the dimmed style, with text at alpha 0x80, about half
        // opacity, and the grey icon.
        if(info.securityFund == 1){
            withdrawView.setBackgroundResource(R.drawable.shape_corners_withdraw);
            withdrawView.setTextColor(Color.parseColor("#FFFFFF"));
            Drawable draws = getResources().getDrawable(R.drawable.cashout_logo);
            draws.setBounds(0, 0, draws.getMinimumWidth(), draws.getMinimumHeight());
            withdrawView.setCompoundDrawables(draws,null,null,null);
        }else{
            withdrawView.setBackgroundResource(R.drawable.shape_corners_nov);
            withdrawView.setTextColor(Color.parseColor("#80FFFFFF"));
            Drawable drawable = getResources().getDrawable(R.drawable.mine_cashout_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            withdrawView.setCompoundDrawables(drawable,null,null,null);
        }
        // todayIncomeView shows getUserBalance and balanceView shows getTaskBalance. Both are rounded
        // like the amounts above.
        BigDecimal bigDecimal1 = new BigDecimal(UserPrefs.getInstance(getActivity()).getUserBalance());
        String balancestr = bigDecimal1.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
        todayIncomeView.setText(balancestr+"");
        BigDecimal incomeBigDecimal = new BigDecimal(UserPrefs.getInstance(getActivity()).getTaskBalance());
        String taskBalancestr = incomeBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
        balanceView.setText(taskBalancestr + "");
        idView.setText("ID:" + UserPrefs.getInstance(getContext()).getUserId());

        // Loads through the application context, not the fragment, and crops to a circle. A failed
        // load shows the default avatar drawable.
        Glide.with(this.getActivity().getApplicationContext())
             .load(UserPrefs.getInstance(getActivity()).getAvatar())
             .error(R.drawable.avatar)
             .apply(RequestOptions.bitmapTransform(new CircleCrop()))
             .into(avatarView);
        withdrawView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all six badges. The presenter calls it when the counts request fails or returns a
     * nonzero code, and onResume calls it for a logged-out user.
     */
    @Override
    public void onRefresh() {
        badgeViewOne.setVisibility(View.GONE);
        badgeViewTwo.setVisibility(View.GONE);
        badgeViewThree.setVisibility(View.GONE);
        badgeViewFour.setVisibility(View.GONE);
        badgeViewFive.setVisibility(View.GONE);
        badgeViewSix.setVisibility(View.GONE);
    }

    /**
     * A null info comes from a failed request. Both null and a nonzero code give the dimmed "未开通"
     * style and return early. That path changes neither the stored member flag nor the view's
     * visibility.
     */
    @Override
    public void showMembers(MemberInfo info) {
        if (info == null || info.code != 0) {
            memberStatusView.setBackgroundResource(R.drawable.shape_corners_nov);
            memberStatusView.setTextColor(Color.parseColor("#80FFFFFF"));
            memberStatusView.setText("未开通");
            return;
        }

        // An empty memberName falls back to "未开通".
        if (StringUtils.isEmpty(info.memberName)) {
            memberStatusView.setText("未开通");
        } else {
            memberStatusView.setText(info.memberName);
        }
        // Only status 1 counts as active, and only then are the service charge and discount saved.
        // Any other status shows "未开通" whatever memberName holds and stores member 0.
        if (info.status == 1) {
            // The active branch is the only place the service charge and task discount are written
            // to UserPrefs; the inactive branch leaves any earlier values in place and only resets
            // the member flag.
            memberStatusView.setBackgroundResource(R.drawable.shape_corners_member);
            memberStatusView.setTextColor(Color.parseColor("#FFFFFF"));
            UserPrefs.getInstance(this.getActivity()).setServiceCharge(info.serviceCharge)
                                                    .setTaskDiscount(info.taskDiscount)
                                                    .setMember(1);
        } else {
            memberStatusView.setBackgroundResource(R.drawable.shape_corners_nov);
            memberStatusView.setTextColor(Color.parseColor("#80FFFFFF"));
            memberStatusView.setText("未开通");
            UserPrefs.getInstance(this.getActivity()).setMember(0);
        }
        // Shown only after a valid response, since onResume hides this view for a logged-out user.
        memberStatusView.setVisibility(View.VISIBLE);
    }

    /**
     * Each badge follows the same rule: a count above 0 shows it, a count above 9 is capped as
     * "9+", and 0 or less hides it. For example, receive 12 shows "9+", receive 7 shows "7", and
     * receive 0 hides badgeViewOne.
     */
    @Override
    public void showOrderNum(MessageCounts counts) {
        if (counts.receive > 0) {
            badgeViewOne.setVisibility(View.VISIBLE);
            if (counts.receive > 9) {
                badgeViewOne.setText("9+");
            } else {
                badgeViewOne.setText(""+counts.receive);
            }
        } else {
            badgeViewOne.setVisibility(View.GONE);
        }
        if (counts.refuse > 0) {
            badgeViewTwo.setVisibility(View.VISIBLE);
            if (counts.refuse > 9) {
                badgeViewTwo.setText("9+");
            } else {
                badgeViewTwo.setText(""+counts.refuse);
            }
        } else {
            badgeViewTwo.setVisibility(View.GONE);
        }
        if (counts.waitVerify > 0) {
            badgeViewThree.setVisibility(View.VISIBLE);
            if (counts.waitVerify > 9) {
                badgeViewThree.setText("9+");
            } else {
                badgeViewThree.setText(""+counts.waitVerify);
            }
        } else {
            badgeViewThree.setVisibility(View.GONE);
        }
        if (counts.complete > 0) {
            badgeViewFour.setVisibility(View.VISIBLE);
            if (counts.complete > 9) {
                badgeViewFour.setText("9+");
            } else {
                badgeViewFour.setText(""+counts.complete);
            }
        } else {
            badgeViewFour.setVisibility(View.GONE);
        }
        if (counts.recheck > 0) {
            badgeViewFive.setVisibility(View.VISIBLE);
            if (counts.recheck > 9) {
                badgeViewFive.setText("9+");
            } else {
                badgeViewFive.setText(""+counts.recheck);
            }
        } else {
            badgeViewFive.setVisibility(View.GONE);
        }
        if (counts.complaint > 0) {
            badgeViewSix.setVisibility(View.VISIBLE);
            if (counts.complaint > 9) {
                badgeViewSix.setText("9+");
            } else {
                badgeViewSix.setText(""+counts.complaint);
            }
        } else {
            badgeViewSix.setVisibility(View.GONE);
        }

    }

    /**
     * Every result, including one from the login screen started with request code 11, goes only to
     * the superclass. The screen refreshes itself in onResume when the fragment comes back into
     * view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds every view, attaches the click handlers and creates the presenter last, so the
     * presenter's constructor request can only answer into a fully built view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = LayoutInflater.from(getActivity());
        View fragmentView = this.inflater.inflate(R.layout.fragment_mine,null);
        // The two cashout buttons differ only in the type they pass: 1 for alipayCashoutView and 0
        // for bankCashoutView. onWithdrawConfig later passes that type to
        // CashoutStyleChooseActivity.
        alipayCashoutView = fragmentView.findViewById(R.id.alipay_cashout);
        bankCashoutView = fragmentView.findViewById(R.id.bank_cashout);
        badgeViewOne = fragmentView.findViewById(R.id.badge_view_one);
        badgeViewTwo = fragmentView.findViewById(R.id.badge_view_two);
        badgeViewThree = fragmentView.findViewById(R.id.badge_view_three);
        badgeViewFour = fragmentView.findViewById(R.id.badge_view_four);
        badgeViewSix = fragmentView.findViewById(R.id.badge_view_six);
        badgeViewFive = fragmentView.findViewById(R.id.badge_view_five);
        alipayCashoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pattern used by most handlers here: without a login, the tap opens LoginActivity
                // with request code 11 instead of the target screen.
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                // Does not open anything directly. The presenter first fetches the withdraw
                // config, shows a loading state, and then calls onWithdrawConfig with this type.
                presenter.requestCashout(1);
            }
        });
        bankCashoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                presenter.requestCashout(0);
            }
        });
        // memberStatusView opens the member center with no login check, the same as
        // memberCenterLayout further down.
        memberStatusView = fragmentView.findViewById(R.id.member_status);
        withdrawView = fragmentView.findViewById(R.id.member_status_cashout);
        memberStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCenterActivity.start(getActivity());
            }
        });

        todayEarningsView = fragmentView.findViewById(R.id.today_earnings);
        pendingAmountView = fragmentView.findViewById(R.id.pending_amount);

        chargeView = fragmentView.findViewById(R.id.charge);
        // Logged-in users go to ChargeActivity and others go to the login screen.
        chargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳至充值界面
                if(UserPrefs.getInstance(getContext()).isLoggedIn()){
                    ChargeActivity.start(getActivity());
                }else{
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }});

        // Tiles A to F open the tabs whose counts badges one to six show.
        missionLayoutA = (RelativeLayout) fragmentView.findViewById(R.id.mission_layout_a);
        missionLayoutB = (RelativeLayout) fragmentView.findViewById(R.id.mission_layout_b);
        missionLayoutC = (RelativeLayout) fragmentView.findViewById(R.id.mission_layout_c);
        missionLayoutD = (RelativeLayout) fragmentView.findViewById(R.id.mission_layout_d);
        missionLayoutE = (RelativeLayout) fragmentView.findViewById(R.id.mission_layout_e);
        missionLayoutF = (RelativeLayout) fragmentView.findViewById(R.id.mission_layout_f);

        missionLayoutA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionTab.UNCLAIMED);
            }
        });

        missionLayoutB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionTab.REJECTED);
            }
        });

        missionLayoutC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionTab.SUBMITTED);
            }
        });

        missionLayoutD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionTab.ONGOING);
            }
        });

        missionLayoutE.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionTab.RECHECK);
            }
        });

        missionLayoutF.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionTab.DISPUTE);
            }
        });

        todayIncomeView = (TextView) fragmentView.findViewById(R.id.balance_income);

        balanceView = (TextView) fragmentView.findViewById(R.id.balance);

        // missionShortcut and missionOrderLayout both open the UNCLAIMED tab, the same tab as
        // missionLayoutA.
        missionShortcut = (LinearLayout) fragmentView.findViewById(R.id.mission_order);
        missionShortcut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserPrefs.getInstance(getActivity()).isLoggedIn()){
                    MyMissionActivity.launch(getActivity(),MyMissionTab.UNCLAIMED);
                }else{
                    LoginActivity.startForResult(getActivity(),11);
                }
            }
        });

        // Opens MessageMenuActivity for a logged-in user.
        messageIconView = (ImageView) fragmentView.findViewById(R.id.mail);
        messageIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    MessageMenuActivity.start(getActivity());
                }else{
                    LoginActivity.startForResult(getActivity(),11);
                }
            }
        });

        avatarView = (CircleImageView) fragmentView.findViewById(R.id.avatar);
        footerLayoutOne = (LinearLayout) fragmentView.findViewById(R.id.linear_layout_for_day_layout);
        footerLayoutTwo = (LinearLayout) fragmentView.findViewById(R.id.linear_layout_for_hour_layout);
        footerLayoutOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        footerLayoutTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Tapping withdrawView opens BalanceActivity after the login check. showUserInfo only
        // restyles this view according to securityFund and never disables the tap.
        withdrawView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    BalanceActivity.start(getActivity());
                }else{
                    LoginActivity.startForResult(getActivity(),11);
                }
            }
        });
        missionOrderLayout = (RelativeLayout) fragmentView.findViewById(R.id.mission_order_layout);
        missionOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(UserPrefs.getInstance(getActivity()).isLoggedIn()){
                    MyMissionActivity.launch(getActivity(),MyMissionTab.UNCLAIMED);
                }else{
                    LoginActivity.startForResult(getActivity(),11);
                }
            }
        });


        //任务中心
        taskCenterLayout = (LinearLayout) fragmentView.findViewById(R.id.task_center_layout);
        // No login check: the tap switches the host activity's tab in place instead of starting a
        // new screen.
        taskCenterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be a HomeActivity; any other host throws
                // ClassCastException here.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.showMineTabFragment();
            }
        });

        //排名功能
        rankLayout = (LinearLayout) fragmentView.findViewById(R.id.rank_layout);
        rankLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserPrefs.getInstance(getContext()).isLoggedIn()){
                    LoginActivity.startForResult(getActivity(), 11);
                    return;
                }

                // Opens the rank screen with the fixed argument 2.
                RankActivity.launch(getActivity(), 2);
            }
        });

        // For a logged-in user the nickname opens PersonalInfoActivity. Logged out, it shows
        // "登录/注册" (set in onResume) and leads to login.
        nicknameView = (TextView) fragmentView.findViewById(R.id.nickname);
        nicknameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserPrefs.getInstance(getActivity()).isLoggedIn()){
                    PersonalInfoActivity.start(getActivity());
                }else{
                    LoginActivity.startForResult(getActivity(),11);
                }
            }
        });
        /**
         * 跳转至会员中心代码逻辑
         */
        memberCenterLayout = (LinearLayout) fragmentView.findViewById(R.id.member_center_layout);
        // Opens without a login check.
        memberCenterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCenterActivity.start(getActivity());
            }
        });

        /**
         * 跳至帮助界面代码逻辑
         */
        helpLayout = (LinearLayout) fragmentView.findViewById(R.id.help_layout);
        helpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.start(getActivity());
            }
        });

        /**
         * 跳至任务管理界面逻辑
         */
        missionManageLayout = (LinearLayout) fragmentView.findViewById(R.id.mission_manage_layout);
        // Opens MissionManageActivity with the rangeTwo type group once the user is logged in.
        missionManageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserPrefs.getInstance(getActivity()).isLoggedIn()){
                    MissionManageActivity.start(getActivity(), MissionTypeGroups.rangeTwo);
                }else{
                    LoginActivity.startForResult(getActivity(),11);
                }
            }
        });

        /**
         * 跳转至黑名单管理界面逻辑
         */
        blackListLayout = (LinearLayout) fragmentView.findViewById(R.id.black_list_layout);
        // Opens BlackListActivity with argument 0 once the user is logged in.
        blackListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserPrefs.getInstance(getActivity()).isLoggedIn()){
                    BlackListActivity.start(getActivity(), 0);
                }else{
                    LoginActivity.startForResult(getActivity(),11);
                }
            }
        });

        /**
         * 跳转至设置界面
         */
        settingLayout = (LinearLayout) fragmentView.findViewById(R.id.setting_layout);
        // Opens without a login check, like help and the member center.
        settingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity());
            }
        });

        // idView is found after most handlers are set. No handler uses it, and the display
        // callbacks only run after this method returns.
        idView = (TextView) fragmentView.findViewById(R.id.id);
        // Must come after every findViewById: the constructor starts loadConfig at once, and its
        // error path calls showToast.
        presenter = new MinePresenter(this);
        return fragmentView;
    }

    /**
     * Releasing stops all pending requests, so none of their callbacks reach this fragment's views
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * Runs on every return to the screen, including coming back from login or any screen opened
     * here. This keeps the login state, balances and badges current.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Logged in: the screen is first filled from cached UserPrefs values, and then three
        // requests are started to refresh it. Logged out: the screen is reset to placeholders.
        if(UserPrefs.getInstance(getContext()).isLoggedIn()) {
            idView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(UserPrefs.getInstance(getContext()).getNickName())) {
                nicknameView.setText(UserPrefs.getInstance(getContext()).getNickName());
            } else {
                if (!StringUtils.isEmpty(UserPrefs.getInstance(getContext()).getWxNickName())) {
                    nicknameView.setText(UserPrefs.getInstance(getContext()).getWxNickName());
                } else {
                    // The last fallback here is the phone number. showUserInfo uses the user id
                    // instead.
                    nicknameView.setText(UserPrefs.getInstance(getContext()).getPhone());
                }
            }

            // Same two-place half-up rounding as showUserInfo, applied to the cached balances, so
            // the screen has numbers before the network answers.
            BigDecimal bigDecimal = new BigDecimal(UserPrefs.getInstance(getActivity()).getUserBalance());
            String balancestr = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
            todayIncomeView.setText(balancestr+"");
            BigDecimal incomeBigDecimal = new BigDecimal(UserPrefs.getInstance(getActivity()).getTaskBalance());
            String taskBalancestr = incomeBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
            balanceView.setText(taskBalancestr + "");
            idView.setText("ID:" + UserPrefs.getInstance(getContext()).getUserId());

            // Glide is tied to the application context here, so the load is not bound to this
            // fragment's lifecycle.
            RequestManager requestManager = Glide.with(this.getActivity().getApplicationContext());
            OssUploader ossUploader = OssUploader.getInstance(getActivity());
            String avatarUrl = UserPrefs.getInstance(getActivity()).getAvatar();
            // The avatar URL is passed to the OssUploader singleton before Glide loads that same
            // URL.
            ossUploader.identity(avatarUrl);
            /**
             * 绑定头像
             */
            requestManager.load(avatarUrl)
                    .error(R.drawable.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatarView);

            // The three requests run on their own and can return in any order. Each one updates
            // only its own views, through showUserInfo, showMembers, or showOrderNum and
            // onRefresh.
            presenter.loadUserInfo();
            presenter.loadMemberStatus();
            presenter.loadMessageCounts();
        }else{
            // Logged-out reset: placeholder name, zero balances, the id, member status and
            // withdraw views hidden, all badges hidden, and the default avatar. The presenter is
            // not called.
            nicknameView.setText("登录/注册");
            idView.setVisibility(View.GONE);
            memberStatusView.setVisibility(View.GONE);
            withdrawView.setVisibility(View.GONE);
            todayIncomeView.setText("0.00");
            balanceView.setText("0.00");
            onRefresh();
            Glide.with(this.getActivity().getApplicationContext()).load(R.drawable.avatar).error(R.drawable.avatar).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatarView);
        }
    }
}
