/*
 * Reply for one merchant order's detail: a refund id beside a single DataBean that holds the
 * order's status, prices, customer and pickup contacts, address with coordinates, building
 * details, times, arrival and write-off state, images, goods and log. The int flags show_refund,
 * is_cooperation and show_status decide which buttons and labels apply. Goods reuse
 * EBIndentInfo.DataBean.RetailersOrderCategoryBean, so a change to that class changes how this
 * reply is read too.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 易保(商家)订单详情
 */
public class EBInfoDetail {
    /**
     * 退款单id，退款页面用
     */
    public String refund_id;
    /**
     * data holds the whole order. refund_id sits beside it at the top level, not inside it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String status;
        private String odd_numbers;
        private String type_name;
        private String price;
        /**
         * 1 显示退款按钮
         */
        private int show_refund;
        /**
         * 1 合作商家
         */
        private int is_cooperation;
        /**
         * 1 显示状态按钮
         */
        private int show_status;
        private String show_phone;
        private String business_phone;
        /**
         * 客户
         */
        private String contacts;
        private String phone;
        private String address;
        /**
         * Latitude, longitude and distance all come as text; parse both coordinates before placing
         * a point on a map.
         */
        private String address_latitude;
        private String address_longitude;
        private String address_distance;
        /**
         * 提货
         */
        private String pickup_address;
        private String pickup_phone;
        private String logistics_numbers;
        private String install_address;
        private String wljs;
        private String volume;
        /**
         * 0 电梯房，1 楼梯房
         */
        private String building_type;
        /**
         * floor is text and is read together with building_type.
         */
        private String floor;
        private String explain;
        private String distribution_time;
        /**
         * 预约时间、完工时间(秒)，"0" 表示没有
         */
        private String make_time;
        private String finished_time;
        /**
         * 0 未到货，其他为已到货
         */
        private int arrival_type;
        private String arrive_time;
        /**
         * 0 不需核销
         */
        private int writeoff_type;
        /**
         * writeoff_number is the text that goes with writeoff_type.
         */
        private String writeoff_number;
        /**
         * server_price_html is HTML text, not a plain number, so it must be rendered as HTML and
         * not parsed as a price.
         */
        private String server_price_html;
        /**
         * 回执单图片、完工图片
         */
        private String receipt_img;
        /**
         * The finished images are three separate fields rather than a list, so each has to be
         * checked on its own.
         */
        private String finished_img0;
        private String finished_img1;
        private String finished_img2;
        /**
         * The item type is taken from EBIndentInfo, not declared here.
         */
        private List<EBIndentInfo.DataBean.RetailersOrderCategoryBean> retailers_order_category;
        private List<RetailersOrderRecordBean> retailers_order_record;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getOdd_numbers() {
            return odd_numbers;
        }

        public String getType_name() {
            return type_name;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Returns 1 when the refund button applies. The int starts at 0, so a reply without the
         * field reads as no button.
         */
        public int getShow_refund() {
            return show_refund;
        }

        /**
         * 1 marks a cooperating merchant; any other value, including the default 0, means not
         * cooperating.
         */
        public int getIs_cooperation() {
            return is_cooperation;
        }

        public int getShow_status() {
            return show_status;
        }

        public String getShow_phone() {
            return show_phone;
        }

        public String getBusiness_phone() {
            return business_phone;
        }

        public String getContacts() {
            return contacts;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_latitude() {
            return address_latitude;
        }

        public String getAddress_longitude() {
            return address_longitude;
        }

        public String getAddress_distance() {
            return address_distance;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        public String getPickup_phone() {
            return pickup_phone;
        }

        public String getLogistics_numbers() {
            return logistics_numbers;
        }

        public String getInstall_address() {
            return install_address;
        }

        public String getWljs() {
            return wljs;
        }

        public String getVolume() {
            return volume;
        }

        public String getBuilding_type() {
            return building_type;
        }

        public String getFloor() {
            return floor;
        }

        public String getExplain() {
            return explain;
        }

        public String getDistribution_time() {
            return distribution_time;
        }

        public String getMake_time() {
            return make_time;
        }

        public String getFinished_time() {
            return finished_time;
        }

        /**
         * Only 0 means not arrived; every other value counts as arrived, not only 1.
         */
        public int getArrival_type() {
            return arrival_type;
        }

        public String getArrive_time() {
            return arrive_time;
        }

        /**
         * Compare with 0: 0 means no write-off is needed, and any other value means one is.
         */
        public int getWriteoff_type() {
            return writeoff_type;
        }

        public String getWriteoff_number() {
            return writeoff_number;
        }

        public String getServer_price_html() {
            return server_price_html;
        }

        public String getReceipt_img() {
            return receipt_img;
        }

        public String getFinished_img0() {
            return finished_img0;
        }

        public String getFinished_img1() {
            return finished_img1;
        }

        public String getFinished_img2() {
            return finished_img2;
        }

        public List<EBIndentInfo.DataBean.RetailersOrderCategoryBean> getRetailers_order_category() {
            return retailers_order_category;
        }

        public List<RetailersOrderRecordBean> getRetailers_order_record() {
            return retailers_order_record;
        }

        /**
         * 订单日志
         */
        public static class RetailersOrderRecordBean {
            /**
             * ios_record is the text of one log entry and the only field a log entry has.
             */
            private String ios_record;

            public String getIos_record() {
                return ios_record;
            }
        }
    }
}
