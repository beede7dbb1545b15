/*
 * Downloads one URL with HTTP GET into saveDir and reports the outcome through ResultCallback; it
 * runs as a Runnable, normally on a worker thread. The file is named after the URL's last path
 * segment. An existing file whose length equals a non-zero Content-Length is reported at once
 * without downloading. A download that completes gives true with the absolute path, and a non-200
 * status or any exception gives false with an empty string.
 */
package cn.jpush.android.network;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class AsyncRequest implements Runnable {
    final String url;
    final String saveDir;
    final ResultCallback callback;

    AsyncRequest(String string, String string2, ResultCallback resultCallback) {
        this.url = string;
        this.saveDir = string2;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        FileOutputStream fileOutputStream = null;
        DefaultHttpClient client = HttpUtils.newHttpClient();
        HttpGet request = new HttpGet(this.url);
        BufferedInputStream bufferedInputStream = null;
        InputStream content = null;
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != 200) {
                this.callback.onResult(false, "");
                return;
            }
            // HttpEntity reports -1 when the length is unknown, which never equals a file length,
            // so such files are always downloaded again.
            long contentLength = response.getEntity().getContentLength();
            String fileName = this.url.substring(1 + this.url.lastIndexOf("/"));
            File file = new File(this.saveDir, fileName);
            if (file.exists()) {
                // A complete copy is already on disk
                if (file.length() == contentLength && contentLength != 0) {
                    this.callback.onResult(true, file.getAbsolutePath());
                    return;
                }
                // A stale or partial copy is replaced by an empty file before the new body is
                // written.
                file.delete();
                file.createNewFile();
            } else {
                File dir = new File(this.saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            }
            content = response.getEntity().getContent();
            bufferedInputStream = new BufferedInputStream(content);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            this.callback.onResult(true, file.getAbsolutePath());
        } catch (Exception e) {
            // Logger.sync has an empty body, so the failure shows only through the callback; any
            // partly written file stays on disk.
            Logger.sync();
            this.callback.onResult(false, "");
        } finally {
            // Close failures are swallowed so each stream still gets its close attempt: output
            // first, then the buffered and raw inputs.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {}
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {}
            }
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {}
            }
        }
    }
}
