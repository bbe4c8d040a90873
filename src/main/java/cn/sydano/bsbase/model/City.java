/*
 * A city of the address data, filled only by deserialization; counties is null when the data has
 * none.
 */
package cn.sydano.bsbase.model;

import java.util.ArrayList;

/**
 * 市。
 */
public class City {
    private String areaName;
    private ArrayList<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public ArrayList<County> getCounties() {
        return counties;
    }
}
