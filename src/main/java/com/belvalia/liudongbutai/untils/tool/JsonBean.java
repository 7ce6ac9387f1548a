/*
 * Models one province from the region data: its name, its cities, and each city's districts. The
 * province name is the text a picker row shows. All fields are private and have only getters.
 */
package com.belvalia.liudongbutai.untils.tool;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

///----   省市区 (assets/province.json)：省份，它的城市，每个城市的区县
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    // 选择器显示的文字
    @Override
    public String getPickerViewText() {
        // The picker displays the province name for this entry.
        return name;
    }

    public static class CityBean {

        private String name;
        /**
         * Holds the district names of this city as plain strings.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
