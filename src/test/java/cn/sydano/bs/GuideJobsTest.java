/*
 * Robolectric tests that drive the login pager, registration, password reset, rejected-store fixes
 * and permission handling through real views. Helpers click and type, then idle the main looper so
 * posted work runs. They wait on toasts, logs and dialogs through Host.await and work the picker
 * dialogs the way a user would. Fixed accounts play set roles: 13800000001 logs in normally,
 * 13800000002 has a rejected store and 13800000003 resets its password.
 */
package cn.sydano.bs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.sydano.bs.activity.MainTabActivity;
import cn.sydano.bs.guide.LoginActivity;
import cn.sydano.bs.guide.ReSetStoreAct;
import cn.sydano.bs.guide.UserWordActivity;
import cn.sydano.bsbase.model.User;
import cn.sydano.bsbase.utils.SpUtils;
import cn.sydano.bsbase.weight.CommomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner gives each test a fresh application, so preferences saved in one test do
 * not carry into another.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static LoginActivity login() {
        // setup() runs create, start, post-create, resume and visible, so the views are laid out
        // before use.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void page(LoginActivity a, int p) {
        a.viewPager.setCurrentItem(p);
        // Idling the main looper runs the work the page change posted before the test reads any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // performClick runs the click handler at once; idling then runs anything the handler
        // posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the next toast shown after clicking id
    static String toastOf(Activity a, int id) throws Exception {
        // Counting first means a toast from an earlier step can't end the wait; only a new one
        // does.
        int n = ShadowToast.shownToastCount();
        click(a, id);
        Host.await(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    static String started(Activity a) {
        // getNextStartedActivity also removes the intent from the queue, so each call returns the
        // next start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static boolean logged(String part) {
        // Matches a substring of any message logged under the tag LoginActivity.
        return ShadowLog.getLogsForTag("LoginActivity").stream().anyMatch(e -> e.msg.contains(part));
    }

    // the content of the CommomDialog on top, "" while none shows
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Any other dialog type, or a CommomDialog that was dismissed, gives "", so a wait for a
        // given text keeps polling.
        return d instanceof CommomDialog && d.isShowing() ? ((TextView) d.findViewById(R.id.dialog_commom_content)).getText().toString() : "";
    }

    static <T> List<T> views(View v, Class<T> c, List<T> out) {
        // Depth-first with the root included, so results follow layout order; in PickerDialog that
        // is the order the pickers were passed in.
        if (c.isInstance(v)) out.add(c.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), c, out);
        }
        return out;
    }

    // the NumberPickers of the picker dialog once it shows
    static List<NumberPicker> pickers() throws Exception {
        // The dialog may only appear after background work, as with the address file, hence the
        // wait.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
    }

    // turns the wheel as a user does: the value and its change listener
    static void pick(NumberPicker p, int v) {
        int old = p.getValue();
        // setValue does not fire the change listener, so the listener is called by hand to copy
        // what a fling does.
        p.setValue(v);
        NumberPicker.OnValueChangeListener l = shadowOf(p).getOnValueChangeListener();
        if (l != null) l.onValueChange(p, old, v);
    }

    static void confirm() {
        for (Button b : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            // Clicks every button labelled 确定 in the latest dialog, which runs onConfirm and then
            // dismisses it.
            if (b.getText().toString().equals("确定")) b.performClick();
        }
    }

    // pages 0 → 2, a code to a fresh phone, next → page 3; gives the phone
    static String register(LoginActivity a) throws Exception {
        // 1000000 + nextInt(9000000) always has seven digits, so the phone has eleven, e.g.
        // "13911234567". A random number avoids a clash with earlier registrations.
        String phone = "1391" + (1000000 + new Random().nextInt(9000000));
        click(a, R.id.tv_login_register);
        type(a, R.id.et_phone, phone);
        assertEquals("验证码已发送", toastOf(a, R.id.tv_send_msg));
        type(a, R.id.et_code, Host.smsCode(phone));
        type(a, R.id.et_password, "abc123");
        assertEquals("验证成功", toastOf(a, R.id.btn_login_next));
        // Page 3 is the store form that later steps fill in.
        assertEquals(3, a.viewPager.getCurrentItem());
        return phone;
    }

    // start: the login page, or the main tab for a saved user
    @Test
    public void start() {
        // The launch intent is the one the app's launcher entry sends.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // With no saved user the activity stays on page 0 and shows the version and the server
        // address.
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals("版本号 V1.0", text(a, R.id.tv_version));
        assertEquals("http://127.0.0.1:" + TestBSApplication.port + "/", text(a, R.id.tv_version_ip));
        // A saved userInfo in the User preferences counts as logged in, so the next launch goes
        // straight to MainTabActivity and finishes.
        SpUtils.putString("User", app(), "userInfo", "{\"storeId\":\"S1\"}");
        a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(MainTabActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    // log in
    @Test
    public void logIn() throws Exception {
        // The permission is granted and a last known GPS fix is set before the activity starts, so
        // any location read during login returns that fix.
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION);
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(31.1);
        l.setLongitude(121.4);
        shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(GPS_PROVIDER, l);
        LoginActivity a = login();
        type(a, R.id.et_login_account, "13800000001");
        type(a, R.id.et_login_password, "");
        // An empty password leaves the login button with its unclickable background.
        assertEquals(R.drawable.login_button_unclick, shadowOf(a.findViewById(R.id.tv_login).getBackground()).getCreatedFromResId());
        type(a, R.id.et_login_password, "123456");
        assertEquals(R.drawable.login_button, shadowOf(a.findViewById(R.id.tv_login).getBackground()).getCreatedFromResId());
        click(a, R.id.tv_login);
        // Login completes asynchronously, so the test waits for the activity to finish before
        // reading the started intent.
        Host.await(a::isFinishing);
        assertEquals(MainTabActivity.class.getName(), started(a));
        User u = a.getLoginUser();
        assertEquals("S1", u.getStoreId());
        assertEquals("13800000001", u.get_sydano_userId_());
        Host.await(() -> logged("上传成功")); // the device info reached the server for S1
    }

    // forgot password (the pending account's password is set to what it was)
    @Test
    public void forgetPassword() throws Exception {
        LoginActivity a = login();
        click(a, R.id.tv_login_forget_pwd);
        type(a, R.id.et_forgetpwd_phone, "13800000003");
        assertEquals("验证码已发送", toastOf(a, R.id.tv_regiter_send_msg));
        // a second send before the first tick: still one countdown, one step a second
        assertEquals("验证码已发送", toastOf(a, R.id.tv_regiter_send_msg));
        // Waits for the countdown's first label, which ends in 重新获取.
        Host.await(() -> text(a, R.id.tv_regiter_send_msg).endsWith("重新获取"));
        String first = text(a, R.id.tv_regiter_send_msg);
        // The label must stay the same for 300 ms, which it would not if a second countdown were
        // stepping out of phase with the first.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, text(a, R.id.tv_regiter_send_msg));
        type(a, R.id.et_forgetpwd_verify, Host.smsCode("13800000003"));
        type(a, R.id.et_forgetpwd_password, "123456");
        assertEquals("密码修改成功", toastOf(a, R.id.btn_forget_pwd));
        // The nav back button returns the pager to the login page.
        click(a, R.id.INativeBack);
        assertEquals(0, a.viewPager.getCurrentItem());
    }

    // register a phone
    @Test
    public void registerPhone() throws Exception {
        LoginActivity a = login();
        String phone = register(a);
        // Registration keeps the phone and password in preferences and clears the three fields.
        assertEquals(phone, SpUtils.getString(a, "userPhone", ""));
        assertEquals("abc123", SpUtils.getString(a, "password", ""));
        assertEquals("", text(a, R.id.et_phone) + text(a, R.id.et_code) + text(a, R.id.et_password));
        // The countdown started by the send keeps running after the page change.
        Host.await(() -> text(a, R.id.tv_send_msg).endsWith("重新获取"));
    }

    // register the store, with the time range rule: each picker's range stops at the other's pick
    @Test
    public void registerStore() throws Exception {
        LoginActivity a = login();
        register(a);
        // The address picker opens with 上海市, 上海市, 闵行区 preselected.
        click(a, R.id.ll_store_addr_city);
        List<NumberPicker> p = pickers();
        for (int k = 0; k < 3; k++) {
            // Each name has three characters, so substring(k*3, k*3+3) takes 上海市, 上海市 and 闵行区 for
            // the province, city and county pickers.
            assertEquals("上海市上海市闵行区".substring(k * 3, k * 3 + 3), p.get(k).getDisplayedValues()[p.get(k).getValue()]);
        }
        confirm();
        // Confirming writes the three names joined by spaces.
        assertEquals("上海市 上海市 闵行区", text(a, R.id.tv_store_addr_city));
        click(a, R.id.tv_morning);
        p = pickers();
        pick(p.get(0), 8);
        pick(p.get(1), 30);
        confirm();
        click(a, R.id.tv_morning); // reopened before any closing time: the whole day
        // The max hour is 23 because no closing time is set yet.
        assertEquals(23, pickers().get(0).getMaxValue());
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.tv_afternoon);
        p = pickers();
        // The closing hour can't be before the opening hour 8, and at hour 8 the minute can't be
        // before 30.
        assertEquals(8, p.get(0).getMinValue());
        pick(p.get(0), 8);
        assertEquals(30, p.get(1).getMinValue());
        pick(p.get(0), 20);
        pick(p.get(1), 0);
        confirm();
        click(a, R.id.tv_morning);
        p = pickers();
        // The 20:00 close now caps the opening time: the hour is at most 20, and at hour 20 the
        // minute is at most 0.
        assertEquals(20, p.get(0).getMaxValue());
        pick(p.get(0), 20);
        assertEquals(0, p.get(1).getMaxValue());
        // Dismissing without 确定 leaves 08:30 in place.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("08:30-20:00", text(a, R.id.tv_morning) + "-" + text(a, R.id.tv_afternoon));
        type(a, R.id.et_store, "五号驿站");
        type(a, R.id.et_notify_name, "五号");
        type(a, R.id.et_shortAddress, "闵行五号");
        type(a, R.id.et_tel, "13800000015");
        type(a, R.id.et_add, "莘庄路5号");
        // A complete form submits and moves the pager to the success page, page 4.
        assertEquals("注册成功，请等待审核", toastOf(a, R.id.btn_store_commit));
        assertEquals(4, a.viewPager.getCurrentItem());
    }

    // registration done
    @Test
    public void registerDone() {
        LoginActivity a = login();
        // Both the success button and the nav back lead from page 4 to page 0.
        for (int id : new int[]{R.id.btn_sucess, R.id.iSuccessNavBack}) {
            page(a, 4);
            click(a, id);
            assertEquals(0, a.viewPager.getCurrentItem());
        }
    }

    // back key in the login pager (never a second press on page 0: it ends the process)
    @Test
    public void back() {
        LoginActivity a = login();
        a.onBackPressed();
        // The first back on page 0 only warns and does not finish.
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        for (int p = 0; p < 5; p++) {
            page(a, p);
            if (p > 0) a.onBackPressed();
            // Back from page 1 or 2 returns to page 0; pages 3 and 4 ignore it and stay. Page 0
            // gets no press in this loop.
            assertEquals(p == 1 || p == 2 ? 0 : p, a.viewPager.getCurrentItem());
        }
    }

    // user agreement
    @Test
    public void agreement() throws Exception {
        click(login(), R.id.tv_user_a);
        // The intent from the agreement link is replayed to build UserWordActivity directly.
        Intent i = shadowOf(app()).getNextStartedActivity();
        UserWordActivity u = Robolectric.buildActivity(UserWordActivity.class, i).setup().get();
        assertEquals("用户协议", u.getActionBar().getTitle());
        assertEquals("file:////android_asset/user.html", shadowOf((WebView) u.findViewById(R.id.wv_u)).getLastLoadedUrl());
        // read() returns the first byte or -1, so a positive value proves the asset exists and is
        // not empty.
        assertTrue(u.getAssets().open("user.html").read() > 0);
    }

    // fix a rejected store, from the rejected login (code 1); flags 0 1 1 0 1 1: 0 marks dark red, 1 locks
    @Test
    public void resetStore() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_login_account, "13800000002");
        type(a, R.id.et_login_password, "123456");
        click(a, R.id.tv_login);
        // Logging in as 13800000002 brings up the CommomDialog that asks whether to fix the
        // rejected store.
        Host.await(() -> dialogText().equals("修改审核未通过信息？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commom_confirm).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ReSetStoreAct.class.getName(), i.getComponent().getClassName());
        ReSetStoreAct r = Robolectric.buildActivity(ReSetStoreAct.class, i).setup().get();
        // ReSetStoreAct opens filled with the stored name, address, detail and hours.
        assertEquals("二号驿站|上海市 上海市 浦东新区|张江路2号|09:00|21:00", text(r, R.id.et_store) + "|"
                + text(r, R.id.tv_store_addr_city) + "|" + text(r, R.id.et_add) + "|"
                + text(r, R.id.tv_morning) + "|" + text(r, R.id.tv_afternoon));
        int[] ids = {R.id.et_store, R.id.et_tel, R.id.et_notify_name, R.id.et_shortAddress, R.id.et_add};
        for (int k = 0; k < ids.length; k++) {
            TextView t = r.findViewById(ids[k]);
            // Flag k of "01101" belongs to ids[k]: the store name and short address are editable,
            // and the rest are locked.
            boolean locked = "01101".charAt(k) == '1';
            assertEquals(locked, !t.isFocusable());
            // Editable fields are dark red, 0xFF8B0000; locked ones are unfocusable and any other
            // colour.
            assertEquals(locked, t.getCurrentTextColor() != 0xFF8B0000);
        }
        type(r, R.id.et_store, "二号新驿站");
        // Resubmitting shows a toast and finishes the activity.
        assertEquals("已重新提交审核", toastOf(r, R.id.btn_store_commit));
        assertTrue(r.isFinishing());
        // a stored address with no county and a detail holding a space
        r = Robolectric.buildActivity(ReSetStoreAct.class, new Intent().putExtra("audit", "{}").putExtra("detail",
                "{\"province\":\"广东省\",\"city\":\"东莞市\",\"area\":\"\",\"detailAddress\":\"广东省 东莞市 东城路 3号\"}")).setup().get();
        // An empty area leaves only the province and city. Only the leading province and city are
        // cut from the detail, so the space inside 东城路 3号 is kept.
        assertEquals("广东省 东莞市|东城路 3号", text(r, R.id.tv_store_addr_city) + "|" + text(r, R.id.et_add));
    }

    // phone-state permission granted
    @Test
    public void phoneStateGranted() {
        shadowOf(app()).grantPermissions(READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Request code 300 with result 0 (PERMISSION_GRANTED) makes the activity log the device ID
        // set above.
        login().onRequestPermissionsResult(300, new String[]{READ_PHONE_STATE}, new int[]{0});
        assertTrue(logged("IMEI:860000000000001"));
    }
}
