package com.solberel.testing;

import com.quarinia.dm.networklib.utils.ServerRedirect;
import com.solberel.common.websocket.ChatWebSocketClient;
import com.solberel.stubserver.StubServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stub server on a free port and points the app's "server.url" and "chat.url" settings
 * at it.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;
    private final java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Throwable {
        // The app's crash reporter would end the test JVM on an uncaught error on an app thread:
        // such an error is kept instead, and fails the test that was running.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        // On a phone what the application posts at its start (the OAID into the common headers)
        // runs before the first screen; here it would run while that screen's first request reads
        // those headers on another thread.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        server = new StubServer(0).start();
        System.setProperty(ServerRedirect.PROPERTY, server.url());
        System.setProperty(ChatWebSocketClient.PROPERTY, server.chat.url());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerRedirect.PROPERTY);
        System.clearProperty(ChatWebSocketClient.PROPERTY);
        server.stop();
        // Robolectric makes a new Application for each test in one JVM: the app's singletons,
        // which keep the first one's context, start again with the next.
        String[][] singletons = {{"com.solberel.common.member.UserPrefs", "gInstance"},
                {"com.solberel.member.MemberManager", "instance"}, {"com.solberel.member.MemberProductCacheManager", "mInstance"},
                {"com.solberel.common.category.CategoryCache", "instance"}, {"com.solberel.common.user.User", "mInstance"},
                {"com.solberel.common.cashout.CashoutConfig", "mInstance"}, {"com.solberel.common.quota.QuotaManager", "instance"},
                {"com.solberel.common.upload.OssUploader", "instance"}, {"com.solberel.common.cate.CateDataManager", "mInstance"},
                {"com.solberel.common.CommonDataManager", "mInstance"}, {"com.quarinia.dm.networklib.NetworkEngine", "mInstance"},
                {"com.quarinia.dm.networklib.NetworkManager", "mInstance"}, {"com.solberel.common.user.UserManager", "instance"},
                {"com.solberel.clockin.record.ClockinRecordHelper", "instance"}};
        for (String[] s : singletons) {
            try {
                java.lang.reflect.Field field = Class.forName(s[0]).getDeclaredField(s[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                // a class left out of the build
            }
        }
        // The FileProvider keeps the folders it shares, which lie in each test's own directory.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (!uncaught.isEmpty()) {
            throw new AssertionError("uncaught error on an app thread", uncaught.get(0));
        }
    }
}
