/*
 * Builds a reusable title bar by inflating the bar_normal layout into this RelativeLayout and
 * keeping references to its back text, title, right text, three icons and inner container. Callers
 * then use the setters to show or hide each part, set text, colour or icons, and attach click
 * listeners. Only the two-argument constructor inflates the layout and finds the children, and
 * every setter works through those references.
 */
package com.gartatro.winlangread.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatro.winlangread.R;

public class NormalTitleBar extends RelativeLayout {
    private Context context;
    /**
     * tvBack serves as both the back button and the left title, so the back and left setters below
     * all act on this one view.
     */
    private TextView tvBack, tvTitle, tvRight;
    private ImageView ivMore, ivShare, ivRight;
    private RelativeLayout rlCommonTitle;

    /**
     * Inflates nothing and looks up no children, so the setters below have no child views to work
     * on for a bar built this way.
     */
    public NormalTitleBar(Context context) {
        super(context, null);
        this.context = context;
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Passing this as the root attaches the inflated views as children of this bar, which is
        // why the findViewById calls below can find them.
        View.inflate(context, R.layout.bar_normal, this);

        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        ivMore = findViewById(R.id.iv_more);
        ivShare = findViewById(R.id.iv_share);
        ivRight = findViewById(R.id.image_right);

        // The background setter and getter act on this inner container, not on the bar view
        // itself.
        rlCommonTitle = findViewById(R.id.common_title);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the back view also gives up its space in the
     * layout; setTvLeftVisiable does exactly the same.
     */
    public void setBackVisibility(boolean isVisibility) {

        if (isVisibility) {
            tvBack.setVisibility(View.VISIBLE);
        } else {
            tvBack.setVisibility(View.GONE);
        }
    }

    public void setTvLeftVisiable(boolean isVisiable) {
        if (isVisiable) {
            tvBack.setVisibility(View.VISIBLE);
        } else {
            tvBack.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the same view's text as setLeftTitle, so the last of the two calls wins.
     */
    public void setTvLeft(String titleTxt) {
        tvBack.setText(titleTxt);
    }

    public void setTitleVisibility(boolean isVisibility) {

        if (isVisibility) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);

    }

    public void setTitleText(int resText) {
        tvTitle.setText(resText);

    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);

    }

    public void setRightTitleColor(int color) {
        tvRight.setTextColor(color);

    }

    public void setRightImagVisibility(boolean isVisibility) {
        ivRight.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setRightMoreVisibility(boolean isVisibility) {

        ivMore.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setShareVisibility(boolean isVisibility) {

        ivShare.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the right image before loading it, so callers need no separate
     * setRightImagVisibility(true) call.
     */
    public void setRightImagSrc(int resid) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resid);
    }

    /**
     * 返回最右侧的ImageView，方便修改ImageView上的图片
     */
    public View getRightImage(){
        return ivRight;
    }

    public void setLeftImagSrc(int resid) {
        // tvBack is a TextView, so the left icon is drawn as its left compound drawable at
        // intrinsic size.
        Drawable drawable = this.getResources().getDrawable(resid);
        tvBack.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setLeftTitle(String str) {
        tvBack.setText(str);
    }


    public void setRightTitleVisibility(boolean isVisibility) {
        tvRight.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }


    public void setRightTitle(String text) {
        tvRight.setText(text);
    }


    /**
     * Each listener is attached to one child view, so only taps on that view fire it.
     */
    public void setOnBackListener(View.OnClickListener onClickListener) {
        tvBack.setOnClickListener(onClickListener);
    }

    public void setOnRightImagListener(View.OnClickListener onClickListener) {
        ivRight.setOnClickListener(onClickListener);
    }

    public void setOnRightTextListener(View.OnClickListener onClickListener) {
        tvRight.setOnClickListener(onClickListener);
    }


    public void setBackGroundColor(int color) {
        rlCommonTitle.setBackgroundColor(color);
    }

    /**
     * Returns the container's current background, which setBackGroundColor replaces with the given
     * colour.
     */
    public Drawable getBackGroundDrawable() {
        return rlCommonTitle.getBackground();
    }
}
