/*
 * Reply for one day's order detail: a status, the day's order count and income as text, and a list
 * of RequirementEntity orders. Each order has its ids, type, completion time and its order,
 * service and guarantee amounts.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 某一天的订单明细(今日明细)：单数、收入和订单列表
 */
public class DateDetail {
    private int status;
    private String count;
    private String money_count;
    private List<RequirementEntity> requirement;

    public int getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public String getMoney_count() {
        return money_count;
    }

    public List<RequirementEntity> getRequirement() {
        return requirement;
    }

    /**
     * One order of the day. All amounts are strings and must be parsed before any sum. money is
     * public and has no getter, unlike the other fields, so callers read the field directly.
     */
    public static class RequirementEntity {
        private String id;
        private String orderid;
        private String requirement_type;
        /**
         * 完成时间(秒)
         */
        private String complete_time;
        private String order_money;
        private String service_money;
        private String guarantee_money;
        /**
         * 订单金额
         */
        public String money;

        public String getId() {
            return id;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getRequirement_type() {
            return requirement_type;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getService_money() {
            return service_money;
        }

        public String getGuarantee_money() {
            return guarantee_money;
        }
    }
}
