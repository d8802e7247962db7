/*
 * A fee-bill screen for one order. It reads the order details from the launching Intent, collects
 * the fee inputs, a warranty date and up to three photos, and sends the bill with
 * HttpRequest.sendBill. A background thread posts a tick to upTotalHandler every second, and each
 * tick re-reads the fee fields through getCost and rewrites the total through addFee. Each photo
 * is uploaded as soon as it is picked, and the returned URL is kept in receipt_img, success_img or
 * clpj_img; save refuses to send until the first two are set. Network replies come back through
 * onHttpSuccess, which compares the request id with flag_send and flag_hxm and hands the JSON to
 * sendHandler or hxmHandler on the main thread.
 */
package com.jalvavan.master.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.aigestudio.wheelpicker.widget.cross.CrossTimePicker;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.http.UploadUtil;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.FileUtils;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.LogUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.views.PictureSelectorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BillSendActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btn_back; // 返回
    private TextView tv_number, tv_type, tv_name, tv_time, tv_total; // 列表项
    private EditText et_visit_fee, et_part_cost, et_part_name, et_service_cost, edHxm; // 填写项
    private TextView tvHQHXM;
    /**
     * Static so that the static setTextRepairTime can reach it; initView reassigns it to the view
     * of the instance being created.
     */
    private static TextView tv_repair_time; // 维修时间
    private Button btn_save; // 保存按钮
    private EditText et_bill_other_description, et_other_cost;

    /**
     * Copied from the header TextViews by getIndentInfo when save is pressed; in this class they
     * are only printed to the log.
     */
    private String indent_number, vindicate_type, user_name, complete_time;
    /**
     * Filled by getCost from the inputs, with blank fees turned into "0" and a blank repair time
     * into ""; total is the sum string written by addFee.
     */
    private String visit_fee, part_cost, service_cost, other_charge, repair_time, total;
    /**
     * Taken from the Intent with a default of 0; for order source "2" it becomes the fixed
     * service-cost value.
     */
    private double total_amount;
    /**
     * id is sent with both the bill and the code request; order_source decides the mode through
     * isTTOrder.
     */
    private String id, order_source;

    /**
     * The URL the server returns for an uploaded receipt photo, empty until an upload of type "1"
     * succeeds; save requires it.
     */
    private String receipt_img = "";
    /**
     * The URL for the completion photo (type "2"); save also requires it before sending.
     */
    private String success_img = "";
    /**
     * The URL for the material-receipt photo (type "3"); it is optional and is sent as-is, even
     * when empty.
     */
    private String clpj_img = "";
    /**
     * This keeps the once-per-second total refresh loop in upTotal running. It is cleared when a
     * non-order-source-"2" bill passes the required-field check on save, or when the screen is
     * destroyed.
     */
    private volatile boolean flag = true;

    /**
     * Request ids returned by HttpRequest.sendBill and HttpRequest.getRequirementCode;
     * onHttpSuccess matches the incoming id against them to pick a handler.
     */
    private long flag_send, flag_hxm;


    /**
     * The fixed file the camera branch of onActivityResult decodes its photo from.
     */
    private String IMG_PATH = Environment.getExternalStorageDirectory() + "/temp.jpg";

    private ImageView iv_receipt;
    private ImageView iv_receipt_cl;
    private ImageView iv_success;
    /**
     * dialog_send covers the bill request and is closed by sendHandler; dialog_load covers a photo
     * upload and is closed in onUploadDone.
     */
    private Dialog dialog_send, dialog_load;
    /**
     * Shows the character count of the extra-description field as "n/60".
     */
    private TextView tv_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_send_activity);
        initView();
        initEvents();
        initTextView();
        // The loop starts last because its handler reads the EditTexts, which initView must bind
        // first, and initTextView may prefill the service cost.
        upTotal();
    }

    @SuppressLint("HandlerLeak")
    public void upTotal() {
        new Thread() {
            public void run() {
                while (flag) {
                    upTotalHandler.sendEmptyMessage(1001);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler upTotalHandler = new Handler(Looper.getMainLooper()) {
        // Each tick re-reads every input and rewrites the total, e.g. visit 50, part blank,
        // service 120.5 and other blank give 50+0+120.5+0, shown as "170.5元".
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                getCost();
                tv_total.setText(addFee() + "元");
            }
        }

        ;
    };

    /**
     * 通过意图获取上一个界面传递的值
     */
    private void initTextView() {
        // A missing string extra gives null here, and a missing total_amount gives 0.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        order_source = intent.getStringExtra("order_source");
        total_amount = intent.getDoubleExtra("total_amount", 0);
        String number = intent.getStringExtra("number");
        String type = intent.getStringExtra("type");
        String time = intent.getStringExtra("time");
        String name = intent.getStringExtra("name");
        String placeholder = intent.getStringExtra("placeholder");
        String goto_text = intent.getStringExtra("goto_text");
        String component_text = intent.getStringExtra("component_text");
        String component_name_text = intent.getStringExtra("component_name_text");
        String other_text = intent.getStringExtra("other_text");

        tv_number.setText(number);
        tv_type.setText(type);
        tv_time.setText(time);
        tv_name.setText(name);
        // For order source "2" the service cost is filled with total_amount through String.valueOf
        // (e.g. 88.0 shows as "88.0") and every fee input is locked, so the running total is fixed
        // at that one value.
        if (isTTOrder()) {
            et_service_cost.setText(String.valueOf(total_amount));
            et_visit_fee.setEnabled(false);
            et_part_cost.setEnabled(false);
            et_part_name.setEnabled(false);
            et_other_cost.setEnabled(false);
            tv_length.setEnabled(false);
            tv_total.setEnabled(false);
            et_service_cost.setEnabled(false);
        } else {
            // In the other mode each hint from the Intent replaces the layout hint only when
            // CommonUtil.isNull rejects it, so absent extras keep the layout default.
            if (!CommonUtil.isNull(placeholder)) {
                et_service_cost.setHint(placeholder);
            }
            if (!CommonUtil.isNull(goto_text)) {
                et_visit_fee.setHint(goto_text);
            }
            if (!CommonUtil.isNull(component_text)) {
                et_part_cost.setHint(component_text);
            }
            if (!CommonUtil.isNull(component_name_text)) {
                et_part_name.setHint(component_name_text);
            }

            if (!CommonUtil.isNull(other_text)) {
                et_other_cost.setHint(other_text);
            }
        }
    }

    // 是否是头条订单
    private boolean isTTOrder() {
        // Calling equals on the literal makes a missing order_source extra (null) count as false.
        return "2".equals(order_source);
    }

    /**
     * 获取组件
     */
    private void initView() {
        btn_back = findViewById(R.id.btn_bill_write_back);
        tv_number = findViewById(R.id.tv_bill_write_indent_number);
        tv_type = findViewById(R.id.tv_bill_write_vindicate_type);
        tv_name = findViewById(R.id.tv_bill_write_user_name);
        tv_time = findViewById(R.id.tv_bill_write_complete_time);
        tv_total = findViewById(R.id.tv_bill_write_total);
        tvHQHXM = findViewById(R.id.tv_hqhxm);

        et_visit_fee = findViewById(R.id.et_bill_write_visit_fee);
        et_part_cost = findViewById(R.id.et_bill_write_part_cost);
        et_part_name = findViewById(R.id.et_bill_write_part_name);
        et_service_cost = findViewById(R.id.et_bill_write_service_cost);
        tv_repair_time = findViewById(R.id.tv_bill_write_repair_time);
        edHxm = findViewById(R.id.ed_hxm);

        btn_save = findViewById(R.id.btn_bill_write_save);
        et_bill_other_description = findViewById(R.id.et_bill_other_description);
        et_other_cost = findViewById(R.id.et_bill_write_other_cost);
        iv_receipt = findViewById(R.id.iv_receipt);
        iv_receipt_cl = findViewById(R.id.iv_receipt_cl);
        iv_success = findViewById(R.id.iv_success);
        tv_length = findViewById(R.id.tv_length);

        et_bill_other_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the length of the whole current text, e.g. 12 characters show
                // "12/60"; the watcher only updates this label.
                int length = s.toString().length();
                tv_length.setText(length + "/60");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Every clickable view goes to this activity's onClick, which tells them apart by view id.
     */
    private void initEvents() {
        btn_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_repair_time.setOnClickListener(this);
        iv_success.setOnClickListener(this);
        iv_receipt.setOnClickListener(this);
        iv_receipt_cl.setOnClickListener(this);
        tvHQHXM.setOnClickListener(this);
    }

    @Override
    public void onHttpSuccess(String result, long flag) {
        if (flag_send == flag) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            sendHandler.sendMessage(msg);
        } else if (flag_hxm == flag) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            hxmHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler hxmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With status 200 the server message is shown and the resend countdown starts; with
            // any other status only the message is shown. A reply that is not valid JSON is only
            // logged.
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("获取个人单核销码result===============" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("status") == 200) {
                        toast(json.optString("message"));
                        djs();
                    } else {
                        toast(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * djs holds the seconds left before the code can be requested again; timer drives the ticks.
     */
    private int djs;
    private Timer timer;

    /**
     * Disables the button and starts a one-second timer after a one-second delay. Trace: the label
     * shows 59 at once. Tick 1 shows 59 again and sets djs to 58, and tick 59 shows 1 and sets it
     * to 0. Tick 60 cancels the timer and re-enables the button, about 60 seconds after the
     * request.
     */
    private void djs() {
        djs = 59;
        tvHQHXM.setEnabled(false);
        tvHQHXM.setTextColor(getResources().getColor(R.color.gray_99));
        tvHQHXM.setText("再次获取" + djs + "s");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts a message, and
                // the label changes are made by the main-looper handler.
                djsHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    @SuppressLint("HandlerLeak")
    Handler djsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (djs > 0) {
                tvHQHXM.setText("再次获取" + djs + "s");
                djs--;
            } else {
                // A cancelled Timer cannot be reused, so each countdown in djs() creates a new
                // one.
                timer.cancel();
                tvHQHXM.setText("再次获取");
                tvHQHXM.setTextColor(getResources().getColor(R.color.orange));
                tvHQHXM.setEnabled(true);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler sendHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_send != null) {
                        dialog_send.dismiss();
                    }
                    String msg_obj = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(msg_obj);
                        int status = json.optInt("status");
                        if (status == 200) {
                            DataInfo.MY_INDENT = true;
                            CommonUtil.myToastA(mActivity, "账单发送成功，请等待审核");
                            SharedPreferenceUtil.getInstance(mActivity).delete_item("complete_id");
                            // Logs the "complete_id" value again right after it has been deleted.
                            Log.e("qingchu", SharedPreferenceUtil.getInstance(mActivity).getString("complete_id"));
                            SharedPreferenceUtil.getInstance(mActivity).delete_item("dd_number");
                            SharedPreferenceUtil.getInstance(mActivity).delete_item("weixiu_type");
                            SharedPreferenceUtil.getInstance(mActivity).delete_item("complete_time");
                            SharedPreferenceUtil.getInstance(mActivity).delete_item("user_name");
                            finish();
                        } else if (status == -100) {
                            String errmsg = json.optString("errmsg");
                            errmsg = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog_send != null) {
                        dialog_send.dismiss();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Used as the message what for the picked photo: 1001 is the receipt, 1002 the completion
     * photo and 1003 the material receipt. These map to upload types "1", "2" and "3". onClick
     * sets it before opening the picker.
     */
    private int mImageType = 1001;

    /**
     * The compressed path is used when the picker made one; otherwise the available path is parsed
     * as a Uri and resolved to a file path through FileUtils.getPath. The message what then picks
     * the bitmap slot and the upload type.
     */
    Handler imageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            LocalMedia media = (LocalMedia) msg.obj;
            String srcImg = "";
            if (media != null) {
                //原图地址
                Uri uri = Uri.parse(media.getAvailablePath());
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    //压缩后
                    srcImg = media.getCompressPath();

                } else {
                    srcImg = FileUtils.getPath(mActivity, uri);
                }
            }
            switch (msg.what) {
                case 1001:
                    // Setting the isbit flags here keeps them on the same slot that
                    // onActivityResult would fill.
                    isbitone = true;
                    isbittwo = false;
                    bitMap1 = BitmapFactory.decodeFile(srcImg);
                    UpImage(new File(srcImg), "1");
                    break;

                case 1002:
                    isbitone = false;
                    isbittwo = true;
                    bitMap2 = BitmapFactory.decodeFile(srcImg);
                    UpImage(new File(srcImg), "2");
                    break;

                case 1003:
                    isbitone = false;
                    isbittwo = false;
                    isbitThree = true;
                    bitMap3 = BitmapFactory.decodeFile(srcImg);
                    UpImage(new File(srcImg), "3");
                    break;
            }
        }

        ;
    };

    private boolean isbitone;
    private boolean isbittwo;
    private boolean isbitThree;
    /**
     * The last date the wheel reported; it stays empty until the wheel fires onWheelSelected.
     */
    String sdate = "";
    /**
     * The bounds passed to ImgDispose.reckonThumbnail when the size divisor for a decoded photo is
     * worked out.
     */
    int mWidth = 900;
    int mHeight = 1200;
    Bitmap bitMap1, bitMap2, bitMap3;

    /**
     * 选取图片
     */
    private void selectPhoto() {
        // Only the first item of the result is used. mImageType is read when the result arrives,
        // so the caller must set it before this runs. Cancelling does nothing.
        PictureSelectorDialog dialog = new PictureSelectorDialog(this);
        dialog.show();
        dialog.setOnResultCallbackListener(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && result.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = mImageType;
                    msg.obj = result.get(0);
                    imageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 获取列表项内容
     */
    private void getIndentInfo() {
        // Reads the header values back from the TextViews that initTextView filled.
        indent_number = tv_number.getText().toString();
        vindicate_type = tv_type.getText().toString();
        user_name = tv_name.getText().toString();
        complete_time = tv_time.getText().toString();
    }

    /**
     * 保修日期
     */
    private void repairTimeDialog(Context context) {
        // Hands the work on to dialog_time.
        dialog_time();
    }


    /**
     * 年月日选择器
     */
    private void dialog_time() {
        // A bottom dialog with only the year-month-day wheel; the hour-minute wheel is hidden.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_date_time, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("选择日期");
        show_bottom_dialog(view);
        CrossDatePicker crossDatePicker = view.findViewById(R.id.wheel_str_date);//年月日
        CrossTimePicker crossTimePicker = view.findViewById(R.id.wheel_str_time);//时分

        crossTimePicker.setVisibility(View.GONE);
        TextView tv_ok = view.findViewById(R.id.tv_ok);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        crossDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                LogUtil.e(data);
                // The selection is kept in the field so that the OK listener can parse it later.
                sdate = data;
            }

            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sdate is parsed with the pattern "yyyy年MM月dd日" and compared with the current
                // time in whole seconds. A date must lie beyond now plus 7*86400 = 604800 seconds.
                // If now is 1,000,000, a value of 1,300,000 gets the seven-day toast, and one of
                // 1,604,800 or more is accepted. A value at or before now gets the select_date_big
                // message.
                long selectedTime = CommonUtil.getMillisFromDate(sdate, "yyyy年MM月dd日");
                long timeMillis = System.currentTimeMillis() / 1000;


                LogUtil.d(timeMillis + "========" + selectedTime);
                if (selectedTime > timeMillis) {
                    if (selectedTime < (timeMillis + 7 * 86400)) {
                        CommonUtil.myToastA(mActivity, "不能小于7天后的时间");
                        return;
                    }
                    setTextRepairTime(sdate);
                    alertDialog.dismiss();
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getString(R.string.select_date_big));
                }
            }
        });
    }

    /**
     * 费用统计
     */
    private String addFee() {
        // Each fee string is turned into a float and the four are summed. The string conversion
        // always keeps a decimal part, e.g. 40+60 gives "100.0". The result is stored in total,
        // which the save path sends.
        float visitFree = string2Float(visit_fee);
        float partFee = string2Float(part_cost);
        float serviceFee = string2Float(service_cost);
        float otherFee = string2Float(other_charge);
        total = "" + (visitFree + partFee + serviceFee + otherFee);

        return total;
    }

    /**
     * Any parse failure, including null or text like "12a", is logged and gives 0, so a bad field
     * adds nothing to the total.
     */
    private float string2Float(String str_value) {

        try {
            return Float.parseFloat(str_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 设置维修时间
    private static void setTextRepairTime(String repair_time) {
        // Writes the accepted date into the static view, which getCost then reads as repair_time.
        tv_repair_time.setText(repair_time);
    }

    /**
     * 获取输入的各项费用
     */
    private void getCost() {
        // A blank fee is replaced by "0" so that string2Float and sendBill get a number. A blank
        // repair time is sent as "".
        visit_fee = et_visit_fee.getText().toString();
        if (visit_fee.equals("")) {
            visit_fee = "0";
        }
        part_cost = et_part_cost.getText().toString();
        if (part_cost.equals("")) {
            part_cost = "0";
        }
        service_cost = et_service_cost.getText().toString();
        if (service_cost.equals("")) {
            service_cost = "0";
        }
        repair_time = tv_repair_time.getText().toString();
        if (AppValidationMgr.isEmpty(repair_time)) {
            repair_time = "";
        }
        other_charge = et_other_cost.getText().toString();
        if (other_charge.equals("")) {
            other_charge = "0";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 回调
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("回调" + requestCode); // 启动系统相机照片缩略图回调
        if (requestCode == RegisterActivity.CAMERA_REQUEST_CODE) {
            System.out.println("回调2");
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("回调3");
                new Thread() {
                    public void run() {
                        Bitmap camorabitmap = null;
                        if (isbitone) {
                            // The camera photo is read from IMG_PATH; if it cannot be decoded,
                            // nothing is posted.
                            camorabitmap = BitmapFactory.decodeFile(IMG_PATH);
                            System.out.println("camorabitmap:" + camorabitmap);
                            if (camorabitmap != null) {
                                int scale = ImgDispose.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), mWidth, mHeight);
                                bitMap1 = ImgDispose.PicZoom(camorabitmap, camorabitmap.getWidth() / scale, camorabitmap.getHeight() / scale);
                                imageHandler.sendEmptyMessage(1001);
                            }
                        } else if (isbittwo) {
                            camorabitmap = BitmapFactory.decodeFile(IMG_PATH);
                            System.out.println("camorabitmap:" + camorabitmap);
                            if (camorabitmap != null) {
                                int scale = ImgDispose.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), mWidth, mHeight);
                                bitMap2 = ImgDispose.PicZoom(camorabitmap, camorabitmap.getWidth() / scale, camorabitmap.getHeight() / scale);
                                imageHandler.sendEmptyMessage(1002);
                            }
                        } else if (isbitThree) {
                            camorabitmap = BitmapFactory.decodeFile(IMG_PATH);
                            System.out.println("camorabitmap:" + camorabitmap);
                            if (camorabitmap != null) {
                                int scale = ImgDispose.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), mWidth, mHeight);
                                bitMap3 = ImgDispose.PicZoom(camorabitmap, camorabitmap.getWidth() / scale, camorabitmap.getHeight() / scale);
                                imageHandler.sendEmptyMessage(1003);
                            }
                        }
                        if (camorabitmap != null) {
                            camorabitmap.isRecycled();
                        }
                    }
                    ;
                }.start();
            }
        } else if (requestCode == RegisterActivity.GALLERY_REQUEST_CODE) {
            // A gallery result without an Intent or without a Uri is ignored.
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }
            new Thread() {
                public void run() {
                    try {
                        Uri uri = data.getData(); // 相册路径
                        // 转化为bitmap
                        ContentResolver resolver = getContentResolver();
                        // A stream that does not decode returns with nothing posted; a Uri that
                        // cannot be opened is logged.
                        Bitmap bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri));
                        if (bitmap == null)
                            return;
                        int scale = ImgDispose.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), mWidth, mHeight);
                        if (isbitone) {
                            bitMap1 = ImgDispose.PicZoom(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
                            imageHandler.sendEmptyMessage(1001);
                        } else if (isbittwo) {
                            bitMap2 = ImgDispose.PicZoom(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
                            imageHandler.sendEmptyMessage(1002);
                        } else if (isbitThree) {
                            bitMap3 = ImgDispose.PicZoom(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
                            imageHandler.sendEmptyMessage(1003);
                        }

                        if (bitmap != null) {
                            bitmap.isRecycled();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    ;
                }
            }.start();

        }
    }

    /**
     * 图片上传
     *
     * @param file
     * @param type 图片类型："1" 回执，"2" 完工照，"3" 材料票据
     */
    public void UpImage(File file, final String type) {
        dialog_load = DialogUtil.showProgressDialog(mActivity, "", "图像数据上传中...", null);
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadProcess(int uploadSize) {
                System.out.println("上传进度:" + uploadSize);
            }

            @Override
            public void onUploadDone(int responseCode, String message) {
                if (dialog_load != null) {
                    dialog_load.dismiss();
                }
                if (responseCode == 3) {
                    upHandler.obtainMessage(1002, "证件上传失败，请检查网络！").sendToTarget();
                } else if (responseCode == 2) {
                    upHandler.obtainMessage(1002, "文件不存在！").sendToTarget();
                } else if (responseCode == 1) {
                    System.out.println("responseCode" + responseCode);
                    try {
                        JSONObject json = new JSONObject(message);
                        int status = json.getInt("status");
                        String errmsg = json.optString("errmsg");
                        errmsg = CommonUtil.unicodeToChinese(errmsg);
                        if (status == 200) {
                            String imgUrl = json.getString("url");
                            // type is one of "1", "2" or "3", picked by imageHandler, so it maps
                            // to one URL field and its ImageView.
                            switch (Integer.valueOf(type)) {
                                case 1:
                                    receipt_img = imgUrl;
                                    Glide.with(BillSendActivity.this).load(imgUrl).placeholder(R.drawable.fail_image).centerCrop().into(iv_receipt);
                                    break;
                                case 2:
                                    success_img = imgUrl;
                                    Glide.with(BillSendActivity.this).load(imgUrl).placeholder(R.drawable.fail_image).centerCrop().into(iv_success);
                                    break;
                                case 3:
                                    clpj_img = imgUrl;
                                    Glide.with(BillSendActivity.this).load(imgUrl).placeholder(R.drawable.fail_image).centerCrop().into(iv_receipt_cl);
                                    break;
                            }
                            System.out.println("图片上传成功，URL地址：" + imgUrl);
                            // The success toast uses fixed text; errmsg is carried along but not
                            // shown for 1001.
                            upHandler.obtainMessage(1001, errmsg).sendToTarget();
                        } else if (status == -100) {
                            upHandler.obtainMessage(1002, errmsg).sendToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("上传完成:" + message);
                }
            }

            @Override
            public void initUpload(int fileSize) {
                System.out.println("文件大小:" + fileSize);
            }
        });
        // The upload sends no extra form fields beyond the file.
        UploadUtil.getInstance().uploadFile(file, new HashMap<String, String>());
    }

    @SuppressLint("HandlerLeak")
    Handler upHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 1001:
                    CommonUtil.myToastA(mActivity, "图片上传成功");
                    break;

                case 1002:
                    CommonUtil.myToastA(mActivity, obj);
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bill_write_back:
                finish();
                break;

            // The totals are worked out again so the values sent match the screen. In the editable
            // mode the part and service fields must hold text, checked on the raw EditTexts. Once
            // that check passes, the refresh loop is stopped, even if the photo check then fails;
            // from then on the total changes only when save is pressed again.
            case R.id.btn_bill_write_save:
                getCost();
                getIndentInfo();
                tv_total.setText(addFee() + "元");
                System.out.println("订单编号:" + indent_number);
                System.out.println("维修类型:" + vindicate_type);
                System.out.println("用户名称:" + user_name);
                System.out.println("完工时间:" + complete_time);
                System.out.println("上门费:" + visit_fee);
                System.out.println("零部件费:" + part_cost);
                System.out.println("服务费:" + service_cost);
                System.out.println("保修月:" + repair_time);
                System.out.println("总计:" + total);

                if (!isTTOrder()) {
                    if (et_part_cost.getText().toString().equals("") || et_service_cost.getText().toString().equals("")) {
                        CommonUtil.myToastB(mActivity, "亲，配件材料费，维修服务费，是必填项哦！");
                        return;
                    }
                    flag = false;
                }
                if (repair_time == null) {
                    repair_time = "";
                }
                // Both required photos must have been uploaded; the material photo is not checked.
                if (CommonUtil.isNull(receipt_img) || CommonUtil.isNull(success_img)) {
                    CommonUtil.myToastA(mActivity, "请上传照片！");
                    return;
                }

                dialog_send = DialogUtil.showProgressDialog(mActivity, "", "账单发送中...", null);
                // The visit fee goes through string2Float, so "50" is sent as "50.0". The other
                // fees are sent as the strings getCost prepared, with "0" for blanks.
                flag_send = HttpRequest.sendBill(mActivity, DataInfo.UID, id, "" + string2Float(visit_fee), service_cost,
                        et_part_name.getText().toString(), part_cost, total, repair_time, other_charge, et_bill_other_description.getText().toString(),
                        receipt_img, success_img, clpj_img, edHxm.getText().toString());

                break;

            case R.id.iv_receipt:
                // Each photo tile sets the message code and the isbit flags for its slot before
                // opening the picker, because both are read after the pick returns.
                mImageType = 1001;
                isbitone = true;
                isbittwo = false;
                isbitThree = false;
                selectPhoto();
                break;

            case R.id.iv_receipt_cl:
                mImageType = 1003;
                isbitone = false;
                isbittwo = false;
                isbitThree = true;
                selectPhoto();
                break;

            case R.id.iv_success:
                mImageType = 1002;
                isbittwo = true;
                isbitone = false;
                isbitThree = false;
                selectPhoto();
                break;

            case R.id.tv_bill_write_repair_time:
                repairTimeDialog(mActivity);
                break;
            case R.id.tv_hqhxm:
                // Keeps the request id so onHttpSuccess can send the reply to hxmHandler.
                flag_hxm = HttpRequest.getRequirementCode(mActivity, id + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int errorNo, long flag) {

    }

    @Override
    protected void onDestroy() {
        // Clearing flag ends the refresh thread after its current sleep, and removing queued
        // messages stops any tick already posted from touching views after destroy.
        flag = false;
        upTotalHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
