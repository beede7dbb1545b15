/*
 * Loads paper content and its time points, either from the server or from an encrypted local
 * paper.xml, and passes the results to listeners and to abstract hooks that subclasses implement.
 * loadPaper is the entry point: with a network it calls fetchPaperData, which builds signed URLs
 * and requests the new interface. If that fails, OldPaperFallbackListener retries the old
 * interface. Without a network it decrypts the local file and asks TimeListManager for the local
 * time points. This class never assigns context, cwareId or pathUrl, so these must be set before
 * loading.
 */
package com.obdera.frame.player.paper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.player.request.PaperRequest;
import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.crypto.BadPaddingException;

/**
 * 讲义的加载或显示。具体来说，它主要包含两部分内容：<br>
 * 1.通过各种手段（远程加载和本地读取）获取讲义内容（一般为一段html代码）；
 * 2.定义如何把讲义内容显示出来。
 */
public abstract class PaperLoader {

    /**
     * 当前视频的编号
     */
    protected String paperId;
    /**
     * 请求参数pathurl
     */
    protected String pathUrl;
    /**
     * 课程编号
     */
    protected String cwareId;
    /**
     * 讲义的内容
     */
    protected String content;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 配置信息
     */
    protected Properties properties;
    /**
     * 内容是否加载完成
     */
    protected boolean loaded;

    /**
     * 新接口的完整URL
     */
    protected String newUrl;
    /**
     * 旧接口的完整URL
     */
    protected String oldUrl;
    /**
     * Holds the third argument of requestNewPaper; fetchPaperData puts the time-point URL here.
     */
    protected String paperType;

    /**
     * 客户端是否ready
     */
    protected boolean ready;

    /**
     * 内容拉取监听器
     */
    public PaperListener contentListener;


    /**
     * 时间点加载监听器
     */
    public PaperListener timeListener;

    /**
     * 缓存优先监听器
     */
    public PaperMarker cacheListener;

    /**
     * 加载监听器
     */
    public ResultCallback loadListener;

    /**
     * The request builders read PERSONAL_KEY1, classapi and classxapi from these properties. ready
     * starts true, and each method that checks for a network clears it before queueing.
     */
    public PaperLoader() {
        properties = AppConfig.getInstance().getProperties();
        loaded = false;
        ready = true;
    }

    public String getContent() {
        return content;
    }

