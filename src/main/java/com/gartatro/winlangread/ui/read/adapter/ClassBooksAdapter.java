/*
 * Binds each TextBook into an item_lesson_text_list row, filling in the title, listen, read and
 * recite counts, author and reader lines, and a cover image, and makes the whole row open that
 * book's lesson screen.
 */
package com.gartatro.winlangread.ui.read.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galmevik.entity.book.TextBookList;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class ClassBooksAdapter extends EasyLVAdapter<TextBookList.TextBook> {
	/**
	 * Kept for starting the lesson screen from the click handler; the image call uses the base
	 * class's mContext instead.
	 */
	Context context;

	public ClassBooksAdapter(Context context, List<TextBookList.TextBook> list) {
		super(context, list, R.layout.item_lesson_text_list);
		this.context = context;
	}

	@Override
	public void convert(EasyLVHolder holder, int position, final TextBookList.TextBook textBook) {

		holder.setText(R.id.lesson_num_textview, textBook.getTitle());
		// Each count is shown as text followed by the 次 unit.
		holder.setText(R.id.listen_num_textview, textBook.getListen_number() + "次");
		holder.setText(R.id.read_num_textview, textBook.getRead_number() + "次");
		holder.setText(R.id.recite_num_textview, textBook.getRecite_number() + "次");
		// Author and reader lines are emptied when there is none; one specific name is replaced by a
		// fixed publisher label.
		if (!TextUtils.isEmpty(textBook.getAuthor())) {
			if ("南京云朗".equals(textBook.getAuthor())){
				holder.setText(R.id.tv_zz,"作者： 星河书社");
			}else{
				holder.setText(R.id.tv_zz,"作者： " + textBook.getAuthor());
			}
		} else {
			holder.setText(R.id.tv_zz, "");
		}
		if (!TextUtils.isEmpty(textBook.getReader())) {
			if ("南京云朗".equals(textBook.getReader())){
				holder.setText(R.id.tv_ldz,"朗读者： 星河书社");
			}else{
				holder.setText(R.id.tv_ldz,"朗读者： " + textBook.getReader());
			}
		} else {
			holder.setText(R.id.tv_ldz, "");
		}

		ImageView mImageView = holder.getView(R.id.head_imageview);
		ImageLoaderUtils.display169(mContext, mImageView, textBook.getPhoto());

		// The whole row is clickable and opens TextBookListenMainActivity with the book's cid, the
		// same target the activity's item-click handler uses.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextBookListenMainActivity.start(context,textBook.getCid());
			}
		});
	}
}
