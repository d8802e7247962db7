/*
 * Builds the common parameter maps sent with requests: a version number and the stored token in
 * both. getParams also adds order-taking state from preferences and a verifier, the SHA-1 of
 * key=value pairs joined by "&". Both methods return null if anything throws.
 */
package com.jalvavan.master.http;

import android.content.Context;

import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.CryptoUtil;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpParamsUtils {

    public static Map<String, String> getParams(Context context) {

        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("version", String.valueOf(202503110));//版本号
            SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance(context);
            hashMap.put("token", pref.getString("NewToken"));//token

            //参数分别是 接单开关状态 距离 在线模式状态 在线时间
            int close = SharedPreUtils.getInt(context, "jd_close_key", 0);
            int receiving = SharedPreUtils.getInt(context, "jd_receiving_key", 0);
            // Distance defaults to 10 when nothing is stored.
            String jdDistance = SharedPreUtils.getInt(context, "jd_distance", 10)+"";//距离
            String onlineTime = pref.getString("time");//上线时间戳 毫秒
            long onlineTimes = 0;
            // Seconds since the stored millisecond timestamp: a stored 1,000,000 and a current
            // time of 1,090,000 give 90. With no stored time the value stays 0.
            if (!CommonUtil.isNull(onlineTime)){
                //计算在线时间
                onlineTimes = (System.currentTimeMillis() - Long.parseLong(onlineTime))/1000;
            }
            hashMap.put("close", String.valueOf(close));
            hashMap.put("distance", String.valueOf(jdDistance));
            hashMap.put("receiving", String.valueOf(receiving));
            hashMap.put("onlinetime", String.valueOf(onlineTimes));//在线时长 秒
            // The verifier is added last, so it is not part of its own input. Because this is a
            // HashMap, the signed pairs follow hash iteration order, not insertion order.
            hashMap.put("verifier", getSign(hashMap));//签名

            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a non-numeric stored time in parseLong, yields null instead
            // of a map.
            return null;
        }

    }

    public static Map<String, String> getParamsToken(Context context) {

        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("version", String.valueOf(202503110));//版本号
            SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance(context);
            hashMap.put("token", pref.getString("NewToken"));//token
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns the SHA-1 of the pairs joined as key=value with "&", built from the raw values
     * rather than URL-encoded ones.
     */
    private static String getSign(Map<String, String> paramsMap) {
        StringBuilder sbParam = new StringBuilder();
        StringBuilder sbParamToSign = new StringBuilder();

        int i = 0;
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String value = entry.getValue() + "";
            if (i == 0) {
                try {
                    sbParam.append(entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sbParam.append(entry.getKey() + "=" + URLEncoder.encode(value));
                }
                sbParamToSign.append(entry.getKey() + "=" + value);
            } else {
                try {
                    sbParam.append("&" + entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sbParam.append("&" + entry.getKey() + "=" + URLEncoder.encode(value));
                }
                sbParamToSign.append("&" + entry.getKey() + "=" + value);
            }
            i++;
        }

        String sign = CryptoUtil.SHA1(sbParamToSign.toString());
        return sign ;
    }

}
