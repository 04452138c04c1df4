/*
 * Drives the invite screen: onCreateView binds the layout's views, wires their click handlers and
 * starts InvitePresenter, which answers through the InviteView methods showSlaveNum,
 * showParentInfo, showRecommendUsers and hideLoading. Most actions first check UserPrefs login
 * state and otherwise start LoginActivity with request code 11, whose outcome onActivityResult
 * handles. Friend figures are cached in accountInfo and the chosen level in selectedType, so tab
 * clicks and fresh results render the same level without a new request. Share buttons build an
 * invite link from the stored invite code and hand it to ShareHelper or a share activity.
 */
package com.solberel.invite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.application.CapyApplication;
import com.solberel.common.LoadingFragment;
import com.solberel.common.member.UserPrefs;
import com.solberel.home.ResultCallback;
import com.solberel.login.LoginActivity;
import com.solberel.rank.RankActivity;
import com.solberel.share.PicShareActivity;
import com.solberel.share.ShareDialogActivity;
import com.solberel.share.ShareHelper;
import com.solberel.spread.friend.FriendLevel;
import com.solberel.spread.friend.FriendListActivity;
import com.solberel.supermaster.SuperMasterActivity;
import com.solberel.util.BitmapUtils;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tencent.tauth.UiError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the InviteView its presenter reports to and as the ShareHelper listener for QQ shares,
 * whose callbacks at the end of the class are all empty.
 */
