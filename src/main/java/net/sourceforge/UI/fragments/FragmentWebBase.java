package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.visual.sport.street.R;

import net.sourceforge.base.FragmentBase;

/**
 * A web page (user agreement, entry agreements, star rules): shows the given url in a WebView and
 * keeps the links it follows inside this page.
 */
public class FragmentWebBase extends FragmentBase {

    public static final String TAG = FragmentWebBase.class.getSimpleName();

    private View curView = null;
    private WebView webView;
    private String url;

    public static FragmentWebBase newInstance(String url) {
        FragmentWebBase fragment = new FragmentWebBase();
        fragment.url = url;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }
        curView = inflater.inflate(R.layout.layout_web_base, null);
        initRes();
        return curView;
    }

    private void initRes() {
        webView = curView.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A client of its own keeps followed links in this page instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
