/*
 * Gson model of one fund-detail entry. The outer class has no fields and only scopes DataBean, the
 * element type the data list is read into. All values are kept as strings, so callers parse money,
 * balance and time themselves.
 */
package com.jalvavan.master.info;

/**
 * 资金明细；列表由 Results 的 data 承载
 */
public class BeforeDetail {

    public static class DataBean {
        /**
         * 时间(秒)
         */
        private String createtime;
        private String money;
        private String content;
        /**
         * 变动后的余额
         */
        private String balance;
        private String icon;

        /**
         * Seconds, so multiply by 1000 for a java.util.Date.
         */
        public String getCreatetime() {
            return createtime;
        }

        public String getMoney() {
            return money;
        }

        public String getContent() {
            return content;
        }

        public String getBalance() {
            return balance;
        }

        public String getIcon() {
            return icon;
        }
    }
}
