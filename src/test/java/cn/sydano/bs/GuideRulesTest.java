/*
 * Robolectric tests of the guide screens' rules: login replies shown in a dialog, the input checks
 * on the login, phone, password and store forms, JsonUtils path lookups and the AppUtils
 * fast-click window. They drive the screens through helpers statically imported from
 * GuideJobsTest, and they wait on server replies with Host.await, which runs the main looper. The
 * store form checks run twice, on the login activity's store page and on ReSetStoreAct, so both
 * screens must use the same view ids and messages.
 */
package cn.sydano.bs;

import android.app.Activity;
import android.content.Intent;

import cn.sydano.bs.guide.LoginActivity;
import cn.sydano.bs.guide.ReSetStoreAct;
import cn.sydano.bsbase.utils.AppUtils;
import cn.sydano.bsbase.utils.JsonUtils;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.sydano.bs.GuideJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideRulesTest {
    // login replies 2 (the server's msg) and 3 (check account); 1 is in GuideJobsTest.resetStore
    @Test
    public void loginReplies() throws Exception {
        LoginActivity a = login();
        // Each row holds the account, the password and the exact dialog text expected for that
        // pair.
        for (String[] c : new String[][]{{"13800000003", "123456", "店铺正在审核中，请耐心等待"},
                {"13800000001", "654321", "请检查账号密码是否正确！"}}) {
            type(a, R.id.et_login_account, c[0]);
            type(a, R.id.et_login_password, c[1]);
            click(a, R.id.tv_login);
            // The reply comes back asynchronously, so the wait runs the looper until the latest
            // dialog shows the expected text.
            Host.await(() -> dialogText().equals(c[2]));
            // Confirming dismisses the dialog, so the next round's wait cannot match the previous
            // dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commom_confirm).performClick();
        }
        // Neither failed login may close the login screen.
        assertFalse(a.isFinishing());
    }

    // checks made before any request
    @Test
    public void inputChecks() throws Exception {
        LoginActivity a = login();
        // An account of one space must still count as missing.
        type(a, R.id.et_login_account, " ");
        assertEquals("请输入账号", toastOf(a, R.id.tv_login));
        type(a, R.id.et_login_account, "13800000001");
        assertEquals("请输入密码", toastOf(a, R.id.tv_login));
        // Both pages are opened before their phone fields are checked below.
        page(a, 1);
        page(a, 2);
        // Ten digits, eleven digits starting with 12 and twelve digits are each rejected by both
        // send-code buttons.
        for (String p : new String[]{"1380000000", "12800000000", "138000000012"}) {
            type(a, R.id.et_forgetpwd_phone, p);
            assertEquals("手机号码格式不正确！", toastOf(a, R.id.tv_regiter_send_msg));
            type(a, R.id.et_phone, p);
            assertEquals("手机号码格式不正确！", toastOf(a, R.id.tv_send_msg));
        }
        String twenty = "abcdefghij0123456789";
        // Lengths 5 and 21 (twenty plus "x") break the 6 to 20 rule; lengths 6 and 20 pass it and
        // reach the verification-code check instead.
        for (String pw : new String[]{"12345", twenty + "x", "123456", twenty}) {
            type(a, R.id.et_password, pw);
            assertEquals(pw.length() < 6 || pw.length() > 20 ? "请输入正确的密码格式！" : "验证码错误",
                    toastOf(a, R.id.btn_login_next));
        }
        page(a, 3);
        storeForm(a);
        // The same checks on ReSetStoreAct, built with an empty audit object and a detail that
        // only has an address.
        storeForm(Robolectric.buildActivity(ReSetStoreAct.class, new Intent().putExtra("audit", "{}")
                .putExtra("detail", "{\"detailAddress\":\"a b c d\"}")).setup().get());
    }

    // each required field empty in turn, then bad service phones
    static void storeForm(Activity a) throws Exception {
        // Each pass fills every field with "x" except one, so the five passes show that each field
        // is required on its own; the phone stays valid throughout, so only the gap can trigger
        // the toast.
        int[] ids = {R.id.et_store, R.id.et_notify_name, R.id.et_shortAddress, R.id.tv_store_addr_city, R.id.et_add};
        type(a, R.id.et_tel, "13800000015");
        for (int empty : ids) {
            for (int id : ids) type(a, id, id == empty ? "" : "x");
            assertEquals("请填写完整信息！", toastOf(a, R.id.btn_store_commit));
        }
        // The last pass left et_add empty, so refilling it leaves the service phone as the only
        // bad input.
        type(a, R.id.et_add, "x");
        // Empty, ten digits and a 12 prefix must each fail the service phone format.
        for (String tel : new String[]{"", "1380000001", "12800000015"}) {
            type(a, R.id.et_tel, tel);
            assertEquals("客服电话格式不正确！", toastOf(a, R.id.btn_store_commit));
        }
    }

    @Test
    public void jsonPaths() {
        // getString follows the keys as a path: strings come back bare, numbers as text, and
        // objects as JSON that parse can read again.
        JsonObject o = JsonUtils.parse("{\"code\":0,\"data\":{\"k\":\"v\",\"n\":1,\"o\":{\"a\":\"b\"}}}");
        assertEquals("v", JsonUtils.getString(o, "data", "k"));
        assertEquals("1", JsonUtils.getString(o, "data", "n"));
        assertEquals("{\"a\":\"b\"}", JsonUtils.getString(o, "data", "o"));
        assertEquals("b", JsonUtils.getString(JsonUtils.parse(JsonUtils.getString(o, "data", "o")), "a"));
        // A missing inner key, a key under a non-object and a missing top-level key each give an
        // empty result, so the joined string is empty only if all three do.
        assertEquals("", JsonUtils.getString(o, "data", "x") + JsonUtils.getString(o, "code", "x") + JsonUtils.getString(o, "x"));
        // Unparsable text makes getInt give -1 instead of throwing.
        assertEquals(-1, JsonUtils.getInt(JsonUtils.parse("not json"), "code"));
    }

    @Test
    public void fastClick() throws Exception {
        // The first call sets the reference point, so the immediate second call counts as fast; a
        // call made after 1000 ms of sleep falls outside the window.
        AppUtils.isFastClick();
        assertTrue(AppUtils.isFastClick());
        Thread.sleep(1000);
        assertFalse(AppUtils.isFastClick());
        Thread.sleep(1000); // so the next caller (login's device upload) is not taken as fast
    }
}
