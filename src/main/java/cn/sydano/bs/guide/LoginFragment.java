/*
 * Runs the login page in LoginActivity's view pager and links it to the forgot-password page, the
 * register page and the user agreement. A login tap trims and checks the account and password,
 * posts them, and branches on the reply code. Code 0 stores the User, records the sign-in, opens
 * the main tab, requests a location that leads to a device-info upload, and finishes the activity.
 * Code 1 offers to open the store reset page with the audit data, code 2 shows the server message,
 * and other codes show a fixed check-your-account dialog. Labels show the version name and server
 * address.
 */
package cn.sydano.bs.guide;

import android.app.Dialog;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.core.BaseFragment;
import cn.sydano.bsbase.core.ServerConfig;
import cn.sydano.bsbase.http.api.ApiFactory;
import cn.sydano.bsbase.http.callback.HttpCallback;
import cn.sydano.bsbase.model.User;
import cn.sydano.bsbase.utils.AppUtils;
import cn.sydano.bsbase.utils.DeviceUtils;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.LocationUtils;
import cn.sydano.bsbase.utils.SpUtils;
import cn.sydano.bsbase.utils.StringUtils;
import cn.sydano.bsbase.utils.ToastUtils;
import cn.sydano.bsbase.weight.ClearEditText;
import cn.sydano.bsbase.weight.CommomDialog;
import cn.sydano.bsindex.api.MobileApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class LoginFragment extends BaseFragment {

    private View rootView;
    private ClearEditText accountInput; //登录手机号输入框
    private  ClearEditText passwordInput; //登录密码输入框
    private TextView forgetPwdText; //忘记密码
    private TextView loginText; //登录
    private TextView registerText; //注册
    private LoginActivity loginActivity;
    /**
     * Shows the app version name.
     */
    private TextView versionText;
    /**
     * Shows the server address from ServerConfig.
     */
    private TextView versionIpText;
    private LinearLayout userAgreementView; //用户协议

    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void init() {
        rootView = getView();
        // The cast assumes LoginActivity hosts this fragment; its viewPager, pendingText,
        // getLoginUser and uploadDeviceInfo are used below.
        loginActivity = (LoginActivity)getActivity();
        initViews();
        bindListeners();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    private void initViews() {
        accountInput = rootView.findViewById(R.id.et_login_account);
        passwordInput = rootView.findViewById(R.id.et_login_password);
        forgetPwdText = rootView.findViewById(R.id.tv_login_forget_pwd);
        registerText = rootView.findViewById(R.id.tv_login_register);
        loginText = rootView.findViewById(R.id.tv_login);
        versionText = rootView.findViewById(R.id.tv_version);
        versionIpText = rootView.findViewById(R.id.tv_version_ip);
        userAgreementView = rootView.findViewById(R.id.tv_user_a);
        // Prefixes the version name with a fixed label and "V".
        versionText.setText("版本号 V" + AppUtils.getVersionName(loginActivity));
        versionIpText.setText(ServerConfig.getServerAddress());
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        // Text class with the password variation, so the typed characters are masked.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginText.setOnClickListener(clickListener);
        forgetPwdText.setOnClickListener(clickListener);
        userAgreementView.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        // ClearEditText reports a boolean through this callback: true sets the active button
        // background and false the unclickable-looking one. Only the background changes; the login
        // button stays clickable, and validateInput still guards against empty input.
        passwordInput.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean flag) {
                if(flag) {
                    loginText.setBackgroundResource(R.drawable.login_button);
                } else {
                    loginText.setBackgroundResource(R.drawable.login_button_unclick);
                }
            }
        });
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_login: //登录
                    // Both values are trimmed, so whitespace-only input counts as empty in
                    // validateInput and surrounding spaces never reach the server.
                    String account = accountInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();
                    if (validateInput(account, password)) {
                        login(account, password);
                    }
                    break;
                case R.id.tv_login_forget_pwd: //忘记密码
                    // Page 1 of the pager; ForgetPwdFragment's back icon returns to page 0.
                    loginActivity.viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_login_register: //注册
                    // Page 2 of the pager.
                    loginActivity.viewPager.setCurrentItem(2);
                    break;
                case R.id.tv_user_a: //用户协议
                    Log.e("tv_user_", "tv_user_a6666666666666666:");
                    // The route string matches UserWordActivity's @Route path.
                    ARouter.getInstance().build("/bsapp/guide/userword").navigation();
                    break;

            }
        }
    };

    /**
     * 登录
     * @param account 账号
     * @param password 密码
     */
    private void login(final String account, String password) {
        // The account is sent as userId and the trimmed password as password; the form keys are
        // part of the request.
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", account)
                .addFormDataPart("password", password)
                .build();
        Observable observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL).login(formBody);
        ApiFactory
                .getInstance()
                .setObservable(loginActivity, observable, true, true,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject result = JsonUtils.parse(response);
                        int code = JsonUtils.getInt(result, "code");
                        String msg = JsonUtils.getString(result, "msg");
                        if (code == 0) {
                            Log.e("User", "login User : " + response);
                            // data is read again from the raw response string and mapped to User
                            // with Gson. It is then saved through SpUtils under the name User and
                            // the key userInfo.
                            JsonObject data = JsonUtils.getObject(response, "data");
                            User user = new Gson().fromJson(data, User.class);
                            SpUtils.saveObject("User", loginActivity,
                                    "userInfo", User.class, user);
                            // Umeng analytics sign-in, keyed by the entered account.
                            MobclickAgent.onProfileSignIn(account);
                            // Opens the main tab first; the location request and finish() follow
                            // in that order.
                            openPage("/bsapp/activity/maintab");
                            LocationUtils.getLocation(loginActivity, new LocationUtils.OnLocationListener() {
                                @Override
                                public void onLocation(String location, String latitude, String longitude) {
                                    Log.e(TAG, "location: " + location);
                                    // The user is read back from the activity, not taken from the
                                    // local variable. Its store id is sent along with the device
                                    // id, pendingText, and the place text and coordinates from the
                                    // lookup.
                                    User user = loginActivity.getLoginUser();
                                    loginActivity.uploadDeviceInfo(user.getStoreId(),
                                            DeviceUtils.getDeviceId(),
                                            loginActivity.pendingText,
                                            latitude,
                                            longitude,
                                            location);
                                }
                            });
                            loginActivity.finish();
                        } else if (code == 1) {

                            // audit and detail are top-level reply strings. showAuditDialog passes
                            // them on as they are, and ReSetStoreAct parses both as JSON.
                            String auditString = JsonUtils.getString(result, "audit");
                            String detailString = JsonUtils.getString(result, "detail");
                            showAuditDialog(auditString, detailString);
                        } else if (code == 2) {
                            // Code 2 shows the server's own msg in a dialog whose buttons only
                            // dismiss it.
                            CommomDialog dialog =
                                    new CommomDialog(loginActivity, R.style.dialog,
                                            msg, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            dialog.dismiss();
                                        }
                                    }).setTitle("提示");
                            dialog.show();
                        } else {
                            // Any other code shows a fixed account/password hint instead of msg.
                            CommomDialog dialog = new CommomDialog(loginActivity, R.style.dialog,
                                            "请检查账号密码是否正确！",
                                            new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    dialog.dismiss();
                                }
                            }).setTitle("提示");
                            dialog.show();

                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Errors and completion are ignored by this callback.
                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }


    /**
     * 显示审核信息
     */
    private void showAuditDialog(String auditString, String detailString) {
        // The bundle keys audit and detail are the ones ReSetStoreAct.initViews reads. The bundle
        // is final so the dialog listener can use it.
        final Bundle bundle = new Bundle();
        bundle.putString("audit", auditString);
        bundle.putString("detail", detailString);
        CommomDialog dialog = new CommomDialog(loginActivity, R.style.dialog, "修改审核未通过信息？",
                new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirm opens the reset page; both choices close the dialog.
                if (confirm) {
                    openPageWithExtras("/bsapp/guide/reset", bundle);
                }
                dialog.dismiss();
            }
        }).setTitle("提示");
        dialog.show();
    }

    /**
     * 验证数据合法性
     * @param account 账号
     * @param password 密码
     * @return 合法性
     */
    private boolean validateInput(String account, String password) {
        // The account is checked first, so when both are empty only the username toast shows; for
        // example, ("", "") returns false after one toast.
        if (StringUtils.isEmpty(account)) {
            ToastUtils.show(R.string.toast_please_input_username);
            return false;
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.show(R.string.toast_please_input_password);
            return false;
        }
        return true;
    }
}
