/*
 * Checks that the invite-code dialog on the spread page refuses the user's own code and binds the
 * user to another user's code. The fragment is hosted in a bare FragmentActivity, and commitNow
 * attaches it synchronously so its button can be found right away. The same dialog is used for
 * both submissions. The binding is read from the user object the stub updates.
 */
package com.solberel.invite;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.solberel.R;
import com.solberel.spread.InviteCodeInputDialog;
import com.solberel.spread.SpreadFragment;
import com.solberel.stubserver.J;
import com.solberel.testing.Rx;
import com.solberel.testing.Session;
import com.solberel.testing.StubServerRule;
import com.solberel.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpreadPageTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void spreadPageBindsTheUserToTheMasterOfTheCodeOnce() {
        J me = (J) Session.login(stub.server, "13800000241");
        J master = (J) stub.server.state.createUser("13800000242");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpreadFragment()).commitNow();
        Views.tap(host.findViewById(R.id.commit_invite_code_btn));
        Rx.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InviteCodeInputDialog);
        Dialog input = ShadowDialog.getLatestDialog();

        ((EditText) input.findViewById(R.id.input)).setText(me.optString("inviteCode"));
        Views.tap(input.findViewById(R.id.commit_btn));
        Rx.idleUntil(() -> "不能绑定自己或自己的徒弟".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) input.findViewById(R.id.input)).setText(master.optString("inviteCode"));
        Views.tap(input.findViewById(R.id.commit_btn));
        Rx.idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After binding, the user's upperUserId holds the master's id.
        assertEquals(master.optInt("id"), me.optInt("upperUserId"));
    }
}
