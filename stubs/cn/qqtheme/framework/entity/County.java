/*
 * Stand-in for AndroidPicker's County (cn.qqtheme.framework), not served here: a district by name.
 */
package cn.qqtheme.framework.entity;

import java.io.Serializable;

public class County implements Serializable {
    private String areaId;
    private String areaName;

    public String getName() {
        return areaName;
    }
}
