/*
 * One shared entry point that builds services on AppConfig.BASE_URL; each create call makes a
 * fresh Retrofit through ApiFactory instead of reusing one.
 */
package cn.sydano.bsbase;

import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.http.api.ApiFactory;

/**
 * Services against the app's server address.
 */
public class RetrofitHelper {
    private static final RetrofitHelper instance = new RetrofitHelper();

    public static RetrofitHelper getInstance() {
        return instance;
    }

    public <T> T create(Class<T> service) {
        return ApiFactory.getInstance().createApi(service, AppConfig.BASE_URL);
    }
}
