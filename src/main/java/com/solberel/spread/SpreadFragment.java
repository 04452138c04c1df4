/*
 * Drives an invite-and-share screen: it inflates the layout, wires click handlers, and hands
 * network work to a SpreadPresenter, which reports back through onGetBanners, onGetBannersErr,
 * onGetMasterInfo and onGetApprenticeLevelOneInfoResult. Most actions check
 * User.getInstance(...).isLogin() at tap time and, when logged out, launch the login screen for
 * result with REQUEST_CODE_LOGIN; onActivityResult then refreshes the invite code and friend
 * figures on success. The state shared between the handlers and the callbacks is the view fields,
 * the presenter and the last successful apprentice result, which the two level buttons reread on
 * each tap.
 */
package com.solberel.spread;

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
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseFragment;
import com.solberel.common.user.User;
import com.solberel.home.IHomePage;
import com.solberel.login.LoginActivity;
import com.solberel.rank.RankActivity;
import com.solberel.share.PicShareActivity;
import com.solberel.share.ShareDialogActivity;
import com.solberel.share.ShareUtil;
import com.solberel.supermaster.SuperMasterActivity;
import com.solberel.util.BitmapUtils;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tencent.tauth.UiError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for QQ share results; the four listener methods
 * at the end are empty, so share outcomes cause no UI change.
 */
public class SpreadFragment extends BaseFragment implements IHomePage, ISpreadView, ShareUtil.QQUIListener
{
    /**
     * Request code passed to every login launch here and matched in onActivityResult; any other
     * request code reaching this fragment is ignored there.
     */
    private final static int REQUEST_CODE_LOGIN = 11;

    private TextView mCommitInviteCodeBtn = null;
    private TextView mRewardIntruBtn = null;
    private TextView mMyFriendBtn = null;
    private LinearLayout mRewardIntruPanel = null;
    private LinearLayout mMyFriendsPanel = null;
    private TextView mInviteCodeTV = null;
    private TextView mShareRankBtn = null;
    private TextView mCopyBtn = null;
    private ImageView mTopInviteBtn = null;
    private TextView mSuperMasterApplyBtn = null;
    /**
     * Created in onCreateView; the click handlers and onDestroy call it, so they depend on that
     * method having run first.
     */
    private SpreadPresenter mPresenter = null;

    private LinearLayout mShareWXSessionBtn = null;
    private LinearLayout mShareFriendBtn = null;
    private LinearLayout mShareQQSessionBtn = null;
    private LinearLayout mShareQRCodeBtn = null;
    private LinearLayout mShareMoreBtn = null;

    private TextView mFriendNumTodayLevelOneTV = null;
    private TextView mFriendNumTotalLevelOneTV = null;
    private TextView mFriendAwardTodayLevelOneTV = null;
    private TextView mFriendAwardTotalLevelOneTV = null;

    private TextView mApprenticeOneBtn = null;
    private TextView mApprenticeTwoBtn = null;
    /**
     * Last result accepted by onGetApprenticeLevelOneInfoResult, holding figures for both levels;
     * it stays null until a successful fetch, and until then the level buttons show zeros.
     */
    private ApprenticeLevelOneInfo mApprenticeLevelOneInfo = null;

    private MarqueeView mNoticesView = null;
    private LinearLayout mNoticesContainer = null;

    public SpreadFragment()
    {
    }


    /**
     * Plain factory with no arguments; nothing is put in a Bundle.
     */
    public static SpreadFragment newInstance()
    {
        SpreadFragment fragment = new SpreadFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container, as a fragment's view must be; the host
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_spread, container, false);

        mShareWXSessionBtn = (LinearLayout)view.findViewById(R.id.share_btn_wx_session);
        mShareFriendBtn = (LinearLayout)view.findViewById(R.id.share_btn_wx_friend);
        mShareQQSessionBtn = (LinearLayout)view.findViewById(R.id.share_btn_qq);
        mShareQRCodeBtn = (LinearLayout)view.findViewById(R.id.share_btn_qrcode);
        mShareMoreBtn = (LinearLayout)view.findViewById(R.id.share_btn_more);

        mNoticesView = (MarqueeView)view.findViewById(R.id.banner);
        mNoticesContainer = (LinearLayout)view.findViewById(R.id.notice_container);

