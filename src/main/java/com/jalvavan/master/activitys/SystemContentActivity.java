package com.jalvavan.master.activitys;

import com.jalvavan.master.ui.WebActivity;

/**
 * 通知内容
 * The content of a system notice. NoticeActivity opens a notice's page in WebActivity; this screen
 * is the same web page screen under its own name and takes the same extras (key_title, key_url,
 * key_share, key_share_info).
 */
public class SystemContentActivity extends WebActivity {
}
