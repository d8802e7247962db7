/*
 * Drives the version screen from the centre. version opens it and waits for the release notes, so
 * each test starts from loaded data. The first test checks that the same version gives the
 * newest-version toast, that the agreement page loads, and that sharing through the first target
 * succeeds. The second changes the release through standin after loading and checks the upgrade
 * dialog's title. The last logs out, then deletes the account; confirm captures the replies, and
 * centreDataWithStoredToken asks for the centre data with the kept token.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpCallBack;
import com.jalvavan.master.http.HttpManage;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.webview.WorkerProtocolActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Version check, agreements, sharing the app; log out and delete the account. */
public class VersionActivityTest extends CentreTest {

    private VersionActivity version() throws Exception {
        WorkerCentreActivity centre = centre();
        centre.findViewById(R.id.ly_worker_up_versions).performClick();
        VersionActivity version = startedBy(centre);
        TextView notes = version.findViewById(R.id.tv_content);
        // The notes are trimmed before comparing, so spaces or line breaks around them do not
        // matter.
        waitFor(() -> notes.getText().toString().trim().equals("版本说明：接单、报价与工单管理"));
        return version;
    }

    @Test
    public void theSameVersionIsTheNewestAndTheAppIsShared() throws Exception {
        VersionActivity version = version();
        assertEquals("V 3.11.0", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
        version.findViewById(R.id.tl_update_v).performClick();
        waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // nor did the hall's own check offer one
            // String.valueOf turns a missing title into "null" instead of throwing, so untitled
            // alert dialogs pass.
            assertFalse(shown instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) shown).getTitle()).contains("升级"));
        }

        version.findViewById(R.id.tl_zcxy).performClick();
        WorkerProtocolActivity agreement = startedBy(version);
        // The agreement is a web page, so the last URL the shadow WebView loaded identifies it.
        assertEquals("http://masterapp.example/app.php/Index/news?id=10",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package is installed through the shadow package manager before the share row is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        version.findViewById(R.id.tl_exit).performClick();
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_grid);
        // The share targets fill in later, so the first one is tapped only after the grid has
        // children.
        waitFor(() -> targets.getChildCount() > 0);
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        VersionActivity version = version();
        // The release changes after the screen has already loaded, so only the check the tap
        // starts can see the newer version.
        standin("release?version_code=202504010&version_name=3.12.0&content=%E4%BF%AE%E5%A4%8D%E5%B7%B2%E7%9F%A5%E9%97%AE%E9%A2%98"
                + "&url=http://www.appbackend.example/app.apk&size=2048");
        version.findViewById(R.id.tl_update_v).performClick();
        // The latest alert dialog is null until one is shown, so it is checked for null and for
        // showing before its title is read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "是否升级到3.12.0版本？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }

    /**
     * Confirms the dialog the row opens and returns the stand-in's answer that has the message.
     * The screen's reply handler ends the process (System.exit through ExitApplication) after
     * clearing the stored login, so the test takes the replies in its place: it sees the request
     * answered, not the exit.
     */
    private static JSONObject confirm(VersionActivity version, int row, String message) throws Exception {
        // The callback adds replies while waitFor streams over the list; a copy-on-write list
        // never throws ConcurrentModificationException during that pass.
        List<String> replies = new CopyOnWriteArrayList<>();
        version.findViewById(row).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The callback is set after the dialog opens and before the confirm tap, so the confirm's
        // request is answered to it.
        HttpManage.getInstance(version).setHttpCallBack(new HttpCallBack() {
            @Override
            public void onHttpSuccess(String json, long callbackCode) {
                replies.add(json);
            }

            @Override
            public void onHttpFail(int errorCode, long callbackCode) {
            }
        });
        confirm.findViewById(R.id.tv_myalert_comfirm).performClick();
        waitFor(() -> replies.stream().anyMatch(reply -> reply.contains(message)));
        // With several replies, the first one holding the message is parsed.
        return new JSONObject(replies.stream().filter(reply -> reply.contains(message)).findFirst().get());
    }

    /** The stand-in's answer to the centre's data asked with the token the app keeps. */
    private static String centreDataWithStoredToken() throws Exception {
        // The token is read from preferences under NewToken, so this shows what the app still
        // keeps after logout.
        String token = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("NewToken");
        try (InputStream in = new URL("http://localhost/app.php/Master/mastercenter?token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void logsOutAndDeletesTheAccount() throws Exception {
        VersionActivity version = version();
        assertEquals(200, confirm(version, R.id.tv_tcdl, "退出成功").optInt("status"));
        // Logout ends the token on the other side: the kept token now gets status -100 for the
        // centre data.
        assertEquals(-100, new JSONObject(centreDataWithStoredToken()).optInt("status"));
        // Logging out leaves the account in place, so the same login still works.
        assertNotNull(login("13800000001", "123456"));

        version = version();
        assertEquals(200, confirm(version, R.id.tv_zxzh, "账户已注销").optInt("status"));
        // After the deletion the login fails and the toast says the number is not registered.
        assertNull(login("13800000001", "123456"));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
