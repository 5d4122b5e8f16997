/*
 * Stand-in for AndroidPicker's Province (cn.qqtheme.framework), not served here: a province and its cities.
 */
package cn.qqtheme.framework.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Province implements Serializable {
    private String areaId;
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public String getName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }
}
