/*
 * Bottom-anchored dialog that offers the camera or the album as an image source. Each choice calls
 * the matching PhotoPickListener method, if a listener was given, and then dismisses the dialog.
 * The cancel button and touching outside only dismiss, with no callback.
 */
package com.solberel.personalinfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;

public class PhotoPickDialog extends Dialog {

    public LinearLayout cameraButton = null;
    public LinearLayout albumButton = null;
    public TextView cancelButton = null;

    /**
     * May be null, in which case both choices just close the dialog.
     */
    private PhotoPickListener listener = null;

    /**
     * Implemented by the host to start the chosen flow. Its methods are called on the main thread,
     * from the click handlers.
     */
    public interface PhotoPickListener{
        void onCameraClick();
        void onAlbumClick();
    }

    public PhotoPickDialog(Context context, PhotoPickListener listener1) {
        super(context);
        listener = listener1;
        setupViews();
    }

    private void setupViews(){
        setContentView(R.layout.dialog_photo_pick);

        cameraButton = findViewById(R.id.cameraButton);
        albumButton = findViewById(R.id.albumButton);
        cancelButton = findViewById(R.id.cancelButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before dismiss, so the activity or permission request it
                    // starts opens while the dialog is still showing.
                    listener.onAlbumClick();
                }
                dismiss();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraClick();
                }
                dismiss();
            }
        });

        this.setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();
        // Full width and content height, so the panel spans the bottom edge of the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout draw its own background.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        dialogWindow.setGravity(Gravity.BOTTOM); //从底部弹出
    }
}
