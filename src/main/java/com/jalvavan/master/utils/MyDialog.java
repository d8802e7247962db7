/*
 * Builds a title-less dialog in code: a centred message above two equal-width buttons. Each button
 * closes the dialog and then calls its side of IOnClickListener; with a null listener the buttons
 * only close it.
 */
package com.jalvavan.master.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框 with a message and two buttons; a tap on either button closes it and tells the
 * listener which one (leftOnClick / rightOnClick).
 */
public class MyDialog extends Dialog {

    public interface IOnClickListener {
        void leftOnClick();

        void rightOnClick();
    }

    public MyDialog(Context context, String message, String leftText, String rightText,
                    final IOnClickListener listener) {
        super(context);
        // Must come before setContentView, as Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp of padding on the sides and top, and half of that under the buttons.
        int padding = MeasureUtil.dip2px(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextSize(16);
        tvMessage.setGravity(Gravity.CENTER);
        // The padding under the message separates it from the button row.
        tvMessage.setPadding(0, 0, 0, padding);
        root.addView(tvMessage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button left = new Button(context);
        left.setText(leftText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener's code starts with this
                // dialog already closed, for example when it opens another one.
                dismiss();
                if (listener != null) {
                    listener.leftOnClick();
                }
            }
        });
        Button right = new Button(context);
        right.setText(rightText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.rightOnClick();
                }
            }
        });
        // Zero width with weight 1 each splits the row into two equal halves, whatever the button
        // texts.
        buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
