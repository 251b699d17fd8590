/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (the library is not served): a row of equal tabs, each
 * an icon above its title, in the selected or unselected icon and text colour.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;
    /**
     * The selected colour is fixed here, while FlycoTabLayout takes it from the tl_textSelectColor
     * attribute or from setTextSelectColor, which this stub lacks.
     */
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#1E88E5");
    private int textUnselectColor = Color.parseColor("#757575");
    private final int iconSize;

    /**
     * The XML attributes are ignored, and no indicator or divider is drawn, unlike FlycoTabLayout.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        iconSize = dp(24);
    }

    /**
     * A null list throws NullPointerException and an empty list leaves an empty row in this stub,
     * while FlycoTabLayout's setTabData throws IllegalStateException for both.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setCompoundDrawablePadding(dp(2));
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    /** 只切换显示，不回调监听 */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < tabEntities.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            tab.setTextColor(selected ? TEXT_SELECT_COLOR : textUnselectColor);
            tab.setSelected(selected);
            int iconId = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            Drawable icon = null;
            if (iconId != 0) {
                icon = ContextCompat.getDrawable(getContext(), iconId).mutate();
                icon.setBounds(0, 0, iconSize, iconSize);
            }
            tab.setCompoundDrawables(null, icon, null, null);
            // 无图标的标签留出同样高度，文字与其他标签对齐
            tab.setPadding(0, dp(5) + (icon == null ? iconSize + dp(2) : 0), 0, dp(5));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
