/*
 * Adapter for a switch-line list of category chips. Each CateItem is drawn as a text chip, styled
 * white-on-selected or black-on-default according to its selected flag, and taps are reported to a
 * listener. The adapter never sets selected to true itself. A click calls OnItemCancled for an
 * item already selected and OnItemSelected otherwise, so the listener is where flags change.
 * statusToAllUnSlected clears them all at once.
 */
package com.solberel.common.cate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.views.switchline.BaseSwitchLineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务品类切换列表数据适配器
 */
public class CateListAdapter extends BaseSwitchLineAdapter{
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private List<CateItem> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void OnItemSelected(CateItem item);
        void OnItemCancled(CateItem item);
    }

    public CateListAdapter(Context con) {
        mContext = con;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show in the adapter.
     * getCount treats null as empty.
     */
    public void setData(List<CateItem> inList) {
        mData = inList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Only resets flags and skips null items; this method does not redraw the views.
     */
    public void statusToAllUnSlected() {
        if (mData == null) {
            return;
        }
        
        for (int i = 0; i < mData.size(); i++) {
            CateItem item = mData.get(i);
            if (item != null) {
                item.selected = false;
            }
        }
    }

    @Override
    public List<CateItem> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call because convertView is not reused.
        final View root = mInflater.inflate(R.layout.lobby_cate_item, parent, false);

        TextView cateName = (TextView) root.findViewById(R.id.cate_text);
        cateName.setText(mData.get(position).name);

        if(mData.get(position).selected){
            cateName.setBackgroundResource(R.drawable.lobby_cate_selected);
            cateName.setTextColor(Color.parseColor("#ffffff"));
        }else {
            cateName.setBackgroundResource(R.drawable.lobby_cate_default);
            cateName.setTextColor(Color.parseColor("#000000"));
        }

        cateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the chip is clicked, not when it was drawn. For example,
                // if the item was cleared after drawing, a tap on the still-highlighted chip calls
                // OnItemSelected.
                if(mData.get(position).selected){
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemCancled(mData.get(position));
                    }
                }else {
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemSelected(mData.get(position));
                    }
                }
            }
        });

        return root;
    }
}
