/*
 * Runs a help screen that answers common questions as a scripted chat. Eleven question labels are
 * looked up in onCreate. Tapping any of the first nine appends the label's text as the user's
 * bubble and a fixed answer as the other side's bubble to one container, then scrolls to the end.
 * The tenth opens SettingActivity, and the eleventh offers a hand-off to ChatActivity only between
 * 9:30 and 22:30, otherwise an explanatory dialog. Bubbles are inflated from two layouts and
 * filled by addMessage, which also loads the matching avatar.
 */
package com.solberel.problem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.chat.ChatActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.user.UserManager;
import com.solberel.common.ConfirmDialog2;
import com.solberel.util.TimeUtils;
import com.solberel.setting.SettingActivity;

import java.util.Date;

/**
 * Each tap on items 1 to 9 adds two new bubbles and nothing in this class removes them, so the
 * conversation grows for as long as the activity lives.
 */
public class ProblemActivity extends BaseActivity {
    /**
     * Created in onCreate before any click listener can fire, so the handlers can inflate bubbles
     * with it.
     */
    private LayoutInflater inflater = null;

    /**
     * The view that scrollToBottom scrolls after new bubbles are added.
     */
    private ScrollView messageScrollWrapper = null;
    /**
     * problemItem1 to problemItem9 carry question labels whose text, minus its first two
     * characters, becomes the user's bubble; problemItem10 and problemItem11 act only as buttons.
     */
    private TextView problemItem1 = null;
    private TextView problemItem2 = null;
    private TextView problemItem3 = null;
    private TextView problemItem4 = null;
    private TextView problemItem5 = null;
    private TextView problemItem6 = null;
    private TextView problemItem7 = null;
    private TextView problemItem8 = null;
    private TextView problemItem9 = null;
    private TextView problemItem10 = null;
    private TextView problemItem11 = null;

    /**
     * Receives every bubble through addMessage; child index 0 is its first entry.
     */
    private LinearLayout messageContainer = null;
    /**
     * Filled in onCreate from UserManager and used for bubbles where isSelf is true.
     */
    private String selfAvatarUrl = null;
    /**
     * Assigned a fixed image in onCreate and used for every answer bubble.
     */
    private String otherAvatarUrl = null;

