package cn.sydano.bsindex.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/fragment/warehousing; its screen is not part of this app.
 */
@Route(path = "/bsindex/fragment/warehousing")
public class WarehousingFragment extends android.support.v4.app.Fragment {
}
