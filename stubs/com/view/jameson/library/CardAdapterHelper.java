/*
 * Stand-in for CardAdapterHelper of the jameson card gallery library (the library is not served):
 * sizes each card of a horizontal list so that one card stands in the middle and its neighbours show
 * at the sides.
 */
package com.view.jameson.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class CardAdapterHelper {

    /** 两侧露出的宽度 */
    static final int SIDE_DP = 40;
    /** 卡片之间的间距 */
    static final int GAP_DP = 10;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        // 列表在测量时就会创建卡片，此时只有 LayoutManager 知道宽度
        RecyclerView.LayoutManager layoutManager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        int width = layoutManager != null ? layoutManager.getWidth() : parent.getWidth();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = Math.max(0, width - 2 * dp(parent.getContext(), SIDE_DP));
        itemView.setLayoutParams(params);
    }

    /** 首尾两张卡片多留出两侧的宽度，使它们也能停在正中 */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        Context context = itemView.getContext();
        int half = dp(context, GAP_DP) / 2;
        int side = dp(context, SIDE_DP);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.leftMargin = position == 0 ? side : half;
        params.rightMargin = position == itemCount - 1 ? side : half;
        itemView.setLayoutParams(params);
    }

    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
