/*
 * A WebView that shows lecture notes and keeps them in step with the player. The constructor
 * builds a RemotePaperLoader whose content listener is PaperContentCallback, and init loads a
 * blank local page that PageFinishedClient then marks as ready. Content, highlighted divs and
 * styles are pushed into the page as javascript: URLs. The page calls back through the interface
 * registered as "js", which can forward a time string to the SyncPlayerListener. The loader must
 * have finished loading before shwoPaper or syncPaper do anything, and release detaches the loader
 * listeners.
 */
package com.obdera.frame.player.paper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.PlayerManager;
import com.obdera.lib.crypto.UrlCodec;
import com.obdera.lib.util.StringUtil;

/**
 * 讲义view，完全自包含
 */
@SuppressWarnings("deprecation")
public class PaperUI extends WebView {

    public interface SyncPlayerListener {
        public void onSyncPlayer(String timeString);
    }

    /**
     * Receives time strings that the page sends through syncPlayer; while it is null, those calls
     * are dropped.
     */
    private SyncPlayerListener syncPlayerListener;

    /**
     * 课件内容监听
     */
    private PaperListener paperListener = new PaperContentCallback(this);

    private JavaScriptInterface jsInterface;

    private Handler mainHandler;
    /**
     * Delayed queue for content that arrives before the page has finished loading.
     */
    private Handler loadHandler = new PaperMessageHandler(this);

    private String syncedDivId;

    /**
     * Holds the div that was last synced; PaperUIForClass keys its study records on it.
     */
    public String divID;

    private Button biggerButton, smallerButton;

    private View.OnClickListener increaseClickListener = new FontIncreaseListener(this);
    private View.OnClickListener decreaseClickListener = new FontDecreaseListener(this);

    public PaperLoader loader;

    public String getDivID() {
        return divID;
    }

    public void setDivID(String divID) {
        this.divID = divID;
    }

    private boolean pageLoaded;
    private boolean pageBlankLoaded = false;

    // Activity
    Activity activity;

    /**
     * With an empty cwareId, pathUrl or paperId the constructor logs and returns early, so loader
     * stays null and no settings or buttons are set up.
     */
    public PaperUI(Activity activity, String cwareId, String pathUrl, String paperId, PaperListener timeListener) {
        super(activity);

        if (activity == null || StringUtil.isEmpty(cwareId) || StringUtil.isEmpty(pathUrl) || StringUtil.isEmpty(paperId)) {
            LogUtils.error("PaperUI", activity.getString(R.string.global_error_params));
            return;
        }

        this.activity = activity;
        findViews();
        init();
        loader = new RemotePaperLoader(activity, cwareId, pathUrl, paperId);
        loader.setContentListener(paperListener);
        loader.setTimeListener(timeListener);
    }

    private void findViews() {
        WebSettings settings = this.getSettings();
        WebSettings.TextSize textSize = WebSettings.TextSize.LARGER;
        // Maps the stored percentage to a WebView text size: 70 gives SMALLER, 100 NORMAL, 130
        // LARGER and 160 LARGEST; any other value, such as 115, keeps the LARGER default.
        switch (PlayerManager.getInstance().getFontSize()) {
            case 70:
                textSize = WebSettings.TextSize.SMALLER;
                break;
            case 100:
                textSize = WebSettings.TextSize.NORMAL;
                break;
            case 130:
                textSize = WebSettings.TextSize.LARGER;
                break;
            case 160:
                textSize = WebSettings.TextSize.LARGEST;
                break;
            default:
                break;
        }
        settings.setTextSize(textSize);
        // The activity's layout must contain both button ids, because their click listeners are
        // set without a null check.
        biggerButton = (Button) activity.findViewById(R.id.player_txt_biger);
        smallerButton = (Button) activity.findViewById(R.id.player_txt_smaller);
        biggerButton.setOnClickListener(increaseClickListener);
        smallerButton.setOnClickListener(decreaseClickListener);
    }

    /**
     * 文字大小调整按钮
     *
     * @param bigger
     * @param smaller
     */
    public void setTextSizeControl(Button bigger, Button smaller) {
        // Hides the built-in buttons and hands the same increase and decrease listeners to the
        // buttons the caller supplies.
        biggerButton.setVisibility(View.GONE);
        smallerButton.setVisibility(View.GONE);
        bigger.setOnClickListener(increaseClickListener);
        smaller.setOnClickListener(decreaseClickListener);
    }

