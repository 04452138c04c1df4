/*
 * Drives a personal-center screen. onCreateView inflates fragment_mine, binds its widgets to
 * fields, wires click handlers and creates MinePresenter last, passing this fragment as the
 * IMineView it reports to. Most handlers check User.getInstance(...).isLogin() and send a
 * logged-out user to LoginActivity instead of the target screen. onResume repaints from what User
 * already holds and, when logged in, asks the presenter for user info, membership and per-status
 * mission counts; when logged out it resets everything to zeroed placeholders. The on-callbacks
 * write results into User and repaint the same widgets, and cash-out opens its screen only after
 * onGetCashoutConfig sees a success code.
 */
package com.solberel.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.balance.BalanceActivity;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.cashout.CashoutStyleChooseActivity;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseFragment;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.common.cashout.CashoutConfig;
import com.solberel.common.cashout.CashoutConfigBean;
import com.solberel.common.user.User;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.help.HelpActivity;
import com.solberel.home.HomeActivity;
import com.solberel.home.IHomePage;
import com.solberel.login.LoginActivity;
import com.solberel.member.MemberCenterActivity;
import com.solberel.message.MessageMenuActivity;
import com.solberel.missionmanage.MissionManageActivity;
import com.solberel.missionmanage.MissionStatus;
import com.solberel.mymission.MyMissionActivity;
import com.solberel.mymission.MyMissionStatus;
import com.solberel.personalinfo.PersonalInfoActivity;
import com.solberel.rank.RankActivity;
import com.solberel.setting.SettingActivity;
import com.solberel.util.StringUtils;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;

/*
 * 个人中心Fragment
 */
public class MineFragment extends BaseFragment implements IHomePage, IMineView {
    /**
     * Request code passed to every LoginActivity.startForResult call here. onActivityResult only
     * forwards to super and does not read it, so the page picks up a new login in onResume, which
     * runs again when this fragment comes back to the foreground.
     */
    public static final int REQUEST_CODE_LOGIN = 11;
    /**
     * Opens MyMissionActivity on WAIT_FOR_COMMIT_ARR, the same list as mMyMissionLayout and
     * mWaitCommitBtn.
     */
    private LinearLayout mToMyMissionBtn = null;
    /**
     * Taken from the host activity in onCreateView rather than from the inflater argument.
     */
    private LayoutInflater mInflater = null;
    /**
     * Shows, in order of preference, the nickname, then getWxNickName, then the phone number
     * (onResume) or the id (onGetUserInfo). While logged out it shows the login/register prompt,
     * and its click leads to login instead of PersonalInfoActivity.
     */
    private TextView mNicknameText = null;
    /**
     * Shows "ID:" plus the user id; set to GONE while logged out and made visible again by
     * onResume or onGetUserInfo.
     */
    private TextView mUserIDText = null;
    /**
     * Avatar loaded with Glide and CircleCrop; a failed load falls back to default_head_img, which
     * is also the image shown while logged out.
     */
    private CircleImageView mHeadImgView = null;
    /**
     * Opens the member center with no login check.
     */
    private LinearLayout mMemberCenterBtn = null;
    /**
     * Opens MissionManageActivity on MissionStatus.ON_LINE for a logged-in user.
     */
    private LinearLayout mPublishManageBtn = null;
    private LinearLayout mHelpBtn = null;
    private LinearLayout mUserBalanceLayout = null;
    private LinearLayout mPublishBalanceLayout = null;
    private LinearLayout mBlackListLayout = null;
    private LinearLayout mInviteLayout = null;
    private LinearLayout mRankLayout = null;
    private RelativeLayout mMyMissionLayout = null;
    private LinearLayout mSettingLayout = null;
    /**
     * Two-decimal user balance; reset to "0.00" when logged out.
     */
    private TextView mUserBalanceTV = null;
    /**
     * Two-decimal publish balance; reset to "0.00" when logged out.
     */
    private TextView mPublishBalanceTV = null;
    /**
     * Created at the end of onCreateView and released in onDestroy. Its only callers, onResume and
     * the click handlers, run after onCreateView has returned.
     */
    private MinePresenter mPresenter = null;
    private TextView mChargeBtn = null;
    /**
     * Membership badge: hidden by the logged-out path of onResume and made visible again only by a
     * successful onGetUserMemberInfo. Tapping it opens the member center without a login check.
     */
    private TextView mMemberTip = null;
    /**
     * Security-fund badge, styled in onGetUserInfo by securityFund == 1. Its click opens
     * BalanceActivity for a logged-in user.
     */
    private TextView mSecurityFundTip = null;
    /**
     * Filled from todayBalance by onGetUserInfo, or reset to the zero text when logged out.
     */
    private TextView mTodayArriveMoneyTip = null;
    /**
     * Filled from auditBalance by onGetUserInfo, or reset to the zero text when logged out.
     */
    private TextView mWaitVerifyMoneyTip = null;
    /**
     * Message-center icon; opens MessageMenuActivity only after the login check.
     */
    private ImageView mMsgCenterBtn = null;
    /**
     * The six mission-status buttons. Each one opens MyMissionActivity on its own MyMissionStatus
     * array after a login check, and each has a matching red-point badge below.
     */
    private RelativeLayout mWaitCommitBtn = null;
    private RelativeLayout mVerifingBtn = null;
    private RelativeLayout mAgreeBtn = null;
    private RelativeLayout mRefuseBtn = null;
    private RelativeLayout mRecheckBtn = null;
    private RelativeLayout mComplainBtn = null;
    /**
     * Both cash-out buttons request the config through the presenter with an account type: 1 for
     * this user-balance button and 0 for the publish-balance button. That value comes back as
     * accountType in onGetCashoutConfig.
     */
    private TextView mUserBalanceCashoutBtn = null;
    private TextView mPublishBalanceCashoutBtn = null;
    /**
     * The six red-point badges. onGetMissionRedNum shows each one with its count capped at "9+",
     * and onClearMissionRedNum hides all six.
     */
    private TextView mWaitCommitRedPointTV = null;
    private TextView mVerifingRedPointTV = null;
    private TextView mAgreedRedPointTV = null;
    private TextView mRefusedRedPointTV = null;
    private TextView mRecheckRedPointTV = null;
    private TextView mComplaintRedPointTV = null;

