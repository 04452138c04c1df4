/*
 * Binds task-order items to the rows of a list view. Each new row's child views are cached in a
 * TaskOrderViewHolder kept in the row's tag. getView reads item.status to set the status label,
 * colour, background, tip and which action buttons show, then points every button at the matching
 * OnTaskActionListener callback. It also loads the merchant logo with Glide, picks a membership
 * badge and computes the earning text. Items arrive through addItems or setItems, and clicks are
 * dropped while no listener is set.
 */
package com.solberel.mymission;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.solberel.R;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.upload.OssUploader;
import com.solberel.util.ImageSaver;
import com.solberel.util.TimeUtils;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskOrderAdapter extends BaseAdapter {

    /**
     * 按钮点击事件回调
     */
    public interface OnTaskActionListener {
        /**
         * 去提交
         */
        void onSubmitProof(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 修改提交
         */
        void onEditTask(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 查看详情
         */
        void onViewDetail(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 删除
         */
        void onDeleteTask(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 申请申诉
         */
        void onAppeal(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 联系商家
         */
        void onContactMerchant(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 查看申诉
         */
        void onViewComplaint(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 刷新
         */
        void onRefreshTask(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 查看审核原因
         */
        void onViewReason(TaskOrderListResponse.TaskOrderItem item);

        /**
         * 取消任务
         */
        void onCancelTask(TaskOrderListResponse.TaskOrderItem item);
    }

    /**
     * 将秒数格式化为 分:秒，满一小时则为 时:分:秒
     *
     * @param left time in seconds
     */
    public static String formatDuration(int left) {
        // Zero or negative seconds give an empty string; getView's status-0 branch replaces its
        // tip whenever leftTime is not positive, so that text is not shown there.
        if (left <= 0) {
            return "";
        }

        String str = "";
        // Under an hour the result is minutes:seconds, e.g. 125 gives minutes 2, seconds 5, so
        // "02:05".
        int minutes = left / 60;
        if (minutes < 60) {
            int seconds = left % 60;
            str = padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        } else {
            // An hour or more, e.g. 3725: minutes 62, hours 1, minutes 62 % 60 = 2, seconds 3725 -
            // 3600 - 120 = 5, so "01:02:05"; hours are not capped, so 360000 seconds gives
            // "100:00:00".
            int hours = minutes / 60;
            minutes = minutes % 60;
            int seconds = left - hours * 3600 - minutes * 60;
            str = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }

        return str;
    }

    /**
     * Only 0 to 9 get a leading zero; 10 and above, and negative values, come back as plain
     * decimal text.
     */
    private static String padTwoDigits(int number) {
        String str = "";
        if (number >= 0 && number < 10) {
            str = "0" + number;
        } else {
            str = number + "";
        }

        return str;
    }

    /**
     * Starts empty; setItems swaps in the caller's list itself, so a later addItems appends into
     * that caller-owned list.
     */
    private List<TaskOrderListResponse.TaskOrderItem> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context = null;
    private OnTaskActionListener listener = null;
    /**
     * Read once in the constructor as getIsMember() == 1 and not refreshed later.
     */
    private boolean isMember = false;     // 是否为会员

    /**
     * The context is kept for Glide loads, Toasts, image saving and UserPrefs lookups during
     * getView.
     */
    public TaskOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Membership is taken at construction time, so a change in UserPrefs after the adapter
        // exists is not picked up.
        isMember = UserPrefs.getInstance(context).getIsMember() == 1;
    }

    public void addItems(List<TaskOrderListResponse.TaskOrderItem> items) {
        // Appends without removing duplicates; neither this nor setItems calls
        // notifyDataSetChanged, so the caller must do that for the list to redraw.
        this.items.addAll(items);
    }

    public void setItems(List<TaskOrderListResponse.TaskOrderItem> items) {
        // Stores the reference rather than a copy; a null list is allowed by getCount, which then
        // reports zero rows.
        this.items = items;
    }

    public void setListener(OnTaskActionListener listener) {
        // May be null or reset at any time; each click handler checks it at click time, not at
        // bind time.
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for a position.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly; a position outside 0..size-1 throws from the list.
        return items.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskOrderViewHolder holder = null;

        // Only a brand-new row is inflated and searched for its child views; a recycled row reuses
        // the holder stored in its tag, so convertView must be a row this adapter created.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_mission, parent, false);

            TextView badgeTip      = convertView.findViewById(R.id.e_badge_tip);             // tip
            TextView tvState       = convertView.findViewById(R.id.state);                   // 状态
            TextView tvStatusExtra = convertView.findViewById(R.id.tv_status_extra);       // 状态附加说明
            CircleImageView ivLogo = convertView.findViewById(R.id.e_merchant_logo);         // logo
            TextView tvContent     = convertView.findViewById(R.id.tv_description);          // 任务标题
            TextView tvSn          = convertView.findViewById(R.id.sn);                      // 任务编号
            TextView tvEarning     = convertView.findViewById(R.id.e_mission_single_price);  // 收益

            TextView btnCancel     = convertView.findViewById(R.id.btn_cancel);              // 取消
            TextView btnSubmit     = convertView.findViewById(R.id.btn_submit);              // 去提交
            TextView btnDelete     = convertView.findViewById(R.id.btn_delete);              // 删除
            TextView btnRefresh    = convertView.findViewById(R.id.btn_refresh);             // 刷新
            TextView btnViewReason = convertView.findViewById(R.id.btn_view_reason);         // 审核原因
            TextView btnEdit       = convertView.findViewById(R.id.btn_edit);                // 修改提交
            TextView btnAppeal     = convertView.findViewById(R.id.btn_appeal);              // 申诉
            TextView btnViewAppeal = convertView.findViewById(R.id.btn_view_appeal);         // 查看申诉
            TextView btnContact    = convertView.findViewById(R.id.btn_contact);             // 联系商家
            TextView btnViewDetail = convertView.findViewById(R.id.item_view_detail);        // 查看详情

            // The root layout receives the status background drawable chosen in the switch below.
            LinearLayout rootLayout = convertView.findViewById(R.id.root_layout);
            View divider = convertView.findViewById(R.id.divider);
            LinearLayout layoutOperate = convertView.findViewById(R.id.layout_operate);

            holder = new TaskOrderViewHolder();
            holder.tvTip = badgeTip;
            holder.tvStatus = tvState;
            holder.tvStatusExtra = tvStatusExtra;
            holder.ivAvatar = ivLogo;
            holder.tvTitle = tvContent;
            holder.tvTaskId = tvSn;
            holder.tvEarning = tvEarning;
            holder.btnCancel     = btnCancel;
            holder.btnSubmit     = btnSubmit;
            holder.btnDelete     = btnDelete;
            holder.btnRefresh    = btnRefresh;
            holder.btnViewReason = btnViewReason;
            holder.btnEdit       = btnEdit;
            holder.btnAppeal     = btnAppeal;
            holder.btnViewComplaint = btnViewAppeal;
            holder.btnContact    = btnContact;
            holder.btnViewDetail = btnViewDetail;
            holder.divider = divider;
            holder.layoutActions = layoutOperate;
            holder.layoutRoot = rootLayout;

            // These three views are filled only for status 3; every other handled status except
            // none hides layoutRefuse.
            holder.layoutRefuse = convertView.findViewById(R.id.layout_refuse);     // 审核失败原因及图片容器
            holder.tvRefuseInfo = convertView.findViewById(R.id.tv_refuse_info);    // 审核失败原因
            holder.layoutPics = convertView.findViewById(R.id.picture_group);       // 审核失败图片

            holder.ivMemberBadge = convertView.findViewById(R.id.iv_member_badge);
            // The holder is stored on the row so later binds skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (TaskOrderViewHolder) convertView.getTag();
        }

        // The final item is captured by every click listener below, so a click reports the item
        // bound at the last getView call for this row.
        final TaskOrderListResponse.TaskOrderItem item = items.get(position);
        Date now = new Date();
        Date createTime = new Date(item.createTime);

        // Rows are recycled, so each branch sets visibility for the views it relies on rather than
        // trusting the row's previous state; handled codes are 0, 1, 2, 3, 5, 6, 7 and 8.
        switch (item.status) {
            case 0: // 待提交
            {
                // Status 0 builds its countdown with this class's own formatDuration, while the
                // other branches use TimeUtils.formatDuration.
                holder.tvTip.setText("请在" + formatDuration((int)item.leftTime) + "内提交");
                holder.tvStatus.setText("待提交");
                holder.tvStatus.setTextColor(Color.parseColor("#FFB600"));
                holder.tvStatusExtra.setVisibility(View.GONE);
                // The pending background is replaced below when the order has run out of time.
                holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_pending_submit_background);

                // 操作区
                holder.divider.setVisibility(View.VISIBLE);
                // A pending order offers only cancel and submit; all other buttons are hidden.
                holder.layoutActions.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnSubmit.setVisibility(View.VISIBLE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnRefresh.setVisibility(View.GONE);
                holder.btnViewReason.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnAppeal.setVisibility(View.GONE);
                holder.btnViewComplaint.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.GONE);
                holder.btnViewDetail.setVisibility(View.GONE);

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.GONE);

                // A pending order with no time left, e.g. leftTime 0, is shown as cancelled: grey
                // label, delete background, refresh and delete replacing cancel and submit, and
                // the tip overwritten with the timeout text.
                if (item.leftTime <= 0) {
                    holder.tvStatus.setText("任务取消");
                    holder.tvStatus.setTextColor(Color.parseColor("#999999"));
                    holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_to_be_delete_background);

                    holder.btnRefresh.setVisibility(View.VISIBLE);
                    holder.btnDelete.setVisibility(View.VISIBLE);
                    holder.btnViewReason.setVisibility(View.GONE);
                    holder.btnCancel.setVisibility(View.GONE);
                    holder.btnSubmit.setVisibility(View.GONE);
                    holder.tvTip.setText("超时未提交");
                }
                break;
            }

            case 1: // 审核中
            {
                // Status 1 shows the review countdown and hides the whole action area and divider,
                // so no action can be taken while the merchant reviews.
                holder.tvTip.setText("商家会在" + TimeUtils.formatDuration((int) item.leftTime) + "内完成审核");
                holder.tvStatus.setText("审核中");
                holder.tvStatus.setTextColor(Color.parseColor("#F44848"));
                holder.tvStatusExtra.setVisibility(View.GONE);
                holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_checking_background);

                // 操作区
                holder.divider.setVisibility(View.GONE);
                holder.layoutActions.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnSubmit.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnRefresh.setVisibility(View.GONE);
                holder.btnViewReason.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnAppeal.setVisibility(View.GONE);
                holder.btnViewComplaint.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.GONE);
                holder.btnViewDetail.setVisibility(View.GONE);

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.GONE);
                break;
            }

            case 2: // 审核通过
            {
                // The tip shows verifyTime formatted by TimeUtils as the payout time.
                holder.tvTip.setText("到账时间：" + TimeUtils.formatDateTime(item.verifyTime));
                holder.tvStatus.setText("已通过");
                holder.tvStatus.setTextColor(Color.parseColor("#FF25BE84"));
                holder.tvStatusExtra.setVisibility(View.GONE);
                holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_check_ok_background);

                // 操作区
                holder.divider.setVisibility(View.GONE);
                // The action area stays visible but every button and the divider are hidden, so
                // only the empty action row remains.
                holder.layoutActions.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnSubmit.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnRefresh.setVisibility(View.GONE);
                holder.btnViewReason.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnAppeal.setVisibility(View.GONE);
                holder.btnViewComplaint.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.GONE);
                holder.btnViewDetail.setVisibility(View.GONE);

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.GONE);
                break;
            }

            case 3: // 审核失败
            {
                // Status 3 shows the rejection with view-reason, edit and appeal actions, plus the
                // refusal text and pictures further down.
                holder.tvStatus.setText("审核未通过");
                holder.tvStatus.setTextColor(Color.parseColor("#F44848"));
                holder.tvStatusExtra.setVisibility(View.GONE);
                // This reuses the review-in-progress background rather than a separate one.
                holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_checking_background);

                // 操作区
                holder.divider.setVisibility(View.VISIBLE);
                holder.layoutActions.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnSubmit.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnRefresh.setVisibility(View.GONE);
                holder.btnViewReason.setVisibility(View.VISIBLE);
                holder.btnEdit.setVisibility(View.VISIBLE);
                holder.btnAppeal.setVisibility(View.VISIBLE);
                holder.btnViewComplaint.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.GONE);
                holder.btnViewDetail.setVisibility(View.GONE);

                // When leftTime is not positive the rejected order is shown like a timed-out
                // pending order: refresh and delete replace reason, appeal and edit, and the tip
                // reads the timeout text.
                if(item.leftTime <= 0){
                    holder.tvStatus.setText("任务取消");
                    holder.tvStatus.setTextColor(Color.parseColor("#999999"));
                    holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_to_be_delete_background);

                    holder.btnRefresh.setVisibility(View.VISIBLE);
                    holder.btnDelete.setVisibility(View.VISIBLE);
                    holder.btnViewReason.setVisibility(View.GONE);
                    holder.btnAppeal.setVisibility(View.GONE);
                    holder.btnEdit.setVisibility(View.GONE);
                    holder.tvTip.setText("超时未提交");
                }else{
                    // Otherwise the tip counts down the time left to resubmit.
                    holder.tvTip.setText("请在" + TimeUtils.formatDuration((int) item.leftTime) + "内完成提交");
                }

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.VISIBLE);

                // 审核失败原因
                if (!TextUtils.isEmpty(item.refuseInfo)) {
                    holder.tvRefuseInfo.setText(item.refuseInfo);
                } else {
                    holder.tvRefuseInfo.setText("");
                }

                // 审核失败图片
                holder.layoutPics.removeAllViews();
                try {
                    // refusePic must be a JSON array of objects with a "pic" URL; text that is not
                    // a JSON array, such as the default empty string, throws and the catch below
                    // hides the picture group.
                    JSONArray refuseArray = new JSONArray(item.refusePic);
                    // An empty array "[]" hides the group instead of showing an empty strip.
                    if (refuseArray.length() == 0) {
                        holder.layoutPics.setVisibility(View.GONE);
                    } else {
                        holder.layoutPics.setVisibility(View.VISIBLE);
                        for (int i = 0; i < refuseArray.length(); i++) {
                            JSONObject refuse = refuseArray.getJSONObject(i);
                            // optString gives "" when an entry has no "pic" key, and Glide is then
                            // asked to load that empty text.
                            final String picUrl = refuse.optString("pic");
                            // Inflated with a null parent and then added, so the picture root's
                            // own layout_ attributes are not applied when inflating.
                            final RelativeLayout pic = (RelativeLayout) inflater.inflate(R.layout.home_item_picture, null);
                            holder.layoutPics.addView(pic);

                            // Loading through the application context keeps the request
                            // independent of the hosting activity's lifecycle.
                            Glide.with(context.getApplicationContext()).load(picUrl).into(((ImageView) pic.findViewById(R.id.home_item_picture_image)));
                            ((ImageView) pic.findViewById(R.id.home_item_picture_image)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A tap saves the shown picture: if the ImageView holds no
                                    // drawable yet, a Toast asks to retry; otherwise the bitmap is
                                    // passed with its URL to ImageSaver.save.
                                    BitmapDrawable home_picture_image_bd;
                                    home_picture_image_bd = (BitmapDrawable) ((ImageView) pic.findViewById(R.id.home_item_picture_image)).getDrawable();
                                    if (home_picture_image_bd == null) {

                                        Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // identity is called on the URL before saving, the same
                                        // call made for the avatar before it is loaded.
                                        OssUploader.getInstance(context).identity(picUrl);
                                        ImageSaver.save(context, picUrl.toString(), ((BitmapDrawable) ((ImageView) pic.findViewById(R.id.home_item_picture_image)).getDrawable()).getBitmap());
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or building pictures hides the group; pictures
                    // added before the failure stay in it but are not visible.
                    holder.layoutPics.setVisibility(View.GONE);
                }
                break;
            }

            // Status 5 sets only the divider, the action area and the refuse container; label,
            // tip, colours, background and button visibility are not set in this branch.
            case 5:
            {
                // 操作区
                holder.divider.setVisibility(View.VISIBLE);
                holder.layoutActions.setVisibility(View.VISIBLE);

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.GONE);
                break;
            }

            case 6: // 超时未提交
            {
                // Status 6 is drawn exactly like the timed-out cases of statuses 0 and 3, with
                // refresh and delete as the only actions.
                holder.tvTip.setText("超时未提交");
                holder.tvStatus.setText("任务取消");
                holder.tvStatus.setTextColor(Color.parseColor("#999999"));
                holder.tvStatusExtra.setVisibility(View.GONE);
                holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_to_be_delete_background);

                // 操作区
                holder.divider.setVisibility(View.VISIBLE);
                holder.layoutActions.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnSubmit.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btnRefresh.setVisibility(View.VISIBLE);
                holder.btnViewReason.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnAppeal.setVisibility(View.GONE);
                holder.btnViewComplaint.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.GONE);
                holder.btnViewDetail.setVisibility(View.GONE);

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.GONE);
                break;
            }

            case 7: // 复审中
            {
                // Status 7 mirrors status 1 with a re-review label: countdown tip and no action
                // area.
                holder.tvTip.setText("商家会在" + TimeUtils.formatDuration((int)item.leftTime) + "内完成审核");
                holder.tvStatus.setText("复审中");
                holder.tvStatus.setTextColor(Color.parseColor("#F44848"));
                holder.tvStatusExtra.setVisibility(View.GONE);
                holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_checking_background);

                // 操作区
                holder.divider.setVisibility(View.GONE);
                holder.layoutActions.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnSubmit.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnRefresh.setVisibility(View.GONE);
                holder.btnViewReason.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnAppeal.setVisibility(View.GONE);
                holder.btnViewComplaint.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.GONE);
                holder.btnViewDetail.setVisibility(View.GONE);

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.GONE);
                break;
            }

            case 8: // 复审中，待商家处理
            {
                // The tip here is fixed text rather than built from leftTime.
                holder.tvTip.setText("商家会在xx内处理");
                holder.tvStatus.setText("复审中");
                holder.tvStatus.setTextColor(Color.parseColor("#F44848"));
                holder.tvStatusExtra.setVisibility(View.GONE);
                holder.layoutRoot.setBackgroundResource(R.drawable.shape_status_checking_background);

                // 操作区
                holder.divider.setVisibility(View.GONE);
                holder.layoutActions.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnSubmit.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnRefresh.setVisibility(View.GONE);
                holder.btnViewReason.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnAppeal.setVisibility(View.GONE);
                holder.btnViewComplaint.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.GONE);
                holder.btnViewDetail.setVisibility(View.GONE);

                // 审核失败原因及图片容器
                holder.layoutRefuse.setVisibility(View.GONE);
                break;
            }
        }

        // 取消任务
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancelTask(item);
                }
            }
        });

        // 提交
        holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSubmitProof(item);
                }
            }
        });

        // 删除
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDeleteTask(item);
                }
            }
        });

        // 刷新
        holder.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onRefreshTask(item);
                }
            }
        });

        // 审核原因
        holder.btnViewReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onViewReason(item);
                }
            }
        });

        // 修改提交
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onEditTask(item);
                }
            }
        });


        // 申请申诉
        holder.btnAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAppeal(item);
                }
            }
        });

        // 查看申诉
        holder.btnViewComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onViewComplaint(item);
                }
            }
        });

        // 联系商家
        holder.btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onContactMerchant(item);
                }
            }
        });


        // 查看详情
        holder.btnViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onViewDetail(item);
                }
            }
        });

        // logo
        RequestManager requestManager = Glide.with(context.getApplicationContext());
        // identity is called on the avatar URL before it is handed to Glide.
        OssUploader.getInstance(context).identity(item.avatar);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(item.avatar).error(R.drawable.main_head_setting_img);
        requestBuilder.apply(RequestOptions.circleCropTransform()).into(holder.ivAvatar);

        // 会员
        if (item.memStatus == 1) {
            if (TextUtils.equals("白银会员", item.memName)) {
                holder.ivMemberBadge.setVisibility(View.VISIBLE);
                holder.ivMemberBadge.setImageResource(R.drawable.pic_silver_small);
            } else if (TextUtils.equals("白金会员", item.memName)) {
                holder.ivMemberBadge.setVisibility(View.VISIBLE);
                holder.ivMemberBadge.setImageResource(R.drawable.pic_gold_small);
            } else if (TextUtils.equals("钻石会员", item.memName)) {
                holder.ivMemberBadge.setVisibility(View.VISIBLE);
                holder.ivMemberBadge.setImageResource(R.drawable.pic_diamond_small);
            } else {
                holder.ivMemberBadge.setVisibility(View.GONE);
            }
        } else {
            holder.ivMemberBadge.setVisibility(View.GONE);
        }

        // 任务标题
        holder.tvTitle.setText(item.taskTitle);

        // 任务编号
        holder.tvTaskId.setText("任务编号：" + item.taskId);

        // 赚金额
        double rawCharge = Double.parseDouble(item.taskPerPrice);
        // The shown earning is the item price scaled by the factor stored in UserPrefs, e.g. price
        // "10" with factor 0.8 gives 8.0.
        double charge = rawCharge * UserPrefs.getInstance(context).getOrderCharge();
        // BigDecimal.valueOf works from the double's shortest decimal text, so a charge of 2.345
        // rounds half up to "+2.35" and 8.0 shows as "+8.00".
        holder.tvEarning.setText("+" + BigDecimal.valueOf(charge).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        return convertView;
    }
}
