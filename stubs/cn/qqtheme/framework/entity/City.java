/*
 * Stand-in for AndroidPicker's City (cn.qqtheme.framework), not served here: a city and its districts.
 */
package cn.qqtheme.framework.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City implements Serializable {
    private String areaId;
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public String getName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
