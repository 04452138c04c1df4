/*
 * Runs the app from its launcher screen against a stub server holding two published tasks, then
 * prints what the Home screen lists instead of asserting. The launcher's next started intent is
 * replayed into a HomeActivity, because Robolectric records started activities but does not create
 * them. The task adapter is reached beneath the header wrapper and polled until the server's
 * answer fills it.
 */
package com.solberel.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.home.HomeActivity;
import com.solberel.home.HomeFragment;
import com.solberel.launch.LaunchActivity;
import com.solberel.tasks.TaskItem;
import com.solberel.tasks.TaskListAdapter;
import com.solberel.testing.Rx;
import com.solberel.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command: the stub server with two published tasks, the launcher activity
 * under Robolectric, the splash waited out, and what the Home screen shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void start() {
        JSONObject publisher = stub.server.state.createUser("13900000000");
        stub.server.state.createTask(publisher, "下载", "示例应用", "下载示例应用并注册", 1.5, 20);
        stub.server.state.createTask(publisher, "关注", "示例账号", "关注示例账号", 0.3, 50);
        // Runtime permissions are granted up front, as for a user who already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Printed so the run shows which port the rule's server took.
        System.out.println("Stub server: " + stub.server.url());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("Started " + launch.getClass().getSimpleName() + ", waiting out the splash");
        // Advances the main looper's clock by four seconds, running the splash's delayed posts so
        // the launcher starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(launch).getNextStartedActivity();
        // HomeActivity is built from the intent the launcher started, carrying whatever extras it
        // set.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

        ListView list = home.findViewById(R.id.listview);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter around
        // the app's TaskListAdapter.
        TaskListAdapter adapter = (TaskListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Rx.idleUntil(() -> !adapter.getItems().isEmpty());
        // The fragment in the content container is checked only to label the printed tab; "?"
        // means another fragment or none.
        boolean homeTab = home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment;
        System.out.println("Home screen, tab " + (homeTab ? "首页 (home)" : "?") + ", tasks listed:");
        for (TaskItem item : adapter.getItems()) {
            System.out.println("  " + item.taskTitle + "  ￥" + item.taskPerPrice + "  (" + item.taskType + ")");
        }
    }
}
