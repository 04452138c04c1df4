/*
 * Shows one shopper's profile header (avatar, nickname, ID, membership badge, pass rate, task
 * total, follower count) above a two-page tab pager of that shopper's missions, and lets the
 * viewer follow or unfollow. One of three static launchers puts the extras that onCreate reads.
 * onCreate then wires the views, creates ShopPresenter and asks it to load the shopper. The
 * presenter calls back into bindShopperInfo, which seeds the follow state, and into
 * onFollowStatusChanged, which updates it after each follow request. When subscribedState is
 * non-empty, back returns that state to the caller as an activity result instead of a plain back.
 */
package com.solberel.shop;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.tabs.TabLayout;
import com.solberel.R;
import com.solberel.common.BaseBean;
import com.solberel.common.BaseFragmentActivity;
import com.solberel.common.ErrorView;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.list.MissionListBean;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;

public class ShopActivity extends BaseFragmentActivity implements ShopView, ErrorView {
    /**
     * Extra keys shared by the launchers and onCreate; SUBSCRIBED_EXTRA and
     * IS_CLICK_TOP_THREE_EXTRA are also reused as keys in the result intent built by
     * onBackPressed.
     */
    public static final String TAB_EXTRA = "tab";
    public static final String SHOPPER_ID_EXTRA = "shopper_id";
    public static final String MEM_NAME_EXTRA = "mem_name";
    public static final String SUBSCRIBED_EXTRA = "subscribed";
    public static final String SUBSCRIBED_POSITION_EXTRA = "subscribed_position";
    public static final String IS_CLICK_TOP_THREE_EXTRA = "isClickTopThree";
    public static final String TASK_SOURCE_EXTRA = "task_source";
    public static final String PAGE_SOURCE_EXTRA = "page_source";
    private String shopperId = "";
    /**
     * Null or empty means there is nothing to report on back. It is first taken from the launch
     * extra, then overwritten with the status number as text ("1" or "0") by every follow result.
     */
    private String subscribedState;
    private int subscribedPosition;
    private boolean isClickTopThree = false;
    //头像
    private CircleImageView headImg = null;
    private ImageView memberIcon = null;
    //用户昵称
    private TextView nicknameText = null;
    // 用户ID
    private TextView shopperIdText = null;
    //审核通过率
    private TextView passRateText = null;
    //放单总数
    private TextView taskTotalText = null;
    //收到关注
    private TextView subscribeTotalText = null;
    private TextView subscribeButton = null;
    private ShopPresenter presenter = null;
    private  String pageSource;
    private int taskSource;
    private String memName = "";
    /**
     * Per the click handler's comment, 1 means followed and 0 means not followed; any other value
     * makes the follow button do nothing when tapped.
     */
    private Integer subscribedStatus = 0;
    private Integer fansCount = 0;
    private Boolean subscribedFlag = false;
    /**
     * tabIndex is the requested starting tab from TAB_EXTRA (default 0); currentTab is updated by
     * the tab listener on every selection.
     */
    private int tabIndex=0;
    private int currentTab=0;

    private void setupBackButton() {
        findViewById(R.id.title_back_btn).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * getTabAt returns null for an index outside the tabs, so an out-of-range TAB_EXTRA keeps the
     * default tab. For example, tab 5 with two pages finds no tab and changes nothing.
     */
    private void selectCurrentTab(final TabLayout tabs) {
        if (tabs.getTabAt(tabIndex) !=null) {
            tabs.getTabAt(tabIndex).select();
        }
    }

    /**
     * Started for a result with request code 273; the result comes back through onBackPressed with
     * result code 0x123, but only if subscribedState is non-empty at that point.
     */
    public static void launchForSubscribe(Activity activity, String shopperId, String mem_name,
                                          String subscribed, int subscribedPosition, boolean isClickTopThree, String page_source) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra(SHOPPER_ID_EXTRA, shopperId);
        intent.putExtra(MEM_NAME_EXTRA, mem_name);
        intent.putExtra(SUBSCRIBED_EXTRA, subscribed);
        intent.putExtra(SUBSCRIBED_POSITION_EXTRA, subscribedPosition);
        intent.putExtra(IS_CLICK_TOP_THREE_EXTRA, isClickTopThree);
        intent.putExtra(PAGE_SOURCE_EXTRA, page_source);
        activity.startActivityForResult(intent, 273);
    }

