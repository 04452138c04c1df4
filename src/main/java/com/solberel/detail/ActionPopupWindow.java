/*
 * Shows a fixed-width dropdown of three tappable rows inflated from a layout and reports which row
 * was tapped through ActionListener. The constructor configures the window, wires each row and
 * sets the content view. setActionListener can be called any time after construction, because the
 * click handlers read the listener field only when a row is tapped. Every tap closes the popup
 * before notifying, and with no listener set a tap only closes it.
 */
package com.solberel.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solberel.R;
import com.solberel.util.DensityUtils;

public class ActionPopupWindow extends PopupWindow {

    private LinearLayout firstItem = null;
    private LinearLayout secondItem = null;
    private LinearLayout thirdItem = null;
    private ActionListener listener = null;

    public ActionPopupWindow(Context context) {
        super(context);

        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 116 dp is converted to pixels for the current screen density, so the popup keeps the
        // same physical width across devices while its height follows the inflated content.
        setWidth(DensityUtils.dpToPx(context, 116));
        setOutsideTouchable(true);
        setFocusable(true);

        // A fully transparent drawable gives the window a background without painting over the
        // inflated layout's own styling.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        View popView = LayoutInflater.from(context).inflate(R.layout.popup_window_message_more, null, false);

        firstItem = (LinearLayout) popView.findViewById(R.id.tv_help);
        secondItem = (LinearLayout) popView.findViewById(R.id.layout_shelf);
        thirdItem = (LinearLayout) popView.findViewById(R.id.layout_report);

        firstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the popup is already gone when the listener runs, so
                // whatever the listener opens is not covered by it.
                dismiss();
                if (null != listener) {
                    listener.onFirstItemClick();
                }
            }
        });

        secondItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onSecondItemClick();
                }
            }
        });

        thirdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onThirdItemClick();
                }
            }
        });

        setContentView(popView);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks bound to the tv_help, layout_shelf and layout_report views respectively; each
     * fires once per tap, after the popup has been dismissed.
     */
    public interface ActionListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();
    }
}
