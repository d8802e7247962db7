/*
 * Server reply for a master's customer list: a status code, a message, and one DataEntity per
 * customer. Each entry carries a name, phone, relation, creation time, order count and last order
 * time. Fields are filled only by deserialization, because there are no setters.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 师傅的客户通讯录
 */
public class Customer {
    /**
     * 200 成功，-100 失败(见 message)
     */
    private int status;
    private String message;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One customer entry. Every value arrives as text, including the order count and both times,
     * so parse them before comparing or doing arithmetic.
     */
    public static class DataEntity {
        private String id;
        private String name;
        private String phone;
        /**
         * 关系：商家 或 其他
         */
        private String relation;
        private String createtime;
        private String order_num;
        private String last_order_time;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRelation() {
            return relation;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getLast_order_time() {
            return last_order_time;
        }
    }
}
