/*
 * Authorization info: a title, a content text and a list of certificates, each with a name and a
 * status string.
 */
package com.jalvavan.master.info;

import java.io.Serializable;
import java.util.List;

/**
 * 授权
 */
public class SkillAuthBean implements Serializable {
    public String content;
    public String title;
    public List<SkillAuth> certificates;

    /**
     * Non-static inner class, so each SkillAuth is tied to an enclosing SkillAuthBean instance.
     */
    public class SkillAuth implements Serializable{
        public String name;
        public String status;
    }
}
