/*
 * Shows a screen with a clock-in count and one inflated row (title and time) per record, both read
 * from the shared ClockinRecordHelper instance. Other activities open it through start.
 */
package com.solberel.clockin.record;

import com.solberel.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.common.BaseActivity;

import java.util.List;

public class ClockinRecordActivity extends BaseActivity {
    private TextView countText=null;
    private LinearLayout recordList=null;
    private LayoutInflater inflater=null;

    /**
     * Uses a plain explicit intent with no extras, so onCreate takes all its data from the helper.
     */
    public static void start(Activity activity){
        Intent intent=new Intent(activity,ClockinRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockin_record);
        initTitleBar();

        inflater= LayoutInflater.from(this);

        countText=(TextView)findViewById(R.id.count);
        // Concatenating with the empty string makes a String, so the text overload of setText is
        // used rather than the resource-id one.
        countText.setText(""+ ClockinRecordHelper.getInstance(this).getCount());
        recordList=(LinearLayout)findViewById(R.id.record_list);
        List<ClockinRecordHelper.ClockinRecordItem> items= ClockinRecordHelper.getInstance(this).getItems();
        // On a null or empty list the count still shows and the list stays blank.
        if(items==null || items.size()==0){
            return;
        }
        for(int i=0;i<items.size();i++){
            // Inflating with a null parent drops the row root's layout params, so addView gives it
            // the LinearLayout defaults.
            LinearLayout itemView=(LinearLayout)inflater.inflate(R.layout.clockin_record_item,null);
            TextView titleText=(TextView)itemView.findViewById(R.id.title);
            TextView timeText=(TextView)itemView.findViewById(R.id.time);
            titleText.setText(items.get(i).title);
            timeText.setText(items.get(i).time);
            recordList.addView(itemView);
        }
    }


}
