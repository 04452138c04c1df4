/*
 * Drives the super-master screen. Each onResume asks the presenter for user info. onUserInfoLoaded
 * then saves that info to UserPrefs, chooses which layout groups show, and calls
 * presenter.loadSlaveOne and loadSuperMasterInvite, plus loadMasterSlaveNum when superMaster is
 * not 0. Results come back through the SuperMasterView callbacks, which write to views bound in
 * onCreate. The slaveCount field links two callbacks: onSlaveCountLoaded stores it before calling
 * loadTaskMore, and onAdvancedMissionLoaded compares mission targets with it. Claim and upgrade
 * results request fresh status, and a failed upgrade offers a share dialog instead.
 */
package com.solberel.supermaster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.advancedmission.AdvancedMissionActivity;
import com.solberel.advancedmission.AdvancedMissionFakeActivity;
import com.solberel.advancedmission.MissionListResponse;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.share.ShareDialogActivity;
import com.solberel.views.CircleImageView;

import java.util.List;

/**
 * 超级推广者
 * */
public class SuperMasterActivity extends BaseActivity implements SuperMasterView {

    /**
     * Created at the end of onCreate. Every button listener goes through it, and onDestroy
     * unsubscribes it.
     */
    private SuperMasterPresenter presenter = null;

    /**
     * Hidden in onCreate and on any user-info failure, and shown only when superMaster is
     * non-zero.
     */
    private LinearLayout layoutLocked = null;


    private TextView btnApply = null;
    private LinearLayout layoutUnlockedA = null;
    private LinearLayout layoutUnlockedB = null;
    private TextView btnCondition = null;
    private TextView textSlaveCount = null;
    private TextView btnSlaveCondition = null;
    private CircleImageView avatar1 = null;
    private TextView name1 = null;
    private CircleImageView avatar2 = null;
    private TextView name2 = null;
    private CircleImageView avatar3 = null;
    private TextView name3 = null;

    private RelativeLayout layoutHint = null;
    private ImageView imgUnlockA = null;
    private ImageView imgLockB = null;
    private ImageView imgUnlockB = null;
    private ImageView imgLockA = null;
    private ImageView imgUnlockC = null;

    private TextView btnAdvanced = null;

    private TextView btnClaim = null;
    private TextView textClaimed = null;


    private TextView btnGoAdvanced = null;

    private TextView textHint = null;
    private TextView textAdvancedTitle = null;
    private TextView textAdvancedCurrent = null;
    private TextView textAdvancedTarget = null;


