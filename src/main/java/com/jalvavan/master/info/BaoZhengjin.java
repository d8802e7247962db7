/*
 * Gson model of the master's deposit reply: data holds one DataBean. Its fields are read from JSON
 * keys of the same names and have getters only.
 */
package com.jalvavan.master.info;

/**
 * 师傅保证金
 */
public class BaoZhengjin {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String phone;
        /**
         * 待缴的保证金金额，支付金额不能超过它
         */
        private double guarantee_balance;
        /**
         * 权益说明
         */
        private String equity_description;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Gson leaves 0.0 when the key is absent.
         */
        public double getGuarantee_balance() {
            return guarantee_balance;
        }

        public String getEquity_description() {
            return equity_description;
        }
    }
}
