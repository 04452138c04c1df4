/*
 * Follows app launch from the splash screen to home, once with permissions granted and once with
 * all of them denied. The splash gets four seconds of main-looper time and must then have started
 * HomeActivity. The first test builds home from that intent and checks that it lists the one task
 * seeded on the stub server.
 */
package com.solberel.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.home.HomeActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * These five runtime permissions are granted to the application before the splash starts in
     * the granted case.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    @Rule
    public StubServerRule stub = new StubServerRule();

    private void idle(int seconds) {
        // Advances the main looper's clock, running the tasks posted within that many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent homeIntentAfterSplash(ActivityController<LaunchActivity> launch) {
        idle(4);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void splashOpensHomeListingTheServersTasks() {
        JSONObject owner = stub.server.state.createUser("13900000001");
        stub.server.state.createTask(owner, "下载", "某应用", "下载并注册", 1.5, 20);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);

        Intent home = homeIntentAfterSplash(Robolectric.buildActivity(LaunchActivity.class).setup());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();

        ListView list = activity.findViewById(R.id.listview);
        // ListView wraps the adapter in a HeaderViewListAdapter because the list has a header.
        // Unwrapping it reaches the TaskListAdapter and its parsed items.
        TaskListAdapter adapter = (TaskListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Rx.idleUntil(() -> !adapter.getItems().isEmpty());
        assertEquals(1, adapter.getItems().size());
        assertEquals("下载并注册", adapter.getItems().get(0).taskTitle);
    }

    @Test
    public void deniedPermissionsStillReachHome() {
        // Nothing is granted here, so the splash's permission request is answered by hand. Every
        // requested permission is denied, using the same request code the splash asked with.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        String[] asked = shadowOf(launch.get()).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launch.get().onRequestPermissionsResult(shadowOf(launch.get()).getLastRequestedPermission().requestCode, asked, denied);
        // At least one permission must have been requested, or the denial above would test
        // nothing.
        assertTrue(asked.length > 0);
        homeIntentAfterSplash(launch);
    }
}
