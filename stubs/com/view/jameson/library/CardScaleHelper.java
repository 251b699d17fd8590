/*
 * Stand-in for CardScaleHelper of the jameson card gallery library (the library is not served): makes
 * a horizontal list of cards stop with a card in the middle, and shrinks the cards as they move away
 * from the middle.
 */
package com.view.jameson.library;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardScaleHelper {

    /** 两侧卡片的缩放比例 */
    private static final float SIDE_SCALE = 0.9f;

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleCards(rv);
            }
        });
    }

    private void scaleCards(RecyclerView recyclerView) {
        float middle = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View card = recyclerView.getChildAt(i);
            if (card.getWidth() == 0) {
                continue;
            }
            float center = (card.getLeft() + card.getRight()) / 2f;
            float distance = Math.min(1f, Math.abs(center - middle) / card.getWidth());
            card.setScaleY(1f - (1f - SIDE_SCALE) * distance);
        }
    }
}