    /**
     * Set true by readLocalPaper after a successful decrypt and by NewPaperErrorListener after an
     * old-interface failure; setting it on network success is left to the subclass hooks.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoadListener(ResultCallback loadListener) {
        this.loadListener = loadListener;
    }

    public void setCacheListener(PaperMarker cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * This listener receives both onPaperChanged and onLoadError. It may be null, because
     * readLocalPaper and NewPaperErrorListener check for null before calling it.
     */
    public void setContentListener(PaperListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setTimeListener(PaperListener timeListener) {
        this.timeListener = timeListener;
    }



    /**
     * 通过旧接口请求讲义
     */
    protected void requestKcjy() {
        Context context = this.context;
        // Without a network this returns silently: no listener is called and ready stays as it
        // was.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        this.ready = false;
        // 组装url
        Map<String, String> params = new HashMap<String, String>();
        String ptime = DateUtil.formatDateTime(new Date());
        String key = properties.getProperty("PERSONAL_KEY1");
        // Pkey is the MD5 of PERSONAL_KEY1 followed by ptime, and Ptime sends that same ptime, so
        // both must come from the one string.
        key = Md5Util.md5Digest(key + ptime);
        params.put("Pkey", key);
        params.put("Ptime", ptime);
        params.put("id", StringUtil.encodeId(this.paperId));
        params.put("pathurl", this.pathUrl);
        // A new random long makes each built URL different, even when the timestamp repeats.
        params.put("random", String.valueOf(new Random().nextLong()));
        String baseUrl = properties.getProperty("classapi");
        String url = StringUtil.buildUrl(baseUrl + "/wangxiao/api/getKcjy.ashx", params);
        this.requestOldPaper(url);
    }

    /**
     * 旧接口
     */
    protected void requestOldPaper(final String url) {
        Context context = this.context;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        this.ready = false;
        final PaperLoader paper = this;
        // This pairing serves the old interface: success goes to onPaperStreamLoaded, while
        // failure sets loaded and calls contentListener.onLoadError.
        Response.Listener<InputStream> responseListener = new NewPaperStreamListener(paper);
        Response.ErrorListener errorListener = new NewPaperErrorListener(paper);
        int method = Request.Method.GET;
        PaperRequest request = new PaperRequest(method, url, responseListener,
                errorListener);
        LogUtils.info("Paper", "请求旧讲义url=" + url);
        BaseApplication.getInstance().addToRequestQueue(request, "Paper");
    }


    /**
     * 向视频接口请求时间点
     */
    protected void requestTime(final String extName) {
        // Uses the same signed parameter set as requestKcjy, aimed at getTime.ashx; extName is
        // only carried through to the response hook.
        Map<String, String> params = new HashMap<String, String>();
        String ptime = DateUtil.formatDateTime(new Date());
        String key = properties.getProperty("PERSONAL_KEY1");
        key = Md5Util.md5Digest(key + ptime);
        params.put("Pkey", key);
        params.put("Ptime", ptime);
        params.put("id", StringUtil.encodeId(this.paperId));
        params.put("pathurl", this.pathUrl);
        params.put("random", String.valueOf(new Random().nextLong()));
        String baseUrl = properties.getProperty("classapi");
        String url = StringUtil.buildUrl(baseUrl + "/wangxiao/api/getTime.ashx", params);
        this.requestTimedPaper(url, extName);

    }

    protected void requestTimedPaper(final String url, final String extName) {
        Context context = this.context;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        this.ready = false;
        final PaperLoader paper = this;
        // extName travels inside TimedPaperStreamListener to onTimedPaperStreamLoaded. The paired
        // TimedPaperErrorListener only logs, so a time-point failure leaves loaded and the
        // listeners untouched.
        Response.Listener<InputStream> responseListener = new TimedPaperStreamListener(paper, extName);
        Response.ErrorListener errorListener = new TimedPaperErrorListener(paper);
        int method = Request.Method.GET;
        PaperRequest request = new PaperRequest(method, url, responseListener,
                errorListener);
        LogUtils.info("Paper", "请求旧讲义url=" + url);
        BaseApplication.getInstance().addToRequestQueue(request, "Paper");
    }


    /**
     * This method neither checks the network nor clears ready. loadPaper reaches it only through
     * fetchPaperData, after its own network check.
     */
    public void requestNewPaper(final String newUrl, final String oldUrl,
                                String paperType) {

        this.newUrl = newUrl;
        this.oldUrl = oldUrl;
        this.paperType = paperType;
        int method = Request.Method.GET;
        // Success hands the stream to onNewPaperStreamLoaded; failure goes to the fallback
        // listener, which requests oldUrl.
        Response.Listener<InputStream> responseListener = new NewPaperTimeStreamListener(this);
        // 如果新接口加载失败，则用老接口拉取
        Response.ErrorListener errorListener = new OldPaperFallbackListener(this, oldUrl);
        PaperRequest request = new PaperRequest(method, newUrl, responseListener,
                errorListener);
        LogUtils.info("Paper", "请求新讲义url=" + newUrl);
        BaseApplication.getInstance().addToRequestQueue(request, "Paper");
    }

    /**
     * 拉取讲义数据
     */
    public void fetchPaperData() {

        // The new interface is signed differently: key is md5Hex of cwareId, the encoded id,
        // keytime and a fixed suffix, in that order. For example, cwareId "c1" and encoded id "e9"
        // give md5Hex("c1e9" + keytime + suffix).
        String source = StringUtil.encodeId(this.paperId);
        String keytime = DateUtil.formatDateTime(new Date());
        String key = cwareId + source + keytime + "md5kcjyKey";
        key = Md5Util.md5Hex(key);
        // 请求新接口讲义url
        Map<String, String> params = new HashMap<String, String>();
        params.put("cwareID", cwareId);
        params.put("id", source);
        params.put("keytime", keytime);
        params.put("key", key);
        params.put("random", String.valueOf(new Random().nextLong()));
        String baseUrl = properties.getProperty("classxapi");
        String newUrl = StringUtil.buildUrl(baseUrl + "/Netwangxiao/api/GetKcjy.aspx",
                params);


        // 请求旧接口url地址
        Map<String, String> oldParams = new HashMap<String, String>();
        // The old URL is built exactly as in requestKcjy. The three timestamps in this method are
        // read separately, so they can differ if the clock moves between them.
        String oldPtime = DateUtil.formatDateTime(new Date());
        String oldKey = properties.getProperty("PERSONAL_KEY1");
        oldKey = Md5Util.md5Digest(oldKey + oldPtime);
        oldParams.put("Pkey", oldKey);
        oldParams.put("Ptime", oldPtime);
        oldParams.put("id", StringUtil.encodeId(this.paperId));
        oldParams.put("pathurl", this.pathUrl);
        oldParams.put("random", String.valueOf(new Random().nextLong()));
        String oldBaseUrl = properties.getProperty("classapi");
        String oldUrl = StringUtil.buildUrl(oldBaseUrl + "/wangxiao/api/getKcjy.ashx",
                oldParams);

        // 获取时间点连接地址
        Map<String, String> paramsT = new HashMap<String, String>();
        String ptime = DateUtil.formatDateTime(new Date());
        String keyT = properties.getProperty("PERSONAL_KEY1");
        keyT = Md5Util.md5Digest(keyT + ptime);
        paramsT.put("Pkey", keyT);
        paramsT.put("Ptime", ptime);
        paramsT.put("id", StringUtil.encodeId(this.paperId));
        paramsT.put("pathurl", this.pathUrl);
        paramsT.put("random", String.valueOf(new Random().nextLong()));
        String baseUrl1 = properties.getProperty("classapi");
        String urlT = StringUtil.buildUrl(baseUrl1 + "/wangxiao/api/getTime.ashx",
                paramsT);

        // The time-point URL is passed as the paperType argument and ends up in the paperType
        // field; requestTime is not called from here.
        this.requestNewPaper(newUrl, oldUrl, urlT);


    }


    /**
     * 开始讲义加载：有网络时从服务器加载讲义和时间点，否则从本地读取讲义和时间点。
     */
    public void loadPaper(String path, String xmlKey, String paperId) {
        // paperId is set first so that the URL builders and the download-key lookup use the new
        // id; reset then clears loaded.
        this.paperId = paperId;
        this.reset();
        if (this.loaded) {
            return;
        }
        Context context = this.context;
        if (NetworkUtil.isNetworkAvailable(context)) {
            LogUtils.info("Paper", "开始从服务器加载讲义和时间点");
            this.fetchPaperData();
        } else {
            LogUtils.info("Paper", "开始从本地加载讲义和时间点");
            // Offline loading needs both a key and a directory; if either is empty, nothing is
            // read and no listener is called.
            if (StringUtil.isEmpty(xmlKey)) {
                return;
            }
            if (StringUtil.isEmpty(path)) {
                return;
            }
            this.readLocalPaper(path, xmlKey);
            // context is cast to Activity here, so offline loading requires the context to be an
            // Activity.
            TimeListManager listManager = TimeListManager.getInstance((Activity) this.context);
            listManager.loadLocal(path, xmlKey);
        }
    }

    /**
     * 读取和显示本地讲义
     */
    private void readLocalPaper(String path, String xmlKey) {
        if (StringUtil.isNotEmpty(path) && StringUtil.isNotEmpty(xmlKey)) {
            String paperName = "paper.xml";
            // The file is always paper.xml under path. A missing file is logged, leaves loaded
            // false and returns without telling the content listener.
            File paper = new File(path + File.separator, paperName);
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(paper);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtils.error("Paper", e.toString());
                loaded = false;
                LogUtils.error("Paper", context.getString(R.string.player_error_not_found_paper));
                return;
            }
            String paperContent = StreamUtil.readStream(inputStream);
            try {
                this.content = AesUtil.decryptString(xmlKey, paperContent);
                loaded = true;
            } catch (BadPaddingException e1) {
                LogUtils.error("FD002", context.getString(R.string.player_error_decrypt_paper));
                try {
                    // A padding failure is treated as a wrong key, so the key DownloadManager
                    // holds under cwareId concatenated with paperId is tried next. If that key is
                    // empty or also fails, loaded stays false.
                    String cwareIdId = this.cwareId + this.paperId;
                    String key = DownloadManager.getInstance().getKey(cwareIdId);
                    if (StringUtil.isNotEmpty(key)) {
                        this.content = AesUtil.decryptString(key, paperContent);
                        loaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtils.error("Paper", e1.toString());
                loaded = false;
            }


            // Only a successful decrypt, with either key, reaches onPaperChanged; decrypt failures
            // are logged and nothing more.
            if (loaded) {
                if (this.contentListener != null) {
                    this.contentListener.onPaperChanged(this.content);
                }
                LogUtils.info("Paper", "读取本地讲义成功并显示");
            }
            try {
                // The stream is closed after decryption on both the success and the failure paths.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 处理旧接口讲义请求返回
     */
    protected abstract void onPaperStreamLoaded(InputStream is);

    /**
     * 处理时间点请求的返回
     */
    protected abstract void onTimedPaperStreamLoaded(InputStream is,
                                                     String extName);


    /**
     * 处理新接口讲义请求返回
     */
    protected abstract void onNewPaperStreamLoaded(InputStream is);




    /**
     * 重置加载状态
     */
    public void reset() {
        // Only loaded is cleared. Content, URLs and listeners keep their values, so getContent
        // returns the previous paper until something replaces it.
        loaded = false;
    }


}
