/*
 * Opens the share screen for a logged-in user. Copying must put an invite link ending in the
 * user's invite code on the clipboard. The poster button starts the poster screen; once its QR
 * image is drawn, saving must show the success toast and leave exactly one file in the share
 * picture directory.
 */
package com.solberel.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.solberel.R;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.member.UserPrefs;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void inviteLinkIsCopiedAndThePosterWithItsQrCodeIsSaved() {
        Session.login(stub.server, "13800000221");
        ShareDialogActivity share = Robolectric.buildActivity(ShareDialogActivity.class).setup().get();
        // The invite code is set after the screen is built, and the copied link must still end
        // with it, so the link is built when the copy is tapped.
        UserPrefs.getInstance(share).setInviteCode("K2X9");

        Views.tap(share.findViewById(R.id.copyLayout));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the link is checked, with inviteCode as its last query parameter.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("inviteCode=K2X9"));

        Views.tap(share.findViewById(R.id.posterLayout));
        // The poster screen is built from the intent the share screen started, so it gets that
        // screen's extras.
        Intent posterIntent = shadowOf(share).getNextStartedActivity();
        PicShareActivity poster = Robolectric.buildActivity(PicShareActivity.class, posterIntent).setup().get();
        // Saving before the QR code is drawn would save a poster without it, so the test waits for
        // the drawable first.
        Rx.idleUntil(() -> ((ImageView) poster.findViewById(R.id.qrCodeImage)).getDrawable() != null);
        Views.tap(poster.findViewById(R.id.saveTV));
        // The save finishes asynchronously; waiting for any toast lets the message check that
        // follows run after it.
        Rx.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存成功，请到相册中查看", ShadowToast.getTextOfLatestToast());
        // A count of exactly 1 shows that one save writes one file.
        String[] saved = CacheDirManager.getSharePicPath(poster).list();
        assertNotNull(saved);
        assertEquals(1, saved.length);
    }
}
