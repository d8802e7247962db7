/*
 * Runs the edit-profile screen for a master account: it shows the current city and skill tags, and
 * sends taps to password change, ID upload, registered skills, city picking or skill-tag editing.
 * On create it requests the full skill catalogue. When that arrives, allSkillHandler stores it and
 * requests the master's own skills, and masterSkillHandler maps their comma-separated big-skill
 * ids back to catalogue names, so the catalogue must load before those ids can be resolved.
 * Network replies reach onHttpSuccess with a request id, which is matched against the flag fields
 * and passed to a main-looper handler. A separate certificate query decides whether tapping the
 * skill tags shows an authentication dialog first.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CityAdapter;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.City;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.LetterCity;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.info.SkillAuthBean;
import com.jalvavan.master.info.SkillBigInfo;
import com.jalvavan.master.sort.CharacterParser;
import com.jalvavan.master.sort.PinyinComparator;
import com.jalvavan.master.sort.SideBar;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.TypyList;
import com.jalvavan.master.views.SkillAuthDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资料
 */
public class DataAlterActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;
    private LinearLayout ly_city, ly_password, ly_up_identity, ly_registered_skills;
    private TextView tv_skills1, tv_city;

    //选择城市
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private CityAdapter adapter;

    /**
     * Built once in initView and reused on every tap, so each launch sends the same target with no
     * extras.
     */
    Intent alterPasswordActivity;
    Intent uploadProofActivity;
    Intent yourSkillActivity;

    /**
     * Loading dialog that openCityHandler dismisses, when it is set, on both the success code and
     * the failure code.
     */
    private Dialog dialog_open_city;
    /**
     * Stays null until the certificate request succeeds; while it is null, tapping the skill tags
     * goes straight to the skill list.
     */
    private SkillAuthBean skillAuthBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_alter_activity);
        // initView must run first, because initEvents and initSkill use the views it looks up.
        initView();
        initEvents();
        initSkill();
        httpRequestSkillAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The master's skill ids can only be turned into names once the catalogue is in
        // list_skill_big. On the first resume the list is still empty, so allSkillHandler makes
        // this request instead; later resumes refresh the tags after the skill screens close.
        if (list_skill_big != null && list_skill_big.size() > 0)
            flag_master_skill = HttpRequest.getMasterSkill(mActivity, DataInfo.UID);
    }

    private long flag_master_skill, flag_all_skill, flag_city, flag_open_city; //请求大师技能的flag，请求全部技能的flag

    public void initSkill() {
        // The returned id is kept so onHttpSuccess can tell the catalogue reply apart from the
        // others. The city label is filled from the cached DataInfo.CITY without a request.
        flag_all_skill = HttpRequest.getAllSkill(mActivity);
        tv_city.setText(DataInfo.CITY);
    }

    private String[] small_id, big_ids; //批量给大师打标签的技能id

    private List<SkillBigInfo> list_skill_big; //存放所有的大标签的bean类的集团
    private TypyList list_big_name; //存放大师请求到的全部大的技能标签名的集合
    private TypyList list_big_id; //存放大师请求到的全部大的技能标签id的集合
    private String big_id;

    private void initView() {
        // The lists start empty rather than null, so the size check in onResume and the loop in
        // masterSkillHandler can run before any data has arrived.
        list_skill_big = new ArrayList<>();
        list_big_name = new TypyList();
        list_big_id = new TypyList();
        alterPasswordActivity = new Intent(this, AlterPasswordActivity.class);
        uploadProofActivity = new Intent(this, UploadProofActivity.class);
        yourSkillActivity = new Intent(this, SkillCheckActivity.class);

        tv_skills1 = (TextView) findViewById(R.id.tv_data_alter_skills1);
        btn_back = (ImageButton) findViewById(R.id.btn_data_alter_back);
        tv_city = (TextView) findViewById(R.id.tv_data_alter_ctiy);
        ly_city = (LinearLayout) findViewById(R.id.ly_data_alter_city);
        ly_password = (LinearLayout) findViewById(R.id.ly_data_alter_password);
        ly_up_identity = (LinearLayout) findViewById(R.id.ly_data_alter_up_identity);
        ly_registered_skills = (LinearLayout) findViewById(R.id.ly_data_alter_registered_skills);
    }


    private void initEvents() {
        btn_back.setOnClickListener(this);
        ly_city.setOnClickListener(this);
        ly_password.setOnClickListener(this);
        ly_up_identity.setOnClickListener(this);
        ly_registered_skills.setOnClickListener(this);
        findViewById(R.id.ll_data_alter_skills2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_data_alter_back:
                finish();
                break;
            case R.id.ly_data_alter_city:
                Intent intentCity = new Intent(this, CitySelectedActivity.class);
                // mCitysJson stays null until openCityHandler has received the city list, and it
                // is passed on as it is.
                intentCity.putExtra("city_json", mCitysJson);
                // Request code 2002 is the one onActivityResult checks to read back the chosen
                // city.
                startActivityForResult(intentCity, 2002);
                break;
            case R.id.ly_data_alter_password:
                startActivity(alterPasswordActivity);//到修改密码
                break;
            // requestPermission is given code 2, the camera permission and two callbacks. The
            // first opens the upload screen; the second is empty, so nothing happens on that path.
            case R.id.ly_data_alter_up_identity:
                //到上传身份证
                requestPermission(2, "android.permission.CAMERA", new Runnable() {
                    @Override
                    public void run() {
                        startActivity(uploadProofActivity);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                break;
            case R.id.ly_data_alter_registered_skills:
                //到已注册的技能列表
                startActivity(yourSkillActivity);
                break;
            case R.id.ll_data_alter_skills2: //技能标签
                // When the auth dialog is shown, it takes the place of opening the skill list.
                if (!showSkillAuthDialog(skillAuthBean))
                    startActivity(new Intent(this, SkillListActivity.class));
                break;
        }
    }

    //城市选择弹框记录点击的城市的名字
    String select_name = "";
    /**
     * Builds a bottom-sheet city picker. Cities are sorted by the first letter of their pinyin, a
     * side bar jumps between letters, and the OK button saves the selection the same way
     * onActivityResult does.
     */
    private void cityDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_city, null);
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        final SideBar sideBar = (SideBar) view.findViewById(R.id.mSideBar);
        final TextView dialog = (TextView) view.findViewById(R.id.dialog);

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        show_bottom_dialog(view);

        // filledData needs characterParser, which is set just above, so these steps must run in
        // this order.
        List<City.CitysBean> data = filledData(citys);
        Collections.sort(data, pinyinComparator);

        adapter = new CityAdapter(mActivity, data, R.layout.city_list_item, new CityAdapter.CityCallback() {
            @Override
            public void getData(String area_id, String area_name) {
                // The callback's area_id value is what the OK button later shows in tv_city and
                // sends to the server.
                select_name = area_id;
            }
        });
        mListView.setAdapter(adapter);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no city starts with the touched letter, so the list stays where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        //确定
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select_name starts as "", so pressing OK before choosing a city does nothing.
                if (!CommonUtil.isNull(select_name)) {
                    alertDialog.dismiss();
                    tv_city.setText(select_name);
                    //提交到服务器
                    flag_city = HttpRequest.upDatecity(mActivity, DataInfo.UID, select_name);
                }
            }
        });
    }

    /**
     * Tags each city with its index letter and returns the cities in the same order. It reads
     * names from the given list but writes the letters into citys at the same index, so the two
     * lists must line up, as they do when citys itself is passed in.
     */
    private List<City.CitysBean> filledData(List<City.CitysBean> date) {
        List<City.CitysBean> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            String sortString = characterParser.getSelling(date.get(i).getArea_name()).substring(0, 1).toUpperCase();
            // For example, a pinyin starting with "b" becomes "B", while a name whose first
            // character is a digit gets "#", which groups it apart from the letters.
            if (sortString.matches("[A-Z]")) {
                citys.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                citys.get(i).setSortLetters("#");
            }
            mSortList.add(citys.get(i));
        }
        return mSortList;

    }

    private String mCitysJson;
    private List<City.CitysBean> citys = new ArrayList<>();
    private List<LetterCity.DataBean> letter_citys = new ArrayList<>();

    @Override
    public void onHttpSuccess(String str, long id) {
        // Each branch copies the raw body into a Message for a handler bound to the main looper,
        // so parsing and view updates run on the UI thread whatever thread calls this. Ids that
        // match no flag are dropped.
        if (id == flag_city) {
            Message msg = Message.obtain();
            msg.obj = str;
            cityHandler.sendMessage(msg);
        } else if (id == flag_open_city) {
            Message msg = Message.obtain();
            msg.obj = str;
            msg.what = 1001;
            openCityHandler.sendMessage(msg);

        } else if (id == flag_all_skill) {
            Message msg = Message.obtain();
            msg.obj = str;
            msg.what = 1001;
            allSkillHandler.sendMessage(msg);
        } else if (id == flag_master_skill) {
            Message msg = Message.obtain();
            msg.obj = str;
            msg.what = 1001;
            masterSkillHandler.sendMessage(msg);
        }
    }


    /**
     * Failures are ignored, so no handler gets a failure message from this method.
     */
    @Override
    public void onHttpFail(int statusCode, long id) {
    }

    /**
     * 大师技能标签名的请求结果
     */
    Handler allSkillHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1001) {
                return;
            }
            String obj = (String) msg.obj;
            Gson gson = new Gson();
            // Replaces the whole list rather than merging, so each catalogue reply sets the lookup
            // table used by masterSkillHandler.
            list_skill_big = gson.fromJson(obj, new TypeToken<ArrayList<SkillBigInfo>>() {
            }.getType());

            // The master's skills are requested only after the catalogue is stored, because
            // resolving their ids depends on it.
            flag_master_skill = HttpRequest.getMasterSkill(mActivity, DataInfo.UID);
        }
    };
    /**
     * 大师初次设置技能后,请求到的结果,同时更改页面
     */
    Handler masterSkillHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1001) {
                return;
            }
            String obj = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(obj);
                String rt_big_ids = jsonObject.optString("rt_big_ids");
                String rt_small_ids = jsonObject.optString("rt_small_ids");
                // For example, rt_big_ids "2,5" with catalogue entries whose ids are 2 and 5 adds
                // both names in that order. Ids not found in the catalogue are skipped.
                String[] bigIds = rt_big_ids.split(",");
                rt_small_ids.split(",");
                // Cleared first so that repeated replies, such as one after each onResume, do not
                // stack up old names.
                list_big_name.clear();
                if (bigIds != null) {
                    for (String bigId : bigIds) {
                        for (int i = 0; i < list_skill_big.size(); i++) {
                            if (list_skill_big.get(i).getId().equals(bigId)) {
                                list_big_name.add(mActivity, list_skill_big.get(i).getType_name());//更新集合
                            }
                        }
                    }

                }

                // Only one to three names are displayed, joined by "/", such as "X/Y". With zero
                // or more than three, tv_skills1 keeps its earlier text.
                if (list_big_name.size() > 0) {//修改个人信息的控件中的技能的名字的改变
                    if (list_big_name.size() == 1) {
                        tv_skills1.setText(list_big_name.get(0));
                    } else if (list_big_name.size() == 2) {
                        tv_skills1.setText(list_big_name.get(0) + "/" + list_big_name.get(1));
                    } else if (list_big_name.size() == 3) {
                        tv_skills1.setText(list_big_name.get(0) + "/" + list_big_name.get(1) + "/" + list_big_name.get(2));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    Handler cityHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String obj = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(obj);
                int status = jsonObject.optInt("status");
                // tv_city was set before the request, so on success the displayed name becomes the
                // cached DataInfo.CITY. On failure the label keeps the new name but the cache does
                // not.
                if (status == 200) {
                    DataInfo.CITY = tv_city.getText().toString();
                    CommonUtil.myToastA(mActivity, "修改城市成功");
                } else if (status == -100) {
                    // The error text is converted from unicode escapes before it is shown. Any
                    // status other than 200 or -100 is ignored without a message.
                    String errmsg = jsonObject.optString("errmsg");
                    String s = CommonUtil.unicodeToChinese(errmsg);
                    CommonUtil.myToastA(mActivity, s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 获取所有的城市
     */
    Handler openCityHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_open_city != null) {
                        dialog_open_city.dismiss();
                    }
                    String obj = (String) msg.obj;
                    // The raw JSON is kept so the city row can pass it to CitySelectedActivity,
                    // while the parsed list feeds the picker dialog.
                    mCitysJson = obj;
                    City city = new Gson().fromJson(obj, City.class);

                    citys = city.getCitys();

                    break;
                case 1002:
                    if (dialog_open_city != null) {
                        dialog_open_city.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with request code 2002 and a non-empty city_name changes
        // anything. The reply comes back through flag_city to cityHandler.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 2002:
                    if(data != null){
                        String cityName = data.getStringExtra("city_name");
                        if(!TextUtils.isEmpty(cityName)){
                            tv_city.setText(cityName+"");

                            //提交到服务器
                            flag_city = HttpRequest.upDatecity(mActivity, DataInfo.UID, cityName);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void httpRequestSkillAuth() {
        SharedPreUtils.getInt(this, "is_register_audit", 0);
        int flg2 = SharedPreUtils.getInt(this, "registration_review", 0);
        // The certificate check runs only when the stored registration_review flag is exactly 1;
        // any other value, including the default 0, skips the request.
        if (flg2 != 1) {
            return;
        }
        String url = "https://service.example/api.php/Master/open_certificates";
        // Tagging the request with this activity lets OkGo group or cancel it by that tag.
        PostRequest post = OkGo.<String>post(url).tag(this);
        post.params(HttpParamsUtils.getParamsToken(this)).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                try {
                    Results<SkillAuthBean> results = Results.fromJson(str, SkillAuthBean.class);
                    // Only a parsed result whose status is true is stored. Parse errors are logged
                    // and leave skillAuthBean unchanged.
                    if (null != results && results.isStatus()) {
                        skillAuthBean = results.data;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    private boolean showSkillAuthDialog(SkillAuthBean data) {
        if(data == null) return false;
        List<SkillAuthBean.SkillAuth> skillAuthList = new ArrayList<>();
        for (int i = 0, len = data.certificates.size(); i < len; i++) {
            // Every certificate whose status is not "3" is collected. For example, statuses "1"
            // and "3" leave one entry, which is enough to show the dialog.
            if(!"3".equals(data.certificates.get(i).status)) {
                skillAuthList.add(data.certificates.get(i));
            }
        }
        if(skillAuthList.size() > 0) {
            SkillAuthDialog dialog = new SkillAuthDialog(this);
            // The dialog cannot be dismissed with back; closing it through its own cancel callback
            // shows the toast asking the user to certify a skill first.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setTitle(data.title);
            dialog.setTips(data.content);
            dialog.setData(skillAuthList);
            dialog.setOnAuthCallback(new SkillAuthDialog.OnAuthCallback() {
                @Override
                public void cancel() {
                    toast("请先认证技能");
                }
            });
            // true means the dialog was shown. false, for null data or when every certificate has
            // status "3", lets onClick open the skill list.
            return true;
        }
        return false;
    }
}
