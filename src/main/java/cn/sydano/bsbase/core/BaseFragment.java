/*
 * Subclasses supply a layout id and may return a data binding. The base then calls empty hooks in
 * a fixed order and offers route navigation through ARouter from the host activity.
 */
package cn.sydano.bsbase.core;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Base of every fragment: inflates getLayoutId() (or the binding's root) and calls each hook at its
 * point of the life cycle.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set per instance: a recreated fragment starts at true again and gets another first-visible
     * pass.
     */
    private boolean firstVisible = true;

    public abstract ViewDataBinding createBinding(LayoutInflater inflater, int layoutId, ViewGroup container);

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = createBinding(inflater, getLayoutId(), container);
        // getLayoutId is called again on the fallback path, so it must return the same id each
        // time.
        return binding != null ? binding.getRoot() : inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * The view is in its activity now: set it up, then load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is init, setUpFragment, initData, initEvent, loadData; all of them run before
        // the first onResume, so onFirstVisible sees their results.
        init();
        setUpFragment();
        initData();
        initEvent();
        loadData();
    }

    /**
     * The first resume is the first time it is seen; later ones refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
            // onFirstVisible runs before onLazyLoad, and neither runs again for this instance;
            // refreshData never runs on the first resume.
            onLazyLoad();
        } else {
            refreshData();
        }
    }

    public void init() {
    }

    public void setUpFragment() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void loadData() {
    }

    public void refreshData() {
    }

    public void onFirstVisible() {
    }

    public void onLazyLoad() {
    }

    /**
     * Same as navigate; openPageWithExtras likewise does the same as navigateWithBundle.
     */
    public void openPage(String path) {
        navigate(path);
    }

    public void openPageWithExtras(String path, Bundle extras) {
        navigateWithBundle(path, extras);
    }

    public void navigate(String path) {
        // Starts the target from the host activity; the bundle variant adds its extras to the
        // routed request.
        ARouter.getInstance().build(path).navigation(getActivity());
    }

    public void navigateWithBundle(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(getActivity());
    }
}
