/*
 * Subclasses override only the hooks they need; all of them do nothing by default.
 */
package cn.sydano.bsbase.http.callback;

/**
 * What a request tells its caller: each reply goes through onNext to onSuccess; onFinish runs once
 * the request has ended, with a reply or an error.
 */
public abstract class HttpCallback<T> {
    /**
     * Overriding onNext without calling super keeps onSuccess from running.
     */
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    public void onError(Throwable throwable) {
    }

    public void onComplete() {
    }

    public void onFinish() {
    }
}
