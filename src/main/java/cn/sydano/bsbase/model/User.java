/*
 * Gson matches the field names, as they stand, to reply and saved keys, so renaming a field breaks
 * reading both.
 */
package cn.sydano.bsbase.model;

/**
 * 登录用户，Gson 从登录返回的 "data" 读出，保存在 "User"/"userInfo"。
 */
public class User {
    private String _sydano_userId_;
    private String _sydano_web_;
    private String storeId;

    public String get_sydano_userId_() {
        return _sydano_userId_;
    }

    public String get_sydano_web_() {
        return _sydano_web_;
    }

    public String getStoreId() {
        return storeId;
    }
}
