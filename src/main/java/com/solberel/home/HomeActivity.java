/*
 * Main screen with a five-tab bottom bar that swaps one fragment into R.id.content: tabHome shows
 * HomeFragment, tabLobby LobbyFragment, tabCategory TaskListFragment, tabMine InviteFragment and
 * tabGame MineFragment. currentFragment records what is shown; every switch checks it to skip
 * re-showing the same type, and tab clicks also pick a transition from it. onCreate shows
 * HomeFragment first, then lets the "tab" extra pick another tab, starts the protocol screen
 * unless it was accepted before and runs an update check. User info is fetched on every resume,
 * and onDestroy cancels the request.
 */
package com.solberel.home;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.solberel.R;
import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.api.MineFragment;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.common.ApiConfig;
import com.solberel.common.BaseFragmentActivity;
import com.solberel.common.LoadingFragment;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;
import com.solberel.common.member.UserPrefs;
import com.solberel.invite.InviteFragment;
import com.solberel.lobby.LobbyFragment;
import com.solberel.protocol.ProtocolActivity;
import com.solberel.setting.update.ForceUpdateDialog;
import com.solberel.setting.update.UpdateChecker;
import com.solberel.setting.update.UpdateInfo;
import com.solberel.setting.update.UpdateView;
import com.solberel.tasklist.TaskListFragment;

public class HomeActivity extends BaseFragmentActivity {

    private RelativeLayout tabHome = null;
    private RelativeLayout tabLobby = null;
    private RelativeLayout tabCategory = null;
    private RelativeLayout tabMine = null;
    private RelativeLayout tabGame = null;

    private ImageView iconHome = null;
    private ImageView iconLobby = null;
    private ImageView iconCategory = null;
    private ImageView iconMine = null;

    /**
     * Set right after each commit; onActivityResult forwards results to it, and onCreate sets it
     * before any result can arrive.
     */
    private LoadingFragment currentFragment = null;

    private Handler handler = new Handler();
    /**
     * True for three seconds after a first back press; a second press inside that window finishes
     * the activity.
     */
    private boolean exitPending = false;

    /**
     * Created in onCreate; onDestroy cancels its pending check.
     */
    private UpdateChecker settingsController = null;
    /**
     * Collects the user-info requests so onDestroy can cancel them all at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Writes all four icons, not only the lobby one, so the icon the previous tab changed is put
     * back; the other highlight methods follow the same pattern.
     */
    private void highlightLobbyTab() {
        iconHome.setImageResource(2131165445);
        iconLobby.setImageResource(2131165448);
        iconCategory.setImageResource(2131165452);
        iconMine.setImageResource(2131165449);
    }

    private void highlightGameTab() {
        iconHome.setImageResource(2131165445);
        iconLobby.setImageResource(2131165447);
        iconCategory.setImageResource(2131165452);
        iconMine.setImageResource(2131165450);
    }

    private void highlightCategoryTab() {
        iconHome.setImageResource(2131165445);
        iconLobby.setImageResource(2131165447);
        iconCategory.setImageResource(2131165453);
        iconMine.setImageResource(2131165449);
    }

    /**
     * Must run after setContentView and before onCreate attaches the click listeners, which use
     * these fields.
     */
    private void bindViews() {
        tabHome = findViewById(R.id.tab_home);
        tabLobby = findViewById(R.id.tab_lobby);
        tabCategory = findViewById(R.id.tab_category);
        tabMine = findViewById(R.id.tab_mine);
        tabGame = findViewById(R.id.tab_game);
        iconHome = findViewById(R.id.icon_home);
        iconLobby = findViewById(R.id.icon_lobby);
        ImageView view = findViewById(2131231205);
        iconCategory = findViewById(R.id.icon_category);
        iconMine = findViewById(R.id.icon_game);
    }

