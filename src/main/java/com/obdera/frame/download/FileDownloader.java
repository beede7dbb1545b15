/*
 * Coordinates a resumable, multi-threaded HTTP download into one local file. startDownload first runs
 * prepareDownload, which derives a cache key from the url and connects to learn the length. On a
 * failed connect it retries once with the host replaced by an address from the list returned for
 * it. It then picks the target file and loads saved per-thread offsets. startDownload then sizes the
 * file, starts a DownloadThread for each unfinished block and polls them every pollIntervalMs.
 * Worker threads call addDownloaded and saveThreadProgress, so downloadedSize, threadProgress and
 * the store are shared across threads. Subclasses get reportProgress (notifyProgress by default)
 * once preparation succeeds and checkProgress after every poll.
 */
package com.obdera.frame.download;

import android.content.Context;

import com.obdera.frame.request.HostResolver;
import com.obdera.frame.request.SyncHttpClient;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileDownloader {

    protected File targetFile;

    /**
     * Whole percent of totalLength downloaded; it is recomputed after preparation and on each
     * poll.
     */
    protected int percent;

    protected HttpURLConnection connection = null;

    protected DownloadTempDao store;
    protected Context context;

    protected int threadCount; // 线程数目

    protected int downloadedSize = 0; // 下载量
    protected int totalLength = 0; // 文件大小

    /**
     * Keys are thread ids from 1 to threadCount, and each value is the number of bytes written
     * inside that thread's block. The map is concurrent because workers write to it while the poll
     * loop reads.
     */
    protected Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>(); // 缓存各线程下载的长度

    /**
     * Worker threads check this between chunks and stop reading once it is true.
     */
    protected volatile boolean stopped = false;// 是否已停止

    /**
     * Reset on each poll pass and set back to true only while some started thread is unfinished.
     */
    protected boolean running = true;// 是否正在下载

    protected int pollIntervalMs = 1000;// 轮询频率

    protected String url;// 路径

    protected String saveDir;// 文件存放路径,由外部设置

    protected String deviceKey;// 生成缓存键所用的参数

    protected String fileName; // 文件名

    /**
     * Set by setPaused; subclasses end the poll loop when they see it.
     */
    protected boolean cancelled = false;

    /**
     * Bytes restored from earlier runs, known once preparation has loaded the saved offsets.
     */
    protected int savedSize = 0;

    // 另一套字段名（下载地址、保存目录、临时目录、线程数），startDownload时并入上面的字段（临时目录不用）
    protected String downloadUrl;
    protected String savePath;
    protected String tmpPath;
    protected int threadNum;

    /**
     * 是否已停止
     */
    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * 暂停：停止各线程并结束轮询，保留断点记录
     */
    public void setPaused(boolean paused) {
        this.cancelled = paused;
        setStopped(paused);
    }

    public void stopDownload(boolean stopped) {
        setStopped(stopped);
    }

    /**
     * 获取文件大小
     * 
     * @return
     */
    public int getTotalSize() {
        return totalLength;
    }

    public int getFileSize() {
        return getTotalSize();
    }

    @Deprecated
    protected File fallbackDir;

    protected int blockSize;
    private DownloadThread[] threads; // 根据线程数设置下载线程池
    private String host = "";
    private String ip = "";

    /**
     * Identifies this download's rows in the store; it stays empty if key derivation throws.
     */
    private String cacheKey = "";

    /**
     * 添加已下载的数据量
     * 
     * @param length
     *            数据块长度
     */
    protected synchronized void addDownloaded(int length) {
        // synchronized because every worker adds its chunk length here, and += on an int is not
        // atomic.
        downloadedSize += length;
    }// addDownloaded

    /**
     * 保存线程已下载的进度
     * 
     * @param threadId
     * @param offset
     */
    protected synchronized void saveThreadProgress(int threadId,
            int offset) {
        // The map keeps offsets for replacement threads in this run, and the store keeps them for
        // a later download call. updateProgress only changes rows that saveProgress inserted in
        // download.
        threadProgress.put(threadId, offset);
        store.updateProgress(cacheKey, threadId, offset);
    }

    /**
     * 连接，若响应码不为200尝试换ip
     * 
     * @return
     * @throws Exception
     */
    public boolean connect(String url) throws Exception {
        // Returns true or throws. A connection error or any non-200 reply triggers one retry, in
        // which the url's host is replaced by the first entry of the list returned for it and the
        // original host is sent as the Host header. An empty list, or a failed retry, throws
        // RuntimeException.
        URL newUrl = null;
        try {
            newUrl = new URL(url);
            LogUtils.debug("FileDownloader", "下载地址：" + url);
            connection = (HttpURLConnection) newUrl.openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", url);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("User-Agent", SyncHttpClient.USER_AGENT);
            // Asking for identity encoding keeps the body uncompressed, so getContentLength gives
            // the real file size that the blocks are cut from.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接;
            connection.connect();
            int respCode = connection.getResponseCode();
            LogUtils.debug("FileDownloader", "响应码" + respCode);
            if (respCode == HttpURLConnection.HTTP_OK) { // 访问成功
            } else {
                throw new Exception("responseCode not equal 200 ");
            }
        }

        catch (Exception e1) {
            e1.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            if (newUrl == null) {
                throw e1;
            }
            LogUtils.info("FileDownloader", "换IP重试连接");

            // 解析IP
            HostResolver httpInfo = new HostResolver();
            host = newUrl.getHost();
            List<String> ipList = httpInfo.getIpList(host);

            if (ipList == null || ipList.size() == 0) {
                throw new RuntimeException("未获取到ip列表");
            }

            int i = 0;
            ip = ipList.get(i);
            // this.url now holds the address form, and download later builds its URL from it. host
            // is kept so each DownloadThread can send the Host header.
            this.url = StringUtil.replaceHost(url, ip);
            LogUtils.debug("FileDownloader", "ip地址=" + this.url);

            try {
                // 设置新IP
                newUrl = new URL(this.url);
                connection = (HttpURLConnection) newUrl.openConnection();
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Accept-Language", "zh-CN");
                connection.setRequestProperty("Referer", this.url);
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("User-Agent", SyncHttpClient.USER_AGENT);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setRequestProperty("Host", host);
                connection.connect();
                int respCode = connection.getResponseCode();
                LogUtils.debug("FileDownloader", "响应码" + respCode);
                if (respCode == HttpURLConnection.HTTP_OK) { // 访问成功
                } else {
                    throw new Exception("responseCode not equal 200 ");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
                // 换地址依然失败，退出
                throw new RuntimeException("ip重试连接失败");
            }// catch

        }// catch

        return true;

    }// connect

    /**
     * 初始化下载所需数据
     * 
     * @throws Exception
     */
    private void prepareDownload() throws Exception {

        try {

            // The query string is dropped before encryption, so the same file fetched with
            // different parameters shares one progress record.
            if (url.contains("?")) {
                int index = url.indexOf("?");
                cacheKey = AesUtil.encryptHex(this.deviceKey,
                        url.substring(0, index));
            } else {
                cacheKey = AesUtil.encryptHex(this.deviceKey, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.threads = new DownloadThread[threadCount];

        if (connect(url)) {

            totalLength = connection.getContentLength();// 文件大小
            connection.disconnect();
            // A missing or zero Content-Length aborts, because block sizes are derived from it.
            if (totalLength <= 0) {
                throw new RuntimeException("Unkown file size ");
            }

        } else {
            return;
        }

        // 生成本地文件名
        if (StringUtil.isNotEmpty(saveDir)) {
            FileUtil.createDirectory(saveDir);
            this.targetFile = new File(saveDir, fileName);
        } else {
            if (fallbackDir != null) {
                targetFile = new File(fallbackDir, fileName);
            }
        }

        // 初始化下载进度表
        store = new DownloadTempDao(context);

        // A leftover file whose length differs from the server's is deleted together with its
        // records. When no file exists, stale records are cleared. So resuming only happens
        // against a file of the current size.
        if (targetFile.exists()) {
            if (targetFile.length() != totalLength) {
                LogUtils.warnf("FileDownloader", "文件大小变化，上次%d", targetFile.length());

                targetFile.delete();
                store.deleteByPath(cacheKey);
            }
        } else {
            store.deleteByPath(cacheKey);
        }

        // 尝试加载各线程已下载的长度
        Map<Integer, Integer> logs = store.loadProgress(cacheKey);
        if (logs.size() > 0) { // 如果存在，则把各条线程已经下载的数据长度放入threadProgress当中
            for (Map.Entry<Integer, Integer> entry : logs.entrySet()) {
                threadProgress.put(entry.getKey(), entry.getValue());
            }
        }

        // Saved offsets are added to downloadedSize only when every thread has a record. In any
        // other case download discards them and starts over from zero.
        if (threadProgress.size() == threads.length) {
            for (int i = 0; i < threads.length; i++) {
                downloadedSize += threadProgress.get(i + 1);
            }
        }
        savedSize = downloadedSize;

        // Ceiling division. For totalLength 10 and 3 threads, 10 % 3 = 1, so blockSize = 10/3 + 1
        // = 4 and the blocks are bytes 0-3, 4-7 and 8-11.
        blockSize = (totalLength % threads.length) == 0 ? totalLength
                / threads.length : (totalLength / threads.length) + 1;// 计算每个线程理论上下载的数量
        // Float division, then truncation. For example, 5 of 10 bytes gives 50.
        percent = (int) (((float) (downloadedSize) / getTotalSize()) * 100);

        LogUtils.debug("FileDownloader", "文件总大小" + totalLength + "，下载块大小" + blockSize);

        reportProgress();

    }// prepareDownload

    /**
     * 下载物理文件
     */
    public int startDownload() throws Exception {

        if (url == null) url = downloadUrl;
        if (saveDir == null) saveDir = savePath;
        if (threadCount <= 0) threadCount = threadNum;
        prepareDownload();

        // 设置本地文件大小
        RandomAccessFile file = new RandomAccessFile(targetFile, "rw");
        try {
            // 设置本地文件的大小
            if (totalLength > 0) {
                file.setLength(totalLength);
            }
        } finally {
            file.close();
        }

        URL downloadUrl = new URL(url);
        // 判断上次是否下载完毕
        if (threadProgress.size() != threads.length) {
            threadProgress.clear();

            for (int i = 0; i < threads.length; i++) { // 开始分配线程下载程序
                threadProgress.put(i + 1, 0);
            }

            downloadedSize = 0;
        }

        for (int i = 0; i < threads.length; i++) { // 开启线程进行下载

            // Only unfinished blocks get a thread. Finished blocks leave a null slot that the poll
            // loop skips.
            if ((threadProgress.get(i + 1) < blockSize)
                    && (downloadedSize < totalLength)) {
                // 本线程尚未下载完，且总下载量小于文件大小
                threads[i] = new DownloadThread(this, downloadUrl, saveDir,
                        fileName, blockSize, threadProgress.get(i + 1), i + 1,
                        host);
                threads[i].setPriority(7);
                threads[i].start();

            } else {
                threads[i] = null;
            }
        }

        // 缓存线程进度并同步到数据库
        store.deleteByPath(cacheKey);
        store.saveProgress(this.cacheKey, threadProgress);
        // Each pass sleeps first, then clears running and lets any unfinished thread set it again.
        // The loop therefore ends once every non-null thread reports finished.
        while (running) {
            // 设置为false，要在启动线程后马上就设置
            Thread.sleep(pollIntervalMs);
            running = false;

            for (int i = 0; i != threads.length; i++) {
                if (threads[i] != null && !threads[i].isFinished()) {
                    // 如果发现线程未完成下载
                    running = true;
                    // 线程失败则重新开线程去下载
                    if (threads[i].isFailed()) {
                        // A failed thread is replaced by a new one for the same block, resuming
                        // from its last saved offset.
                        threads[i] = new DownloadThread(this, downloadUrl,
                                saveDir, fileName, blockSize,
                                threadProgress.get(i + 1), i + 1, host);
                        threads[i].setPriority(7);
                        threads[i].start();
                    }
                }// if

            }// for i

            percent = (int) (((float) (downloadedSize) / totalLength) * 100);

            LogUtils.debug("FileDownloader", "已下载" + downloadedSize + "，百分比" + percent);

            checkProgress();

        }

        // 已完成或已停止
        if (!this.stopped) {
            // 删除下载进度记录
            store.deleteByPath(cacheKey);
        }
        // The store is closed only on completion or stop; otherwise it stays open until release is
        // called.
        if (percent >= 100 || stopped)
            release();

        // The count includes bytes restored from earlier runs.
        return downloadedSize;

    }

    /**
     * 释放资源
     */
    public void release() {
        // 关闭数据库
        if (store != null)
            store.close();
    }

    /**
     * 下载开始时所做的事(子类重载提供)
     */
    public void reportProgress() {
        notifyProgress();
    }

    /**
     * reportProgress的另一名称，子类可重载其一
     */
    public void notifyProgress() {
    }

    /**
     * 当下载进度改变的时候所做的事(子类重载提供)
     * 
     * @throws Exception
     */
    public abstract void checkProgress() throws Exception;

}
