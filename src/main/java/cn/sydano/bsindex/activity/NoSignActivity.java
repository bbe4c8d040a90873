/*
 * Shows IndexPresenter's results as a growing log. The activity gives BasePresenterActivity its
 * layout and a new presenter, and each public result method appends one line to tv_no_sign_result.
 */
package cn.sydano.bsindex.activity;

import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsindex.presenter.BasePresenterActivity;
import cn.sydano.bsindex.presenter.IndexPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * IndexPresenter's view: each presenter result adds one line telling its outcome.
 */
@Route(path = "/bsindex/activity/nosign")
public class NoSignActivity extends BasePresenterActivity<IndexPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_sign;
    }

    @Override
    protected IndexPresenter createPresenter() {
        return new IndexPresenter();
    }

    /**
     * Appends instead of replacing, so earlier outcomes stay visible; the layout must contain
     * tv_no_sign_result.
     */
    private void showLine(String line) {
        ((TextView) findViewById(R.id.tv_no_sign_result)).append(line + "\n");
    }

    public void onEditOrderSubmitted(Integer result) {
        // String concatenation prints a null result as "null" instead of failing.
        showLine("点单提交成功：" + result);
    }

    public void onRetentionLoaded(Integer result) {
        showLine("滞留提交成功：" + result);
    }

    public void onDispatchLoaded(Integer result) {
        showLine("派送成功：" + result);
    }

    public void onDataSubmitted() {
        showLine("离开数据提交成功");
    }
}
