/*
 * Keeps the signed-in user's account data and answers login questions from a copy stored under the
 * "user_info" key through SharedPreUtils. get and isLogin read that copy with the application
 * context, and isLoginSkip reads it with the caller's context and opens LoginActivity when it is
 * absent. getSession builds on isLogin and get. The instance methods turn the string flags of the
 * account data into booleans.
 */
package com.jalvavan.master.info;

import android.content.Context;
import android.content.Intent;

import com.jalvavan.master.BaseApplication;
import com.jalvavan.master.ui.login.LoginActivity;
import com.jalvavan.master.utils.SharedPreUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
  private static volatile UserInfo instance;
  public String available_balance;//账户余额
  public String balance;//总资产
  public String introducer; //推荐人手机号(可能为空)
  public String invest_count; //投资笔数
  public String is_invest; //是否投资 1 代表已经投过分类3和分类2中的任何一个项目,0就没有投过.
  public String market; //营销索引号(备用)
  public String portrait; //用户头像
  public String session = "";
  public String uid;
  public String username;
  public String utel;
  public String is_setID;//是否绑定身份证 1是0否
  public String real_name;
  public String cardType; //证件类型  1=身份证
  public String userIdCard; // 身份证号码
  public String is_setpwd; //是否设置交易密码 1是0否
  public String is_bang; // 是否绑定银行卡 1是0否
  public String is_setpwd_sina;

  /**
   * Each call reads the stored object again and casts it. This is the same read that isLogin
   * tests, so when isLogin is false this returns null and callers must check before using fields.
   */
  public static UserInfo get() {
    return (UserInfo) SharedPreUtils.getObj(BaseApplication.applicationContext, "user_info");
  }

  public static boolean isLogin() {
    return SharedPreUtils.getObj(BaseApplication.applicationContext, "user_info") != null;
  }

  public static boolean isLoginSkip(Context context) {
    if (SharedPreUtils.getObj(context, "user_info") == null) {
      Intent intent = new Intent(context, LoginActivity.class);
      // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
      // the application context. FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the login screen out of
      // the recent tasks list.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
              Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      context.startActivity(intent);
      return false;
    }
    return true;
  }
  public static String getSession() {
    if(isLogin()){
      // Concatenating with an empty string turns a null session into the text null rather than
      // returning null.
      return ""+get().session;
    }else {
      return "";
    }
  }
  public static String getSessionKey() {
    return "ssionid";
  }
  public boolean isInvest() {
    // Only the exact string 1 counts; null, 0 or any other text gives false. The same rule holds
    // for the next three checks.
    if ("1".equals(is_invest)) {
      return true;
    }
    return false;
  }

  public boolean isBindCardID() {
    if("1".equals(is_setID)){
      return true;
    }
    return false;
  }

  public boolean isSetPay(){
    if("1".equals(is_setpwd)){
      return true;
    }
    return false;
  }
  public boolean isBindBank(){
    if("1".equals(is_bang)){
      return true;
    }
    return false;
  }
  public boolean isSinaPay(){
    // Unlike the other flags, this one is true only for the exact string Y.
    if("Y".equals(is_setpwd_sina)){
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "UserInfo{" +
              "uid='" + uid + '\'' +
              ", is_invest='" + is_invest + '\'' +
              ", username='" + username + '\'' +
              ", portrait='" + portrait + '\'' +
              ", balance='" + balance + '\'' +
              ", available_balance='" + available_balance + '\'' +
              ", invest_count='" + invest_count + '\'' +
              ", market='" + market + '\'' +
              ", utel='" + utel + '\'' +
             ", session='" + session + '\'' +
              ", real_name='" + real_name + '\'' +
              ", cardType='" + cardType + '\'' +
              ", userIdCard='" + userIdCard + '\'' +
              ", is_setID='" + is_setID + '\'' +
              ", is_setpwd='" + is_setpwd + '\'' +
              ", is_bang='" + is_bang + '\'' +
              ", is_setpwd_sina='" + is_setpwd_sina + '\'' +
              '}';
  }
}
