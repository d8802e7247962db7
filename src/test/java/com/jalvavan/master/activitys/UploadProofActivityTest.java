/*
 * Uploads the skill certificate from the profile. CAMERA and STORAGE are granted first; the upload
 * button opens a picture dialog, and the gallery option starts an ACTION_PICK whose result the
 * test supplies as a file Uri. After the success toast, tapping the image opens the photo viewer
 * with a drawable. Completing finishes the screen, and resuming the centre reads the certificate
 * back into DataInfo.EMPLOYMENT.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.hjq.permissions.Permission;
import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upload proof (the skill certificate) from the profile, view it; the centre reads it back. */
public class UploadProofActivityTest extends CentreTest {

    @Test
    public void uploadsTheSkillCertificate() throws Exception {
        WorkerCentreActivity centre = centre();
        centre.findViewById(R.id.ly_worker_profile).performClick();
        DataAlterActivity alter = startedBy(centre);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Both permissions are granted before the tap, so the screen goes straight on to the
        // picture dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        alter.findViewById(R.id.ly_data_alter_up_identity).performClick();
        ActivityController<UploadProofActivity> screen = open(alter);
        UploadProofActivity proof = screen.get();

        proof.findViewById(R.id.btn_upload_proof_skill).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pricture).performClick();
        // The gallery pick is started for a result, so it is taken from the started-for-result
        // queue.
        Intent gallery = shadowOf(proof).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // receiveResult hands back the test photo's file Uri as the gallery's answer, with
        // RESULT_OK.
        shadowOf(proof).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        waitFor(() -> "您的身份证件成功！".equals(ShadowToast.getTextOfLatestToast()));
        proof.findViewById(R.id.iv_upload_skill).performClick();
        PhotoViewActivity photo = startedBy(proof);
        // A non-null drawable shows the viewer received the uploaded image.
        assertNotNull(((ImageView) photo.findViewById(R.id.iv_photo_view)).getDrawable());
        photo.finish();
        // Pausing and resuming brings the upload screen back after the viewer finishes, before the
        // complete tap.
        screen.pause().resume();

        proof.findViewById(R.id.btn_upload_proof_complete).performClick();
        waitFor(proof::isFinishing);
        assertEquals("上传证件成功", ShadowToast.getTextOfLatestToast());
        // centreScreen comes from CentreTest; resuming it makes the centre read its data again.
        centreScreen.pause().resume();
        // the skill certificate is read back as 技能证书 (employment), not as the shop licence
        waitFor(() -> DataInfo.EMPLOYMENT != null && DataInfo.EMPLOYMENT.startsWith("http://www.appbackend.example/Uploads/show?id="));
        assertEquals("", DataInfo.LICENSE);
    }
}
