/*
 * Builds and drives the list header of the home screen: createHeaderView inflates the layout,
 * caches its views and wires every click, and must run before showNotices, hideNotices or
 * showBanners, which use those cached views. Entries that need an account check UserPrefs and send
 * logged-out users to login with request code 11. Tab taps restyle the three tabs locally, then
 * report to the HeaderListener, which reloads the list; the reward entry reports section 8 through
 * the same listener. Notice and banner data are pushed in from outside and bound here with their
 * own tap handling.
 */
package com.solberel.home;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.application.CapyApplication;
import com.solberel.challenge.ChallengeActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.game.GameMenuActivity;
import com.solberel.help.HelpActivity;
import com.solberel.login.LoginActivity;
import com.solberel.mymission.MyMissionActivity;
import com.solberel.mymission.MyMissionTab;
import com.solberel.newer.NewerActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.rank.RankActivity;
import com.solberel.router.UriRouter;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeHeaderView {
    /**
     * Used as the context for login checks, for starting every target screen, and for Glide's
     * application context.
     */
    private Activity activity = null;
    private LayoutInflater inflater = null;

    private XBanner bannerView = null;
    private MarqueeView noticeView = null;
    private LinearLayout noticeContainer = null;

    // 四个常规入口
    private RelativeLayout publishEntry = null;
    private RelativeLayout myMissionEntry = null;
    private RelativeLayout gameHelpEntry = null;
    private RelativeLayout rewardEntry = null;

    // 可变入口
    private ImageView entryIcon = null;
    private TextView entryTitle = null;
    private TextView entrySubtitle = null;

    // 四个tab
    private LinearLayout tabAllLayout = null;
    private LinearLayout tabThreeLayout = null;
    private LinearLayout tabFourLayout = null;
    private TextView tabAllTitle = null;
    private TextView tabThreeTitle = null;
    private TextView tabFourTitle = null;
    private View tabAllIndicator = null;
    private View tabThreeIndicator = null;
    private View tabFourIndicator = null;

    // 其他部件
    private RelativeLayout challengeEntry = null;
    private ImageView newerIcon = null;
    private ImageView rankIcon = null;

    /**
     * May be null; every callback site checks it before calling.
     */
    private HeaderListener listener = null;

    /**
     * Implemented by the host: one callback per tab, plus onSectionSelected for entries that ask
     * the host to switch to another section.
     */
    public interface HeaderListener {
        void onAllTabSelected();

        void onThreeTabSelected();

        void onFourTabSelected();

        void onSectionSelected(int section);
    }

    public HomeHeaderView(Activity activity, HeaderListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }

    public View createHeaderView() {
        // Inflated without a parent because the caller hands the returned view to
        // ListView.addHeaderView.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.header_home, null);
        bannerView = rootView.findViewById(R.id.banner);
        noticeView = rootView.findViewById(R.id.notice_view);
        noticeContainer = rootView.findViewById(R.id.ll_notice_container);
        entryTitle = rootView.findViewById(R.id.title);
        entrySubtitle = rootView.findViewById(R.id.sub_title);
        entryIcon = rootView.findViewById(R.id.logo);

        tabAllLayout = rootView.findViewById(R.id.layout_talbe_all);
        tabThreeLayout = rootView.findViewById(R.id.layout_talbe_three);
        tabFourLayout = rootView.findViewById(R.id.layout_talbe_four);
        rootView.findViewById(R.id.title_all);
        rootView.findViewById(R.id.title_sinp);
        tabAllTitle = rootView.findViewById(R.id.tv_talbe_all);
        tabThreeTitle = rootView.findViewById(R.id.tv_talbe_three);
        tabFourTitle = rootView.findViewById(R.id.tv_talbe_four);
        tabAllIndicator = rootView.findViewById(R.id.view_tab_all_indicator);
        tabThreeIndicator = rootView.findViewById(R.id.view_tab_three_indicator);
        tabFourIndicator = rootView.findViewById(R.id.view_tab_four_indicator);

        newerIcon = rootView.findViewById(R.id.imgNewer);
        newerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserPrefs.getInstance(activity).isLoggedIn()) {
                    NewerActivity.start(activity);
                } else {
                    LoginActivity.startForResult(activity, 11);
                }
            }
        });

        // The all tab starts bold, matching the selected state selectAllTab would give it.
        tabAllTitle.getPaint().setFakeBoldText(true);
        tabAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is restyled before the listener runs, so the highlight changes even when
                // no listener is set.
                selectAllTab();
                if (listener != null) {
                    listener.onAllTabSelected();
                }
                return;
            }
        });

        tabThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectThreeTab();
                if (listener != null) {
                    listener.onThreeTabSelected();
                }
                return;
            }
        });

        tabFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFourTab();
                if (listener != null) {
                    listener.onFourTabSelected();
                }
            }
        });

        publishEntry = rootView.findViewById(R.id.layout_entry_left_top);
        myMissionEntry = rootView.findViewById(R.id.layout_entry_middle_top);
        gameHelpEntry = rootView.findViewById(R.id.layout_entry_right_top);
        rewardEntry = rootView.findViewById(R.id.layout_entry_left_bottom);
        publishEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserPrefs.getInstance(activity).isLoggedIn()) {
                    PublishActivity.start(activity);
                } else {
                    LoginActivity.startForResult(activity, 11);
                }
            }
        });

        // Returning true consumes the long press, so a long press on the publish entry does
        // nothing else.
        publishEntry.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // 按渠道显示不同的入口文字
        if (Arrays.asList(CapyApplication.supportedChannels).contains("all")) {
            // When the channel list contains "all" the entry is labelled as the game entry; the
            // same check in the gameHelpEntry click decides game menu or help, so label and action
            // must change together.
            entryTitle.setText("游戏赚钱");
            entrySubtitle.setText("极速审核");
            entryIcon.setImageResource(2131165383);
        } else {
            entryTitle.setText("帮助中心");
            entrySubtitle.setText("极速审核");
            entryIcon.setImageResource(2131165388);
        }

        myMissionEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserPrefs.getInstance(activity).isLoggedIn()) {
                    MyMissionActivity.launch(activity, MyMissionTab.UNCLAIMED);
                } else {
                    LoginActivity.startForResult(activity, 11);
                }
            }
        });

        gameHelpEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the "all" channel the entry opens help with no login needed; with it,
                // the game menu requires a login first.
                if (!Arrays.asList(CapyApplication.supportedChannels).contains("all")) {
                    HelpActivity.start(activity);
                } else {
                    if (UserPrefs.getInstance(activity).isLoggedIn()) {
                        GameMenuActivity.start(activity);
                    } else {
                        LoginActivity.startForResult(activity, 11);
                    }
                }
            }
        });

        rewardEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users do not open a screen here; the host is asked to switch to
                // section 8.
                if (UserPrefs.getInstance(activity).isLoggedIn()) {
                    if (listener != null) {
                        listener.onSectionSelected(8);
                    }
                } else {
                    LoginActivity.startForResult(activity, 11);
                }
            }
        });

        // 挑战入口
        challengeEntry = rootView.findViewById(R.id.rlaDetail);
        challengeEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(activity).isLoggedIn()) {
                    ChallengeActivity.start(activity);
                } else {
                    LoginActivity.startForResult(activity, 11);
                }
            }
        });

        // 排行榜入口
        rankIcon = rootView.findViewById(R.id.imgRank);
        rankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserPrefs.getInstance(activity).isLoggedIn()) {
                    RankActivity.launch(activity, 2);
                } else {
                    LoginActivity.startForResult(activity, 11);
                }
            }
        });

        return rootView;
    }

    /**
     * notices and headlines are parallel lists: the marquee position of a tapped notice indexes
     * headlines, so both must have the same length and order.
     */
    public void showNotices(List<SpannableString> notices, List<HeadlineResponse.HeadlineItem> headlines) {
        // Shown again on every call, which undoes an earlier hideNotices after a failed load.
        noticeContainer.setVisibility(View.VISIBLE);
        noticeView.setNotices(notices);
        noticeView.startWithList(notices);
        noticeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                HeadlineResponse.HeadlineItem headline = headlines.get(position);

                // Login is required only for headlines flagged needLogin. After that check, only
                // type 1 opens jumpUrl; other types do nothing.
                if (!UserPrefs.getInstance(activity).isLoggedIn() && headline.needLogin) {
                    LoginActivity.startForResult(activity, 11);
                } else if (headline.type == 1) {
                    String url = headline.jumpUrl;
                    UriRouter.open(activity, url);
                }
            }
        });
    }

    public void hideNotices() {
        noticeContainer.setVisibility(View.GONE);
    }

    public void showBanners(final GameListResponse response) {
        // A null response or an empty item list takes the stopAutoPlay() path and sets no click listener or
        // data.
        if (response == null || response.items == null || response.items.size() == 0) {
            bannerView.stopAutoPlay();
        } else {
            // The click handler and the image loader both index response.items by banner position,
            // so they rely on the banner data being built from that list in the same order.
            bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    GameListResponse.GameItem item = response.items.get(position);

                    // Only items flagged needLogin demand an account; all others open contentUrl
                    // through UriRouter even when logged out.
                    if (!UserPrefs.getInstance(activity).isLoggedIn() && item.needLogin) {
                        LoginActivity.startForResult(activity, 11);
                        return;
                    } else {
                        String url = item.contentUrl;
                        UriRouter.open(activity, url);
                    }
                }
            });

            // XBanner gets GameItemStub copies holding the same ten fields, one per item and in
            // the same order as response.items.
            List<GameListResponse.GameItemStub> items = new ArrayList<>();
            for (int i = 0; i < response.items.size(); i++) {
                GameListResponse.GameItem response0 = response.items.get(i);
                items.add(new GameListResponse.GameItemStub(response0.id, response0.name, response0.picInfo, response0.picUrl,
                        response0.contentUrl, response0.linkId, response0.status, response0.needLogin, response0.linkType, response0.linkStatus));
            }
            bannerView.setBannerData(items);

            bannerView.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    // Each page loads picUrl with 8-pixel rounded corners through the application
                    // context, so loads follow the application's lifecycle rather than the
                    // activity's.
                    RequestOptions requestOption = RequestOptions.bitmapTransform(new RoundedCorners(8));
                    Glide.with(activity.getApplicationContext()).load(response.items.get(position).picUrl).apply(requestOption).into((ImageView) view);
                }
            });
            bannerView.setPageTransformer(Transformer.Default);
        }
    }

    /**
     * Empty; it is called from the fragment's onDestroy.
     */
    public void release() {

    }

    /**
     * The three select methods share one scheme: the chosen tab gets #333333, fake bold, 18sp and
     * a visible indicator; the other two get #777777, normal weight, 14sp and a hidden indicator.
     */
    private void selectThreeTab() {
        tabAllTitle.setTextColor(Color.parseColor("#777777"));
        tabAllTitle.getPaint().setFakeBoldText(false);
        tabAllTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabAllIndicator.setVisibility(View.GONE);
        tabThreeTitle.setTextColor(Color.parseColor("#333333"));
        tabThreeTitle.getPaint().setFakeBoldText(true);
        tabThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tabThreeIndicator.setVisibility(View.VISIBLE);
        tabFourTitle.setTextColor(Color.parseColor("#777777"));
        tabFourTitle.getPaint().setFakeBoldText(false);
        tabFourTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabFourIndicator.setVisibility(View.GONE);
    }

    /**
     * Highlights the lobby-type 4 tab and resets the all and three tabs.
     */
    private void selectFourTab() {
        tabAllTitle.setTextColor(Color.parseColor("#777777"));
        tabAllTitle.getPaint().setFakeBoldText(false);
        tabAllTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabAllIndicator.setVisibility(View.GONE);
        tabThreeTitle.setTextColor(Color.parseColor("#777777"));
        tabThreeTitle.getPaint().setFakeBoldText(false);
        tabThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabThreeIndicator.setVisibility(View.GONE);
        tabFourTitle.setTextColor(Color.parseColor("#333333"));
        tabFourTitle.getPaint().setFakeBoldText(true);
        tabFourTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tabFourIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the all tab, the one whose bold style is set when the header is built.
     */
    private void selectAllTab() {
        tabAllTitle.setTextColor(Color.parseColor("#333333"));
        tabAllTitle.getPaint().setFakeBoldText(true);
        tabAllTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tabAllIndicator.setVisibility(View.VISIBLE);
        tabThreeTitle.setTextColor(Color.parseColor("#777777"));
        tabThreeTitle.getPaint().setFakeBoldText(false);
        tabThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabThreeIndicator.setVisibility(View.GONE);
        tabFourTitle.setTextColor(Color.parseColor("#777777"));
        tabFourTitle.getPaint().setFakeBoldText(false);
        tabFourTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabFourIndicator.setVisibility(View.GONE);
    }
}
