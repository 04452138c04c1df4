/*
 * Renders one description-type task step as a view holding a step number, a text block and an
 * optional picture that the user can tap to save. The TaskStep data is shared with whoever built
 * the step. setOrder rewrites its stepOrder, and createView reads that value together with
 * stepContent and stepUrl.
 */
package com.solberel.domission;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.detail.TaskDetail;
import com.solberel.util.ImageSaver;

public class DescriptionItem extends MissionStep{
    private Context context = null;
    private TextView amountView = null;
    private TaskDetail.TaskStep itemData = null;
    private View rootView;

    public DescriptionItem(Context context, MissionView missionView, TaskDetail.TaskStep data){
        super(2);
        this.context = context;
        this.itemData = data;
    }
    @Override
    public void setOrder(int order) {
        // Writes straight into the shared step data, so the number createView shows is whatever
        // was set last before that call.
        this.itemData.stepOrder = order;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.desctiption_item, null);
        amountView = rootView.findViewById(R.id.amount_text);
        ImageView image = rootView.findViewById(R.id.image);
        TextView descView = rootView.findViewById(R.id.desc_text);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looking up the image's own id on the image view returns that same view.
                ImageView imageView = image.findViewById(R.id.image);
                BitmapDrawable bd = (BitmapDrawable)imageView.getDrawable();
                // A null drawable means Glide has not put a picture in place yet, so there is
                // nothing to save and a toast asks the user to retry.
                if(bd == null){
                    Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageSaver.save(context, itemData.stepUrl,
                        bd.getBitmap());
            }
        });

        amountView.setText(itemData.stepOrder+"");

        descView.setText(itemData.stepContent);
        // With no URL, the picture is removed from the layout entirely rather than left as an
        // empty slot.
        if(TextUtils.isEmpty(itemData.stepUrl)){
            image.setVisibility(View.GONE);
        }else{
            image.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).load(itemData.stepUrl).into(image);
        }
        return rootView;
    }
}
