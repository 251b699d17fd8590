/*
 * Builds a vertical layout of a fixed tab row, a one-pixel divider and a container. The container
 * stacks the caller's content, a dimming mask and a panel holding one popup per tab. Tapping tab i
 * shows popup i alone with the mask over the content; tapping that tab again or the mask calls
 * closeMenu, and tapping another tab switches to it directly. current_tab_position ties the open,
 * close and retitle paths together. setDropDownMenu must run first, because it creates the tabs,
 * the mask and the panel.
 */
package com.gartatro.winlangread.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatro.winlangread.util.AppTools;

import java.util.List;

/**
 * 下拉筛选菜单：一排页签在内容上方。点页签在内容上展开它的下拉视图，再点一次或点遮罩收起。
 */
public class DropDownMenu extends LinearLayout {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int TEXT_SELECTED_COLOR = 0xFFE53935;

    /**
     * Holds only the tab TextViews, so a child's index equals its tab's index.
     */
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    /**
     * Child i is the popup for tab i.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    /** 展开的页签，-1 为收起 */
    private int current_tab_position = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, AppTools.dip2px(context, 44)));
        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        // Height 0 with weight 1 gives the container whatever height the 44 dp tab row and the
        // divider leave.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * tabTexts 与 popupViews 按下标一一对应
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clearing both rows lets the menu be set again; the earlier mask and popup panel go with
        // the container's old children.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        current_tab_position = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // The order of adding is the draw order: content first, then the mask over it, then the
        // popup panel on top.
        containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88000000);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupMenuViews.setVisibility(GONE);
        for (View view : popupViews) {
            view.setVisibility(GONE);
            // Each popup wraps its content's height, so the mask stays visible and tappable below
            // the panel.
            popupMenuViews.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_COLOR);
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open tab closes it; tapping any other tab opens that one in place of
                // the one shown.
                if (current_tab_position == index) {
                    closeMenu();
                } else {
                    openMenu(index);
                }
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void openMenu(int index) {
        if (current_tab_position != -1) {
            // When switching straight from one tab to another, the old tab's color is restored
            // here, because closeMenu is not called on that path.
            getTab(current_tab_position).setTextColor(TEXT_COLOR);
        }
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            // A tab with no popup at its index shows the panel with every child hidden.
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        getTab(index).setTextColor(TEXT_SELECTED_COLOR);
        current_tab_position = index;
    }

    /**
     * 收起下拉视图
     */
    public void closeMenu() {
        // Does nothing when no tab is open; resetting the position to -1 lets the next tap on any
        // tab open it.
        if (current_tab_position != -1) {
            getTab(current_tab_position).setTextColor(TEXT_COLOR);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            current_tab_position = -1;
        }
    }

    /**
     * 改展开中的页签的文字
     */
    public void setTabText(String text) {
        // With no tab open, the call is ignored.
        if (current_tab_position != -1) {
            getTab(current_tab_position).setText(text);
        }
    }

    private TextView getTab(int index) {
        return (TextView) tabMenuView.getChildAt(index);
    }
}
