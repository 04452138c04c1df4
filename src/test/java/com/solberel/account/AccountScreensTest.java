/*
 * Drives the account, settings, message, blacklist and web screens under Robolectric against the
 * stub server that the rule starts for each test. A test seeds or reads the server's state, builds
 * the screen and taps views through the Views helper. It then waits with Rx.idleUntil until the
 * server record, the prefs, a toast, a dialog or a started intent shows the expected effect.
 * Session.login prepares a logged-in user whose server record, a mutable J, the tests change or
 * inspect directly.
 */
package com.solberel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quarinia.dm.networklib.NetworkManager;
import com.solberel.R;
import com.solberel.blacklist.BlackListActivity;
import com.solberel.login.LoginActivity;
import com.solberel.logoff.LogoffActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.login.AutoLoginHelper;
import com.solberel.message.MessageListActivity;
import com.solberel.personalinfo.PersonalInfoActivity;
import com.solberel.router.UriRouter;
import com.solberel.rank.RankActivity;
import com.solberel.setting.SettingActivity;
import com.solberel.stubserver.J;
import com.solberel.testing.Album;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;
import com.solberel.web.WebActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guideVideoPlaysAndClosesAndTheProtocolPagesOpen() {
        // The guide video as the device's media player would find it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://statics.videoguide.example/app-statics/guide.mp4"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Media info for the guide video's address is registered above because the shadow player
        // rejects a data source it knows nothing about; 60_000 is the duration in milliseconds and
        // 0 the preparation delay.
        com.solberel.video.VideoDialogActivity video =
                Robolectric.buildActivity(com.solberel.video.VideoDialogActivity.class).setup().get();
        // Checks only that the player's state differs from 0 once setup is done; any other state
        // passes.
        assertTrue(((xyz.doikki.videoplayer.player.VideoView) video.findViewById(R.id.player)).getCurrentPlayState() != 0);
        Views.tap(video.findViewById(R.id.close_btn));
        assertTrue(video.isFinishing());

        Activity protocol = Robolectric.buildActivity(com.solberel.protocol.UserProtocolActivity.class).setup().get();
        Views.tap(protocol.findViewById(R.id.title_back_btn));
        assertTrue(protocol.isFinishing());
        // These two screens are only built through setup, so the test just shows that they start
        // without throwing.
        Robolectric.buildActivity(com.solberel.protocol.MemberProtocolActivity.class).setup();
        Robolectric.buildActivity(com.solberel.mymission.verifyagain.VerifyAgainActivity.class).setup();
    }

    @Test
    public void closingTheAccountEndsItsSessionAndOpensLogin() {
        // Logs the user in on the server and in the app; the cast gives the mutable record whose
        // id is checked below.
        J user = (J) Session.login(stub.server, "13800000039");
        LogoffActivity screen = Robolectric.buildActivity(LogoffActivity.class).setup().get();
        Views.tap(screen.findViewById(R.id.confirm_btn));
        // The first confirm opens a dialog, and that dialog's own confirm button sends the
        // request.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // Waits for the toast that ends the close flow; everything after it is checked at once.
        Rx.idleUntil(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        // No token on the server may map to the user's id any more.
        assertFalse(stub.server.state.tokens.containsValue(user.optInt("id")));
        assertFalse(UserPrefs.getInstance(context).isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedTokenRefreshesAtLaunchAndLogoutDropsIt() {
        JSONObject user = Session.login(stub.server, "13800000031");
        // Clearing the logged-in flag means the wait below can only end once the refresh sets it
        // again.
        UserPrefs.getInstance(context).setLogin(false);
        new AutoLoginHelper(context).refreshToken();
        Rx.idleUntil(() -> UserPrefs.getInstance(context).isLoggedIn());
        // The refreshed session has to belong to the same server user.
        assertEquals(user.optInt("id"), UserPrefs.getInstance(context).getUserId());

        UserPrefs.getInstance(context).logoutFully();
        assertFalse(UserPrefs.getInstance(context).isLoggedIn());
        // After a full logout the manager still holds an Authorization parameter, but its value is
        // the empty string.
        assertEquals("", NetworkManager.getInstance().getParams().get("Authorization"));
    }

    @Test
    public void blacklistedTokenRefreshMarksTheUser() {
        JSONObject user = Session.login(stub.server, "13800000032");
        ((J) user).set("isBlacklist", 1);
        // The record was marked above, so this refresh answers with the blacklist flag. No
        // assertion follows; the wait on user_is_black in the prefs is the test's only check.
        new AutoLoginHelper(context).refreshToken();
        Rx.idleUntil(() -> context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .getBoolean("user_is_black", false));
    }

    @Test
    public void nicknameFollowsTheByteRuleAndReachesTheServer() {
        JSONObject user = Session.login(stub.server, "13800000033");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Views.tap(info.findViewById(R.id.nicknameRow));
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.nickNameEditText)).setText("abc");
        // 'abc' is refused by the byte rule, so no request goes out and the server's default
        // nickname is checked at once, without waiting.
        Views.tap(dialog.findViewById(R.id.saveButton));
        assertEquals("user" + user.optInt("id"), user.optString("nickName"));

        ((EditText) dialog.findViewById(R.id.nickNameEditText)).setText("张三ab");
        // This name is accepted, and since it travels over the network the test waits for the
        // server record to change.
        Views.tap(dialog.findViewById(R.id.saveButton));
        Rx.idleUntil(() -> "张三ab".equals(user.optString("nickName")));
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndSaved() {
        JSONObject user = Session.login(stub.server, "13800000034");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Views.tap(info.findViewById(R.id.avatarRow));
        // Chooses the album in the picker dialog; Album.pickNewImage then returns an image to the
        // screen.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.albumButton));
        Album.pickNewImage(info);
        // Exactly one object must be stored, and the user's avatar set, before the key is read.
        Rx.idleUntil(() -> stub.server.state.objects.size() == 1 && !user.optString("avatar").isEmpty());
        String key = stub.server.state.objects.keySet().iterator().next();
        // Uploaded avatars go under the upload/portrait/ prefix, and the saved avatar address ends
        // with that same key.
        assertTrue(key.startsWith("upload/portrait/"));
        assertTrue(user.optString("avatar").endsWith(key));
        // The profile shows the uploaded picture, loaded back from the same server, not the default.
        android.widget.ImageView avatar = info.findViewById(R.id.avatarImage);
        // Drawables loaded from one resource share a ConstantState, so any other state means the
        // view shows a picture other than the default avatar.
        android.graphics.drawable.Drawable.ConstantState fallback = info.getDrawable(R.drawable.default_avatar).getConstantState();
        Rx.idleUntil(() -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != fallback);
    }

    @Test
    public void avatarFromTheCameraGoesThroughTheFileProvider() throws Exception {
        JSONObject user = Session.login(stub.server, "13800000035");
        // Both permissions are granted before the screen is built, so choosing the camera goes
        // straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Views.tap(info.findViewById(R.id.avatarRow));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton));

        android.content.Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output address must use the app's FileProvider authority.
        assertEquals("com.solberel.workwall.fileprovider", output.getAuthority());
        // The camera writes its picture where the app asked.
        try (java.io.OutputStream out = info.getContentResolver().openOutputStream(output)) {
            // An 8x8 JPEG at quality 90 gives the upload a real image to send.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the screen has to read the picture from the output
        // address it asked for.
        shadowOf(info).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Rx.idleUntil(() -> stub.server.state.objects.size() == 1 && !user.optString("avatar").isEmpty());
    }

    @Test
    public void updateCheckOffersTheServersNewerVersion() {
        // The test relies on 9.0 being newer than the app's own version, so the check opens a
        // dialog.
        stub.server.state.latestVersion = "9.0";
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Views.tap(settings.findViewById(R.id.update_layout));
        Rx.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noticesListWhileTheMessageSwitchIsOn() {
        stub.server.state.notices.add(new J().set("id", 1).set("readingNum", 0).set("headline", "维护通知")
                .set("noticeType", "公告").set("infos", "今晚维护").set("createTime", System.currentTimeMillis()));
        Intent intent = new Intent(context, MessageListActivity.class).putExtra("headline", "").putExtra("notice_type", "公告");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        ListView view = list.findViewById(R.id.notice_list_view);
        // The list counts as loaded once its adapter holds the one seeded notice.
        Rx.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == 1);
    }

    @Test
    public void noticesStayUnloadedOnceTheSwitchIsTurnedOff() {
        stub.server.state.notices.add(new J().set("id", 1).set("readingNum", 0).set("headline", "维护通知")
                .set("noticeType", "公告").set("infos", "今晚维护").set("createTime", System.currentTimeMillis()));
        com.solberel.setting.MessageSwitchActivity switches = Robolectric.buildActivity(com.solberel.setting.MessageSwitchActivity.class).setup().get();
        // Choosing the disable row and confirming turns the message switch off and closes the
        // settings screen.
        Views.tap(switches.findViewById(R.id.disable_layout));
        Views.tap(switches.findViewById(R.id.confirm_button));
        assertTrue(switches.isFinishing());

        Intent intent = new Intent(context, MessageListActivity.class).putExtra("headline", "").putExtra("notice_type", "公告");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // Long enough for an answer to arrive, had the list asked for one.
        long end = System.currentTimeMillis() + 1500;
        // Waits on the wall clock for 1.5 seconds, since no event marks a request that never
        // happens.
        Rx.idleUntil(() -> System.currentTimeMillis() > end);
        // The list's adapter exists even though nothing was loaded, and it must stay at zero rows.
        assertEquals(0, ((ListView) list.findViewById(R.id.notice_list_view)).getAdapter().getCount());
    }

    @Test
    public void blacklistShowsTheServersRecords() {
        stub.server.state.blacklist.add(new J().set("id", 1).set("userId", 7).set("nickName", "x").set("cause", "刷单")
                .set("effect", "封号").set("untilTime", System.currentTimeMillis()).set("phoneNumber", "13800000000"));
        Intent intent = new Intent(context, BlackListActivity.class).putExtra("mode", 0);
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class, intent).setup().get();
        ListView view = activity.findViewById(R.id.list_view);
        // The seeded record has to come back from the server as the list's single row.
        Rx.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == 1);
    }

    @Test
    public void pageScriptsReachTheBridgeActions() {
        // The rules page the mission detail opens loads from the server the setting names.
        Intent intent = new Intent(context, com.solberel.web.AcceptRulesActivity.class).putExtra("url", "https://www.help.example/help.html?title=0");
        WebActivity web = Robolectric.buildActivity(com.solberel.web.AcceptRulesActivity.class, intent).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) findWebView(web.getWindow().getDecorView());
        // Only the host is rewritten: the given help address's path and query load from the stub
        // server.
        assertEquals(stub.server.url() + "/help.html?title=0", shadowOf(view).getLastLoadedUrl());
        // The bridge is the object registered on the WebView under the name solberelApp. Each
        // native_invoke call names an action and passes its parameters as JSON.
        Object bridge = shadowOf(view).getJavascriptInterface("solberelApp");
        ((com.solberel.web.JsBridge) bridge).native_invoke("toast", "{\"text\":\"来自网页\"}", "");
        Rx.idleUntil(() -> "来自网页".equals(ShadowToast.getTextOfLatestToast()));
        ((com.solberel.web.JsBridge) bridge).native_invoke("set_title", "{\"title\":\"标题\"}", "");
        Rx.idleUntil(() -> "标题".equals(((android.widget.TextView) web.findViewById(R.id.title)).getText().toString()));
        ((com.solberel.web.JsBridge) bridge).native_invoke("pagetrans", "{\"pagetrans\":\"taskapp://app.taskapp.example/rank?type=1\"}", "");
        Rx.idleUntil(() -> {
            Intent next = shadowOf(web).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(RankActivity.class.getName());
        });
        ((com.solberel.web.JsBridge) bridge).native_invoke("file_download", "{\"url\":\"" + stub.server.url() + "/files/list.xls\",\"name\":\"名单.xls\"}", "");
        Rx.idleUntil(() -> "开始下载：名单.xls".equals(ShadowToast.getTextOfLatestToast()));
        // The download action queues exactly one request with the system download manager.
        assertEquals(1, shadowOf((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        // Navigation hands a Baidu point to the installed map app: Amap takes it as GCJ-02 latitude
        // and longitude, Baidu's marker as latitude first.
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // With only the first map app installed, the navigate action shows a confirm dialog whose
        // button starts a route intent for that app.
        shadowOf(context.getPackageManager()).installPackage(amap);
        ((com.solberel.web.JsBridge) bridge).native_invoke("navigate", "{\"lon\":116.404,\"lat\":39.915,\"address\":\"天安门\"}", "");
        Rx.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        android.net.Uri route = shadowOf(web).getNextStartedActivity().getData();
        // The given point 39.915, 116.404 comes back shifted to about 39.909, 116.397, within the
        // 0.01 tolerance.
        assertEquals(39.909, Double.parseDouble(route.getQueryParameter("lat")), 0.01);
        assertEquals(116.397, Double.parseDouble(route.getQueryParameter("lon")), 0.01);
        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(context.getPackageManager()).installPackage(baidu);
        ((com.solberel.web.JsBridge) bridge).native_invoke("navigate", "{\"lon\":116.404,\"lat\":39.915,\"address\":\"天安门\"}", "");
        Rx.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // With the second app installed as well, the route carries the given point unconverted as
        // 'lat,lon'.
        assertEquals("39.915,116.404", shadowOf(web).getNextStartedActivity().getData().getQueryParameter("location"));
        // A page on another site, reached from this one, calls none of them.
        view.loadUrl("https://outside.example/page");
        ((com.solberel.web.JsBridge) bridge).native_invoke("finishPage", "{}", "");
        // Idling the main looper once lets the call run, had it been accepted, before the test
        // checks that the screen stays open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        // Back on the stub server's page, the same call is honoured and the screen finishes.
        view.loadUrl(stub.server.url() + "/help.html?title=0");
        ((com.solberel.web.JsBridge) bridge).native_invoke("finishPage", "{}", "");
        Rx.idleUntil(web::isFinishing);

        // The help and play pages are the same web screen on layouts of their own.
        for (Class<? extends Activity> page : java.util.Arrays.asList(com.solberel.help.HelpActivity.class, com.solberel.play.PlayActivity.class)) {
            // Unlike the rules page, these screens load the given stub address unchanged.
            Activity screen = Robolectric.buildActivity(page, new Intent(context, page).putExtra("url", stub.server.url() + "/page")).setup().get();
            assertEquals(stub.server.url() + "/page",
                    shadowOf((android.webkit.WebView) findWebView(screen.getWindow().getDecorView())).getLastLoadedUrl());
        }
    }

    /**
     * Searches the view tree depth-first and returns the first WebView it meets, or null when the
     * tree has none.
     */
    private static android.view.View findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appLinksOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough as the host; the router maps the same rank link that
        // pagetrans used above to RankActivity.
        UriRouter.open(home, "taskapp://app.taskapp.example/rank?type=1");
        assertEquals(RankActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
