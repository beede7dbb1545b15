/*
 * Runnable that calls UploadScheduler.access$3900(false), then the empty Logger.close, then
 * UploadScheduler.access$3400 on UploadScheduler.instance, in that order.
 */
package cn.jpush.android.network;

final class FlushTask implements Runnable {
    @Override
    public final void run() {
        UploadScheduler.access$3900(false);
        Logger.close();
        UploadScheduler.access$3400(UploadScheduler.instance);
    }
}