    /**
     * 不弹出任何对话框的WebChromeClient
     */
    final class JsAlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming the result and returning true means no dialog is shown and the page's
            // alert call returns at once.
            result.confirm();
            return true;
        }
    }

    /**
     * 初始化，带出框架
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // 取得WebView的设置
        WebSettings settings = this.getSettings();
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 不启用表单功能
        settings.setSaveFormData(false);
        // 不启用密码功能
        settings.setSavePassword(false);
        // 启用缩放
        settings.setSupportZoom(true);
        // 处理JS对话框，直接关闭
        this.setWebChromeClient(new JsAlertChromeClient());
        // 页面加载监听器
        this.setWebViewClient(new PageFinishedClient());
        // 主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
        // JS接口
        jsInterface = new JavaScriptInterface();
        // 注入JS接口，只有带JavascriptInterface注解的方法可在页面中调用
        addJavascriptInterface(jsInterface, "js");
        // 开始为空白页
        loadUrl("file:///android_asset/blank.html");
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * 页面加载完毕
     */
    class PageFinishedClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the blank page sets pageBlankLoaded, but every finished load sets pageLoaded,
            // including later pages.
            if (url.equals("file:///android_asset/blank.html")) {
                pageBlankLoaded = true;
            }

            pageLoaded = true;

            super.onPageFinished(view, url);
        }
    }

    /**
     * 显示讲义内容
     *
     * @param html
     */
    public void shwoPaper(String html) {
        // Calls made before the loader reports loaded, or made with empty html, are dropped rather
        // than queued.
        if (loader.isLoaded() && StringUtil.isNotEmpty(html)) {

            if (pageLoaded) {
                // The html is escaped with escapeJsString so that it survives inside the
                // single-quoted JS literal.
                loadUrl("javascript:setContent('" + escapeJsString(html) + "')");
            } else {// 如果页面没有加载完毕，则稍后再load
                // Message code 1 carries the raw html to loadHandler with a 100 ms delay, instead
                // of injecting it into a page that has not finished loading.
                Message message = loadHandler.obtainMessage(1, html);
                loadHandler.sendMessageDelayed(message, 100);
            }
        }
    }

    /**
     * 显示已加载的讲义内容
     */
    public void shwoPaper() {
        if (StringUtil.isNotEmpty(loader.getContent())) {
            loadContent(loader.getContent());
        }
    }

    public void loadContent(String html) {
        if (pageLoaded) {
            // Unlike shwoPaper(String), this path sends UrlCodec-encoded text, which is the form
            // the unescape interface method decodes.
            loadUrl("javascript:setContent('" + UrlCodec.encode(html) + "')");
        } else {// 如果页面没有加载完毕，则稍后再load
            Message message = loadHandler.obtainMessage(1, UrlCodec.encode(html));
            loadHandler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * 设置选中的div,即当前要学习的内容
     */
    public void syncPaper(String divId) {
        // 讲义已加载且divId不为空时才同步
        if (loader.isLoaded() && StringUtil.isNotEmpty(divId)) {
            // Both fields take the same id; PaperUIForClass also reads divID when it records study
            // actions.
            divID = divId;
            syncedDivId = divId;
            loadUrl("javascript:setDIV('" + escapeJsString(divID) + "')");
        }

    }

    /**
     * 设置样式
     *
     * @param style 样式字符串
     */
    public void setStyle(String style) {
        if (loader.isLoaded()) {
            if (StringUtil.isNotEmpty(style)) {
                loadUrl("javascript:setDIV('" + escapeJsString(style) + "')");
            }
        }
    }

    public void setIBackgroundColor(String color) {
        loadUrl("javascript:setBackgroundColor('" + escapeJsString(color) + "')");
    }

    public void setStyleDay() {
        loadUrl("javascript:setStyleDay()");

    }

    public void setStyleNight() {
        loadUrl("javascript:setStyleNight()");
    }

    public void setOnSyncPlayerListener(SyncPlayerListener listener) {
        syncPlayerListener = listener;
    }

    /**
     * 转义为JS单引号字符串字面量内容，字符串值保持不变
     */
    private static String escapeJsString(String value) {
        // String.valueOf turns a null argument into the text null instead of failing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * JS接口
     */
    class JavaScriptInterface {
        final PaperUI paperUi = PaperUI.this;

        // 可被JS调用
        @JavascriptInterface
        public void clickOnAndroid() {
            // JavaScript interface calls do not run on the UI thread, so the click handling is
            // posted to the main looper through mainHandler.
            mainHandler.post(new PaperJsRunnable(this));

        }

        // 可被JS调用
        @JavascriptInterface
        public String unescape(String javaString) {
            String jsString;
            try {
                // If decoding fails, the page gets the localized paper error text instead of an
                // exception thrown into JavaScript.
                jsString = UrlCodec.decode(javaString);
            } catch (Exception e) {
                e.printStackTrace();
                jsString = activity.getString(R.string.player_error_paper);

                LogUtils.error("PaperUI", jsString);
            }

            return jsString;
        }

        @JavascriptInterface
        public void syncPlayer(String timeString) {
            // Unlike clickOnAndroid, this calls the listener directly on the JavaScript bridge
            // thread.
            if (syncPlayerListener != null) {
                syncPlayerListener.onSyncPlayer(timeString);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void release() {
        this.activity = null;
        // Cancels pending requests tagged PaperUI and unhooks the loader callbacks, so background
        // loads no longer reach this view.
        BaseApplication.getInstance().cancelAll("PaperUI");
        loader.contentListener = null;
        loader.cacheListener = null;
        loader.loadListener = null;
        mainHandler = null;
    }

}
