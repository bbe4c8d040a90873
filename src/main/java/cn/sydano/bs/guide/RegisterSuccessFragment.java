/*
 * Shows the registration success page in the LoginActivity pager. Its confirm button and its back
 * icon both send the pager back to page 0. init caches the host activity before initViews, which
 * finds the views on that activity and sets the title. bindListeners must run after that, or it
 * would dereference null views.
 */
package cn.sydano.bs.guide;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsbase.core.BaseFragment;
import cn.sydano.bsbase.weight.iconfont.IconTextView;

public class RegisterSuccessFragment extends BaseFragment {
    private IconTextView navBackView;
    private TextView toolbarTitle;
    private TextView successButton;
    private LoginActivity activity;
    @Override
    public void init() {
        activity = (LoginActivity) getActivity();
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        navBackView.setOnClickListener(clickListener);
        successButton.setOnClickListener(clickListener);
    }

    /**
     * Both ids lead to the same place, page 0, so confirming and going back behave identically.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sucess:
                    activity.viewPager.setCurrentItem(0);
                    break;
                case R.id.iSuccessNavBack:
                    activity.viewPager.setCurrentItem(0);
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        navBackView = activity.findViewById(R.id.iSuccessNavBack);
        successButton = activity.findViewById(R.id.btn_sucess);
        toolbarTitle = activity.findViewById(R.id.toolbar_success_title);
        toolbarTitle.setText(activity.getResources().getString(R.string.login_success));
    }

    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
