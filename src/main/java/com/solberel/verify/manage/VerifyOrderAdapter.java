/*
 * Binds a list of orders under review to rows of an Android list, each showing order number, time,
 * a status tag, the text of verify steps and thumbnails of collected pictures. getView chooses the
 * tag, action views and hint text from order.status, using the VerifyApi codes RECEIVE, COMPLETE,
 * REFUSE and REVIEW. Taps on the detail, cancel, report and appeal views are handed with the row's
 * order to one OrderActionListener, and tapping a loaded thumbnail saves its bitmap through
 * ImageSaver. The list is filled by addOrders or swapped by replaceOrders, and rows are recycled
 * with a ViewHolder kept in each view's tag.
 */
package com.solberel.verify.manage;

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

import com.solberel.R;
import com.solberel.common.upload.OssUploader;
import com.solberel.util.DensityUtils;
import com.solberel.util.ImageSaver;
import com.solberel.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class VerifyOrderAdapter extends BaseAdapter {
    /**
     * Can become null or the caller's own list after replaceOrders; getCount treats null as empty.
     */
    private List<VerifyManageResponse.VerifyOrderItem> orders = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context = null;
    private OrderActionListener actionListener = null;
    /**
     * The pattern is applied in the constructor, giving minute precision on a 24-hour clock; one
     * formatter is shared by every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
    /**
     * The context is kept for inflating rows, Glide loads, toasts and saving images.
     */
    public VerifyOrderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dateFormat.applyPattern("yyyy-MM-dd HH:mm");  
        DensityUtils.dpToPx(this.context, 80.0F);
    }
    
    /**
     * SimpleDateFormat.format takes the boxed long as a Number of milliseconds since the epoch.
     */
    private String formatTime(long mills) {
        return this.dateFormat.format(mills);
    }
    
    /**
     * Appends a page of items; neither this nor replaceOrders calls notifyDataSetChanged, so the
     * caller must do that for the list to redraw. A null items list throws from addAll.
     */
    public void addOrders(List<VerifyManageResponse.VerifyOrderItem> items) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders.addAll(items);
    }
    
    /**
     * Keeps the given list itself, so later changes the caller makes to it show up here; null is
     * accepted and counts as empty.
     */
    public void replaceOrders(List<VerifyManageResponse.VerifyOrderItem> items) {
        this.orders = items;
    }
    
    public void setActionListener(OrderActionListener listener) {
        this.actionListener = listener;
    }
    
    @Override
    public int getCount() {
        return (this.orders == null) ? 0 : this.orders.size();
    }
    
    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }
    
    /**
     * Ids are positions, so they are not stable across inserts or replacement of the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Views are looked up only when a new row is inflated; a recycled row reuses the holder
        // from its tag and keeps its earlier text, visibility and children until reset below.
        if(convertView == null) {
            view = this.inflater.inflate(R.layout.item_verify_manage, parent, false);
            ImageView iconImage = (ImageView)view.findViewById(R.id.icon);
            LinearLayout orderLayout = (LinearLayout)view.findViewById(R.id.order);
            TextView orderIdText = (TextView)view.findViewById(R.id.order_id);
            TextView timeText = (TextView)view.findViewById(R.id.time);
            RelativeLayout statusLayout = (RelativeLayout)view.findViewById(R.id.status_cointainer);
            TextView statusText = (TextView)view.findViewById(R.id.status);
            TextView contentText = (TextView)view.findViewById(R.id.content);
            LinearLayout pictures = (LinearLayout)view.findViewById(R.id.pictures);
            TextView info = (TextView)view.findViewById(R.id.info);
            TextView appeal = (TextView)view.findViewById(R.id.appeal);
            TextView complaint = (TextView)view.findViewById(R.id.complaint);
            TextView take_order = (TextView)view.findViewById(R.id.take_order);
            LinearLayout reason = (LinearLayout) view.findViewById(R.id.reason);
            TextView reason_info = (TextView)view.findViewById(R.id.reason_info);
            LinearLayout reason_pictures = (LinearLayout) view.findViewById(R.id.reason_pictures);
            TextView extraText = (TextView)view.findViewById(2131230936);
            holder = new ViewHolder();
            holder.a = orderIdText;
            holder.b = timeText;
            holder.c = statusLayout;
            holder.d = statusText;
            holder.e = contentText;
            holder.f = pictures;
            holder.g = info;
            holder.h = appeal;
            holder.i = complaint;
            holder.j = take_order;
            holder.k = view.findViewById(R.id.tail_hints);
            holder.m = reason;
            holder.l = reason_info;
            holder.n = reason_pictures;
            holder.o = extraText;
            holder.p = (TextView)view.findViewById(R.id.tail_hints1);


            // Storing the holder as the tag lets a recycled view skip every findViewById lookup.
            view.setTag(holder);
        }else {
            view = convertView;


            holder = (ViewHolder)view.getTag();
        }
        // Final so the click listeners created below capture this row's order.
        final VerifyManageResponse.VerifyOrderItem order = this.orders.get(position);
        // Every row starts with the submit-time label; only the COMPLETE case replaces it with the
        // audit-time label, still built from completeTime.
        String timeStr = "提交时间" + formatTime(order.completeTime);
        holder.b.setText(timeStr);

        // Each case sets the status text, its colour and tag background, and the visibility of g,
        // h, i, j, m, o and p, since a recycled row would otherwise keep the previous order's
        // settings. A status outside these four codes sets none of them.
        switch(order.status) {
            case VerifyApi.RECEIVE: {  // 审核中
                holder.d.setText("审核中");
                holder.d.setTextColor(Color.parseColor("#F44848"));
                holder.c.setBackgroundResource(R.drawable.in_verify_tag);
                holder.g.setVisibility(View.VISIBLE);  // 详情
                holder.j.setVisibility(View.GONE);  // 取消接单
                holder.i.setVisibility(View.GONE);  // 举报
                holder.h.setVisibility(View.VISIBLE);  // 申诉
                holder.m.setVisibility(View.GONE);
                holder.o.setVisibility(View.GONE);
                holder.p.setVisibility(View.VISIBLE);

                // leftTime is formatted by TimeUtils.formatDuration and placed in the deadline
                // hint shown in p.
                String extra = TimeUtils.formatDuration(order.leftTime);
                String hint = "请在"+extra+"内完成审核，超时审核将会自动通过";

                holder.p.setText(hint);
                break;
            }
            case VerifyApi.COMPLETE: {  // 审核通过
                holder.d.setText("审核通过");
                holder.d.setTextColor(Color.parseColor("#FF25BE84"));
                holder.c.setBackgroundResource(R.drawable.out_verify_tag);
                holder.g.setVisibility(View.GONE);  // 详情
                holder.j.setVisibility(View.GONE);  // 取消接单
                holder.i.setVisibility(View.GONE);  // 举报
                holder.h.setVisibility(View.GONE);  // 申诉
                holder.m.setVisibility(View.GONE);  // 申诉理由和图片
                holder.o.setVisibility(View.GONE);
                holder.k.setVisibility(View.GONE);  // 尾部提示
                holder.p.setVisibility(View.GONE);
                timeStr = "审核时间" + formatTime(order.completeTime);
                holder.b.setText(timeStr);
                break;
            }
            case VerifyApi.REFUSE: {  // 审核不通过
                holder.d.setText("审核未通过");
                holder.d.setTextColor(Color.parseColor("#F44848"));
                holder.c.setBackgroundResource(R.drawable.in_verify_tag);
                holder.g.setVisibility(View.GONE); // 详情
                holder.j.setVisibility(View.VISIBLE); // 取消接单
                holder.i.setVisibility(View.VISIBLE); // 举报
                holder.h.setVisibility(View.GONE); // 申诉
                holder.m.setVisibility(View.VISIBLE);  // 申诉理由和图片
                holder.o.setVisibility(View.VISIBLE);
                // The refusal reason goes to l and its pictures into n, which is cleared first so
                // a recycled row does not keep the earlier order's thumbnails.
                holder.l.setText(order.refuseInfo);
                holder.n.removeAllViews();

                try {
                    // refusePic must be a JSON array of objects that each carry a pic URL; an
                    // empty array hides the picture strip. Any exception, such as null or
                    // malformed text, is caught and also hides the strip, leaving thumbnails added
                    // before the failure inside it but out of sight.
                    final JSONArray array = new JSONArray(order.refusePic);
                    if (array.length() == 0) {
                        holder.n.setVisibility(View.GONE);
                    } else {
                        holder.n.setVisibility(View.VISIBLE);
                        for (int i = 0; i < array.length(); i++) {
                            final String url = array.getJSONObject(i).optString("pic");
                            final RelativeLayout picLayout = (RelativeLayout)inflater.inflate(R.layout.taskdetail_image,null);
                            holder.n.addView(picLayout);
                            // Glide is tied to the application context, so these loads follow the
                            // application's lifecycle rather than the screen's.
                            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context.getApplicationContext());
                            OssUploader.getInstance(context).identity(url);
                            requestManager.load(url).into((ImageView) picLayout.findViewById(R.id.iv_taskimg));

                            ((ImageView) picLayout.findViewById(R.id.iv_taskimg)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getDrawable stays null until Glide has delivered the image,
                                    // so a tap before then shows a toast instead of saving.
                                    BitmapDrawable bd = (BitmapDrawable) (((ImageView) picLayout.findViewById(R.id.iv_taskimg)).getDrawable());
                                    if (bd == null) {
                                        Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        OssUploader.getInstance(context).identity(url);
                                        ImageSaver.save(context, url.toString(), bd.getBitmap());
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    holder.n.setVisibility(View.GONE);
                }
                // The deadline hint is not shown for refused orders.
                holder.p.setVisibility(View.GONE);
                break;
            }
            case VerifyApi.REVIEW: {  // 复审中
                holder.d.setText("复审中");
                holder.d.setTextColor(Color.parseColor("#F44848"));
                holder.c.setBackgroundResource(R.drawable.in_verify_tag);
                holder.g.setVisibility(View.VISIBLE); // 详情
                holder.j.setVisibility(View.GONE); // 取消接单
                holder.i.setVisibility(View.VISIBLE); // 举报
                holder.h.setVisibility(View.VISIBLE); // 申诉
                holder.m.setVisibility(View.GONE);
                holder.o.setVisibility(View.VISIBLE);
                holder.p.setVisibility(View.VISIBLE);
                // Same deadline formatting as the RECEIVE case, with a shorter hint.
                String extra = TimeUtils.formatDuration(order.leftTime);
                String hint = "请在"+extra+"内处理";
                holder.p.setText(hint);
                break;
            }
        }
        // These four listeners are set on every bind, replacing those of a recycled row's earlier
        // order; actionListener is read only at tap time, so setActionListener may be called after
        // rows exist.
        holder.g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看详情
                if(actionListener != null) {
                    actionListener.onDetailClick(order);
                }
            }
        });
        holder.j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消接单
                if(actionListener != null) {
                    actionListener.onCancelClick(order);
                }
            }
        });
        holder.i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    actionListener.onReportClick(order);
                }
            }
        });
        holder.h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申诉
                if(actionListener != null) {
                    actionListener.onAppealClick(order);
                }
            }
        });
        // Shows the ten characters at indexes 3 to 12, e.g. ABC0123456789XY gives 0123456789; the
        // id needs at least 13 characters or substring throws.
        if (!TextUtils.isEmpty(order.id)) {
            holder.a.setText("订单编号" + order.id.substring(3, 13));
        }
        String content = "";
        List<String> collects = new ArrayList<>();

        // One pass splits the steps: text of verify steps is joined into content and URLs of
        // collect steps become thumbnails. E.g. verify A, collect u1, verify B gives content A,
        // newline, B and one picture u1; other step types are ignored.
        List<VerifyManageResponse.VerifyOrderItem.VerifyStep> steps = order.verifyList;
        if(steps != null && steps.size() != 0) {
            for(int i=0;i<steps.size();++i) {
                VerifyManageResponse.VerifyOrderItem.VerifyStep step = steps.get(i);
                if(TextUtils.equals(step.stepType, "verify")) {
                    // The emptiness check keeps a newline from coming before the first verify
                    // text.
                    if(TextUtils.isEmpty(content)) {
                        content = content + step.stepContent;
                    }else {
                        content = content + "\n" + step.stepContent;
                    }
                }
                if(TextUtils.equals(step.stepType, "collect")) {
                    collects.add(step.stepUrl);
                }
            }
        }
        holder.e.setText(content);
        // Cleared on every bind so thumbnails from a recycled row are not kept.
        holder.f.removeAllViews();
        if(collects.size() == 0) {
            holder.f.setVisibility(View.GONE);
        }else {
            holder.f.setVisibility(View.VISIBLE);
            for(int i=0;i<collects.size();++i) {
                final String url = collects.get(i);
                // Each thumbnail gets its own inflated layout; its tap handler saves that
                // picture's loaded bitmap under its URL, or shows a toast while it has not loaded
                // yet.
                final RelativeLayout picLayout = (RelativeLayout)this.inflater.inflate(R.layout.taskdetail_image, null);
                final ImageView picView = (ImageView)picLayout.findViewById(R.id.iv_taskimg);
                com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url).into(picView);

                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BitmapDrawable bd = (BitmapDrawable)picView.getDrawable();
                        if(bd == null) {
                            Toast.makeText(context,"图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                        }else {
                            ImageSaver.save(context,url,bd.getBitmap());
                        }
                    }
                });

                holder.f.addView(picLayout);
            }
        }
        
        return view;
    }
    
    /**
     * Each method receives the order of the row whose view was tapped: info calls onDetailClick,
     * take_order onCancelClick, complaint onReportClick and appeal onAppealClick.
     */
    public interface OrderActionListener{
        void onDetailClick(VerifyManageResponse.VerifyOrderItem order);
        void onCancelClick(VerifyManageResponse.VerifyOrderItem order);
        void onReportClick(VerifyManageResponse.VerifyOrderItem order);
        void onAppealClick(VerifyManageResponse.VerifyOrderItem order);
    }
}
