/*
 * Queues report objects, keeps them in a JSON cache held both in a static field and in an
 * app-private file, and posts them to a server in size-limited batches. Reports enter through
 * submitReport or submitReports, which hand them to ReportTask on a single-thread executor, or
 * through uploadReport, which posts one report directly and, on status 200, flushes the stored
 * backlog through sendCachedReports. sendCachedReports merges the stored cache with new records
 * and splits them with splitIntoBatches. It stamps each request with device fields from
 * attachDeviceInfo, and after each post it rewrites the cache through removeBatchAndSave,
 * persistBatches or clearCache, depending on the response. File writes go through writeCache,
 * which serialises on a shared lock, while helper methods derive MD5-based identifiers from device
 * values and build host names from stored prefix and suffix strings.
 */
package cn.jpush.android.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one cache, one domain value and one
 * executor.
 */
public class ReportSender {
    /**
     * Lookup table filled once in the static block by decodeString; methods index into it for JSON
     * keys, the cache file name, charset names and message prefixes.
     */
    private static final String[] decodedStrings;
    private static final String tag;
    /**
     * Replaced only by setDomain; resolveHost returns it when its name lookup fails.
     */
    private static String domain;
    /**
     * Appended by setDomain when missing, and joined into baseUrl in the static block.
     */
    private static String domainSuffix;
    /**
     * Appended to decodedStrings[24] by resolveHost when the name lookup succeeds.
     */
    private static String fallbackHost;
    private static final String baseUrl;
    /**
     * One worker thread, so ReportTask jobs run one at a time in the order they were submitted.
     */
    private static ExecutorService executor;
    public static WeakReference<JSONObject> cacheRef;
    /**
     * In-memory copy of the report cache file; null means not loaded or cleared, and
     * sendCachedReports reloads it from the file when it finds null.
     */
    public static JSONObject cache;
    /**
     * Monitor for the file write in writeCache, so two threads cannot interleave output to the
     * same file.
     */
    private static Object lock;
    
    public static String getDomain() {
        return domain;
    }
    
    /**
     * Tries to resolve the host name in decodedStrings[25]. If the lookup succeeds, it returns
     * decodedStrings[24] followed by fallbackHost. If the lookup throws, for example
     * UnknownHostException when the name cannot be resolved, it returns the current domain
     * instead.
     */
    public static String resolveHost(int retryCount) {
        String host;
        String resolvedHost;
        
        try {
            // Only whether the lookup succeeds matters; the resolved address itself is discarded.
            InetAddress.getByName(decodedStrings[25]);
            host = fallbackHost;

        } catch (Exception e) {
            return domain;
        }
        
        resolvedHost = new StringBuilder(decodedStrings[24])
                .append(host)
                .toString();
        
        return resolvedHost;
    }
    
    /**
     * Builds an identifier from the numeric service value followed by MD5(value + MD5(service
     * string)), using DeviceInfo.md5HexUtf8 for both digests. For value 42 and service-string
     * digest d, the result is "42" followed by the hex digest of "42"+d. Returns null when the
     * value is 0, the service string is empty, or the final digest is empty.
     */
    public static String buildDeviceId(Context context) {
        long deviceId = DeviceInfo.getServiceLong(context);
        
        if (deviceId == 0) {
            Logger.close();
            return null;
        }
        
        String deviceString = DeviceInfo.getServiceString(context);
        if (StringUtils.isEmpty(deviceString)) {
            Logger.close();
            return null;
        }

        String hashString = DeviceInfo.md5HexUtf8(deviceString);
        // The + here is string concatenation of the decimal number and the hex digest, not numeric
        // addition.
        String combinedHash = DeviceInfo.md5HexUtf8(deviceId + hashString);
        
        if (StringUtils.isEmpty(combinedHash)) {
            return null;
        }

        // The empty string forces concatenation, so the number is written out in decimal before
        // the hash.
        return deviceId + "" + combinedHash;
    }
    
