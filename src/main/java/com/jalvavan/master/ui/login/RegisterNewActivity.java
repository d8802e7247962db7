/*
 * Registers a worker account: it collects a phone number, an image code, an SMS code, a password
 * and a service city, then posts them to the server. initData loads the city list in the
 * background and the first image captcha. Typing a four-character image code triggers the SMS
 * request through ImageCodeDialog and httpGetCode, and a successful SMS request starts a 60-second
 * resend countdown. The city sheet from cityDialog fills the shared city and area fields.
 * httpSubmit reads those fields, but only runs after the agreement toggle isChecked is on, and on
 * success it moves to LoginActivity.
 */
package com.jalvavan.master.ui.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CityAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.City;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.sort.PinyinComparator;
import com.jalvavan.master.sort.SideBar;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.ContactHelper;
import com.jalvavan.master.utils.CryptoUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.ImageCodeDialog;
import com.jalvavan.master.webview.WorkerProtocolActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewActivity extends BaseUI {
    private EditText mEditPhone, mEditCode, mEditPassword, mEditImageCode;
    private ImageView mIvCheckbox;
    private Button mBtnSubmit;
    private TextView mTvGetCode;
    /**
     * At most one resend timer exists: codeCountDown cancels any earlier timer before starting a
     * new one, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    /**
     * A timestamp query is appended to this URL on each load, so each refresh is a distinct URL
     * and Glide fetches a new image instead of reusing the cached one.
     */
    private static String imgCodeUrl = "http://www.master-app.example/app.php/Common/img_code";
    private ImageView mIvCode;
    private long curTimestamp;
    private TextView mTvServiceAddr;
    /**
     * city and area stay empty until a city is confirmed in the sheet, and they are sent as they
     * are, even if empty, on submit.
     */
    private String city = "";
    private String area = "";
    /**
     * Starts empty and is replaced only when httpOpenCity succeeds, so opening the city sheet
     * earlier shows an empty list.
     */
    private List<City.CitysBean> citys = new ArrayList<>();
    /**
     * Set by the CityAdapter callback to the tapped entry's province_name, and read when the
     * sheet's confirm button is pressed.
     */
    private String select_name = "";
    private CityAdapter adapter;
    /**
     * A new dialog is created every time show_bottom_dialog runs, and the city sheet's buttons
     * close it through this field.
     */
    public AlertDialog alertDialog;
    private PinyinComparator pinyinComparator;
    private Dialog dialog_submit;
    private Dialog loadingDialog;
    /**
     * The agreement toggle: false at start, flipped by the checkbox views, and it controls whether
     * submit is clickable and whether httpSubmit runs.
     */
    private boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        initTitle("师傅注册");
        initView();
        initData();
        initEvents();
    }

    private void initView() {
        mEditPhone = findViewById(R.id.et_register_phone);
        mEditImageCode = findViewById(R.id.et_register_auth_code2);
        mEditCode = findViewById(R.id.et_register_auth_code);
        mEditPassword = findViewById(R.id.et_register_password);
        mIvCode = findViewById(R.id.iv_register_get_code);
        mTvGetCode = findViewById(R.id.btn_register_get_code);
        mIvCheckbox = findViewById(R.id.iv_checkbox);
        mBtnSubmit = findViewById(R.id.btn_register_submit);
        mTvServiceAddr = findViewById(R.id.tv_service_addr);

    }

    @Override protected void initEvents() {
        mIvCheckbox.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mTvServiceAddr.setOnClickListener(this);
        mIvCode.setOnClickListener(this);
        findViewById(R.id.cb_register_protocol).setOnClickListener(this);
        findViewById(R.id.tv_register_protocol).setOnClickListener(this);
        findViewById(R.id.tv_register_protocol_1).setOnClickListener(this);
        findViewById(R.id.tv_register_protocol_2).setOnClickListener(this);
        // Loads the captcha image for curTimestamp into mIvCode; tapping mIvCode reloads it with a
        // new timestamp.
        Glide.with(this).load(imgCodeUrl + "?timestamp=" + curTimestamp).into(mIvCode);
        mEditImageCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every change, so the request fires each time the length
                // becomes exactly 4. For example, typing a fifth character and then deleting it
                // fires it again.
                if (s.length() == 4) {
                    mTvGetCode.performClick();
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override protected void initData() {
        curTimestamp = System.currentTimeMillis();
        //打开城市列表
        httpOpenCity();
        Glide.with(getApplicationContext()).load(imgCodeUrl + "?timestamp=" + curTimestamp).into(mIvCode);
        // Submit stays unclickable until the agreement toggle is first switched on.
        mBtnSubmit.setClickable(false);

    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register_get_code://获取验证码
                String phone = mEditPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号码");
                    return;
                }
                // Type 0 matches the type sent in httpGetCode. The code the user enters in the
                // dialog is handed to httpGetCode, which checks the phone again before sending.
                new ImageCodeDialog.Builder().setType(0).setPhone(phone).setOnImageCodeCallBack(new ImageCodeDialog.OnImageCodeCallBack() {
                    @Override public void onImageCode(String imageCode) {
                        httpGetCode(imageCode);
                    }
                }).create(this).show();
                break;
            case R.id.cb_register_protocol:
            case R.id.iv_checkbox:
                // The colour is chosen from the state before the flip: checked becomes gray,
                // unchecked becomes the main colour. The flag is then inverted and drives
                // clickability and the checkbox image.
                if (isChecked){//之前已选中，点击后取消选中，按钮背景为灰色。
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.btn_gray));
                } else { //之前未选中，点击后为选中，按钮背景为主色。
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.main_color));
                }
                //进行取反
                isChecked= !isChecked;
                mBtnSubmit.setClickable(isChecked);//选中后提交按钮才可点击
                mIvCheckbox.setImageResource(isChecked ? R.drawable.register_checkbox_checked : R.drawable.register_checkbox_normal);
                break;
            case R.id.btn_register_submit://提交注册
                // A second guard, so a submit tap while unchecked never reaches httpSubmit.
                if (!isChecked) {
                    return;
                }
                httpSubmit();
                break;
            case R.id.iv_register_get_code:
                // A fresh timestamp gives a new URL, so a new captcha image is loaded.
                curTimestamp = System.currentTimeMillis();
                Glide.with(getApplicationContext()).load(imgCodeUrl + "?timestamp=" + curTimestamp).into(mIvCode);
                break;
            case R.id.tv_register_protocol_1:
                ShareInfo shareInfo = new ShareInfo("师傅加盟合作协议", "师傅加盟合作协议", "http://master-app.example/app.php/Index/news?id=40");
                startActivity(new Intent(this, WebActivity.class).putExtra("key_title", "师傅加盟合作协议")
                        .putExtra("key_share", true)
                        .putExtra("key_share_info", shareInfo)
                        .putExtra("key_url", "http://master-app.example/app.php/Index/news?id=40"));
                break;
            case R.id.tv_register_protocol:
                // The id extra, sent as a string, tells WorkerProtocolActivity which protocol page
                // to show; this link uses "10" and the next one uses "36".
                startActivity(new Intent(this, WorkerProtocolActivity.class).putExtra("id", "10"));
                break;
            case R.id.tv_register_protocol_2:
                startActivity(new Intent(this, WorkerProtocolActivity.class).putExtra("id", "36"));
                break;
            case R.id.tv_service_addr:
                cityDialog();
                break;
        }
    }

    private void cityDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_city, null);
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        SideBar mSideBar = (SideBar) view.findViewById(R.id.mSideBar);
        TextView dialog = (TextView) view.findViewById(R.id.dialog);
        // 按拼音排序的比较器
        pinyinComparator = new PinyinComparator();
        // The sheet is shown before its list is filled; the adapter is attached afterwards in this
        // same call.
        show_bottom_dialog(view);
        // filledData sets a sort letter on the shared City.CitysBean objects and returns a new
        // list holding those same objects, which is then sorted by pinyin.
        List<City.CitysBean> citysList = filledData(citys);
        // 根据a-z进行排序源数据
        Collections.sort(citysList, pinyinComparator);
        adapter = new CityAdapter(RegisterNewActivity.this, citysList, R.layout.city_list_item, new CityAdapter.CityCallback() {
            @Override public void getData(String province_name, String area_name) {
                select_name = province_name;
            }
        });
        mListView.setAdapter(adapter);
        mSideBar.setTextView(dialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override public void onTouchingLetterChanged(String str) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });
        //确定
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // When nothing has been selected, the confirm tap does nothing and the sheet stays
                // open.
                if (CommonUtil.isNull(select_name)) {
                } else {
                    alertDialog.dismiss();
                    mTvServiceAddr.setText(select_name);
                    // Splits the name on "-". For example, "A-B" gives city A and area B, and
                    // "A-B-C" keeps the whole string as city with an empty area. "A-" splits to
                    // ["A"] because trailing empty parts are dropped, so city becomes A and area
                    // keeps its earlier value.
                    if (select_name.contains("-")) {
                        String[] split = select_name.split("-");
                        if (split.length == 1) {
                            city = split[0];
                        } else if (split.length == 2) {
                            city = split[0];
                            area = split[1];
                        } else {
                            city = select_name;
                            area = "";
                        }
                    } else {
                        city = select_name;
                        area = "";
                    }
                    LogUtils.d("tester city:" + city + "  area:" + area);
                    alertDialog.dismiss();

                }
            }
        });
        //取消
        view.findViewById(R.id.btn_data_alter_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private void httpOpenCity() {
        // The request has no parameters and is tagged with this activity; the response is parsed
        // into City with Gson.
        OkGo.<String>post("http://www.master-app.example/app.php/Master/citys").tag(this).execute(new StringCallback() {
            @Override public void onSuccess(Response<String> response) {
                try {
                    String s = response.body();
                    Gson gson = new Gson();
                    City city = gson.fromJson(s, City.class);
                    // A parse failure is only printed, and citys keeps its earlier contents.
                    citys = city.getCitys();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void httpGetCode(String getImageCode) {
        final String phone = mEditPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入您的手机号码");
            return;
        }
        // Sends the phone number, type "0" and the image code that ImageCodeDialog returned.
        OkGo.<String>post("http://www.master-app.example/app.php/master2/get_phone_code").params("phone", phone).params("type", "0").params("img_code", getImageCode).tag(this).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The progress dialog opens when the request starts. onFinish closes it, and OkGo
                // calls onFinish after both success and error.
                loadingDialog = DialogUtil.showProgressDialog(RegisterNewActivity.this, "", "正在获取验证码...", null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    // Status 200 disables the get-code view, grays it out and starts the
                    // countdown. Status -100 converts the unicode escapes in errmsg before showing
                    // it. Any other status is ignored.
                    if (status == 200) {

                        showToast("获取验证码成功！");
                        mTvGetCode.setClickable(false);
                        mTvGetCode.setTextColor(ContextCompat.getColor(RegisterNewActivity.this, R.color.gray_5b));
                        codeCountDown();
                    } else if (status == -100) {
                        String errmsg = jsonObject.optString("errmsg");
                        String s = CommonUtil.unicodeToChinese(errmsg);
                        showToast(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 注册
     */
    private void httpSubmit() {
        final String phone = mEditPhone.getText().toString();
        final String getCode = mEditCode.getText().toString();
        final String password = mEditPassword.getText().toString();
        // Only minimum lengths are checked, in this order: phone at least 11, code at least 4,
        // password at least 6. A 12-digit phone number therefore passes, and the first failing
        // check stops with its own message.
        if (CommonUtil.isNull(phone) || phone.length() < 11) {
            showToast("手机号码输入有误");
            return;
        }
        if (CommonUtil.isNull(getCode) || getCode.length() < 4) {
            showToast("验证码长度有误");
            return;
        }
        if (CommonUtil.isNull(password) || password.length() < 6) {
            showToast("密码长度有误");
            return;
        }

        if (TextUtils.isEmpty(getCode)) {
            showToast("请输入短信验证码");
            return;
        }
        // The password is sent as its MD5 hash from CryptoUtil.md5. City and area come from the
        // city sheet, and img_code is read from its field at submit time.
        OkGo.<String>post("http://www.master-app.example/app.php/Master/login_code").params("phone", phone).params("code", getCode).params("password", CryptoUtil.md5(password)).params("city", city).params("area", area).params("img_code", mEditImageCode.getText().toString()).tag(this).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                loadingDialog = DialogUtil.showProgressDialog(RegisterNewActivity.this, "", "提交中...", null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override public void onSuccess(Response<String> response) {
                try {
                    String s = response.body();
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 when status is missing, so neither branch runs. Unlike the
                    // code request, errmsg here is shown without unicode conversion.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        showToast("注册成功，请登录");
                        // Opens the login screen and finishes this one, so pressing back does not
                        // return to the filled form.
                        startActivity(new Intent(RegisterNewActivity.this, LoginActivity.class));
                        finish();
                    } else if (status == -100) {
                        String errmsg = jsonObject.optString("errmsg");
                        showToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    public void codeCountDown() {

        // Cancelling the old timer stops two timers from writing the label at the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 60000 ms with a tick every 1000 ms, and the label shows the whole seconds left;
        // for example, 59400 ms shows 59s. onFinish restores the text, re-enables the view and
        // colours it orange.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                mTvGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override public void onFinish() {
                mTvGetCode.setText("获取验证码");
                mTvGetCode.setClickable(true);
                mTvGetCode.setTextColor(ContextCompat.getColor(RegisterNewActivity.this, R.color.orange));
            }
        };
        countDownTimer.start();
    }

    /** 为ListView填充数据 */
    private List<City.CitysBean> filledData(List<City.CitysBean> citys) {
        List<City.CitysBean> mSortList = new ArrayList<>();
        for (int i = 0; i < citys.size(); i++) {
            //汉字转换成拼音
            String pinyin = ContactHelper.setupSortLetters(citys.get(i).getArea_name());
            if ("重庆".equals(citys.get(i).getArea_name())) {
                pinyin = "CHONGQIN";
            } else if (!AppValidationMgr.isEmpty(citys.get(i).getArea_name()) && citys.get(i).getArea_name().indexOf("长") == 0) {
                pinyin = "CHUANG*";
            }

            // The first pinyin character is upper-cased. Only a letter from A to Z becomes the
            // sort letter; anything else, such as a digit, is grouped under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                citys.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                citys.get(i).setSortLetters("#");
            }
            mSortList.add(citys.get(i));
        }
        return mSortList;

    }

    @SuppressLint("NewApi") public void show_bottom_dialog(View contentView) {
        // Uses the dialog style and shows the dialog before setting its content, so the content
        // view given here replaces what AlertDialog installs when it first shows.
        alertDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        final Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(contentView);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Sets the window width to the full screen width in pixels, with zero padding on the decor
        // view. The window is pinned to the bottom with the menu animation, and a tap outside
        // closes it.
        alertDialog.getWindow().getAttributes().width = displayMetrics.widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        alertDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops onTick and onFinish from updating the label after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