    /**
     * 启动
     *
     * @param activity
     */
    public static void start(Activity activity) {
        // A plain launch with no extras; the screen loads its own data in onCreate and onResume.
        Intent intent = new Intent(activity, SuperMasterActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onConditionProgress(ConditionProgressResult result) {
        // Made visible on every call, failures included, and each path below sets a met or not-met
        // label.
        btnCondition.setVisibility(View.VISIBLE);

        if (result != null && result.code == 0) {
            // The threshold is 100. A count of 120 gives the met label in full colour. A count of
            // 40 gives the not-met label in the same colour with 0x66 alpha, so it looks dimmed.
            if (result.slaveCount >= 100) {
                btnCondition.setText("条件满足！去申请");
                btnCondition.setTextColor(Color.parseColor("#924C30"));
            }
            else {
                btnCondition.setText("条件未达到");
                btnCondition.setTextColor(Color.parseColor("#66924C30"));
            }

            textSlaveCount.setText("" + result.slaveCount);

            // The apply listener is added only when the label just set is the met text. A count of
            // 99 adds no listener in this call.
            if (TextUtils.equals(btnCondition.getText(), "条件满足！去申请")) {
                btnCondition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.sendSuperInvite();
                    }
                });
            }
        }
        else {
            btnCondition.setText("条件未达到");
            btnCondition.setTextColor(Color.parseColor("#66924C30"));
            textSlaveCount.setText("0");
        }
    }

    /**
     * 加载超级邀请状态
     * */
    @Override
    public void onRewardStatus(SuperInviteStatus status) {
        // Returns without touching any view unless the status is non-null, has code 0 and has
        // master true. Otherwise btnClaim and textClaimed keep their current state.
        if (status == null) {
            return;
        }
        if (status.code != 0) {
            return;
        }
        if (!status.master) {
            return;
        }
        // award true means the reward was already claimed, so the claim button hides and the
        // claimed text shows; award false does the reverse.
        if (status.award) {
            btnClaim.setVisibility(View.GONE);
            textClaimed.setVisibility(View.VISIBLE);
        } else {
            btnClaim.setVisibility(View.VISIBLE);
            textClaimed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdvancedMissionLoaded(MissionListResponse result) {
        // A null result gets a fixed failure toast. A non-zero code shows the server's msg
        // instead.
        if (result == null) {
            showToast("获取进阶任务失败");
        }
        else if (result.code != 0) {
            showToast(result.msg);
        }
        else {
            List<MissionListResponse.MissionItem> items = result.items;
            if (items == null || items.size() == 0) {
                showToast("获取进阶任务失败");
                return;
            }
            // Picks the first mission, in list order, whose slaveNum is greater than slaveCount.
            // With targets 50, 200 and 500 and a slaveCount of 120, it picks 200 and shows "120"
            // and "/200". With a slaveCount of 600, no target is greater, so the last item, 500,
            // is used.
            MissionListResponse.MissionItem item = null;
            for (int i=0; i<items.size(); ++i) {
                MissionListResponse.MissionItem missionItem = items.get(i);
                if (missionItem.slaveNum > slaveCount) {
                    item = missionItem;
                    break;
                }
            }
            if (item == null) {
                item = items.get(items.size()-1);
            }

            textAdvancedTitle.setText(item.headline);
            textAdvancedCurrent.setText(""+slaveCount);
            textAdvancedTarget.setText("/" + item.slaveNum);
        }
    }
    /**
     * Holds the last count from onSlaveCountLoaded and stays 0 until that call succeeds.
     */
    private int slaveCount = 0;
    @Override
    public void onSlaveCountLoaded(SlaveCountResult result) {
        if (result == null) {
            showToast("获取超级推广者收徒数量失败");
            return;
        }
        if (result.code != 0) {
            showToast(result.msg);
            return;
        }
        // Stored before presenter.loadTaskMore is called. onAdvancedMissionLoaded takes the
        // current count from this field, not from its own result.
        slaveCount = result.slaveCount;
        presenter.loadTaskMore();
    }

    /**
     * 加载徒弟列表
     * */
    @Override
    public void onSlaveListLoaded(SlaveListResult result) {
        // Made visible on every call; every path below sets its label.
        btnSlaveCondition.setVisibility(View.VISIBLE);


        // A null or failed result resets all three slots to the circle-cropped icon_none
        // placeholder. The names become INVISIBLE, which keeps their layout space.
        if (result == null || result.code != 0) {
            btnSlaveCondition.setText("条件未达到");

            btnSlaveCondition.setTextColor(Color.parseColor("#66924C30"));

            Glide.with(getApplicationContext()).load(R.drawable.icon_none)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatar1);
            name1.setVisibility(View.INVISIBLE);

            Glide.with(getApplicationContext()).load(R.drawable.icon_none)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatar2);
            name2.setVisibility(View.INVISIBLE);

            Glide.with(getApplicationContext()).load(R.drawable.icon_none)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatar3);
            name3.setVisibility(View.INVISIBLE);

            return;
        }
        List<SlaveListResult.SlaveInfo> slaves = result.slaves;
        // A null or empty list is handled exactly like a failed request.
        if (slaves == null || slaves.size() == 0) {
            btnSlaveCondition.setText("条件未达到");

            btnSlaveCondition.setTextColor(Color.parseColor("#66924C30"));

            Glide.with(getApplicationContext()).load(R.drawable.icon_none)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatar1);
            name1.setVisibility(View.INVISIBLE);

            Glide.with(getApplicationContext()).load(R.drawable.icon_none)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatar2);
            name2.setVisibility(View.INVISIBLE);

            Glide.with(getApplicationContext()).load(R.drawable.icon_none)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatar3);
            name3.setVisibility(View.INVISIBLE);

            return;
        }
        slaves = result.slaves;
        // Only indexes 0 to 2 fill the avatar1 to avatar3 and name1 to name3 slots, and later
        // entries are ignored. A null entry leaves its slot untouched but still uses up its index.
        // With two slaves, this call does not touch slot three.
        for (int i = 0; i < slaves.size(); ++i) {
            SlaveListResult.SlaveInfo item = slaves.get(i);
            if (item != null) {
                String headImg = item.avatarUrl;
                String nickName = item.nickName;

                if (i == 0) {
                    Glide.with(getApplicationContext()).load(headImg).error(2131165330)
                            .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                            .into(avatar1);
                    name1.setVisibility(View.VISIBLE);
                    name1.setText(nickName);
                }
                else if (i == 1) {
                    Glide.with(getApplicationContext()).load(headImg).error(2131165330)
                            .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                            .into(avatar2);
                    name2.setVisibility(View.VISIBLE);
                    name2.setText(nickName);

                }
                else if (i == 2) {
                    Glide.with(getApplicationContext()).load(headImg).error(2131165330)
                            .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                            .into(avatar3);
                    name3.setVisibility(View.VISIBLE);
                    name3.setText(nickName);
                }
            }
        }

        // The met label depends on the list size, and null entries count toward it. A size of 3 or
        // more gives the met text; a size of 2 gives the not-met text.
        if (slaves.size() >= 3) {
            btnSlaveCondition.setText("条件满足！去申请");

            btnSlaveCondition.setTextColor(Color.parseColor("#924C30"));
        }
        else {
            btnSlaveCondition.setText("条件未达到");

            btnSlaveCondition.setTextColor(Color.parseColor("#66924C30"));
        }

        // As in onConditionProgress, the apply listener is added only when the met text was just
        // set.
        if (TextUtils.equals(btnSlaveCondition.getText(), "条件满足！去申请")) {
            btnSlaveCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.sendSuperInvite();
                }
            });
        }
    }

    /**
     * 加载用户信息
     * */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // On failure the locked layout is hidden and no further loads are requested, so the slave
        // list and invite status are not refreshed.
        if (userInfo == null) {
            showToast("获取用户信息失败");
            layoutLocked.setVisibility(View.GONE);
            return;
        }
        if (userInfo.code != 0) {
            showToast(userInfo.msg);
            layoutLocked.setVisibility(View.GONE);
            return;
        }
        // 保存用户信息
        UserPrefs.getInstance(this).saveUserInfo(userInfo);

        // superMaster 0 shows btnApply, layoutUnlockedA and layoutUnlockedB, and imgUnlockA,
        // imgUnlockB and imgUnlockC. It hides layoutLocked, imgLockA, imgLockB and layoutHint. Any
        // other value shows the opposite set.
        if (userInfo.superMaster == 0) {  // 未解锁超级推广者
            btnApply.setVisibility(View.VISIBLE);
            layoutUnlockedA.setVisibility(View.VISIBLE);
            layoutUnlockedB.setVisibility(View.VISIBLE);

            layoutLocked.setVisibility(View.GONE);
            imgUnlockC.setVisibility(View.VISIBLE);
            imgUnlockB.setVisibility(View.VISIBLE);

            imgUnlockA.setVisibility(View.VISIBLE);
            imgLockA.setVisibility(View.GONE);

            imgLockB.setVisibility(View.GONE);
            layoutHint.setVisibility(View.GONE);

            textHint.setText("您的完成过任务的徒弟数达到100，即可申请成为超级推广者，立即获得100元红包，并开通超额奖励，及解锁进阶任务。");
        }
        else {  // 已解锁
            btnApply.setVisibility(View.GONE);
            layoutUnlockedA.setVisibility(View.GONE);
            layoutUnlockedB.setVisibility(View.GONE);

            layoutLocked.setVisibility(View.VISIBLE);
            imgUnlockC.setVisibility(View.GONE);
            imgUnlockB.setVisibility(View.GONE);

            imgUnlockA.setVisibility(View.GONE);
            imgLockA.setVisibility(View.VISIBLE);

            imgLockB.setVisibility(View.VISIBLE);
            layoutHint.setVisibility(View.VISIBLE);

            textHint.setText("已为您解锁进阶任务，关于超额奖励，客服将会在几个工作日内主动联系您，您也可手动拨打客服电话确认开通。");

            // Only a non-zero superMaster requests loadMasterSlaveNum.
            presenter.loadMasterSlaveNum();
        }
        // Both branches request these two loads after the layout is set.
        presenter.loadSlaveOne();
        presenter.loadSuperMasterInvite();
    }

    @Override
    public void onClaimRewardResult(ClaimRewardResult result) {
        // A null result gets a retry toast and a non-zero code shows the server's msg; in both
        // cases the claim button stays as it is.
        if (result == null) {
            showToast("领取失败，请重试");
            return;
        }
        if (result.code != 0) {
            showToast(result.msg);
            return;
        }

        showToast("奖励领取成功");
        // The views switch at once, without waiting for presenter.loadSuperInvite to be answered.
        btnClaim.setVisibility(View.GONE);
        textClaimed.setVisibility(View.VISIBLE);

        presenter.loadSuperInvite();
    }

    @Override
    public void onUpgradeResult(UpgradeResult result) {
        // A null result or a non-zero code opens ShareInviteDialog with this activity as its view,
        // so its share button reaches onShareRequested. Nothing is reloaded on this path.
        if (result == null || result.code != 0) {
            ShareInviteDialog dialog = new ShareInviteDialog(this, this);
            dialog.show();

            return;
        }
        // 直接升级成功，弹出提醒页面
        NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();

        // After a success, user info and invite status are both requested again.
        presenter.loadUserInfo();
        presenter.loadSuperInvite();
    }

    @Override
    public void onShareRequested() {
        // Called from ShareInviteDialog's share button; starts ShareDialogActivity from this
        // activity.
        ShareDialogActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_master);
        
        initTitleBar();
        
        layoutLocked = (LinearLayout) findViewById(R.id.layout_locked);
        // Stays hidden until onUserInfoLoaded decides, so a failed user-info load leaves it
        // hidden.
        layoutLocked.setVisibility(View.GONE);

        textAdvancedTitle = (TextView) findViewById(R.id.text_advanced_title);
        textAdvancedCurrent = (TextView) findViewById(R.id.text_advanced_current);
        textAdvancedTarget = (TextView) findViewById(R.id.text_advanced_target);
        textHint = (TextView) findViewById(R.id.text_hint);

        btnGoAdvanced = (TextView) findViewById(R.id.btn_go_advanced);
        btnGoAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A superMaster of exactly 1 opens AdvancedMissionActivity, and any other value, 0
                // included, opens AdvancedMissionFakeActivity. onUserInfoLoaded, by contrast,
                // splits on 0 versus non-zero.
                int superMaster = UserPrefs.getInstance(SuperMasterActivity.this).getSuperMaster();

                if (superMaster == 1) {
                    AdvancedMissionActivity.launch(SuperMasterActivity.this); // 进入进阶任务
                }
                else {
                    AdvancedMissionFakeActivity.launch(SuperMasterActivity.this); // 进入进阶任务
                }
            }
        });
        textClaimed = (TextView) findViewById(R.id.text_claimed);
        btnClaim = (TextView) findViewById(R.id.btn_claim);
        btnClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives in onClaimRewardResult.
                presenter.receiveSuperInvite();
            }
        });
        btnAdvanced = (TextView) findViewById(R.id.btn_advanced);
        btnAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as btnGoAdvanced.
                int superMaster = UserPrefs.getInstance(SuperMasterActivity.this).getSuperMaster();

                if (superMaster == 1) {
                    AdvancedMissionActivity.launch(SuperMasterActivity.this); // 进入进阶任务
                }
                else {

                    AdvancedMissionFakeActivity.launch(SuperMasterActivity.this); // 进入进阶任务
                }
            }
        });

        layoutHint = (RelativeLayout) findViewById(R.id.layout_hint);
        imgUnlockA = (ImageView) findViewById(R.id.img_unlock_a);
        imgLockB = (ImageView) findViewById(R.id.img_lock_b);
        imgUnlockB = (ImageView) findViewById(R.id.img_unlock_b);
        imgLockA = (ImageView) findViewById(R.id.img_lock_a);

        imgUnlockC = (ImageView) findViewById(R.id.img_unlock_c);
        btnSlaveCondition = (TextView) findViewById(R.id.btn_slave_condition);
        avatar1 = (CircleImageView) findViewById(R.id.avatar1);
        name1 = (TextView) findViewById(R.id.name1);
        avatar2 = (CircleImageView) findViewById(R.id.avatar2);
        name2 = (TextView) findViewById(R.id.name2);
        avatar3 = (CircleImageView) findViewById(R.id.avatar3);
        name3 = (TextView) findViewById(R.id.name3);

        btnCondition = (TextView) findViewById(R.id.btn_condition);
        textSlaveCount = (TextView) findViewById(R.id.text_slave_count);
        layoutUnlockedA = (LinearLayout) findViewById(R.id.layout_unlocked_a);
        layoutUnlockedB = (LinearLayout) findViewById(R.id.layout_unlocked_b);
        btnApply = (TextView) findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnApply always has this listener. btnCondition and btnSlaveCondition get the
                // same call only after their met text is set.
                presenter.sendSuperInvite();
            }
        });


        // Built after every view is bound, so callbacks from loadSuperInvite find non-null views.
        // The activity is passed both as the context and as the SuperMasterView.
        presenter = new SuperMasterPresenter(this, this);
        presenter.loadSuperInvite();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first one after onCreate, and the reply starts the
        // load chain in onUserInfoLoaded.
        presenter.loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
