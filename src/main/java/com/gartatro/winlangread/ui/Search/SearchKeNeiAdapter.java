/*
 * Renders one kind of search result (KeneiBean) as rows of cover image and title, with the grade
 * text hidden. Tapping a row opens NewBooksListActivity for the item's tid. getCount caps the rows
 * at maxNum, which is 3 by default. Callers raise the cap with setMaxNum to show the full list.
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

public class SearchKeNeiAdapter extends EasyLVAdapter<SearchBookGson.KeneiBean> {
    Context context;
    /**
     * Default 3 gives the preview on the search screen; SearchMoreActivity sets it to 100.
     */
    int maxNum = 3;
    /**
     * Keeps the caller's list reference, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    List<SearchBookGson.KeneiBean> list;

    public SearchKeNeiAdapter(Context context, List<SearchBookGson.KeneiBean> list) {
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
        // Rows shown are the lesser of the cap and the list size: 7 items with cap 3 give 3 rows,
        // and 2 items give 2.
        return Math.min(getMaxNum(), list.size());
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final SearchBookGson.KeneiBean bean) {
        ImageView ivBook = holder.getView(R.id.iv_pic);
        holder.setText(R.id.tv_name, bean.getTitle());
        // Hidden here because this layout also carries a grade line that the other adapter fills.
        holder.getView(R.id.tv_grade).setVisibility(View.GONE);
        ImageLoaderUtils.displayBook(context, ivBook, bean.getPhoto());
        // The listener is reset on every convert because rows are recycled; each one captures the
        // bean at this position.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewBooksListActivity.showPage(mContext, bean.getTid());
            }
        });
    }
}
