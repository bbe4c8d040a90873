/*
 * Shows the user agreement from the bundled user.html asset in a WebView under a toolbar with a
 * back icon, and keeps followed links in the same WebView.
 */
package cn.sydano.bs.guide;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sydano.bs.R;
import cn.sydano.bsbase.core.BaseActivity;
import cn.sydano.bsbase.toolbar.ToolbarOptions;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path ="/bsapp/guide/userword")
public class UserWordActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void init() {
        initToolbar();
        loadContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_word;
    }

    private void initToolbar() {
        ToolbarOptions config = new ToolbarOptions();
        config.navigationIcon = R.string.iconfont_back;
        config.title = R.string.login_user;
        config.showNavigation = true;
        setupToolbar(R.id.about_toolbar, config);
    }

    private void loadContent() {
        webView = findViewById(R.id.wv_u);
        // The client is set after this load starts; links tapped later go through it.
        webView.loadUrl("file:////android_asset/user.html");
        webView.setWebViewClient(new UserWordWebViewClient());
    }

    private class UserWordWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
