/*
 * Runs the forgotten-password page inside LoginActivity's view pager: the user enters a phone
 * number, asks for a text code, then posts the number, code and new password to reset the
 * password. A send-code tap first checks for an 11-character mobile number, then sendCode posts
 * the number. On a zero reply code it starts a one-second Timer that counts the send-code label
 * down through countdownArray and the shared timer field. Server messages are shown as toasts, and
 * the back icon returns the pager to page 0.
 */
package cn.sydano.bs.guide;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.core.BaseFragment;
import cn.sydano.bsbase.http.api.ApiFactory;
import cn.sydano.bsbase.http.callback.HttpCallback;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.StringUtils;
import cn.sydano.bsbase.utils.ToastUtils;
import cn.sydano.bsbase.weight.ClearEditText;
import cn.sydano.bsbase.weight.iconfont.IconTextView;
import cn.sydano.bsindex.api.MobileApi;

import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class ForgetPwdFragment  extends BaseFragment {
    private View rootView;
    private IconTextView backIcon; //返回图标
    private ClearEditText phoneInput; //手机号输入框
    private TextView sendCodeText; //发送验证码
    private ClearEditText codeInput; //验证码输入框
    private TextView submitText; //提交
    private ClearEditText passwordInput; //新密码输入框
    private LoginActivity loginActivity;
    /**
     * Length of one countdown in ticks of one second; sendCode copies it into countdownArray
     * before each request, so every send starts the count again at 120.
     */
    private int countdownSeconds = 120;
    /**
     * One-element holder for the remaining count; sendCode writes it and the tick Runnable reads
     * and decrements it on the UI thread. It starts equal to countdownSeconds.
     */
    int[] countdownArray = { countdownSeconds };
    private Timer timer; // the running countdown; a new one cancels it

    @Override
    public void init() {
        // getView() supplies the inflated layout, so init must run after the view exists; every
        // lookup in initViews reads from rootView.
        rootView = getView();
        // The cast assumes LoginActivity hosts this fragment; its viewPager and runOnUiThread are
        // used later.
        loginActivity = (LoginActivity)getActivity();
        initViews();
        bindListeners();
    }

    private void initViews() {
        backIcon = rootView.findViewById(R.id.INativeBack);
        phoneInput = rootView.findViewById(R.id.et_forgetpwd_phone);
        sendCodeText = rootView.findViewById(R.id.tv_regiter_send_msg);
        submitText = rootView.findViewById(R.id.btn_forget_pwd);
        codeInput = rootView.findViewById(R.id.et_forgetpwd_verify);
        passwordInput = rootView.findViewById(R.id.et_forgetpwd_password);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        backIcon.setOnClickListener(clickListener);
        // Tapping the send-code text sends the code, but only once the number is valid.
        sendCodeText.setOnClickListener(clickListener);
        submitText.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.INativeBack: //登录
                    // Page 0 of the host pager; LoginFragment switches to page 1 to reach this
                    // page.
                    loginActivity.viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_regiter_send_msg:
                    // Both checks must pass, and the length test runs first. For example, a
                    // 10-digit entry gets only the format toast and no request is sent.
                    if (phoneInput.getText().toString().length() == 11
                            && StringUtils.isMobile(phoneInput.getText().toString())) {
                        sendCode(phoneInput.getText().toString());
                    } else {
                        ToastUtils.show("手机号码格式不正确！");
                    }
                    break;
                case R.id.btn_forget_pwd: //点击按钮
                    // The three values are sent as typed with no local check, so empty fields
                    // still go out and the server's reply decides the outcome.
                    resetPassword(phoneInput.getText().toString(), codeInput.getText().toString(),
                            passwordInput.getText().toString());
            }
        }
    };
    /**
     * 重置密码
     */
    private void resetPassword(String phone, String code, String password) {
        // The form keys userPhone, cheekCode and newPassword are sent verbatim, so the spelling of
        // each key is part of the request.
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userPhone", phone)
                .addFormDataPart("cheekCode", code)
                .addFormDataPart("newPassword", password)
                .build();
        Observable observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL)
                .changePassword(formBody);
        // The shared ApiFactory runs the request with loginActivity as context and hands the reply
        // to the callback below.
        ApiFactory
                .getInstance()
                .setObservable(loginActivity, observable, false, true,
                        new HttpCallback<String>() {
                    private final Timer timer = new Timer();

                    @Override

                    public void onSuccess( String response) {
                        // Only the reply's msg is shown, whatever its code; a successful reset
                        // leaves this page open.
                        JsonObject result = JsonUtils.parse(response);
                        String msg = JsonUtils.getString(result, "msg");
                        ToastUtils.show(msg);
                    }

                    // Errors and completion are ignored by this callback.
                    @Override
                    public void onError( Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * 发送验证码
     */
    private void sendCode(String phone) {
        // The count is reset before the request, not on success, so a countdown still running also
        // jumps back to 120.
        countdownArray[0] = countdownSeconds;
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userPhone", phone)
                .build();
        Observable observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL)
                .sendSms(formBody);
        ApiFactory
                .getInstance()
                .setObservable(loginActivity, observable, false, true,
                        new HttpCallback<String>() {
                            @Override

                            public void onSuccess( String response) {
                                JsonObject result = JsonUtils.parse(response);
                                // Code 0 means the message was sent and starts the countdown; any
                                // other code skips it but still toasts msg.
                                int code = JsonUtils.getInt(result, "code");
                                String msg = JsonUtils.getString(result, "msg");
                                if (code == 0) {
                                    // Ticks every 1000 ms after a 1000 ms delay, on one Timer: a
                                    // new send cancels the countdown before it. The Timer thread
                                    // can't touch views, so each tick posts to the UI thread.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            loginActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The label shows 120, 119 … 1 while it is
                                                    // unclickable. After 120 ticks, about two minutes,
                                                    // the count hits 0, the label is reset, clicking is
                                                    // re-enabled and the timer stops.
                                                    if (  countdownArray[0]== 0) {
                                                        // Restores the label text from resources.
                                                        sendCodeText.setText(loginActivity.getResources().getString(R.string.login_fg_send));
                                                        sendCodeText.setClickable(true);
                                                        // Stops the field's current Timer, ending further
                                                        // ticks.
                                                        timer.cancel();
                                                    } else {
                                                        // Post-decrement shows the current value, then
                                                        // lowers it. For example, the first tick shows
                                                        // "120重新获取" and leaves 119 in the array.
                                                        sendCodeText.setText( countdownArray[0]-- + "重新获取");
                                                        sendCodeText.setClickable(false);
                                                    }
                                                }
                                            });

                                        }
                                    }, 1000, 1000);
                                }
                                ToastUtils.show(msg);
                            }

                            @Override
                            public void onError( Throwable throwable) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

    }

    /**
     * Returns null: this fragment builds no data binding and uses getLayoutId with findViewById
     * instead.
     */
    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return null;
    }


    @Override
    public int getLayoutId() {
        // Layout inflated for this page; every id looked up in initViews must exist in it.
        return R.layout.fragment_forgetpwd;
    }

    /**
     * There is nothing to load or refresh; both requests are started by clicks.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }
}
