/*
 * Backs a list of complaint records. Each row shows the order number, submission time, complaint
 * text, who filed it, attached images and action buttons. Rows are recycled through a
 * ReportListItemViewHolder stored in the view's tag, and each getView call rebinds the row's
 * fields and listeners. Taps on the detail and report buttons are forwarded to an
 * OnItemOptListener with that row's item.
 */
package com.solberel.verify.report;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.common.user.User;
import com.solberel.mymission.report.ReportListBean;
import com.solberel.bigimg.library.ImagePreview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ReportListAdapter extends BaseAdapter {
    private List<ReportListBean.MissionItem> mData = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Created with an empty pattern; the constructor applies the real one.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
    private OnItemOptListener mListener = null;

    public ReportListAdapter(Context context, OnItemOptListener listener) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
        mDateFormater.applyPattern("yyyy-MM-dd HH:mm");
    }

    public void setData(List<ReportListBean.MissionItem> input) {
        // Stores the caller's list reference itself, so later appendData calls add into that same
        // list. Nothing here calls notifyDataSetChanged.
        mData = input;
    }

    public void appendData(List<ReportListBean.MissionItem> input) {
        mData.addAll(input);
    }

    @Override
    public int getCount() {
        // A null list from setData counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ReportListItemViewHolder vh = null;

        // Child views are looked up once per inflated row and cached in the holder that is kept in
        // the view's tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.verify_report_list_item, viewGroup, false);
            TextView orderNum = (TextView)view.findViewById(R.id.order_num);
            TextView commitTime = (TextView)view.findViewById(R.id.time);
            TextView statusTip = (TextView)view.findViewById(R.id.status_tip);
            TextView statusSubTip = (TextView)view.findViewById(R.id.status_sub_tip);
            TextView reportCommitText = (TextView)view.findViewById(R.id.report_commit_text);
            TextView reportFromText = (TextView)view.findViewById(R.id.report_from_text);
            LinearLayout reportImgsContainer = (LinearLayout)view.findViewById(R.id.report_commit_imgs_container);
            vh = new ReportListItemViewHolder();
            vh.orderNum = orderNum;
            vh.commitTime = commitTime;
            vh.statusSubTip = statusSubTip;
            vh.statusTip = statusTip;
            vh.reportFromText = reportFromText;
            vh.reportCommitText = reportCommitText;
            vh.reportImgsContainer = reportImgsContainer;
            vh.reportBtn = (TextView)view.findViewById(R.id.report_btn);
            vh.detailBtn = (TextView)view.findViewById(R.id.detail_btn);
            vh.tipText = (TextView)view.findViewById(R.id.tip_text);
            view.setTag(vh);
        } else {
            vh = (ReportListItemViewHolder)view.getTag();
        }

        final ReportListBean.MissionItem item = mData.get(position);
        String orderId = item.taskOrderId +"";
        if (!TextUtils.isEmpty(orderId)) {
            // Shows the ten characters at indices 3 through 12 of the id. For example, an id of
            // 12345678901234 displays 4567890123.
            vh.orderNum.setText("订单编号" + orderId.substring(3, 13));
        }
        vh.commitTime.setText("提交时间" + formatTime(item.createTime));
        vh.reportCommitText.setText(item.complaintContent);
        // Default status text and color for every row; complaint class 3 replaces the text below.
        vh.statusTip.setText("举报中");
        vh.statusTip.setTextColor(Color.parseColor("#F44848"));

        // Class 3 is a mutual complaint. isFirst == 1 marks the current user as the filer, the sub
        // tip and report button are hidden, and only the detail button stays.
        if (item.complaintClass == 3) {
            if (item.isFirst == 1) {
                vh.reportFromText.setText("我");
            } else {
                vh.reportFromText.setText("用户");
            }
            vh.statusTip.setText("互诉中");
            vh.statusSubTip.setVisibility(View.GONE);
            vh.reportBtn.setVisibility(View.GONE);
            vh.detailBtn.setVisibility(View.VISIBLE);
            vh.tipText.setText("目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");
        } else {
            vh.statusSubTip.setVisibility(View.VISIBLE);
            int sourceId = item.complaintSourceUserId;
            // The filer is found by comparing the logged-in user's id with complaintSourceUserId.
            // The filer sees only details, while the other party also gets the report button to
            // respond.
            if (User.getInstance(mContext).getId() == sourceId) {
                vh.statusSubTip.setText("我发起");
                vh.reportFromText.setText("我");
                vh.reportBtn.setVisibility(View.GONE);
                vh.detailBtn.setVisibility(View.VISIBLE);
                vh.tipText.setText("对方24小时内未处理将自动败诉");
            } else {
                vh.statusSubTip.setText("用户发起");
                vh.reportFromText.setText("用户");
                vh.reportBtn.setVisibility(View.VISIBLE);
                vh.detailBtn.setVisibility(View.VISIBLE);
                vh.tipText.setText("对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
            }
        }

        // Clears images from the recycled row before adding this item's, so no images carry over
        // from the row's previous item.
        vh.reportImgsContainer.removeAllViews();
        try {
            // reportImages is parsed as a JSON array of objects with a pic field, the same shape
            // the presenters send. An empty array hides the container.
            final JSONArray array = new JSONArray(item.reportImages);
            if (array.length() == 0) {
                vh.reportImgsContainer.setVisibility(View.GONE);
            } else {
                vh.reportImgsContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < array.length(); i++) {
                    final String img = array.getJSONObject(i).optString("pic");
                    RelativeLayout layout = (RelativeLayout)mInflater.inflate(R.layout.verify_manage_list_pic_item, null);
                    vh.reportImgsContainer.addView(layout);
                    // Each pic value is resolved through AliyunOSSUtils before loading, both for
                    // the thumbnail and for the full-screen preview opened on tap.
                    Glide.with(mContext).load(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(img)).into((ImageView)layout.findViewById(R.id.img));

                    ((ImageView)layout.findViewById(R.id.img)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreview.getInstance().setContext(mContext).setImage(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(img).toString()).start();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed reportImages, hides the whole strip. Images
            // already added stay in the container but are not shown.
            vh.reportImgsContainer.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so that a recycled row reports its current item,
        // not the one it showed before.
        vh.detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemDetail(item);
                }
            }
        });
        vh.reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemReport(item);
                }
            }
        });

        return view;
    }

    /**
     * Takes epoch milliseconds and formats them as yyyy-MM-dd HH:mm in the device's default time
     * zone.
     */
    private String formatTime(long time) {
        return mDateFormater.format(new Date(time));
    }

    /**
     * Callbacks for the two row buttons; both receive the row's MissionItem.
     */
    public interface OnItemOptListener {
        void onItemDetail(ReportListBean.MissionItem item);

        void onItemReport(ReportListBean.MissionItem item);
    }
}
