/*
 * Membership options with one shared content text; each option has optionId, title, price and
 * point as strings.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/** 会员选项 (vipOptionList). */
public class KaiVipBean {

    private String content;
    private List<DataListBean> dataList;

    public String getContent() {
        return content;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        /**
         * optionId identifies an option. price and point are text, so compare them only after
         * parsing: as strings "9" sorts after "10".
         */
        private String optionId;
        private String title;
        private String price;
        private String point;

        public String getOptionId() {
            return optionId;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPoint() {
            return point;
        }
    }
}
