package com.jalvavan.master.ui.hall;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送服务
 */
public class MyPushService extends JCommonService {
}
