package com.jalvavan.master.ui.hall;

/**
 * 接单大厅界面
 */
public class HallActivity {

}
