/*
 * Base for dialogs that inflate their layout lazily and take their window size and placement from
 * subclass hooks. Subclasses also get a stored item-check callback and a toast helper.
 */
package com.jalvavan.master.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

/**
 * 弹框基类
 * init() runs once, from onCreate, i.e. on the first show(): it inflates getLayoutId() into view,
 * makes it the content and sizes the window (getDialogWidth() wide, as high as the content, placed
 * by getGravity(); 0 keeps the theme's placement). Subclasses override init(), call super.init()
 * first and then look up their views, so setters that touch those views work only after show().
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Context passed to the constructor, used for toasts; init() inflates with getContext(), the
     * dialog's themed context.
     */
    protected Context context;
    /**
     * The inflated content; null until init() has run.
     */
    protected View view;
    /**
     * Kept here for subclasses to call with a position; null until set.
     */
    protected OnItemCheckListener onItemCheckListener;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public abstract int getLayoutId();

    /**
     * Window width in pixels.
     */
    public abstract int getDialogWidth();

    /**
     * A Gravity value for the window, or 0.
     */
    public abstract int getGravity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the framework's onCreate, which Dialog calls once before it is first shown,
        // so the layout is inflated only once per dialog.
        init();
    }

    protected void init() {
        // Inflated without a parent, so the root's own layout params are dropped and the window
        // size set below decides the width.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // setLayout also accepts LayoutParams constants, so getDialogWidth() may return
            // MATCH_PARENT instead of a pixel count.
            window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getGravity() != 0) {
                window.setGravity(getGravity());
            }
        }
    }

    /**
     * Sets the dialog's own title; subclasses that show a title in their layout override this.
     */
    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the position of the item the user picked.
     */
    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }
}