    /**
     * Opens the screen with no extras; all content comes from the layout and the constants in
     * onCreate.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ProblemActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Every message shown through this override uses Toast.LENGTH_LONG.
     */
    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called after each pair of bubbles is added in the same click handler.
     */
    private void scrollToBottom() {
        //将ScrollerView滚动到底部
        Handler handler = new Handler();
        // Posting defers the scroll until the click handler has returned, so the layout pass can
        // measure the new bubbles first; scrolling at once could stop short of them. The
        // no-argument Handler uses the calling thread's Looper, here the main thread running the
        // listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageScrollWrapper.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 将消息添加到消息容器区域
     * @param message 消息文本信息
     * @param view inflate消息布局实例
     * @param addToTop 是否添加头部，为true的话添加到最上面， 为false添加底部
     */
    public void addMessage(String message, View view, Boolean isSelf, Boolean addToTop) {
        //消息
        TextView messageText = (TextView)view.findViewById(R.id.chat_message);
        //头像
        ImageView portraitImage = (ImageView)view.findViewById(R.id.head_img);

        // Sets the text, loads the avatar cropped to a circle with Glide, then inserts the view;
        // isSelf and addToTop are Boolean objects, so passing null would throw a
        // NullPointerException on unboxing.
        messageText.setText(message);
        // isSelf picks the URL: selfAvatarUrl for the user's bubble, otherAvatarUrl for the
        // answer.
        if (isSelf) {
            if (!TextUtils.isEmpty(selfAvatarUrl)) {
                Glide.with(this)
                        .load(selfAvatarUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(portraitImage);
            } else {
                Glide.with(this)
                        .load(selfAvatarUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(portraitImage);
            }
        } else {
            if (!TextUtils.isEmpty(otherAvatarUrl)) {
                Glide.with(this)
                        .load(otherAvatarUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(portraitImage);
            } else {
                Glide.with(this)
                        .load(otherAvatarUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(portraitImage);
            }
        }
        // True inserts at index 0 ahead of existing bubbles; every call in this class passes
        // false, appending in click order.
        if (addToTop) {
            this.messageContainer.addView(view, 0);
        } else {
            this.messageContainer.addView(view);
        }
    }

    /**
     * Returns true once the start request is accepted, false when startActivity throws, for
     * example ActivityNotFoundException when no installed app handles the URI scheme.
     */
    public boolean openQqAgent(Activity activity) {
        // The group key from UserManager is concatenated as it is, with no encoding added here.
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                + UserManager.getInstance(this).getQqGroupKey();
        // Only data is set, so Android resolves the target from the URI alone.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until the content view
        // exists.
        setContentView(R.layout.activity_problem);

        initTitleBar();

        inflater = LayoutInflater.from(this);

        // String concatenation turns any value into a String, so selfAvatarUrl is never null; a
        // null portrait becomes the four-letter text "null".
        selfAvatarUrl = UserManager.getInstance(this).getPortrait() + "";
        // The same image is passed to ChatActivity in the hand-off below, so the scripted answers
        // and the live chat show one avatar.
        otherAvatarUrl = "http://statics.app.example/upload/portrait/202304/11b353028eeada6b007c0b853831adbd.jpg";

        messageContainer = (LinearLayout)findViewById(R.id.message_container);

        messageScrollWrapper = (ScrollView)findViewById(R.id.message_scroll_wrapper);
        // All eleven lookups are cast without checks; each id must exist in activity_problem as a
        // TextView, or the casts and later setOnClickListener calls fail.
        problemItem1  = (TextView)findViewById(R.id.problem1);
        problemItem2  = (TextView)findViewById(R.id.problem2);
        problemItem3  = (TextView)findViewById(R.id.problem3);
        problemItem4  = (TextView)findViewById(R.id.problem4);
        problemItem5  = (TextView)findViewById(R.id.problem5);
        problemItem6  = (TextView)findViewById(R.id.problem6);
        problemItem7  = (TextView)findViewById(R.id.problem7);
        problemItem8  = (TextView)findViewById(R.id.problem8);
        problemItem9  = (TextView)findViewById(R.id.problem9);
        problemItem10  = (TextView)findViewById(R.id.problem10);
        problemItem11  = (TextView)findViewById(R.id.problem11);

        // Handlers for items 1 to 9 share one pattern: strip the label, add it as a self bubble,
        // add the fixed answer as an other bubble, then scroll; only the answer text differs.
        problemItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem1.getText().toString();
                // Drops the first two characters of the label, e.g. a label "AB提现" yields "提现"; a
                // label shorter than two characters throws StringIndexOutOfBoundsException.
                selfText = selfText.substring(2);
                // Inflating with a null parent leaves the bubble unattached until addMessage adds
                // it, and the root's layout attributes are not applied because no parent supplied
                // LayoutParams.
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                // Added before the answer so the question comes first in the container.
                addMessage(selfText, selfView, true, false);


                String message = "提现失败原因:\n①支付宝: 请检查您绑定的支付宝账号是否正确(若支付宝账号填写错误，请及时修改)\n"+
                        "②微信: 微信未实名或提现人数较多，系统繁忙\n"+
                        "③提现失败，系统会发送系统消息，告知失败原因，并且提现成功后才会从账户扣款，请确保账户余额充足(您可以到我的-右上角小铃铛-系统消息查看失败原因)，再申请提现";
                // Each bubble needs its own freshly inflated view, since one View can have only
                // one parent.
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                // Runs last so the scroll covers both new bubbles.
                scrollToBottom();
            }
        });

        problemItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem2.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                // Each answer is one string shown as a single bubble, whatever its length.
                String message = "提现金额在免审额度内秒到账，超过免审额度24小时内到账(若提现金额在免审额度内未秒到，人工客服将在工作时间2小时内处理)";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        problemItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem3.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                String message = "【支付宝】修改路径:我的-提现-支付宝-右上角解绑再重新绑定\n【微信】暂不支持换绑";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        problemItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem4.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                String message = "按照悬赏任务要求做单并提交验证的信息，根据悬赏主驳回的理由认真核实原因:\n有疑问可找悬赏主自行沟通，审核失败24小时内可以重新提交，请按照要求进行提交，恶意乱提交者将永久封号处理;切勿轻易举报，一旦举报败诉，则任务无法再次提交";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        problemItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem5.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                // Joined with \n so each rule shows on its own line inside one bubble.
                String message = "恶意乱提交悬赏任务\n" +
                        "发布引流、投资、黄赌毒等违规违法的悬赏任务\n" +
                        "未经官方认证发布客服任务\n" +
                        "私下交易、涉嫌诈骗\n" +
                        "恶意举报、恶意辱骂\n" +
                        "恶意审核、刷量行为";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        problemItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem6.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                // Only the answer text changes from the handlers above; the question still comes
                // from the label.
                String message = "置顶中的任务，使用刷新或者及时审核（用户提交后一小时内，含一小时）通过订单，即可刷新到该板块第一名";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        problemItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem7.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                String message = "任务曝光权重由道具购买和任务权重值算法决定，任务道具购买与下面几点相关:\n" +
                        "购买道具(置顶、推荐、刷新)【具体规则: 请参看各道具购买时使用说明】\n" +
                        "权重值与下面几点相关:\n" +
                        "任务单价、任务合格率、任务报名成交率、审核通过率、会员等级、商家审核通过率、快审";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        problemItem8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem8.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                // Same flow as the other answers; the text is not tappable, it only names where to
                // go.
                String message = "搜索官方网站(www.app.example)去官网下载最新版本的星辰助手";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        problemItem9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selfText = problemItem9.getText().toString();
                selfText = selfText.substring(2);
                View selfView = inflater.inflate(R.layout.chat_self_layout, null);
                addMessage(selfText, selfView, true, false);

                String message = "如果您有且不限于以下合作需求：\n" +
                        "1：推广渠道\n" +
                        "2：超级推广者咨询\n" +
                        "3：广告业务\n" +
                        "4：星辰H5接入\n" +
                        "您可以转接人工客服，客服将会向您提供官方合作的联系方式";
                View otherView = inflater.inflate(R.layout.chat_other_layout, null);
                addMessage(message, otherView, false, false);
                scrollToBottom();
            }
        });

