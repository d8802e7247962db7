package com.jalvavan.master.ui.hall;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.github.clans.fab.FloatingActionMenu;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.OrderPushSetActivity;
import com.jalvavan.master.activitys.RegisterCheckActivity;
import com.jalvavan.master.activitys.WorkerCentreActivity;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.SkillAuthBean;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.ui.vieorder.OfferRecordActivity;
import com.jalvavan.master.ui.vieorder.OfferSetActivity;
import com.jalvavan.master.utils.AnimationController;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.views.MyGridView;
import java.util.ArrayList;
import java.util.List;

/**
 * Order hall screen: four pages in one ViewPager (0 my orders, 1 grab, 2 emergency, 3 the "eb"
 * page), plus a work/off-work toggle that drives voice prompts and push grabbing.
 */
public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {
    private String ebStatus = "";
    private int ebPage;
    private Button btn_grab_single;// 抢单
    private TextView btn_tab_grab_single;// 待抢单
    private TextView btn_my_indent_hall_tab;// 我的订单
    private TextView btn_tab_grab_jingdan;// 应急订单
    private TextView btn_indent_hall_eb;// 售卖先机
    private FrameLayout mFL_xiaban;// 下班布局
    private FrameLayout mFL_set;// 推送设置布局


    private Dialog dialog_indent;
    private Dialog grab_dialog;

    // worker is work
    private boolean isWork;

    // 技能证书的信息
    private SkillAuthBean skillAuthBean;
    /**
     * 各种方式请求订单的flag
     */
    private long flag_indent, flag_indent2, flag_indent3, flag_eb, flag_grab, flag_work, flag_video;

    /**
     * 抢单动画
     */
    private Animation animation;

    // iFLyTTS
    private IFlyTTS mIFlyTTS = null;
    /**
     * Set to 1 when starting work; stays 0 until then.
     */
    private int voice_type = 0;// 上班时为1
    private ImageView img_jd, img_qd, img_gr, img_sj;
    private FrameLayout layout_text;

    private ObjectAnimator objectAnimator;

    private ViewPager mViewPager;
    private ImageView iv_qiangdan;
    private View grdLine, ptdLine, zbdLine;
    private TextView grdText, ptdText, zbdText;
    // 当前抢单的订单信息
    private PushInfo mQiangDan;
    private MyGridView mGVSwitchMy,mGVSwitchMy2,mGVSwitchMy3;
    private XListView myListView, myListView2, myListView3;
    private List<IndentInfo> myList = new ArrayList<>();
    private List<IndentInfo> myList2 = new ArrayList<>();
    private List<IndentInfo> myList3 = new ArrayList<>();
    private View iv_no_indent;
    private int page;
    private int myIndentStatus, myIndentStatus2, myIndentStatus3;
    private FloatingActionMenu floatingActionMenu;
    private CardView card_bjd, card_scm_azd, card_scm_hyd;
    private TextView tv_bjd, tv_scm_azd, tv_scm_hyd;


    /**
     * getDrawable(int) and getColor(int) on Resources are used without a theme, hence the
     * suppressed API warning.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.fab_price_set:
            startActivity(new Intent(this, OfferSetActivity.class));
            floatingActionMenu.close(false);
            break;
        case R.id.fab_price_record:
            startActivity(new Intent(this, OfferRecordActivity.class));
            floatingActionMenu.close(false);
            break;
        case R.id.fab_price_des:
            Intent intent=new Intent(mActivity, WebActivity.class);
            intent.putExtra("key_title","报价说明");
            intent.putExtra("key_share",true);
            intent.putExtra("key_url", "http://www.orderhall.example/app.php/master/baojia_remark");
            startActivity(intent);
            floatingActionMenu.close(false);
            break;
        // Both refresh buttons share this path. Any running spin is cancelled first so two
        // animators never rotate the same view at once.
        case R.id.ib_refresh_address:
        case R.id.ib_refresh_address_qd:
            if(objectAnimator!=null){
                objectAnimator.cancel();
                objectAnimator=null;
            }
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f);
            // A repeat count of 2 means three 500 ms turns, about 1.5 s in all, before the
            // location permission request below continues.
            objectAnimator.setRepeatCount(2);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            requestPermissionOne();
            break;
        case R.id.btn_my_indent_hall_tab:
            // Unlike the other tabs this one does nothing when page 0 is already shown, so tapping
            // it again does not reset colors.
            if (mViewPager.getCurrentItem()!=0) {
                resetText();
                mViewPager.setCurrentItem(0);
                btn_my_indent_hall_tab.setTextColor(getResources().getColor(R.color.main_color));
                img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd));
                img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
            }
            break;
        case R.id.btn_indent_hall_tab_grab_jingdan:
            resetText();
            mViewPager.setCurrentItem(2);
            btn_tab_grab_jingdan.setTextColor(getResources().getColor(R.color.main_color));
            img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
            img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
            img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd));
            img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
            break;
        case R.id.btn_indent_hall_eb:
            resetText();
            mViewPager.setCurrentItem(3);
            btn_indent_hall_eb.setTextColor(getResources().getColor(R.color.main_color));
            img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
            img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
            img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
            img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd));
            break;
        // Stores the id of the grab order that was closed so it can be recognised later; wordOrder
        // clears this value on each start of work.
        case R.id.iv_close:
            mIFlyTTS.pauseSpeak();
            layout_text.setVisibility(View.GONE);
            if (mQiangDan!=null) {
                SharedPreUtils.saveString(mActivity,"qiangdan_close",String.valueOf(mQiangDan.getId()));
            }
            break;
        case R.id.btn_indent_hall_tab_grab_single:
            resetText();
            mViewPager.setCurrentItem(1);
            btn_tab_grab_single.setTextColor(getResources().getColor(R.color.main_color));
            img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
            img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd));
            img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
            img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
            break;
        // Going off work: the media player is stopped and released before being dropped so its
        // native resources are freed, and the local flag, the stored "iswork" value and the server
        // (xiaban with 1) are all set to off.
        case R.id.btn_indent_hall_rest:
            if(null!=mediaPlayer){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The animation is attached before hiding so the two layouts slide out instead of
            // vanishing.
            mFL_xiaban.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_enter));
            mFL_set.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_enter));
            mFL_xiaban.setVisibility(View.GONE);
            mFL_set.setVisibility(View.GONE);
            btn_grab_single.setBackgroundResource(R.drawable.btn_set_bg);
            btn_grab_single.setText("开始接单");
            SharedPreferenceUtil.getInstance(mActivity).putBoolean("iswork", false);
            isWork = false;
            AnimationController fadeAllAnim = new AnimationController();
            fadeAllAnim.fadeIn(btn_grab_single, 1000, 200);
            // 服务器下班
            flag_work = HttpRequest.xiaban(mActivity, DataInfo.UID, 1);
            iv_qiangdan.clearAnimation();
            iv_qiangdan.setVisibility(View.GONE);
            mIFlyTTS.pauseSpeak();
            break;
        case R.id.btn_indent_hall_grab_single:
            // Both values default to 0 when absent. A missing registration (status 0) or review
            // state -1 opens the registration prompt, review state 0 opens the review check page,
            // and only the remaining values allow work to start.
            int RegisterStatus = SharedPreUtils.getInt(IndentHallActivity.this, "is_register_audit",0);
            int RegisterReview = SharedPreUtils.getInt(IndentHallActivity.this, "registration_review",0);
            if (RegisterStatus==0||RegisterReview==-1) {
                showRegisterAuth();
                // Returns straight out of onClick so nothing after the switch runs.
                return;
            } else if (RegisterReview==0) {
                startActivity(new Intent(mActivity,RegisterCheckActivity.class));
                return;
            } else {
                wordOrder();

            }
            break;
        case R.id.btn_indent_hall_notice_skill:
            showSkillAuthDialog(skillAuthBean);
            break;
        case R.id.btn_set:
            // Request code 1212 marks the result from the push settings page.
            startActivityForResult(new Intent(mActivity, OrderPushSetActivity.class), 1212);
            break;
        case R.id.btn_indent_hall_worker_centre:
            mIFlyTTS.pauseSpeak();
            startActivity(new Intent(mActivity, WorkerCentreActivity.class));
            break;
        case R.id.btn_indent_hall_voice:
            voiceOpt();
            break;
        // The three sub-tabs of "my orders" each show their own grid and list and hide the other
        // two; the empty view is shared, so it must be set again from the matching list every
        // time.
        case R.id.grd_layout:
            mGVSwitchMy2.setVisibility(View.GONE);
            mGVSwitchMy3.setVisibility(View.GONE);
            mGVSwitchMy.setVisibility(View.VISIBLE);
            grdText.setTextColor(getResources().getColor(R.color.main_color));
            grdText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ptdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            zbdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            grdLine.setBackgroundColor(getResources().getColor(R.color.main_color));
            ptdText.setTextColor(getResources().getColor(R.color.gray_5b));
            ptdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdText.setTextColor(getResources().getColor(R.color.gray_5b));
            myListView2.setVisibility(View.GONE);
            myListView3.setVisibility(View.GONE);
            myListView.setVisibility(View.VISIBLE);
            if (myList.size()>0) {
                iv_no_indent.setVisibility(View.GONE);
            } else {
                iv_no_indent.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.ptd_layout:
            mGVSwitchMy.setVisibility(View.GONE);
            mGVSwitchMy3.setVisibility(View.GONE);
            mGVSwitchMy2.setVisibility(View.VISIBLE);
            ptdText.setTextColor(getResources().getColor(R.color.main_color));
            ptdText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            zbdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            grdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ptdLine.setBackgroundColor(getResources().getColor(R.color.main_color));
            grdText.setTextColor(getResources().getColor(R.color.gray_5b));
            grdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdText.setTextColor(getResources().getColor(R.color.gray_5b));
            zbdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            myListView.setVisibility(View.GONE);
            myListView3.setVisibility(View.GONE);
            myListView2.setVisibility(View.VISIBLE);
            if (myList2.size()>0) {
                iv_no_indent.setVisibility(View.GONE);
            } else {
                iv_no_indent.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.zbd_layout:
            mGVSwitchMy3.setVisibility(View.VISIBLE);
            mGVSwitchMy2.setVisibility(View.GONE);
            mGVSwitchMy.setVisibility(View.GONE);
            grdText.setTextColor(getResources().getColor(R.color.gray_5b));
            grdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdLine.setBackgroundColor(getResources().getColor(R.color.main_color));
            zbdText.setTextColor(getResources().getColor(R.color.main_color));
            zbdText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ptdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            grdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ptdText.setTextColor(getResources().getColor(R.color.gray_5b));
            ptdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            myListView2.setVisibility(View.GONE);
            myListView.setVisibility(View.GONE);
            myListView3.setVisibility(View.VISIBLE);
            if (myList3.size()>0) {
                iv_no_indent.setVisibility(View.GONE);
            } else {
                iv_no_indent.setVisibility(View.VISIBLE);
            }
             break;
        case R.id.card_bjd:
            // The chosen card is raised 8 dp and the other two are set flat, so only one card ever
            // looks selected.
            card_bjd.setCardElevation(MeasureUtil.dip2px(8));
            card_scm_hyd.setCardElevation(0);
            card_scm_azd.setCardElevation(0);
            tv_bjd.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            tv_scm_azd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            tv_scm_hyd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            break;
        case R.id.card_scm_azd:
            card_scm_azd.setCardElevation(MeasureUtil.dip2px(8));
            card_scm_hyd.setCardElevation(0);
            card_bjd.setCardElevation(0);
            tv_scm_azd.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            tv_bjd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            tv_scm_hyd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            break;
        case R.id.card_scm_hyd:
            card_scm_hyd.setCardElevation(MeasureUtil.dip2px(8));
            card_bjd.setCardElevation(0);
            card_scm_azd.setCardElevation(0);
            tv_scm_hyd.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            tv_bjd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            tv_scm_azd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            break;
        }
    }

    /**
     * page2 and page3 are the page numbers for loadIndent2 and loadIndent3; page is used by
     * loadIndent.
     */
    int page2 = 0;
    private void loadIndent() {

        // All three loaders reuse dialog_indent, so starting a second load replaces the reference
        // to the first dialog.
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "我的订单正在加载..", null);
        flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID, page,myIndentStatus);

    }

    int page3 = 0;
    private void loadIndent2() {
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "我的订单正在加载..", null);
        flag_indent2 = HttpRequest.myOrder2(mActivity, DataInfo.UID, page2,myIndentStatus2);
    }
    private void loadIndent3() {
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "我的订单正在加载..", null);
        flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID, page3,myIndentStatus3);
    }
    /**
     * No progress dialog is shown for this load, unlike the others.
     */
    private void loadEB() {
        flag_eb = HttpRequest.ebOrder(mActivity, DataInfo.UID, ebPage, ebStatus);
    }

    /**
     * 请求当前抢单订单的状态，没有订单时提示等待
     */
    public void sendOrderStatus() {
        // With no current grab order the waiting panel is shown instead of sending a request.
        if (mQiangDan !=null) {
            LogUtils.d("订单ID："+mQiangDan.getId());
            grab_dialog = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态。。", null);
            flag_grab = HttpRequest.orderstatus(mActivity, DataInfo.UID, mQiangDan.getId(), 1);
        } else {
            layout_text.setVisibility(View.VISIBLE);
            CommonUtil.myToastA(mActivity, "一大波订单正在赶来，请耐心等待");
        }

    }
    private MediaPlayer mediaPlayer;
    /**
     * Set to -1 whenever work starts.
     */
    private int mPlayPushOrderID = 0;
    /**
     * Starts work if the worker is off, then, while working, checks skill certification before
     * continuing to PICCExist. When already working, only the check part runs.
     */
    private void wordOrder() {
        if (!isWork) {
            voice_type = 1;
            mIFlyTTS.playText("开始接单");
            flag_video = HttpRequest.video(mActivity, "1");
            // Clears the closed-order id so no grab order is still treated as closed in the new
            // shift.
            SharedPreUtils.saveString(mActivity,"qiangdan_close","");
            btn_grab_single.setBackgroundResource(R.drawable.btn_qiangdan_bg);
            btn_grab_single.setText("抢单");
            mFL_xiaban.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_exit));
            mFL_set.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_exit));
            mFL_xiaban.setVisibility(View.VISIBLE);
            mFL_set.setVisibility(View.VISIBLE);
            layout_text.setVisibility(View.VISIBLE);
            iv_qiangdan.startAnimation(animation);
            iv_qiangdan.setVisibility(View.VISIBLE);
            SharedPreferenceUtil.getInstance(mActivity).putBoolean("iswork", true);
            isWork = true;
            AnimationController fadeAllAnim = new AnimationController();
            fadeAllAnim.fadeIn(btn_grab_single, 1000, 200);

            // Tells the server the worker is on duty (0); the off-work path sends 1.
            flag_work = HttpRequest.xiaban(mActivity, DataInfo.UID, 0);
            mPlayPushOrderID = -1;
          }
          if (isWork) {
              // 技能认证过期时显示提示
              if (showSkillAuthDialog(skillAuthBean)) {
                  return;
              }
              PICCExist();
          }

    }
    /**
     * 重置Text
     */
    private void resetText() {
        btn_tab_grab_single.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
        btn_my_indent_hall_tab.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
        btn_tab_grab_jingdan.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
        btn_indent_hall_eb.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
    }
}
