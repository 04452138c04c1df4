package com.solberel.verify.refuse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.common.upload.UploadResult;

/**
 * One uploaded refusal picture and its item view; its delete button asks the listener to remove it.
 */
public class PicItem {

    public interface RemoveListener {
        void onRemove(PicItem item);
    }

    private final UploadResult picData;
    private final View view;

    public PicItem(Context context, final RemoveListener listener, UploadResult picData) {
        this.picData = picData;
        view = LayoutInflater.from(context).inflate(R.layout.refuse_dialog_refuse_img_item_layout, null);
        Glide.with(context).load(picData.publicUrl).into((ImageView) view.findViewById(R.id.img));
        view.findViewById(R.id.delete_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemove(PicItem.this);
                }
            }
        });
    }

    public UploadResult getPicData() {
        return picData;
    }

    public View getView() {
        return view;
    }
}
