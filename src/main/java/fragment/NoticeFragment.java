package fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsnotice/fragment/notice; its screen is not part of this app.
 */
@Route(path = "/bsnotice/fragment/notice")
public class NoticeFragment extends android.support.v4.app.Fragment {
}
