/*
 * Shows a course handout inside a WebView and keeps it in step with video playback. The
 * constructor sets the text size and font buttons, creates a main-thread handler, enables
 * JavaScript and loads a blank asset page; the script functions setContent, setDIV and the style
 * functions are later invoked through javascript: URLs. load fetches the new-format handout when
 * online, or decrypts a downloaded paper.xml when offline; either path stores paperHtml, sets
 * loaded and pushes the escaped HTML into the page. syncPaper scrolls to a segment, onLayout
 * re-applies the content and the last segment, and recordStudyAction adds up study time per
 * segment in recordCache.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.frame.player.paper.PaperRecord;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.OldPaperSuccessListener;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistLocalListener;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistSuccessListener;
import com.obdera.chinalawedu.mobileClass.phone.player.request.PaperRequest;
import com.obdera.chinalawedu.mobileClass.phone.player.xml.PaperResponseParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.paper.PaperUtil;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.crypto.UrlCodec;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;

public class PaperUI extends WebView {

    private PlaybackCursor courseBean;
    private String cwareId;
    private String pathUrl;

    /**
     * Bound to the main looper, so runnables posted from the JavaScript bridge run on the UI
     * thread.
     */
    Handler uiHandler;
    /**
     * Gates every content and sync call; reset clears it, and it is set only once HTML has been
     * obtained.
     */
    public boolean loaded = false;
    /**
     * Segment last passed to syncPaper; it is the key for recordCache entries.
     */
    public String currentSyncId;
    /**
     * Unescaped handout HTML; it is escaped with UrlCodec each time it is sent to the page.
     */
    public String paperHtml;
    boolean busy = false;

    private Button increaseTextButton;
    private Button decreaseTextButton;
    Activity activity;
    /**
     * Study records keyed by segment id, filled by recordStudyAction.
     */
    public Hashtable<String, PaperRecord> recordCache = new Hashtable<String, PaperRecord>();
    private JavaScriptInterface jsInterface;

    public interface SyncPlayerListener {
        public void onSyncPlayer(String syncId);
    }

    private SyncPlayerListener syncPlayerListener;
    // 是否为新课件
    public boolean isNewPaper = true;
    /**
     * Study time gathered since the last sync or record; syncPaper and recordStudyAction reset it
     * to zero.
     */
    public int pendingStudyTime = 0;
    private OldPaperSuccessListener oldPaperListener;
    private TimelistSuccessListener timelistSuccessListener;
    private TimelistLocalListener timelistLocalListener;

    public void setOnTimelistSuccessListener(TimelistSuccessListener timelistSuccessListener) {
        this.timelistSuccessListener = timelistSuccessListener;
    }

    public void setOnTimelistLocalListener(TimelistLocalListener timelistLocalListener) {
        this.timelistLocalListener = timelistLocalListener;
    }

    public void setOnOldPaperSuccessListener(OldPaperSuccessListener oldPaperListener) {
        this.oldPaperListener = oldPaperListener;
    }

    public PaperUI(Activity activity, PlaybackCursor courseBean,
                   String cwareId, String pathurl) {
        super(activity);
        // activity must be assigned before findViews, which looks up the buttons in it; init runs
        // last, so the blank page loads after the settings are in place.
        this.activity = activity;
        this.courseBean = courseBean;
        this.cwareId = cwareId;
        this.pathUrl = pathurl;
        findViews();
        updateUI();
        init();
    }

    /**
     * 设置与Handler有关的UI
     */
    private void updateUI() {
        uiHandler = new PaperHandler(this, Looper.getMainLooper());

    }

    /**
     * 初始化课件字号调节按钮
     */
    private void findViews() {
        WebSettings settings = this.getSettings();
        int paperTextSize = AppSettings.getInstance().getPaperTextSize();
        WebSettings.TextSize textSize = WebSettings.TextSize.LARGER;
        // Stored settings 0 to 3 map to SMALLER, NORMAL, LARGER and LARGEST; any other value keeps
        // the LARGER default, so 7 gives LARGER.
        switch (paperTextSize) {
            case 0:
                textSize = WebSettings.TextSize.SMALLER;
                break;
            case 1:
                textSize = WebSettings.TextSize.NORMAL;
                break;
            case 2:
                textSize = WebSettings.TextSize.LARGER;
                break;
            case 3:
                textSize = WebSettings.TextSize.LARGEST;
                break;
            default:
                break;
        }
        settings.setTextSize(textSize);
        // 获取字号调节按钮
        increaseTextButton = (Button) activity.findViewById(R.id.player_txt_biger);
        decreaseTextButton = (Button) activity.findViewById(R.id.player_txt_smaller);
        // 设置按钮的监听器
        increaseTextButton.setOnClickListener(increaseTextClickListener);
        decreaseTextButton.setOnClickListener(decreaseTextClickListener);
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * findViews attaches them.
     */
    private OnClickListener increaseTextClickListener = new PaperUIIncreaseTextSizeListener(
            this);

    private OnClickListener decreaseTextClickListener = new PaperUIDecreaseTextSizeListener(
            this);

    /**
     * 初始化该WebView，用以显示html格式的课件 <br>
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings webSettings = this.getSettings();

        // JavaScript is needed because all content, sync and style updates reach the page through
        // javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);

        // Script alerts are confirmed automatically, so they never block the page.
        this.setWebChromeClient(new AlertChromeClient());

        jsInterface = new JavaScriptInterface();
        // Exposed to page script under the name js.
        this.addJavascriptInterface(jsInterface, "js");

        // Base page into which later setContent and setDIV calls inject the handout.
        this.loadUrl("file:///android_asset/blank.html");

        // 滚动条覆盖在内容外侧
        PaperUI.this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * 请求旧讲义
     */
    private void requestOldPaper() {
        // Marks the old format before the network check, so the flag changes even when no request
        // is sent.
        isNewPaper = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Map<String, String> params = new HashMap<String, String>();
            String keyTime = DateUtil.formatDate(new Date());
            Properties prop = AppConfig.getInstance().getProperties();
            // Pkey is the MD5 digest of the PERSONAL_KEY1 property followed by the time; Ptime
            // carries the same time.
            params.put("Pkey", Md5Util.md5Digest(prop
                    .getProperty("PERSONAL_KEY1")
                    + keyTime));
            params.put("Ptime", keyTime);
            params.put("id", StringUtil
                    .formatId(courseBean.getFormattedTime()));
            params.put("pathurl", pathUrl);
            String COURSE_PAPER_INTERFACE = AppConfig.getInstance().getProperties()
                    .getProperty("COURSE_PAPER_INTERFACE");
            String urlStr = AppConfig.getInstance().getProperties().getProperty(
                    "classapi")
                    + COURSE_PAPER_INTERFACE;
            String requestUrlStr = StringUtil.buildUrl(urlStr, params);
            // Queued with OldPaperListener for success and PaperErrorToastListener for failure.
            PaperRequest paperRequest = new PaperRequest(
                    0, requestUrlStr,
                    new OldPaperListener(this),
                    new PaperErrorToastListener(this));

            LogUtils.info("PaperUI", "请求旧讲义url=" + requestUrlStr);
            BaseApplication.getInstance()
                    .addToRequestQueue(paperRequest);
        }
    }

    /**
     * 请求新讲义
     */
    private void requestNewPaper() {
        // 请求讲义
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // The cursor's formatted time, passed through formatId, serves as the handout id.
            String courseId = StringUtil.formatId(courseBean.getFormattedTime());
            String keyTime = DateUtil.formatDate(new Date());
            // 唯一值 = MD5（cwareID + id + 时间戳 + key）
            String srcKey = cwareId + courseId + keyTime + "YOUR_PAPER_KEY";
            String md5Key = Md5Util.md5(srcKey);
            Map<String, String> params = new HashMap<String, String>();
            params.put("cwareID", cwareId);
            params.put("id", courseId);
            params.put("keytime", keyTime);
            params.put("key", md5Key);
            String mClassXApi = AppConfig.getInstance().getProperties().getProperty("classxapi");
            String interfaceStr = AppConfig.getInstance().getProperties().getProperty(
                    "COURSE_NEW_PAPER_INTEFACE");
            // The base URL is classxapi plus the interface path, with the four parameters
            // appended.
            String urlStr = StringUtil.buildUrl(mClassXApi + interfaceStr, params);
            PaperRequest paperRequest = new PaperRequest(0, urlStr,
                    new NewPaperListener(this), new PaperErrorLogListener(
                    this));
            LogUtils.info("PaperUI", "请求新讲义url=" + urlStr);

            BaseApplication.getInstance().addToRequestQueue(paperRequest);
        }
    }

    /**
     * 加载讲义
     */
    public void load() {
        // Once a handout has loaded, further calls do nothing.
        if (!loaded) {
            // Clears loaded and the sync id before any fetch, so stale content is not synced while
            // the new one arrives.
            reset();
            if (NetworkUtil.isNetworkAvailable(activity)) {
                requestNewPaper();
            } else {
                // Status 1 marks a downloaded item; any other status shows a not-downloaded toast.
                if (courseBean.getItemStatus() == 1) {
                    loadLocalPaper(courseBean.getItemPath());
                    // The listener runs right after the local load attempt returns.
                    if (timelistLocalListener != null) {
                        timelistLocalListener.onPlayStart();
                    }
                } else {
                    ToastUtil.showText(activity.getApplicationContext(),"讲义未下载加载失败");
                }
            }
        }
    }

    /**
     * 获取旧讲义
     * @param inputStream
     */
    final void getOldPaperResponseSuccess(InputStream inputStream) {
        if (inputStream != null) {
            Properties prop = AppConfig.getInstance().getProperties();
            String imageRoot = prop.getProperty("imageapi");
            // The stream is read fully as text, then relative image paths are resolved against
            // pathUrl and the imageapi root.
            String htmlCache = StreamUtil.readString(inputStream);
            paperHtml = PaperUtil.convertHtmlImages(htmlCache, pathUrl, imageRoot);
            // loaded must be true before shwoPaper, which ignores content otherwise.
            loaded = true;
            isNewPaper = false;
            shwoPaper(UrlCodec.escape(paperHtml));
            if (oldPaperListener != null) {
                oldPaperListener.onOldPaperSuccess();
            }
        } else {
            ToastUtil.showText(activity.getApplicationContext(),"讲义加载失败");
        }
    }

    /**
     * 获取新讲义
     * @param inputStream
     */
    final void getNewPaperResponseSuccess(InputStream inputStream) {
        if (inputStream != null) {
            Map<String, Object> resultMap = PaperResponseParser
                    .parsePaper(inputStream);
            String code = (String) resultMap.get("code");
            // Code 1 means success; every other code shows the same failure toast, and a null
            // stream does nothing.
            if (code.equals("1")) {
                loaded = true;
                isNewPaper = true;
                paperHtml = (String) resultMap.get("paper");
                shwoPaper(UrlCodec.escape(paperHtml));
                if (timelistSuccessListener != null) {
                    // The parsed timelist object is handed to the listener as-is.
                    timelistSuccessListener.onDataLoaded(resultMap.get("timelist"));
                }
            } else {
                if (code.equals("2")) {
                    ToastUtil.showText(activity.getApplicationContext(),"讲义加载失败");
                } else {
                    ToastUtil.showText(activity.getApplicationContext(),"讲义加载失败");
                }
            }
        }
    }

    /**
     * 离线模式加载本地讲义
     */
    private void loadLocalPaper(final String papertPath) {
        // Both the item path and AppKeys.prefsName must be non-empty, since the latter is the
        // first decryption key.
        if (StringUtil.isNotEmpty(papertPath)
                && StringUtil.isNotEmpty(AppKeys.prefsName)) {
            // Reads paper.xml inside the downloaded item directory.
            final File paperFile = new File(papertPath + File.separator,
                    "paper.xml");
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(paperFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                LogUtils.error("PaperUI", e1.toString());
                loaded = false;
                // A missing file leaves loaded false and skips display.
                return;
            }
            String cipherText = StreamUtil.readString(fis);
            try {
                paperHtml = AesUtil.decrypt(AppKeys.prefsName,
                        cipherText);
                loaded = true;
            } catch (BadPaddingException e) {
                try {

                    // On bad padding, decryption is retried with the per-item key stored under
                    // cwareId plus the formatted time; if none is stored, loaded keeps the false
                    // value reset gave it.
                    String key = AppSettings.getInstance()
                            .getStringValue(
                                    cwareId + courseBean.getFormattedTime());
                    if (StringUtil.isNotEmpty(key)) {
                        paperHtml = AesUtil.decrypt(key,
                                cipherText);
                        loaded = true;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e1) {
                // Any other decryption failure is logged and leaves loaded false.
                e1.printStackTrace();
                LogUtils.error("PaperUI", e1.toString());
                loaded = false;
            }
            // Only successfully decrypted HTML is escaped and pushed into the page.
            if (loaded) {
                String htmlText = UrlCodec.escape(paperHtml);
                shwoPaper(htmlText);
            }
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 重置该webView，因本程序会重用该webView
     */
    public void reset() {
        // Only the flags are cleared; paperHtml and recordCache keep their values.
        loaded = false;
        currentSyncId = "";//同步的id
    }

    /**
     * 显示已经加载好的html<br>
     *
     * @param htmlText
     */
    public void shwoPaper(String htmlText) {
        if (loaded && StringUtil.isNotEmpty(htmlText)) {
            // Two line breaks follow the content; the HTML must already be escaped because it is
            // placed inside a single-quoted JavaScript string.
            this.loadUrl("javascript:setContent('" + htmlText + "<br/>" + "<br/>')");
        }
    }

    /**
     * 显示已经加载好的讲义<br>
     * 该方法调用时，不需要程序重新加载html
     */
    public void shwoPaper() {
        if (StringUtil.isNotEmpty(paperHtml)) {
            // Re-escapes the stored paperHtml, so onLayout can redraw without fetching again.
            String htmlText = UrlCodec.escape(paperHtml);
            if (loaded && StringUtil.isNotEmpty(htmlText)) {
                this.loadUrl("javascript:setContent('" + htmlText + "" +
                        "<br/>" + "<br/>')");
            }
        }
    }

    // 最近一次同步的片段，布局时重新同步
    private String pendingSync;

    /**
     * 将讲义跳转到特定片段
     */
    public void syncPaper(String syncId) {
        // Ignored until loaded; it resets pendingStudyTime and remembers the id so onLayout can
        // re-apply it.
        if (loaded && StringUtil.isNotEmpty(syncId)) {
            this.currentSyncId = syncId;
            pendingStudyTime = 0;
            pendingSync = syncId;
            this.loadUrl("javascript:setDIV('" + syncId + "')");
        }
    }

    /**
     * 更改样式
     *
     * @param style
     */
    public void setStyle(String style) {
        if (loaded && StringUtil.isNotEmpty(style)) {
            // Passes the style through setDIV, the same script call syncPaper uses.
            this.loadUrl("javascript:setDIV('" + style + "')");
        }
    }

    /**
     * 日间模式样式
     */
    public void setStyleDay() {
        this.loadUrl("javascript:setStyleDay()");
    }

    /**
     * 夜间模式样式
     */
    public void setStyleNight() {
        this.loadUrl("javascript:setStyleNight()");
    }

    public void setOnSyncPlayerListener(SyncPlayerListener l) {
        syncPlayerListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Every layout pass re-sends the content and the last segment before normal layout, so the
        // page shows the handout again after a size change.
        shwoPaper();
        if (StringUtil.isNotEmpty(pendingSync)) {
            int studyTime = pendingStudyTime;
            this.syncPaper(pendingSync);
            pendingStudyTime = studyTime;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void release() {

    }
    final class AlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Confirming the result and returning true dismisses the alert without showing a
            // dialog.
            result.confirm();
            return true;
        }
    }

    class JavaScriptInterface {
        final PaperUI paperUI = PaperUI.this;

        public void clickOnAndroid() {
            // Bridge calls arrive off the UI thread, so the work is posted to uiHandler.
            uiHandler.post(new ContentLoadRunnable(this));
        }

        // 解码交给js
        public String unescape(String s) {
            String result = null;
            try {
                // If decoding throws, the page receives a fixed not-opened message instead of the
                // text.
                result = UrlCodec.unescape(s);
            } catch (Exception e) {
                e.printStackTrace();
                result = "讲义暂未开通";
            }
            return result;
        }

        public void syncPlayer(String syncId) {
            // Forwards a segment id chosen in the page to the player listener, if one is set.
            if (syncPlayerListener != null) {
                syncPlayerListener.onSyncPlayer(syncId);
            }

        }
    }

    /**
     * 记录学习的具体时长、具体讲义的片段
     */
    public void recordStudyAction(int startTime, String videoId) {
        // Needs a current segment and a videoId that passes isValid; otherwise pendingStudyTime is
        // kept for the next call.
        if (StringUtil.isNotEmpty(currentSyncId) && StringUtil.isValid(videoId)) {
            PaperRecord entity = recordCache.get(currentSyncId);
            if (entity != null) {
                int studyTime = pendingStudyTime;
                try {
                    // Adds the pending time to the stored value, so stored "30" plus pending 12
                    // becomes "42"; if the stored value does not parse, only the pending time is
                    // kept.
                    int cashTime = Integer.parseInt(entity.duration);
                    studyTime = pendingStudyTime + cashTime;
                } catch (Exception e) {
                    LogUtils.error("PaperUI", e.toString());
                }
                entity.duration = studyTime + "";
                entity.studyTime = DateUtil.formatDate(new Date());
                // playPosition takes the given startTime and replaces the previous position.
                entity.playPosition = startTime + "";
            } else {
                // The first record for a segment also fills its ids from cwareId, the user id and
                // the cursor's formatted time.
                entity = new PaperRecord();
                entity.cwareId = cwareId;
                entity.duration = pendingStudyTime + "";
                entity.jyId = currentSyncId;
                entity.studyTime = DateUtil.formatDate(new Date());
                entity.userId = videoId;
                entity.videoId = courseBean.getFormattedTime();
                entity.playPosition = startTime + "";
                recordCache.put(currentSyncId, entity);
            }

            // Pending time is cleared once recorded, so the same time is not added again.
            this.pendingStudyTime = 0;
        }
    }

}
