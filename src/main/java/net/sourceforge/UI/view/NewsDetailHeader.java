package net.sourceforge.UI.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Header of the news detail list: the post's web page. The page may call
 * window.android.clickHeader() when its author is tapped.
 */
public class NewsDetailHeader extends LinearLayout {

    private WebView webView;
    private IOnHeaderWebItemClickListener iOnHeaderWebItemClickListener;

    public interface IOnHeaderWebItemClickListener {
        void clickHeader();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public NewsDetailHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the header instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "android");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setiOnHeaderWebItemClickListener(IOnHeaderWebItemClickListener listener) {
        this.iOnHeaderWebItemClickListener = listener;
    }

    public void renderView(String url) {
        webView.loadUrl(url);
    }

    private class JsBridge {
        @JavascriptInterface
        public void clickHeader() {
            // JavaScript calls arrive on a background thread; the listener opens a page.
            post(new Runnable() {
                @Override
                public void run() {
                    if (iOnHeaderWebItemClickListener != null) {
                        iOnHeaderWebItemClickListener.clickHeader();
                    }
                }
            });
        }
    }
}
