/*
 * Shows a menu of three message categories. Tapping one opens MessageListActivity with an empty
 * headline and that category's type string. The three handlers differ only in that string, so a
 * new category needs one more layout entry and one more listener of the same shape.
 */
package com.solberel.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class MessageMenuActivity extends BaseActivity {
    private LinearLayout announcementLayout;
    private LinearLayout adminLayout;
    private LinearLayout systemLayout;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageMenuActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_menu);
        initTitleBar();

        announcementLayout = findViewById(R.id.announcement);
        adminLayout = findViewById(R.id.admin);
        systemLayout = findViewById(R.id.system_message);

        // The type string goes unchanged into the noticeType request parameter and onto the list
        // screen's title, so changing it changes both.
        announcementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.start(MessageMenuActivity.this, "", "公告");
            }
        });

        adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.start(MessageMenuActivity.this, "", "管理员消息");
            }
        });

        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.start(MessageMenuActivity.this, "", "系统通知");
            }
        });
    }
}
