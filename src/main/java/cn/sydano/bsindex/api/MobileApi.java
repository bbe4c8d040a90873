/*
 * Declares the Retrofit endpoints of the mobile service. Each method is a POST to a path resolved
 * against the base URL that is supplied when the API is created. Each one carries the header
 * url_name:mobile and returns the raw response body as an RxJava 1 Observable<String>, so callers
 * parse the JSON themselves. Methods typed MultipartBody take form uploads. Methods typed
 * RequestBody take any OkHttp body, and a MultipartBody is one too.
 */
package cn.sydano.bsindex.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface MobileApi {
    /**
     * The url_name header here is identical on every endpoint, so the path and the body are the
     * only things that tell the requests apart.
     */
    @Headers("url_name:mobile")
    @POST("app/v1/day_statistics")
    Observable<String> dayStatistics(@Body MultipartBody body);

    @Headers("url_name:mobile")
    @POST("app/api/v1/login")
    Observable<String> login(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/getAttachmentMange")
    Observable<String> getAttachmentManage(@Body MultipartBody body);

    @Headers("url_name:mobile")
    @POST("app/regist/sendsms")
    Observable<String> sendSms(@Body RequestBody body);

    /**
     * NoSignModel.loadRetention posts a form to this endpoint with the user fields and a single
     * expCodes field.
     */
    @Headers("url_name:mobile")
    @POST("app/retention")
    Observable<String> retention(@Body MultipartBody body);

    @Headers("url_name:mobile")
    @POST("app/changePassword")
    Observable<String> changePassword(@Body RequestBody body);

    /**
     * NoSignModel.submitData posts to this endpoint with a single form field named data, even
     * though the method name suggests a device action.
     */
    @Headers("url_name:mobile")
    @POST("app/device/leave")
    Observable<String> leaveDevice(@Body MultipartBody body);

    @Headers("url_name:mobile")
    @POST("app/regist/code")
    Observable<String> registCode(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/device/signflagfzrepeat")
    Observable<String> signFlagFzRepeat(@Body MultipartBody body);

    @Headers("url_name:mobile")
    @POST("app/regist/saveregiest")
    Observable<String> saveRegister(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/editAuditStore")
    Observable<String> editAuditStore(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/api/v1/query")
    Observable<String> query(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/search")
    Observable<String> search(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("device/shelflist")
    Observable<String> shelfList(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("device/getShelflist")
    Observable<String> getShelfList(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/api/v1/complete")
    Observable<String> complete(@Body RequestBody body);

    /**
     * NoSignModel.submitEditOrder posts to this endpoint, not to complete, with expId, telPhone,
     * expCode, shelfCode and expTypeId.
     */
    @Headers("url_name:mobile")
    @POST("app/apk8/complete")
    Observable<String> completeApk8(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/device/onShelfScan")
    Observable<String> onShelfScan(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/device/onShelfScanf")
    Observable<String> onShelfScanf(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/device/signflagfz")
    Observable<String> signFlagFz(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("device/storeStaff")
    Observable<String> storeStaff(@Body RequestBody body);

    /**
     * It is declared with RequestBody but receives a MultipartBody from NoSignModel.loadDispatch
     * (staffId and expCodes), which works because MultipartBody extends RequestBody.
     */
    @Headers("url_name:mobile")
    @POST("app/device/dispatch")
    Observable<String> dispatch(@Body RequestBody body);

    @Headers("url_name:mobile")
    @POST("app/store/saveStaffs")
    Observable<String> saveStaffs(@Body RequestBody body);

}
