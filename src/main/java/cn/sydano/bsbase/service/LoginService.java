/*
 * Retrofit interface: the call is sent only when the returned Observable is subscribed, and the
 * reply arrives as plain text.
 */
package cn.sydano.bsbase.service;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {
    /**
     * The device info that LoginActivity.uploadDeviceInfo sends after login, as a JSON body.
     */
    @POST("app/device/info")
    Observable<String> submitDeviceInfo(@Body RequestBody body);
}
