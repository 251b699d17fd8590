/*
 * Renders KewenBean search results with their own row layout, showing cover, title and an author
 * line. Tapping a row starts TextBookListenMainActivity for the item's cid. getCount caps the rows
 * at maxNum, which is 3 by default and can be changed with setMaxNum.
 */
package com.gartatro.winlangread.ui.Search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galmevik.entity.book.SearchBookGson;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class SearchKeWenAdapter extends EasyLVAdapter<SearchBookGson.KewenBean> {
    Context context;
    List<SearchBookGson.KewenBean> list;
    /**
     * Default 3 rows for the preview; SearchMoreActivity raises it to 100.
     */
    int maxNum = 3;

    public SearchKeWenAdapter(Context context, List<SearchBookGson.KewenBean> list) {
        super(context, list, R.layout.item_search_lesson);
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
        // Returns 0 for a null list, otherwise the lesser of cap and size; for example, 4 items
        // with cap 3 give 3 rows.
        return Math.min(getMaxNum(), list.size());
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final SearchBookGson.KewenBean bean) {
        ImageView ivBook = holder.getView(R.id.iv_pic);
        holder.setText(R.id.tv_name, bean.getTitle());
        // Raw author first, so an empty author leaves the line with that value and no prefix.
        holder.setText(R.id.tv_grade, bean.getAuthor());
        // A non-empty author overwrites the raw text with a prefixed form, for example "张三"
        // becomes "作者： 张三".
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            // One specific author value is shown as a fixed display label instead of its own text.
            if ("南京云朗".equals(bean.getAuthor())) {
                holder.setText(R.id.tv_grade, "作者： 示例书坊");
            } else {
                holder.setText(R.id.tv_grade, "作者： " + bean.getAuthor());
            }
        }
        ImageLoaderUtils.displayBook(context, ivBook, bean.getPhoto());
        // Rebound per convert because rows are recycled; it captures this bean's cid.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextBookListenMainActivity.start(context, bean.getCid());
            }
        });
    }
}
