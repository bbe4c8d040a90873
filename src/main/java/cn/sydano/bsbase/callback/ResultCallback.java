/*
 * Single-method callback that hands one result of type T to its caller.
 */
package cn.sydano.bsbase.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
