/*
 * Runs the worker sign-up screen. It collects phone, SMS code, password, name, city, work years,
 * skills, ID number and two ID card photos. HttpRequest calls return a flag, and
 * onHttpSuccess/onHttpFail match it against the stored flags to hand each response to its own
 * main-looper Handler, which parses the JSON and updates the UI. Photos go from selectPhoto to the
 * camera or gallery, then to onActivityResult (decode and scale on a worker thread), then to
 * imageHandler (display, save, upload through UploadUtil); isbitone/isbittwo say which card slot
 * is being filled. Static TextView fields let other screens set city, skill and work time through
 * static setters once initView has run.
 */
package com.jalvavan.master.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.http.UploadUtil;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.sms.SmsObserver;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.login.LoginActivity;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.views.PictureSelectorDialog;
import com.jalvavan.master.webview.RuleLearnActivity;
import com.jalvavan.master.webview.WorkerProtocolActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 自定义常量
     */
    public static int CAMERA_REQUEST_CODE = 1;// 拍照
    /**
     * Request codes given to startActivityForResult in selectPhoto and compared in
     * onActivityResult to tell a camera capture from a gallery pick; the two values must differ
     * for that split to work.
     */
    public static int GALLERY_REQUEST_CODE = 2;// 选择照片

    /**
     * Note: nothing in the methods below reads or writes this field.
     */
    private AlertDialog dialog;

    /**
     * Created only inside the READ_SMS permission callback, so it stays null without that
     * permission; this is why every unregister call is guarded by a null check.
     */
    private SmsObserver mObserver;
    /**
     * Filled by openCityHandler from the open-cities response and rebuilt on each successful
     * reply; it is null until the first reply arrives, and cityDialog hands it straight to
     * setItems.
     */
    private String[] openCities;
    /**
     * Skill id strings delivered by the SkillCheckActivity callback that is registered in both
     * initView and onResume.
     */
    private String rt_small_ids;
    private String rt_big_ids;

    // 初始化控件
    private Button btn_register_get_code, btn_register_upload_id_card_1,
            btn_register_upload_id_card_2, btn_register_submit;
    /**
     * View fields are bound once in initView; initEvents and the handlers assume they are already
     * set.
     */
    private ImageButton btn_register_back;
    private TextView tv_register_protocol;
    private EditText et_register_phone, et_register_auth_code,
            et_register_password, et_register_user_name,
            et_register_identity_card;
    private CheckBox cb_register_protocol;
    /**
     * Progress dialogs, one per request type, that the matching handler dismisses on both its
     * success and its failure branch.
     */
    private Dialog dialog_code, dialog_submit, dialog_load;
    /**
     * Ids returned by HttpRequest calls; onHttpSuccess and onHttpFail compare the incoming flag
     * against these to choose the handler that gets the response.
     */
    private long flag_code, flag_submit, flag_open_city;
    /**
     * Intents built once in initView and reused by onClick, so extras put on them stay attached
     * for later starts.
     */
    private Intent yourSkillActivity, photoViewActivity, ruleLearnActivity,
            loginActivity, workerProtocolActivity;
    private ImageView iv_id_card_1, iv_id_card_2;
    /**
     * Scaled card images written by the worker thread in onActivityResult and read on the main
     * thread by imageHandler only after that thread has sent its message.
     */
    Bitmap bitMap1, bitMap2;
    ImageView iv_dialog1;

    /**
     * Target size passed to ImgDispose.reckonThumbnail; the divisor r it returns is applied to
     * both sides, so the aspect ratio is kept. If r is 2, a 1800x2400 image is scaled to 900x1200.
     */
    int mWidth = 900;//图片缩放的目标宽度
    int mHeight = 1200;//图片缩放的目标高度
    /**
     * One temp file shared by both card slots: the camera writes the full photo here, and
     * imageHandler then overwrites it with the scaled bitmap before uploading it.
     */
    private static String IMG_PATH;//照片缓存位置
    /**
     * Slot selector: an image click sets exactly one of the two flags, and selectPhoto,
     * onActivityResult and imageHandler read it. While both are false, a returned image is decoded
     * but assigned to no slot.
     */
    private boolean isbitone;
    private boolean isbittwo;
    private int current_image_type = 0;
    /**
     * Static so the static setters can reach the current screen's views; calling those setters
     * before any instance has run initView throws NullPointerException.
     */
    private static TextView tv_register_city;
    private static TextView tv_register_skill;
    private static TextView tv_register_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because findViewById needs the inflated layout,
        // and initView must come before initEvents because the listeners are attached to the
        // fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // 初始化页面控件
        initView();

        //注册监听
        initEvents();

        //执行权限
        requestPermission(123, Manifest.permission.READ_SMS, new Runnable() {
            @Override
            public void run() {
                // The observer gets mHandler, so a code it reads from incoming SMS arrives as a
                // 1001 message that fills the code field.
                mObserver = new SmsObserver(mActivity, mHandler);
                Uri uri = Uri.parse("content://sms");
                // Passing true for notifyForDescendants reports changes anywhere under the sms
                // URI. The observer is unregistered on the back key, on the back button and after
                // a successful sign-up.
                getContentResolver().registerContentObserver(uri, true, mObserver);
            }
        }, null);
        //获取SD卡路径
        IMG_PATH = Environment.getExternalStorageDirectory() + "/temp.jpg";
    }

    /**
     * Receives messages from SmsObserver; what 1001 carries the code string in obj, and the main
     * looper makes setText run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String code = (String) msg.obj;
                et_register_auth_code.setText(code);
            }
        }
    };
    /**
     * Gets upload results from the UploadUtil listener; the main looper keeps the toasts on the UI
     * thread whatever thread the listener runs on. For 1001 a fixed text is shown and obj is
     * ignored; for 1002 obj is the message shown.
     */
    Handler upHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String stirng = (String) msg.obj;
            switch (msg.what) {
                case 1001:// 上传成功
                    CommonUtil.myToastA(mActivity, "身份证件上传成功！");
                    break;
                case 1002:// 上传失败
                    CommonUtil.myToastA(mActivity, stirng);
                    break;
            }
        }
    };
    /**
     * Runs once a worker thread has scaled a picked image: 1001 means the front card (slot 1),
     * 1002 the back card (slot 2). Putting the bitmap in DataInfo makes the next tap on that image
     * open a preview instead of another picker.
     */
    Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    isbitone = true;
                    isbittwo = false;

                    DataInfo.BITMAP1 = bitMap1;
                    iv_id_card_1.setImageBitmap(bitMap1);
                    // The scaled bitmap is what gets uploaded, not the full camera image; the type
                    // string "1" or "2" tells UpIdCard which DataInfo URL field to fill.
                    File file = ImgDispose.SaveBitmap(bitMap1,IMG_PATH);
                    UpIdCard(file, "1");//上传图片
                    break;
                case 1002:
                    isbitone = false;
                    isbittwo = true;
                    DataInfo.BITMAP2 = bitMap2;
                    iv_id_card_2.setImageBitmap(bitMap2);
                    File file2 = ImgDispose.SaveBitmap(bitMap2,IMG_PATH);
                    UpIdCard(file2, "2");//上传图片
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler codeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_code != null) {
                        dialog_code.dismiss();
                    }
                    String response = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(response);
                        int status = object.getInt("status");
                        if (status == 200) {
                            CommonUtil.myToastA(mActivity, "获取验证码成功！");
                            // The button stays unclickable until countDownHandler gets 1002 at the
                            // end of the countdown.
                            btn_register_get_code.setClickable(false);
                            btn_register_get_code.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_5b));
                            // getCode 验证码获取成功

                            startThread();
                        } else if (status == -100) {
                            String errorMassage = CommonUtil
                                    .unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errorMassage);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 1002 comes from onHttpFail; it only closes the dialog, and no message is shown.
                case 1002:
                    if (dialog_code != null) {
                        dialog_code.dismiss();
                    }
                    break;
            }

        }
    };
    @SuppressLint("NewApi")
    private Handler submitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String response = (String) msg.obj;
                    System.out.println("获取数据成功：" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // optInt gives 0 when status is missing, so neither branch runs and only
                        // the dialog is dismissed.
                        int status = object.optInt("status");

                        if (status == 200) {
                            System.out.println(status);
                            // getJSONObject throws when there is no "user" object, which jumps to
                            // the catch before anything is stored.
                            JSONObject object2 = new JSONObject(response);
                            JSONObject object3 = object2.getJSONObject("user");
                            String uid = object3.optString("uid");
                            String phone = et_register_phone.getText().toString();
                            String password = et_register_password.getText()
                                    .toString();

                            String time = object2.optString("systemtime");
                            // 数据添加至SP中保存
                            time = time + "000";
                            long sysTime = System.currentTimeMillis();
                            // Offset in milliseconds of server time over device time: a server
                            // value of 1234000 and a device time of 1230000 give 4000. The int
                            // cast wraps when the gap exceeds about 24.8 days (Integer.MAX_VALUE
                            // ms).
                            int time_sub = (int) ((Long.parseLong(time)) - sysTime);

                            DataInfo.UID = uid;

                            SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(mActivity);
                            // "user_id" holds the typed phone number, not the uid; the uid goes
                            // under "master_uid".
                            sp.putString("user_id", phone);
                            sp.putString("password", password);
                            sp.putString("master_uid", uid);
                            sp.putString("time", time);
                            sp.putString("time_sub", "" + time_sub);
                            System.out.println(status);
                            startActivity(ruleLearnActivity);

                            if (null != mObserver) {
                                getContentResolver().unregisterContentObserver(mObserver);
                            }
                            finish();
                        }else if (status == -100) {
                            String errorMassage = CommonUtil
                                    .unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errorMassage);
                        }
                        // Runs after both status branches, so the dialog also closes for statuses
                        // other than 200 and -100.
                        if (dialog_submit != null) {
                            dialog_submit.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1002:
                    if (dialog_submit != null) {
                        dialog_submit.dismiss();
                    }
                    break;

            }
        }
    };
    /**
     * 1001 shows the remaining seconds in the button label; 1002 restores the label, the
     * clickability and the background set before the countdown.
     */
    private Handler countDownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String time = (String) msg.obj;
                    btn_register_get_code.setText("重新获取(" + time + "s)");
                    break;
                case 1002:
                    btn_register_get_code.setText("获取验证码");
                    btn_register_get_code.setClickable(true);
                    btn_register_get_code.setBackgroundResource(R.drawable.register_get_auth_code);
                    break;
            }
        }
    };

    /**
     * Background thread that posts 60 ticks one second apart and then 1002. An interrupt only cuts
     * one sleep short, and the loop carries on.
     */
    private void startThread() {
        new Thread() {
            @Override
            public void run() {
                // The first tick shows "60" and the last shows "1"; the 1002 reset follows one
                // second later, about 60 seconds after the start.
                for (int i = 60; i > 0; i--) {
                    try {
                        String time = i + "";
                        countDownHandler.obtainMessage(1001, time)
                                .sendToTarget();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                countDownHandler.sendEmptyMessage(1002);
            }
        }.start();
    }

    /**
     * Only 1001 is handled; the 1002 that onHttpFail sends is ignored, so openCities keeps its
     * earlier value, or null.
     */
    Handler openCityHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String response = (String) msg.obj;
                System.out.println(response);
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 200) {

                        JSONArray genres = object.getJSONArray("citys");
                        // Reallocated on each reply so its length matches the array in the
                        // response; an empty "citys" array gives an empty dialog list.
                        openCities = new String[genres.length()];

                        for (int i = 0; i < genres.length(); i++) {
                            // Every element must be a JSON object; any other element throws
                            // ClassCastException, which the JSONException catch does not handle.
                            JSONObject oobj = (JSONObject) genres.get(i);
                            String cityId = oobj.optString("id");
                            String cityName = oobj.optString("area_name");
                            cityName = CommonUtil.unicodeToChinese(cityName);
                            openCities[i] = cityName;
                            System.out.println("#############" + cityName);
                        }
                    } else if (status == -100) {
                        String errorMassage = CommonUtil
                                .unicodeToChinese(object.optString("errmsg"));
                        CommonUtil.myToastA(mActivity, errorMassage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only unregisters the observer; returning the super result keeps the default back
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (null != mObserver) {
                getContentResolver().unregisterContentObserver(mObserver);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 接口回调
    public static void setCity() {
        // Reads the same DataInfo.GEO_CITY that cityDialog writes, so both ways of setting the
        // city show the same value.
        tv_register_city.setText(DataInfo.GEO_CITY);
    }

    private void initView() {
        // The preview intent gets its "bitmap" extra set in onClick just before each start, so the
        // last value put wins.
        photoViewActivity = new Intent(mActivity, PhotoViewActivity.class);
        ruleLearnActivity = new Intent(this, RuleLearnActivity.class);
        yourSkillActivity = new Intent(this, SkillCheckActivity.class);
        workerProtocolActivity = new Intent(this, WorkerProtocolActivity.class);
        loginActivity = new Intent(this, LoginActivity.class);

        iv_id_card_1 = (ImageView) findViewById(R.id.iv_register_upload_id_card_1);
        iv_id_card_2 = (ImageView) findViewById(R.id.iv_register_upload_id_card_2);

        btn_register_back = (ImageButton) findViewById(R.id.btn_register_back);
        btn_register_get_code = (Button) findViewById(R.id.btn_register_get_code);
        btn_register_submit = (Button) findViewById(R.id.btn_register_submit);
        btn_register_upload_id_card_1 = (Button) findViewById(R.id.btn_register_upload_id_card_1);
        btn_register_upload_id_card_2 = (Button) findViewById(R.id.btn_register_upload_id_card_2);

        tv_register_skill = (TextView) findViewById(R.id.tv_register_skill);

        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_auth_code = (EditText) findViewById(R.id.et_register_auth_code);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        et_register_user_name = (EditText) findViewById(R.id.et_register_user_name);
        tv_register_city = (TextView) findViewById(R.id.tv_register_location);
        tv_register_time = (TextView) findViewById(R.id.tv_register_time);
        et_register_identity_card = (EditText) findViewById(R.id.et_register_identity_card);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);
        cb_register_protocol = (CheckBox) findViewById(R.id.cb_register_protocol);

        // 设置提交按钮不可点击
        btn_register_submit.setClickable(false);

        //获取技能ID信息，回调方法
        new SkillCheckActivity();
        // The callback is registered through a static method of SkillCheckActivity; when that
        // screen reports a selection, the ids are stored here and the summary is shown.
        SkillCheckActivity.sendSkillId(new SkillCheckActivity.SendSkillId() {
            @Override
            public void callBackId(String small_ids, String big_ids, String mSkill_detail) {
                rt_small_ids = small_ids;
                rt_big_ids = big_ids;
                // A null detail keeps whatever skill text is already shown.
                if (mSkill_detail != null) {
                    tv_register_skill.setText(mSkill_detail);
                }


            }
        });


    }

    /**
     * Every listener is this activity, so all clicks go through the id switch in onClick.
     */
    private void initEvents() {
        btn_register_back.setOnClickListener(this);
        // 获取验证码监听
        btn_register_get_code.setOnClickListener(this);
        // 提交注册按钮监听
        btn_register_submit.setOnClickListener(this);
        // 照片_1 按钮点击监听
        btn_register_upload_id_card_1.setOnClickListener(this);
        // 照片_2 按钮点击监听
        btn_register_upload_id_card_2.setOnClickListener(this);
        // 必选技能 选择监听
        tv_register_skill.setOnClickListener(this);
        // 从业城市 选择监听
        tv_register_city.setOnClickListener(this);
        // 注册协议 点击监听
        tv_register_protocol.setOnClickListener(this);

        tv_register_time.setOnClickListener(this);
        // 是否勾选协议监听
        cb_register_protocol.setOnClickListener(this);

        iv_id_card_1.setOnClickListener(this);
        iv_id_card_2.setOnClickListener(this);

        //设置人员的手机
        et_register_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The phone input type gives the code field a numeric keypad, like the phone field.
        et_register_auth_code.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    // 页面重启 开启开通城市的网络监听
    @Override
    protected void onResume() {
        super.onResume();
        // The city list is requested again on each resume; storing the new flag means only the
        // latest request's response is matched in onHttpSuccess.
        flag_open_city = HttpRequest.openDatecitys(mActivity);

        new SkillCheckActivity();
        // The skill callback is registered again on each resume, in the same way as in initView.
        SkillCheckActivity.sendSkillId(new SkillCheckActivity.SendSkillId() {
            @Override
            public void callBackId(String small_ids, String big_ids, String mSkill_detail) {
                rt_small_ids = small_ids;
                rt_big_ids = big_ids;
                if (mSkill_detail != null) {
                    tv_register_skill.setText(mSkill_detail);
                }


            }
        });
    }

    // 设置城市
    public static void setTextCity(String city) {
        tv_register_city.setText(city);
    }
    // 设置工作年限
    public static void setTextWorkTime(String city) {
        // The parameter is named city but receives the work-years label picked in workTimeDialog.
        tv_register_time.setText(city);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_register_back:

                // Unlike the hardware back key, this button opens the login screen explicitly
                // before finishing.
                startActivity(loginActivity);
                if (null != mObserver) {
                    getContentResolver().unregisterContentObserver(mObserver);
                }
                finish();
                break;
            case R.id.btn_register_get_code:
                // getCode has already shown a toast when it returns null, so an invalid number
                // sends no request.
                String phone = getCode();
                if (phone != null) {
                    dialog_code = DialogUtil.showProgressDialog(mActivity, "",
                            "正在获取验证码..", null);

                    // The returned flag is how onHttpSuccess recognises this request's response;
                    // the other arguments are passed unchanged to HttpRequest.getCode.
                    flag_code = HttpRequest.getCode(mActivity, phone, "1", "",
                            0L);

                }

                break;
            case R.id.btn_register_submit:
                submit();
                break;

            case R.id.cb_register_protocol:
                // The checkbox drives both the look and the clickability of the submit button;
                // submit() checks isChecked again before it succeeds.
                if (cb_register_protocol.isChecked()) {
                    btn_register_submit.setBackgroundResource(R.drawable.button_blue_status);
                    btn_register_submit.setClickable(true);
                } else {
                    btn_register_submit.setBackgroundResource(R.drawable.button_forbid_click);
                    btn_register_submit.setClickable(false);
                }
                break;
            case R.id.iv_register_upload_id_card_1:
                // The slot is set before the branch, so an image that comes back from the picker
                // goes to slot 1. Once a bitmap exists, tapping opens the preview with extra 1000
                // and no new picker.
                isbitone = true;
                isbittwo = false;
                if (DataInfo.BITMAP1 != null) {
                    photoViewActivity.putExtra("bitmap", 1000);
                    startActivity(photoViewActivity);
                } else {
                    if (null == DataInfo.BITMAP1) {
                        selectPhoto();
                    }
                }
                break;
            case R.id.iv_register_upload_id_card_2:
                isbittwo = true;
                isbitone = false;
                if (DataInfo.BITMAP2 != null) {
                    // Same as slot 1, but the preview gets extra 1004 and the picked image goes to
                    // slot 2.
                    photoViewActivity.putExtra("bitmap", 1004);
                    startActivity(photoViewActivity);
                } else {
                    if (null == DataInfo.BITMAP2) {
                        selectPhoto();
                    }
                }
                break;
            case R.id.tv_register_location:

                // The list comes from openCities, which is filled only after the open-cities
                // response has arrived.
                cityDialog(mActivity);
                break;
            case R.id.tv_register_protocol:

                startActivity(workerProtocolActivity);
                break;
            case R.id.tv_register_skill:
                yourSkillActivity.putExtra("status", 1001);
                startActivity(yourSkillActivity);
                break;
            case R.id.tv_register_time:
                workTimeDialog(this);
                break;
            default:
                break;
        }
    }

    private void selectPhoto() {
        PictureSelectorDialog pictureSelectorDialog = new PictureSelectorDialog(this);
        pictureSelectorDialog.show();
        pictureSelectorDialog.setOnItemCheckListener(new BaseDialog.OnItemCheckListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemCheck(int position) {
                // Position 1 opens the camera; any other position opens the gallery.
                if (position == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //根据文件地址创建文件
                    Uri uri = null;
                    // Both slots point the camera at the same IMG_PATH; if neither flag is set,
                    // uri stays null.
                    if (isbitone) {
                        uri = Uri.fromFile(new File(IMG_PATH));
                    } else if (isbittwo) {
                        uri = Uri.fromFile(new File(IMG_PATH));
                    }
                    //把文件地址转换成Uri格式
                    //设置系统相机拍摄照片完成后图片文件的存放地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_REQUEST_CODE);
                }

            }
        });
    }

    /**
     * Shows a progress dialog, sets the listener on the shared UploadUtil instance and then starts
     * the upload with no extra form fields; the listener is set before uploadFile so that this
     * upload's result reaches it.
     */
    public void UpIdCard(File file, String fileType) {
        // 加载动画
        dialog_load = DialogUtil.showProgressDialog(mActivity, "",
                "图像数据上传中...", null);

        // 加载结果回调 图片上传
        UploadUtil.getInstance().setOnUploadProcessListener(
                new UploadUtil.OnUploadProcessListener() {

                    @Override
                    public void onUploadDone(int responseCode, String message) {
                        if (dialog_load != null) {
                            dialog_load.dismiss();
                        }
                        //如果网络连接失败
                        if (responseCode == 3) {
                            upHandler.obtainMessage(1002, "证件上传失败，请检查网络！")
                                    .sendToTarget();
                        } else if (responseCode == 2) {
                            upHandler.obtainMessage(1002, "文件不存在！")
                                    .sendToTarget();
                        } else if (responseCode == 1) {
                            System.out.println("responseCode" + responseCode);
                            //返回结果报文 message
                            try {
                                JSONObject object = new JSONObject(message);
                                int status = object.getInt("status");
                                // errmsg is decoded before the status branch; the success toast in
                                // upHandler ignores it.
                                String errorMassage = CommonUtil
                                        .unicodeToChinese(object
                                                .optString("errmsg"));

                                if (status == 200) {

                                    String url = object.getString("url");
                                    // The type string "1" or "2" passed by imageHandler picks the
                                    // DataInfo field for the returned URL; any other value stores
                                    // nothing.
                                    int type = Integer.valueOf(fileType);

                                    switch (type) {
                                        case 1:// 身份证 前面
                                            DataInfo.URL_ID_CARD = url;
                                            break;
                                        case 2:// 身份证 后面
                                            DataInfo.URL_ID_CARD2 = url;
                                            break;
                                        default:
                                            break;
                                    }
                                    System.out.println("图片上传成功，URL地址：" + url);

                                    upHandler.obtainMessage(1001, errorMassage)
                                            .sendToTarget();

                                } else if (status == -100) {
                                    upHandler
                                            .obtainMessage(1002, errorMassage)
                                            .sendToTarget();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            System.out.println("上传完成:" + message);
                        }
                    }

                    @Override
                    public void onUploadProcess(int uploadSize) {

                    }

                    @Override
                    public void initUpload(int fileSize) {
                        System.out.println("文件大小:" + fileSize);
                    }
                }
        );
        UploadUtil.getInstance().uploadFile(file, new HashMap<String, String>());

    }

    // 图片返回结果
    @Override
    @SuppressLint("MissingSuperCall")
    @SuppressWarnings({"deprecation", "static-access"})
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Camera results count only with RESULT_OK; gallery results ignore resultCode and depend
        // on data alone. Decoding and scaling run on worker threads, and imageHandler shows the
        // result on the UI thread.
        System.out.println("回调" + requestCode);
        if (requestCode == CAMERA_REQUEST_CODE) {

            System.out.println("回调2");
            if (resultCode == this.RESULT_OK) {
                System.out.println("回调3");
                new Thread() {
                    public void run() {
                        Bitmap camorabitmap = null;
                        if (isbitone) {
                            camorabitmap = BitmapFactory.decodeFile(IMG_PATH);
                            System.out.println("camorabitmap:"+camorabitmap);
                            if (camorabitmap != null) {
                                // reckonThumbnail compares the source size with 900x1200 and
                                // returns a divisor applied to both sides; if it returns 3, a
                                // 2700x3600 photo becomes 900x1200.
                                int r = ImgDispose.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), mWidth, mHeight);
                                bitMap1 = ImgDispose.PicZoom(camorabitmap, camorabitmap.getWidth() / r, camorabitmap.getHeight() / r);
                                imageHandler.sendEmptyMessage(1001);
                            }
                        } else if (isbittwo) {
                            camorabitmap = BitmapFactory.decodeFile(IMG_PATH);
                            System.out.println("camorabitmap:"+camorabitmap);
                            if (camorabitmap != null) {
                                int r = ImgDispose.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), mWidth, mHeight);
                                bitMap2 = ImgDispose.PicZoom(camorabitmap, camorabitmap.getWidth() / r, camorabitmap.getHeight() / r);
                                imageHandler.sendEmptyMessage(1002);
                            }
                        }
                        if (camorabitmap != null) {
                            camorabitmap.isRecycled();
                        }
                    }

                    ;
                }.start();
            }

        } else if (requestCode == GALLERY_REQUEST_CODE) {
            // A cancelled pick leaves data or its Uri null, so the method returns with the slot
            // and its bitmap unchanged.
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            } else {
                new Thread() {
                    public void run() {
                        try {
                            Uri uri = data.getData();
                            // openInputStream throws FileNotFoundException for an unreadable Uri,
                            // which the catch only prints; decodeStream returns null when the
                            // content is not an image.
                            Bitmap bitmap1 = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            // 选中的文件无法解码为图片
                            if (bitmap1 == null) {
                                return;
                            }
                            // The divisor depends only on the source size, so it is computed once
                            // before the slot is chosen.
                            int r = ImgDispose.reckonThumbnail(bitmap1.getWidth(), bitmap1.getHeight(), mWidth, mHeight);
                            if (isbitone) {
                                bitMap1 = ImgDispose.PicZoom(bitmap1, bitmap1.getWidth() / r, bitmap1.getHeight() / r);
                                imageHandler.sendEmptyMessage(1001);
                            } else if (isbittwo) {
                                bitMap2 = ImgDispose.PicZoom(bitmap1, bitmap1.getWidth() / r, bitmap1.getHeight() / r);
                                imageHandler.sendEmptyMessage(1002);
                            }
                            if (null != bitmap1) {
                                bitmap1.isRecycled();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                }.start();

            }
        }
    }

    // 开通城市选择框
    private void cityDialog(Context context) {
        // Picking an entry writes the same city string to the label, DataInfo.CITY and
        // DataInfo.GEO_CITY.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, -3);
        builder.setTitle("您所在的城市");
        builder.setItems(openCities,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int id) {
                        setTextCity(openCities[id]);
                        DataInfo.CITY = openCities[id];
                        DataInfo.GEO_CITY = openCities[id];
                    }
                });
        builder.show();
    }

    // 工作年限选择框
    private void workTimeDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, -3);
        builder.setTitle("您的工作时间");

        // Twenty labels, where index id maps to id+1 years: tapping the first entry (id 0) sets
        // "1年", and the last (id 19) sets "20年".
        final String[] workTime = new String[20];
        for (int i = 0; i < 20; i++) {
            workTime[i] = (i + 1 + "年");
        }

        builder.setItems(workTime,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int id) {
                        setTextWorkTime(workTime[id]);
                    }
                });
        builder.show();
    }

    public static void setRegisterSkill(String skill) {
        // Like the other static setters, this needs initView to have bound tv_register_skill
        // first.
        tv_register_skill.setText(skill);
    }

    /**
     * 验证手机号码 获取验证码
     *
     * @return
     */
    private String getCode() {
        // Checks only that the field is not empty and has at least 11 characters: a 10-character
        // entry gets the error toast and an 11-character one is returned. Longer input is accepted
        // as it is.
        String phone = et_register_phone.getText().toString();
        if (phone.equals("")) {
            CommonUtil.myToastA(mActivity, "请先输入手机号！");
        } else {
            if (phone.length() < 11) {
                CommonUtil.myToastA(mActivity, "手机号码输入有误！");
            } else {
                return phone;
            }
        }
        return null;
    }

    /**
     * 提交注册
     *
     * @return
     */
    private boolean submit() {
        // Fields are checked in a fixed order, and the first failure shows its toast and returns
        // false. The limits are: skill and city and work years not empty; phone at least 11 chars;
        // code at least 4; password at least 6; name at least 2; ID exactly 18.
        String skill = tv_register_skill.getText().toString();
        String phone = et_register_phone.getText().toString();
        String code = et_register_auth_code.getText().toString();
        String password = et_register_password.getText().toString();
        String name = et_register_user_name.getText().toString();
        String city = tv_register_city.getText().toString();
        String workTime = tv_register_time.getText().toString();
        String ID = et_register_identity_card.getText().toString();
        if (CommonUtil.isNull(skill)) {
            CommonUtil.myToastA(mActivity, "技能空");
        } else if (CommonUtil.isNull(phone) || phone.length() < 11) {
            CommonUtil.myToastA(mActivity, "手机号码输入有误");
        } else if (CommonUtil.isNull(code) || code.length() < 4) {
            CommonUtil.myToastA(mActivity, "验证码长度有误");
        } else if (CommonUtil.isNull(password) || password.length() < 6) {
            CommonUtil.myToastA(mActivity, "密码长度有误");
        } else if (CommonUtil.isNull(name) || name.length() < 2) {
            CommonUtil.myToastA(mActivity, "昵称长度有误");
        } else if (CommonUtil.isNull(city)) {
            CommonUtil.myToastA(mActivity, "城市位置空");
        } else if (CommonUtil.isNull(workTime)) {
            CommonUtil.myToastA(mActivity, "从业年限空");
        } else if (CommonUtil.isNull(ID) || ID.length() != 18) {
            CommonUtil.myToastA(mActivity, "您的身份证,长度不符");
        } else if (cb_register_protocol.isChecked()) {
            // 提交注册按钮弹出 框 提交注册等待
            dialog_submit = DialogUtil.showProgressDialog(mActivity, "",
                    "账户数据加载中", null);

            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);

            return true;

        }
        return false;
    }

    @Override
    public void onHttpSuccess(String response, long flag) {
        if (flag == flag_code) {
            Message message = Message.obtain();
            message.obj = response;
            message.what = 1001;
            codeHandler.sendMessage(message);
        } else if (flag == flag_submit) {
            Message message = Message.obtain();
            message.obj = response;
            message.what = 1001;
            submitHandler.sendMessage(message);
        } else if (flag == flag_open_city) {
            Message message = Message.obtain();
            message.obj = response;
            message.what = 1001;
            openCityHandler.sendMessage(message);
        }
    }

    @Override
    public void onHttpFail(int status, long flag) {
        if (flag == flag_code) {
            codeHandler.sendEmptyMessage(1002);

        } else if (flag == flag_submit) {
            submitHandler.sendEmptyMessage(1002);
        } else if (flag == flag_open_city) {
            openCityHandler.sendEmptyMessage(1002);
        }
    }

}
