/*
 * Root of the address tree; its fields come only from deserialization, and cities is null when the
 * data has none.
 */
package cn.sydano.bsbase.model;

import java.util.ArrayList;

/**
 * 省，读自 assets/address.json。
 */
public class Province {
    private String areaName;
    private ArrayList<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
