/*
 * WebViewClient that keeps link navigation inside one WebView and shows a ProgressWheel while a
 * page loads, making it visible in onPageStarted and removing it with GONE in onPageFinished. Both
 * callbacks also run updateNavigationButtons, which sets the back and forward images from
 * canGoBack and canGoForward. The wheel's width is set once in the constructor.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pnikosis.materialishprogress.ProgressWheel;

public class ProgressWebViewClient extends WebViewClient {

    public ProgressWheel progressWheel;
    public WebView webView;
    public ImageView backButton;
    public ImageView forwardButton;

    public ProgressWebViewClient(Context context, WebView webView, ProgressWheel progressWheel, ImageView backButton, ImageView forwardButton){
        super();
        this.progressWheel = progressWheel;
        this.webView = webView;
        this.backButton = null;
        this.forwardButton = null;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        // The wheel becomes a third of the screen width in pixels, e.g. 1080 / 3 = 360; integer
        // division drops any remainder.
        progressWheel.getLayoutParams().width = widthPixels / 3;
    }

    public void updateNavigationButtons(){
        if(webView == null || backButton == null || forwardButton == null) return;
        // INVISIBLE rather than GONE keeps each button's space, so neighbouring views keep their
        // positions.
        if(webView.canGoBack())
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(View.INVISIBLE);
        if(webView.canGoForward())
            forwardButton.setVisibility(View.VISIBLE);
        else
            forwardButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true marks the URL as handled, and the explicit loadUrl loads it in this same
        // view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(progressWheel != null)
            progressWheel.setVisibility(View.GONE);

        updateNavigationButtons();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        updateNavigationButtons();

        if(progressWheel != null)
            progressWheel.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }
}
