/*
 * Drop-down option list with one highlighted row: setCheckItem records the position and redraws,
 * and getView paints that row with the highlight colors.
 */
package com.gartatro.winlangread.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevik.entity.OutBookCheckTypeGson;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.MyBaseAdapter;

import java.util.List;

/**
 * 下拉筛选菜单的选项，选中的一项标红
 */
public class ListDropDownAdapter extends MyBaseAdapter<OutBookCheckTypeGson.TypeItemBean> {

    /**
     * -1 matches no position, so no row is highlighted until setCheckItem is called.
     */
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<OutBookCheckTypeGson.TypeItemBean> list) {
        super(context, list);
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, and a new one is inflated only when there is none to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_drop_down, parent, false);
        }
        TextView text = convertView.findViewById(R.id.drop_down_text);
        text.setText(list.get(position).getName());
        // Both branches set the text and background colors because a recycled row may still carry
        // the highlight from its previous position.
        if (position == checkItemPosition) {
            text.setTextColor(0xFFE53935);
            text.setBackgroundColor(0xFFF5F5F5);
        } else {
            text.setTextColor(0xFF333333);
            text.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
