/*
 * Sends four multipart form posts to the mobile API for the index screen and reduces each JSON
 * reply to an int passed to a ResultCallback. Each method reads the logged-in User from the
 * activity, builds the form, and creates a MobileApi bound to AppConfig.BASE_URL. It then hands
 * the Observable to ApiFactory.setObservable with an HttpCallback that reads the reply's code and
 * msg. Failures are toasted or only logged, and none of them reach the callback.
 */
package cn.sydano.bsindex.presenter;

import cn.sydano.bsbase.callback.ResultCallback;
import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.core.BaseActivity;
import cn.sydano.bsbase.http.api.ApiFactory;
import cn.sydano.bsbase.http.callback.HttpCallback;
import cn.sydano.bsbase.model.User;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.LogUtils;
import cn.sydano.bsbase.utils.StringUtils;
import cn.sydano.bsbase.utils.ToastUtils;
import cn.sydano.bsindex.api.MobileApi;
import cn.sydano.bsindex.mvp.contract.IndexContract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * Builds multipart form requests for the index screen. Every request starts with the user's
 * _sydano_userId_ and _sydano_web_ fields. The callback fires only when the reply's code
 * is 0.
 */
public class NoSignModel implements IndexContract.IndexModel {
    protected String tag = "NoSignModel";

    @Override
    public void submitEditOrder(BaseActivity activity, ResultCallback callback, String... data) {
        // getLoginUser must return a user here, because its fields are read immediately while the
        // form is built.
        User info = activity.getLoginUser();
        // data needs at least five entries, in the order expId, telPhone, expCode, shelfCode,
        // expTypeId. With fewer, indexing throws before any request is sent.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("_sydano_userId_", info.get_sydano_userId_())
                .addFormDataPart("_sydano_web_", info.get_sydano_web_()).addFormDataPart("expId", data[0])
                .addFormDataPart("telPhone", data[1]).addFormDataPart("expCode", data[2])
                .addFormDataPart("shelfCode", data[3]).addFormDataPart("expTypeId", data[4]).build();
        Observable<String> observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL)
                .completeApk8(body);
        ApiFactory.getInstance().setObservable(activity, observable, true, true, new HttpCallback<String>() {

            @Override
            public void onNext(String result) {
                JsonObject jsonObj = JsonUtils.parse(result);
                int code = JsonUtils.getInt(jsonObj, "code");
                String msg = JsonUtils.getString(jsonObj, "msg");
                if (code == 0) {

                    callback.onResult(code);
                    LogUtils.debug(tag, "editOrderSubmit:onNext" + result);
                }
                //展示返回信息
                ToastUtils.show(msg);

            }

            @Override
            public void onError(Throwable t) {
                // Transport errors are only logged here, so the user gets no feedback from this
                // request.
                LogUtils.debug(tag, "editOrderSubmit:onError" + t.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });


    }

    @Override
    public void loadRetention(BaseActivity activity, ResultCallback callback, String data) {
        User info = activity.getLoginUser();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("_sydano_userId_", info.get_sydano_userId_())
                .addFormDataPart("_sydano_web_", info.get_sydano_web_())
                .addFormDataPart("expCodes", data).build();


        Observable<String> observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL)
                .retention(body);
        ApiFactory.getInstance().setObservable(activity, observable, true, true, new HttpCallback<String>() {

            @Override
            public void onNext(String result) {
                JsonObject jsonObj = JsonUtils.parse(result);
                int code = JsonUtils.getInt(jsonObj, "code");
                String msg = JsonUtils.getString(jsonObj, "msg");
                // On success, nothing is shown and only 0 reaches the callback. Any other code
                // shows the server's msg instead.
                if (code == 0) {
                    callback.onResult(code);
                } else {
                    ToastUtils.show(msg);
                }
                LogUtils.debug(tag, "getRetention:onNext" + result);

            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show(t.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadDispatch(BaseActivity activity, ResultCallback callback, String... data) {
        User info = activity.getLoginUser();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("_sydano_userId_", info.get_sydano_userId_())
                .addFormDataPart("_sydano_web_", info.get_sydano_web_())
                .addFormDataPart("staffId", data[0]).addFormDataPart("expCodes", data[1]).build();


        Observable<String> observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL)
                .dispatch(body);
        ApiFactory.getInstance().setObservable(activity, observable, true, true, new HttpCallback<String>() {

            @Override
            public void onNext(String result) {
                LogUtils.debug(tag, "外派getDispatch:" + result);
                JsonObject jsonObj = JsonUtils.parse(result);
                int code = JsonUtils.getInt(jsonObj, "code");
                String msg = JsonUtils.getString(jsonObj, "msg");
                if (code == 0) {

                    // Only the first expInfo entry is examined. A missing expInfo gives null and
                    // skips straight to the final callback.
                    JsonArray jsonArray = jsonObj.getAsJsonArray("expInfo");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        int reasonCode = JsonUtils.getInt(jsonArray.get(0).getAsJsonObject(), "code");
                        String reason = JsonUtils.getString(jsonArray.get(0), "reason");
                        // Example: {"code":0,"expInfo":[{"code":-3,"reason":""}]} toasts the
                        // default success text and calls back with -3, then with 0. With an entry
                        // code of 1, only its reason is toasted and the only callback is 0.
                        if (reasonCode == -3) {
                            ToastUtils.show(StringUtils.isEmpty(reason) ? "派送成功" : reason);
                            callback.onResult(reasonCode);
                        } else {
                            ToastUtils.show(reason);
                        }
                    }
                    // This runs for every reply with code 0, after any -3 report above.
                    callback.onResult(code);

                } else {
                    // A failure with an empty msg is silent, with no toast and no callback.
                    if (StringUtils.isNotEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }


            }

            // Errors are toasted, as in loadRetention, with no callback.
            @Override
            public void onError(Throwable t) {
                ToastUtils.show(t.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void submitData(BaseActivity activity, ResultCallback callback, String data) {
        User user = activity.getLoginUser();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("_sydano_userId_", user.get_sydano_userId_())
                .addFormDataPart("_sydano_web_", user.get_sydano_web_())
                .addFormDataPart("data", data).build();
        Observable<String> observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL)
                .leaveDevice(body);
        ApiFactory.getInstance().setObservable(activity, observable, true, true, new HttpCallback<String>() {

            @Override
            public void onNext(String result) {
                JsonObject jsonObj = JsonUtils.parse(result);
                int code = JsonUtils.getInt(jsonObj, "code");
                String msg = JsonUtils.getString(jsonObj, "msg");
                if (code == 0) {

                    // Success is silent here, and the caller receives 0. Any other code only
                    // toasts msg.
                    callback.onResult(code);
                } else {

                    ToastUtils.show(msg);
                }

            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show(t.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