    /**
     * Works like buildDeviceId but mixes in the input: compressString gzips and hashes the input,
     * and that digest is appended after the value and the service-string digest before the final
     * MD5. Returns null on an empty input, a zero value, an empty service string or an empty final
     * digest.
     */
    public static String buildTaggedId(Context context, String input, int flag) {
        String result;

        if (StringUtils.isEmpty(input)) {
            Logger.close();
            return null;
        }
        
        // compressString returns null on failure; the concatenation below then inserts the text
        // null into the hashed string instead of aborting.
        String processedInput = compressString(input);
        long deviceId = DeviceInfo.getServiceLong(context);
        
        if (deviceId == 0L) {
            Logger.close();
            return null;
        }
        
        String deviceInfo = DeviceInfo.getServiceString(context);
        if (StringUtils.isEmpty(deviceInfo)) {
            Logger.close();
            return null;
        }
        
        String md5Device = DeviceInfo.md5HexUtf8(deviceInfo);
        String md5Combined = DeviceInfo.md5HexUtf8(deviceId + md5Device + processedInput);

        if (StringUtils.isEmpty(md5Combined)) {
            result = null;
            
        } else {
            result = deviceId + "" + md5Combined;
        }
        
        return result;
    }
    
    /**
     * Adds the decodedStrings[23] prefix and domainSuffix, each only where it is missing, then
     * stores the result in domain and returns it. Both checks test before adding, so passing an
     * already normalised value back in leaves it unchanged. A null input throws
     * NullPointerException at startsWith.
     */
    public static String setDomain(String input) {
        if (!input.startsWith(decodedStrings[23])) {
            input = new StringBuilder(
                    decodedStrings[23])
                    .append(input).toString();
        }

        if (!input.endsWith(domainSuffix)) {
            input = input + domainSuffix;
        }

        domain = input;
        return domain;
    }
    
    /**
     * Walks the array from the last element to the first, so later entries land in the earlier
     * batches. It groups objects so that each batch's sizes sum to at most 20480 bytes, where a
     * size is the byte length of the object's text in the charset named by decodedStrings[15].
     * Non-object entries and entries that fail to encode are skipped, and a null or empty input
     * gives an empty list.
     */
    private static ArrayList<JSONArray> splitIntoBatches(JSONArray inputArray,
            int batchSize) {
        ArrayList<JSONArray> batches = new ArrayList<JSONArray>();
        JSONArray currentBatch = new JSONArray();

        if (inputArray == null || inputArray.length() <= 0) {
            return batches;
        }

        int currentBatchSize = 0;
        int totalSize = 0;
        
        for (int i = inputArray.length() - 1; i >= 0; i--) {
            JSONObject element = inputArray.optJSONObject(i);
            if (element == null) {
                continue;
            }

            try {
                byte[] bytes = element.toString()
                                      .getBytes(decodedStrings[15]);
                int elementSize = bytes.length;
                
                totalSize += elementSize;
                
                // Stop collecting once the total size passes 204800 bytes
                if (totalSize > 204800 && i > 1) {
                    if (i > 1) {
                        return batches;
                    }

                    if (i == 1) {
                        currentBatch.put(element);
                        batches.add(currentBatch);
                        return batches;
                    }
                }

                // Example: with sizes 15000 then 8000, the second makes 23000 > 20480, so the
                // first batch is closed and a new one starts with the 8000-byte object. If the
                // very first object alone exceeds 20480, the empty starting batch is added before
                // it, and sendCachedReports skips such empty batches.
                if (currentBatchSize + elementSize > 20480) {
                    batches.add(currentBatch);
                    currentBatch = new JSONArray();
                    currentBatch.put(element);
                    currentBatchSize = elementSize;
                    
                } else {
                    currentBatchSize += elementSize;
                    currentBatch.put(element);
                }

            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                Logger.trim();
            }
        }
        
        // Adds the final, partly filled batch; without this step the last objects read would be
        // lost.
        if (currentBatch.length() > 0) {
            batches.add(currentBatch);
        }

        return batches;
    }
    
