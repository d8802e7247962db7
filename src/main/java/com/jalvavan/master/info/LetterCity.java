/*
 * Three-level city list: each DataBean is one initial letter with its AreaBean cities, and each
 * city lists its Area districts. AreaBean and Area both use area_name, so the level alone tells
 * whether a name is a city or a district.
 */
package com.jalvavan.master.info;

import java.util.List;

/**
 * 按首字母分组的城市：字母 -> 城市 -> 区域
 */
public class LetterCity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String letter;
        private List<AreaBean> area;

        public String getLetter() {
            return letter;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        /**
         * 城市
         */
        public static class AreaBean {
            private String area_name;
            private List<Area> area;

            public String getArea_name() {
                return area_name;
            }

            public List<Area> getArea() {
                return area;
            }

            /**
             * 区域
             */
            public static class Area {
                private String area_name;

                public String getArea_name() {
                    return area_name;
                }
            }
        }
    }
}
