/*
 * Dialog that shows a server-generated image code for a phone number and collects the user's typed
 * answer. A Builder collects the title, phone, type and callback, and the constructor copies them
 * before loading the first image. The image URL carries the phone, the type and a timestamp, and
 * Glide loads it into the ImageView; tapping the refresh area requests a new one. Confirm passes
 * the non-empty input to OnImageCodeCallBack and closes the dialog.
 */
package com.jalvavan.master.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hjq.shape.view.ShapeEditText;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseNewDialog;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageCodeDialog extends BaseNewDialog implements View.OnClickListener {
    private static final String IMAGE_CODE_URL = " https://www.master-service.example/app.php/master2/get_img_code";

    private TextView mTvDialogTitle;

    private String dialogTitle;
    private String phone;
    private int type;


    private Activity mActivity;
    private ShapeEditText mEditCode;
    private ImageView mIvCode;

    private OnImageCodeCallBack callBack;

    /**
     * Holds the settings until create, which passes the builder itself to the dialog constructor
     * so the values are copied in one place.
     */
    public static class Builder {

        private OnImageCodeCallBack callBack;

        private String dialogTitle;
        private String phone;
        private int type;


        public int getType() {
            return type;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
            return this;
        }


        public Builder setOnImageCodeCallBack(OnImageCodeCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public ImageCodeDialog create(Context context) {
            return new ImageCodeDialog(context, this);
        }
    }

    public ImageCodeDialog(Context context, Builder builder) {
        super(context, R.style.AlertDialogStyle, R.layout.dialog_image_code);

        // Sized to 83% of the screen width, with height following the content and the dialog
        // centred.
        setDialogSize((int) (MeasureUtil.getScreenWidth(context) * 0.83f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // Not cancelable, so the back key and outside touches do not close it; only the cancel
        // button or a successful confirm does.
        setCancelable(false);

        // The Activity is kept only when one was given, and refreshImageCode falls back to
        // getContext() for Glide when it is null.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        this.type=builder.type;
        this.phone = builder.phone;
        this.dialogTitle = builder.dialogTitle;
        this.callBack = builder.callBack;

        // The builder values are copied first because initDate reads dialogTitle and the image URL
        // reads phone and type.
        this.initDate();

    }

    @Override
    protected void initViews() {
        mTvDialogTitle = findViewById(R.id.txt_title);
        mEditCode=findViewById(R.id.et_image_code);
        mIvCode=findViewById(R.id.iv_image_code);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.ll_refresh_image_code).setOnClickListener(this);
        findViewById(R.id.btn_neg).setOnClickListener(this);
        findViewById(R.id.btn_pos).setOnClickListener(this);
    }

    private void initDate() {
        LogUtils.d("devuser initDate:"+phone);
        // Without a title, the text from the layout stays in place.
        if (!TextUtils.isEmpty(dialogTitle)) {
            mTvDialogTitle.setText(dialogTitle);
        }
        refreshImageCode();
    }

    private void refreshImageCode() {
        // Appending the current time in milliseconds makes every refresh a different URL, so each
        // request asks for a new image instead of repeating the last one.
        String imageCodeUrl=IMAGE_CODE_URL+"?phone="+phone+"&type="+type+"&t="+System.currentTimeMillis();

        // If the image view was not found, nothing is loaded and only an error is logged.
        if (mIvCode!=null) {
            try {
                URL url = new URL(imageCodeUrl);
                // The fail_image drawable is shown as a placeholder while the request is in
                // progress.
                RequestBuilder<Drawable> requestBuilder=Glide.with(mActivity!=null ?mActivity:getContext()).load(url).placeholder(R.drawable.fail_image);
                requestBuilder.into(mIvCode);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }else {
            LogUtils.e("refreshImageCode mIvCode 为空");
        }


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_neg:
                dismiss();
                break;
            case R.id.btn_pos:

                // With no callback set, confirm does nothing and the dialog stays open.
                if (callBack!=null){

                    String imgCodeStr=mEditCode.getText().toString();
                    // Empty input shows a prompt asking for the image code and returns early,
                    // keeping the dialog open so the user can type it.
                    if (TextUtils.isEmpty(imgCodeStr)){
                        toast("请输入图片验证码");
                        return;
                    }

                    callBack.onImageCode(imgCodeStr);
                    dismiss();
                }

                break;


            case R.id.ll_refresh_image_code:

                // Loads a new image under a new timestamp; the text already typed is left as it
                // is.
                refreshImageCode();
                break;
        }
    }


    public interface  OnImageCodeCallBack{
        void onImageCode(String code);
    }

}
