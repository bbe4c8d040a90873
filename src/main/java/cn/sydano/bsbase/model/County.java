/*
 * Leaf of the address data; areaName is set only by deserialization.
 */
package cn.sydano.bsbase.model;

/**
 * 区县。
 */
public class County {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