public class InviteFragment extends LoadingFragment implements ResultCallback, InviteView,
        ShareHelper.ShareListener {

    /**
     * Made visible only by showParentInfo, after a successful result with a nonzero parentId.
     */
    private TextView withdrawButton = null;
    private TextView inviteTab = null;
    private TextView teamTab = null;
    private LinearLayout inviteContent = null;
    private LinearLayout teamContent = null;
    private TextView inviteCodeText = null;
    private TextView rankButton = null;
    private TextView copyButton = null;
    private ImageView shareButton = null;
    private TextView superMasterButton = null;

    /**
     * Created in onCreateView and unsubscribed in onDestroy; onActivityResult also calls it after
     * a successful login.
     */
    private InvitePresenter presenter = null;

    private LinearLayout wechatShare = null;
    private LinearLayout wechatMomentsShare = null;
    private LinearLayout qqShare = null;
    private LinearLayout posterShare = null;
    private LinearLayout moreShare = null;

    private TextView todayCountText = null;
    private TextView todayInviteText = null;
    private TextView todayAmountText = null;
    private TextView totalAmountText = null;

    private TextView dayTab = null;
    private TextView totalTab = null;

    private RelativeLayout friendListLayout = null;

    /**
     * Last successful friend-count result; while it is null the level tabs show zeros instead of
     * figures.
     */
    private SlaveNumResult accountInfo = null;
    /**
     * Set only by showParentInfo for code 0 and a nonzero parentId; read by the withdraw click
     * handler and passed to ParentInfoDialog.
     */
    private ParentInfo teamInfo = null;

    private MarqueeView noticeView = null;
    private LinearLayout noticeContainer = null;

    private ImageView dayIcon = null;
    private ImageView totalIcon = null;

    /**
     * Level chosen by the two level tabs; it decides which half of accountInfo is rendered and
     * which level FriendListActivity opens with.
     */
    private int selectedType = FriendLevel.LEVEL_ONE;

    public static InviteFragment newInstance() {
        return new InviteFragment();
    }

    @Override
    public void hideLoading() {
        // The presenter calls this when notices fail or come back empty, so here it hides the
        // notice strip.
        noticeContainer.setVisibility(View.GONE);
    }

    public void copyToClipboard(String str) {
        // Needs the fragment to be attached, since the clipboard service is taken from
        // getActivity().
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("复制内容", str);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void showRecommendUsers(RecommendUserResult result) {
        // The presenter calls this only with code 0 and a non-null, non-empty recommendList.
        noticeContainer.setVisibility(View.VISIBLE);
        List<String> notices = new ArrayList<>();
        // Entries whose msgInfo is null or empty are skipped, so the marquee may hold fewer
        // notices than the list has entries.
        for (int i = 0; i < result.recommendList.size(); i++) {
            if (!TextUtils.isEmpty(result.recommendList.get(i).msgInfo)) {
                notices.add(result.recommendList.get(i).msgInfo);
            }
        }
        noticeView.setNotices(notices);
        noticeView.startWithList(notices);
    }

    public void requestWithdraw() {
        // The dialog gets this fragment and the cached teamInfo, which holds data only after
        // showParentInfo has stored a result.
        ParentInfoDialog dialog = new ParentInfoDialog(getActivity(), this);
        dialog.showUserInfo(teamInfo);
    }

    @Override
    public void showParentInfo(ParentInfo result) {
        // A null result from the presenter's error path, a nonzero code, or a parentId of 0 leave
        // teamInfo and the button as they were.
        if (result != null && result.code == 0) {
            if (result.parentId != 0) {
                teamInfo = result;
                withdrawButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code every LoginActivity launch in this fragment uses; other codes
        // fall through untouched.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_CANCELED) {
                showToast("您已取消登录");
            } else if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields -1, which takes the failure branch like any value other
                // than 1.
                int result = data.getIntExtra("login_result", -1);
                if (result == 1) {
                    showToast("登录成功");
                    // Repeats the logged-in branch of onCreateView so the code label, copy button
                    // and figures update without rebuilding the view.
                    inviteCodeText.setText(UserPrefs.getInstance(getActivity()).getInviteCode());
                    copyButton.setVisibility(View.VISIBLE);
                    presenter.loadAccountInfo();
                } else {
                    showToast("登录失败");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);

        wechatShare = (LinearLayout)view.findViewById(R.id.fragment_invite_wechat_share);
        wechatMomentsShare = (LinearLayout)view.findViewById(R.id.fragment_invite_wechat_moments_share);
        qqShare = (LinearLayout)view.findViewById(R.id.fragment_invite_qq_share);
        posterShare = (LinearLayout)view.findViewById(R.id.fragment_invite_poster_share);
        moreShare = (LinearLayout)view.findViewById(R.id.fragment_invite_more_share);

        friendListLayout = (RelativeLayout)view.findViewById(R.id.fragment_invite_friend_list_layout);
        // Opens the friend list for whichever level tab is selected at click time.
        friendListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendListActivity.start(getActivity(), selectedType);
            }
        });
        noticeView = (MarqueeView)view.findViewById(R.id.fragment_invite_notice_content);
        noticeContainer = (LinearLayout)view.findViewById(R.id.fragment_invite_notice_container);
        dayIcon = (ImageView)view.findViewById(R.id.fragment_invite_day_icon);
        totalIcon = (ImageView)view.findViewById(R.id.fragment_invite_total_icon);
        dayTab = (TextView)view.findViewById(R.id.fragment_invite_day_tab);
        totalTab = (TextView)view.findViewById(R.id.fragment_invite_total_tab);
        // Each level tab swaps the selected and unselected backgrounds and text colours, then
        // re-renders the four figures from the cached accountInfo.
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = FriendLevel.LEVEL_ONE;
                dayTab.setBackgroundResource(R.drawable.font_friend_list_selected_shap);
                totalTab.setBackgroundResource(R.drawable.font_invite_friends_list_shap);
                dayTab.setTextColor(Color.parseColor("#df9663"));
                totalTab.setTextColor(Color.parseColor("#FFF4EB"));
                // With no successful result yet, all four figures fall back to 0.
                if (accountInfo == null) {
                    todayCountText.setText("0");
                    todayInviteText.setText("0");
                    todayAmountText.setText("0");
                    totalAmountText.setText("0");
                } else {
                    todayCountText.setText(accountInfo.slaveOne.slaveNum + "");
                    todayInviteText.setText(accountInfo.slaveOne.slaveTotal + "");
                    // Amounts are rounded half-up to two places, e.g. 0.125 becomes 0.13 and 3.5
                    // becomes 3.50.
                    BigDecimal bigDecimalAmount = new BigDecimal(accountInfo.slaveOne.payNum);
                    todayAmountText.setText(bigDecimalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "");
                    BigDecimal bigDecimalTotalAmount = new BigDecimal(accountInfo.slaveOne.payTotal);
                    totalAmountText.setText(bigDecimalTotalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "");
                }
            }
        });
        totalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rendering as the level-one tab, but reading slaveTwo.
                selectedType = FriendLevel.LEVEL_TWO;
                dayTab.setBackgroundResource(R.drawable.font_invite_friends_list_shap);
                totalTab.setBackgroundResource(R.drawable.font_friend_list_selected_shap);
                dayTab.setTextColor(Color.parseColor("#FFF4EB"));
                totalTab.setTextColor(Color.parseColor("#df9663"));
                if (accountInfo == null) {
                    todayCountText.setText("0");
                    todayInviteText.setText("0");
                    todayAmountText.setText("0");
                    totalAmountText.setText("0");
                } else {
                    todayCountText.setText(accountInfo.slaveTwo.slaveNum + "");
                    todayInviteText.setText(accountInfo.slaveTwo.slaveTotal + "");
                    BigDecimal bigDecimalAmount = new BigDecimal(accountInfo.slaveTwo.payNum);
                    BigDecimal bigDecimalTotalAmount = new BigDecimal(accountInfo.slaveTwo.payTotal);
                    todayAmountText.setText(bigDecimalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "");
                    totalAmountText.setText(bigDecimalTotalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "");
                }
            }
        });
        // These are assigned after the tab listeners above are set, which works because those
        // listeners read the fields only when clicked, after onCreateView returns.
        todayCountText = (TextView)view.findViewById(R.id.fragment_invite_today_invite_num);
        todayInviteText = (TextView)view.findViewById(R.id.fragment_invite_today_invite);
        todayAmountText = (TextView)view.findViewById(R.id.fragment_invite_today_income);
        totalAmountText = (TextView)view.findViewById(R.id.fragment_invite_total_income);
        // The three link shares repeat one pattern: login check, thumbnail, invite link, title and
        // description, then a ShareHelper call.
        wechatShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
                    // The thumbnail is decoded from a drawable, then scaled with 128 and
                    // compressed; if either step throws, the last bitmap assigned is the one
                    // shared.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixing);
                    try {
                        bitmap = BitmapUtils.scale(bitmap, 128);
                        bitmap = BitmapUtils.compress(bitmap);
                    } catch (Exception e) {
                        // ignore
                    }

                    String inviteCode = UserPrefs.getInstance(getActivity()).getInviteCode();
                    // The stored invite code is appended as a query parameter, so the shared link
                    // carries the sharer's code.
                    String url = "http://www.invite-app.example/signup.html?inviteCode=" + inviteCode;
                    // The title starts with the stored nickname.
                    String title = UserPrefs.getInstance(getActivity()).getNickName() + "喊你一起赚钱啦";
                    String desc = "我正在任务宝做任务赚钱，邀请你也来参加，提现及时到账，靠谱！";
                    ShareHelper.shareWechatSession(getActivity(), "YOUR_WECHAT_APP_ID", url, title, desc, bitmap);
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }

            }
        });
        wechatMomentsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixing);
                    try {
                        bitmap = BitmapUtils.scale(bitmap, 128);
                        bitmap = BitmapUtils.compress(bitmap);
                    } catch (Exception e) {
                        // ignore
                    }

                    String inviteCode = UserPrefs.getInstance(getActivity()).getInviteCode();
                    String url = "http://www.invite-app.example/signup.html?inviteCode=" + inviteCode;
                    String title = UserPrefs.getInstance(getActivity()).getNickName() + "喊你一起赚钱啦";
                    String desc = "我正在任务宝做任务赚钱，邀请你也来参加，提现及时到账，靠谱！";
                    // Same payload as the chat share above; only the ShareHelper target differs.
                    ShareHelper.shareWechatTimeline(getActivity(), "YOUR_WECHAT_APP_ID", url, title, desc, bitmap);
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        qqShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixing);
                    try {
                        bitmap = BitmapUtils.scale(bitmap, 128);
                        bitmap = BitmapUtils.compress(bitmap);
                    } catch (Exception e) {
                        // ignore
                    }
                    String inviteCode = UserPrefs.getInstance(getActivity()).getInviteCode();
                    String url = "http://www.invite-app.example/signup.html?inviteCode=" + inviteCode;
                    String title = UserPrefs.getInstance(getActivity()).getNickName() + "喊你一起赚钱啦";
                    String desc = "我正在任务宝做任务赚钱，邀请你也来参加，提现及时到账，靠谱！";
                    // Only the QQ share passes a listener, this fragment, and its callbacks ignore
                    // the outcome.
                    ShareHelper.shareQq(getActivity(), "YOUR_QQ_APP_ID", url, title, desc, bitmap, InviteFragment.this);
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        posterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
                    String inviteCode = UserPrefs.getInstance(getActivity()).getInviteCode();
                    String url = "http://www.invite-app.example/signup.html?inviteCode=" + inviteCode;
                    // The poster screen receives only the invite link, with no thumbnail or text.
                    PicShareActivity.start(getActivity(), url);
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        moreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
                    // This and the share icon below both open ShareDialogActivity behind the same
                    // login check.
                    ShareDialogActivity.start(getActivity());
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        shareButton = (ImageView)view.findViewById(R.id.fragmet_invite_share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
                    ShareDialogActivity.start(getActivity());
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        withdrawButton = (TextView)view.findViewById(R.id.app_bar_withdraw);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login; logged-in users get the dialog only when the
                // cached teamInfo has a non-empty inviteCode, and otherwise the click does
                // nothing.
                if (!UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    LoginActivity.startForResult(getActivity(), 11);
                } else if (!TextUtils.isEmpty(teamInfo.inviteCode)) {
                    requestWithdraw();
                }
            }
        });
        superMasterButton = (TextView)view.findViewById(R.id.fragment_invite_super_master_button);
        superMasterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    SuperMasterActivity.start(getActivity());
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        inviteTab = (TextView)view.findViewById(R.id.fragment_invite_invite_tab);
        teamTab = (TextView)view.findViewById(R.id.fragment_invite_team_tab);
        inviteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite tab needs no login, unlike the team tab below.
                inviteContent.setVisibility(View.VISIBLE);
                teamContent.setVisibility(View.GONE);
                inviteTab.setTextColor(Color.parseColor("#ffffff"));
                teamTab.setTextColor(Color.parseColor("#FF8A8A"));
                inviteTab.setBackgroundResource(R.drawable.main_tab_shap);
                teamTab.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        });
        teamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team panel is shown only when logged in; otherwise the tabs keep their state
                // and login starts.
                if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    inviteContent.setVisibility(View.GONE);
                    teamContent.setVisibility(View.VISIBLE);
                    inviteTab.setTextColor(Color.parseColor("#FF8A8A"));
                    teamTab.setTextColor(Color.parseColor("#ffffff"));
                    inviteTab.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    teamTab.setBackgroundResource(R.drawable.main_tab_shap);
                } else {
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        rankButton = (TextView)view.findViewById(R.id.app_Invite_bar_invite_rank);
        rankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank screen opens without a login check.
                RankActivity.launch(getActivity(), 2);
            }
        });
        copyButton = (TextView)view.findViewById(R.id.app_Invite_bar_copy_button);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the label shows; the button is hidden while logged out, so the
                // login prompt is not offered for copying.
                String inviteCode = inviteCodeText.getText().toString();
                copyToClipboard(inviteCode);
                showToast("复制成功");
            }
        });
        inviteContent = (LinearLayout)view.findViewById(R.id.fragment_invite_invite_content);
        teamContent = (LinearLayout)view.findViewById(R.id.fragment_invite_team_content);
        inviteCodeText = (TextView)view.findViewById(R.id.fragment_my_invite_number_content);

        // When CapyApplication.restrictedChannels contains "all", the level tabs and their icons
        // are hidden, leaving the figures on level one.
        if (Arrays.asList(CapyApplication.restrictedChannels).contains("all")) {
            dayIcon.setVisibility(View.GONE);
            totalIcon.setVisibility(View.GONE);
            dayTab.setVisibility(View.GONE);
            totalTab.setVisibility(View.GONE);
        } else {
            dayIcon.setVisibility(View.VISIBLE);
            totalIcon.setVisibility(View.VISIBLE);
            dayTab.setVisibility(View.VISIBLE);
            totalTab.setVisibility(View.VISIBLE);
        }

        // Must exist before the load calls below and before onActivityResult calls
        // loadAccountInfo.
        presenter = new InvitePresenter(this, getActivity());
        if (UserPrefs.getInstance(getContext()).isLoggedIn()) {
            inviteCodeText.setText(UserPrefs.getInstance(getActivity()).getInviteCode());
            copyButton.setVisibility(View.VISIBLE);
            presenter.loadAccountInfo();
        } else {
            inviteCodeText.setText("请先登录");
            // Only when logged out does tapping the code label open login, and the handler
            // rechecks login state at click time.
            inviteCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                        LoginActivity.startForResult(getActivity(), 11);
                    }
                }
            });
            copyButton.setVisibility(View.GONE);
        }
        // Hiding the team panel makes the screen open on the invite content.
        teamContent.setVisibility(View.GONE);

        // Notices load whether or not the user is logged in; team info loads only for a logged-in
        // user.
        presenter.loadNotices();
        if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
            presenter.loadTeamInfo();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request so no callback reaches this fragment's views after
        // destruction.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only code 0 changes anything. The result is kept for tab switches and renders the level of
     * the selected tab; a null result from the error path leaves the previous
     * figures.
     */
    @Override
    public void showSlaveNum(SlaveNumResult result) {
        if (result != null) {
            if (result.code == 0) {
                accountInfo = result;
                // Any selectedType other than LEVEL_TWO renders slaveOne, matching the level-one
                // default.
                boolean levelTwo = selectedType == FriendLevel.LEVEL_TWO;
                todayCountText.setText((levelTwo ? result.slaveTwo.slaveNum : result.slaveOne.slaveNum) + "");
                todayInviteText.setText((levelTwo ? result.slaveTwo.slaveTotal : result.slaveOne.slaveTotal) + "");
                BigDecimal todayIncomeBigDecimal = new BigDecimal(levelTwo ? result.slaveTwo.payNum : result.slaveOne.payNum);
                todayAmountText.setText(todayIncomeBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "");
                BigDecimal totalIncomeBigDecimal = new BigDecimal(levelTwo ? result.slaveTwo.payTotal : result.slaveOne.payTotal);
                totalAmountText.setText(totalIncomeBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "");
            }
        }
    }

    /**
     * QQ share outcomes reported to these four callbacks are ignored.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int i) {

    }
}
