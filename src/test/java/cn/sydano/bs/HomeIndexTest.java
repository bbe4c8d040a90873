/*
 * Robolectric tests of the home tab, the index presenter and the ARouter route tables, all run
 * against the loopback server that TestBSApplication starts. login() posts credentials straight to
 * that server and stores the returned session in the User preferences, so activities built
 * afterwards send their requests as that user. The presenter tests reach IndexPresenter through a
 * NoSignActivity by reflection. call() clears the result line and toasts before each step, so a
 * wait can only be satisfied by that step's own outcome. The route test loads every group from
 * five generated root tables and navigates each path, checking fragments by instance and
 * activities by the intent that was started.
 */
package cn.sydano.bs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydano.bs.activity.MainTabActivity;
import cn.sydano.bsbase.utils.CryptoUtils;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.SpUtils;
import cn.sydano.bsindex.activity.EditOrderActivity;
import cn.sydano.bsindex.activity.FZOcrWarehousingActivity;
import cn.sydano.bsindex.activity.FZOcrWarehousingJSActivity;
import cn.sydano.bsindex.activity.NoSignActivity;
import cn.sydano.bsindex.activity.ScanActivity;
import cn.sydano.bsindex.activity.WarehousingTJActivity;
import cn.sydano.bsindex.presenter.BasePresenterActivity;
import cn.sydano.bsindex.presenter.IndexPresenter;
import cn.sydano.bsmine.activity.BSPayActivity;
import activity.NoNotifyActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.Manifest.permission.*;
import static cn.sydano.bs.GuideJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, index presenter and routes. Parcel calls here touch only parcels 5 and 6 (not in store), so the home figures stay at the seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {
    /**
     * Serves preferences, permission grants, started-activity checks and route navigation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // a real session of 13800000001, saved where login saves it
    private void login() throws Exception {
        // Bypasses the login screen: it posts the form to the bs.server address and keeps the
        // reply's data object.
        String r = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("bs.server")
                + "app/api/v1/login").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", "13800000001").addFormDataPart("password", "123456").build())
                .build()).execute().body().string();
        // Stored as JSON text under userInfo in the User preferences before any screen is built.
        SpUtils.putString("User", app, "userInfo", JsonUtils.getString(JsonUtils.parse(r), "data"));
    }

    /**
     * Each call consumes one intent from the shadow's queue, so the checks must follow the order
     * of the starts; a null from means the intent has no from extra.
     */
    private static void started(Activity a, Class<?> c, String from) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(from, i.getStringExtra("from"));
    }

    // date line and server figures on resume; a pull on sr_home reloads them and ends the refresh
    @Test
    public void homeFigures() throws Exception {
        // The figures come from the server, so the session must exist before the activity is
        // built.
        login();
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The expected date is formatted the same way, with the year, so the check holds on any
        // day.
        assertEquals("今日数据：" + DateUtils.formatDateTime(a, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_YEAR), text(a, R.id.tv_home_today_data));
        // Waits for the server reply, then checks today's in-store, not-in-store and not-notified
        // counts against the seed figures.
        Host.await(() -> text(a, R.id.tv_home_sms_balance).equals("短信余额：128.50"));
        assertEquals("2 4 2", text(a, R.id.tv_today_instore) + " " + text(a, R.id.tv_no_instore) + " "
                + text(a, R.id.tv_no_notice));
        // The balance is also kept in the User preferences.
        assertEquals("128.50", app.getSharedPreferences("User", Context.MODE_PRIVATE).getString("smsBalance", null));
        ViewGroup sr = a.findViewById(R.id.sr_home);
        // Child 1 of the refresh layout is taken as its header view.
        View header = sr.getChildAt(1);
        ((TextView) a.findViewById(R.id.tv_today_instore)).setText("");
        // At x=100, a press at y=10, a drag to y=400 and a release pull the layout far enough to
        // start a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            sr.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // The header shows right away and hides only when the reload ends, and by then the cleared
        // figure is back at 2.
        assertEquals(View.VISIBLE, header.getVisibility());
        Host.await(() -> header.getVisibility() == View.GONE);
        assertEquals("2", text(a, R.id.tv_today_instore));
    }

    // grid entries (permission rule for 1-6) and header taps
    @Test
    public void homeTaps() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rc_home_nav);
        // Position 0 opens the order editor without any permission check.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        started(a, EditOrderActivity.class, null);
        // Without camera and storage permissions, item 1 only asks for them: one permission
        // request and no other start.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        String[] from = {"signscanfragment", "diapatchscanfragment", "retention", "refund"};
        // With permissions granted, items 1 to 4 open ScanActivity with the from values in order,
        // and items 5 and 6 open the two OCR warehousing screens with no from.
        for (int i = 1; i < 7; i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            started(a, i < 5 ? ScanActivity.class : i == 5 ? FZOcrWarehousingActivity.class
                    : FZOcrWarehousingJSActivity.class, i < 5 ? from[i - 1] : null);
        }
        // Each row holds a view id, the activity it must start and the from extra expected (null
        // for none).
        Object[][] taps = {{R.id.ictv_home_search, NoSignActivity.class, "search_order"},
                {R.id.ictv_home_scan, NoSignActivity.class, "search_order_scan"},
                {R.id.group_home_no_sign, NoSignActivity.class, "homefragment"},
                {R.id.tv_home_sms_balance, BSPayActivity.class, null},
                {R.id.ll_home_warehousing, WarehousingTJActivity.class, "homefragment"},
                {R.id.ll_home_no_notice, NoNotifyActivity.class, null}};
        for (Object[] t : taps) {
            a.findViewById((int) t[0]).performClick();
            started(a, (Class<?>) t[1], (String) t[2]);
        }
    }

    /**
     * Set by noSign() and shared by the two presenter tests.
     */
    private NoSignActivity a;
    private IndexPresenter p;
    private TextView t;

    // a logged-in NoSignActivity, its presenter and its result line
    private void noSign() throws Exception {
        login();
        a = Robolectric.buildActivity(NoSignActivity.class).setup().get();
        // The presenter field is private to BasePresenterActivity, so it is read reflectively; the
        // cast assumes that NoSignActivity's presenter is an IndexPresenter.
        Field f = BasePresenterActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        p = (IndexPresenter) f.get(a);
        t = a.findViewById(R.id.tv_no_sign_result);
    }

    // runs a presenter call and waits until the screen shows exactly `shown` and the latest toast is `toast`
    private static void call(TextView t, Runnable r, String toast, String shown) throws Exception {
        // Clearing both first stops a previous call's text or toast from satisfying the wait; a
        // null toast means no toast may be shown.
        t.setText("");
        ShadowToast.reset();
        r.run();
        Host.await(() -> shown.equals(t.getText().toString())
                && Objects.equals(toast, ShadowToast.getTextOfLatestToast()));
    }

    // the presenter's calls through NoSignActivity reach the server and come back to its screen
    @Test
    public void indexPresenter() throws Exception {
        noSign();
        // A successful edit both toasts and writes its code to the result line.
        call(t, () -> p.submitEditOrder(a, "6", "13900000006", "SF3000000006", "C-02", "3"), "修改成功",
                "点单提交成功：0\n");
        call(t, () -> p.loadRetention(a, "SF3000000005"), null, "滞留提交成功：0\n");
        // One dispatch call writes two lines, -3 and then 0, so the wait needs both in that order.
        call(t, () -> p.loadDispatch(a, "101", "SF3000000006"), "派送成功", "派送成功：-3\n派送成功：0\n");
        call(t, () -> p.submitData(a, "SF3000000005"), null, "离开数据提交成功\n");
        // Encrypts with the app's AES key in ECB mode with PKCS5 padding, so decrypt must use the
        // same key and mode to give back the plaintext.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtils.getAesKey(), "AES"));
        assertEquals("取件码 A-01", p.decrypt(c.doFinal("取件码 A-01".getBytes())));
    }

    // NoSignModel's replies: non-zero codes toast their msg and do not reach the view
    @Test
    public void indexReplies() throws Exception {
        noSign();
        // An unknown id gives a non-zero code: its msg is toasted and the result line stays empty.
        call(t, () -> p.submitEditOrder(a, "99", "13900000099", "XX0000000099", "Z-99", "1"), "运单不存在：99", "");
        call(t, () -> p.loadDispatch(a, "999", "XX0000000001"), "派送员不存在", "");
        // This failure still leaves one success line, so only part of the dispatch reply is
        // stopped before the view.
        call(t, () -> p.loadDispatch(a, "101", "XX0000000002"), "单号不存在：XX0000000002", "派送成功：0\n");
        call(t, () -> p.loadRetention(a, "XX0000000003"), "单号不存在：XX0000000003", "");
        call(t, () -> p.submitData(a, "XX0000000004"), "单号不存在：XX0000000004", "");
    }

    // every path of the five route tables resolves through ARouter to its class
    @Test
    public void routes() throws Exception {
        // Each root table maps group names to group classes; each group class then fills the
        // path-to-RouteMeta map.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (IRouteRoot r : new IRouteRoot[]{new ARouter$$Root$$KdrApp(), new ARouter$$Root$$BSIndex(),
                new ARouter$$Root$$BSMine(), new ARouter$$Root$$BSNotice(), new ARouter$$Root$$BSSpeech()}) {
            r.loadInto(groups);
        }
        Map<String, RouteMeta> routes = new HashMap<>();
        for (Class<? extends IRouteGroup> g : groups.values()) {
            g.newInstance().loadInto(routes);
        }
        // 40 is the total across all five modules, so adding or removing a route changes it.
        assertEquals(40, routes.size());
        for (RouteMeta m : routes.values()) {
            // Fragment routes return the new instance; activity routes start the activity on the
            // application instead.
            Object r = ARouter.getInstance().build(m.getPath()).navigation(app);
            if (m.getType() == RouteType.FRAGMENT) {
                assertTrue(m.getPath(), m.getDestination().isInstance(r));
            } else {
                Intent i = shadowOf(app).getNextStartedActivity();
                assertEquals(m.getPath(), m.getDestination().getName(), i.getComponent().getClassName());
                // The activity must also be declared in the manifest, otherwise resolveActivity
                // returns null.
                assertNotNull(m.getPath(), app.getPackageManager().resolveActivity(i, 0));
            }
        }
    }
}
