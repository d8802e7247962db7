/*
 * Wraps a shared title-bar layout found inside an Activity or View, looking up its root, left
 * button, two right buttons, centre title and right text once by fixed ids. Every setter returns
 * the same instance, so calls can be chained after build(...). Buttons are shown only for positive
 * resource ids and texts only for non-null values. Click listeners are attached only to views that
 * are already visible, so images and texts must be set before the listener calls.
 */
package com.jalvavan.master.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.jalvavan.master.R;

public class XTitleBar {

    /**
     * Each view stays null when the constructor got a null argument or the layout lacks the id;
     * only setBackgroundColor and the two-argument setTitle check for null before use.
     */
    private ImageButton mImgBtnLeft;
    private ImageButton mImgBtnRight;
    private TextView mTvContent;
    private TextView mTvRight;
    private View mViewTitle;
    private ImageButton mImgBtnRight1;

    public XTitleBar(Activity activity){
        if(activity == null){
            return;
        }

        mViewTitle = activity.findViewById(R.id.titlebar_root);
        mImgBtnLeft = (ImageButton) activity.findViewById(R.id.title_ib_left);
        mImgBtnRight = (ImageButton) activity.findViewById(R.id.title_ib_right);
        mTvContent = (TextView) activity.findViewById(R.id.title_tv);
        mTvRight = (TextView) activity.findViewById(R.id.title_tv_right);
        mImgBtnRight1 = (ImageButton) activity.findViewById(R.id.title_ib_right1);
    }

    /**
     * Same id lookup as the Activity constructor, but limited to the subtree under the given view.
     */
    public XTitleBar(View view){
        if(view == null){
            return;
        }

        mViewTitle = view.findViewById(R.id.titlebar_root);
        mImgBtnLeft = (ImageButton) view.findViewById(R.id.title_ib_left);
        mImgBtnRight = (ImageButton) view.findViewById(R.id.title_ib_right);
        mTvContent = (TextView) view.findViewById(R.id.title_tv);
        mTvRight = (TextView) view.findViewById(R.id.title_tv_right);
        mImgBtnRight1 = (ImageButton) view.findViewById(R.id.title_ib_right1);
    }

    /**
     * The value is a colour int, not a resource id; the call does nothing when no root view was
     * found.
     */
    public XTitleBar setBackgroundColor(int background){
        if(mViewTitle != null){
            mViewTitle.setBackgroundColor(background);
        }

        return (this);
    }

    public View getRootView(){
        return mViewTitle;
    }

    public XTitleBar setLeftImgBtn(int leftResId){

        // A positive id shows the button, and zero or a negative value hides it with GONE, so
        // passing 0 removes the left button from the layout.
        mImgBtnLeft.setVisibility(leftResId > 0 ? View.VISIBLE : View.GONE);
        mImgBtnLeft.setImageResource(leftResId);

        return (this);
    }

    public XTitleBar setRightImgBtn(int rightResId){
        mImgBtnRight.setVisibility(rightResId > 0 ? View.VISIBLE : View.GONE);
        mImgBtnRight.setImageResource(rightResId);

        return (this);
    }

    /**
     * Same rule as setRightImgBtn, applied to the second right button, whose listener comes from
     * setLeftOnClickListener.
     */
    public XTitleBar setRightImgBtn1(int rightResId){
        mImgBtnRight1.setVisibility(rightResId > 0 ? View.VISIBLE : View.GONE);
        mImgBtnRight1.setImageResource(rightResId);

        return (this);
    }

    public ImageButton getImgBtnRight() {
        return mImgBtnRight;
    }

    /**
     * Visibility is read at call time, so a button hidden now gets no listener even if it is shown
     * later. The same listener also goes to the second right button, so one handler receives
     * clicks from both.
     */
    public XTitleBar setLeftOnClickListener(View.OnClickListener listener){
        if(mImgBtnLeft.getVisibility() == View.VISIBLE){
            mImgBtnLeft.setOnClickListener(listener);
        }
        if (mImgBtnRight1.getVisibility() == View.VISIBLE){
            mImgBtnRight1.setOnClickListener(listener);
        }

        return (this);
    }

    /**
     * One listener is shared by the right image button and the right text, each only if it is
     * visible at this moment.
     */
    public XTitleBar setRightOnClickListener(View.OnClickListener listener){
        if(mImgBtnRight.getVisibility() == View.VISIBLE){
            mImgBtnRight.setOnClickListener(listener);
        }

        if(mTvRight.getVisibility() == View.VISIBLE){
            mTvRight.setOnClickListener(listener);
        }

        return (this);
    }

    /**
     * A null title leaves the bar unchanged; any non-null value, even an empty one, makes the
     * title visible.
     */
    public XTitleBar setTitle(CharSequence title){
        if(title == null){
            return (this);
        }

        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(title);

        return (this);
    }

    public XTitleBar setTitle(CharSequence title, @ColorInt int titleColor){
        if(title == null){
            return (this);
        }
        if(mTvContent != null){
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(title);

            mTvContent.setTextColor(titleColor);
        }

        return (this);
    }

    public XTitleBar setTitleColor(@ColorInt int titleColor){

        mTvContent.setTextColor(titleColor);

        return (this);
    }

    /**
     * Static factories equal to the constructors, used to start a call chain.
     */
    public static XTitleBar build(Activity activity){
        return new XTitleBar(activity);
    }

    public static XTitleBar build(View view){
        return new XTitleBar(view);
    }

    /**
     * As with setTitle, null is ignored and anything else shows the right text, after which
     * setRightOnClickListener can attach to it.
     */
    public XTitleBar setRightText(CharSequence right){
        if(right == null){
            return (this);
        }

        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(right);

        return (this);
    }

    public XTitleBar setRightText(CharSequence right, @ColorInt int rightColor){
        if(right == null){
            return (this);
        }

        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(right);
        mTvRight.setTextColor(rightColor);

        return (this);
    }

    /**
     * Changes only the colour and leaves visibility untouched, so hidden right text stays hidden.
     */
    public XTitleBar setRightTextColor(@ColorInt int rightColor){

        mTvRight.setTextColor(rightColor);

        return (this);
    }
}
