// Stand-in for the Meiqia SDK's MQConfig (com.meiqia.meiqiasdk.util): settings of the chat screen.
package com.meiqia.meiqiasdk.util;

public class MQConfig {

    /** 是否显示客户头像 */
    public static boolean isShowClientAvatar = true;

    private MQConfig() {
    }
}
