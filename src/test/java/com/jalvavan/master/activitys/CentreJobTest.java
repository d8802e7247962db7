package com.jalvavan.master.activitys;

import android.widget.TextView;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;

/** Base of the tests of jobs opened from the worker centre. */
public abstract class CentreJobTest extends JobTest {

    /** Logs in, opens the worker centre from the hall's header button and waits for its master's data. */
    protected static WorkerCentreActivity workerCentre() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_worker_centre).performClick();
        WorkerCentreActivity centre = startedBy(hall);
        TextView name = centre.findViewById(R.id.tv_worker_name);
        waitFor(() -> name.getText().length() > 0);
        return centre;
    }
}
