/*
 * Runs the phone registration page of the pager in LoginActivity. The user asks for an SMS code,
 * enters it with a password, and submits. init caches the host activity, finds the views on that
 * activity, then attaches one shared click listener. A successful code request starts a one-second
 * Timer that counts down on the send button from countdownSeconds. A successful registration saves
 * the phone and password through SpUtils.saveUser, empties the inputs and moves the pager to page
 * 3. Server replies are JSON where "code" 0 means success, and "msg" is always shown as a toast.
 */
package cn.sydano.bs.guide;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsbase.http.api.ApiFactory;
import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.core.BaseFragment;
import cn.sydano.bsbase.http.callback.HttpCallback;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.SpUtils;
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

public class LoginRegisterFragment extends BaseFragment {
    private View rootView;
    private LoginActivity activity;
    private IconTextView navBackView;
    private TextView toolbarTitle;
    private TextView nextButton;
    private TextView sendCodeButton;
    /**
     * Starting value of the countdown in seconds. It is copied into time[0] on every code request.
     */
    private int countdownSeconds = 120;
    private ClearEditText phoneEdit, codeEdit, passwordEdit;
    /**
     * Views are looked up on the host activity rather than on rootView. This must run after
     * activity is set and before bindListeners, which dereferences these fields.
     */
    private void initViews() {
        navBackView = getActivity().findViewById(R.id.iNavBack);
        sendCodeButton=getActivity().findViewById(R.id.tv_send_msg);
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getActivity().getResources().getString(R.string.user_register));
        nextButton = getActivity().findViewById(R.id.btn_login_next);
        phoneEdit = getActivity().findViewById(R.id.et_phone);
        codeEdit = getActivity().findViewById(R.id.et_code);
        passwordEdit = getActivity().findViewById(R.id.et_password);
    }

    private void bindListeners() {
        navBackView.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all three clickable views and chooses the action by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_login_next:
                    // Only the password length is checked, and it must be 6 to 20 characters
                    // inclusive. Five characters gives a toast, and twenty is accepted. Phone and
                    // code are passed through without checks.
                    if((passwordEdit.getText().toString().length()>=6)&&(passwordEdit.getText().toString().length()<=20)) {
                        submitRegister(phoneEdit.getText().toString(),codeEdit.getText().toString());
                    } else {
                        ToastUtils.show("请输入正确的密码格式！");
                    }
                    break;
                case R.id.iNavBack:
                    activity.viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_send_msg:
                    // The phone must be exactly 11 characters and must also pass
                    // StringUtils.isPhoneNumber.
                    if((phoneEdit.getText().toString().length()==11)&&(StringUtils.isPhoneNumber(phoneEdit.getText().toString()))) {
                        sendVerifyCode(phoneEdit.getText().toString());
                    } else {
                        ToastUtils.show("手机号码格式不正确！");
                    }
                    break;
            }
        }
    };

    /**
     * Posts the phone and the code as a multipart form with fields userPhone and cheekCode. Inside
     * the callback, the local int code shadows the code parameter.
     */
    private void submitRegister(final String phone,String code) {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userPhone", phone)
                .addFormDataPart("cheekCode", code)
                .build();
        Observable<String> observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL).registCode(requestBody);
        ApiFactory.getInstance().setObservable(activity, observable, false, true, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JsonObject jsonObject = JsonUtils.parseJson(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                if (code == 0) {
                    // The password is read from the field when the reply arrives, not when the
                    // user tapped. It must be read before clearInputs empties the field.
                    SpUtils.saveUser(activity,phone,passwordEdit.getText().toString());
                    clearInputs();
                    activity.viewPager.setCurrentItem(3);
                }
                // The toast runs for both success and failure, showing whatever "msg" the server
                // returned.
                ToastUtils.show(msg);
            }

            // Failures reach no code here, so this fragment shows no toast and does not change the
            // page.
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void clearInputs() {
        passwordEdit.setText("");
        codeEdit.setText("");
        phoneEdit.setText("");
    }
    /**
     * A one-element array holding the seconds left. The timer task decrements it from its
     * Runnable.
     */
    int[] time ={countdownSeconds};//倒计时
    private Timer timer; // the running countdown; a new one cancels it
    private void sendVerifyCode(String phone) {
        // Resetting the count on every request makes a resend count from 120 again, even if an
        // earlier countdown was still running.
        time[0] =countdownSeconds;
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userPhone", phone)
                .build();
        Observable<String> observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL).sendSms(requestBody);
        ApiFactory.getInstance().setObservable(activity, observable, false, true, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JsonObject jsonObject = JsonUtils.parseJson(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                if (code == 0) {
                    // Cancel any earlier countdown, so that two timers never decrement the same
                    // counter.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The first tick comes after 1000 ms and then one comes every 1000 ms on the
                    // Timer thread. Each tick posts its UI work through runOnUiThread because
                    // views may only change on the main thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //倒计时
                                    if (time[0] == 0) {
                                        sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_666666));
                                        sendCodeButton.setText(activity.getResources().getString(R.string.login_fg_send));
                                        sendCodeButton.setClickable(true);
                                        // Reads the field when the tick runs, so it stops
                                        // whichever timer is current at that moment.
                                        timer.cancel();
                                    } else {
                                        sendCodeButton.setText(time[0]-- +"重新获取");
                                        // The button stays clickable from the success reply until
                                        // the first tick, one second later.
                                        sendCodeButton.setClickable(false);
                                        sendCodeButton.setTextColor(activity.getResources().getColor(R.color.steelblue));
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void init() {
        rootView = getView();
        // activity must be set before initViews, which finds views on it, and before any click,
        // because the handlers use it to change pages and show toasts.
        activity = (LoginActivity) getActivity();
        initViews();
        bindListeners();
    }
    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_register;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
