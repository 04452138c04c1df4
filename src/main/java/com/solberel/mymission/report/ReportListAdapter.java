/*
 * Supplies the rows of a complaint list, each showing the task title, order id, reward, complaint
 * text, uploaded thumbnails, and prompts and buttons that depend on the complaint's state. Data
 * arrives through setData or appendData. getView reuses recycled rows through the
 * ReportListViewHolder kept in the view tag and rebinds every field for the current position.
 * Which labels and buttons appear depends on complaintClass and on whether the logged-in user
 * filed the complaint. Detail and report taps go to the OnItemOptListener, and thumbnail taps open
 * a full-screen image preview.
 */
package com.solberel.mymission.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.common.user.User;
import com.solberel.bigimg.library.ImagePreview;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportListAdapter extends BaseAdapter {
    public interface OnItemOptListener {
        void onItemDetail(ReportListBean.MissionItem item);
        void onItemReport(ReportListBean.MissionItem item);
    }

    private List<ReportListBean.MissionItem> mData = new ArrayList<ReportListBean.MissionItem>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private OnItemOptListener mListener = null;

    public ReportListAdapter(Context context, OnItemOptListener listener) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself, so later appendData calls add into the caller's list. Neither
     * setter notifies the ListView, so the caller must call notifyDataSetChanged for the rows to
     * refresh.
     */
    public void setData(List<ReportListBean.MissionItem> data) {
        mData = data;
    }

    public void appendData(List<ReportListBean.MissionItem> list) {
        mData.addAll(list);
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
        // Ids are just positions, so they are not stable across setData or appendData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportListViewHolder holder = null;
        View view = convertView;
        // A null convertView means no recycled row is available. The row is inflated against the
        // parent without attaching it, its children are looked up once, and they are kept in the
        // tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.my_mission_report_list_item, parent, false);

            TextView statusSubTip = (TextView) view.findViewById(R.id.status_sub_tip);
            CircleImageView headImg = (CircleImageView) view.findViewById(R.id.head_img);
            TextView taskName = (TextView) view.findViewById(R.id.task_name);
            TextView taskCode = (TextView) view.findViewById(R.id.task_code);
            TextView reward = (TextView) view.findViewById(R.id.reward);
            TextView topTip = (TextView) view.findViewById(R.id.top_tip);
            TextView reportFromText = (TextView) view.findViewById(R.id.report_from_text);
            TextView reportCommitText = (TextView) view.findViewById(R.id.report_commit_text);
            LinearLayout reportImgsContainer = (LinearLayout) view.findViewById(R.id.report_commit_imgs_container);

            holder = new ReportListViewHolder();
            holder.reportFromText = reportFromText;
            holder.reportCommitText = reportCommitText;
            holder.reportImgsContainer = reportImgsContainer;
            holder.headImgView = headImg;
            holder.statusSubTip = statusSubTip;
            holder.taskName = taskName;
            holder.taskCode = taskCode;
            holder.reward = reward;
            holder.topTip = topTip;
            holder.divider = view.findViewById(R.id.bottom_divider);
            holder.btnsContainer = (LinearLayout) view.findViewById(R.id.btns_container);
            holder.reportBtn = (TextView) view.findViewById(R.id.report_btn);
            holder.detailBtn = (TextView) view.findViewById(R.id.detail_btn);
            holder.statusTip = (TextView) view.findViewById(R.id.status_tip);
            holder.tipText = (TextView) view.findViewById(R.id.tip_text);

            view.setTag(holder);
        } else {
            holder = (ReportListViewHolder) view.getTag();
        }

        // A recycled row still shows its previous item, so every branch below sets each text and
        // visibility it touches.
        final ReportListBean.MissionItem item = mData.get(position);

        holder.reportCommitText.setText(item.complaintContent);

        if (item.complaintClass == 3) {//双方互相举报
            // In a mutual complaint the source label depends only on isFirst: 1 shows the merchant
            // label, and any other value shows the current user.
            if (item.isFirst == 1) {
                holder.reportFromText.setText("商家");
            } else {
                holder.reportFromText.setText("我");
            }
            holder.statusSubTip.setVisibility(View.GONE);
            holder.statusTip.setText("互诉中");
            holder.topTip.setText("双方互相投诉，请等待客服处理");

            holder.detailBtn.setVisibility(View.VISIBLE);
            // Mutual complaints offer only the detail button; the report button is hidden.
            holder.reportBtn.setVisibility(View.GONE);

            holder.tipText.setText("目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");
        } else {//单方举报
            holder.statusSubTip.setVisibility(View.VISIBLE);
            int complaintSourceUserId = item.complaintSourceUserId;
            int userId = User.getInstance(mContext).getId();
            // One-sided case. If the logged-in user's id equals complaintSourceUserId, the user
            // filed the complaint and can only view details. Otherwise the other side filed it,
            // and the report button is also shown.
            if (userId == complaintSourceUserId) {//我发起的
                holder.statusSubTip.setText("我发起");
                holder.reportFromText.setText("我");
                holder.topTip.setText("您举报了商家，请等待对方处理");

                holder.detailBtn.setVisibility(View.VISIBLE);
                holder.reportBtn.setVisibility(View.GONE);

                holder.tipText.setText("对方24小时内未处理将自动败诉");
            } else {//商家发起的
                holder.statusSubTip.setText("商家发起");
                holder.reportFromText.setText("商家");
                holder.topTip.setText("您已被举报，请尽快处理");

                holder.detailBtn.setVisibility(View.VISIBLE);
                holder.reportBtn.setVisibility(View.VISIBLE);

                holder.tipText.setText("对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
            }
        }

        // Loads the avatar cropped to a circle, falling back to the default head image when
        // loading fails.
        Glide.with(mContext)
                .load(item.avatar)
                .error(R.drawable.default_head_img)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.headImgView);
        holder.taskName.setText(item.taskTitle);
        holder.taskCode.setText("任务编号：" + item.taskOrderId);
        double price = item.price;
        // A price the parser could not read arrives as NaN and leaves the reward blank.
        if (Double.isNaN(price)) {
            holder.reward.setText("");
        } else {
            // Rounds half up to two decimals, e.g. 5.5 shows as +5.50 and 3 as +3.00. BigDecimal
            // takes the float's exact binary value, so 0.125 becomes +0.13.
            BigDecimal bigDecimal = new BigDecimal(price);
            holder.reward.setText("+" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }

        try {
            // Clears thumbnails left from a recycled row before adding this item's images.
            holder.reportImgsContainer.removeAllViews();

            // reportImages must be the text of a JSON array of objects. Anything else throws, and
            // the catch hides the container.
            JSONArray arr = new JSONArray(item.reportImages);
            if (arr.length() == 0) {
                holder.reportImgsContainer.setVisibility(View.GONE);
            } else {
                holder.reportImgsContainer.setVisibility(View.VISIBLE);

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Each element's pic value goes through getUrlByPublicUrl, both for the
                    // thumbnail and for the preview.
                    final String img = obj.optString("pic");

                    // Inflated without a parent and then added, so the LinearLayout's default
                    // layout parameters apply to each thumbnail.
                    RelativeLayout picItemContainer = (RelativeLayout) mInflater.inflate(R.layout.user_report_list_pic_item, null);
                    holder.reportImgsContainer.addView(picItemContainer);

                    Glide.with(mContext)
                            .load(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(img))
                            .into((ImageView) (picItemContainer.findViewById(R.id.img)));

                    ((ImageView) (picItemContainer.findViewById(R.id.img))).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a thumbnail opens it full-screen in ImagePreview, using the
                            // same converted URL.
                            ImagePreview.getInstance().setContext(mContext).setImage(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(img).toString()).start();
                        }
                    });
                }

            }
        } catch (Exception err) {
            // Any parse failure hides the whole image area. Thumbnails added before the failing
            // element stay in the hidden container.
            holder.reportImgsContainer.setVisibility(View.GONE);
        }

        // Listeners are reset on every bind because the row may be reused for another position.
        // Each one captures this call's item.
        holder.detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemDetail(item);
                }
            }
        });

        holder.reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemReport(item);
                }
            }
        });

        return view;
    }
}
