/*
 * Paged list of promotion earnings: a status, the current page as text, the total page count, and
 * entries whose content is HTML text, each with a creation time.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 推广收益明细，分页
 */
public class EarnDetail {
    private int status;
    /**
     * 当前页，从 0 开始；服务器以文本发送
     */
    private String pageno;
    /**
     * totalpage is numeric while pageno is text, so pageno must be parsed before the two are
     * compared.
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
         * HTML 文本
         */
        private String content;
        private String createtime;

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
