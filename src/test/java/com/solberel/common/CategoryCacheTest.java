/*
 * Checks that categories, once fetched, are kept in a cache file and reused. Opening the lobby tab
 * downloads the categories and writes a file named "cates" in the cache directory. After the
 * server's category list is cleared, the publish form must still show all five categories.
 */
package com.solberel.common;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.solberel.R;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.home.HomeActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CategoryCacheTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void categoriesLoadedOnceAreServedFromTheCacheAfterwards() {
        Session.login(stub.server, "13800000141");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Views.tap(home.findViewById(R.id.tab_lobby));
        // The wait is on a non-zero length rather than on the file existing, so an empty file that
        // has been created but not yet written does not count.
        Rx.idleUntil(() -> new File(CacheDirManager.getCatesCacheDir(RuntimeEnvironment.getApplication()), "cates").length() > 0);

        // The platform's list is gone, yet the publish form still offers every category.
        stub.server.state.categories.clear();
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ViewGroup categories = form.findViewById(R.id.switch_line);
        // The wait is for the first entry to appear; the full count of five is then expected, with
        // the server list empty.
        Rx.idleUntil(() -> categories.getChildCount() > 0);
        assertEquals(5, categories.getChildCount());
    }
}
