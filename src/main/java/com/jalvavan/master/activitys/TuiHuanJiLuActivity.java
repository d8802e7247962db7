/*
 * Shows a single BondListFragment of refund records under its own title, placed into this layout's
 * fl_tui_huan_ji_lu.
 */
package com.jalvavan.master.activitys;

import android.os.Bundle;

import com.jalvavan.master.R;
import com.jalvavan.master.fragments.BondListFragment;

/**
 * 退还记录：保证金的申退记录，即保证金明细里“申退记录”那一页的列表。
 */
public class TuiHuanJiLuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold fl_tui_huan_ji_lu, the container the fragment is added to.
        setContentView(R.layout.activity_tui_huan_ji_lu);
        initTitle("退还记录");
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Type "2" is the refund list, as in BondListActivity's second tab.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_tui_huan_ji_lu, BondListFragment.newInstance("2", "申退记录"))
                    .commit();
        }
    }
}
