/*
 * Carries one skill entry's certificate, teacher proof, status and display data, with every field
 * public so it can be filled and read directly. It implements Serializable, so an instance can be
 * passed as a whole by Java serialization.
 */
package com.jalvavan.master.info;

import java.io.Serializable;
import java.util.List;

public class SkillInfo implements Serializable {
    public int status;
    public String certificate_dec;
    public String certificate_0;
    public String certificate_0_txt;
    public String certificate_1;
    public String certificate_1_txt;
    public String dec;
    public String icon;
    public String gid;
    public String reason;
    public String lszm_doc;//老师证明文档
    public String lszm_text;//老师证明文字说明
    public String name ;
    public String status_icon;
    public String id;
    public String validity_time;
    public int is_certificate_promise;
    /** 0代表没得技能(空白的)，1代表技能可点击,2代表暂未开放 点击跳转到申请界面**/
  public int click_status;
    /** 该项目要求填写的状态 */
    public List<String> status_remark;

    /**
     * True only when click_status is exactly 1; 0, 2 and any other value give false.
     */
    public boolean isEnabled() {
        return click_status == 1;
    }

    @Override
    public String toString() {
        // Prints fourteen fields and leaves out reason, id, is_certificate_promise, click_status
        // and status_remark. The int status is printed inside quotes like the strings.
        return "SkillInfo{" +
                "certificate_0='" + certificate_0 + '\'' +
                ", certificate_0_txt='" + certificate_0_txt + '\'' +
                ", certificate_1='" + certificate_1 + '\'' +
                ", certificate_1_txt='" + certificate_1_txt + '\'' +
                ", certificate_dec='" + certificate_dec + '\'' +
                ", dec='" + dec + '\'' +
                ", icon='" + icon + '\'' +
                ", gid='" + gid + '\'' +
                ", lszm_doc='" + lszm_doc + '\'' +
                ", lszm_text='" + lszm_text + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", status_icon='" + status_icon + '\'' +
                ", validity_time='" + validity_time + '\'' +
                '}';
    }
}