    /**
     * Creates the fragment with no arguments bundle; everything it shows comes from User and the
     * presenter.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each lookup below depends on an id in fragment_mine. If an id is absent, findViewById
        // returns null and the setOnClickListener call that follows throws.
        mInflater = LayoutInflater.from(getActivity());
        View rootView = mInflater.inflate(R.layout.fragment_mine, null);
        mUserBalanceCashoutBtn = rootView.findViewById(R.id.user_balance_cashout_btn);
        mPublishBalanceCashoutBtn = rootView.findViewById(R.id.publish_balance_cashout_btn);
        mWaitCommitRedPointTV = rootView.findViewById(R.id.wait_commit_red_point);
        mVerifingRedPointTV = rootView.findViewById(R.id.verifing_red_point);
        mAgreedRedPointTV = rootView.findViewById(R.id.agree_red_point);
        mRefusedRedPointTV = rootView.findViewById(R.id.refuse_red_point);
        mComplaintRedPointTV = rootView.findViewById(R.id.complaint_red_point);
        mRecheckRedPointTV = rootView.findViewById(R.id.recheck_red_point);
        // Logged-out users go to login instead of cash-out. Otherwise the config fetch starts
        // here, and the cash-out screen opens later, in onGetCashoutConfig.
        mUserBalanceCashoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                } else {
                    mPresenter.getCashoutConfig(1);
                }
            }
        });
        mPublishBalanceCashoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                } else {
                    mPresenter.getCashoutConfig(0);
                }
            }
        });

        mMemberTip = rootView.findViewById(R.id.member_opened_tip);
        mSecurityFundTip = rootView.findViewById(R.id.security_fund_tip);
        // No login check, so the member center opens for guests as well.
        mMemberTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCenterActivity.start(getActivity());
            }
        });
        mTodayArriveMoneyTip = rootView.findViewById(R.id.today_arrive_money);
        mWaitVerifyMoneyTip = rootView.findViewById(R.id.wait_verify_money);
        mChargeBtn = rootView.findViewById(R.id.charge_btn);
        // Charging needs login; a logged-out tap opens LoginActivity instead of ChargeActivity.
        mChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance(getContext()).isLogin()) {
                    ChargeActivity.start(getActivity());
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        mWaitCommitBtn = (RelativeLayout) rootView.findViewById(R.id.wait_commit_btn);
        mVerifingBtn = (RelativeLayout) rootView.findViewById(R.id.verifing_btn);
        mAgreeBtn = (RelativeLayout) rootView.findViewById(R.id.agree_btn);
        mRefuseBtn = (RelativeLayout) rootView.findViewById(R.id.refuse_btn);
        mRecheckBtn = (RelativeLayout) rootView.findViewById(R.id.recheck_btn);
        mComplainBtn = (RelativeLayout) rootView.findViewById(R.id.complaint_btn);
        // The early return keeps the launch from running for a logged-out user; only the login
        // screen opens.
        mWaitCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionStatus.WAIT_FOR_COMMIT_ARR);
            }
        });
        mVerifingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionStatus.WAIT_FOR_VERIFY_ARR);
            }
        });
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    return;
                }
                // AGREED_VERIFY_COMPLETE_ARR pairs with the badge that onGetMissionRedNum fills
                // from the complete count.
                MyMissionActivity.launch(getActivity(), MyMissionStatus.AGREED_VERIFY_COMPLETE_ARR);
            }
        });
        mRefuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionStatus.REFUSED_ARR);
            }
        });
        mRecheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    return;
                }
                MyMissionActivity.launch(getActivity(), MyMissionStatus.RECHECK_ARR);
            }
        });
        mComplainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    return;
                }
                // The complaint button opens REPORT_ARR, and its badge is fed by the complaint
                // count.
                MyMissionActivity.launch(getActivity(), MyMissionStatus.REPORT_ARR);
            }
        });
        mUserBalanceTV = (TextView) rootView.findViewById(R.id.user_balance_text);
        mPublishBalanceTV = (TextView) rootView.findViewById(R.id.publish_balance_text);
        mToMyMissionBtn = (LinearLayout) rootView.findViewById(R.id.to_my_mission_btn);
        mToMyMissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测登录状态
                if (User.getInstance(getActivity()).isLogin()) {
                    MyMissionActivity.launch(getActivity(), MyMissionStatus.WAIT_FOR_COMMIT_ARR);
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        mMsgCenterBtn = (ImageView) rootView.findViewById(R.id.msg_center_btn);
        mMsgCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测登录状态
                if (User.getInstance(getActivity()).isLogin()) {
                    MessageMenuActivity.start(getActivity());
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        // 获取头像控件
        mHeadImgView = (CircleImageView) rootView.findViewById(R.id.head_img);
        mUserBalanceLayout = (LinearLayout) rootView.findViewById(R.id.user_balance_layout);
        mPublishBalanceLayout = (LinearLayout) rootView.findViewById(R.id.publish_balance_layout);
        mUserBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mPublishBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens BalanceActivity, behind the same login check as the other money-related entries.
        mSecurityFundTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance(getActivity()).isLogin()) {
                    BalanceActivity.start(getActivity());
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        mMyMissionLayout = (RelativeLayout) rootView.findViewById(R.id.my_mission_layout);
        mMyMissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测登录状态
                if (User.getInstance(getActivity()).isLogin()) {
                    MyMissionActivity.launch(getActivity(), MyMissionStatus.WAIT_FOR_COMMIT_ARR);
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        mInviteLayout = (LinearLayout) rootView.findViewById(R.id.invite_btn);
        // No login check: HomeActivity is started on tab 3 even for a logged-out user.
        mInviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到推广Fragment
                HomeActivity.startWithTab(getActivity(), 3);
            }
        });
        mRankLayout = (LinearLayout) rootView.findViewById(R.id.rank_btn);
        mRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测登录状态
                if (!User.getInstance(getContext()).isLogin()) {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    return;
                }
                // Runs only after the login check above has passed.
                RankActivity.launch(getActivity(), 1);
            }
        });
        mNicknameText = (TextView) rootView.findViewById(R.id.nickname_text);
        mNicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance(getActivity()).isLogin()) {
                    // Personal info needs login; a guest tapping the name (which then shows the
                    // login prompt) is sent to LoginActivity.
                    PersonalInfoActivity.start(getActivity());
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        // 获取会员中心布局控件
        mMemberCenterBtn = (LinearLayout) rootView.findViewById(R.id.member_center_btn);
        mMemberCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到会员中心界面
                MemberCenterActivity.start(getActivity());
            }
        });
        // 获取帮助布局控件
        mHelpBtn = (LinearLayout) rootView.findViewById(R.id.help_btn);
        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入使用帮助界面
                HelpActivity.start(getActivity());
            }
        });
        // 获取发布管理布局控件
        mPublishManageBtn = (LinearLayout) rootView.findViewById(R.id.publish_manage_btn);
        mPublishManageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测登录状态
                if (User.getInstance(getActivity()).isLogin()) {
                    MissionManageActivity.start(getActivity(), MissionStatus.ON_LINE);
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        mBlackListLayout = rootView.findViewById(R.id.black_list_layout);
        mBlackListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测登录状态
                if (User.getInstance(getActivity()).isLogin()) {
                    // Opens the blacklist with the fixed argument 0 for a logged-in user.
                    BlackListActivity.start(getActivity(), 0);
                } else {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });
        mSettingLayout = (LinearLayout) rootView.findViewById(R.id.setting_btn);
        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open with no login check.
                SettingActivity.start(getActivity());
            }
        });
        mUserIDText = rootView.findViewById(R.id.user_id);
        // Built only after every widget and listener is bound. This fragment is passed in as the
        // view, so the presenter can report back through the IMineView methods below.
        mPresenter = new MinePresenter(this);



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取用户登录信息
        if (User.getInstance(getContext()).isLogin()) {
            // Logged-in path. It first paints cached User data so the page is filled at once, then
            // requests fresh data, and the on-callbacks below repaint with the answers.
            mUserIDText.setVisibility(View.VISIBLE);
            // 用户已经登录
            if (!StringUtils.isEmpty(User.getInstance(getContext()).getNickname())) {
                // 设置用户名
                mNicknameText.setText(User.getInstance(getContext()).getNickname());
            } else if (!StringUtils.isEmpty(User.getInstance(getContext()).getWxNickName())) {
                mNicknameText.setText(User.getInstance(getContext()).getWxNickName());
            } else {
                // 设置用户名
                mNicknameText.setText(User.getInstance(getContext()).getPhone());
            }
            // 设置余额
            BigDecimal balance1 = new BigDecimal(User.getInstance(getActivity()).getUserBalance());
            // setScale(2, ROUND_HALF_UP) fixes two decimals and keeps trailing zeros. For example,
            // 3 shows as "3.00" and 12.349 rounds up to "12.35".
            balance1 = balance1.setScale(2, BigDecimal.ROUND_HALF_UP);
            String userBalanceText = balance1.toString();
            mUserBalanceTV.setText("" + userBalanceText);
            // Publish balance goes through the same two-decimal rounding as the user balance.
            BigDecimal balance2 = new BigDecimal(User.getInstance(getActivity()).getTaskBalance());
            balance2 = balance2.setScale(2, BigDecimal.ROUND_HALF_UP);
            String taskBalanceText = balance2.toString();
            mPublishBalanceTV.setText("" + taskBalanceText);
            // 设置头像
            mUserIDText.setText("ID:" + User.getInstance(getContext()).getId());
            // Here the stored avatar is passed through AliyunOSSUtils.getUrlByPublicUrl, whereas
            // onGetUserInfo loads it as is. Either way, a failed load shows default_head_img.
            Glide.with(getActivity()).load(AliyunOSSUtils.getInstance(getActivity())
                    .getUrlByPublicUrl(User.getInstance(getActivity()).getAvator()))
                    .error(R.drawable.default_head_img)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mHeadImgView);
            // 获取用户信息
            mPresenter.getUserInfo();
            // 获取会员状态
            mPresenter.getUserMemberInfo();
            // 获取各个类型任务的数量
            mPresenter.getMissionRedNum();
        } else {
            // 用户没有登录
            mNicknameText.setText("登录/注册");
            // Logged-out reset: hides the id, member badge and security badge, zeroes balances and
            // money tips, and clears the badges. Nothing from a logged-in state stays on screen
            // after logout.
            mUserIDText.setVisibility(View.GONE);
            mMemberTip.setVisibility(View.GONE);
            mSecurityFundTip.setVisibility(View.GONE);
            mUserBalanceTV.setText("0.00");
            mPublishBalanceTV.setText("0.00");
            mTodayArriveMoneyTip.setText("今日到账：0.00");
            mWaitVerifyMoneyTip.setText("待审核金额：0.00");
            // Called directly, since no count request is made while logged out.
            onClearMissionRedNum();
            // Replaces any user avatar still in the view with the bundled default, using the same
            // circle crop.
            Glide.with(getActivity()).load(R.drawable.default_head_img).error(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImgView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showErrTip(String errTip) {
        // IMineView callback for error text, also reused by onGetCashoutConfig; shows it as a
        // short Toast.
        Toast.makeText(getActivity(), errTip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetMissionRedNum(GettedMissionRedNumResult missionRedNumInfo) {
        // All six counts follow one rule. Zero or less hides the badge, 1 to 9 shows the number,
        // and more than 9 shows "9+". For example, receive 4 shows "4" on the wait-commit badge,
        // complaint 15 shows "9+", and recheck 0 hides its badge. The badges are reused across
        // calls, so the GONE branches clear badges left over from an earlier call.
        if (missionRedNumInfo.receive > 0) {
            // 显示领取任务的红点提示
            mWaitCommitRedPointTV.setVisibility(View.VISIBLE);
            if (missionRedNumInfo.receive > 9) {
                mWaitCommitRedPointTV.setText("9+");
            } else {
                mWaitCommitRedPointTV.setText(missionRedNumInfo.receive + "");
            }
        } else {
            mWaitCommitRedPointTV.setVisibility(View.GONE);
        }
        if (missionRedNumInfo.waitVerify > 0) {
            // 显示待审核的红点提示
            mVerifingRedPointTV.setVisibility(View.VISIBLE);
            if (missionRedNumInfo.waitVerify > 9) {
                mVerifingRedPointTV.setText("9+");
            } else {
                mVerifingRedPointTV.setText(missionRedNumInfo.waitVerify + "");
            }
        } else {
            mVerifingRedPointTV.setVisibility(View.GONE);
        }
        // complete feeds the agree button's badge.
        if (missionRedNumInfo.complete > 0) {
            // 显示审核通过的红点提示
            mAgreedRedPointTV.setVisibility(View.VISIBLE);
            if (missionRedNumInfo.complete > 9) {
                mAgreedRedPointTV.setText("9+");
            } else {
                mAgreedRedPointTV.setText(missionRedNumInfo.complete + "");
            }
        } else {
            mAgreedRedPointTV.setVisibility(View.GONE);
        }
        // refuse feeds the refuse button's badge.
        if (missionRedNumInfo.refuse > 0) {
            // 显示审核拒绝的红点提示
            mRefusedRedPointTV.setVisibility(View.VISIBLE);
            if (missionRedNumInfo.refuse > 9) {
                mRefusedRedPointTV.setText("9+");
            } else {
                mRefusedRedPointTV.setText(missionRedNumInfo.refuse + "");
            }
        } else {
            mRefusedRedPointTV.setVisibility(View.GONE);
        }

        // recheck feeds the recheck button's badge.
        if (missionRedNumInfo.recheck > 0) {
            // 显示复审的红点提示
            mRecheckRedPointTV.setVisibility(View.VISIBLE);
            if (missionRedNumInfo.recheck > 9) {
                mRecheckRedPointTV.setText("9+");
            } else {
                mRecheckRedPointTV.setText(missionRedNumInfo.recheck + "");
            }
        } else {
            mRecheckRedPointTV.setVisibility(View.GONE);
        }

        if (missionRedNumInfo.complaint > 0) {
            // 显示投诉中的红点提示
            mComplaintRedPointTV.setVisibility(View.VISIBLE);
            if (missionRedNumInfo.complaint > 9) {
                mComplaintRedPointTV.setText("9+");
            } else {
                mComplaintRedPointTV.setText(missionRedNumInfo.complaint + "");
            }
        } else {
            mComplaintRedPointTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClearMissionRedNum() {
        // Hides all six badges but leaves their text. The next onGetMissionRedNum sets both text
        // and visibility again.
        mWaitCommitRedPointTV.setVisibility(View.GONE);
        mVerifingRedPointTV.setVisibility(View.GONE);
        mAgreedRedPointTV.setVisibility(View.GONE);
        mRefusedRedPointTV.setVisibility(View.GONE);
        mRecheckRedPointTV.setVisibility(View.GONE);
        mComplaintRedPointTV.setVisibility(View.GONE);
    }

    @Override
    public void onGetCashoutConfig(CashoutConfigBean cashoutConfigBean, int accountType) {
        // Three outcomes. A null bean shows a generic retry toast. A nonzero code shows the bean's
        // own msg. Code 0 stores the config and opens the cash-out screen.
        if (cashoutConfigBean == null) {
            showErrTip("获取提现配置失败，请重试");
        } else {
            if (cashoutConfigBean.code != 0) {
                showErrTip(cashoutConfigBean.msg);
            } else {
                // The config goes into CashoutConfig, using the application context, before the
                // launch below. An accountType of 0 opens the publish-balance flow and 1 the
                // user-balance flow; any other value stores the config but opens nothing.
                CashoutConfig.getInstance(getActivity().getApplicationContext()).init(cashoutConfigBean);
                // 进入提现界面
                if (accountType == 0) {
                    // 发单余额
                    CashoutStyleChooseActivity.launch(getActivity(), 0);
                } else if (accountType == 1) {
                    // 用户余额
                    CashoutStyleChooseActivity.launch(getActivity(), 1);
                }
            }
        }
    }

    @Override
    public void onGetUserMemberInfo(UserMemberInfo userMemberInfo) {
        // Only a non-null answer with code 0 updates the badge text, its visibility and User. In
        // any other case the badge is just restyled as not opened, while its visibility and the
        // stored member flag stay as they were.
        if (userMemberInfo != null && userMemberInfo.code == 0) {
            // An empty memName falls back to the not-opened text. A non-empty name is shown, but
            // the branch below replaces it with that same not-opened text whenever status is not
            // 1.
            if (StringUtils.isEmpty(userMemberInfo.memName)) {
                mMemberTip.setText("未开通");
            } else {
                mMemberTip.setText(userMemberInfo.memName);
            }
            // status 1 is the only value treated as active. It gives white text on member_open_bg
            // and saves serviceCharge, taskDiscount, withdraw and isMember 1 into User. Any other
            // status saves isMember 0 and uses the grey style, white at alpha 0x80.
            if (userMemberInfo.status == 1) {
                mMemberTip.setBackgroundResource(R.drawable.member_open_bg);
                mMemberTip.setTextColor(Color.parseColor("#FFFFFF"));
                User.getInstance(getActivity())
                        .setServiceCharge(userMemberInfo.serviceCharge)
                        .setTaskDiscount(userMemberInfo.taskDiscount)
                        .setWithDraw(userMemberInfo.withdraw)
                        .setIsMember(1);
            } else {
                mMemberTip.setBackgroundResource(R.drawable.tip_bg_not_opened);
                mMemberTip.setTextColor(Color.parseColor("#80FFFFFF"));
                mMemberTip.setText("未开通");
                User.getInstance(getActivity()).setIsMember(0);
            }
            // The badge hidden by the logged-out path of onResume becomes visible again only here.
            mMemberTip.setVisibility(View.VISIBLE);
        } else {
            mMemberTip.setBackgroundResource(R.drawable.tip_bg_not_opened);
            mMemberTip.setTextColor(Color.parseColor("#80FFFFFF"));
            mMemberTip.setText("未开通");
        }

    }

    @Override
    public void onGetUserInfo(UserInfoBean userInfoBean) {
        // Every field is written into User first, with the balances cast to float on the way in.
        // The balance texts further down are read back from User, so they show these stored
        // values.
        User.getInstance(getActivity().getApplicationContext())
                .setAvator(userInfoBean.avatar)
                .setNickname(userInfoBean.nickName)
                .setId(userInfoBean.id)
                .setTaskBalance((float) userInfoBean.taskBalance)
                .setUserBalance((float) userInfoBean.userBalance)
                .setTodayBalance((float) userInfoBean.todayBalance)
                .setAuditBalance((float) userInfoBean.auditBalance)
                .setIsMemOrMaster(userInfoBean.member)
                .setRefreshNum(userInfoBean.taskRefreshNum)
                .setServiceCharge(userInfoBean.serviceCharge)
                .setSecurityFund(userInfoBean.securityFund)
        ;
        // 设置今日到账和待审核金额
        BigDecimal todayArriveTip = new BigDecimal(userInfoBean.todayBalance);
        // Today's and pending amounts are rounded straight from the bean, not read back from User,
        // with the same two-decimal HALF_UP rule; for example, 0.5 shows as "0.50".
        todayArriveTip = todayArriveTip.setScale(2, BigDecimal.ROUND_HALF_UP);
        String todayArriveTipText = todayArriveTip.toString();
        mTodayArriveMoneyTip.setText("今日到账：" + todayArriveTipText);

        BigDecimal waitVerifyText = new BigDecimal(userInfoBean.auditBalance);
        waitVerifyText = waitVerifyText.setScale(2, BigDecimal.ROUND_HALF_UP);
        String waitVerifyTextText = waitVerifyText.toString();
        mWaitVerifyMoneyTip.setText("待审核金额：" + waitVerifyTextText);

        mUserIDText.setVisibility(View.VISIBLE);
        mUserIDText.setText("ID:" + User.getInstance(getContext()).getId());
        // The name fallback matches onResume except for its last step, which uses the id instead
        // of the phone number.
        if (!StringUtils.isEmpty(User.getInstance(getContext()).getNickname())) {
            // 设置用户名
            mNicknameText.setText(User.getInstance(getContext()).getNickname());
        } else if (!StringUtils.isEmpty(User.getInstance(getContext()).getWxNickName())) {
            mNicknameText.setText(User.getInstance(getContext()).getWxNickName());
        } else {
            // 设置用户名
            mNicknameText.setText("" + User.getInstance(getContext()).getId());
        }
        // securityFund 1 picks the white-on-security_fund_tip_bg style with the coloured icon; any
        // other value picks the grey style and icon. setBounds with the drawable's minimum size is
        // needed because setCompoundDrawables draws with whatever bounds are already set, unlike
        // the WithIntrinsicBounds variant.
        if (userInfoBean.securityFund == 1) {
            mSecurityFundTip.setBackgroundResource(R.drawable.security_fund_tip_bg);
            mSecurityFundTip.setTextColor(Color.parseColor("#FFFFFF"));
            Drawable securityIcon = getResources().getDrawable(R.drawable.security_fund_icon);
            securityIcon.setBounds(0, 0, securityIcon.getMinimumWidth(), securityIcon.getMinimumHeight());
            mSecurityFundTip.setCompoundDrawables(securityIcon, null, null, null);
        } else {
            mSecurityFundTip.setBackgroundResource(R.drawable.tip_bg_not_opened);
            mSecurityFundTip.setTextColor(Color.parseColor("#80FFFFFF"));
            Drawable securityIcon = getResources().getDrawable(R.drawable.security_fund_icon_gray);
            securityIcon.setBounds(0, 0, securityIcon.getMinimumWidth(), securityIcon.getMinimumHeight());
            mSecurityFundTip.setCompoundDrawables(securityIcon, null, null, null);
        }
        // 设置余额
        BigDecimal balance1 = new BigDecimal(User.getInstance(getActivity()).getUserBalance());
        // Same two-decimal HALF_UP rounding as onResume, now applied to the freshly stored
        // balances.
        balance1 = balance1.setScale(2, BigDecimal.ROUND_HALF_UP);
        String userBalanceText = balance1.toString();
        mUserBalanceTV.setText(""+ userBalanceText);
        BigDecimal balance2 = new BigDecimal(User.getInstance(getActivity()).getTaskBalance());
        balance2 = balance2.setScale(2, BigDecimal.ROUND_HALF_UP);
        String taskBalanceText = balance2.toString();
        mPublishBalanceTV.setText("" + taskBalanceText);
        // 设置头像
        mUserIDText.setText("ID:" + User.getInstance(getContext()).getId());
        // Loads the stored avatar value directly, without the AliyunOSSUtils conversion that
        // onResume applies.
        Glide.with(getActivity()).load(User.getInstance(getActivity()).getAvator()).error(R.drawable.default_head_img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImgView);
        // The security badge, hidden while logged out, becomes visible again only here.
        mSecurityFundTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the fragment's destruction to the presenter after the framework's own teardown.
        mPresenter.onDestroy();
    }

}
