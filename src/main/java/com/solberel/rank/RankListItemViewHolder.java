package com.solberel.rank;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 个人排名列表 UI
 * 
 */

public class RankListItemViewHolder {

	public TextView order; // 排名

	public ImageView headImg; // 头像

	public TextView name; // 名称
	
	public TextView completeNum; // 接单数

	public TextView reward; // 收益
	
	/**
	 * label and unit text change with the adapter's rank type.
	 */
	public TextView label;
	
	public TextView unit;
}
