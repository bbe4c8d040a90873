package cn.sydano.bsmine.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/fragment/mine; its screen is not part of this app.
 */
@Route(path = "/bsmine/fragment/mine")
public class MineFragment extends android.support.v4.app.Fragment {
}