    /**
     * A missing key reads as 0, so on a first run this returns true until onActivityResult stores
     * 1.
     */
    private boolean isProtocolNotShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        int is_protocol_showed = sp.getInt("user_protocol_showed", 0);
        return is_protocol_showed == 0;
    }

    /**
     * Sends GET baseUrl + "/user/info", parsed by UserInfoParser. The work runs on the io
     * scheduler and results arrive on the main thread, so onNext can show toasts; onError does
     * nothing, so network failures show no message.
     */
    private void loadUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UserInfoParser());
        NetworkRequest request = builder.build();
        Observable ob = NetworkManager.getInstance().execute(request);
        subscription.add(ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Four outcomes: null shows a fixed toast, code 1007 shows msg and opens
                // BlackListActivity with 1, any other non-zero code shows msg only, and code 0
                // saves the info through UserPrefs.
                if (userInfo == null) {
                    HomeActivity.this.showToast("获取用户信息失败");
                } else if (userInfo.code == 1007) {
                    HomeActivity.this.showToast(userInfo.msg);
                    BlackListActivity.start(HomeActivity.this, 1);
                } else if (userInfo.code != 0) {
                    HomeActivity.this.showToast(userInfo.msg);
                } else {
                    UserPrefs.getInstance(HomeActivity.this).saveUserInfo(userInfo);
                }
            }
        }));
    }

    /**
     * onNewIntent reads the extra: 1 opens the lobby, 3 the invite fragment, and any other value
     * keeps the current one.
     */
    public static void startWithTab(Activity activity, int tab) {
        Intent jumpIntent = new Intent(activity, HomeActivity.class);
        jumpIntent.putExtra("tab", tab);
        activity.startActivity(jumpIntent);
    }

    private void highlightHomeTab() {
        iconHome.setImageResource(2131165446);
        iconLobby.setImageResource(2131165447);
        iconCategory.setImageResource(2131165452);
        iconMine.setImageResource(2131165449);
    }

    public void highlightMineTab() {
        iconHome.setImageResource(2131165445);
        iconLobby.setImageResource(2131165447);
        iconCategory.setImageResource(2131165452);
        iconMine.setImageResource(2131165449);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the current fragment first, so requests it started are handled there even
        // when this activity also checks the code.
        this.currentFragment.onActivityResult(requestCode, resultCode, data);
        // Request 12 is the protocol screen started in onCreate; only RESULT_OK (-1) marks it as
        // shown, so backing out brings it back on the next start. commit() writes synchronously,
        // so the flag is stored before this method returns.
        if (requestCode == 12 && resultCode == -1) {
            SharedPreferences sp = this.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("user_protocol_showed", 1);
            editor.commit();
        }

    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast; a second press at 2 s finishes; one at 4 s only
        // shows the toast again, because the delayed runnable cleared the flag at 3 s.
        if (this.exitPending) {
            this.finish();
        } else {
            this.exitPending = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeActivity.this.exitPending = false;
                }
            }, 3000L);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427378);
        this.bindViews();
        this.tabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(HomeActivity.this.currentFragment instanceof HomeFragment)) {
                    FragmentTransaction fragmentTransaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                    // Transition rule used by the tab handlers: in the order Home, Lobby,
                    // TaskList, Invite, Mine, coming from an earlier fragment uses
                    // 2130772024/2130772023 and from a later one 2130772022/2130772025; a null
                    // current fragment gets no custom transition.
                    if (HomeActivity.this.currentFragment instanceof LobbyFragment || HomeActivity.this.currentFragment instanceof TaskListFragment || HomeActivity.this.currentFragment instanceof InviteFragment || HomeActivity.this.currentFragment instanceof MineFragment) {
                        fragmentTransaction.setCustomAnimations(2130772022, 2130772025);
                    }

                    // Each switch builds a new instance rather than reusing the earlier one, and
                    // replace removes whatever the container held.
                    HomeFragment fragment = new HomeFragment();
                    fragmentTransaction.replace(R.id.content, fragment);
                    fragmentTransaction.commit();
                    // Updated after commit, so the next click compares against the type just
                    // shown.
                    HomeActivity.this.currentFragment = fragment;
                    HomeActivity.this.highlightHomeTab();
                }
            }
        });
        this.tabLobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(HomeActivity.this.currentFragment instanceof LobbyFragment)) {
                    FragmentTransaction fragmentTransaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                    if (HomeActivity.this.currentFragment instanceof HomeFragment) {
                        fragmentTransaction.setCustomAnimations(2130772024, 2130772023);
                    } else if (HomeActivity.this.currentFragment instanceof MineFragment || HomeActivity.this.currentFragment instanceof TaskListFragment || HomeActivity.this.currentFragment instanceof InviteFragment || HomeActivity.this.currentFragment instanceof MineFragment) {
                        fragmentTransaction.setCustomAnimations(2130772022, 2130772025);
                    }

                    LobbyFragment fragment = LobbyFragment.newInstance();
                    fragmentTransaction.replace(R.id.content, fragment);
                    fragmentTransaction.commit();
                    HomeActivity.this.currentFragment = fragment;
                    HomeActivity.this.highlightLobbyTab();
                }
            }
        });
        this.tabCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(HomeActivity.this.currentFragment instanceof TaskListFragment)) {
                    FragmentTransaction fragmentTransaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                    // Same rule as a nested test: HomeFragment or LobbyFragment (earlier) gives
                    // the first pair, and InviteFragment or MineFragment (later) the second.
                    if (!(HomeActivity.this.currentFragment instanceof HomeFragment) && !(HomeActivity.this.currentFragment instanceof LobbyFragment)) {
                        if (HomeActivity.this.currentFragment instanceof InviteFragment || HomeActivity.this.currentFragment instanceof MineFragment) {
                            fragmentTransaction.setCustomAnimations(2130772022, 2130772025);
                        }
                    } else {
                        fragmentTransaction.setCustomAnimations(2130772024, 2130772023);
                    }

                    TaskListFragment fragment = new TaskListFragment();
                    fragmentTransaction.replace(R.id.content, fragment);
                    fragmentTransaction.commit();
                    HomeActivity.this.currentFragment = fragment;
                    HomeActivity.this.highlightCategoryTab();
                }
            }
        });
        this.tabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(HomeActivity.this.currentFragment instanceof InviteFragment)) {
                    FragmentTransaction fragmentTransaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                    // The else branch covers HomeFragment, LobbyFragment and TaskListFragment,
                    // since the outer check already excludes InviteFragment; all three come before
                    // InviteFragment.
                    if (!(HomeActivity.this.currentFragment instanceof HomeFragment) && !(HomeActivity.this.currentFragment instanceof LobbyFragment) && !(HomeActivity.this.currentFragment instanceof InviteFragment) && !(HomeActivity.this.currentFragment instanceof TaskListFragment)) {
                        if (HomeActivity.this.currentFragment instanceof MineFragment) {
                            fragmentTransaction.setCustomAnimations(2130772022, 2130772025);
                        }
                    } else {
                        fragmentTransaction.setCustomAnimations(2130772024, 2130772023);
                    }

                    InviteFragment fragment = new InviteFragment();
                    fragmentTransaction.replace(R.id.content, fragment);
                    fragmentTransaction.commit();
                    HomeActivity.this.currentFragment = fragment;
                    HomeActivity.this.highlightMineTab();
                }
            }
        });
        this.tabGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(HomeActivity.this.currentFragment instanceof MineFragment)) {
                    FragmentTransaction fragmentTransaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                    // Every other tab type comes before MineFragment, so all four use the first
                    // pair.
                    if (HomeActivity.this.currentFragment instanceof HomeFragment || HomeActivity.this.currentFragment instanceof LobbyFragment || HomeActivity.this.currentFragment instanceof TaskListFragment || HomeActivity.this.currentFragment instanceof InviteFragment) {
                        fragmentTransaction.setCustomAnimations(2130772024, 2130772023);
                    }

                    MineFragment fragment = new MineFragment();
                    fragmentTransaction.replace(R.id.content, fragment);
                    fragmentTransaction.commit();
                    HomeActivity.this.currentFragment = fragment;
                    HomeActivity.this.highlightGameTab();
                }
            }
        });
        // The default tab is committed before onNewIntent, so a "tab" extra replaces HomeFragment
        // rather than filling an empty container.
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        HomeFragment fragment = new HomeFragment();
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
        this.currentFragment = fragment;
        this.highlightHomeTab();
        // The "tab" extra of startWithTab selects the tab on a new start too.
        this.onNewIntent(this.getIntent());
        // Runs on every start until onActivityResult records acceptance for request 12.
        if (isProtocolNotShown(this)) {
            ProtocolActivity.startForResult(this, 12);
        }

        // Only showUpdateDialog acts: a dialog appears when updateInfo is non-null with isUpdate
        // set, and forceUpdate is passed through to ForceUpdateDialog.
        this.settingsController = new UpdateChecker(new UpdateView() {
            @Override
            public void showUpdateDialog(UpdateInfo updateInfo) {
                if (updateInfo != null && updateInfo.isUpdate) {
                    ForceUpdateDialog dialog = new ForceUpdateDialog(HomeActivity.this, updateInfo.versionName, updateInfo.versionDescription, updateInfo.downloadUrl, updateInfo.forceUpdate);
                    dialog.show();
                }

            }

            @Override
            public void showMessage(String message) {
            }

            @Override
            public void showLoading(String text) {
            }

            @Override
            public void dismissLoading() {
            }
        });
        this.settingsController.checkUpdate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels any user-info request still running, so onNext cannot reach a
        // destroyed activity.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

        this.settingsController.cancelUpdateCheck();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives -1, which, like every value other than 1 and 3, leaves the current
        // fragment alone; these switches set no custom transition.
        int selectTab = intent.getIntExtra("tab", -1);
        FragmentTransaction fragmentTransaction;
        LobbyFragment fragment;
        InviteFragment inviteFragment;
        if (selectTab == 1) {
            // Returns early when the target type is already shown, so a repeated intent does not
            // rebuild it.
            if (this.currentFragment instanceof LobbyFragment) {
                return;
            }

            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragment = LobbyFragment.newInstance();
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.commit();
            this.currentFragment = fragment;
            this.highlightLobbyTab();
        } else if (selectTab == 3) {
            if (this.currentFragment instanceof InviteFragment) {
                return;
            }

            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            inviteFragment = InviteFragment.newInstance();
            fragmentTransaction.replace(R.id.content, inviteFragment);
            fragmentTransaction.commit();
            this.currentFragment = inviteFragment;
            this.highlightMineTab();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so saved user info and the code 1007 check
        // refresh each time, not just at creation.
        this.loadUserInfo();
    }

    /**
     * Public entry for switching to the lobby at a given inner tab; if a LobbyFragment is already
     * shown nothing happens and lobbyTab is ignored. HomeFragment gives the first transition pair,
     * MineFragment, TaskListFragment or InviteFragment the second, and null none.
     */
    public void showLobbyTabAt(int lobbyTab) {
        if (!(this.currentFragment instanceof LobbyFragment)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            if (this.currentFragment instanceof HomeFragment) {
                fragmentTransaction.setCustomAnimations(2130772024, 2130772023);
            } else if (!(this.currentFragment instanceof MineFragment) && !(this.currentFragment instanceof TaskListFragment)) {
                if (this.currentFragment instanceof InviteFragment) {
                    fragmentTransaction.setCustomAnimations(2130772022, 2130772025);
                }
            } else {
                fragmentTransaction.setCustomAnimations(2130772022, 2130772025);
            }

            LobbyFragment fragment = LobbyFragment.newInstance(lobbyTab);
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.commit();
            this.currentFragment = fragment;
            this.highlightLobbyTab();
        }
    }

    /**
     * Shows a new InviteFragment unless one is current: HomeFragment or LobbyFragment gives
     * 2130772024/2130772023, MineFragment gives 2130772022/2130772025, and TaskListFragment or
     * null gives no custom transition.
     */
    public void showMineTabFragment() {
        if (!(this.currentFragment instanceof InviteFragment)) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            if (!(this.currentFragment instanceof HomeFragment) && !(this.currentFragment instanceof LobbyFragment) && !(this.currentFragment instanceof InviteFragment)) {
                if (this.currentFragment instanceof MineFragment) {
                    fragmentTransaction.setCustomAnimations(2130772022, 2130772025);
                }
            } else {
                fragmentTransaction.setCustomAnimations(2130772024, 2130772023);
            }

            InviteFragment fragment = new InviteFragment();
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.commit();
            this.currentFragment = fragment;
            this.highlightMineTab();
        }
    }
}
