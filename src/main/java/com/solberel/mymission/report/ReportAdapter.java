/*
 * Feeds an AdapterView with complaint records: each row shows the task, its reward, who reported
 * whom, the complaint text and picture strips, and has buttons that call back into an
 * ItemListener. The list is filled through setItems or appendItems. getView inflates a row once,
 * caches its views in a ReportViewHolder tag, and rebinds every field on each call. Rows with
 * complaintClass 3 render as a mutual complaint with both sides' text and pictures; other rows are
 * labelled by comparing the complaint source with the logged-in user id from UserPrefs. Pictures
 * and avatars load through Glide, and tapping a loaded picture passes its bitmap to ImageSaver.
 */
package com.solberel.mymission.report;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestManager;
import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.upload.OssUploader;
import com.solberel.util.ImageSaver;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportAdapter extends BaseAdapter {
    /**
     * Receives button taps from a row; the item passed is the record that the latest getView call
     * bound to that row.
     */
    public interface ItemListener {
        void onViewDetail(ComplaintInfo.MissionReportItem item);
        void onStartRebuttal(ComplaintInfo.MissionReportItem item);// 辩诉
    }

    /**
     * Backing list for every getter. setItems swaps in the caller's own list rather than copying
     * it, so later appends go into that same list.
     */
    private List<ComplaintInfo.MissionReportItem> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context = null;
    private ItemListener listener = null;

    /**
     * The inflater is built once from the given context and reused for rows and thumbnails; the
     * listener may be null, and taps are then ignored.
     */
    public ReportAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Neither this nor setItems notifies observers, so callers must call notifyDataSetChanged
     * afterwards for the rows to redraw.
     */
    public void appendItems(List<ComplaintInfo.MissionReportItem> items) {
        this.items.addAll(items);
    }

    public void setItems(List<ComplaintInfo.MissionReportItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list, possible after setItems(null), reports zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored record itself, the same object the row's click handlers pass to the
        // listener.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ReportViewHolder viewHolder = null;

        // A fresh row inflates the layout and looks up every child once; the holder stored with
        // setTag lets recycled rows skip those lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.my_mission_list_item_report, parent, false);

            TextView reportInitiator = (TextView)view.findViewById(R.id.text_my_mission_list_item_report_initiator);
            CircleImageView avatar = (CircleImageView)view.findViewById(R.id.img_my_mission_list_item_report_shop_icon);
            TextView title = (TextView)view.findViewById(R.id.text_my_mission_list_item_report_title);
            TextView taskId = (TextView)view.findViewById(R.id.text_my_mission_list_item_report_task_id);
            TextView salary = (TextView)view.findViewById(R.id.text_my_mission_report_list_item_salary);
            TextView status = (TextView)view.findViewById(R.id.text_my_mission_list_item_report_status);
            TextView sourcePerson = (TextView)view.findViewById(R.id.text_sourcePerson);
            TextView sourceData = (TextView)view.findViewById(R.id.text_sourceData);
            LinearLayout reportPicsLayout = (LinearLayout)view.findViewById(R.id.report_pictures);
            TextView desPerson = (TextView)view.findViewById(R.id.text_desPerson);
            TextView desData = (TextView)view.findViewById(R.id.text_desData);
            LinearLayout reportReversePicsLayout = (LinearLayout)view.findViewById(R.id.report_reverse_pictures);
            LinearLayout rebuttalLayout = (LinearLayout) view.findViewById(R.id.report_reverse_layout);

            viewHolder = new ReportViewHolder();
            viewHolder.sourcePerson = sourcePerson;
            viewHolder.sourceData = sourceData;
            viewHolder.reportPicsLayout = reportPicsLayout;
            viewHolder.desPerson = desPerson;
            viewHolder.desData = desData;
            viewHolder.reportReversePicsLayout = reportReversePicsLayout;
            viewHolder.rebuttalLayout = rebuttalLayout;
            viewHolder.avatar = avatar;
            viewHolder.reportInitiator = reportInitiator;
            viewHolder.title = title;
            viewHolder.taskId = taskId;
            viewHolder.salary = salary;
            viewHolder.status = status;

            view.findViewById(R.id.layout_my_mission_report_hint);
            LinearLayout buttonLayout = (LinearLayout)view.findViewById(R.id.layout_my_mission_list_item_report);
            // rebuttalButton holds the view whose id ends in _detail and viewDetailButton the one
            // ending in _cancel; the click handlers below follow the field names, not the ids.
            TextView rebuttal = (TextView)view.findViewById(R.id.button_my_mission_list_item_report_detail);
            TextView detail = (TextView)view.findViewById(R.id.button_my_mission_list_item_report_cancel);
            TextView stage = (TextView)view.findViewById(R.id.text_my_mission_list_item_report_hint_stage);
            TextView finalHint = (TextView)view.findViewById(R.id.text_my_mission_list_item_report_hint);
            viewHolder.viewDetailButton = detail;
            viewHolder.rebuttalButton = rebuttal;
            viewHolder.stageLabel = stage;
            viewHolder.hintText = finalHint;

            // The holder is the tag read back on the recycle path below, so both paths end with
            // the same set of view references.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ReportViewHolder)view.getTag();
        }

        final ComplaintInfo.MissionReportItem item = items.get(position);

        // The complaint text always fills the source side; only the mutual branch fills the other
        // side.
        viewHolder.sourceData.setText(item.complaintContent);
        if (item.complaintClass == 3) {
            // 互诉
            viewHolder.rebuttalLayout.setVisibility(View.VISIBLE);
            // isFirst 1 puts the merchant (商家) on the source side and the user (我, me) on the
            // target side; any other value swaps them.
            if (item.isFirst == 1) {
                viewHolder.sourcePerson.setText("商家");
                viewHolder.desPerson.setText("我");
            } else {
                viewHolder.sourcePerson.setText("我");
                viewHolder.desPerson.setText("商家");
            }
            viewHolder.desData.setText(item.complaintContentReverse);

            // Recycled rows still hold the previous record's thumbnails, so the strip is emptied
            // before refilling; without this, pictures would pile up across rebinds.
            viewHolder.reportReversePicsLayout.removeAllViews();
            try {
                // reportImagesReverse is expected to be a JSON array of objects, each with a pic
                // URL, so two entries give two thumbnails. An empty array hides the strip, and
                // text that fails to parse reaches the catch, which hides it too.
                JSONArray picArray = new JSONArray(item.reportImagesReverse);
                if  (picArray.length() == 0) {
                    viewHolder.reportReversePicsLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.reportReversePicsLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < picArray.length(); i++) {
                        JSONObject json = picArray.getJSONObject(i);
                        final String url = json.optString("pic");
                        final RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.my_mission_list_item_image_small, null);
                        viewHolder.reportReversePicsLayout.addView(itemLayout);
                        // Glide is tied to the application context, so these loads are not bound
                        // to the hosting screen's lifecycle.
                        RequestManager requestManager = com.bumptech.glide.Glide.with(context.getApplicationContext());
                        OssUploader.getInstance(context).identity(url);
                        requestManager.load(url).into((ImageView) (itemLayout.findViewById(R.id.img_my_mission_list_item_small)));
                        ((ImageView) (itemLayout.findViewById(R.id.img_my_mission_list_item_small))).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The drawable is read at tap time; null means the load has not
                                // finished or has failed, so the user gets a toast instead of a
                                // save. Otherwise the bitmap goes to ImageSaver together with the
                                // URL.
                                BitmapDrawable bd = (BitmapDrawable) ((ImageView) (itemLayout.findViewById(R.id.img_my_mission_list_item_small))).getDrawable();
                                if (bd == null) {
                                    Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                OssUploader.getInstance(context).identity(url);
                                ImageSaver.save(context, url.toString(), bd.getBitmap());
                            }
                        });
                    }
                }
            } catch (Exception e) {
                viewHolder.reportReversePicsLayout.setVisibility(View.GONE);
            }
            // A mutual complaint shows no initiator tag, a fixed 互诉中 stage label, and only the
            // rebuttal button.
            viewHolder.reportInitiator.setVisibility(View.GONE);
            viewHolder.stageLabel.setText("互诉中");
            viewHolder.status.setText("双方互相投诉，请等待客服处理");
            viewHolder.rebuttalButton.setVisibility(View.VISIBLE);
            viewHolder.viewDetailButton.setVisibility(View.GONE);
            viewHolder.hintText.setText("目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");
        } else {
            // This branch resets the visibility and stage text that a mutual row may have left on
            // a recycled view.
            viewHolder.reportInitiator.setVisibility(View.VISIBLE);
            viewHolder.rebuttalLayout.setVisibility(View.GONE);
            viewHolder.stageLabel.setText("");

            final int complaintSourceUserId = item.complaintSourceUserId;
            // The initiator is decided by user id. A match with the stored user id means the user
            // reported the merchant, and only rebuttal is offered; otherwise the merchant reported
            // the user, and both buttons are shown.
            if (UserPrefs.getInstance(context).getUserId() == complaintSourceUserId) {
                // 我发起举报
                viewHolder.reportInitiator.setText("我发起");
                viewHolder.sourcePerson.setText("我");
                viewHolder.status.setText("您举报了商家，请等待对方处理");
                viewHolder.rebuttalButton.setVisibility(View.VISIBLE);
                viewHolder.viewDetailButton.setVisibility(View.GONE);
                viewHolder.hintText.setText("对方24小时内未处理将自动败诉");
            } else {
                // 商家发起举报
                viewHolder.reportInitiator.setText("商家发起");
                viewHolder.sourcePerson.setText("商家");
                viewHolder.status.setText("您已被举报，请尽快处理");
                viewHolder.rebuttalButton.setVisibility(View.VISIBLE);
                viewHolder.viewDetailButton.setVisibility(View.VISIBLE);
                viewHolder.hintText.setText("对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
            }
        }

        // The avatar loads through the application-context Glide, falls back to a fixed drawable
        // on error, and is circle-cropped.
        com.bumptech.glide
                .Glide
                .with(context.getApplicationContext())
                .load(item.avatar)
                .error(R.drawable.progress_share_background)
                .apply(RequestOptions.circleCropTransform())
                .into(viewHolder.avatar);
        viewHolder.title.setText(item.taskTitle);
        viewHolder.taskId.setText("任务编号：" + item.taskId);

        // Reward shown is price times the user's order charge, rounded half-up to two decimals. For
        // example, price 3 with ratio 0.5 shows "+1.50".
        viewHolder.salary.setText("+" + (new BigDecimal(String.valueOf(item.price)).multiply(new BigDecimal(String.valueOf(UserPrefs.getInstance(context).getOrderCharge()))).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));

        // The report's own pictures use the same JSON format and clearing rule as the reverse
        // strip but inflate the large thumbnail layout; this strip is filled for every row type.
        viewHolder.reportPicsLayout.removeAllViews();
        try {
            JSONArray picArray = new JSONArray(item.reportImages);
            if  (picArray.length() == 0) {
                viewHolder.reportPicsLayout.setVisibility(View.GONE);
            } else {
                viewHolder.reportPicsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < picArray.length(); i++) {
                    JSONObject json = picArray.getJSONObject(i);
                    final String url = json.optString("pic");
                    final RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.my_mission_list_item_image_big, null);
                    viewHolder.reportPicsLayout.addView(itemLayout);
                    RequestManager requestManager = com.bumptech.glide.Glide.with(context.getApplicationContext());
                    OssUploader.getInstance(context).identity(url);
                    requestManager.load(url).into((ImageView) (itemLayout.findViewById(R.id.img_my_mission_list_item_small)));
                    ((ImageView) (itemLayout.findViewById(R.id.img_my_mission_list_item_small))).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BitmapDrawable bd = (BitmapDrawable) ((ImageView) (itemLayout.findViewById(R.id.img_my_mission_list_item_small))).getDrawable();
                            if (bd == null) {
                                Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            OssUploader.getInstance(context).identity(url);
                            ImageSaver.save(context, url.toString(), bd.getBitmap());
                        }
                    });
                }
            }
        } catch (Exception e) {
            viewHolder.reportPicsLayout.setVisibility(View.GONE);
        }

        // Both listeners are set again on every bind, so a recycled row reports its current item
        // rather than the one it showed before.
        viewHolder.rebuttalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onStartRebuttal(item);
            }
        });

        viewHolder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onViewDetail(item);
            }
        });

        return view;
    }
}
