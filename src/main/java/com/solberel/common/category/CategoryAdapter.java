/*
 * Feeds Category items to a switch-line layout as clickable labels. getView inflates a new label
 * for each position and colours it by the item's selected flag. A click hands the item to the
 * listener as onSelected or onDeselected but does not flip the flag, so the receiver must change
 * selected and redraw. clearSelection resets every flag without triggering a redraw.
 */
package com.solberel.common.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberel.views.switchline.BaseSwitchLineAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseSwitchLineAdapter<Category> {
    private LayoutInflater inflater = null;
    private Context context = null;
    private List<Category> categories = new ArrayList<Category>();
    private OnCategoryClickListener listener = null;

    public CategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // categories can become null through setCategories(null), so the count falls back to zero.
        return (categories == null ? 0 : categories.size());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a fresh inflation, so recycled views are never reused.
        convertView = inflater.inflate(2131427505, parent, false);
        TextView categoryName = (TextView) convertView.findViewById(2131230904);
        categoryName.setText(categories.get(position).name);
        // Selected items use the first background with white text; all others use the second
        // background with black text.
        if (categories.get(position).selected) {
            categoryName.setBackgroundResource(2131165473);
            categoryName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            categoryName.setBackgroundResource(2131165472);
            categoryName.setTextColor(Color.parseColor("#000000"));
        }
        categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the click happens, not when the label was drawn, so it
                // decides which callback fires.
                if (categories.get(position).selected) {
                    if (listener != null) {
                        listener.onDeselected(categories.get(position));
                    }
                } else {
                    if (listener != null) {
                        listener.onSelected(categories.get(position));
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public List<Category> getData() {
        // Returns the live list rather than a copy, so edits made through it change what getView
        // draws.
        return categories;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        // Stores the reference as given; a null list gives a count of zero.
        this.categories = categories;
    }

    /**
     * 取消点选
     */
    public void clearSelection() {
        if (categories == null) {
            return;
        }
        Category category = null;
        for (int i = 0; i < categories.size(); ++i) {
            category = categories.get(i);
            // Null entries are skipped, so a list with gaps does not throw.
            if (category == null) {
                continue;
            }
            category.selected = false;
        }
    }


    public interface OnCategoryClickListener {
        void onSelected(Category category);

        void onDeselected(Category category);
    }
}
