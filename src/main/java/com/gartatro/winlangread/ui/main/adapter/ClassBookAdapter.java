/*
 * Shows each in-class textbook in a RecyclerView as a cover image and a title. Tapping an item
 * opens NewBooksListActivity for that book's tid. The list passed in is the adapter's data, and
 * the same reference is kept in mList.
 */
package com.gartatro.winlangread.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevik.entity.book.ClassTextBookList;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.read.NewBooksListActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassBookAdapter extends EasyRVAdapter<ClassTextBookList.ClassTextBook>{

    /**
     * The empty default is replaced in the constructor by the list the caller passes.
     */
    List<ClassTextBookList.ClassTextBook> mList = new ArrayList<>();
    private Context mContext;

    public ClassBookAdapter(Context context, List<ClassTextBookList.ClassTextBook> list) {
        super(context, list, R.layout.item_main_home_book_class);

        mContext = context;
        mList = list;
    }

    /**
     * This runs for each row as it is bound. The views come from item_main_home_book_class, and
     * the cover loads through ImageLoaderUtils.displayBook from the bean's photo.
     */
    @Override
    protected void onBindData(EasyRVHolder viewHolder, int position, final ClassTextBookList.ClassTextBook bean) {
        ImageView mImageView = viewHolder.getView(R.id.cover_imageview);
        TextView name = viewHolder.getView(R.id.content_name_textview);
        RelativeLayout father = viewHolder.getView(R.id.gallery_layout);

        ImageLoaderUtils.displayBook(mContext, mImageView, bean.getPhoto());
        name.setText(bean.getTitle());

        // Each bind sets a new listener over the old one, so a recycled row opens the book it now
        // shows.
        father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tid is passed here, while the out-of-class adapter also passes "out".
                NewBooksListActivity.showPage(mContext, bean.getTid());
            }
        });
    }
}