        // Unlike items 1 to 9, this adds no bubbles and only navigates.
        problemItem10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProblemActivity.this is needed because plain this would be the anonymous
                // listener, not an Activity.
                SettingActivity.start(ProblemActivity.this);
            }
        });

        problemItem11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken once per tap, so both bounds are tested against the same instant. Both
                // comparisons are strict, so a tap at exactly the Date getTodayTime returns for
                // 9:30:00 or 22:30:00 falls to the closed-hours dialog; e.g. 9:31 opens the
                // hand-off dialog, 22:45 does not.
                Date now = new Date();
                // 仅在人工客服工作时间内允许转接
                if (now.compareTo(TimeUtils.getTodayTime(9, 30, 0)) > 0
                        && now.compareTo(TimeUtils.getTodayTime(22, 30, 0)) < 0) {
                    // Set below to be dismissable by the back key or a touch outside.
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(ProblemActivity.this);
                    confirmDialog.setCancelText("取消转接");
                    confirmDialog.setConfirmText("确认转接");
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.setCancelable(true);
                    String tip = "《转接须知》\n\n为保证双方沟通效率，请详细描述您所遇到的问题，以便我们人工客服人员能够快速了解问题帮助您!\n\n"+
                        "请您告诉我们，你是接单者还是发布者充分的详细文字说明，并加上对应的截图。一次性完整的描述您的问题。人工客服收到消息后，会尽快处理回复您。若长时间未回复可能因为当前排队人数较多，请耐心等待\n\n"
                            +"人工客服工作时间:9:30-22:30 (发送在吗、客服一律不回复!)";
                    // Only Confirm leads anywhere: it opens ChatActivity with a fixed peer name
                    // and portrait.
                    confirmDialog.showDialog(tip, new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // A fixed value passed as the peer's nickname, not read from
                            // UserManager.
                            String nickName = "775606";
                            String portraitUrl = "http://statics.app.example/upload/portrait/202304/11b353028eeada6b007c0b853831adbd.jpg";
                            ChatActivity.openChat(ProblemActivity.this, nickName, portraitUrl, null,
                                    null);
                        }

                        // Empty, so cancelling adds no work of its own.
                        @Override
                        public void onCancel() {

                        }
                    });

                } else {
                    // Informational only: both buttons have empty handlers, so either choice just
                    // acknowledges the message.
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(ProblemActivity.this);
                    confirmDialog.setCancelText("取消");
                    confirmDialog.setConfirmText("知道了");
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.setCancelable(true);
                    // The hours in this text must be kept in step with the bounds tested above.
                    confirmDialog.showDialog("人工客服工作时间为:9:30-22:30，当前非客服工作时间，请在工作时间再来吧",
                            new ConfirmDialog2.ConfirmListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                }
            }
        });

    }
}
