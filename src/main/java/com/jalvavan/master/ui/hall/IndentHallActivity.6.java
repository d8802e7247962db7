package com.jalvavan.master.ui.hall;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.adapters.HallCtAdapter;
import com.jalvavan.master.adapters.PushOrderAdapter;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.JDHallInfo;
import com.jalvavan.master.info.QiangDanPush;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.info.SkillAuthBean;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.AppDateMgr;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.views.DayRemindDialog;
import com.jalvavan.master.views.SkillAuthDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

/**
 * Order hall screen with four ViewPager tabs (0 personal, 1 grab, 2 bidding, 3 the tab driven by
 * btn_indent_hall_eb). It also receives push callbacks through MyReceiver.JpushInter.
 */
public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {

    private XListView myListView;
    private ViewPager mViewPager;
    private TextView btn_my_indent_hall_tab;
    private ImageButton btn_indent_hall_worker_centre;
    private ImageView btn_indent_hall_notice_skill;
    private ImageButton btn_indent_hall_voice;
    private Button btn_rest;
    private Button btn_set;
    private ImageView img_gr;
    private ImageView img_qd;
    private ImageView img_jd;
    private ImageView img_sj;
    private LinearLayout zbdLayout;
    private LinearLayout ptdLayout;
    private LinearLayout grdLayout;
    private TextView mTextJDNumber;
    private XListView myListView2;
    private XListView myListView3;
    private XListView ctListView;
    private HallCtAdapter ctAdapter;
    private AlertDialog dialog;


    private boolean isWork;
    private DayRemindDialog dayRemindDialog;


    private TextView btn_indent_hall_eb;
    private SkillAuthBean skillAuthBean;

    private FrameLayout layout_text;
    private TextView btn_tab_grab_single;
    private TextView btn_tab_grab_jingdan;
    private Button btn_grab_single;
    private PushInfo mQiangDan;
    private List<JDHallInfo> mJdList = new ArrayList<>();
    private PushOrderAdapter mPushOrderAdapter;


    private int pageIndexJd = 1;
    private int mCurPosition = 0;
    private Handler handler = new Handler();

    /**
     * 网络请求tag：竞单列表
     **/
    private long flag_jd = 0;



    /**
     * Id of the push order whose video was last played. It starts at 0, so the first order with a
     * non-zero id always plays.
     */
    private int mPlayPushOrderID = 0;

    /**
     * Checks the current grab-order push against the server. If the master is not working, the
     * banner is hidden and no request is sent.
     */
    public void httpRequestQd() {
        if (!isWork) {
            layout_text.setVisibility(View.GONE);
            return;
        }

        // Without a pending push there is no order id to send, so nothing is requested.
        if(mQiangDan==null){
            return;
        }

        // Tagged with this activity, so pending requests can be cancelled by that tag.
        PostRequest request = OkGo.<String>post("https://www.master-app.example/app.php/JgPush/index")
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params("order_id", mQiangDan.getId())
                .params(HttpParamsUtils.getParamsToken(this));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    LogUtils.d("调用抢单====="+body);
                    Results<QiangDanPush> rs = Results.fromJson(body, QiangDanPush.class);
                    if (rs == null) return;
                    if (rs.isStatus() && rs.data != null) {
                        // The id is turned into a string so it can be compared with the string
                        // saved under "qiangdan_close".
                        String id = rs.data.order.getId() + "";
                        // If the returned order is the one the user already closed, the banner
                        // stays hidden. This callback only ever hides it and never shows it.
                        if (TextUtils.equals(SharedPreUtils.getString(mActivity, "qiangdan_close", ""), id)) {
                            layout_text.setVisibility(View.GONE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 温馨提示
     */
    public void httpRequestRemind() {
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int isverify = SharedPreUtils.getInt(this, "registration_review", 0);
        if (1 != isverify) return;
        PostRequest postRequest = OkGo.<String>post("https://www.master-app.example/app.php/master/today_warn")
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONObject mjsonObject = new JSONObject(result);
                    int status = mjsonObject.getInt("status");
                    String mString = mjsonObject.optString("title");
                    // Only a status of 200 shows the dialog. Missing data fields fall back to
                    // empty strings through optString.
                    if (status == 200) {
                        JSONObject jsonObject = mjsonObject.getJSONObject("data");
                        String personOrder = jsonObject.optString("person_order");
                        String businessOrder = jsonObject.optString("business_order");
                        String baojiaOrder = jsonObject.optString("baojia_order");
                        String passOrder = jsonObject.optString("pass_order");
                        // show() runs before the title and counts are set, so the dialog is filled
                        // in after it becomes visible.
                        dayRemindDialog.show();
                        dayRemindDialog.setDesc(mString);
                        dayRemindDialog.setOrderNumber(personOrder, businessOrder, baojiaOrder, passOrder);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * The notice is shown at most once per calendar day ("yyyy-MM-dd"). The request is skipped
     * when today's date is already saved under "note_str_date".
     */
    public void httpRequestNote() {
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int isverify = SharedPreUtils.getInt(this, "registration_review", 0);
        if (1 != isverify) return;
        Date now = new Date();
        String curDate = AppDateMgr.date2String(now, "yyyy-MM-dd");

        String note_str_date = SharedPreUtils.getString(this, "note_str_date", "");
        // The date is saved only from the positive button. Until the user taps it, every call
        // requests and shows the notice again.
        if (curDate.equals(note_str_date)) return;
        PostRequest postRequest = OkGo.<String>post("https://master-app.example/api.php/master/master_note")
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this));

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONObject mjsonObject = new JSONObject(result);
                    int status = mjsonObject.getInt("status");
                    if (status == 200) {
                        JSONObject jsonObject = mjsonObject.getJSONObject("data");
                        String note_str = jsonObject.optString("note_str");
                        int show_type = jsonObject.optInt("show_type", 0);//  1显示 0不显示
                        // A show_type of 0, or a missing one, means no dialog and no saved date.
                        if (0 == show_type) return;
                        Log.e("hall_note", curDate + "显示 温馨提示:" + note_str);
                        new com.jalvavan.master.views.AlertDialog(IndentHallActivity.this).builder()
                                .setTitle("温馨提示")
                                .setCancelable(false)
                                .setMsg(note_str, 3)
                                .setPositiveButton("知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Saving today's date here is what suppresses later
                                        // requests on the same day.
                                        SharedPreUtils.saveString(IndentHallActivity.this, "note_str_date", curDate);
                                        SharedPreUtils.saveString(IndentHallActivity.this, "note_str", note_str);
                                    }
                                }).setCountDown(30 * 1000)
                                .show();
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * 查询技能是否认证
     */
    public void httpRequestSkillAuth() {
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int isverify = SharedPreUtils.getInt(this, "registration_review", 0);
        if (1 != isverify) return;
        PostRequest request = OkGo.<String>post("https://master-app.example/api.php/Master/open_certificates")
                .tag(this)
                .params(HttpParamsUtils.getParamsToken(this));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    Results<SkillAuthBean> rs = Results.fromJson(result, SkillAuthBean.class);
                    if (rs == null) return;
                    if (rs.isStatus()) {
                        skillAuthBean = rs.data;
                        List<SkillAuthBean.SkillAuth> mList = new ArrayList<>();
                        for (int index = 0; index < skillAuthBean.certificates.size(); index++) {
                            // Certificates with status "3" are left out. Any other status,
                            // including null, counts as still needing authentication.
                            if (!"3".equals(skillAuthBean.certificates.get(index).status)) {
                                mList.add(skillAuthBean.certificates.get(index));
                            }
                        }

                        // The icon is visible only if at least one certificate is not "3". An
                        // empty list hides it.
                        if (mList.size() > 0) {
                            btn_indent_hall_notice_skill.setVisibility(View.VISIBLE);
                        } else {
                            btn_indent_hall_notice_skill.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Builds the same pending list as httpRequestSkillAuth. It returns true only when a dialog was
     * shown, and false for a null bean or when every certificate is "3".
     */
    private boolean showSkillAuthDialog(SkillAuthBean mSkillAuthBean) {
        if (null == mSkillAuthBean) return false;
        List<SkillAuthBean.SkillAuth> mList = new ArrayList<>();
        for (int index = 0; index < mSkillAuthBean.certificates.size(); index++) {
            if (!"3".equals(mSkillAuthBean.certificates.get(index).status)) {
                mList.add(mSkillAuthBean.certificates.get(index));
            }
        }

        if (mList.size() > 0) {
            SkillAuthDialog dialog = new SkillAuthDialog(IndentHallActivity.this);
            // The dialog cannot be dismissed by back or outside touch. Cancelling it logs the user
            // out.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setTitle(mSkillAuthBean.title);
            dialog.setTips(mSkillAuthBean.content);
            dialog.setData(mList);
            dialog.setOnAuthCallback(new SkillAuthDialog.OnAuthCallback() {

                @Override
                public void cancel() {
                    toast("请先认证技能");
                    // Refusing to authenticate ends the session.
                    outLogin();
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Refreshes the push-order area. An empty or null list only notifies the adapter.
     */
    private void initLatLng(List<PushInfo> mList) {

        if (mList == null || mList.size() == 0) {
            mPushOrderAdapter.notifyDataSetChanged();
        } else {
            try {
                // An mCurPosition outside the list throws. The exception is caught and logged, and
                // updateContent and setText still run.
                PushInfo item = mList.get(mCurPosition);
                // Comparing ids stops the same order's video from replaying on every refresh.
                if (mPlayPushOrderID != item.getId()) {
                    mPlayPushOrderID = item.getId();
                    playPushOrder(item.getVideo());
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            updateContent(mList);
            setText();
        }

    }

    //竞单
    private void httpJd() {
        // An unset value defaults to "1", so a missing setting is treated the same as push being
        // off.
        String baojia_status = SharedPreUtils.getString(mActivity, "baojia_status", "1");
        // When off, the count shows 0, the list is cleared, the pending runnable is removed,
        // refreshing stops and load-more is disabled, so no stale bids remain.
        if ("1".equals(baojia_status)) {
            toast("请点击右下角报价设置开启订单推送");
            SpannableStringBuilder mSpanFin = SpannableStringUtils.getBuilder("您当前共有")
                    .append(" 0 ").setProportion(1.5f).setForegroundColor(getResources().getColor(R.color.main_color))
                    .append("个订单可报价").create();
            mTextJDNumber.setText(mSpanFin);
            mJdList.clear();
            ctAdapter.notifyDataSetChanged();
            handler.removeCallbacks(runnable);
            ctListView.stopRefresh();
            ctListView.setPullLoadEnable(false);
            return;
        }
        // The returned tag is kept in flag_jd to identify this request's response.
        flag_jd = HttpRequest.jingdanList(mActivity, DataInfo.UID, pageIndexJd);
    }

    private void setMyIndent() {
        mViewPager.setCurrentItem(1);
    }

    private void initEvents() {


        btn_tab_grab_single.setOnClickListener(this);
        btn_my_indent_hall_tab.setOnClickListener(this);
        btn_indent_hall_eb.setOnClickListener(this);
        btn_indent_hall_worker_centre.setOnClickListener(this);

        btn_indent_hall_notice_skill.setOnClickListener(this);
        btn_indent_hall_voice.setOnClickListener(this);
        btn_grab_single.setOnClickListener(this);
        btn_rest.setOnClickListener(this);
        btn_set.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            @SuppressLint("NewApi")
            public void onPageSelected(int arg0) {
                // The index is read back from the pager instead of from arg0. Both refer to the
                // page now selected.
                int index = mViewPager.getCurrentItem();


                // All tab texts are reset first, so only the selected tab keeps the main color.
                resetText();
                switch (index) {
                    case 0:
                        btn_my_indent_hall_tab.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
                        break;
                    case 1:
                        btn_tab_grab_single.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
                        break;
                    case 2:
                        // Entering the bidding tab always restarts from page 1 and reloads.
                        pageIndexJd = 1;
                        httpJd();

                        btn_tab_grab_jingdan.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
                        break;
                    case 3:
                        btn_indent_hall_eb.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                myItemClick(position);

            }
        });

        myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position:" + position);
                // The long-press popup receives position - 1, while the click handler gets the raw
                // position. Keep this offset the same in both the click and long-press paths of
                // each list.
                showMyPopupWindow(view, position - 1);
                return true;
            }
        });

        myListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                myItemClick2(position);
            }
        });
        //长按
        myListView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position:" + position);
                showMyPopupWindow2(view, position - 1);
                return true;
            }
        });
        myListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                myItemClick3(position);
            }
        });
        //长按
        myListView3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position:" + position);
                showMyPopupWindow3(view, position - 1);
                return true;
            }
        });


        grdLayout.setOnClickListener(this);
        zbdLayout.setOnClickListener(this);
        ptdLayout.setOnClickListener(this);
    }


}