    /**
     * Reads the app-private file named cacheType and parses its text as a JSON object; cacheKey
     * only labels the message text. Returns null for an empty name, a null context, a missing or
     * unreadable file, empty decoded text or invalid JSON.
     */
    public static JSONObject readCache(Context context, String cacheType) {
        if (cacheType == null || cacheType.length() <= 0) {
            Logger.close();
            return null;
        }

        String cacheKey;
        if (cacheType.equals(decodedStrings[8])) {
            cacheKey = decodedStrings[16];

        } else {
            cacheKey = decodedStrings[17];
        }

        if (context == null) {
            String errorMsg = new StringBuilder(decodedStrings[29])
                    .append(cacheKey).toString();
            Logger.close();
            return null;
        }

        FileInputStream fileStream = null;
        byte[] buffer;
        
        try {
            try {
                fileStream = context.openFileInput(cacheType);
                // Sizes the buffer from available() plus one byte and reads once; the finally
                // block closes the stream before any decoding starts.
                buffer = new byte[fileStream.available() + 1];
                fileStream.read(buffer);

            } catch (FileNotFoundException e) {
                String errorMsg = new StringBuilder(decodedStrings[13])
                        .append(cacheKey)
                        .append(decodedStrings[30])
                        .append(e.getMessage())
                        .toString();
                Logger.close();
                return null;

            } catch (IOException e) {
                String errorMsg = new StringBuilder(decodedStrings[26])
                        .append(cacheKey)
                        .append(decodedStrings[32])
                        .append(e.getMessage())
                        .toString();
                Logger.close();
                return null;
            }

        } finally {
            closeQuietly(fileStream);
        }

        try {
            // Decodes with the charset named by decodedStrings[15], the same charset writeCache
            // uses when writing the file.
            String jsonString = new String(buffer, decodedStrings[15]);
            if (StringUtils.isEmpty(jsonString)) {
                String errorMsg = new StringBuilder(cacheKey)
                        .append(decodedStrings[27])
                        .toString();
                Logger.close();
                return null;
            }

            return new JSONObject(jsonString);
            
        } catch (UnsupportedEncodingException e) {
            String errorMsg = new StringBuilder(decodedStrings[14])
                    .append(cacheKey)
                    .append(decodedStrings[32])
                    .append(e.getMessage())
                    .toString();
            Logger.close();

        } catch (JSONException e) {
            String errorMsg = new StringBuilder(decodedStrings[31])
                    .append(cacheKey)
                    .append(decodedStrings[28])
                    .append(e.getMessage())
                    .toString();
            Logger.close();
        }

        return null;
    }
    
