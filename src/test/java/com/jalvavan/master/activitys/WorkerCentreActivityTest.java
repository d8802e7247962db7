/*
 * Drives the worker centre screen in Robolectric. The first test waits for the balance and a
 * notice to load, checks the master id, and follows the notice tap into WebActivity and the
 * reviews tap into PingjiaActivity's WebView. The second test picks a photo for the avatar, then
 * waits for the upload toast and a new icon URL in the static DataInfo.ICON. Both tests start from
 * centre() of CentreTest.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.webview.PingjiaActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The worker centre's own data and info pages; the avatar. */
public class WorkerCentreActivityTest extends CentreTest {

    @Test
    public void showsTheMasterAccountAndNotices() throws Exception {
        WorkerCentreActivity centre = centre();
        TextView cash = centre.findViewById(R.id.tv_mine_cash);
        // The balance and the notice arrive asynchronously, so the test waits for them. The id in
        // tv_sfid is checked only after both are in.
        waitFor(() -> cash.getText().toString().equals("1280.50"));
        waitFor(() -> texts(centre).contains("春节期间接单安排"));
        assertEquals("BJ1001", ((TextView) centre.findViewById(R.id.tv_sfid)).getText().toString());

        centre.findViewById(R.id.lay_gonggao).performClick();
        Intent notice = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("http://www.app-server.example/app.php/master/notice?id=1", notice.getStringExtra("key_url"));

        centre.findViewById(R.id.mLL_pingjia).performClick();
        // The reviews page is loaded by PingjiaActivity itself. Its URL must end with
        // master_id=1001, the same number as the shown id BJ1001.
        PingjiaActivity reviews = startedBy(centre);
        assertEquals("http://masterapp.example/app.php/Index/pingjia?yyfrom=mobile&master_id=1001",
                shadowOf((WebView) reviews.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** A picture picked for the avatar is uploaded and comes back as the master's icon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesTheAvatar() throws Exception {
        WorkerCentreActivity centre = centre();
        centre.findViewById(R.id.iv_worker_head_portrait).performClick();
        pick(photo());
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // DataInfo.ICON is static and is read repeatedly before the upload has set it. The null
        // check keeps the condition from throwing while it is still unset.
        waitFor(() -> DataInfo.ICON != null && DataInfo.ICON.startsWith("http://www.appbackend.example/Uploads/show?id="));
    }
}
