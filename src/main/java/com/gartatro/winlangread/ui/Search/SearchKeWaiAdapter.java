/*
 * Renders another kind of search result (KewaiBean) as rows of cover image, title and textbook
 * description. Tapping a row opens NewBooksListActivity for the item's tid with the extra argument
 * "out". It shares its row layout with SearchKeNeiAdapter but fills the grade line. getCount caps
 * the rows at maxNum, which is 3 by default and can be changed with setMaxNum.
 */
package com.gartatro.winlangread.ui.Search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galmevik.entity.book.SearchBookGson;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.read.NewBooksListActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class SearchKeWaiAdapter extends EasyLVAdapter<SearchBookGson.KewaiBean> {
    Context context;
    /**
     * Same list object the caller refills, read directly by getCount.
     */
    List<SearchBookGson.KewaiBean> list;
    /**
     * Preview cap of 3; raised to 100 on the full-list screen.
     */
    int maxNum = 3;

    public SearchKeWaiAdapter(Context context, List<SearchBookGson.KewaiBean> list) {
        super(context, list, R.layout.item_search_outside_lesson);
        this.context = context;
        this.list = list;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        // Example: 10 results with the cap at 100 give 10 rows; with the default cap they give 3.
        return Math.min(getMaxNum(), list.size());
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final SearchBookGson.KewaiBean bean) {
        ImageView ivBook = holder.getView(R.id.iv_pic);
        holder.setText(R.id.tv_name, bean.getTitle());
        // The grade line is filled here, unlike in SearchKeNeiAdapter, which hides it in the same
        // layout.
        holder.setText(R.id.tv_grade, bean.getTextbookdesc());

        ImageLoaderUtils.displayBook(context, ivBook, bean.getPhoto());
        // Rebound on each convert so a recycled row opens the bean now shown, not an earlier one.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra "out" argument is the only difference from the other adapter's call to
                // showPage.
                NewBooksListActivity.showPage(mContext, bean.getTid(), "out");
            }
        });
    }
}
