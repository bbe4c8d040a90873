/*
 * Home tab of the main activity. setUpFragment binds the toolbar and views, then starts a
 * scrolling notice list, a three-column grid of seven action tiles and pull-to-refresh, and
 * finally attaches click handlers. The steps run in that order because each one uses fields set by
 * the ones before it. Daily statistics are fetched from dayStatistics on every onResume and on
 * each pull-down, and they fill the SMS balance, notice, today and total in-store texts. Header
 * and summary clicks share one listener that routes by path. Tile clicks go through
 * permissionCallback, which requires camera and storage permissions for every tile except the
 * first.
 */
package cn.sydano.bs.home;

import android.Manifest;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bs.adapter.HomeNavAdapter;
import cn.sydano.bs.activity.MainTabActivity;
import cn.sydano.bs.model.HomeNavModel;
import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.core.BaseFragment;
import cn.sydano.bsbase.callback.ItemClickCallback;
import cn.sydano.bsbase.http.api.ApiFactory;
import cn.sydano.bsbase.http.callback.HttpCallback;
import cn.sydano.bsbase.model.User;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.PermissionUtils;
import cn.sydano.bsbase.utils.SpUtils;
import cn.sydano.bsbase.utils.StringUtils;
import cn.sydano.bsbase.weight.VerticalTextview;
import cn.sydano.bsbase.weight.iconfont.IconTextView;
import cn.sydano.bsindex.api.MobileApi;
import cn.sydano.bsindex.activity.FZOcrWarehousingActivity;
import cn.sydano.bsindex.activity.FZOcrWarehousingJSActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import rx.Observable;

