/*
 * Paged list of reward and penalty entries: a status, the current page as text, the page count,
 * and entries that each hold a signed amount, content and creation time.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 活动奖励金/罚款记录，分页
 */
public class Reward {
    private int status;
    /**
     * 当前页，从 0 开始；服务器以文本发送
     */
    private String pageno;
    /**
     * totalpage arrives as a number while pageno is text, so parse pageno before comparing the
     * two.
     */
    private int totalpage;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getPageno() {
        return pageno;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * 金额文本，如 "20.00"，罚款为负数如 "-20.00"
         */
        private String money;
        private String content;
        private String createtime;

        public String getMoney() {
            return money;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
