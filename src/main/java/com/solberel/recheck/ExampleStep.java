/*
 * Shows a read-only step of type 2. createView inflates a layout with the step number and hint
 * text, and an optional image that Glide loads from the step's URL. Tapping a loaded image passes
 * its bitmap to ImageSaver. Because getStepData returns null, RecheckPresenter.submitSteps leaves
 * this step out of the submission, and the image callbacks do nothing.
 */
package com.solberel.recheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

public class ExampleStep extends ReviewStep{
    private Context context;
    private View view;
    private TextView numberView = null;
    private TaskDetail.TaskStep stepInfo = null;

    public ExampleStep(Context context, TaskDetail.TaskStep step){
        // Type 2 tells submitSteps that this step is not one of the submittable types 1 and 3.
        super(2);
        this.context = context;
        this.stepInfo = step;
    }

    public View createView() {
        view = LayoutInflater.from(context).inflate(R.layout.step_example, null);

        numberView = view.findViewById(R.id.step_number);

        final ImageView imageView = view.findViewById(R.id.example);

        TextView hintView = view.findViewById(R.id.hint);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null drawable means Glide has not finished loading, which the check below
                // reports with a toast instead of saving.
                BitmapDrawable drawable = (BitmapDrawable) ((ImageView) imageView.findViewById(R.id.example)).getDrawable();

                if ( drawable == null ) {
                    Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageSaver.save(context, stepInfo.stepUrl, drawable.getBitmap());
            }
        });

        // Concatenating with an empty string turns the numeric order into text; setText with a
        // bare int would be read as a string resource id.
        numberView.setText(stepInfo.stepOrder + "");
        hintView.setText(stepInfo.stepContent);
        // An empty or null URL hides the image, so no empty frame is shown and its click listener
        // cannot fire.
        if (TextUtils.isEmpty(stepInfo.stepUrl)){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(stepInfo.stepUrl).into(imageView);
        }

        return view;
    }

    @Override
    public RecheckInfo getStepData() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onImageUri(Uri uri) {

    }

}
