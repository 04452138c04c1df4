/*
 * Runs the quiz screen by tapping the answer views. Wrong answers show the tip naming the right
 * option, and a right answer hides the tip and moves on. The last question is multiple choice and
 * is submitted once both options are tapped; the test checks that the user's questionDone goes
 * from 0 to 1, then a toast, then the activity finishing.
 */
package com.solberel.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solberel.R;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void wrongAnswersAreMarkedAndTheFinishedQuizIsSubmitted() {
        // The user's server record is kept so questionDone can be read before and after
        // submitting.
        J user = (J) Session.login(stub.server, "13800000093");
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        View a = quiz.findViewById(R.id.answer_one_text);
        View b = quiz.findViewById(R.id.answer_two_text);
        TextView tip = quiz.findViewById(R.id.answer_tip_text);

        // Tapping B on the first question is wrong, so the tip shows and names A; tapping A then
        // hides it.
        Views.tap(b);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("正确答案：A", tip.getText().toString());
        Views.tap(a);
        assertEquals(View.GONE, tip.getVisibility());
        // These taps answer the next questions; the last of them is wrong, so the tip now names B,
        // and tapping B leads to the multiple-choice question.
        Views.tap(b);
        Views.tap(a);
        Views.tap(a);
        assertEquals("正确答案：B", tip.getText().toString());
        Views.tap(b);
        assertEquals("在APP里找不到新单了怎么办？(多选)",
                ((TextView) quiz.findViewById(R.id.nick_name)).getText().toString());

        // The last question wants both options.
        Views.tap(a);
        // One of the two required options gives no submission yet.
        assertEquals(0, user.optInt("questionDone"));
        Views.tap(b);
        // The toast appears only after the server has recorded the finished quiz, so waiting for
        // it orders the checks that follow.
        Rx.idleUntil(() -> "恭喜您完成答题！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.optInt("questionDone"));
        assertTrue(quiz.isFinishing());
    }
}
