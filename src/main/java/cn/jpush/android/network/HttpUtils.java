/*
 * Sends HTTP requests with Apache HttpClient: postData gzips a JSON report, adds signed headers
 * and returns a status or a negative error code; httpGet fetches text with up to five attempts;
 * downloadBytes wraps fetchBytes to download bytes with a length check. Header names, values and
 * result sentinels come from the strings table, which the static block fills once at class load.
 * httpGet and fetchBytes build a fresh client for each attempt through newHttpClient. A failed
 * text fetch returns a sentinel string that isEmptyResult treats as empty, so callers test results
 * with it rather than against null. sendAsync hands a request to AsyncRequest on a new thread.
 */
package cn.jpush.android.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 网络HTTP实现类
 */

public final class HttpUtils
{
    /**
     * Set to true at the start of every attempt in httpGet and fetchBytes.
     */
    public static boolean requesting = false;
    /**
     * Header names, header values, a service name and result sentinels, read by index throughout
     * the class; filled once by the static block and shared by all calls.
     */
    private static final String[] strings;

    static
    {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[40];
        // Each entry is restored on its own and stored at the same index, so the indices used
        // below match the positions in encoded.
        for (int n = 0; n < encoded.length; n++)
        {
            // 逐字符按位置循环异或还原
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask cycles with the character position, with period five: positions 0, 5
                // and 10 use 15, positions 1, 6 and 11 use 118, and so on. Applying the same XOR
                // cycle twice gives back the input.
                switch (index % 5)
                {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    default:
                        mask = 70;
                        break;
                }
                chars[index] = (char) (mask ^ chars[index]);
                index++;
            } while (index < chars.length);
            // Interned, so equal results share one instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * 同步发送报告。
     *
     * @param  context
     * @param  report 要汇报的数据。
     * @param  isIgnoreCacheType 未使用。
     * @return 成功：   http code 200
     *         失败：   负数，或 http code 401、404、429、500
     */
    public static int postData(Context context, JSONObject report, boolean isIgnoreCacheType)
    {
        String url = ReportSender.getUrl(2);
        
        if(! URLUtil.isHttpUrl(url))
        {
            Logger.warn();
            
            return -1;
        }
        
        HttpPost httpPost = new HttpPost(url);
        
        BasicHttpParams param = new BasicHttpParams(); 
        
        // Connect and read timeouts are both 30 seconds. This client is built here rather than by
        // newHttpClient, so it has no user agent or charset settings.
        HttpConnectionParams.setConnectionTimeout(param, 30000);
        
        HttpConnectionParams.setSoTimeout(param, 30000);
        
        DefaultHttpClient client = new DefaultHttpClient(param);
        
        // The active-network lookup runs only when the package holds the permission named by
        // strings[22]; otherwise the client keeps its defaults.
        if(context.getPackageManager().checkPermission(
        			strings[22], context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
        {
            ConnectivityManager connectivityManager = 
                	(ConnectivityManager)context.getSystemService(strings[18]);
            
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            
            // Only non-WiFi connections are checked. When the network's extra info equals one of
            // three listed names, client parameter strings[23] is set to an HttpHost on port 80.
            if(activeNetInfo != null && activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI)
            {
                String extraInfo = activeNetInfo.getExtraInfo();
                
                if(extraInfo != null && (extraInfo.equals(strings[28]) || extraInfo.equals(strings[24])
                		|| extraInfo.equals(strings[15])))
                {
                	client.getParams().setParameter(strings[23], 
                			new HttpHost(strings[25], 80));
                }
            }
        }
        
        String sReport = "";
        
        if(report != null)
        {
            sReport = report.toString();
        }
        
        // A null report becomes the empty string, so both null and empty JSON text return -2
        // before any header is built.
        if(StringUtils.isEmpty(sReport))
        {
            Logger.debug();
            
            return -2;
        }
        
        // Two headers carry strings[17], the same value later given to the entity's content
        // encoding.
        httpPost.addHeader(strings[26], strings[12]);
        
        httpPost.addHeader(strings[21], strings[17]);
        
        httpPost.addHeader(strings[20], strings[17]);
        
        httpPost.addHeader(strings[11],
        		DeviceInfo.getDeviceHeader(context));
        
        boolean isAddSignHeaderSuc = true;
        
        String httpHead;
        if(sReport == null)
        {
            httpHead = ReportSender.buildHeader(context);
        }
        else
        {
            // Header text is built from the report body with type 2 and then signed. A null or
            // empty result at either step clears isAddSignHeaderSuc, and the call returns -3
            // without sending.
            httpHead = ReportSender.buildReportHeader(context, sReport, 2);
        }
        
        if(StringUtils.isEmpty(httpHead))
        {
            Logger.debug();
            isAddSignHeaderSuc = false;
        }
        else
        {
            String sign = ReportSender.signHeader(httpHead);
        
            if(StringUtils.isEmpty(sign))
            {
                Logger.debug();
                isAddSignHeaderSuc = false;
            }
            else
            {
                // The value is strings[14] followed by the signature.
                httpPost.addHeader(strings[27],
                		strings[14] + sign);
            }
        }
        
        if(! isAddSignHeaderSuc)
        {
            Logger.debug();
            
            return -3;
        }
        
        try
        {
            // The body is encoded with the charset strings[9] and gzip-compressed in memory. The
            // gzip stream must be closed before toByteArray so its trailer is written; otherwise
            // the bytes would hold a truncated stream.
            byte[] data = sReport.getBytes(strings[9]);
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream baosgzip = new GZIPOutputStream(baos);
            baosgzip.write(data);
            baosgzip.close();
            byte[] compressedData = baos.toByteArray();
            baos.close();
          
            ByteArrayEntity entity = new ByteArrayEntity(compressedData);
            entity.setContentEncoding(strings[17]);
            
            httpPost.setEntity(entity);
        }
        catch(UnsupportedEncodingException e)
        {
            // A failure to encode or compress returns -4.
            return -4;
        }
        catch(IOException e)
        {
            return -4;
        }
        
        try
        {
            // 200, 401, 404 and 429 are returned unchanged. Any 5xx becomes 500 (503 gives 500),
            // and any other code, such as 302, gives -5. A protocol or IO failure falls through to
            // -1.
            HttpResponse response = client.execute(httpPost);
            
            int resCode = response.getStatusLine().getStatusCode();
            
            Logger.debug();
            
            switch(resCode)
            {
            case 200:
                return 200;
            case 401:
            	Logger.info();
            	return 401;
            case 429:
                return 429;
            case 404:
                return 404;
            default:
            	if(resCode / 100 == 5)
            	{
            	    return 500;
            	}
            	else
		{
		    return -5;
		}
            }
        }
        catch(ClientProtocolException e)
        {
            Logger.warn();
        }
        catch(IOException e)
        {
            Logger.warn();
        }
        
        return -1;
    }

    /**
     * 异步发送元数据到http接口
     *
     * @param apiUrl           目标url
     * @param jsonData         元数据
     * @param resultCallback   返回状态，成功 or 失败
     */
    public static synchronized void sendAsync(String apiUrl, String jsonData, ResultCallback resultCallback) {
        Logger.verbose();
        // An empty URL or null data reports failure with an empty message on the caller's thread.
        // Otherwise the trimmed URL and the data go to AsyncRequest on a new thread, and the lock
        // is held only while that thread starts.
        if(TextUtils.isEmpty(apiUrl) || jsonData == null){
            resultCallback.onResult(false, "");
            return;
        }
        String targetHost = apiUrl.trim();
        AsyncRequest request = new AsyncRequest(targetHost, jsonData, resultCallback);
        new Thread(request).start();
    }

    /**
     * 发送同步的http请求，获取结果，请求失败时最多尝试5次
     *
     * @param requestUrl        目标URL
     * @param maxRetryTimes     未使用
     * @param baseInterval      重试间隔 (ms)
     * @return 成功 返回结果 字符串格式；   失败 返回 isEmptyResult 判定为空的值
     */
    public static String httpGet(String requestUrl, int maxRetryTimes, long baseInterval) {
        
        Logger.debug();
        
        // An interval outside 200 to 60000 ms falls back to 2000 ms; for example, 100 becomes
        // 2000.
        if(baseInterval < 200 || baseInterval > 60000){
            baseInterval = 2000;
        }

        // One HttpGet, with header strings[5], is reused for every attempt, while a new client is
        // built for each one.
        HttpGet httpGet = new HttpGet(requestUrl);
        httpGet.addHeader(strings[5], strings[8]);
        int retryTimes = 0;
        do {

            //首次请求，或者请求失败后的重试
            requesting = true;
            try {
                //请求获取结果
                DefaultHttpClient httpClient = newHttpClient();
                HttpResponse response = httpClient.execute(httpGet);
                
                // Any status that arrives ends the loop without a retry. Only an exception, or a
                // missing response or status line, leads to another attempt.
                if (response != null && response.getStatusLine() != null) {
                    int statusCode = response.getStatusLine().getStatusCode();
                    //成功状态码
                    if(statusCode >= 200 && statusCode < 300){
                        // A null body or a read failure becomes strings[30]. consumeContent in
                        // finally releases the entity even when reading fails.
                        HttpEntity entity = null;
                        String result = null;
                        try {
                            entity = response.getEntity();
                            result = EntityUtils.toString(entity, strings[9]);
                            //如果结果是空，视为失败
                            if(result == null){
                                result = strings[30];
                                Logger.warnDetail();
                            }
                        } catch (Exception e) {
                        	Logger.error();
                            result = strings[30];
                        } finally {
                            try {
                                if (entity != null) {
                                    entity.consumeContent();
                                }
                            } catch (IOException e) {
                            	Logger.errorDetail();
                            }
                        }
                        return result;
                    }

                    //客户端请求有错误 也不重试，
                    if (statusCode >= 400 && statusCode < 500) {

                        // 400 maps to strings[34]; 401, 404, 406, 408 and 409 map to strings[30];
                        // any other 4xx returns null. isEmptyResult is true for every one of
                        // these.
                        if (400 == statusCode) {

                            Logger.debug();

                            return strings[34];
                        }

                        if (401 == statusCode) {

                            Logger.debug();

                            return strings[30];
                        }

                        if (404 == statusCode) {

                            Logger.debug();

                            return strings[30];
                        }

                        if (406 == statusCode) {

                            Logger.debug();

                            return strings[30];
                        }

                        if (408 == statusCode) {

                            Logger.debug();

                            return strings[30];
                        }

                        if (409 == statusCode) {

                            Logger.debug();
                            return strings[30];
                        }

                        return null;
                    }

                    //服务端错误，不重试
                    if (statusCode >= 500 && statusCode < 600) {

                        // A 5xx status returns strings[30], as does any status outside 2xx, 4xx
                        // and 5xx, such as a 1xx or 3xx.
                        Logger.debug();

                        return strings[30];
                    }

                    Logger.debug();

                    return strings[30];
                }
            } catch (Exception e1) {
            	Logger.warnDetail();
            }

            // There are five attempts with a fixed sleep between them: four sleeps of
            // baseInterval, then after the fifth failure the request is aborted and strings[35] is
            // returned. With 2000 ms, that is 8 s of waiting plus timeouts.
            retryTimes++;

            if (retryTimes < 5) {

                try {

                    Thread.sleep(baseInterval);

                } catch (InterruptedException e1) {

                    // An interrupted sleep moves straight to the next attempt. continue re-checks
                    // the always-true condition, so the attempt count still bounds the loop.
                    continue;
                }
            } else {

                httpGet.abort();

                return strings[35];
            }

        } while (true);
    }

    /**
     * 组装http请求客户端
     *
     */
    public static DefaultHttpClient newHttpClient() {

        // Uses HTTP/1.1, charset strings[9], user agent strings[10], TCP no-delay, and 30-second
        // connect and read timeouts. Each call returns a new client.
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, strings[9]);
        HttpProtocolParams.setUserAgent(params, strings[10]);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient client = new DefaultHttpClient(params);

        return client;
    }


    /**
     * 返回结果是不是空的
     *
     * @param responseBody 待验证的返回值
     * @return true 为空 false 为不为空
     */
    public static boolean isEmptyResult(String responseBody) {

        // True for null, the empty string and four sentinels. strings[30], strings[34] and
        // strings[35] are the failure values httpGet returns, so every non-body result of httpGet
        // tests as empty here.
        return TextUtils.isEmpty(responseBody) || responseBody.equals(strings[30])
                || responseBody.equals(strings[34])
                || responseBody.equals(strings[35])
                || responseBody.equals(strings[39]);
    }

    /**
     * 重试下载，最多4次，直到获取到数据
     *
     * @param fileUrl      下载地址
     * @param retryTimes   未使用
     * @param baseInterval 未使用
     * @param maxTimeout   未使用
     * @return 下载到的数据
     */
    public static byte[] downloadBytes(String fileUrl, int retryTimes, long baseInterval, int maxTimeout) {

        byte[] bytes = null;

        // Makes up to four calls to fetchBytes, each allowed five attempts with a 5000 ms base
        // interval, so at most 20 requests. It stops at the first non-null result and returns null
        // if all four calls fail. A non-200 status makes fetchBytes return null without a retry,
        // so such a status still costs four requests here.
        int totalTimes = 4;

        for (int i = 0; i < totalTimes; i++) {

            bytes = fetchBytes(fileUrl, 5, 5000);

            if (bytes != null) {

                break;
            }
        }

        return bytes;
    }

    /**
     * 尝试从给定的URL上下载文件，如果失败，最多尝试maxRetryTimes次
     *
     * @param requestUrl    文件的URL
     * @param maxRetryTimes 最多尝试次数
     * @param baseInterval  重试间隔
     * @return 返回下载到的文件的字节
     */
    private static byte[] fetchBytes(
            String requestUrl, int maxRetryTimes, long baseInterval) {
        // An attempt count outside 1 to 10 becomes 1, so 0 or 11 gives a single attempt. An
        // interval outside 200 to 60000 ms becomes 2000.
        if (maxRetryTimes <= 0 || maxRetryTimes > 10) {
            maxRetryTimes = 1;
        }
        if (baseInterval < 200 || baseInterval > 60000) {
            baseInterval = 2000;
        }

        Logger.debug();

        HttpGet httpGet = null;
        // A URL that HttpGet cannot parse makes its constructor throw, and the call returns null
        // before any request.
        try {
            httpGet = new HttpGet(requestUrl);
        } catch (Exception ignore) {
            return null;
        }

        httpGet.addHeader(strings[5], strings[8]);
        int retryTimes = 0;
        do {
            //首次请求，或者请求失败后的重试
            requesting = true;
            try {
                //请求获取结果
                DefaultHttpClient httpClient = newHttpClient();
                HttpResponse response = httpClient.execute(httpGet);
                // Only an exception or a null response leads to a retry. Any status code ends the
                // call, and only 200 can return data.
                if (response != null) {
                    int statusCode = response.getStatusLine().getStatusCode();
                    //只接受200的状态码
                    if (200 == statusCode) {
                        HttpEntity entity = null;
                        try {
                            entity = response.getEntity();
                            if (null == entity) {
                                Logger.debug();
                                return null;
                            }
                            // The expected size comes from header strings[4]. A missing header
                            // gives 0 and fails the check, and a non-numeric value throws and is
                            // caught below, so both give null. With a stated size of 1000, an
                            // 800-byte body returns null, while a body of 1000 bytes or more is
                            // returned.
                            Header h = response.getFirstHeader(strings[4]);
                            String contentLength = h != null ? h.getValue() : null;
                            int length = contentLength != null ? Integer.parseInt(contentLength) : 0;
                            byte[] temp = EntityUtils.toByteArray(response.getEntity());
                            //校验数据长度，未获取到长度时视为失败
                            if (length == 0) {
                                Logger.debug();
                                return null;
                            }
                            if (temp.length < length) {
                                Logger.debug();
                                return null;
                            }
                            return temp;
                        } catch (Exception ignore) {
                            Logger.warnDetail();
                        } finally {
                            try {
                                if (entity != null) {
                                    entity.consumeContent();
                                }
                            } catch (IOException ignore) {
                                Logger.warnDetail();
                            }
                        }
                        return null;
                    }
                    //客户端请求有错误 也不重试，
                    if (400 == statusCode) {
                        Logger.debug();
                        return null;
                    }
                    if (404 == statusCode) {
                        Logger.debug();
                        return null;
                    }
                    Logger.debug();
                    return null;
                }
            } catch (Exception e1) {
                Logger.warnDetail();
            }

            // The wait grows with the attempt count. With 5000 ms and five attempts, the sleeps
            // are 5, 10, 15 and 20 seconds; the fifth failure then aborts and returns null. An
            // interrupted sleep is ignored and the next attempt runs.
            retryTimes++;
            if (retryTimes < maxRetryTimes) {
                //等待重试
                try {
                    Thread.sleep(retryTimes * baseInterval);
                } catch (InterruptedException e1) {
                    //忽略
                }
            } else {
                //停止重试
                httpGet.abort();
                return null;
            }

        } while (true);
    }
}
