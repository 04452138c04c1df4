/*
 * Represents one uploaded plea image: it keeps the UploadResult, inflates a thumbnail view with a
 * delete button, loads the image's public URL with Glide, and reports delete taps through
 * Listener. getItemView returns null until createView has run, and each createView call inflates a
 * fresh view and replaces the stored one.
 */
package com.solberel.mymission.plea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.common.upload.UploadResult;

public class PleaImageItem {
    private Context context = null;
    private Listener listener = null;
    private UploadResult uploadResult = null;
    private ImageView thumbnailView = null;
    private ImageView deleteButton = null;
    private View itemView = null;

    public PleaImageItem(UploadResult uploadResult, Context context, Listener listener){
        this.uploadResult = uploadResult;
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
        void onRemove(PleaImageItem item);
    }

    public UploadResult getUploadResult(){
        return uploadResult;
    }

    public View getItemView(){
        return itemView;
    }

    public View createView(){
        // Inflated without a parent; the caller attaches the returned view to its own container.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_image_view, null);
        thumbnailView = (ImageView) v.findViewById(R.id.iv_report_image);
        deleteButton = (ImageView) v.findViewById(R.id.iv_report_image_delete);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onRemove(PleaImageItem.this);
                }
            }
        });

        deleteButton.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.VISIBLE);
        // Uses the application context, so the image load is tied to the application's lifecycle
        // rather than the screen's.
        Glide.with(context.getApplicationContext())
                .load(uploadResult.publicUrl)
                .into(thumbnailView);

        itemView = v;
        return v;
    }
}
