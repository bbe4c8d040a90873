/*
 * Ties a presenter's lifetime to an activity. onCreate builds the presenter through the subclass's
 * createPresenter and attaches this activity as its view. onDestroy detaches it again.
 */
package cn.sydano.bsindex.presenter;

import android.os.Bundle;

import cn.sydano.bsbase.BasePresenter;
import cn.sydano.bsindex.activity.BaseIndexActivity;

public abstract class BasePresenterActivity<P extends BasePresenter> extends BaseIndexActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so presenter is still null during the base class's own
        // onCreate work and must not be used there.
        initPresenter();
    }

    /**
     * 初始化presenter
     */
    public void initPresenter() {
        presenter = createPresenter();
        presenter.attachView(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyPresenter();
    }

    /**
     * 销毁activity所引用的presenter
     */
    public void destroyPresenter() {
        // This assumes initPresenter ran; if it did not, presenter is null and this call throws.
        presenter.detachView();
    }

    /**
     * 实例化presenter，在activity中实现此方法
     */
    protected abstract P createPresenter();

}
