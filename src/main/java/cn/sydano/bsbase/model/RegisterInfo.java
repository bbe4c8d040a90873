/*
 * Store registration data with getters only, so its values come from deserialization; absent
 * strings read as null and absent flags as 0.
 */
package cn.sydano.bsbase.model;

/**
 * 门店注册信息：审核结果 "audit" 用各 *Type 标志，门店资料 "detail" 用文字字段。
 */
public class RegisterInfo {
    /**
     * Text fields stay null when the reply omits them, so check them before display.
     */
    private String userPhone;
    private String storeName;
    private String comSign;
    private String shortAddress;
    private String takeExpressPhone;
    /**
     * Times are kept as the server's text and never parsed here.
     */
    private String startTime;
    private String endTime;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    /**
     * The flags are plain ints with no named constants here; a reply that omits one leaves it 0,
     * which callers cannot tell apart from a sent 0.
     */
    private int storeNameType;
    private int phoneType;
    private int comSignType;
    private int storeShortType;
    private int storeAddressType;
    private int timeType;

    public String getUserPhone() {
        return userPhone;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getComSign() {
        return comSign;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public String getTakeExpressPhone() {
        return takeExpressPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public int getStoreNameType() {
        return storeNameType;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public int getComSignType() {
        return comSignType;
    }

    public int getStoreShortType() {
        return storeShortType;
    }

    public int getStoreAddressType() {
        return storeAddressType;
    }

    public int getTimeType() {
        return timeType;
    }
}
