/*
 * Gson model of the bank list reply: data holds one DataBean per bank with its id, name and icon.
 * Gson fills the fields by reflection from JSON keys of the same names, so renaming a field stops
 * it from being read.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 可绑定的银行列表
 */
public class BankInfo {
    private List<DataBean> data;

    /**
     * null when the reply has no data key.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
