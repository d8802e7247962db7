/*
 * Gson model of the cities served and their areas, read from JSON keys with the same names as the
 * fields. Each CitysBean also carries two view-state fields that are not in the reply; Gson leaves
 * them at null and false until the screen sets them.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 开通的城市及其区域
 */
public class City {
    private List<CitysBean> citys;

    public List<CitysBean> getCitys() {
        return citys;
    }

    public static class CitysBean {
        private String id;
        private String area_name;
        /**
         * null when the reply has no area key.
         */
        private List<AreaBean> area;
        /**
         * 拼音首字母，排序和索引用，由页面填入
         */
        private String sortLetters;
        /**
         * 区域列表是否展开，由页面切换
         */
        private boolean openView;

        public String getId() {
            return id;
        }

        public String getArea_name() {
            return area_name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public boolean isOpenView() {
            return openView;
        }

        /**
         * The expanded state is kept on the bean, so it survives the list reusing row views.
         */
        public void setOpenView(boolean openView) {
            this.openView = openView;
        }

        /**
         * 街道、区
         */
        public static class AreaBean {
            private String id;
            private String area_name;

            public String getId() {
                return id;
            }

            public String getArea_name() {
                return area_name;
            }
        }
    }
}
