/*
 * Binds a list of mission orders to ListView rows, choosing from each order's status which tip
 * texts, colors, status background, buttons and refusal details a row shows. The caller supplies
 * rows through setData or appendData and sets an OnItemOptListener. The list widget then calls
 * getCount and getView, and each button click passes the row's MissionItem to that listener. The
 * reward on a row is the item price times a rate fixed in the constructor from the user's
 * membership. Static and private helpers turn second or millisecond counts into zero-padded clock
 * strings for the tips.
 */
package com.solberel.mymission;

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
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.common.user.User;
import com.solberel.mymission.MyMissionListBean.MissionItem;
import com.solberel.bigimg.library.ImagePreview;
import com.solberel.util.TimeUtils;
import com.solberel.views.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class MyMissionListAdapter extends BaseAdapter {
    private List<MissionItem> mData = new ArrayList<MissionItem>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private OnItemOptListener mListener = null;
    private boolean mIsMember = false; //是否为会员身份
    /**
     * Multiplier applied to taskPerPrice in getView; the constructor overwrites this initial value
     * with 1.0 for members and 0.9 otherwise.
     */
    private double mMemberRate = 1.0f; //会员比例，非会员为0.9

    public MyMissionListAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Membership is read once here, and any value other than 1 counts as non-member, so a
        // later change in membership only shows in an adapter created after it.
        mIsMember = User.getInstance(context).getIsMember() == 1;
        if(mIsMember){
            mMemberRate = 1.0;
        }else{
            mMemberRate = 0.9;
        }
    }

    /**
     * Callbacks for the row buttons; each receives the MissionItem of the row whose button was
     * pressed.
     */
    public interface OnItemOptListener {
        void onItemCancle(MissionItem item);//取消
        void onItemCommitMission(MissionItem item);//提交任务
        void onItemDeleteMission(MissionItem item);//删除
        void onItemReGet(MissionItem item);//重新领取
        void onItemGiveUp(MissionItem item);//放弃任务
        void onItemCommitVerify(MissionItem item);//提交复审
        void onItemReport(MissionItem item);//举报
        void onItemToReportDetail(MissionItem item);//进入举报详情
        void onItemCommitPlea(MissionItem item);//进入提交申诉
        void onItemToVerifyDetail(MissionItem item);//进入复审详情
    }

    /**
     * Can be set before or after rows are bound, because the click handlers read mListener at
     * click time; while it is null, button presses do nothing.
     */
    public void setOnItemOptListener(OnItemOptListener l){
        this.mListener = l;
    }

    /**
     * Keeps the caller's list object itself as the backing data, and does not notify the widget,
     * so the caller must call notifyDataSetChanged afterwards; with null, getCount reports 0.
     */
    public void setData(List<MissionItem> data){
        this.mData = data;
    }

    /**
     * Adds into whichever list setData last stored, which may be the caller's own list; as with
     * setData, the widget is not notified here.
     */
    public void appendData(List<MissionItem> data){
        this.mData.addAll(data);
    }

    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyMissionListViewHolder holder = null;
        // A new row is inflated and its child views are looked up once, then cached in a holder on
        // the view's tag. Recycled rows reuse that holder, so the binding below has to overwrite
        // whatever the previous item left in the row.
        if(view == null){
            view = mInflater.inflate(R.layout.my_mission_list_item_layout, viewGroup, false);

            TextView topTip = view.findViewById(R.id.top_tip);
            TextView statusTip = view.findViewById(R.id.status_tip);
            TextView statusSubTip = view.findViewById(R.id.status_sub_tip);
            CircleImageView headImg = view.findViewById(R.id.head_img);
            TextView taskName = view.findViewById(R.id.task_name);
            TextView taskcode = view.findViewById(R.id.task_code);
            TextView reward = view.findViewById(R.id.reward);
            TextView cancleBtn = view.findViewById(R.id.cancle_mission_btn);
            TextView commitMissionBtn = view.findViewById(R.id.commit_mission_btn);
            TextView deleteMissionBtn = view.findViewById(R.id.delete_mission_btn);
            TextView reGetMissionBtn = view.findViewById(R.id.reget_mission_btn);
            TextView giveUpMissionBtn = view.findViewById(R.id.give_up_mission_btn);
            TextView commitReverifyBtn = view.findViewById(R.id.commit_reverify__btn);
            TextView reportBtn = view.findViewById(R.id.report__btn);
            TextView reportDetailBtn = view.findViewById(R.id.report_detail_btn);
            TextView commitPleaBtn = view.findViewById(R.id.commit_plea_btn);
            TextView reverifyDetailBtn = view.findViewById(R.id.reverify_detail_btn);

            LinearLayout statusContainer = view.findViewById(R.id.status_container);
            View bottomDivider = view.findViewById(R.id.bottom_divider);
            LinearLayout btnsContainer = view.findViewById(R.id.btns_container);

            holder = new MyMissionListViewHolder();
            holder.topTip = topTip;
            holder.statusTip = statusTip;
            holder.statusSubTip = statusSubTip;
            holder.headImgView = headImg;
            holder.taskName = taskName;
            holder.taskCode = taskcode;
            holder.reward = reward;
            holder.cancleBtn = cancleBtn;
            holder.commitMissionBtn = commitMissionBtn;
            holder.deleteMissionBtn = deleteMissionBtn;
            holder.reGetMissionBtn = reGetMissionBtn;
            holder.giveUpBtn = giveUpMissionBtn;
            holder.commitVerifyBtn = commitReverifyBtn;
            holder.reportBtn = reportBtn;
            holder.reportDetailBtn = reportDetailBtn;
            holder.commitPleaBtn = commitPleaBtn;
            holder.verifyDetailBtn = reverifyDetailBtn;
            holder.bottomDivider = bottomDivider;
            holder.btnsContainer = btnsContainer;
            holder.statusContaienr = statusContainer;

            // These refusal views are only filled in for status 3; the other branches mostly just
            // hide the container.
            holder.mRefuseInfoContainer = (LinearLayout)view.findViewById(R.id.refuse_info_container);
            holder.mRefuseReasonText = (TextView)view.findViewById(R.id.commit_text);
            holder.mRefuseImgContainer = (LinearLayout) view.findViewById(R.id.commit_imgs_container);

            view.setTag(holder);
        }else{
            holder = (MyMissionListViewHolder) view.getTag();
        }

        // Declared final so the click handlers created below capture the item bound to this row.
        final MissionItem item = mData.get(i);

        Date currentTime = new Date();
        Date createTime = new Date(item.createTime);
        // Status codes pick the row look: 0 waiting for submission, 1 under review, 2 passed, 3
        // rejected, 6 canceled after timeout, 7 and 8 in re-review, plus 5. A code not listed here
        // changes none of the views in this switch, so the row keeps what the previous binding
        // set.
        switch (item.taskOrderStatus){
            case 0:
                // leftTime is in seconds and is formatted by secToTime; for example, 3725 gives
                // "请在01:02:05内提交".
                holder.topTip.setText("请在" + MyMissionListAdapter.secToTime((int)item.leftTime) + "内提交");
                holder.statusTip.setText("待提交");
                holder.statusTip.setTextColor(Color.parseColor("#FFB600"));
                holder.statusSubTip.setVisibility(View.GONE);
                holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_yellow);

                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.btnsContainer.setVisibility(View.VISIBLE);
                holder.cancleBtn.setVisibility(View.VISIBLE);
                holder.commitMissionBtn.setVisibility(View.VISIBLE);
                holder.deleteMissionBtn.setVisibility(View.GONE);
                holder.reGetMissionBtn.setVisibility(View.GONE);
                holder.giveUpBtn.setVisibility(View.GONE);
                holder.commitVerifyBtn.setVisibility(View.GONE);
                holder.reportBtn.setVisibility(View.GONE);
                holder.reportDetailBtn.setVisibility(View.GONE);
                holder.commitPleaBtn.setVisibility(View.GONE);
                holder.verifyDetailBtn.setVisibility(View.GONE);
                holder.mRefuseInfoContainer.setVisibility(View.GONE);
                //最后期限已过
                if(item.leftTime <= 0){
                    // With no time left, the row switches to the gray canceled look and offers
                    // re-get and delete instead of cancel and submit. The top tip is overwritten
                    // here as well.
                    holder.statusTip.setText("任务取消");
                    holder.statusTip.setTextColor(Color.parseColor("#999999"));
                    holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_gray);
                    holder.reGetMissionBtn.setVisibility(View.VISIBLE);
                    holder.deleteMissionBtn.setVisibility(View.VISIBLE);
                    holder.giveUpBtn.setVisibility(View.GONE);
                    holder.cancleBtn.setVisibility(View.GONE);
                    holder.commitMissionBtn.setVisibility(View.GONE);
                    holder.topTip.setText("超时未提交");
                }
                break;
            case 1:
                // Under review: only the status and the time tip are shown, with the divider and
                // the whole button area hidden.
                holder.topTip.setText("商家会在" + TimeUtils.formatDuration((int)item.leftTime) + "内完成审核");
                holder.statusTip.setText("审核中");
                holder.statusTip.setTextColor(Color.parseColor("#F44848"));
                holder.statusSubTip.setVisibility(View.GONE);
                holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_red);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.btnsContainer.setVisibility(View.GONE);
                holder.cancleBtn.setVisibility(View.GONE);
                holder.commitMissionBtn.setVisibility(View.GONE);
                holder.deleteMissionBtn.setVisibility(View.GONE);
                holder.reGetMissionBtn.setVisibility(View.GONE);
                holder.giveUpBtn.setVisibility(View.GONE);
                holder.commitVerifyBtn.setVisibility(View.GONE);
                holder.reportBtn.setVisibility(View.GONE);
                holder.reportDetailBtn.setVisibility(View.GONE);
                holder.commitPleaBtn.setVisibility(View.GONE);
                holder.verifyDetailBtn.setVisibility(View.GONE);
                holder.mRefuseInfoContainer.setVisibility(View.GONE);
                break;
            case 2:
                // Passed: the top tip shows verifyTime formatted by TimeUtils. The button
                // container stays visible although every button in it is hidden, and the divider
                // is gone.
                holder.topTip.setText("到账时间：" + TimeUtils.formatDateTime(item.verifyTime));
                holder.statusTip.setText("已通过");
                holder.statusTip.setTextColor(Color.parseColor("#FF25BE84"));
                holder.statusSubTip.setVisibility(View.GONE);
                holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_green);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.btnsContainer.setVisibility(View.VISIBLE);
                holder.cancleBtn.setVisibility(View.GONE);
                holder.commitMissionBtn.setVisibility(View.GONE);
                holder.deleteMissionBtn.setVisibility(View.GONE);
                holder.reGetMissionBtn.setVisibility(View.GONE);
                holder.giveUpBtn.setVisibility(View.GONE);
                holder.commitVerifyBtn.setVisibility(View.GONE);
                holder.reportBtn.setVisibility(View.GONE);
                holder.reportDetailBtn.setVisibility(View.GONE);
                holder.commitPleaBtn.setVisibility(View.GONE);
                holder.verifyDetailBtn.setVisibility(View.GONE);
                holder.mRefuseInfoContainer.setVisibility(View.GONE);
                break;
            case 3:
                // Rejected: while time remains the row offers give-up, re-review submission and
                // report. The refusal reason and pictures are shown in both cases.
                holder.statusTip.setText("审核未通过");
                holder.statusTip.setTextColor(Color.parseColor("#F44848"));
                holder.statusSubTip.setVisibility(View.GONE);
                holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_red);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.btnsContainer.setVisibility(View.VISIBLE);
                holder.cancleBtn.setVisibility(View.GONE);
                holder.commitMissionBtn.setVisibility(View.GONE);
                holder.deleteMissionBtn.setVisibility(View.GONE);
                holder.reGetMissionBtn.setVisibility(View.GONE);
                holder.giveUpBtn.setVisibility(View.VISIBLE);
                holder.commitVerifyBtn.setVisibility(View.VISIBLE);
                holder.reportBtn.setVisibility(View.VISIBLE);
                holder.reportDetailBtn.setVisibility(View.GONE);
                holder.commitPleaBtn.setVisibility(View.GONE);
                holder.verifyDetailBtn.setVisibility(View.GONE);

                // This is the same timeout rule as status 0, but here the give-up, report and
                // re-review buttons are the ones removed.
                if (item.leftTime <= 0) {
                    holder.statusTip.setText("任务取消");
                    holder.statusTip.setTextColor(Color.parseColor("#999999"));
                    holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_gray);
                    holder.reGetMissionBtn.setVisibility(View.VISIBLE);
                    holder.deleteMissionBtn.setVisibility(View.VISIBLE);
                    holder.giveUpBtn.setVisibility(View.GONE);
                    holder.reportBtn.setVisibility(View.GONE);
                    holder.commitVerifyBtn.setVisibility(View.GONE);
                    holder.topTip.setText("超时未提交");
                } else {
                    holder.topTip.setText("请在" + TimeUtils.formatDuration((int) item.leftTime) + "内完成提交");
                }

                // The reason text is set to empty when there is none, so a recycled row does not
                // keep the previous item's reason.
                holder.mRefuseInfoContainer.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(item.refuseInfo)){
                    holder.mRefuseReasonText.setText(item.refuseInfo);
                }else{
                    holder.mRefuseReasonText.setText("");
                }
                // Old thumbnails are removed first; otherwise a recycled row would keep those of
                // the item bound before it, in addition to the new ones.
                holder.mRefuseImgContainer.removeAllViews();
                try{
                    // refusePic is expected to be a JSON array of objects with a "pic" field. The
                    // default empty string or any malformed text throws, and the catch below then
                    // hides the picture row. A missing "pic" field yields an empty string from
                    // optString.
                    JSONArray commitImgJArray = new JSONArray(item.refusePic);
                    if (commitImgJArray.length() == 0) {
                        holder.mRefuseImgContainer.setVisibility(View.GONE);
                    }else{
                        holder.mRefuseImgContainer.setVisibility(View.VISIBLE);
                        for(int k = 0; k < commitImgJArray.length(); k++){
                            final String picUrl = commitImgJArray.getJSONObject(k).optString("pic");
                            // Each thumbnail is inflated without a parent and then added to the
                            // container. It loads picUrl directly, while a tap opens the
                            // full-screen preview with the URL that AliyunOSSUtils derives from
                            // it.
                            RelativeLayout rl = (RelativeLayout)mInflater.inflate(R.layout.verify_manage_list_pic_item, null);
                            holder.mRefuseImgContainer.addView(rl);
                            Glide.with(mContext).load(picUrl).into((ImageView) rl.findViewById(R.id.img));

                            ((ImageView)rl.findViewById(R.id.img)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ImagePreview.getInstance().setContext(mContext).setImage(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(picUrl).toString()).start();
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    holder.mRefuseImgContainer.setVisibility(View.GONE);
                }
                break;
            case 5:
                // Status 5 sets only these three views; the texts, colors and individual buttons
                // keep the values from the previous binding of this row.
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.btnsContainer.setVisibility(View.VISIBLE);
                holder.mRefuseInfoContainer.setVisibility(View.GONE);
                break;
            case 6:
                // Status 6 gets the same look as the timeout branch of status 0, offering delete
                // and re-get.
                holder.topTip.setText("超时未提交");
                holder.statusTip.setText("任务取消");
                holder.statusTip.setTextColor(Color.parseColor("#999999"));
                holder.statusSubTip.setVisibility(View.GONE);
                holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_gray);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.btnsContainer.setVisibility(View.VISIBLE);
                holder.cancleBtn.setVisibility(View.GONE);
                holder.commitMissionBtn.setVisibility(View.GONE);
                holder.deleteMissionBtn.setVisibility(View.VISIBLE);
                holder.reGetMissionBtn.setVisibility(View.VISIBLE);
                holder.giveUpBtn.setVisibility(View.GONE);
                holder.commitVerifyBtn.setVisibility(View.GONE);
                holder.reportBtn.setVisibility(View.GONE);
                holder.reportDetailBtn.setVisibility(View.GONE);
                holder.commitPleaBtn.setVisibility(View.GONE);
                holder.verifyDetailBtn.setVisibility(View.GONE);
                holder.mRefuseInfoContainer.setVisibility(View.GONE);
                break;
            case 7:
                // Status 7 has the layout of status 1 apart from the status text.
                holder.topTip.setText("商家会在" + TimeUtils.formatDuration((int)item.leftTime) + "内完成审核");
                holder.statusTip.setText("复审中");
                holder.statusTip.setTextColor(Color.parseColor("#F44848"));
                holder.statusSubTip.setVisibility(View.GONE);
                holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_red);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.btnsContainer.setVisibility(View.GONE);
                holder.cancleBtn.setVisibility(View.GONE);
                holder.commitMissionBtn.setVisibility(View.GONE);
                holder.deleteMissionBtn.setVisibility(View.GONE);
                holder.reGetMissionBtn.setVisibility(View.GONE);
                holder.giveUpBtn.setVisibility(View.GONE);
                holder.commitVerifyBtn.setVisibility(View.GONE);
                holder.reportBtn.setVisibility(View.GONE);
                holder.reportDetailBtn.setVisibility(View.GONE);
                holder.commitPleaBtn.setVisibility(View.GONE);
                holder.verifyDetailBtn.setVisibility(View.GONE);
                holder.mRefuseInfoContainer.setVisibility(View.GONE);
                break;
            case 8:
                // Status 8 uses a fixed top tip and otherwise matches status 7.
                holder.topTip.setText("商家会在xx内处理");
                holder.statusTip.setText("复审中");
                holder.statusTip.setTextColor(Color.parseColor("#F44848"));
                holder.statusSubTip.setVisibility(View.GONE);
                holder.statusContaienr.setBackgroundResource(R.drawable.my_mission_status_tip_bg_red);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.btnsContainer.setVisibility(View.GONE);
                holder.cancleBtn.setVisibility(View.GONE);
                holder.commitMissionBtn.setVisibility(View.GONE);
                holder.deleteMissionBtn.setVisibility(View.GONE);
                holder.reGetMissionBtn.setVisibility(View.GONE);
                holder.giveUpBtn.setVisibility(View.GONE);
                holder.commitVerifyBtn.setVisibility(View.GONE);
                holder.reportBtn.setVisibility(View.GONE);
                holder.reportDetailBtn.setVisibility(View.GONE);
                holder.commitPleaBtn.setVisibility(View.GONE);
                holder.verifyDetailBtn.setVisibility(View.GONE);
                holder.mRefuseInfoContainer.setVisibility(View.GONE);
                break;
        }

        // The handlers are created again on every bind so that they capture the current item. If
        // the old ones stayed on a recycled row, they would act on the item that was bound before.
        holder.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemCancle(item);
                }
            }
        });

        holder.commitMissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemCommitMission(item);
                }
            }
        });

        holder.deleteMissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemDeleteMission(item);
                }
            }
        });

        holder.reGetMissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemReGet(item);
                }
            }
        });

        holder.giveUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemGiveUp(item);
                }
            }
        });

        holder.commitVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemCommitVerify(item);
                }
            }
        });

        holder.reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemReport(item);
                }
            }
        });

        holder.reportDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemToReportDetail(item);
                }
            }
        });

        holder.commitPleaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemCommitPlea(item);
                }
            }
        });

        holder.verifyDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemToVerifyDetail(item);
                }
            }
        });

        // The avatar is loaded from the URL the OSS helper derives from item.avatar and cropped to
        // a circle, with the default head image shown on error.
        Glide.with(mContext).load(AliyunOSSUtils.getInstance(mContext).getUrlByPublicUrl(item.avatar)).error(R.drawable.default_head_img).apply(RequestOptions.circleCropTransform()).into(holder.headImgView);
        holder.taskName.setText(item.taskTitle);
        holder.taskCode.setText("任务编号：" + item.taskId);
        // taskPerPrice must parse as a double, or getView throws NumberFormatException; the bean's
        // default "" does not parse.
        double payGold = Double.parseDouble(item.taskPerPrice);
        // The reward is price × mMemberRate rounded half-up to two decimals. For example, a price
        // of "2" for a non-member gives 2 × 0.9 = 1.8, shown as "+1.80".
        holder.reward.setText("+" + (new BigDecimal(payGold * mMemberRate)).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        return view;
    }

    /**
     * 秒数化成时分秒
     * */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Input of zero or less gives an empty string. Under an hour the result is mm:ss, so 125
        // gives "02:05". From 3600 on it is hh:mm:ss: 3725 gives minute 62, so hour 1, minute 2
        // and second 5, which is "01:02:05".
        if (time <= 0)
            return "";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                // This equals time % 60, reached by subtracting the whole hours and minutes.
                second = time - hour * 3600 - minute * 60;
                // Hours are not capped or wrapped, so 360000 seconds gives "100:00:00".
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0–9 to two digits; negative values and values of 10 or more are printed unchanged.
     */
    private static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    private String getTimeLimitByVerifyTime(long verifyTime){
        // The deadline is 24 hours after verifyTime, in milliseconds. Once it has passed, a fixed
        // text is returned; otherwise the remaining time, formatted by getGapTime, is put into the
        // prompt.
        Date commitTimeLimit = new Date(verifyTime + 24 * 60 * 60 * 1000);
        long gap = commitTimeLimit.getTime() - System.currentTimeMillis();
        if(gap <= 0){//已过
            return "复审举报期限已过";
        }else{//未超时
            return "请在" + getGapTime(gap) + "内提交复审";
        }
    }

    private String getCommitTimeLimit(long createTime, int timeLimit){
        // timeLimit is a number of hours after createTime. timeLimit * 60 * 60 * 1000 is int
        // arithmetic and only stays in range up to 596 hours, before it is widened to long by the
        // addition.
        Date commitTimeLimit = new Date(createTime + timeLimit * 60 * 60 * 1000);
        long gap = commitTimeLimit.getTime() - System.currentTimeMillis();
        return getGapTime(gap);
    }

    private String getGapTime(long gap){
        // Splits milliseconds into whole days, then the hours, minutes and seconds left over, each
        // found by integer division minus the larger units. For example, 90,061,000 ms gives day
        // 1, hour 25−24=1, minute 1501−1440−60=1 and second 90061−86400−3600−60=1.
        long day = gap / (24 * 60 * 60 * 1000);//相差天数
        long hour = gap / (60 * 60 * 1000) - day * 24;//相差小时
        long min = gap / (60 * 1000) - day * 24 * 60 - hour * 60;//相差分钟
        long s = gap / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;//相差秒

        String hour_s, min_s, s_s, day_s;
        // Each part below 10 gets a leading zero, so every part has at least two characters.
        if(hour < 10){
            hour_s = "0" + hour;
        }else{
            hour_s = "" + hour;
        }

        if(day < 10){
            day_s = "0" + day;
        }else{
            day_s = "" + day;
        }

        if(min < 10){
            min_s = "0" + min;
        }else{
            min_s = "" + min;
        }

        if(s < 10){
            s_s = "0" + s;
        }else{
            s_s = "" + s;
        }

        // Under a day only hh:mm:ss is returned; otherwise the padded day count and 天 come first,
        // so the example above gives "01天01:01:01".
        if(day < 1){
            return hour_s + ":" + min_s + ":" + s_s;
        }else{
            return day_s + "天" + hour_s + ":" + min_s + ":" + s_s;
        }
    }
}
