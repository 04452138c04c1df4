/*
 * Fills ranking list rows from a list of RankItem, reusing each row view through a
 * RankListItemViewHolder stored as its tag. The type set through setRankType picks the label and
 * unit text, and whether the score is drawn as a whole count or a two-decimal amount. It should
 * therefore be set before the list redraws.
 */
package com.solberel.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected Context mContext;
	
	protected List<RankInfoResult.RankItem> mList = new ArrayList<RankInfoResult.RankItem>();
	
	/**
	 * Types 1 and 2 are count rankings, and 3 and any other value are amount rankings.
	 */
	private int mCurRankType = 1; // 当前排行榜的类型，默认是接单排行

	public RankListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * Only the reference is swapped; for a BaseAdapter the list redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<RankInfoResult.RankItem> list) {
		mList = list;
	}
	
	public void setRankType(int rankType) {
		mCurRankType = rankType;
	}
	
	public List<RankInfoResult.RankItem> getData(){
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its holder as its tag, so inflation and
		// findViewById happen only for new rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rank_list_item_layout, null);
			RankListItemViewHolder holder = new RankListItemViewHolder();
			holder.order = (TextView) convertView.findViewById(R.id.rank);
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.completeNum = (TextView) convertView.findViewById(R.id.value);
			holder.reward = (TextView) convertView.findViewById(R.id.reward);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			convertView.setTag(holder);
		}

		RankInfoResult.RankItem item = mList.get(position);
		RankListItemViewHolder holder = (RankListItemViewHolder) convertView.getTag();
		// Numbering starts at 4: position 0 shows 4, and position 5 shows 9.
		holder.order.setText((position+4)+"");
		// An empty or null avatar loads the default image directly, while a URL uses that image as
		// its error fallback; both are cropped to a circle.
		if (TextUtils.isEmpty(item.avatar)) {
			Glide.with(mContext)
					.load(R.drawable.default_head_img)
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(holder.headImg);
		} else {
			Glide.with(mContext)
					.load(item.avatar)
					.error(R.drawable.default_head_img)
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(holder.headImg);
		}
		//label、unit
		if (mCurRankType == 1) {
			// Type 1 counts completed tasks and type 2 counts apprentices, both in pieces; type 3
			// and unknown types show an amount in yuan.
			holder.label.setText("完成任务");
			holder.unit.setText("个");
		} else if (mCurRankType == 3) {
			holder.label.setText("消耗金额");
			holder.unit.setText("元");
		} else if (mCurRankType == 2){
			holder.label.setText("收徒");
			holder.unit.setText("个");
		} else {
			holder.label.setText("消耗金额");
			holder.unit.setText("元");
		}
		
		holder.name.setText(item.nickName);
		// Counts drop the fraction, so a score of 7.9 shows 7, and a NaN score shows 0 because
		// (int) NaN is 0.
		if (mCurRankType == 1 || mCurRankType == 2) {
			holder.completeNum.setText((int)item.score + "");
		} else {
			holder.completeNum.setText(formatAmount(item.score));			
		}
		// Income shows two decimals, e.g. 12.3 becomes 12.30; a missing value shows blank.
		holder.reward.setText(formatAmount(item.income));
		return convertView;
	}

	private static String formatAmount(double value) {
		if (Double.isNaN(value)) {
			return "";
		}
		// The BigDecimal keeps the exact binary value of the widened float before HALF_UP rounding
		// to two places. For example, 12.3f is stored as about 12.3000002 and prints 12.30, while
		// 0.125 is exact and rounds up to 0.13.
		return (new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)).toString();
	}
}
