/*
 * One page of a merchant order list as the server returns it: status, page number and page count,
 * today's income and order count, per-status order totals, and a list of DataBean orders. The
 * nested RetailersOrderCategoryBean is also the item type of EBInfoDetail's goods list, so the
 * list and detail replies share one shape for goods.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 易保(商家)订单列表
 */
public class EBIndentInfo {
    private int status;
    /**
     * The server sends the page number as text; callers parse it with Integer.valueOf.
     */
    private String pageno;
    /**
     * totalpage arrives as a number while pageno is text, so pageno has to be parsed before the
     * two are compared.
     */
    private int totalpage;
    /**
     * 今日收入、今日单数(今日明细)
     */
    private String today_money;
    private String today_count;
    private List<DataBean> data;

    /**
     * 各状态的订单数：10 全部，1 已雇佣，4 已预约，7 已到达，8 已核销，9 已取消
     */
    public String retailers_order_10;
    public String retailers_order_1;
    public String retailers_order_4;
    public String retailers_order_7;
    public String retailers_order_8;
    public String retailers_order_9;

    public int getStatus() {
        return status;
    }

    public String getPageno() {
        return pageno;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public String getToday_money() {
        return today_money;
    }

    public String getToday_count() {
        return today_count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order in the list. status is a code held as a string, so compare it as text, for example
     * "10" and not 10; status_name carries the text to show for it.
     */
    public static class DataBean {
        private String id;
        /**
         * 订单状态：10 待接单，1 待预约，4 待上门，5 退货，6 货到，7 完工，8 投诉，9 结算，0 师傅报价
         */
        private String status;
        private String status_name;
        private String odd_numbers;
        private String overtext;
        private String price;
        private String install_name;
        private String type_name;
        /**
         * 置顶时间，大于0表示已置顶
         */
        private long top_time;
        /**
         * 派单时间、完工时间(秒)
         */
        private String distribution_time;
        private String finished_time;

        /**
         * "1" 表示已标记
         */
        public String is_flag;
        /**
         * 预约时间(秒)
         */
        public String make_time;
        /**
         * 订单来源名称和图标
         */
        public String ly;
        public String lyicon;
        /**
         * serviceMoney, depositMoney and masterMoney are public amounts sent as text, with no
         * getters; read and parse the fields directly.
         */
        public String serviceMoney;
        public String depositMoney;
        public String masterMoney;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getOdd_numbers() {
            return odd_numbers;
        }

        public String getOvertext() {
            return overtext;
        }

        public String getPrice() {
            return price;
        }

        public String getInstall_name() {
            return install_name;
        }

        public String getType_name() {
            return type_name;
        }

        /**
         * Returns 0 when the reply set no pin time, since a long field starts at 0, and 0 reads as
         * not pinned.
         */
        public long getTop_time() {
            return top_time;
        }

        public String getDistribution_time() {
            return distribution_time;
        }

        public String getFinished_time() {
            return finished_time;
        }

        /**
         * 订单中的商品(安装项)
         */
        public static class RetailersOrderCategoryBean {
            private String images;
            private String specifications;
            private String install_price_name;

            public String getImages() {
                return images;
            }

            public String getSpecifications() {
                return specifications;
            }

            public String getInstall_price_name() {
                return install_price_name;
            }
        }
    }
}
