/*
 * Tests membership, starting from the worker centre's account screen: joining, the earnings list
 * and sharing. A payment started by the app leaves membership at 否. Only after the test marks the
 * order paid on the server and feeds a successful PayResp to WXPayEntryActivity does the join
 * screen close and the account read 是. account reopens the screen each time, so each call is a
 * fresh read of the membership field.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Membership, from the worker centre's 我的账户: join (paid only by the test), earnings, share. */
public class FenxiaoActivityTest extends JobTest {

    /**
     * Opens the account screen from the centre and returns it only once the membership field reads
     * member, so calls double as checks.
     */
    private static FenxiaoActivity account(WorkerCentreActivity centre, String member) throws Exception {
        FenxiaoActivity account = open(centre, R.id.ly_worker_my_account);
        waitFor(() -> ((TextView) account.findViewById(R.id.tv_shifou_xiaoyi)).getText().toString().equals(member));
        return account;
    }

    /**
     * Types phone into the payment dialog and confirms, then returns whichever dialog is latest
     * after that click.
     */
    private static Dialog askPayment(ToXiaoyiActivity join, String phone) {
        join.findViewById(R.id.btn_pay).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edt_msg)).setText(phone);
        ask.findViewById(R.id.btn_pos).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void joinIsPaidOnlyByTheTestThenShares() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        FenxiaoActivity account = account(centre, "否");
        assertEquals("99", ((TextView) account.findViewById(R.id.tv_year_fee)).getText().toString());
        ToXiaoyiActivity join = open(open(account, R.id.mLL_what_xiaoyi), R.id.btn_pay);
        Dialog sending = askPayment(join, "13900000002");
        // The dialog closing isn't enough: the account below still reads 否.
        waitFor(() -> !sending.isShowing());
        account(centre, "否");

        // Marks master 1001's unpaid membership order paid before the payment answer is delivered.
        standin("pay?master_id=1001&kind=membership");
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // An ERR_OK answer finishes the join screen and starts PaySucceedActivity, which the share
        // screen is opened from.
        answer.onResp(paid);
        assertTrue(join.isFinishing());
        PaySucceedActivity done = startedBy(answer);
        ShareFeeActivity share = open(done, R.id.btn_enter);
        share.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        FenxiaoActivity member = account(centre, "是");
        // As a member, the account lists the phone used to join, 3人 and 70.00.
        assertTrue(texts(member).containsAll(List.of("13900000002", "3人", "70.00")));
    }

    @Test
    public void wrongPhoneMakesNoOrder() throws Exception {
        ToXiaoyiActivity join = open(account(workerCentre(), "否"), R.id.mLL_to_xiaoyi);
        askPayment(join, "12345");
        waitFor(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        // A phone of 5 digits is refused on the device, so the server has no unpaid order for
        // master 1001.
        assertTrue(standin("pay?master_id=1001&kind=membership").contains("no unpaid order"));
    }

    @Test
    public void showsEarnings() throws Exception {
        EarnDetailActivity earnings = open(account(workerCentre(), "否"), R.id.mLL_jiangli);
        // Waits for one earnings line to load, then checks that two more are listed too.
        waitFor(() -> texts(earnings).contains("赵师傅开通小一，您获得二级奖励10.00元"));
        assertTrue(texts(earnings).containsAll(List.of("王师傅开通小一，您获得一级奖励30.00元", "刘师傅开通小一，您获得一级奖励30.00元")));
    }
}
