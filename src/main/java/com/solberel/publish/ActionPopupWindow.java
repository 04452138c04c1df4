/*
 * Builds a focusable popup 140 dp wide from an inflated three-row layout and wires each row to one
 * ActionListener method. The constructor does all the setup, so a caller only attaches a listener
 * and shows the window. Each row closes the popup before it reports the tap, so the listener runs
 * with the popup already gone. The listener is held in a single field that each row's handler
 * reads when it is tapped.
 */
package com.solberel.publish;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solberel.R;
import com.solberel.util.DensityUtils;

// 三个选项的弹出菜单，点击后关闭并回调
public class ActionPopupWindow extends PopupWindow {
    /**
     * One method per row, top to bottom, matching publish_action_1, _2 and _3 in the layout.
     */
    public interface ActionListener {
        void onTopClick();
        void onMiddleClick();
        void onBottomClick();
    }

    private LinearLayout topItem = null;
    private LinearLayout middleItem = null;
    private LinearLayout bottomItem = null;
    private ActionListener listener = null;

    public ActionPopupWindow(Context context) {
        super(context);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed width converted to pixels for the device density; the height follows the
        // content.
        setWidth(DensityUtils.dpToPx(context, 140.0F));
        setOutsideTouchable(true);
        // Being focusable lets the popup take key input, such as Back, while it is shown.
        setFocusable(true);
        // A transparent background lets the inflated layout's own background and shape show
        // through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with no parent, so the layout's root size attributes are not applied; the
        // window size set above applies instead.
        View view = LayoutInflater.from(context).inflate(R.layout.publish_action_pop_layout, null, false);
        topItem = view.findViewById(R.id.publish_action_1);
        middleItem = view.findViewById(R.id.publish_action_2);
        bottomItem = view.findViewById(R.id.publish_action_3);

        topItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss comes first, so a listener that opens another window does so after this
                // popup is closed.
                dismiss();
                // The listener is optional; with none set a tap only closes the popup.
                if (listener != null) {
                    listener.onTopClick();
                }
            }
        });
        middleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onMiddleClick();
                }
            }
        });
        bottomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onBottomClick();
                }
            }
        });

        // The popup has no content until this call, so the window must not be shown before the
        // constructor returns.
        setContentView(view);
    }

    /**
     * Replaces any earlier listener; passing null makes the rows only close the popup.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
