/*
 * Shows a user agreement prompt that back press and outside taps cannot dismiss. The service
 * agreement and privacy policy titles inside its text become coloured, partly underlined, tappable
 * spans. onCreate sets the layout, and initView then finds both bracketed titles in the string
 * resource, applies the spans and wires the agree and disagree buttons to OnBtnClickListener.
 * Tapping a title shows a toast, while the buttons report a code to the listener and leave closing
 * the dialog to it.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalvavan.master.R;

public class ShowAgrementDialog extends androidx.appcompat.app.AlertDialog {
    /**
     * Codes passed to OnBtnClickListener. initView's buttons send ARGEE_BTN_CLICK and
     * NOT_ARGEE_BTN_CLICK, while title taps show toasts rather than sending a code.
     */
    public final static int ARGEE_TEXT_CLICK = 1;
    public final static int SECRET_TEXT_CLICK = 2;
    public final static int ARGEE_BTN_CLICK = 3;
    public final static int NOT_ARGEE_BTN_CLICK = 4;

    private TextView agreeTv;
    private Context context;

    /**
     * These bounds are static, so all instances share them and every initView overwrites them with
     * its own string's positions.
     */
    private static int START_AG;//用户协议起点
    private static int END_AG;//用户协议结束点

    private static int START_SECRET;//隐私政策起点
    private static int END_SECRET;//隐私政策结束点

    private OnBtnClickListener listener;


    public ShowAgrementDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, whose findViewById calls search it.
        setContentView(R.layout.dialog_show_user_agreement);

        initView();
    }

    private void initView() {
        agreeTv = findViewById(R.id.userArgTv);

        String s = context.getResources().getString(R.string.user_arg_content);
        // Each title is six characters including its brackets, hence the +6. If 《服务协议》 starts at
        // index 10, the span runs from 10 up to but not including 16. The string must contain both
        // titles, because indexOf returns -1 otherwise and setSpan rejects a negative start.
        START_AG = s.indexOf("《服务协议》");
        END_AG = START_AG + 6;
        START_SECRET = s.indexOf("《隐私政策》");
        END_SECRET = START_SECRET + 6;

        Log.d("测试起", START_AG + "");
        Log.d("测试后", END_AG + "");


        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
        ForegroundColorSpan secretColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));


        UnderlineSpan underlineSpan = new UnderlineSpan();
        UnderlineSpan underlineSpan1 = new UnderlineSpan();

        ClickableSpan clickAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Toast.makeText(context, "用户协议", Toast.LENGTH_SHORT).show();
            }

            // Turns off the link's default underline and sets the main colour, so only the
            // separate UnderlineSpan draws a line.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //不显示蓝色下划线
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.main_color));
                ds.clearShadowLayer();
            }
        };

        ClickableSpan clickSecret = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Toast.makeText(context, "隐私政策", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.main_color));
                //不显示蓝色下划线
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        findViewById(R.id.agreeBtn).setOnClickListener(view -> {
            // The listener must be set before the user taps, because these handlers call it
            // without a null check; neither button closes the dialog itself.
            listener.onClick(ARGEE_BTN_CLICK);
        });

        findViewById(R.id.notAgreeBtn).setOnClickListener(view -> {
            listener.onClick(NOT_ARGEE_BTN_CLICK);
        });

        spannableString.setSpan(colorSpan, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The underline skips the first and last characters. In the example above it runs from 11
        // to 15, covering the four inner characters but not the 《 》 brackets.
        spannableString.setSpan(underlineSpan, START_AG + 1, END_AG - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The colour and the clickable area cover the whole title, brackets included.
        spannableString.setSpan(clickAgreement, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(secretColorSpan, START_SECRET, END_SECRET, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan1, START_SECRET + 1, END_SECRET - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickSecret, START_SECRET, END_SECRET, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod delivers taps to the ClickableSpans, without which the titles would
        // not react. The transparent highlight removes the tap highlight colour.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        agreeTv.setText(spannableString);

        //点击外围不取消dialog
        setCanceledOnTouchOutside(false);
        //点击返回键不关闭
        setCancelable(false);

    }



    public interface OnBtnClickListener{
        void onClick(int code);
    }
}
