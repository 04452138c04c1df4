/*
 * Binds a list of ranking entries to the rows of a ListView. Each row shows a rank number, a
 * circular avatar, a nickname, a score and an income. The mode picks the label and unit beside the
 * score, and it decides whether the score is shown as a whole number or with two decimals. Neither
 * setItems nor setMode refreshes the list, so the caller must call notifyDataSetChanged
 * afterwards. Row taps reach the listener only if one was set before the rows were bound, and
 * updateItem changes one entry's follow state and redraws the list.
 */
package com.solberel.rank;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    /**
     * Glide loads use this context's application context, so image requests are tied to the
     * application's lifetime rather than to a screen.
     */
    protected Context context;
    /**
     * Values 1 to 4 pick a label set, 5 and above (the daily arena) another; any other value renders
     * the same as 3.
     */
    private int  mode = 1; //当前模式

    /**
     * Starts as an empty list; setItems may replace it with null, which getCount reports as zero
     * rows.
     */
    protected List<RankResult.RankItem> items = new ArrayList<>();
    protected LayoutInflater inflater;


    public RankAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only stores the reference; the rows change after notifyDataSetChanged is called.
     */
    public void setItems(List<RankResult.RankItem> items) {
        this.items = items;
    }

    /**
     * Read in getView, so rows already on screen keep the old labels until the list is redrawn.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

    /**
     * Row taps of the daily arena, which follow or unfollow the ranked user.
     */
    public interface OnItemClickListener {
        void onItemClick(RankResult.RankItem item, int position);
    }

    private OnItemClickListener onItemClickListener = null;

    /**
     * The listener is checked while each row is bound, so rows bound while it is null get no click
     * handler from this adapter.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * The follow state (1 or 0) of the user at the position, after a follow or unfollow.
     */
    public void updateItem(int position, int subscribed) {
        // subscribed is a String, so 1 is stored as "1"; position must index an existing entry,
        // and the whole list is redrawn.
        items.get(position).subscribed = String.valueOf(subscribed);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row finds its views once and keeps them in its tag; a recycled row gets them back
        // from the tag instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_list_item_rank_other, null);

            holder = new ViewHolder();
            holder.rankNumber = (TextView) convertView.findViewById(R.id.tvNumber);
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.count = (TextView) convertView.findViewById(R.id.tvDis);
            holder.amount = (TextView) convertView.findViewById(R.id.tvCount);
            holder.label = (TextView) convertView.findViewById(R.id.tvD);
            holder.unit = (TextView) convertView.findViewById(R.id.tvU);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RankResult.RankItem item = items.get(position);

        // Numbering is offset by four, so position 0 shows "4" and position 5 shows "9".
        holder.rankNumber.setText(""+(position+4));

        //设置头像
        if(TextUtils.isEmpty(item.avatar)){
            Glide.with(context.getApplicationContext()).load(R.drawable.eg_ic_user_default).apply(RequestOptions.bitmapTransform(new CircleCrop())) .into(holder.avatar);
        }else {
            Glide.with(context.getApplicationContext()).load(item.avatar).error(R.drawable.eg_ic_user_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatar);
        }

        //分别设置文案显示
        if( mode == 1){
            holder.label.setText("获得佣金");
            holder.unit.setText("元");
        }
        else if( mode == 3){
            holder.label.setText("消耗金额");
            holder.unit.setText("元");
        }
        else if( mode == 2){
            holder.label.setText("收徒");
            holder.unit.setText("个");
        }
        else if( mode == 4){
            holder.label.setText("赢取金额");
            holder.unit.setText("元");
        }
        else if (mode >= 5) {
            // The daily arena's rank types: orders done.
            holder.label.setText("完成任务");
            holder.unit.setText("个");
        }
        else
        {
            holder.label.setText("消耗金额");
            holder.unit.setText("元");
        }

        holder.name.setText(item.nickName); //昵称
        // Mode 2 and the arena's modes use the unit "个", so the score is cast to int, which
        // truncates: 12.9 shows "12".
        if (mode == 2 || mode >= 5){
            holder.count.setText(""+((int)item.score +
                    ""));
        }
        else {
            // The second argument 4 is BigDecimal.ROUND_HALF_UP, so a score of 3.125 shows "3.13"
            // and 7 shows "7.00".
            BigDecimal bigDecimal = new BigDecimal(item.score);
            bigDecimal = bigDecimal.setScale(2, 4);
            holder.count.setText(bigDecimal.toString() +
                    ""); //数量
        }

        // The income always gets two decimals with the same half-up rounding, whatever the mode.
        BigDecimal bigDecimal = new BigDecimal(item.income);
        bigDecimal = bigDecimal.setScale(2, 4);

        holder.amount.setText(bigDecimal.toString());//金额

        if (onItemClickListener != null) {
            // Copies the position into a final local so the click lambda can capture it together
            // with the bound item.
            final int row = position;
            convertView.setOnClickListener(v -> onItemClickListener.onItemClick(item, row));
        }

        return convertView;
    }
}
