/*
 * Edits the worker's city and skills from the profile screen, with each picker returning its
 * choice as a result. The city picker chooses a city and confirms, and the skill picker adds a
 * second skill. After each back() the profile screen saves the change. Closing the profile sends
 * the centre a result, after which DataInfo.CITY holds the city.
 */
package com.jalvavan.master.activitys;

import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Edit the profile: the city, and the registered skills. */
public class DataAlterActivityTest extends CentreTest {

    @Test
    public void changesTheCityAndTheSkills() throws Exception {
        WorkerCentreActivity centre = centre();
        centre.findViewById(R.id.ly_worker_profile).performClick();
        ActivityController<DataAlterActivity> alter = open(centre);
        TextView skills = alter.get().findViewById(R.id.tv_data_alter_skills1);
        waitFor(() -> skills.getText().toString().equals("安装"));

        alter.get().findViewById(R.id.ly_data_alter_city).performClick();
        CitySelectedActivity city = startedBy(alter.get());
        click(city, "深圳市");
        click(city, "确定");
        // back() delivers the picker's result to the profile screen, which then saves the city and
        // toasts.
        back(alter, city);
        waitFor(() -> "修改城市成功".equals(ShadowToast.getTextOfLatestToast()));

        alter.get().findViewById(R.id.ly_data_alter_registered_skills).performClick();
        SkillCheckActivity check = startedBy(alter.get());
        click(check, "维修");
        click(check, "维修空调");
        check.findViewById(R.id.bt_alter_password_finish).performClick();
        waitFor(check::isFinishing);
        // Once the reply comes back, the skills line joins both skills with a slash.
        back(alter, check);
        waitFor(() -> skills.getText().toString().equals("安装/维修"));

        alter.get().finish();
        // Returning to the centre leads to DataInfo.CITY holding the new city with a trailing
        // dash.
        back(centreScreen, alter.get());
        waitFor(() -> "深圳市-".equals(DataInfo.CITY));
    }
}
