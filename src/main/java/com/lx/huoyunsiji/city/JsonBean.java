/*
 * One province from the region JSON: a name and its cities, each city a name with a list of area
 * names, forming a three-level tree of province, city and area.
 */
package com.lx.huoyunsiji.city;

import java.util.List;

/**
 * province.json 中的一个省
 */
public class JsonBean {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