        mApprenticeOneBtn = (TextView)view.findViewById(R.id.apprentice_level_one_btn);
        mApprenticeTwoBtn = (TextView)view.findViewById(R.id.apprentice_level_two_btn);
        // These listeners refer to the four figure text views that are looked up further down;
        // that works because a click can only arrive after onCreateView has returned and those
        // fields are set.
        mApprenticeOneBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mApprenticeOneBtn.setBackgroundResource(R.drawable.recommend_my_friend_level_selected_bg);
                mApprenticeTwoBtn.setBackgroundResource(R.drawable.recommend_my_friend_level_default_bg);

                mApprenticeOneBtn.setTextColor(Color.parseColor("#df9663"));
                mApprenticeTwoBtn.setTextColor(Color.parseColor("#FFF4EB"));

                // Without a fetched result the figures fall back to the text 0 rather than keeping
                // values from the other level on screen.
                if(mApprenticeLevelOneInfo == null)
                {
                    mFriendNumTodayLevelOneTV.setText("0");
                    mFriendNumTotalLevelOneTV.setText("0");

                    mFriendAwardTodayLevelOneTV.setText("0");
                    mFriendAwardTotalLevelOneTV.setText("0");
                }
                else
                {
                    mFriendNumTodayLevelOneTV.setText("" + mApprenticeLevelOneInfo.slaveOne.slaveNum);
                    mFriendNumTotalLevelOneTV.setText("" + mApprenticeLevelOneInfo.slaveOne.slaveTotal);

                    // Amounts are rounded to two places, half up, so 3.456 shows as 3.46 and 2
                    // shows as 2.00.
                    BigDecimal payNumOne = new BigDecimal(mApprenticeLevelOneInfo.slaveOne.payNum);
                    mFriendAwardTodayLevelOneTV.setText("" + payNumOne.setScale(2, BigDecimal
                            .ROUND_HALF_UP).toString());

                    BigDecimal payTotalOne = new BigDecimal(mApprenticeLevelOneInfo.slaveOne.payTotal);
                    mFriendAwardTotalLevelOneTV.setText("" + payTotalOne.setScale(2, BigDecimal
                            .ROUND_HALF_UP).toString());
                }
            }
        });

        // Mirrors the level-one handler but swaps the highlight and fills the same four text views
        // with the slaveTwo figures, so the panel shows one level at a time.
        mApprenticeTwoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mApprenticeOneBtn.setBackgroundResource(R.drawable.recommend_my_friend_level_default_bg);
                mApprenticeTwoBtn.setBackgroundResource(R.drawable.recommend_my_friend_level_selected_bg);

                mApprenticeOneBtn.setTextColor(Color.parseColor("#FFF4EB"));
                mApprenticeTwoBtn.setTextColor(Color.parseColor("#df9663"));

                if(mApprenticeLevelOneInfo == null)
                {
                    mFriendNumTodayLevelOneTV.setText("0");
                    mFriendNumTotalLevelOneTV.setText("0");

                    mFriendAwardTodayLevelOneTV.setText("0");
                    mFriendAwardTotalLevelOneTV.setText("0");
                }
                else
                {
                    mFriendNumTodayLevelOneTV.setText("" + mApprenticeLevelOneInfo.slaveTwo.slaveNum);
                    mFriendNumTotalLevelOneTV.setText("" + mApprenticeLevelOneInfo.slaveTwo.slaveTotal);

                    BigDecimal payNumTwo = new BigDecimal(mApprenticeLevelOneInfo.slaveTwo.payNum);
                    BigDecimal payTotalTwo = new BigDecimal(mApprenticeLevelOneInfo.slaveTwo.payTotal);
                    mFriendAwardTodayLevelOneTV.setText("" + payNumTwo.setScale(2, BigDecimal
                            .ROUND_HALF_UP).toString());
                    mFriendAwardTotalLevelOneTV.setText("" + payTotalTwo.setScale(2, BigDecimal
                            .ROUND_HALF_UP).toString());
                }
            }
        });

        // Looked up after the level listeners above were attached; see the note on those listeners
        // for why the order holds.
        mFriendNumTodayLevelOneTV = (TextView)view.findViewById(R.id.friend_today_level_one);
        mFriendNumTotalLevelOneTV = (TextView)view.findViewById(R.id.friend_total_level_one);

        mFriendAwardTodayLevelOneTV = (TextView)view.findViewById(R.id.friend_today_reward_level_one);
        mFriendAwardTotalLevelOneTV = (TextView)view.findViewById(R.id.friend_total_reward_level_one);

        mShareWXSessionBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Login is checked on each tap rather than once, so a login finished in between is
                // honored without rebuilding the view.
                if(User.getInstance(getContext()).isLogin())
                {
                    // The thumbnail is rebuilt from the app logo on every tap.
                    Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    Bitmap resizedBitmap = shareBitmap;
                    try
                    {
                        // Scaled with argument 128, then compressed; if either step throws, the
                        // share still goes ahead with whichever bitmap was produced last.
                        resizedBitmap = BitmapUtils.scale(shareBitmap, 128);
                        resizedBitmap = BitmapUtils.compress(resizedBitmap);
                    } catch (Exception e) {
                        // keep the last successfully processed bitmap
                    }

                    // The link carries this user's invite code as the inviteCode query parameter,
                    // and the title starts with the user's nickname.
                    String inviteCode = User.getInstance(getActivity()).getInviteCode();
                    ShareUtil.shareWebToSession(getActivity(),
                            "YOUR_WECHAT_APP_ID",
                            "www.invite-host.example/signup.html?inviteCode=" + inviteCode,
                            User.getInstance(getActivity()).getNickname() + "喊你一起赚钱啦",
                            "我正在企鹅互助做任务赚钱，邀请你也来参加，提现及时到账，靠谱！",
                            resizedBitmap);
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mShareFriendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(User.getInstance(getContext()).isLogin())
                {
                    Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    Bitmap resizedBitmap = shareBitmap;
                    try
                    {
                        resizedBitmap = BitmapUtils.scale(shareBitmap, 128);
                        resizedBitmap = BitmapUtils.compress(resizedBitmap);
                    } catch (Exception e)
                    {
                        // keep the last successfully processed bitmap
                    }

                    // Same flow as the session share above, but sent through shareWebToFriend.
                    String inviteCode = User.getInstance(getActivity()).getInviteCode();
                    ShareUtil.shareWebToFriend(getActivity(),
                            "YOUR_WECHAT_APP_ID",
                            "www.invite-host.example/signup.html?inviteCode=" + inviteCode,
                            User.getInstance(getActivity()).getNickname() + "喊你一起赚钱啦",
                            "我正在企鹅互助做任务赚钱，邀请你也来参加，提现及时到账，靠谱！",
                            resizedBitmap);
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mShareQQSessionBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(User.getInstance(getContext()).isLogin())
                {
                    Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    Bitmap resizedBitmap = shareBitmap;
                    try
                    {
                        resizedBitmap = BitmapUtils.scale(shareBitmap, 128);
                        resizedBitmap = BitmapUtils.compress(resizedBitmap);
                    } catch (Exception e)
                    {
                        // keep the last successfully processed bitmap
                    }

                    // Unlike the two shares above, this one passes the fragment as the result
                    // listener, whose callbacks at the end of the class do nothing.
                    ShareUtil.shareWebToQQSession(getActivity(), "YOUR_QQ_APP_ID",
                            "http://www.invite-host.example/signup.html?inviteCode=" + User.getInstance(getActivity()).getInviteCode(),
                            User.getInstance(getActivity()).getNickname() + "喊你一起赚钱啦",
                            "我正在企鹅互助做任务赚钱，邀请你也来参加，提现及时到账，靠谱！",
                            resizedBitmap, SpreadFragment.this);
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mShareQRCodeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(User.getInstance(getContext()).isLogin())
                {
                    // Hands the signup address with the invite code to PicShareActivity instead of
                    // sharing a web card.
                    PicShareActivity.start(getActivity(),  "http://www.invite-host.example/signup.html?inviteCode=" + User.getInstance
                            (getActivity()).getInviteCode());
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mShareMoreBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(User.getInstance(getContext()).isLogin())
                {
                    // This button and the top invite image both open the same share chooser, each
                    // behind the same login check.
                    ShareDialogActivity.start(getActivity());
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mTopInviteBtn = (ImageView)view.findViewById(R.id.invite_btn);
        mTopInviteBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(User.getInstance(getContext()).isLogin())
                {
                    ShareDialogActivity.start(getActivity());
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mCommitInviteCodeBtn = (TextView)view.findViewById(R.id.commit_invite_code_btn);
        mCommitInviteCodeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(User.getInstance(getActivity()).isLogin())
                {
                    // Asks the presenter for the master info; the reply in onGetMasterInfo decides
                    // which invite-code dialog opens.
                    mPresenter.getMasterInfo();
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mSuperMasterApplyBtn = (TextView)view.findViewById(R.id.apply_super_master_btn);
        mSuperMasterApplyBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(User.getInstance(getActivity()).isLogin())
                {
                    SuperMasterActivity.start(getActivity());
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mRewardIntruBtn = (TextView)view.findViewById(R.id.reward_intro_btn);
        mMyFriendBtn = (TextView)view.findViewById(R.id.my_friends_btn);

        // Switches to the reward description panel; this tab is not login-gated, unlike the
        // friends tab.
        mRewardIntruBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mRewardIntruPanel.setVisibility(View.VISIBLE);
                mMyFriendsPanel.setVisibility(View.GONE);

                mRewardIntruBtn.setTextColor(Color.parseColor("#ffffff"));
                mMyFriendBtn.setTextColor(Color.parseColor("#FF8A8A"));
                mRewardIntruBtn.setBackgroundResource(R.drawable.recommend_center_radio_item_bg);
                mMyFriendBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        });

        mMyFriendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The friends tab needs a login; when logged out the panels and tab colors stay as
                // they are and the login screen opens.
                if(User.getInstance(getActivity()).isLogin())
                {
                    mRewardIntruPanel.setVisibility(View.GONE);
                    mMyFriendsPanel.setVisibility(View.VISIBLE);

                    mRewardIntruBtn.setTextColor(Color.parseColor("#FF8A8A"));
                    mMyFriendBtn.setTextColor(Color.parseColor("#ffffff"));
                    mRewardIntruBtn.setBackgroundColor(getResources().getColor(android.R.color
                            .transparent));
                    mMyFriendBtn.setBackgroundResource(R.drawable.recommend_center_radio_item_bg);
                }
                else
                {
                    LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                }
            }
        });

        mShareRankBtn = (TextView)view.findViewById(R.id.share_rank_btn);
        mShareRankBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the ranking screen without a login check; the argument 2 is passed through
                // as is.
                RankActivity.launch(getActivity(), 2);
            }
        });

        mCopyBtn = (TextView)view.findViewById(R.id.copy_btn);
        mCopyBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copies whatever the code view shows; the button is visible only in the logged-in
                // branches here, so that text is the user's invite code.
                String inviteCode = mInviteCodeTV.getText().toString();
                setClipboard(inviteCode);
                showErrTip("复制成功");
            }
        });

        // Looked up late, but these views are only used from click handlers, which run after this
        // method returns.
        mRewardIntruPanel = (LinearLayout)view.findViewById(R.id.reward_desc_panel);
        mMyFriendsPanel = (LinearLayout)view.findViewById(R.id.my_friend_panel);
        mInviteCodeTV = (TextView)view.findViewById(R.id.invite_code);

        // The presenter gets both this view and the hosting activity and must exist before the
        // fetches below are started.
        mPresenter = new SpreadPresenter(this, getActivity());
        // Logged-in users see their code and the copy button and their level data is fetched;
        // others see a login prompt on the code view instead.
        if(User.getInstance(getContext()).isLogin())
        {
            mInviteCodeTV.setText(User.getInstance(getActivity()).getInviteCode());
            mCopyBtn.setVisibility(View.VISIBLE);
            mPresenter.getApprenticeLevelOneInfo();
        }
        else
        {
            mInviteCodeTV.setText("请先登录");
            // Tapping the prompt opens login only while still logged out; after a login the
            // listener stays attached but does nothing.
            mInviteCodeTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(!User.getInstance(getActivity()).isLogin())
                    {
                        LoginActivity.startForResult(getActivity(), REQUEST_CODE_LOGIN);
                    }
                }
            });

            mCopyBtn.setVisibility(View.GONE);
        }

        // Banners are fetched whether or not the user is logged in.
        mPresenter.getBanners();

        return view;
    }


    /**
     * Puts plain text on the system clipboard under a fixed label; it reads the service through
     * getActivity(), so the fragment must be attached when it is called.
     */
    public void setClipboard(String text)
    {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context
                .CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("复制内容", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }


    @Override
    public void onGetBannersErr()
    {
        // On a failed banner fetch the whole notice strip is hidden.
        mNoticesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onGetBanners(BannerResultBean result)
    {
        // The strip is shown even when every item is filtered out below, leaving an empty marquee.
        mNoticesContainer.setVisibility(View.VISIBLE);
        List<String> notices = new ArrayList<>();
        for(int i = 0; i < result.bannerItems.size(); i++)
        {
            // Items with a null or empty message are skipped, so three items with one blank
            // message give two notices.
            if(!TextUtils.isEmpty(result.bannerItems.get(i).msgInfo))
            {
                notices.add(result.bannerItems.get(i).msgInfo);
            }
        }
        mNoticesView.setNotices(notices);
        mNoticesView.startWithList(notices);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onGetMasterInfo(MasterInfoResult result)
    {
        // Only a non-null result with code 0 is used; a failed or missing reply is handled the
        // same way as one with no invite code.
        if(result != null && result.code == 0 )
        {
            // An empty inviteCode in the reply opens the input dialog; a filled one opens
            // InviteCodeAlreadyDialog with the whole result.
            if(TextUtils.isEmpty(result.inviteCode))
            {
                InviteCodeInputDialog dialog = new InviteCodeInputDialog(getActivity(), this);
                dialog.show();
            }
            else
            {
                InviteCodeAlreadyDialog dialog = new InviteCodeAlreadyDialog(getActivity(), this);
                dialog.show(result);
            }
        }
        else
        {
            // Falls back to the input dialog when the fetch failed as well.
            InviteCodeInputDialog dialog = new InviteCodeInputDialog(getActivity(), this);
            dialog.show();
        }
    }

    @Override
    public void onGetApprenticeLevelOneInfoResult(ApprenticeLevelOneInfo result)
    {
        // Replies that are null or carry a non-zero code are dropped, leaving any earlier data and
        // the screen unchanged.
        if(result != null && result.code == 0 )
        {
            // Stored so the level buttons can redraw from it later without another fetch.
            mApprenticeLevelOneInfo = result;
            // Always fills in level-one figures and highlights the level-one button to match.
            mApprenticeOneBtn.setBackgroundResource(R.drawable.recommend_my_friend_level_selected_bg);
            mApprenticeTwoBtn.setBackgroundResource(R.drawable.recommend_my_friend_level_default_bg);
            mApprenticeOneBtn.setTextColor(Color.parseColor("#df9663"));
            mApprenticeTwoBtn.setTextColor(Color.parseColor("#FFF4EB"));
            mFriendNumTodayLevelOneTV.setText("" + result.slaveOne.slaveNum);
            mFriendNumTotalLevelOneTV.setText("" + result.slaveOne.slaveTotal);

            BigDecimal payNumOne = new BigDecimal(result.slaveOne.payNum);
            mFriendAwardTodayLevelOneTV.setText("" + payNumOne.setScale(2, BigDecimal
                    .ROUND_HALF_UP).toString());

            BigDecimal payTotalOne = new BigDecimal(result.slaveOne.payTotal);
            mFriendAwardTotalLevelOneTV.setText("" + payTotalOne.setScale(2, BigDecimal
                    .ROUND_HALF_UP).toString());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is handled; RESULT_CANCELED and RESULT_OK get tips, and any other
        // result code does nothing.
        switch (requestCode)
        {
            case REQUEST_CODE_LOGIN:
                if(resultCode == Activity.RESULT_CANCELED)
                {
                    showErrTip("您已取消登录");
                }
                else if(resultCode == Activity.RESULT_OK)
                {
                    // Success needs both RESULT_OK and a login_result extra of 1; a missing extra
                    // reads as -1 and counts as a failure.
                    int loginResult = data.getIntExtra("login_result", -1);
                    if(loginResult == 1)
                    {
                        showErrTip("登录成功");
                        // Repeats the logged-in setup from onCreateView, so the screen updates
                        // without being recreated.
                        mInviteCodeTV.setText(User.getInstance(getActivity()).getInviteCode());
                        mCopyBtn.setVisibility(View.VISIBLE);
                        mPresenter.getApprenticeLevelOneInfo();
                    }
                    else
                    {
                        showErrTip("登录失败");
                    }
                }
                break;
        }
    }

    /**
     * QQ share callbacks: cancel, complete, error and warning are all ignored.
     */
    @Override
    public void onCancel()
    {
    }

    @Override
    public void onComplete(Object arg0)
    {
    }

    @Override
    public void onError(UiError arg0)
    {
    }

    @Override
    public void onWarning(int arg0)
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the presenter after the fragment's own teardown.
        mPresenter.onDestroy();
    }
}
