/*
 * Runs a multi-step worker registration screen. A ViewPager shows a skills page and a
 * personal-and-documents page, plus a phone-verification page unless the launch type is "auth".
 * HTTP replies come back through onHttpSuccess, which matches each reply to the request flag it
 * was started with and hands it to a Handler that updates the views. Each document photo goes from
 * a picker to an upload, which stores the returned URL in DataInfo statics. Recognition requests
 * then prefill the form fields from that URL. Form state is saved as a JSON draft in shared
 * preferences on every page change and restored in onCreate. submit validates all fields before
 * sending one registration request.
 */
package com.jalvavan.master.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.PhotoViewActivity;
import com.jalvavan.master.activitys.RegisterCheckActivity;
import com.jalvavan.master.adapters.CityAdapter;
import com.jalvavan.master.adapters.SkillBigAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.http.UploadUtil;
import com.jalvavan.master.info.City;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.info.SkillBigInfo;
import com.jalvavan.master.sort.CharacterParser;
import com.jalvavan.master.sort.PinyinComparator;
import com.jalvavan.master.sort.SideBar;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.BaiduMapUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.ContactHelper;
import com.jalvavan.master.utils.FileUtils;
import com.jalvavan.master.utils.GsonUtils;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MyDatePicker;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.utils.TypyList;
import com.jalvavan.master.views.PictureSelectorDialog;
import com.jalvavan.master.views.StepsView;
import com.jalvavan.master.webview.WorkerProtocolActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, SkillBigAdapter.SkillCallBack {
    /**
     * Request code for the PhotoViewActivity preview opened from a document slot; onActivityResult
     * uses it to pick up the "delete this image" result.
     */
    private static final int REQUSE_CODE_CARD = 11111;
    /**
     * File the camera branch of onActivityResult decodes. It is built once when the class loads,
     * from the external storage directory.
     */
    private static String IMG_PATH = Environment.getExternalStorageDirectory() + "/temp.jpg";
    private StepsView stepsView;
    private ImageButton btn_register_back;
    private EditText et_register_user_name;
    /**
     * Static so that the static setCity and setTextCity can write to it; it points at the view of
     * whichever instance last ran initView.
     */
    private static TextView tv_register_city;
    private TextView tv_register_protocol;
    private TextView tv_register_protocol1;
    /**
     * Static for the same reason, serving setTextWorkTime.
     */
    private static TextView tv_register_time;
    private ImageView iv_id_card_1;
    private ImageView iv_id_card_2;
    private ImageView iv_id_card_3;
    private EditText et_register_identity_card;
    private TextView tv_register_birth_date;
    private TextView tv_register_effective_date;
    private EditText et_register_phone;
    private TextView btn_register_get_code;
    private EditText et_register_auth_code;
    private EditText et_register_password;
    private TextView cb_register_protocol;
    private Button btn_register_submit;
    private Dialog dialog_code;
    /**
     * flag_code and flag_submit hold the ids that HttpRequest returns for the code and submit
     * calls; onHttpSuccess compares each reply's flag with them to pick a handler.
     */
    private long flag_code;
    private long flag_submit;
    private Dialog dialog_submit;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private List<View> mViews = new ArrayList<>();
    private EditText et_register_auth_code2;
    private ImageView iv_register_get_code;
    /**
     * Image-code endpoint. A timestamp query parameter is appended each time it loads, and the
     * same curTimestamp value is later passed to getCode and submit, so the shown image and those
     * requests share one timestamp.
     */
    private String imgCodeUrl = "http://www.service.example/app.php/Common/img_code";
    private EditText et_description;
    private TextView tv_length;

    /**
     * Target bounds passed to ImgDispose.reckonThumbnail when onActivityResult scales a camera or
     * gallery bitmap.
     */
    int mWidth = 900;
    int mHeight = 1200;
    /**
     * Request ids for the skill-list and open-city calls; onHttpSuccess matches replies against
     * them.
     */
    private long flag_skill;
    private long flag_open_city;
    /**
     * Filled in submit from SkillBigAdapter.getSkills(): index 1 gives the small ids and index 0
     * the big ids; both must be non-empty to submit.
     */
    private String rt_small_ids = "";
    private String rt_big_ids = "";
    private AlertDialog dialog;
    private AlertDialog help_dialog;
    private ImageButton iv_help;
    /**
     * Request codes compared in onActivityResult for the camera and gallery branches.
     */
    public static int CAMERA_REQUEST_CODE = 1;
    public static int GALLERY_REQUEST_CODE = 2;
    private View drivingLayout;
    private TextView mTvTitle;
    public static final String EXTRA_TYPE="register_type";
    /**
     * Overwritten in onCreate by the intent extra. "auth" retitles the screen and leaves out the
     * third page; a missing extra gives null, which takes the full three-page flow.
     */
    public String exType="auth";
    private LinearLayout mLLFreightInfo;
    /**
     * 视图滚动到哪一页了
     */
    int i = 0;
    /**
     * Backing list shared with SkillBigAdapter. skillHandler refills it in place rather than
     * replacing it, because the adapter keeps this exact reference.
     */
    private List<SkillBigInfo> list_skill_big = new ArrayList<>();
    /**
     * Passed with small_id into the SkillBigAdapter constructor; nothing else in this class reads
     * them.
     */
    private TypyList list_small_id = new TypyList();
    private String[] small_id = new String[]{};
    private ListView mListView;
    private SkillBigAdapter mSillAdapter;
    private String skill;

    /**
     * Handles the skill-list reply. It parses a JSON array into SkillBigInfo items, clears the
     * shared list, adds the new items and notifies the adapter. A reply that is not a JSON array
     * makes Gson throw here, and nothing catches it.
     */
    Handler skillHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1001:
                    String result= (String) msg.obj;
                    LogUtils.d("reg:"+result);
                    Gson gson=new Gson();
                    List<SkillBigInfo> list_temp=gson.fromJson(result,new TypeToken<ArrayList<SkillBigInfo>>(){}.getType());
                    list_skill_big.clear();
                    list_skill_big.addAll(list_temp);
                    mSillAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * 倒计时Handler
     */
    private Handler countDownHandler = new Handler() {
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
                    btn_register_get_code.setTextColor(ContextCompat.getColor(mActivity,R.color.orange));
                    break;
            }
        }
    };

    /**
     * Vehicle and driver fields on page two; httpVehicleLicense fills them, initRegUser restores
     * them, and submit checks them only while drivingLayout is visible.
     */
    private EditText mEditCarId, mEditCarModel, mEditCarLen, mEditCarWeight, mEditCarName, mEditCarDrivName;

    private TextView mTextDrivEffectiveDate2;
    /**
     * Index of the document slot being filled. 0 to 2 are the ID front, back and hand-held photos,
     * and 3 to 5 are the three vehicle photos. onClick sets it before selectPhoto, it becomes the
     * Message.what seen by imageHandler, and httpVehicleLicense reads it to choose an endpoint.
     */
    private int mUPIMGType = 0;

    /**
     * Upload outcome handler. 1002 toasts the given message (a network failure, a missing file or
     * a server errmsg); 1001, sent on success, shows nothing.
     */
    Handler upHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1001:

                    break;
                case 1002:
                    CommonUtil.myToastA(mActivity, result);
                    break;
            }
        }
    };

    /**
     * Written by the camera and gallery threads in onActivityResult with the scaled bitmap.
     */
    Bitmap bitMap1;

    @SuppressLint("HandlerLeak")
    private Handler imageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            LocalMedia f = (LocalMedia) msg.obj;
            Uri uri = Uri.parse(f.getAvailablePath());
            String path = !TextUtils.isEmpty(f.getCompressPath()) ? f.getCompressPath() : FileUtils.getPath(mActivity, uri);

            switch (msg.what) {

                case 0:
                    mUPIMGType = 0;
                    iv_id_card_1.setImageURI(uri);
                    UpIdCard(new File(path), "1");
                    DataInfo.BITMAP1 = BitmapFactory.decodeFile(path);
                    break;
                case 1:
                    mUPIMGType = 1;
                    iv_id_card_2.setImageURI(uri);
                    UpIdCard(new File(path), "2");
                    DataInfo.BITMAP2 = BitmapFactory.decodeFile(path);
                    break;
                case 2:
                    mUPIMGType = 2;
                    iv_id_card_3.setImageURI(uri);
                    UpIdCard(new File(path), "3");
                    DataInfo.BITMAP3 = BitmapFactory.decodeFile(path);
                    break;
                case 3:
                    mUPIMGType = 3;
                    mIvDrivingCard1.setImageURI(uri);
                    UpIdCard(new File(path), "4");
                    DataInfo.BITMAP4 = BitmapFactory.decodeFile(path);
                    break;
                case 4:
                    mUPIMGType = 4;
                    mIvDrivingCard2.setImageURI(uri);
                    UpIdCard(new File(path), "5");
                    DataInfo.BITMAP5 = BitmapFactory.decodeFile(path);
                    break;
                case 5:
                    mUPIMGType = 5;
                    mIvDrivingCard3.setImageURI(uri);
                    UpIdCard(new File(path), "6");
                    DataInfo.BITMAP6 = BitmapFactory.decodeFile(path);
                    break;
            }


        }
    };

    private TextView mTextDrivEffectiveDate1;


    /**
     * initView must run first because initEvents and initRegUser both use the views and the skill
     * adapter it creates. The skill request is only started here; its reply reaches skillHandler
     * later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mTvTitle =findViewById(R.id.tv_title) ;
        // A missing extra yields null, which fails the "auth" test and keeps the default title and
        // all three pages.
        exType=getIntent().getStringExtra(EXTRA_TYPE);
        if ("auth".equals(exType)){
            mTvTitle.setText("审核认证");
        }
        initView();
        initEvents();
        flag_skill = HttpRequest.getAllSkill(mActivity);
        try {
            // Restores the saved draft into the views. A malformed draft is only logged, and the
            // screen keeps whatever state the draft had set before the error.
            initRegUser();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("initRegUser",e);

        }
    }

    /**
     * Requests the open-city list on every resume. openCityHandler then replaces citys, which
     * cityDialog reads each time it opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        flag_open_city = HttpRequest.openDatecitys(mActivity);
    }

    /**
     * Inflates the three step layouts and takes field references from them. Pages two and three
     * both have a btn_register_submit id, and both reach the same onClick case. et_register_phone
     * is first taken from page two and then reassigned to page three's field, so the later one
     * wins.
     */
    private void initView() {
        stepsView = (StepsView) this.findViewById(R.id.stepsView);
        stepsView.setTitle(new String[]{"服务项目", "个人信息", "账号设置"});

        btn_register_back = (ImageButton) findViewById(R.id.btn_register_back);
        iv_help = (ImageButton) findViewById(R.id.iv_help);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.register_step_1, null);//技能
        mListView = (ListView) view.findViewById(R.id.mListView);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        // The cast requires iv_right's background to be an AnimationDrawable; any other drawable
        // type throws ClassCastException and stops onCreate.
        AnimationDrawable anim1 = (AnimationDrawable) iv_right.getBackground();
        anim1.start();
        View view2 = inflater.inflate(R.layout.register_step_2, null);
        et_register_user_name = (EditText) view2.findViewById(R.id.et_register_user_name);
        tv_register_city = (TextView) view2.findViewById(R.id.tv_register_location);
        tv_register_time = (TextView) view2.findViewById(R.id.tv_register_time);
        et_register_identity_card = (EditText) view2.findViewById(R.id.et_register_identity_card);
        tv_register_birth_date = (TextView) view2.findViewById(R.id.tv_birth_date);
        tv_register_effective_date = (TextView) view2.findViewById(R.id.tv_effective_date);
        // Hidden until OCR fills the ID fields or initRegUser restores a draft with a card name.
        mLlCardIDInfo = view2.findViewById(R.id.ll_card_id_info);
        mLlCardIDInfo.setVisibility(View.GONE);
        et_register_phone = (EditText) view2.findViewById(R.id.et_register_phone);
        iv_id_card_1 = (ImageView) view2.findViewById(R.id.iv_register_upload_id_card_1);
        iv_id_card_2 = (ImageView) view2.findViewById(R.id.iv_register_upload_id_card_2);
        iv_id_card_3 = (ImageView) view2.findViewById(R.id.iv_register_upload_id_card_3);
        et_description = (EditText) view2.findViewById(R.id.et_description);
        tv_length = (TextView) view2.findViewById(R.id.tv_length);
        drivingLayout = view2.findViewById(R.id.ll_register_driving);

        mIvDrivingCard1 = view2.findViewById(R.id.iv_register_driving_upload_id_card_1);
        mIvDrivingCard2 = view2.findViewById(R.id.iv_register_driving_upload_id_card_2);
        mIvDrivingCard3 = view2.findViewById(R.id.iv_register_driving_upload_id_card_3);
        mLLFreightInfo = view2.findViewById(R.id.ll_freight_info);
        mEditCarId = view2.findViewById(R.id.et_register_car_id);//车牌号码
        mEditCarModel = view2.findViewById(R.id.et_register_car_model);//车辆型号
        mEditCarLen = view2.findViewById(R.id.et_register_car_len);//车辆长度
        mEditCarWeight = view2.findViewById(R.id.et_register_car_weight);//车辆载重
        mEditCarName = view2.findViewById(R.id.et_register_car_name);//车主名称
        mEditCarDrivName = view2.findViewById(R.id.et_register_car_driv_name);//驾驶人姓名
        mTextDrivEffectiveDate1 = view2.findViewById(R.id.tv_driv_effective_date1);//行驶证的日期
        mTextDrivEffectiveDate2 = view2.findViewById(R.id.tv_driv_effective_date2);//驾驶证的日期
        // Both vehicle sections start hidden; onSkill shows drivingLayout, and OCR or a restored
        // draft shows the freight info block.
        drivingLayout.setVisibility(View.GONE);
        mLLFreightInfo.setVisibility(View.GONE);

        // The listener is set here because initEvents only binds page three's submit button.
        view2.findViewById(R.id.btn_register_submit).setOnClickListener(this);//2号布局提交按钮

        ImageView iv_right1 = (ImageView) view2.findViewById(R.id.iv_right);
        AnimationDrawable anim2 = (AnimationDrawable) iv_right1.getBackground();
        anim2.start();
        View view3 = inflater.inflate(R.layout.register_step_3, null);
        btn_register_get_code = (TextView) view3.findViewById(R.id.btn_register_get_code);
        btn_register_submit = (Button) view3.findViewById(R.id.btn_register_submit);
        et_register_auth_code = (EditText) view3.findViewById(R.id.et_register_auth_code);
        et_register_password = (EditText) view3.findViewById(R.id.et_register_password);
        tv_register_protocol = view3.findViewById(R.id.tv_register_protocol);
        tv_register_protocol1 = view3.findViewById(R.id.tv_register_protocol_1);
        view3.findViewById(R.id.tv_register_protocol_2).setOnClickListener(this);
        tv_register_protocol1.setOnClickListener(this);
        cb_register_protocol = view3.findViewById(R.id.cb_register_protocol);
        et_register_phone = (EditText) view3.findViewById(R.id.et_register_phone);
        mIvCheckbox = view3.findViewById(R.id.iv_checkbox);
        iv_register_get_code = (ImageView) view3.findViewById(R.id.iv_register_get_code);
        //获取时间戳参数
        curTimestamp = System.currentTimeMillis();
        Glide.with(this).load(imgCodeUrl + "?timestamp=" + curTimestamp).into(iv_register_get_code);
        et_register_auth_code2 = (EditText) view3.findViewById(R.id.et_register_auth_code2);

        iv_register_get_code.setOnClickListener(this);
        mIvCheckbox.setOnClickListener(this);

        mViews.add(view);
        mViews.add(view2);
        // In "auth" mode only two views are added, so the adapter reports a count of 2 and the
        // back button stops at page one.
        if (!"auth".equals(exType)) {
            mViews.add(view3);
        }

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mViewPager.addOnPageChangeListener(this);
        // Pages are the prebuilt views in mViews. instantiateItem attaches the view and returns it
        // as its own key, which is why isViewFromObject is an identity check, and destroyItem
        // detaches it. The list must not change after setAdapter without notifying the adapter.
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = mViews.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        mViewPager.setAdapter(mAdapter);


        // Passing this as the callback routes skill selections to onSkill, which updates the draft
        // and the vehicle section visibility.
        mSillAdapter = new SkillBigAdapter(mActivity, list_skill_big, R.layout.skill_big_list_item, small_id, list_small_id, this);
        mListView.setAdapter(mSillAdapter);

        // Starts a one-shot location lookup only if location permission is already granted; its
        // address fills addressLocation for submit. No permission is requested here.
        if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {//拿到权限
            BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                @Override
                public void onBDLocation(BDLocation location) {
                    addressLocation = location.getAddrStr();
                }
            });
        }
    }

    /**
     * Steps back one page while i is above zero and finishes on the first page. i is kept in sync
     * by onPageSelected, so swipes and this method agree on the current page.
     */
    @Override
    public void onBackPressed() {
        if (i > 0) {
            i--;
            mViewPager.setCurrentItem(i, true);
        } else {
            finish();
        }
    }

    private long curTimestamp;

    /**
     * Binds the click and text listeners to the views that initView created, so it must run after
     * initView.
     */
    private void initEvents() {
        btn_register_back.setOnClickListener(this);
        btn_register_get_code.setOnClickListener(this);
        btn_register_submit.setOnClickListener(this);
        tv_register_city.setOnClickListener(this);
        tv_register_protocol.setOnClickListener(this);
        tv_register_time.setOnClickListener(this);
        cb_register_protocol.setOnClickListener(this);
        iv_id_card_1.setOnClickListener(this);
        iv_id_card_2.setOnClickListener(this);
        iv_id_card_3.setOnClickListener(this);
        mIvDrivingCard1.setOnClickListener(this);
        mIvDrivingCard2.setOnClickListener(this);
        mIvDrivingCard3.setOnClickListener(this);
        tv_register_birth_date.setOnClickListener(this);
        tv_register_effective_date.setOnClickListener(this);
        et_register_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        et_register_auth_code.setInputType(InputType.TYPE_CLASS_PHONE);

        et_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows the current length against 80; this watcher does not cap or trim the
                // text.
                tv_length.setText(s.toString().length() + "/80");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_help.setOnClickListener(this);
        et_register_auth_code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the image-code box holds exactly four characters it calls performClick,
                // which runs the get-code branch of onClick and sends those four characters with
                // the phone number.
                if (s.length() == 4) {
                    btn_register_get_code.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Handles the get-code reply. 200 toasts success, greys and disables the button and starts the
     * 60-second countdown. -100 toasts the server errmsg after unicode decoding. Other statuses
     * only dismiss the dialog. A body without an integer status throws JSONException, which is
     * printed.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_code != null)
                        dialog_code.dismiss();
                    String result = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(result);
                        int status = job.getInt("status");
                        if (status == 200) {
                            CommonUtil.myToastA(mActivity, "获取验证码成功！");
                            btn_register_get_code.setClickable(false);
                            btn_register_get_code.setTextColor(ContextCompat.getColor(mActivity,R.color.gray_5b));
                            startThread();
                        } else if (status == -100) {
                            String msg1 = job.optString("errmsg");
                            msg1 = CommonUtil.unicodeToChinese(msg1);
                            CommonUtil.myToastA(mActivity, msg1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog_code != null)
                        dialog_code.dismiss();
                    break;
            }
        }
    };
    /**
     * Main-looper handler for the registration reply. On 200 it stores the returned uid, the
     * server time and the offset from the device clock, marks the user as awaiting review and
     * hands over to RegisterCheckActivity. Any other status toasts the decoded errmsg and keeps
     * the screen open. 1002 only closes the progress dialog.
     */
    private Handler submitHandler = new Handler(Looper.getMainLooper()) {
        String msg1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    System.out.println("获取数据成功：" + result);
                    try {
                        JSONObject job = new JSONObject(result);
                        int status = job.optInt("status");
                        if (status == 200) {
                            System.out.println(status);
                            JSONObject object = new JSONObject(result);
                            JSONObject object1 = object.getJSONObject("user");
                            String mUid=object1.optString("uid");
                            String num = et_register_phone.getText().toString();
                            String pwd1 = et_register_password.getText().toString();
                            String time = object.optString("systemtime");
                            // Appending "000" turns server seconds into milliseconds: S seconds
                            // becomes S×1000 ms. If the server is 2 s ahead of the device, diff is
                            // 2000. The int cast keeps the offset only while it stays within about
                            // ±24.8 days.
                            time = time + "000";
                            int diff = (int) (Long.parseLong(time) - System.currentTimeMillis());
                            DataInfo.UID = mUid;
                            SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(mActivity);
                            sp.putString("master_uid", mUid);
                            sp.putString("time", time);
                            sp.putString("time_sub", diff + "");
                            // This flag and the stored uid are written before
                            // RegisterCheckActivity starts and this activity finishes.
                            SharedPreUtils.saveInt(RegisterActivity.this,"is_register_audit",1);
                            System.out.println(status);
                            startActivity(new Intent(mActivity, RegisterCheckActivity.class));
                            finish();

                        } else {
                            msg1 = job.optString("errmsg");
                            msg1 = CommonUtil.unicodeToChinese(msg1);
                            CommonUtil.myToastA(mActivity, msg1);

                        }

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
    private List<City.CitysBean> citys = new ArrayList<>();
    private List<City.CitysBean> areas = new ArrayList<>();

    /**
     * Replaces citys with the parsed server list. A dialog opened before this reply arrives shows
     * the previous list, which starts empty.
     */
    Handler openCityHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    System.out.println(result);
                    Gson gson = new Gson();
                    City citys_65 = gson.fromJson(result, City.class);
                    citys = citys_65.getCitys();
                    break;
            }
        }
    };

    /**
     * Each branch wraps the raw reply in a what=1001 message for the handler that owns that
     * request. A flag that matches none of the four stored ids is ignored.
     */
    @Override
    public void onHttpSuccess(String result, long flag) {
        if (flag == flag_skill) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            skillHandler.sendMessage(msg);
        } else if (flag == flag_code) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            codeHandler.sendMessage(msg);
        } else if (flag == flag_submit) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            submitHandler.sendMessage(msg);
        } else if (flag == flag_open_city) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            openCityHandler.sendMessage(msg);
        }
    }

    /**
     * Failures reach nowhere in this class, so no handler is told about them and their progress
     * dialogs are not closed from here.
     */
    @Override
    public void onHttpFail(int code, long flag) {
    }

    /**
     * Draft of the form, shared by saveRegUser, initRegUser and onSkill. initRegUser swaps in a
     * new object when a stored draft exists.
     */
    private  JSONObject saveRegUserInfo=new JSONObject();

    /**
     * Copies the current field text, the DataInfo document URLs and the selected skills into the
     * draft, then stores it as a string under "saveRegUser". org.json's put with a null value
     * removes the key, so a slot that has no URL is left out. Skills are written only when the
     * adapter map is non-empty, so an earlier value survives an empty map. onPageSelected calls it
     * on every page change.
     */
    private void saveRegUser() throws Exception{
        String city=tv_register_city.getText().toString();
        String work_time=tv_register_time.getText().toString();
        String intro=et_description.getText().toString();
        saveRegUserInfo.put("city",city);
        saveRegUserInfo.put("datetime",work_time);
        saveRegUserInfo.put("desc",intro);
        saveRegUserInfo.put("card", DataInfo.URL_ID_CARD);
        saveRegUserInfo.put("card1", DataInfo.URL_ID_CARD2);
        saveRegUserInfo.put("card2", DataInfo.URL_ID_CARD_HOLE);
        String cardName = et_register_user_name.getText().toString();
        String cardId = et_register_identity_card.getText().toString();
        String cardBirthDate = tv_register_birth_date.getText().toString();
        String cardEffectiveDate = tv_register_effective_date.getText().toString();
        saveRegUserInfo.put("cardId",cardId);
        saveRegUserInfo.put("cardName",cardName);
        saveRegUserInfo.put("cardBirthDate",cardBirthDate);
        saveRegUserInfo.put("cardEffectiveDate",cardEffectiveDate);
        saveRegUserInfo.put("freight",DataInfo.URL_FREIGHT);
        saveRegUserInfo.put("freight1",DataInfo.URL_FREIGHT1);
        saveRegUserInfo.put("freight2",DataInfo.URL_FREIGHT2);
        String carId = mEditCarId.getText().toString();
        String carModel = mEditCarModel.getText().toString();
        String carLen = mEditCarLen.getText().toString();
        String carWeight = mEditCarWeight.getText().toString();
        String carName = mEditCarName.getText().toString();
        String carDrivName = mEditCarDrivName.getText().toString();
        String carEffDate1 = mTextDrivEffectiveDate1.getText().toString();
        String carEffDate2 = mTextDrivEffectiveDate2.getText().toString();
        saveRegUserInfo.put("carId",carId);
        saveRegUserInfo.put("carModel",carModel);
        saveRegUserInfo.put("carLen",carLen);
        saveRegUserInfo.put("carWeight",carWeight);
        saveRegUserInfo.put("carName",carName);
        saveRegUserInfo.put("carDrivName",carDrivName);
        saveRegUserInfo.put("carEffDate1",carEffDate1);
        saveRegUserInfo.put("carEffDate2",carEffDate2);
        if (mSillAdapter.skillIDMap!=null&&mSillAdapter.skillIDMap.size()>0){
            String skill_json=GsonUtils.toJson(mSillAdapter.skillIDMap);
            saveRegUserInfo.put("skills",skill_json);
        }
        String rt=saveRegUserInfo.toString();
        LogUtils.d("saveRegUser:"+rt);
        SharedPreUtils.saveString(this,"saveRegUser",rt);
    }
    /**
     * Does nothing without a stored draft. The ID section is restored only when a card name was
     * saved; otherwise the stored draft is deleted and the ID URLs and bitmaps are reset. The
     * vehicle and skill sections below still read from the object already parsed, even in that
     * case.
     */
    private void initRegUser()throws JSONException{
        String user_data=SharedPreUtils.getString(this,"saveRegUser","");
        if (AppValidationMgr.isEmpty(user_data)) return;
        saveRegUserInfo=new JSONObject(user_data);
        String city=saveRegUserInfo.optString("city");
        String work_time=saveRegUserInfo.optString("datetime");
        String intro=saveRegUserInfo.optString("desc");
        tv_register_time.setText(work_time);
        et_description.setText(intro);
        String cardUrl = saveRegUserInfo.optString("card");
        String card1Url = saveRegUserInfo.optString("card1");
        String card2Url = saveRegUserInfo.optString("card2");
        String cardName = saveRegUserInfo.optString("cardName");
        if (!AppValidationMgr.isEmpty(cardName)){
            // Restoring the URL into DataInfo lets submit's upload check pass without a new
            // upload. BITMAP1 stays null, so the next tap on the slot opens the picker rather than
            // the preview.
            if (!AppValidationMgr.isEmpty(cardUrl)){
                DataInfo.URL_ID_CARD = cardUrl;
                ImageLoader.getInstance().displayImage(cardUrl, iv_id_card_1);
            }else {
                iv_id_card_1.setImageResource(R.drawable.ic_card_left);
            }
            if (!AppValidationMgr.isEmpty(card1Url)){
                DataInfo.URL_ID_CARD2 = card1Url;
                ImageLoader.getInstance().displayImage(card1Url, iv_id_card_2);
            }else {
                iv_id_card_2.setImageResource(R.drawable.ic_card_right);
            }
            if (!AppValidationMgr.isEmpty(card2Url)){
                DataInfo.URL_ID_CARD_HOLE = card2Url;
                ImageLoader.getInstance().displayImage(card2Url, iv_id_card_3);
            }else {
                iv_id_card_3.setImageResource(R.drawable.ic_card_hole);
            }
            String cardId = saveRegUserInfo.optString("cardId");
            String cardBirthDate = saveRegUserInfo.optString("cardBirthDate");
            String cardEffectiveDate = saveRegUserInfo.optString("cardEffectiveDate");
            et_register_user_name.setText(AppValidationMgr.isEmptyValue(cardName,""));
            et_register_identity_card.setText(cardId);
            tv_register_birth_date.setText(cardBirthDate);
            tv_register_effective_date.setText(cardEffectiveDate);
            mLlCardIDInfo.setVisibility(TextUtils.isEmpty(cardName)?View.GONE:View.VISIBLE);
        }else {
            // Only the stored copy is removed; the in-memory saveRegUserInfo still holds the
            // parsed values used below.
            SharedPreUtils.remove(this,"saveRegUser");
            DataInfo.URL_ID_CARD=null;
            DataInfo.URL_ID_CARD2=null;
            DataInfo.URL_ID_CARD_HOLE=null;
            DataInfo.BITMAP1=null;
            DataInfo.BITMAP2=null;
            DataInfo.BITMAP3=null;
            iv_id_card_1.setImageResource(R.drawable.ic_card_left);
            iv_id_card_2.setImageResource(R.drawable.ic_card_right);
            iv_id_card_3.setImageResource(R.drawable.ic_card_hole);
            mLlCardIDInfo.setVisibility(View.GONE);
        }

        String freUrl = saveRegUserInfo.optString("freight");
        String freUrl1 = saveRegUserInfo.optString("freight1");
        String freUrl2 = saveRegUserInfo.optString("freight2");
        // When all three vehicle URLs are empty the slots show their placeholders and both vehicle
        // sections stay hidden. If any URL is present, both sections become visible and every
        // vehicle field is refilled. These URLs are only displayed and are not copied back into
        // DataInfo.URL_FREIGHT*.
        if (AppValidationMgr.isEmpty(freUrl)&&AppValidationMgr.isEmpty(freUrl1)&&AppValidationMgr.isEmpty(freUrl2)){
            mIvDrivingCard1.setImageResource(R.drawable.ic_driving_card_right);
            mIvDrivingCard2.setImageResource(R.drawable.ic_driving_card_left);
            mIvDrivingCard3.setImageResource(R.drawable.ic_driving_card_holp);
            drivingLayout.setVisibility(View.GONE);
            mLLFreightInfo.setVisibility(View.GONE);
        }else {
            if (!AppValidationMgr.isEmpty(freUrl)){
                ImageLoader.getInstance().displayImage(freUrl,mIvDrivingCard1);
            }else {
                mIvDrivingCard1.setImageResource(R.drawable.ic_driving_card_right);
            }
            if (!AppValidationMgr.isEmpty(freUrl1)){
                ImageLoader.getInstance().displayImage(freUrl1,mIvDrivingCard2);
            }else {
                mIvDrivingCard2.setImageResource(R.drawable.ic_driving_card_left);
            }
            if (!AppValidationMgr.isEmpty(freUrl2)){
                ImageLoader.getInstance().displayImage(freUrl2,mIvDrivingCard3);
            }else {
                mIvDrivingCard3.setImageResource(R.drawable.ic_driving_card_holp);
            }
            String carId = saveRegUserInfo.optString("carId");//车牌号
            String carModel = saveRegUserInfo.optString("carModel");//车辆型号
            String carLen = saveRegUserInfo.optString("carLen");//车辆长度
            String carWeight = saveRegUserInfo.optString("carWeight");//车辆载重
            String carName = saveRegUserInfo.optString("carName");//车主名称
            String carDrivName = saveRegUserInfo.optString("carDrivName");//驾驶人姓名
            String carEffDate1 = saveRegUserInfo.optString("carEffDate1");//行驶证的日期
            String carEffDate2 = saveRegUserInfo.optString("carEffDate2");//驾驶证的日期

            mEditCarId.setText(carId);
            mEditCarModel.setText(carModel);
            mEditCarLen.setText(carLen);
            mEditCarWeight.setText(carWeight);
            mEditCarName.setText(carName);
            mEditCarDrivName.setText(carDrivName);
            mTextDrivEffectiveDate1.setText(carEffDate1);
            mTextDrivEffectiveDate2.setText(carEffDate2);

            drivingLayout.setVisibility(View.VISIBLE);
            mLLFreightInfo.setVisibility(View.VISIBLE);
        }
        String skillsJson=saveRegUserInfo.optString("skills");
        LogUtils.d("skillsJson:"+skillsJson);
        // skills is stored as a JSON string of a string-to-string map; a null parse result leaves
        // the adapter's current selection as it is.
        if (!AppValidationMgr.isEmpty(skillsJson)) {
            Map<String, String> map = GsonUtils.fromJson(skillsJson, new TypeToken<Map<String, String>>() {
            }.getType());
            if (map != null) {
                mSillAdapter.setSkillIDMap(map);
                mSillAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 验证码倒计时线程
     */
    private void startThread() {

        // A new background thread posts the values "60", "59" and so on down to "1", about one
        // second apart, and then a 1002 message that restores the button. An interrupt is only
        // printed, and the count keeps going. The thread keeps running even if the activity
        // finishes.
        new Thread() {

            public void run() {
                int i = 60;
                while (i > 0) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = 1001;
                        msg.obj = i + "";
                        // A zero delay makes this an immediate post; the pacing comes from the
                        // sleep that follows.
                        countDownHandler.sendMessageDelayed(msg, 0);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i--;
                }
                Message msg = Message.obtain();
                msg.what = 1002;
                countDownHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 设置首页城市信息
     */
    public static void setCity() {
        // Writes DataInfo.GEO_CITY into the static city view, so initView must have run at least
        // once before this is called.
        tv_register_city.setText(DataInfo.GEO_CITY);
    }


    /**
     * mUPIMGType must already name the target slot, because the first picked item is posted with
     * it as Message.what. An empty result or a cancel leaves everything unchanged.
     */
    private void selectPhoto() {
        Log.d("regdebug", "selectPhoto");
        PictureSelectorDialog view = new PictureSelectorDialog(this);
        view.show();
        view.setOnResultCallbackListener(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && result.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = mUPIMGType;
                    msg.obj = result.get(0);
                    imageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private Dialog dialog_load;

    /**
     * Shows a progress dialog, registers a completion listener on the UploadUtil singleton and
     * starts the upload with no extra fields. Code 3 toasts a network error, 2 a missing file, and
     * 1 parses the server JSON. On status 200, type "1" to "6" picks the DataInfo URL to set.
     * Types 1 and 2 start ID recognition, 4 to 6 start vehicle recognition, and 3 only stores the
     * URL.
     */
    public void UpIdCard(final File file, final String type) {
        Log.e("regdebug", "UpIdCard:" + file + " type:" + type);
        dialog_load = DialogUtil.showProgressDialog(mActivity, "", "图像数据上传中...", null);
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadDone(int responseCode, String message) {
                if (dialog_load != null)
                    dialog_load.dismiss();
                if (responseCode == 3) {
                    upHandler.obtainMessage(1002, "证件上传失败，请检查网络！").sendToTarget();
                } else if (responseCode == 2) {
                    upHandler.obtainMessage(1002, "文件不存在！").sendToTarget();
                } else if (responseCode == 1) {
                    System.out.println("responseCode" + responseCode);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(message);
                        int status = object.getInt("status");
                        String msg = object.optString("errmsg");
                        msg = CommonUtil.unicodeToChinese(msg);
                        if (status == 200) {
                            String urlPath = object.getString("url");
                            // type arrives from imageHandler as "1" to "6"; any other number
                            // stores nothing but still sends the success message.
                            switch (Integer.valueOf(type)) {
                                case 1:
                                    DataInfo.URL_ID_CARD = urlPath;
                                    httpCardOCR(true, urlPath);
                                    break;
                                case 2:
                                    DataInfo.URL_ID_CARD2 = urlPath;
                                    httpCardOCR(false, urlPath);
                                    break;
                                case 3:
                                    DataInfo.URL_ID_CARD_HOLE = urlPath;
                                    break;
                                case 4:
                                    DataInfo.URL_FREIGHT = urlPath;
                                    httpVehicleLicense(true, urlPath);
                                    break;
                                case 5:
                                    DataInfo.URL_FREIGHT1 = urlPath;
                                    httpVehicleLicense(false, urlPath);
                                    break;
                                case 6:
                                    DataInfo.URL_FREIGHT2 = urlPath;
                                    httpVehicleLicense(false, urlPath);
                                    break;
                            }
                            System.out.println("图片上传成功，URL地址：" + urlPath);
                            upHandler.obtainMessage(1001, msg).sendToTarget();
                        } else if (status == -100) {
                            upHandler.obtainMessage(1002, msg).sendToTarget();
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

            @Override
            public void onUploadProcess(int uploadSize) {

            }
        });

        Map<String, String> map = new HashMap<>();
        UploadUtil.getInstance().uploadFile(file, map);

    }

    /**
     * Asks the recognition endpoint to read one side of an ID card from its uploaded URL. A
     * non-zero error_code toasts error_msg. A missing words_result or field throws inside the try
     * and ends in the generic toast. The request is tagged with this activity so it can be
     * cancelled by tag.
     */
    private void httpCardOCR(final boolean isFront, String url) {
        OkGo.<String>get("https://service.example/api.php/Master/idcar_discern")
                .tag(this)
                .params("id_card_side", isFront ? "front" : "back")
                .params("url", url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String string = response.body();
                            JSONObject object = new JSONObject(string);
                            if (object.optInt("error_code") != 0) {
                                String errorMsg = object.optString("error_msg");
                                toast(errorMsg);
                                return;
                            }
                            JSONObject result = object.optJSONObject("words_result");
                            if (isFront) {
                                String name = result.optJSONObject("姓名").optString("words");
                                String cardID = result.optJSONObject("公民身份号码").optString("words");
                                // Derived before the emptiness check. An empty or short number
                                // makes the helper fall back and return the input unchanged.
                                String birthDay = getCardIDBirthday(cardID);
                                // A front side without both name and number clears slot one: the
                                // placeholder image, a null BITMAP1 and an empty URL, which submit
                                // then rejects.
                                if (AppValidationMgr.isEmpty(name) || AppValidationMgr.isEmpty(cardID)) {
                                    toast("请上传正确的身份证照片");
                                    iv_id_card_1.setImageResource(R.drawable.ic_card_left);
                                    DataInfo.BITMAP1 = null;
                                    DataInfo.URL_ID_CARD = "";
                                    return;
                                }
                                et_register_user_name.setText(name);
                                et_register_identity_card.setText(cardID);
                                tv_register_birth_date.setText(birthDay);
                            } else {
                                String effectDate = result.optJSONObject("失效日期").optString("words");
                                if (AppValidationMgr.isEmpty(effectDate)) {
                                    toast("请上传正确的身份证照片");
                                    DataInfo.BITMAP2 = null;
                                    DataInfo.URL_ID_CARD2 = "";
                                    iv_id_card_2.setImageResource(R.drawable.ic_card_right);
                                    return;
                                } else {
                                    // A negative compareDate result is read as an expired card:
                                    // the back image and BITMAP2 are cleared and the effective
                                    // date field is not filled.
                                    if (AppValidationMgr.compareDate(effectDate) < 0) {
                                        DataInfo.BITMAP2 = null;
                                        iv_id_card_2.setImageResource(R.drawable.ic_card_right);
                                        toast("身份证已过期，请重新上传");
                                        return;
                                    }

                                }
                                // Reformats the 8-character recognised expiry; for example
                                // "12345678" becomes "1234-56-78".
                                tv_register_effective_date.setText(getFormatExpirationDate(effectDate));
                            }
                            mLlCardIDInfo.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("身份证识别错误");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("识别请求报错 onError");
                    }
                });
    }


    /**
     * mUPIMGType 5, the third vehicle slot, selects the driving-license endpoint; every other slot
     * uses the vehicle-license one. onSuccess reads mUPIMGType again, so the slot must not change
     * before the reply arrives, or the reply is parsed as the wrong document.
     */
    private void httpVehicleLicense(final boolean isFron, String url) {
        OkGo.<String>get("https://service.example/api.php" + (mUPIMGType == 5 ?
                "/Master/driving_license" : "/Master/vehicle_license"))
                .tag(this)
                .params("vehicle_license_side", isFron ? "front" : "back")
                .params("url", url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String string = response.body();
                            JSONObject object = new JSONObject(string);
                            JSONObject o = object.optJSONObject("words_result");
                            // A driving-license reply fills the driver name and its reformatted
                            // validity date.
                            if (mUPIMGType == 5) {
                                String effectDate = o.optJSONObject("有效期限").optString("words");
                                String drivName = o.optJSONObject("姓名").optString("words");
                                mEditCarDrivName.setText(drivName);
                                mTextDrivEffectiveDate2.setText(getFormatExpirationDate(effectDate));
                            } else {
                                // The front of a vehicle license fills the plate, owner, model and
                                // rated load; an empty load value clears the load field rather
                                // than leaving stale text.
                                if (isFron) {
                                    String carId = o.optJSONObject("号牌号码").optString("words");
                                    String carOwner = o.optJSONObject("车主").optString("words");
                                    String carModel = o.optJSONObject("厂牌型号").optString("words");
                                    String carWeight = o.optJSONObject("核定载质量").optString("words");

                                    mEditCarId.setText(carId);
                                    mEditCarName.setText(carOwner);
                                    mEditCarModel.setText(carModel);

                                    if (AppValidationMgr.isEmpty(carWeight)) {
                                        mEditCarWeight.setText("");
                                    } else {
                                        mEditCarWeight.setText(carWeight);
                                    }
                                } else {
                                    String carLen = o.optJSONObject("外廓尺寸").optString("words");
                                    String middleTime = o.optJSONObject("检验记录").optString("words");
                                    mTextDrivEffectiveDate1.setText(middleTime);
                                    if (!AppValidationMgr.isEmpty(carLen)) {
                                        // The length is the first part of the dimensions split on
                                        // an uppercase X; for example "4200X1900X2000mm" gives
                                        // "4200". Text without an uppercase X is kept whole.
                                        String[] lens = carLen.split("X");
                                        if (lens != null && lens.length > 0) {
                                            mEditCarLen.setText(lens[0]);
                                        }
                                    }
                                }
                            }
                            // Reached only if parsing finished without throwing; it reveals the
                            // vehicle info block that changeFreightInfo hides again once all three
                            // vehicle images are cleared.
                            mLLFreightInfo.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e("httpVehicleLicense",e);
                            toast("json 解析错误");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("识别请求报错 onError");
                    }
                });

    }

    /**
     * Takes characters 6 to 13 as year, month and day, so "xxxxxxYYYYMMDDxxxx" becomes
     * "YYYY-MM-DD". Any exception, such as input shorter than 14 characters or null, is printed
     * and the input is returned unchanged.
     */
    private String getCardIDBirthday(String cardID) {
        String birth = cardID;
        try {
            String year = cardID.substring(6, 10);
            String mouth = cardID.substring(10, 12);
            String day = cardID.substring(12, 14);
            birth = year + "-" + mouth + "-" + day;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return birth;
    }

    /**
     * Reads the first eight characters as year, month and day, so "12345678" becomes "1234-56-78".
     * Shorter or null input is returned unchanged after the printed exception.
     */
    private String getFormatExpirationDate(String car) {
        String expDate = car;
        try {
            String year = car.substring(0, 4);
            String mouth = car.substring(4, 6);
            String day = car.substring(6, 8);
            expDate = year + "-" + mouth + "-" + day;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expDate;
    }

    private LinearLayout mLlCardIDInfo;
    private ImageView mIvDrivingCard1;
    private ImageView mIvDrivingCard2;
    private ImageView mIvDrivingCard3;


    /**
     * The camera and gallery branches decode on a background thread and shrink the image by the
     * factor from reckonThumbnail. A factor of 2 turns 1800×2400 into 900×1200. They then post an
     * empty message for the current slot. The card branch handles PhotoViewActivity's delete
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("回调" + requestCode);
        if (requestCode == CAMERA_REQUEST_CODE) {
            System.out.println("回调2");
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("回调3");
                new Thread() {
                    public void run() {
                        Bitmap photo = null;
                        String fname = IMG_PATH;
                        photo = BitmapFactory.decodeFile(fname);
                        System.out.println("camorabitmap:" + photo);
                        if (photo != null) {
                            //原图大小
                            int width = photo.getWidth();
                            int height = photo.getHeight();
                            // Both sides are divided by the same integer factor, which keeps the
                            // aspect ratio up to integer rounding.
                            int scale = ImgDispose.reckonThumbnail(width, height, mWidth, mHeight);
                            bitMap1 = ImgDispose.PicZoom(
                                    photo, width / scale, height / scale);
                            imageHandler.sendEmptyMessage(mUPIMGType);

                        }
                        if (photo != null) {
                            photo.isRecycled();

                        }
                    }
                }.start();
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            // A gallery result without a URI is dropped before any thread starts.
            if (data == null || data.getData() == null) {
                return;

            }

            new Thread() {
                public void run() {
                    try {
                        Uri uri = data.getData();
                        Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        if (photo == null)
                            return;
                        int width = photo.getWidth();
                        int height = photo.getHeight();
                        int scale = ImgDispose.reckonThumbnail(width, height, mWidth, mHeight);
                        bitMap1 = ImgDispose.PicZoom(photo, width / scale, height / scale);
                        imageHandler.sendEmptyMessage(mUPIMGType);
                        if (photo != null) {
                            photo.isRecycled();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else if (REQUSE_CODE_CARD == requestCode) {
            try {
                boolean del_data = data.getBooleanExtra("del_data", false);
                int mBitmapKey = data.getIntExtra("bitmap", 0);
                if (del_data) {
                    if (mBitmapKey == 1000) {
                        iv_id_card_1.setImageResource(R.drawable.ic_card_left);
                        DataInfo.BITMAP1 = null;
                        et_register_user_name.setText("");
                        et_register_identity_card.setText("");
                        tv_register_birth_date.setText("");
                        changeCardIDInfo();
                    } else if (mBitmapKey == 1004) {
                        iv_id_card_2.setImageResource(R.drawable.ic_card_right);
                        DataInfo.BITMAP2 = null;
                        tv_register_effective_date.setText("");
                        changeCardIDInfo();
                    } else if (mBitmapKey==10040){
                        iv_id_card_3.setImageResource(R.drawable.ic_card_hole);
                        DataInfo.BITMAP3 = null;
                        changeCardIDInfo();
                    }else if (mBitmapKey == 100001) {
                        mIvDrivingCard1.setImageResource(R.drawable.ic_driving_card_right);
                        DataInfo.BITMAP4 = null;
                        changeFreightInfo();
                    } else if (mBitmapKey == 100002) {
                        mIvDrivingCard2.setImageResource(R.drawable.ic_driving_card_left);
                        DataInfo.BITMAP5 = null;
                        changeFreightInfo();
                    } else if (mBitmapKey == 100003) {
                        mIvDrivingCard3.setImageResource(R.drawable.ic_driving_card_holp);
                        DataInfo.BITMAP6 = null;
                        mEditCarDrivName.setText("");
                        mTextDrivEffectiveDate2.setText("");
                        changeFreightInfo();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ID info block stays visible while any of the three ID bitmaps is still held.
     */
    private void changeCardIDInfo() {
        if (DataInfo.BITMAP1 == null &&
                DataInfo.BITMAP2 == null
                && DataInfo.BITMAP3==null
        ) {
            mLlCardIDInfo.setVisibility(View.GONE);
        } else mLlCardIDInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The vehicle info block follows the same rule for the three vehicle bitmaps.
     */
    private void changeFreightInfo() {
        if (DataInfo.BITMAP4 == null && DataInfo.BITMAP5 == null
                && DataInfo.BITMAP6 == null
        ) {
            mLLFreightInfo.setVisibility(View.GONE);
        } else mLLFreightInfo.setVisibility(View.VISIBLE);//图片不为空
    }

    /**
     * 点击获取验证码的操作
     */
    private String getCode() {
        // Only the length is checked: 11 or more characters is accepted and returned, an empty box
        // or ten characters gives a toast and null. Digits are not verified beyond the phone input
        // type set in initEvents.
        String phone = et_register_phone.getText().toString();
        if (phone.equals("")) {
            CommonUtil.myToastA(mActivity, "请先输入手机号！");
        } else if (phone.length() >= 11) {
            return phone;
        } else {
            CommonUtil.myToastA(mActivity, "手机号码输入有误！");
        }
        return null;
    }

    /**
     * Single dispatcher for every clickable view on all pages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_back:
                // Same step-back rule as onBackPressed.
                if (i > 0) {
                    i--;
                    mViewPager.setCurrentItem(i, true);
                } else {
                    finish();
                }
                break;
            case R.id.btn_register_get_code:
                String phone = getCode();
                if (phone == null) {
                    return;
                }
                dialog_code = DialogUtil.showProgressDialog(mActivity, "", "正在获取验证码...", null);
                // Sends the typed image-code text and the timestamp of the image currently shown;
                // the flag is kept so onHttpSuccess can route the reply to codeHandler.
                flag_code = HttpRequest.getCode(mActivity, phone, "1", et_register_auth_code2.getText().toString(), curTimestamp);
                break;
            case R.id.tv_register_location:
                permissionLocation();
                break;
            case R.id.btn_register_submit:
                try {
                    submit();
                } catch (ParseException e) {
                    toast("数据有误！");
                    e.printStackTrace();
                }
                break;
            case R.id.iv_register_upload_id_card_1:
                // Every slot case sets mUPIMGType first. A held bitmap opens the preview with its
                // key, and a null one opens the picker. For example, tapping the third vehicle
                // slot sets 5 and uses key 100003.
                mUPIMGType = 0;
                if (DataInfo.BITMAP1 != null) {
                    Intent intent = new Intent(mActivity, PhotoViewActivity.class);
                    intent.putExtra("bitmap", 1000);
                    startActivityForResult(intent, REQUSE_CODE_CARD);
                } else if (DataInfo.BITMAP1== null) {
                    selectPhoto();
                }
                break;
            case R.id.iv_register_upload_id_card_2:
                mUPIMGType = 1;
                if (DataInfo.BITMAP2 != null) {
                    Intent intent = new Intent(mActivity, PhotoViewActivity.class);
                    intent.putExtra("bitmap", 1004);
                    startActivityForResult(intent, REQUSE_CODE_CARD);
                } else if (DataInfo.BITMAP2 == null) {
                    selectPhoto();
                }
                break;
            case R.id.iv_register_upload_id_card_3:
                mUPIMGType = 2;
                if (DataInfo.BITMAP3 != null) {
                    Intent intent = new Intent(mActivity, PhotoViewActivity.class);
                    intent.putExtra("bitmap", 10040);
                    startActivityForResult(intent, REQUSE_CODE_CARD);
                } else if (DataInfo.BITMAP3 == null) {
                    selectPhoto();
                }
                break;
            case R.id.iv_register_driving_upload_id_card_1:
                mUPIMGType = 3;
                if (DataInfo.BITMAP4 != null) {
                    Intent intent = new Intent(mActivity, PhotoViewActivity.class);
                    intent.putExtra("bitmap", 100001);
                    startActivityForResult(intent, REQUSE_CODE_CARD);
                } else if (DataInfo.BITMAP4 == null) {
                    selectPhoto();
                }
                break;
            case R.id.iv_register_driving_upload_id_card_2:
                mUPIMGType = 4;
                if (DataInfo.BITMAP5 != null) {
                    Intent intent = new Intent(mActivity, PhotoViewActivity.class);
                    intent.putExtra("bitmap", 100002);
                    startActivityForResult(intent, REQUSE_CODE_CARD);
                } else if (DataInfo.BITMAP5 == null) {
                    selectPhoto();
                }
                break;
            case R.id.iv_register_driving_upload_id_card_3:
                mUPIMGType = 5;
                if (DataInfo.BITMAP6 != null) {
                    Intent intent = new Intent(mActivity, PhotoViewActivity.class);
                    intent.putExtra("bitmap", 100003);
                    startActivityForResult(intent, REQUSE_CODE_CARD);
                } else if (DataInfo.BITMAP6 == null) {
                    selectPhoto();
                }
                break;
            case R.id.iv_help:
                help();
                break;
            case R.id.iv_register_get_code:
                // A fresh timestamp both reloads the image and becomes the value sent by getCode
                // and submit, so an older code typed for the previous image no longer matches its
                // timestamp.
                curTimestamp = System.currentTimeMillis();
                ImageLoader.getInstance().displayImage(imgCodeUrl + "?timestamp=" + curTimestamp, iv_register_get_code);
                break;
            case R.id.tv_register_time:
                workTimeDialog(this);
                break;
            case R.id.tv_birth_date:
                showDatePicker(tv_register_birth_date);
                break;
            case R.id.tv_effective_date:
                showDatePicker(tv_register_effective_date);
                break;
            case R.id.tv_driv_effective_date1://行驶证有限期
                showDatePicker(mTextDrivEffectiveDate1);
                break;
            case R.id.tv_driv_effective_date2://驾驶证有限期
                showDatePicker(mTextDrivEffectiveDate2);
                break;
            case R.id.iv_checkbox:
            case R.id.cb_register_protocol:


                // The color is chosen from the old state before the flip. With isChecked starting
                // false, the first tap sets the main color, flips to true, makes the submit button
                // clickable and shows the checked image; the next tap reverses all of it. Only
                // page three's button is affected.
                if (isChecked) {
                    btn_register_submit.setBackgroundColor(getResources().getColor(R.color.btn_gray));
                } else {
                    btn_register_submit.setBackgroundColor(getResources().getColor(R.color.main_color));
                }
                isChecked = !isChecked;
                btn_register_submit.setClickable(isChecked);

                mIvCheckbox.setImageResource(isChecked ? R.drawable.register_checkbox_checked : R.drawable.register_checkbox_normal);

                break;
                case R.id.tv_register_protocol:
                    // Both protocol links open WorkerProtocolActivity and differ only by the "id"
                    // extra they pass.
                    startActivity(new Intent(this, WorkerProtocolActivity.class).putExtra("id", "10"));
                    break;
            case R.id.tv_register_protocol_1:
                ShareInfo shareInfo = new ShareInfo("师傅加盟合作协议",
                        "师傅加盟合作协议",
                        "http://service.example/app.php/Index/news?id=40");

                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("key_title", "师傅加盟合作协议");
                intent.putExtra("key_share", true);
                intent.putExtra("key_share_info", shareInfo);
                intent.putExtra("key_url", "http://service.example/app.php/Index/news?id=40");
                startActivity(intent);
                break;
            case R.id.tv_register_protocol_2:
                startActivity(new Intent(mActivity, WorkerProtocolActivity.class).putExtra("id", "36"));
                break;
            default:
                break;
        }
    }
    private void help() {
        // Builds the notice text from HTML with <br> line breaks, then tints it gray and scales it
        // to 0.86 before showing it in the app's own dialog.
        CharSequence charSequence = Html.fromHtml("1、请按自身实际情况选择注册类别，不可虚假注册，一经核查取消接单资格。<br>2、注册资料真实有效，技能类别不能超过三个板块。<br>3、注册时请熟记平台管理规则，符合条件将在五个工作日内审核，请保持手机畅通。<br>4、如收不到验证码或有疑问请致电400-0000-000");
        SpannableStringBuilder spannableStringBuilder = SpannableStringUtils.getBuilder(charSequence)
                .setForegroundColor(ContextCompat.getColor(this, R.color.gray_5b))
                .setProportion(0.86f)
                .create();

        new com.jalvavan.master.views.AlertDialog(this).builder().setTitle("注册须知")
                .setMsg(spannableStringBuilder).setMsgGravity(Gravity.LEFT)
                .setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void permissionLocation() {


        //判断用户位置权限是否同意，拿到权限才执行初始化
        if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {//拿到权限
            cityDialog();

            BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                @Override
                public void onBDLocation(BDLocation location) {
                }
            });

        } else {
            new com.jalvavan.master.views.AlertDialog(mActivity)
                    .builder()
                    .setTitle("权限申请")
                    .setMsg("请求访问您的位置信息，以提供以下服务：\n\n精确地定位您当前的服务区域。\n方便您快速抢单，提高您的接单效率。\n请授权权限以继续。", 3)
                    .setNegativeButton("取消", v -> cityDialog())
                    .setPositiveButton("授权开启", v -> {
                        XXPermissions.with(mActivity)
                                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        cityDialog();
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        cityDialog();
                                    }
                                });
                    }).show();
        }
    }

    private CityAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private void cityDialog() {
        // Builds a bottom sheet listing the open cities grouped by first letter. It resets each
        // city's open state, sorts a lettered copy by pinyin and records the tapped name in
        // select_name. The side bar jumps to the first row for a touched letter, and -1 means no
        // row.
        View mCityView = getLayoutInflater().inflate(R.layout.dialog_city, null);
        ListView mListView = mCityView.findViewById(R.id.mListView);
        SideBar mSideBar = mCityView.findViewById(R.id.mSideBar);
        TextView dialog = mCityView.findViewById(R.id.dialog);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();


        show_bottom_dialog(mCityView);
        for (int i = 0; i < citys.size(); i++) {
            citys.get(i).setOpenView(false);
        }

        //将原始集合排序
        List<City.CitysBean> list = filledData(citys);
        //根据拼音进行排序
        Collections.sort(list, pinyinComparator);
        adapter = new CityAdapter(mActivity, list, R.layout.city_list_item, new CityAdapter.CityCallback() {
            @Override
            public void getData(String chose, String select_id) {
                select_name = chose;
            }
        });
        mListView.setAdapter(adapter);

        mSideBar.setTextView(dialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mCityView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only closes the sheet. Otherwise the name is split on "-":
                // "A-B" gives city A and area B, "A" gives city A and an empty area, and "A-B-C"
                // keeps the whole text as the city. "A-" splits to one part, so city becomes A and
                // area keeps its previous value.
                if (!CommonUtil.isNull(select_name)) {
                    alertDialog.dismiss();
                    tv_register_city.setText(select_name);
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


                    // With permission already granted, a new location lookup updates
                    // addressLocation for submit.
                    if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {//拿到权限
                        BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                            @Override
                            public void onBDLocation(BDLocation location) {
                                addressLocation = location.getAddrStr();
                            }
                        });
                    }
                }
                alertDialog.dismiss();
            }
        });

        mCityView.findViewById(R.id.btn_data_alter_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    //为ListView填充数据
    private List<City.CitysBean> filledData(List<City.CitysBean> date) {
        // Computes a sort letter for each city. The first letter of the pinyin key is upper-cased,
        // and anything outside A to Z becomes "#". Two names get fixed keys, both starting with C.
        // Letters are set on citys.get(i), not date.get(i), so the argument must be citys itself
        // or line up with it index by index. setupSortLetters must return at least one character,
        // or substring throws.
        List<City.CitysBean> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {

            String setupSortLetters = ContactHelper.setupSortLetters(date.get(i).getArea_name());
            if ("重庆".equals(date.get(i).getArea_name())) {
                setupSortLetters = "CHONGQIN";
            } else if (!AppValidationMgr.isEmpty(date.get(i).getArea_name())) {
                if (date.get(i).getArea_name().indexOf("长") == 0) {
                    setupSortLetters = "CHUANG*";
                }
            }
            String sortString = setupSortLetters.substring(0, 1).toUpperCase();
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

    private ImageView mIvCheckbox;
    /**
     * Set by the city adapter callback and read by the OK button; it keeps its last value between
     * dialog openings.
     */
    String select_name = "";
    private boolean isChecked;

    /**
     * Reads every field, then ensures an address: a null addressLocation falls back to
     * DataInfo.GEO_ADDRESS. If that is still empty, it starts a location lookup (when permitted)
     * and returns, and the user must submit again after the toast. auth_code is read from
     * et_description, so the "introduction" check tests the description box. The city text is
     * split on "-" by the same rule as the city dialog.
     */
    private void submit() throws ParseException {
        String name = et_register_user_name.getText().toString();
        String work_time = tv_register_time.getText().toString();
        String card_num = et_register_identity_card.getText().toString();
        String birth_date = tv_register_birth_date.getText().toString();
        String efficient_time = tv_register_effective_date.getText().toString();
        String auth_code = et_description.getText().toString();
        String phone_code = et_register_auth_code2.getText().toString();

        String carId = mEditCarId.getText().toString();//车牌号
        String carModel = mEditCarModel.getText().toString();//车辆型号
        String carLen = mEditCarLen.getText().toString();//车辆长度
        String carWeight = mEditCarWeight.getText().toString();//车辆载重
        String carName = mEditCarName.getText().toString();//车主名称
        String carDrivName = mEditCarDrivName.getText().toString();//驾驶人姓名
        String carEffDate1 = mTextDrivEffectiveDate1.getText().toString();//行驶证的日期
        String carEffDate2 = mTextDrivEffectiveDate2.getText().toString();//驾驶证的日期
        String city_name = tv_register_city.getText().toString();
        if (addressLocation == null) {
            addressLocation = DataInfo.GEO_ADDRESS;
        }
        Log.d("regdebug:", "addr:" + DataInfo.GEO_ADDRESS);
        if (TextUtils.isEmpty(addressLocation)) {
            if (XXPermissions.isGranted(mActivity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {//拿到权限
                BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                    @Override
                    public void onBDLocation(BDLocation location) {
                        addressLocation = location.getAddrStr();
                        ToastUtils.showToast(mActivity, "获取地址成功，请重新提交:");
                    }
                });
            } else {
                ToastUtils.showToast(mActivity, "位置权限未授权，请授权！");

            }
            return;
        }

        //判断是否有-有两个值无一个值
        if (city_name.contains("-")) {
            String[] split = city_name.split("-");
            if (split.length == 1) {
                city = split[0];
            } else if (split.length == 2) {
                city = split[0];
                area = split[1];
            } else {
                city = city_name;
                area = "";
            }

        } else {
            city = city_name;
            area = "";
        }
        // getSkills must return at least two elements, the big ids first and the small ids second.
        this.rt_big_ids = mSillAdapter.getSkills()[0];
        this.rt_small_ids = mSillAdapter.getSkills()[1];
        LogUtils.d("rt_big_ids:" + rt_big_ids + " rt_small_ids:" + rt_small_ids);
        // Checks run in a fixed order and the first failure toasts and returns. The order is city,
        // work time, introduction, name, birth date, expiry, ID format and both ID image URLs. The
        // vehicle fields come last and are checked only while onSkill has made drivingLayout
        // visible.
        if (!AppValidationMgr.isEmpty(rt_big_ids) && !AppValidationMgr.isEmpty(rt_small_ids)) {
            if (CommonUtil.isNull(city)) {
                CommonUtil.myToastA(mActivity, "请选择服务区域");
                return;
            } else if (CommonUtil.isNull(work_time)) {
                CommonUtil.myToastA(mActivity, "从业年限空");
                return;
            } else if (AppValidationMgr.isEmpty(auth_code)) {
                CommonUtil.myToastA(mActivity, "请输入您的个人介绍");
                return;
            } else if (CommonUtil.isNull(name)) {
                CommonUtil.myToastA(mActivity, "请上传正确身份证照");
                return;
            } else if (CommonUtil.isNull(birth_date)) {
                CommonUtil.myToastA(mActivity, "请输入出生日期");
                return;
            } else if (CommonUtil.isNull(efficient_time)) {
                CommonUtil.myToastA(mActivity, "请输入身份证有限日期");
                return;
            } else if (!isIDCard(card_num)) {
                CommonUtil.myToastA(mActivity, "请输入正确的身份证号");
                return;
            } else if (CommonUtil.isNull(DataInfo.URL_ID_CARD) || CommonUtil.isNull(DataInfo.URL_ID_CARD2)) {
                CommonUtil.myToastA(mActivity, "请上传身份证正反面");
                return;
            } else if (drivingLayout.getVisibility() == View.VISIBLE) {
                if (CommonUtil.isNull(carId)) {
                    CommonUtil.myToastA(mActivity, "请输入货车的车牌号");
                    return;
                } else if (CommonUtil.isNull(carModel)) {
                    CommonUtil.myToastA(mActivity, "请输入货车的型号");
                    return;
                } else if (CommonUtil.isNull(carLen)) {
                    CommonUtil.myToastA(mActivity, "请输入货车长度(单位:米)");
                    return;
                } else if (CommonUtil.isNull(carWeight)) {
                    CommonUtil.myToastA(mActivity, "请输入货车载重(单位:KG)");
                    return;
                } else if (CommonUtil.isNull(carName)) {
                    CommonUtil.myToastA(mActivity, "请输入车主名字");
                    return;
                } else if (CommonUtil.isNull(carDrivName)) {
                    CommonUtil.myToastA(mActivity, "请输入驾驶人名字");
                    return;
                } else if (CommonUtil.isNull(carEffDate1)) {
                    CommonUtil.myToastA(mActivity, "请选择行驶证有效时间");
                    return;
                } else if (CommonUtil.isNull(carEffDate2)) {
                    CommonUtil.myToastA(mActivity, "请选择驾驶证有效时间");
                    return;
                }
            }

            dialog_submit = DialogUtil.showProgressDialog(mActivity, "", "正在提交审核", null);
            // Without grouping, a value such as 1234.5 is written "1234.5" instead of "1,234.5".
            // The instance's default of at most three fraction digits still applies, so 39.123456
            // is sent as "39.123".
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            // The flag is stored before the reply so onHttpSuccess can route it to submitHandler,
            // which closes dialog_submit.
            flag_submit = HttpRequest.submit(mActivity, name, city, area,
                    nf.format(DataInfo.LAT), nf.format(DataInfo.LNG), addressLocation, work_time, card_num,
                    birth_date, efficient_time, DataInfo.URL_ID_CARD,
                    DataInfo.URL_ID_CARD2,DataInfo.URL_ID_CARD_HOLE , rt_small_ids, rt_big_ids,
                    auth_code, phone_code, DataInfo.URL_FREIGHT, DataInfo.URL_FREIGHT1, DataInfo.URL_FREIGHT2
                    , carId, carModel, carLen, carWeight, carName, carDrivName, carEffDate1, carEffDate2, curTimestamp);
        } else {
            CommonUtil.myToastA(mActivity, "请输入选择服务项目");
        }

    }

    public static boolean isIDCard(String idCard) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by a digit, X, x, Y or y. A 17-digit
        // number ending in "X" passes and 16 digits fails. null or empty returns false through
        // CommonUtil.isNull.
        if (!CommonUtil.isNull(idCard)) {
            String regIdCard = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            return idCard.matches(regIdCard);
        }
        return false;
    }

    /**
     * Filled by the city dialog's OK button and recomputed from the city label in submit, which
     * sends them.
     */
    private String city = "", area = "";

    /**
     * Stays null until a location callback or submit's fallback to DataInfo.GEO_ADDRESS sets it;
     * submit refuses to send while it is empty.
     */
    private String addressLocation = null;

    public static void setTextCity(String city_name) {
        tv_register_city.setText(city_name);
    }

    public static void setTextWorkTime(String work_time) {
        tv_register_time.setText(work_time);
    }

    /**
     * 弹出工作时间选择框
     */
    private void workTimeDialog(final Context context) {
        //AlertDialog 的样式也需要设置一下
        AlertDialog.Builder builder = new AlertDialog.Builder(context, -3);
        // Offers twenty choices built as index plus one followed by "年", so the first item is "1年"
        // and the twentieth "20年"; the chosen text goes straight into the static work-time view.
        builder.setTitle("您的工作时间");
        final String work_time[] = new String[20];
        for (int i = 0; i < work_time.length; i++) {
            work_time[i] = i + 1 + "年";
        }
        builder.setItems(work_time, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setTextWorkTime(work_time[which]);
            }
        });
        builder.show();

    }

    private String mNowDateTime;

    /**
     * The latest selectable time is now plus 20 years for the ID effective date and plus 10 years
     * for every other field, the birth date included. The earliest is the fixed start string
     * passed below. The picker opens at the field's current text, or at that latest time when the
     * field is empty. The time part is hidden, and the chosen text is written to the field as
     * returned.
     */
    private void showDatePicker(TextView tv) {
        // 可选的最晚时间：当前时间往后推若干年
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        if (tv.getId() == R.id.tv_effective_date) {//20年
            calendar.add(Calendar.YEAR, 20);
        } else {
            calendar.add(Calendar.YEAR, 10);
        }
        mNowDateTime = sdf.format(new Date(calendar.getTimeInMillis()));
        // 控件初始化
        MyDatePicker datePicker = new MyDatePicker(this, new MyDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                Log.d("yyyyy", time);
                tv.setText(time);
            }
        }, "1960-01-01 00:00", mNowDateTime);
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(false);
        String date = tv.getText().toString();
        Log.d("date==========", "date:" + date + "mNowDateTime:" + mNowDateTime);
        // 显示时间选择对话框
        if (AppValidationMgr.isEmpty(date)) {
            datePicker.show(mNowDateTime);
        } else {
            datePicker.show(date);
        }
    }

    @Override
    public void onPageScrolled(int index, float v, int i1) {
    }

    /**
     * Keeps i and the step indicator in line with the visible page, then saves the draft. A save
     * error is only logged, so page changes never fail because of it.
     */
    @Override
    public void onPageSelected(int index) {
        i = index;
        stepsView.select(index);
        try {
            saveRegUser();
        }catch (Exception e){
            LogUtils.e("e",e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Records the new skill map in the in-memory draft, which is stored at the next page change.
     * The vehicle section appears when value contains "94", "95" or "96" anywhere as a substring
     * and hides otherwise. Hiding it also makes submit skip the vehicle checks. Only drivingLayout
     * is toggled, not the freight info block.
     */
    @Override
    public void onSkill(Map<String, String> mSkillMap,String value) {
        try {
            saveRegUserInfo.put("skills", GsonUtils.toJson(mSkillMap));
        }catch (JSONException e){
            e.printStackTrace();
        }
        if (!AppValidationMgr.isEmpty(value) && (value.contains("94")||value.contains("95")||value.contains("96"))){
            drivingLayout.setVisibility(View.VISIBLE);
        }else {
            drivingLayout.setVisibility(View.GONE);

        }
    }
}
