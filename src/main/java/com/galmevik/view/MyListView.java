/*
 * Subclass of NoScrollListview that only passes on the three standard View constructors. Keeping
 * all three lets it be created from code and from XML, because layout inflation calls the
 * two-argument form.
 */
package com.galmevik.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gartatro.winlangread.view.NoScrollListview;

/**
 * 显示全部行的 ListView，同 NoScrollListview
 */
public class MyListView extends NoScrollListview {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