    /**
     * Makes room for maxSize more bytes under a 204800-byte cap by dropping reports from the front
     * of the cached array. The front holds the earliest-added reports, since sendCachedReports
     * appends new records at the end. The trimmed result is written back to the cache file.
     */
    public static void trimCache(Context context, int maxSize) {
        if (cache != null) {
            // A request as large as the whole cap cannot fit beside anything else, so the entire
            // cache is cleared.
            if (maxSize >= 204800) {
                clearCache(context);
                return;
            }

            int cacheSize = 0;
            try {
                // If encoding fails, cacheSize stays 0; because maxSize is below the cap here,
                // remaining then comes out negative and nothing is trimmed.
                cacheSize = cache.toString()
                                 .getBytes(decodedStrings[4])
                                 .length;
            } catch (UnsupportedEncodingException e) {
            }

            // Bytes over the cap once maxSize is added. Example: a 200000-byte cache and maxSize
            // 10000 give 5200.
            int remaining = cacheSize + maxSize - 204800;

            if (remaining > 0) {
                JSONArray reportArray = cache.optJSONArray(
                        decodedStrings[7]);
                
                if (reportArray != null && reportArray.length() > 0) {
                    try {
                        JSONArray newReportArray = new JSONArray();
                        int trimmedSize = 0;

                        for (int i = 0; i < reportArray.length(); i++) {
                            JSONObject report = reportArray.getJSONObject(i);
                            
                            if (report != null) {
                                // Reports are dropped until the dropped total reaches remaining,
                                // and each size is added after the check. With remaining 5200 and
                                // 3000-byte reports, the first two are dropped (running totals 0
                                // and 3000 at their checks) and the third onward are kept (running
                                // total 6000).
                                if (trimmedSize >= remaining) {
                                    newReportArray.put(report);
                                }

                                trimmedSize += report.toString()
                                                     .getBytes(decodedStrings[4])
                                                     .length;
                            }
                        }
                        
                        if (newReportArray.length() > 0) {
                            cache.put(decodedStrings[7], newReportArray);

                        } else {
                            // Dropping every report nulls the in-memory cache, and writeCache then
                            // writes an empty file.
                            cache = null;
                        }

                        // The file is rewritten so the trimmed state is what a later readCache
                        // sees.
                        writeCache(context, decodedStrings[8], cache);

                    } catch (JSONException e) {
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
    }
    
    /**
     * Rejects a null context and empty input. Otherwise it queues a ReportTask for the array on
     * the shared single-thread executor and returns without waiting for it.
     */
    public static void submitReports(Context context,
            JSONArray cachedReports) {
        if (context == null) {
            Logger.close();
            return;
        }

        if (cachedReports != null && cachedReports.length() > 0) {
            ReportTask reportTask = new ReportTask(context, cachedReports);
            executor.execute(reportTask);
            
        } else {
            Logger.close();
        }
    }
    
    /**
     * Wraps one object in a new array and goes through submitReports, so the same null and empty
     * checks apply.
     */
    public static void submitReport(Context context, JSONObject reportData) {
        JSONArray reportArray = new JSONArray();
        reportArray.put(reportData);
        submitReports(context, reportArray);
    }
    
    /**
     * Flattens every batch back into one array and stores it under decodedStrings[7] in the given
     * object. That object becomes the in-memory cache and is written to the file.
     * sendCachedReports calls this on responses -1, 404, 429 and 500 with the pending list, which
     * still includes the batch just tried, so the next flush sends it again.
     */
    private static void persistBatches(Context context, JSONObject cache,
            ArrayList<JSONArray> batches) {
        if (batches == null || batches.size() <= 0) {
            clearCache(context);
        }

        JSONArray mergedArray = new JSONArray();
        
        for (int i = 0; i < batches.size(); i++) {
            JSONArray batch = batches.get(i);
            
            for (int j = 0; j < batch.length(); j++) {
                JSONObject report = batch.optJSONObject(j);
                
                if (report != null) {
                    mergedArray.put(batch.optJSONObject(j));
                }
            }
        }
        
        try {
            cache.put(decodedStrings[7], mergedArray);

        } catch (JSONException e) {
        }
        
        ReportSender.cache = cache;
        writeCache(context, decodedStrings[8], cache);
    }
    
    /**
     * Marks one batch as handled: it is removed from the pending list, and the remaining batches
     * are flattened back into the cache object and written to the file, so a later flush sends
     * only what is left. When the list holds just one batch, the whole cache is cleared instead.
     */
    private static void removeBatchAndSave(Context context, JSONObject report,
            JSONArray array, ArrayList<JSONArray> array2) {
        if (array2 == null) {
            return;
        }
        
        if (array2.size() == 1) {
            cache = null;
            clearCache(context);

        } else {
            if (array == null || array2.size() <= 1) {
                return;
            }
            
            // The batch passed in is one of the list's own elements, so remove finds it.
            array2.remove(array);
            JSONArray combinedArray = new JSONArray();
            
            for (int i = 0; i < array2.size(); i++) {
                JSONArray currentArray = array2.get(i);
                
                for (int j = 0; j < currentArray.length(); j++) {
                    JSONObject tempObj = currentArray.optJSONObject(j);
                    if (tempObj != null) {
                        combinedArray.put(currentArray.optJSONObject(j));
                    }
                }
            }
            
            try {
                report.put(decodedStrings[7], combinedArray);

            } catch (JSONException e) {
            }
            
            cache = report;
            writeCache(context, decodedStrings[8], report);
        }
    }
    
    /**
     * Ignores null and swallows IOException, so closing in a finally block never replaces the
     * method's own result or exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();

        } catch (IOException e) {
        }
    }
    
    /**
     * Overwrites the app-private file named cacheKey with the object's JSON text, encoded in the
     * charset named by decodedStrings[15]; a null object writes an empty file. Returns true only
     * when the bytes were written. An empty name, a null context or any encoding or I/O error
     * returns false. description only labels the messages.
     */
    public static boolean writeCache(Context mContext, String cacheKey,
            JSONObject cacheObj) {
        if (StringUtils.isEmpty(cacheKey)) {
            Logger.close();
            return false;
        }

        String description;
        if (cacheKey.equals(decodedStrings[8])) {
            description = decodedStrings[16];
        } else {
            description = decodedStrings[17];
        }

        if (mContext == null) {
            String errorMsg = new StringBuilder(decodedStrings[21])
                    .append(description).toString();
            Logger.close();
            return false;
        }

        // The file write runs under lock, so concurrent writers to the cache file cannot mix their
        // output.
        synchronized (lock) {
            String content = "";
            
            if (cacheObj != null) {
                content = cacheObj.toString();
                if (cacheKey.equals(decodedStrings[8])) {
                    // toString(1) pretty-prints and can throw JSONException; the catch falls back
                    // to the compact form.
                    try {
                        String logMsg = new StringBuilder(decodedStrings[18])
                                .append(cacheObj.toString(1))
                                .toString();
                        Logger.init();

                    } catch (Exception e) {
                        String errorMsg = new StringBuilder(decodedStrings[18])
                                .append(cacheObj.toString())
                                .toString();
                        Logger.init();
                    }
                }
            }

            FileOutputStream fileStream = null;

            try {
                try {
                    // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier contents instead
                    // of appending to them.
                    fileStream = mContext.openFileOutput(cacheKey, 0);
                    fileStream.write(content.getBytes(decodedStrings[15]));
                    // Returning inside the try still runs the finally block, so the stream is
                    // closed on success as well.
                    return true;

                } catch (UnsupportedEncodingException e) {
                    String errorMsg = new StringBuilder(decodedStrings[14])
                            .append(description)
                            .append(decodedStrings[20])
                            .append(e.getMessage())
                            .toString();
                    Logger.close();
                    return false;

                } catch (FileNotFoundException e) {
                    String errorMsg = new StringBuilder(decodedStrings[13])
                            .append(description)
                            .append(decodedStrings[19])
                            .append(e.getMessage())
                            .toString();
                    Logger.close();
                    return false;

                } catch (IOException e) {
                    String errorMsg = new StringBuilder(decodedStrings[22])
                            .append(description)
                            .append(decodedStrings[20])
                            .append(e.getMessage())
                            .toString();
                    Logger.close();
                    return false;
                }

            } finally {
                closeQuietly(fileStream);
            }
        }
    }
    
    /**
     * Stamps the report with an empty string under decodedStrings[12], the service value under
     * [11] and the app key under [10]. Returns false when the value is 0 or the key is empty; any
     * fields set before that point stay in the object. JSONException from put passes to the
     * caller.
     */
    private static boolean attachDeviceInfo(JSONObject report,
            Context context) throws JSONException {
        report.put(decodedStrings[12], "");
        
        long deviceId = DeviceInfo.getServiceLong(context);
        if (deviceId == 0L) {
            Logger.trim();
            return false;
        }

        report.put(decodedStrings[11], deviceId);
        String appKey = DeviceInfo.getAppKey(context);
        
        if (StringUtils.isEmpty(appKey)) {
            Logger.trim();
            return false;
        }
        
        report.put(decodedStrings[10], appKey);
        return true;
    }
    
    /**
     * Computes no digest despite its name: it returns Base64Encoder's encoding of the string's
     * bytes in the platform default charset. It returns null if anything throws, including a
     * NullPointerException for null data.
     */
    public static String hashString(String data) {
        try {
            byte[] byteData = data.getBytes();
            return Base64Encoder.encode(byteData, 10);
            
        } catch (Exception e) {
            Logger.trim();
            return null;
        }
    }
    
    /**
     * Empties both copies of the cache: the static field becomes null and the file is overwritten
     * with empty content.
     */
    private static void clearCache(Context context) {
        cache = null;
        writeCache(context, decodedStrings[8], null);
    }
    
    /**
     * Posts one report immediately, wrapped the same way as a batch: an array under
     * decodedStrings[7] plus the device fields. On status 200 it calls sendCachedReports with no
     * new records to flush whatever is stored. When device fields are missing nothing is posted,
     * and this method itself never stores the report when the post fails; every exception is
     * swallowed.
     */
    public static void uploadReport(Context context, JSONObject report) {
        try {
            JSONArray reportArray = new JSONArray();
            reportArray.put(report);

            JSONObject wrapper = new JSONObject();
            wrapper.put(decodedStrings[7], reportArray);

            if (attachDeviceInfo(wrapper, context)) {
                String logMsg = new StringBuilder(decodedStrings[9])
                        .append(report.toString())
                        .toString();
                Logger.close();
                
                int result = HttpUtils.postData(context, wrapper, true);
                if (result == 200) {
                    Logger.close();
                    sendCachedReports(context, (JSONArray) null);
                }
            }
            
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }
    
    /**
     * Gzips the text, encoded with the charset named by decodedStrings[15], and returns
     * DeviceInfo.md5HexBytes of the compressed bytes. Returns null after printing the stack trace
     * on an encoding or I/O failure.
     */
    private static String compressString(String input) {
        try {
            byte[] inputBytes = input.getBytes(decodedStrings[15]);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzos = new GZIPOutputStream(baos);
            gzos.write(inputBytes);
            // Closing the gzip stream finishes the deflate data and writes the gzip trailer;
            // reading baos before this would hash incomplete output.
            gzos.close();

            byte[] compressed = baos.toByteArray();
            baos.close();

            return DeviceInfo.md5HexBytes(compressed);
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Loads the in-memory cache from the file when it is null and appends any new records after
     * the stored ones. With no network, the merged set is written back and the method stops.
     * Otherwise each non-empty batch replaces the report array in the same cache object, device
     * fields are added, and the object is posted. The response then decides how the cache file is
     * rewritten before the next batch.
     */
    private static void sendCachedReports(Context context,
            final JSONArray cachedReports) {
        final String cacheType = decodedStrings[8];
        
        if (cache == null) {
            cache = readCache(context, cacheType);
        }

        // jsonCache may be the static cache object itself, so the puts below also change the
        // in-memory cache.
        JSONObject jsonCache = cache;
        if (jsonCache == null) {
            jsonCache = new JSONObject();
        }

        JSONArray persistentRecords = jsonCache.optJSONArray(
                decodedStrings[7]);
        
        if (persistentRecords == null) {
            persistentRecords = new JSONArray();
        }

        try {
            if (cachedReports != null && cachedReports.length() > 0) {
                for (int i = 0; i < cachedReports.length(); i++) {
                    Object tempObj = cachedReports.get(i);
                    persistentRecords.put(tempObj);
                }
            }
            
            // While offline, new records are saved together with the old ones so a later flush can
            // send them.
            if (!DeviceInfo.isNetworkConnected(context)) {
                jsonCache.put(decodedStrings[7], persistentRecords);
                writeCache(context, decodedStrings[8], jsonCache);
                return;
            }
            
        } catch (JSONException e) {
        }

        // With nothing stored and nothing new, no request is made.
        if (persistentRecords.length() <= 0) {
            return;
        }

        ArrayList<JSONArray> batches = splitIntoBatches(persistentRecords,
                20480);
        // sentBatches tracks the batches still pending. removeBatchAndSave shrinks it, which is
        // why the loop walks the separate batches list and its indexes stay valid.
        ArrayList<JSONArray> sentBatches = new ArrayList<JSONArray>();
        sentBatches.addAll(batches);

        try {
            int rawSize = persistentRecords.toString()
                                          .getBytes(decodedStrings[4])
                                          .length;
            String sizeLog = new StringBuilder(decodedStrings[6])
                    .append(rawSize)
                    .toString();
            Logger.close();
            
        } catch (UnsupportedEncodingException e) {
        }

        String batchLog = new StringBuilder(decodedStrings[5])
                .append(batches.size())
                .append(decodedStrings[3])
                .toString();
                                      
        Logger.close();

        boolean shouldStop = false;
        
        for (int j = 0; j < batches.size(); j++) {
            JSONArray currentBatch = batches.get(j);
            
            if (shouldStop) {
                break;
            }

            // An empty batch, produced when the first object exceeds the batch limit, is dropped
            // from the pending list without a request.
            if (currentBatch.length() <= 0) {
                sentBatches.remove(currentBatch);
                continue;
            }

            try {
                // Overwrites the report array each time, so every request carries only the current
                // batch.
                jsonCache.put(decodedStrings[7], currentBatch);
                
            } catch (JSONException e) {
                String errorLog = new StringBuilder(decodedStrings[2])
                        .append(e)
                        .toString();
                Logger.close();
                removeBatchAndSave(context, jsonCache, currentBatch,
                        sentBatches);
                continue;
            }

            try {
                // Without the device fields nothing can be posted, so the object is saved and the
                // method returns.
                if (!attachDeviceInfo(jsonCache, context)) {
                    saveCache(context, jsonCache);
                    return;
                }
                
            } catch (Exception e) {
                String errorLog = new StringBuilder(decodedStrings[1])
                        .append(e)
                        .toString();
                Logger.close();
                saveCache(context, jsonCache);
                return;
            }

            if (jsonCache != null) {
                try {
                    String debugLog = new StringBuilder(decodedStrings[0])
                            .append(jsonCache.toString(1))
                            .toString();
                    Logger.rotate();

                } catch (JSONException e) {
                    String debugLog = new StringBuilder(decodedStrings[0])
                            .append(jsonCache.toString())
                            .toString();
                    Logger.rotate();
                }
            }

            int response = HttpUtils.postData(context, jsonCache, true);

            // Responses -5 to -2 and 200 both remove the batch from the pending cache. -1, 404,
            // 429 and 500 write every pending batch, the current one included, back to the file.
            // 401 clears the cache and ends the loop at the next iteration. Any other code leaves
            // the file as it was and moves on to the next batch.
            switch (response) {
                case -5:
                case -4:
                case -3:
                case -2:
                    removeBatchAndSave(context, jsonCache, currentBatch,
                            sentBatches);
                    break;
                case -1:
                case 404:
                case 429:
                case 500:
                    persistBatches(context, jsonCache, sentBatches);
                    break;
                case 200:
                    removeBatchAndSave(context, jsonCache, currentBatch,
                            sentBatches);
                    break;
                case 401:
                    shouldStop = true;
                    clearCache(context);
                    break;
            }
        }
    }
    
    /**
     * Makes the given object the in-memory cache and writes it to the file named by
     * decodedStrings[8].
     */
    private static void saveCache(Context context, JSONObject updatedCache) {
        cache = updatedCache;
        ReportSender.writeCache(context, decodedStrings[8], updatedCache);
    }
    
    // XORs each character with a repeating five-value key
    private static String decodeString(String encoded) {
        char[] charArr = encoded.toCharArray();
        int i = 0;

        do {
            int xorKey;

            switch (i % 5) {
                case 0:
                    xorKey = 117;
                    break;
                case 1:
                    xorKey = 121;
                    break;
                case 2:
                    xorKey = 40;
                    break;
                case 3:
                    xorKey = 29;
                    break;
                default:
                    xorKey = 6;
                    break;
            }

            charArr[i] = (char) (xorKey ^ charArr[i]);
            i++;
        } while (i < charArr.length);

        return new String(charArr).intern();
    }
    
    static {
        // Java finishes this block before any static method of the class runs, so the table and
        // fields are ready on first use. domain keeps this initial value until setDomain replaces
        // it.
        String[] strings = new String[33];
        strings[0] = decodeString("");
        strings[1] = decodeString("");
        strings[2] = decodeString("");
        strings[3] = decodeString("");
        strings[4] = decodeString("");
        strings[5] = decodeString("");
        strings[6] = decodeString("");
        strings[7] = decodeString("");
        strings[8] = decodeString("");
        strings[9] = decodeString("");
        strings[10] = decodeString("");
        strings[11] = decodeString("");
        strings[12] = decodeString("");
        strings[13] = decodeString("");
        strings[14] = decodeString("");
        strings[15] = decodeString("");
        strings[16] = decodeString("");
        strings[17] = decodeString("");
        strings[18] = decodeString("");
        strings[19] = decodeString("");
        strings[20] = decodeString("");
        strings[21] = decodeString("");
        strings[22] = decodeString("");
        strings[23] = decodeString("");
        strings[24] = decodeString("");
        strings[25] = decodeString("");
        strings[26] = decodeString("");
        strings[27] = decodeString("");
        strings[28] = decodeString("");
        strings[29] = decodeString("");
        strings[30] = decodeString("");
        strings[31] = decodeString("");
        strings[32] = decodeString("");
        decodedStrings = strings;

        tag = ReportSender.class.getSimpleName();
        domain = "";
        domainSuffix = decodeString("");
        fallbackHost = decodeString("");
        // Joins the same prefix that resolveHost uses with domainSuffix.
        baseUrl = new StringBuilder(decodedStrings[24])
                .append(domainSuffix)
                .toString();
        executor = Executors.newSingleThreadExecutor();
        cacheRef = null;
        cache = null;
        // Created once, so every writeCache call synchronises on the same object.
        lock = new Object();
    }
}
