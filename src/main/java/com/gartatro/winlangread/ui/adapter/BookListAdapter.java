/*
 * Shows textbooks as cards in a RecyclerView, each with a cover image and a name, and opens the
 * lesson list of the tapped book. onCreateViewHolder inflates the card and lets CardAdapterHelper
 * set it up. onBindViewHolder fills the card from the book at that position, then passes the same
 * position and the total count back to the helper. getItemCount reports the size of the list the
 * constructor was given; that list is held, not copied.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.jameson.library.CardAdapterHelper;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.charles.TextBooksGson;
import com.gartatro.winlangread.ui.activity.LessonTextListActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:书本列表adapter
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, so the initial list is
     * discarded.
     */
    List<TextBooksGson.TextbookListBean> mList = new ArrayList<>();
    private Context mContext;

    public BookListAdapter(Context context, List<TextBooksGson.TextbookListBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Field initializers run before the constructor body, so the helper exists before any view
     * holder is created even though it is declared after the constructor.
     */
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_choose_textbook_fragment, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageLoaderUtils.displayBook(mContext,holder.mImageView,mList.get(position).getCover_url());
        holder.name.setText(mList.get(position).getName());
        holder.father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the book up again in mList at tap time, using the position passed to this
                // bind.
                LessonTextListActivity.showPage(mContext, mList.get(position).getId());
            }
        });
        // Runs after the card's views are filled, with the bound position and the current item
        // count.
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;
        public final TextView name;
        public final RelativeLayout father;

        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.cover_imageview);
            name = view.findViewById(R.id.content_name_textview);
            father = view.findViewById(R.id.gallery_layout);
        }

    }
}
