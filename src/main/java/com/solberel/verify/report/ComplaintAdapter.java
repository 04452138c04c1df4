/*
 * Renders complaint items into recycled list rows. getView caches each row's views in a
 * ComplaintViewHolder kept as the row's tag and fills the order number, time and status. It then
 * picks a layout: status 3 shows both parties and the reply pictures, while any other status
 * compares the signed-in user with the complaint's source user to choose labels and buttons. Both
 * picture strips are rebuilt from JSON arrays of {"pic": url} objects, and the two buttons pass
 * the row's item to the listener. setComplaints and appendComplaints only change the data, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package com.solberel.verify.report;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.upload.OssUploader;
import com.solberel.mymission.report.ComplaintInfo;
import com.solberel.util.ImageSaver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ComplaintAdapter extends BaseAdapter {
    /**
     * setComplaints stores the caller's list itself, so later appends go into that list.
     */
    private List<ComplaintInfo.MissionReportItem> complaints = new ArrayList<ComplaintInfo.MissionReportItem>();
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Built with an empty pattern; the constructor applies yyyy-MM-dd HH:mm, and this one instance
     * is reused for every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
    private OnComplaintActionListener listener = null;

    public ComplaintAdapter(Context context, OnComplaintActionListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        dateFormat.applyPattern("yyyy-MM-dd HH:mm");
    }

    /**
     * A long passed to format is read as milliseconds since the epoch and printed in the device's
     * default time zone.
     */
    private String formatTime(long time) {
        return dateFormat.format(time);
    }

    /**
     * 追加数据
     */
    public void appendComplaints(List<ComplaintInfo.MissionReportItem> data) {
        // Adds after the current items without removing duplicates.
        complaints.addAll(data);
    }

    /**
     * 全新数据
     */
    public void setComplaints(List<ComplaintInfo.MissionReportItem> data) {
        complaints = data;
    }

    @Override
    public int getCount() {
        // A null list, possible through setComplaints, shows as zero rows.
        return complaints == null ? 0 : complaints.size();
    }

    @Override
    public Object getItem(int position) {
        return complaints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ComplaintViewHolder holder = null;
        // Views are looked up only when a new row is inflated; a recycled row gets its holder back
        // from the tag. Because rows are reused, a view changed while binding one item keeps that
        // state until it is set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_complaint, parent, false);
            TextView orderNo = (TextView) convertView.findViewById(R.id.tv_complaint_order_no);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView status = (TextView) convertView.findViewById(R.id.tv_org_status);

            TextView initiator = (TextView) convertView.findViewById(R.id.tv_initiator);

            TextView reason = (TextView) convertView.findViewById(R.id.tv_reason);
            TextView firstPartyName = (TextView) convertView.findViewById(R.id.tv_first_party_name);
            LinearLayout complaintPics = (LinearLayout) convertView.findViewById(R.id.layout_complaint_pics);

            TextView complain_description = (TextView) convertView.findViewById(R.id.tv_complain_description);
            TextView secondPartyName = (TextView) convertView.findViewById(R.id.tv_second_party_name);
            LinearLayout replyPics = (LinearLayout) convertView.findViewById(R.id.layout_reply_pics);

            LinearLayout dispute_layout = (LinearLayout) convertView.findViewById(R.id.dispute_layout);
            holder = new ComplaintViewHolder();

            holder.orderNoText = orderNo;
            holder.timeText = time;
            holder.initiatorLabel = initiator;
            holder.statusText = status;
            holder.firstPartyName = firstPartyName;
            holder.reasonText = reason;
            holder.secondPartyName = secondPartyName;
            holder.descriptionText = complain_description;
            holder.complaintPicLayout = complaintPics;
            holder.replyPicLayout = replyPics;
            holder.disputeLayout = dispute_layout;

            holder.primaryButton = (TextView) convertView.findViewById(R.id.btn_complaint_primary);
            holder.secondaryButton = (TextView) convertView.findViewById(R.id.btn_complaint_secondary);

            holder.hintText = (TextView) convertView.findViewById(R.id.tv_complaint_hint);
            convertView.setTag(holder);

        } else {
            holder = (ComplaintViewHolder) convertView.getTag();
        }

        final ComplaintInfo.MissionReportItem item = complaints.get(position);

        // The id is printed as a decimal string and shown only when it has at least 13 characters,
        // as characters 3 to 12: 1234567890123 shows as 4567890123.
        if (("" + item.taskOrderId).length() >= 13) {
            holder.orderNoText.setText("订单编号" + ("" + item.taskOrderId).substring(3, 13));
        }
        holder.timeText.setText("提交时间" + formatTime(item.createTime));
        holder.reasonText.setText(item.complaintContent);
        // Every row starts with the red reporting label; status 3 replaces the text but keeps the
        // colour.
        holder.statusText.setText("举报中");
        holder.statusText.setTextColor(Color.parseColor("#F44848"));
        // Status 3 is the mutual-complaint case: the dispute block is shown and the initiator
        // label hidden.
        if (item.status == 3) {
            holder.disputeLayout.setVisibility(View.VISIBLE);
            // isFirst 1 puts the current user as the first party; any other value puts the
            // user second.
            if (item.isFirst == 1) {
                holder.firstPartyName.setText("我");
                holder.secondPartyName.setText("用户");
            } else {
                holder.firstPartyName.setText("用户");
                holder.secondPartyName.setText("我");
            }
            holder.statusText.setText("互诉中");
            holder.initiatorLabel.setVisibility(View.GONE);
            // The description comes from complaintContentReverse, while reasonText above keeps
            // complaintContent.
            holder.descriptionText.setText(item.complaintContentReverse);
            //回复图片
            holder.replyPicLayout.removeAllViews();
            try {
                // reportImagesReverse is a JSON array of {"pic": url} objects. An empty array hides the
                // strip, and text that fails to parse hides it through the catch.
                JSONArray pics = new JSONArray(item.reportImagesReverse);
                if (pics.length() == 0) {
                    holder.replyPicLayout.setVisibility(View.GONE);

                } else {
                    holder.replyPicLayout.setVisibility(View.VISIBLE);

                    for (int i = 0; i < pics.length(); i++) {

                        // optString gives an empty URL when pic is missing. An element that is not
                        // an object makes getJSONObject throw, and the catch then hides the whole
                        // strip, including thumbnails already added.
                        final String picUrl = pics.getJSONObject(i).optString("pic");

                        // Inflated without a parent, so layout parameters on the layout's root are
                        // not applied when it is added.
                        final RelativeLayout picView = (RelativeLayout) inflater.inflate(R.layout.view_report_pic_reply, null);
                        holder.replyPicLayout.addView(picView);

                        // Glide is tied to the application context, so loads are not bound to the
                        // activity's lifecycle.
                        RequestManager requestManager = Glide.with(context.getApplicationContext());
                        OssUploader.getInstance(context).identity(picUrl);
                        requestManager.load(picUrl).into((ImageView) picView.findViewById(R.id.img_pic));
                        ((ImageView) picView.findViewById(R.id.img_pic)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saves the bitmap currently shown; a null drawable means the
                                // picture has not loaded yet, so only a toast appears.
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) picView.findViewById(R.id.img_pic)).getDrawable();
                                if (bitmapDrawable == null) {
                                    Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                OssUploader.getInstance(context).identity(picUrl);
                                ImageSaver.save(context, picUrl.toString(), bitmapDrawable.getBitmap());
                            }
                        });


                    }
                }
            } catch (Exception ignored) {
                holder.replyPicLayout.setVisibility(View.GONE);
            }

            // In status 3 only the secondary button is offered.
            holder.primaryButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.VISIBLE);
            holder.hintText.setText("目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");
        } else {
            // Outside status 3, the current user's id is compared with complaintSourceUserId. The initiator
            // only gets the secondary button, and the other side gets both.
            holder.disputeLayout.setVisibility(View.GONE);
            holder.initiatorLabel.setVisibility(View.VISIBLE);
            int initiatorId = item.complaintSourceUserId;
            int userId = UserPrefs.getInstance(context).getUserId();
            // Matching ids label the row as started by the current user and show a waiting hint.
            // Otherwise the row is labelled as started by the other user, with an urge to respond
            // within 24 hours.
            if (userId == initiatorId) {
                holder.initiatorLabel.setText("我发起");
                holder.firstPartyName.setText("我");

                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.hintText.setText("对方24小时内未处理将自动败诉");
            } else {
                holder.initiatorLabel.setText("用户发起");
                holder.firstPartyName.setText("用户");

                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.hintText.setText("对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
            }
        }

        // The complaint pictures are rebuilt for every status, in the same way as the reply
        // pictures. The old thumbnails are removed first because a recycled row still holds the
        // previous item's.
        holder.complaintPicLayout.removeAllViews();
        try {
            // An empty array hides the strip, and any exception while parsing or building it is
            // caught and also hides it.
            JSONArray pics = new JSONArray(item.reportImages);

            if (pics.length() == 0) {
                holder.complaintPicLayout.setVisibility(View.GONE);
            } else {
                holder.complaintPicLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < pics.length(); i++) {

                    final String picUrl = pics.getJSONObject(i).optString("pic");

                    final RelativeLayout picView = (RelativeLayout) inflater.inflate(R.layout.view_report_pic_reply, null);
                    holder.complaintPicLayout.addView(picView);

                    RequestManager requestManager = Glide.with(context.getApplicationContext());
                    OssUploader.getInstance(context).identity(picUrl);
                    requestManager.load(picUrl).into((ImageView) picView.findViewById(R.id.img_pic));
                    ((ImageView) picView.findViewById(R.id.img_pic)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) picView.findViewById(R.id.img_pic)).getDrawable();
                            if (bitmapDrawable == null) {
                                Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            OssUploader.getInstance(context).identity(picUrl);
                            ImageSaver.save(context, picUrl.toString(), bitmapDrawable.getBitmap());
                        }
                    });


                }
            }
        } catch (Exception ignored) {
            holder.complaintPicLayout.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so they capture this row's item; a recycled row would
        // otherwise report the item it showed before.
        holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryAction(item);
                }
            }
        });
        holder.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryAction(item);
                }
            }
        });


        return convertView;
    }

    /**
     * Which of the two actions a row offers depends on the branch in getView: status 3 and rows
     * the user started show only the secondary one.
     */
    public interface OnComplaintActionListener {
        void onPrimaryAction(ComplaintInfo.MissionReportItem item);

        void onSecondaryAction(ComplaintInfo.MissionReportItem item);
    }
}
