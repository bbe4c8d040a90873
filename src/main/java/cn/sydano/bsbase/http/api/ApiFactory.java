/*
 * Services built here return raw String replies as rx Observables. setObservable then runs one
 * such Observable for an activity, routes its events to an HttpCallback and ties an optional
 * progress dialog to it.
 */
package cn.sydano.bsbase.http.api;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import cn.sydano.bsbase.core.BaseActivity;
import cn.sydano.bsbase.http.callback.HttpCallback;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Makes the Retrofit services (replies as String, calls as rx Observables) and runs their requests.
 */
public class ApiFactory {
    private static final ApiFactory instance = new ApiFactory();

    public static ApiFactory getInstance() {
        return instance;
    }

    /**
     * Builds a new Retrofit on every call; Retrofit rejects a base URL that does not end with a
     * slash.
     */
    public <T> T createApi(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Subscribes on an io thread and delivers on the main thread. showLoading shows a progress
     * dialog while the request runs; cancelable lets the user cancel it, which drops the request.
     */
    public void setObservable(BaseActivity activity, Observable observable, boolean showLoading,
                              boolean cancelable, final HttpCallback callback) {
        // The dialog is made before subscribing so that the subscriber's finish can dismiss it.
        final ProgressDialog loading = showLoading ? new ProgressDialog(activity) : null;
        final Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                        // onFinish follows onComplete or onError, once for each request that ends
                        // by itself.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted reply reaches the callback on the main thread, and there
                        // may be several before completion.
                        callback.onNext(o);
                    }

                    private void finish() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        callback.onFinish();
                    }
                });
        // If the Observable already ended during subscribe, the subscription is unsubscribed and
        // the dialog is never shown.
        if (loading != null && !subscription.isUnsubscribed()) {
            loading.setCancelable(cancelable);
            loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Unsubscribing stops all further events, so onError, onComplete and onFinish
                    // do not run for a cancelled request.
                    subscription.unsubscribe();
                }
            });
            loading.show();
        }
    }
}
