/*
 * Dialog base whose layout is fixed at construction. setDialogSize lets subclasses resize and
 * place the window through its attributes, and toast shows a short message with the dialog's
 * context.
 */
package com.jalvavan.master.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 弹框基类 (layout given up front)
 * The constructor sets layoutRes as the content and then calls initViews() and initListeners(), so
 * a subclass constructor finds its views bound right after super(...). Subclass fields must
 * therefore not be given initial values that these hooks set.
 */
public abstract class BaseNewDialog extends Dialog {

    public BaseNewDialog(Context context, int styleRes, int layoutRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        // The hooks run before the subclass constructor body, so they may use the views but none
        // of the subclass's constructor arguments.
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Window size in pixels (or a ViewGroup.LayoutParams constant) and its Gravity.
     */
    protected void setDialogSize(int width, int height, int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Edits the window's current attributes so flags and other settings are kept; writing the
        // object back with setAttributes is what applies the change.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