@Route(path = "/bsapp/fragment/home")
public class HomeFragment extends BaseFragment {
    private View rootView;
    private RecyclerView navRecycler;
    /**
     * Set by casting getActivity(), so this fragment must be hosted by MainTabActivity or
     * setUpFragment throws ClassCastException.
     */
    private MainTabActivity mainActivity;
    private VerticalTextview noticeView;
    private TextView todayDataText;
    private TextView smsBalanceText;
    private TextView noNoticeText;
    private TextView noInstoreText;
    private TextView todayInstoreText;
    private SmartRefreshLayout refreshLayout;
    private IconTextView searchIcon;
    private IconTextView scanIcon;
    private LinearLayout noNoticeLayout;
    private HomeNavAdapter navAdapter;
    private LinearLayout warehousingLayout;//揽件入库统计布局
    private LinearLayout noSignLayout;//未签收布局
    /**
     * Set once in initNavAndNotice, so the date shown stays the one from setup even if the day
     * changes.
     */
    private String todayDate;

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * rootView and mainActivity must be assigned before the helpers run, since initViews reads
     * rootView and the others use mainActivity and the bound views.
     */
    @Override
    public void setUpFragment() {
        rootView = getView();
        mainActivity = (MainTabActivity) getActivity();
        mainActivity.configureBars(false, true, false);
        initToolbar();
        initViews();
        initNavAndNotice();
        bindListeners();
    }

    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, int layoutId, ViewGroup container) {
        // No binding is created; this fragment looks up every view with findViewById on rootView.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    private void initToolbar() {
        mainActivity.configureBars(false, true, false);
        mainActivity.setupToolbar(R.id.home_toolbar);
    }

    /**
     * Sends the logged-in user's two identifiers as multipart form fields to dayStatistics, and
     * returns with no request when nobody is logged in. refresh is null when called from onResume
     * and is the pulled layout when called from the refresh listener, so each use of it is
     * null-guarded.
     */
    private void loadHomeData(final RefreshLayout refresh) {
        User user = mainActivity.getLoginUser();
        if (user == null) {
            return;
        }
        MultipartBody body = new MultipartBody.Builder().addFormDataPart("_sydano_userId_",
                user.get_sydano_userId_())
                .addFormDataPart("_sydano_web_", user.get_sydano_web_()).build();
        Observable observable = ApiFactory.getInstance().createApi(MobileApi.class,
                AppConfig.BASE_URL).dayStatistics(body);
        ApiFactory.getInstance().setObservable(mainActivity, observable, false, true, new HttpCallback<String>() {
            @Override
            public void onError(Throwable e) {
                if (refresh != null) {
                    // Passing false ends the pull-down animation marked as failed.
                    refresh.finishRefresh(false);
                }
            }

            @Override
            public void onSuccess(String respData) {
                JsonObject obj = JsonUtils.parse(respData);
                // Only code 0 updates the texts; any other code leaves the previously shown values
                // as they are.
                int code = JsonUtils.getInt(obj, "code");
                if (code == 0) {
                    // Each value is read from a nested key under data, e.g. data.today_instore.
                    String todayInstore = JsonUtils.getString(obj, "data", "today_instore");
                    String allInstore = JsonUtils.getString(obj, "data", "all_instore");
                    String smsBalance = JsonUtils.getString(obj, "data", "smsBalance");
                    String notice = JsonUtils.getString(obj, "data", "notice");
                    // The balance is also cached in the "User" preferences under smsBalance, so
                    // other screens can read it without a request.
                    SpUtils.putString("User", mainActivity, "smsBalance", smsBalance);
                    // The raw balance string goes through StringUtils.formatAmount before it is
                    // shown after the label.
                    smsBalanceText.setText("短信余额：" + StringUtils.formatAmount(smsBalance));
                    noNoticeText.setText(notice);
                    todayInstoreText.setText(todayInstore);
                    noInstoreText.setText(allInstore);
                }
            }

            @Override
            public void onFinish() {
                if (refresh != null) {
                    refresh.finishRefresh();
                }
            }
        });
    }

    /**
     * All ids come from fragment_home; rootView must already hold getView() or each lookup fails.
     */
    private void initViews() {
        navRecycler = rootView.findViewById(R.id.rc_home_nav);
        noticeView = rootView.findViewById(R.id.vtv_notice);
        todayDataText = rootView.findViewById(R.id.tv_home_today_data);
        searchIcon = rootView.findViewById(R.id.ictv_home_search);
        scanIcon = rootView.findViewById(R.id.ictv_home_scan);
        smsBalanceText = rootView.findViewById(R.id.tv_home_sms_balance);
        noNoticeText = rootView.findViewById(R.id.tv_no_notice);
        noInstoreText = rootView.findViewById(R.id.tv_no_instore);
        todayInstoreText = rootView.findViewById(R.id.tv_today_instore);
        refreshLayout = rootView.findViewById(R.id.sr_home);
        noNoticeLayout = rootView.findViewById(R.id.ll_home_no_notice);
        noSignLayout = rootView.findViewById(R.id.group_home_no_sign);
        warehousingLayout = rootView.findViewById(R.id.ll_home_warehousing);
    }

    private void initNavAndNotice() {
        // FORMAT_SHOW_YEAR formats today's date in the device locale with the year included.
        todayDate = DateUtils.formatDateTime(mainActivity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_YEAR);
        todayDataText.setText("今日数据：" + todayDate);
        // 设置VerticalTextView控件
        ArrayList<String> list = new ArrayList<>();
        list.add("测试公告1");
        list.add("测试公告2");
        noticeView.setTextList(list);
        // 5 * 1000 = 5000 ms, so each notice line stays for five seconds before scrolling to the
        // next.
        noticeView.setTextStillTime(5 * 1000);
        noticeView.startAutoScroll();

        // The insertion order fixes the positions permissionCallback switches on: 0 loose order, 1
        // sign, 2 dispatch, 3 retention, 4 refund, 5 in, 6 in_js. Reordering the tiles changes
        // where each one leads.
        ArrayList<HomeNavModel> navModels = new ArrayList<>();
        navModels.add(new HomeNavModel(R.string.loose_order, R.drawable.home_nav_title_bg,
                R.string.iconfont_edit_order));
        navModels.add(new HomeNavModel(R.string.scan_sign, R.drawable.home_nav_title_bg,
                R.string.iconfont_sign_scan));
        navModels.add(new HomeNavModel(R.string.scan_dispatch, R.drawable.home_nav_title_bg,
                R.string.iconfont_out_scan));
        navModels.add(new HomeNavModel(R.string.scan_retention, R.drawable.home_nav_title_bg,
                R.string.iconfont_retention_scan));
        navModels.add(new HomeNavModel(R.string.scan_refund, R.drawable.home_nav_title_bg,
                R.string.iconfont_return_scan));
        navModels.add(new HomeNavModel(R.string.scan_in, R.drawable.home_nav_title_bg,
                R.string.iconfont_in_scan));
        navModels.add(new HomeNavModel(R.string.scan_in_js, R.drawable.home_nav_title_bg,
                R.string.iconfont_in_scan));
        // Three columns with seven tiles give rows of 3, 3 and 1.
        navRecycler.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        navRecycler.setNestedScrollingEnabled(false);
        navAdapter = new HomeNavAdapter(mainActivity, navModels);
        navRecycler.setAdapter(navAdapter);

        // Only pull-down refresh is offered; each pull calls loadHomeData with the layout, so the
        // animation can be stopped.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mainActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                loadHomeData(refresh);
            }
        });
    }

    private void bindListeners() {
        searchIcon.setOnClickListener(clickListener);
        scanIcon.setOnClickListener(clickListener);
        warehousingLayout.setOnClickListener(clickListener);
        noNoticeLayout.setOnClickListener(clickListener);
        noSignLayout.setOnClickListener(clickListener);
        // Tiles bypass clickListener; their clicks and positions go to permissionCallback.
        navAdapter.setOnItemClickListener(permissionCallback);
        smsBalanceText.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Statistics reload on every resume, with no refresh layout to stop.
        loadHomeData(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The default "from" is "homefragment". The search and scan cases overwrite it,
            // warehousing and no-sign keep it, and the SMS and notice cases navigate without the
            // bundle.
            Bundle bundle = new Bundle();
            bundle.putString("from", "homefragment");
            switch (v.getId()) {
                case R.id.ictv_home_search://点单
                    bundle.putString("from", "search_order");
                    navigateWithBundle("/bsindex/activity/nosign", bundle);
                    break;
                case R.id.ictv_home_scan://扫码点单
                    bundle.putString("from", "search_order_scan");
                    navigateWithBundle("/bsindex/activity/nosign", bundle);
                    break;
                case R.id.tv_home_sms_balance://短信
                    navigate("/bsmine/activity/bspay");
                    break;
                case R.id.ll_home_warehousing:
                    navigateWithBundle("/bsindex/activity/warehousingtj", bundle);
                    break;
                case R.id.ll_home_no_notice:
                    navigate("/bsnotice/activity/nonotify");
                    break;
                case R.id.group_home_no_sign:
                    navigateWithBundle("/bsindex/activity/nosign", bundle);
                    break;
            }
        }
    };

    ItemClickCallback permissionCallback = new ItemClickCallback() {
        @Override
        public void onItemClick(View view, int position, Bundle bundle) {
            // Position 0 is the only tile opened without a permission check.
            if (position == 0) {//散件点单
                navigate("/bsindex/activity/editorder");
            } else {
                // Camera plus read and write storage are checked with request code 0. Only a true
                // return goes on to open a screen; a false return leaves the click with no
                // navigation.
                boolean requesting = PermissionUtils.checkPermissions(getActivity(), 0, "申请权限",
                        "此功能需要相机权限和存储权限",
                        new PermissionUtils.PermissionTip() {
                            @Override
                            public String getMessage() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (requesting) {
                    // The bundle comes from the adapter and is changed in place. Positions 1 to 4
                    // tag it with their "from" value, while 5 and 6 add nothing because they start
                    // activities by class.
                    switch (position) {
                        case 1:
                            bundle.putString("from", "signscanfragment");
                            break;
                        case 2:
                            bundle.putString("from", "diapatchscanfragment");
                            break;
                        case 3:
                            bundle.putString("from", "retention");
                            break;
                        case 4:
                            bundle.putString("from", "refund");
                            break;
                        case 5:
                            break;
                        case 6:
                            break;
                    }
                    // For example, position 6 starts FZOcrWarehousingJSActivity directly, while
                    // position 3 opens the warehousing route with "from" set to "retention".
                    if(position == 5){
                        Intent intent = new Intent(mainActivity, FZOcrWarehousingActivity.class);
                        startActivity(intent);
                    }else if(position == 6){
                        Intent intent = new Intent(mainActivity, FZOcrWarehousingJSActivity.class);
                        startActivity(intent);
                    }else {
                        navigateWithBundle("/bsindex/activity/warehousing", bundle);
                    }
                }

            }

        }
    };

}
