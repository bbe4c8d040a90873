package cn.sydano.bsindex.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/fragment/dispatchscan; its screen is not part of this app.
 */
@Route(path = "/bsindex/fragment/dispatchscan")
public class DispatchScanFragment extends android.support.v4.app.Fragment {
}