    /**
     * Starts without expecting a result. The task source extra lands in taskSource, but
     * ShopPagerAdapter.getItem overwrites that field when it builds each page.
     */
    public static void launchWithTaskSource(Activity activity, String shopperId, String member,int source) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra(SHOPPER_ID_EXTRA, shopperId);
        intent.putExtra(MEM_NAME_EXTRA, member);
        intent.putExtra(TASK_SOURCE_EXTRA, source);
        activity.startActivity(intent);
    }
    /**
     * Same as launchWithTaskSource, plus TAB_EXTRA so the pager opens on the given tab.
     */
    public static void launchWithTab(Activity activity, String shopperId, String member,int tab,int source) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra(SHOPPER_ID_EXTRA, shopperId);
        intent.putExtra(MEM_NAME_EXTRA, member);
        intent.putExtra(TAB_EXTRA, tab);
        intent.putExtra(TASK_SOURCE_EXTRA, source);
        activity.startActivity(intent);
    }
    @Override
    public void onFollowStatusChanged(BaseBean baseBean,Integer status) {
        subscribedState = status + "";
        if (status.equals(1)) {
            subscribedStatus = 1;//关注
            fansCount = fansCount + 1;
            subscribeTotalText.setText(fansCount + "粉丝");
            subscribeButton.setText("已关注");
            showToast("可在 '我的' 查看 '我的关注'");
        } else if (status.equals(0)) {
            subscribedStatus = 0;//取消关注
            fansCount = fansCount - 1;
            subscribeTotalText.setText(fansCount + "粉丝");
            subscribeButton.setText("+关注");
        }
    }

    @Override
    public void onFollowFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // No follow state to report, so this behaves as a normal back with no result set.
        if (TextUtils.isEmpty(subscribedState)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.putExtra(SUBSCRIBED_EXTRA, subscribedState);
            // The position goes under the literal key "subscribedPosition", not
            // SUBSCRIBED_POSITION_EXTRA ("subscribed_position"), so the caller must read it with
            // this literal.
            intent.putExtra("subscribedPosition", subscribedPosition);
            intent.putExtra(IS_CLICK_TOP_THREE_EXTRA, isClickTopThree);
            setResult(0x123, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        setupBackButton();
        // getStringExtra and getIntExtra fall back to null or the given default when a launcher
        // did not set an extra; for example launchWithTab sets no SUBSCRIBED_EXTRA, so back then
        // behaves normally.
        shopperId = getIntent().getStringExtra(SHOPPER_ID_EXTRA);
        memName = getIntent().getStringExtra(MEM_NAME_EXTRA);
        subscribedState = getIntent().getStringExtra(SUBSCRIBED_EXTRA);
        subscribedPosition = getIntent().getIntExtra(SUBSCRIBED_POSITION_EXTRA, 0);
        taskSource = getIntent().getIntExtra(TASK_SOURCE_EXTRA, 0);
        pageSource=getIntent().getStringExtra(PAGE_SOURCE_EXTRA);
        isClickTopThree = getIntent().getBooleanExtra(IS_CLICK_TOP_THREE_EXTRA, false);
        tabIndex=getIntent().getIntExtra(TAB_EXTRA,0);
        Log.e("tab","tab:"+tabIndex);
        shopperIdText = (TextView) findViewById(R.id.shopper_id_text);
        headImg = (CircleImageView) findViewById(R.id.head_img);
        memberIcon = (ImageView) findViewById(R.id.member_icon);
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        passRateText = (TextView) findViewById(R.id.passrate_text);
        taskTotalText = (TextView) findViewById(R.id.task_total_text);
        subscribeTotalText = (TextView) findViewById(R.id.subscribe_total_text);
        subscribeButton = findViewById(R.id.subscribe_btn);
        // The listener reads presenter, which is only assigned below; this works because clicks
        // are delivered after onCreate has finished.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //-直接调用关注接口 OpStatus = 1表示关注；0表示取消关注
                if (subscribedStatus.equals(1)) { //当前为已关注，点击取消关注
                    presenter.toggleFollow(shopperId, 0);
                } else if (subscribedStatus.equals(0)) { //当前为未关注，点击关注
                    presenter.toggleFollow(shopperId, 1);
                }
            }
        });
        presenter = new ShopPresenter(this, this);
        // The request is sent before the pager is built; its result arrives later in
        // bindShopperInfo or showLoadError.
        presenter.load(shopperId);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Each page is created through ShopPagerAdapter.getItem, which also rewrites taskSource.
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager()));
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.colorRed));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets a custom view inflated from custom_tab with the same text;
                // onTabUnselected clears it, so only one tab at a time shows the custom look.
                TextView tabText= (TextView) LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.custom_tab,null);
                tabText.setText(tab.getText());
                tab.setCustomView(tabText);
                //获取当前页码 当前tab的位置
                currentTab=tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }
        });
        // Builds the tabs from the adapter's count and page titles, so the listener above applies
        // to them.
        tabLayout.setupWithViewPager(viewPager);
        // select the initial tab once the layout has been laid out
        tabLayout.post(() -> selectCurrentTab(tabLayout));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void bindShopperInfo(ShopperInfoBean shopperInfo) {
        // An empty or null avatar URL falls back to the bundled default image; otherwise the
        // stored public URL is converted by AliyunOSSUtils before loading. Both paths are
        // circle-cropped.
        if (TextUtils.isEmpty(shopperInfo.avatarUrl)) {
            Glide.with(this).load(R.drawable.default_head_img)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(headImg);
        } else {
            Glide.with(this).load(AliyunOSSUtils.getInstance(this).getUrlByPublicUrl(shopperInfo.avatarUrl))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(headImg);
        }
        nicknameText.setText(shopperInfo.nickname);
        shopperIdText.setText("(ID:" + shopperId+")");
        // The badge depends on memName from the launch extra, not on the loaded info. Each of the
        // three recognised names maps to its own drawable; any other value, including null, hides
        // the badge.
        if(TextUtils.equals("白银会员",memName)){
            memberIcon.setVisibility(View.VISIBLE);
            memberIcon.setImageResource(R.drawable.member_baiyin);
        }else if(TextUtils.equals("白金会员",memName)){
            memberIcon.setVisibility(View.VISIBLE);
            memberIcon.setImageResource(R.drawable.member_baijin);
        }else if(TextUtils.equals("钻石会员",memName)){
            memberIcon.setVisibility(View.VISIBLE);
            memberIcon.setImageResource(R.drawable.member_zuanshi);
        }else{
            memberIcon.setVisibility(View.GONE);
        }
        if (shopperInfo.passRate != null) {
            // Converts the ratio to a percentage with two decimals, rounding half up. For example,
            // 0.5 becomes 50.00 and is shown as "50.00%".
            passRateText.setText("审核通过率: " +new BigDecimal(shopperInfo.passRate.doubleValue()).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() +"%");
        } else {
            passRateText.setText("审核通过率: 暂无统计");
        }
        taskTotalText.setText(shopperInfo.taskTotal + "放单");
        //handle 做关注返回前的显示内容
        subscribeTotalText.setText(shopperInfo.fansCount + "粉丝");
        // Seeds the follow state and the count that onFollowStatusChanged later adjusts; a status
        // other than 0 or 1 leaves the button text from the layout.
        subscribedStatus = shopperInfo.subscribed;
        fansCount = shopperInfo.fansCount;
        if (subscribedStatus.equals(1)) {
            subscribeButton.setText("已关注");
        } else if (shopperInfo.subscribed.equals(0)) {
            subscribeButton.setText("+关注");
        }

        // The button is only revealed once subscribedStatus holds the loaded value.
        subscribeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError(String msg) {
        showToast(msg);
    }

    @Override
    public void onLoadDone(boolean noMore) {

    }

    @Override
    public void onMissionListLoaded(MissionListBean missionListBean) {

    }

    @Override
    public void onMissionsAppended(MissionListBean missionListBean) {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void onLoadComplete() {

    }

    public class ShopPagerAdapter extends FragmentPagerAdapter {
        public ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two titles below.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "TA的做单" : "TA的放单";
        }

        @Override
        public Fragment getItem(int i) {
            // Picks the mission source for the page. The default is 16 for page 0 and 17 for page
            // 1. Three known pageSource values each replace this with their own pair; for example,
            // "DailyAward" gives 47 for page 0 and 46 for page 1. An unknown or empty pageSource
            // keeps the default.
            if (i == 0) {
                taskSource = 16;
            } else {
                taskSource = 17;
            }
            if (!TextUtils.isEmpty(pageSource)){
                if ("HistoryAward".equals(pageSource)){
                    if (i == 0) {
                        taskSource = 41;
                    } else {
                        taskSource = 40;
                    }
                }else if ("DailyAward".equals(pageSource)){
                    if (i == 0) {
                        taskSource = 47;
                    } else {
                        taskSource = 46;
                    }
                }else if ("WeekAward".equals(pageSource)){
                    if (i == 0) {
                        taskSource = 43;
                    } else {
                        taskSource = 42;
                    }
                }
            }
            // Page 0 asks ShopFragments for type "2" and page 1 for type "1", each with the source
            // chosen above.
            if (i == 0) {
                return ShopFragments.create("2", shopperId,taskSource);
            } else {
                return ShopFragments.create("1", shopperId,taskSource);
            }
        }
    }
}
