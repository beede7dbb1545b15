/*
 * Runs a UDP receive loop for one PC client. A type-0 broadcast with the expected code and uid
 * makes its sender the peer, starts the FTP server through a broadcast intent and starts a
 * one-second heartbeat watchdog. After that, other packet types are taken only from that peer and
 * are dispatched by their leading digit. Replies go back to the sender's port, and UI events go to
 * the handler: 1 for the PC name, 2 for disconnected, 3 for the request JSON and 4 for the upload
 * directory. The receive loop and the timer thread share connected and missedBeats.
 */
package be.mirenia.swiftp.protocol;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import be.mirenia.swiftp.FtpPaths;

import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.db.DatabaseHelper;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoveryThread extends Thread {

    /**
     * Compared by calling equals on it, so it must be non-null before a broadcast arrives.
     * Otherwise each broadcast throws inside the loop.
     */
    public String expectedCode; // 连接时PC客户端传递的密钥
    public boolean connected; // 是否被连接上
    /**
     * Static, so all instances share it; it is also dereferenced in the broadcast check.
     */
    public static String uid; // 客户端的uid
    private static final String TAG = DiscoveryThread.class.getSimpleName();
    /**
     * run returns at once if this is null.
     */
    private DatagramSocket socket; // 用于发送和接收数据
    private int packetLength; // 数据包的长度
    private int packetType; // 数据包的类型
    private int remotePort; // 远程端口
    private Context context;// 通用Context
    private Timer heartbeatTimer;// 计时器
    private TimerTask heartbeatTask;// 计时器内部处理
    /**
     * Seconds since the last heartbeat. The timer adds one each tick, and each type-1 packet and
     * each accepted broadcast reset it to 0.
     */
    private int missedBeats; // 未能连接的次数
    private Handler handler;// 一个handler
    /**
     * Checked only between packets, because receive blocks until a datagram arrives.
     */
    public boolean running; // 是否继续运行
    public static String deviceId = "";

    /**
     * Null until a broadcast passes the check. Until then every non-broadcast packet is dropped,
     * because equals with null is false.
     */
    private InetAddress peerAddress; // 通过code和uid验证的PC客户端地址

    private String mobileName;

    /**
     * 心跳超时检测，超过30次未收到心跳包则视为断开
     */
    private class HeartbeatTask extends TimerTask {
        public void run() {
            // Each tick while connected adds one. After 31 seconds without a heartbeat, connected
            // becomes false and message 2 is posted. The timer keeps ticking afterwards but does
            // nothing.
            if (connected) {
                missedBeats++;
                if (missedBeats > 30) {
                    connected = false;
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    /** 开始生命的检测 */
    private void startHeartbeat() {
        // The task is created and scheduled once per instance, so repeated successful broadcasts
        // do not add more counters. The first tick comes after one second.
        if (heartbeatTask == null) {
            heartbeatTask = new HeartbeatTask();
            if (heartbeatTimer == null) {
                heartbeatTimer = new Timer();
            }
            heartbeatTimer.schedule(heartbeatTask, 1000, 1 * 1000);
        }
    }

    /** 开始ftp服务 */
    private void startFtpServer() {
        // The server is started by whichever receiver handles this action, not in this thread.
        Intent intent = new Intent("be.mirenia.swiftp.ACTION_START_FTPSERVER");
        context.sendBroadcast(intent);
    }

    @Override
    public void run() {
        if (socket == null) {
            return;
        }
        while (running) {
            LogUtils.info(TAG, "serverSocket is running");
            try {
                // A fresh 256-byte buffer is used for each packet. Longer datagrams are truncated
                // to fit, which can cut the JSON and make its parse fail.
                byte[] buff = new byte[256];
                DatagramPacket packet = new DatagramPacket(buff, buff.length);

                // 把数据填充到包上，等待接收客户端发送过来的数据包，receive两个功能，一是等待接收数据，二是获得数据内容
                socket.receive(packet);

                LogUtils.info(TAG, "准备接收数据...");
                InetAddress clientAddress = packet.getAddress();
                remotePort = packet.getPort();
                packetLength = packet.getLength();// 接收到的数据长度
                if (packetLength > 0) {
                    // 解析接收到的数据
                    String rawData = new String(packet.getData(), 0, packetLength);
                    LogUtils.info(TAG, "接收到数据Received Data:" + rawData);
                    LogUtils.info(TAG, "接收到数据长度Length:" + packetLength);
                    LogUtils.info(TAG, "数据的Offset:" + packet.getOffset());
                    LogUtils.info(TAG, "接收端口Port:" + remotePort);
                    LogUtils.info(TAG, "接收地址Address:" + clientAddress);

                    // 根据包类型处理
                    packetType = PacketTypeParser.parseType(rawData);
                    // -1 marks a null, empty or non-digit first character, and such packets are
                    // skipped.
                    if (packetType < 0) {
                        LogUtils.error(TAG, "解析包数据出错");
                        continue;
                    }
                    // 除广播包外，只处理已通过验证的PC客户端发来的数据包
                    if (packetType != 0 && !clientAddress.equals(peerAddress)) {
                        LogUtils.error(TAG, "未验证的地址:" + clientAddress);
                        continue;
                    }

                    switch (packetType) {
                        case 0:// 广播包
                            LogUtils.info(TAG, "广播包类型");
                            BroadcastMessage broadcastMessage = new BroadcastMessage();
                            broadcastMessage.parse(rawData);
                            // 进行验证, 客户端发来的code于服务器保存的code和客户端的uid相等,则表示连接ftpServer
                            if (expectedCode.equals(broadcastMessage.code)
                                    && uid.equals(broadcastMessage.uid)) {
                                LogUtils.info(TAG, "连接成功，正在启动FTPServer");
                                peerAddress = clientAddress;
                                startFtpServer();

                                byte[] buffer = broadcastMessage.encode(deviceId);
                                if (buffer != null) {
                                    // The reply goes to the port the broadcast came from, not to a
                                    // fixed port.
                                    sendPacket(buffer, clientAddress, remotePort);
                                }
                                missedBeats = 0;
                                connected = true;
                                // 生命间隔，距离上次发送包后的时间
                                startHeartbeat();
                            }
                            break;
                        case 1:// 心跳包
                            LogUtils.info(TAG, "心跳包类型");
                            PcInfoMessage pcInfoMessage = new PcInfoMessage();
                            pcInfoMessage.parse(rawData);

                            byte[] buffer = pcInfoMessage.encode(mobileName);
                            if (buffer != null) {
                                sendPacket(buffer, clientAddress, remotePort);
                            }
                            // Resetting here restarts the watchdog count. Message 1 carries the PC
                            // name, which is null if PcName was missing.
                            missedBeats = 0;
                            handler.sendMessage(handler.obtainMessage(
                                    1, pcInfoMessage.pcName));
                            break;
                        case 2:// 断开包
                            LogUtils.info(TAG, "断开包类型");
                            // This neither stops the heartbeat timer nor clears peerAddress, so
                            // the same PC stays accepted for later packets.
                            connected = false;
                            handler.sendEmptyMessage(2);
                            break;
                        case 3:// 开始上传课件包
                            LogUtils.info(TAG, "开始上传课件包类型");
                            DownloadRequestMessage downRequestMessage = new DownloadRequestMessage();
                            downRequestMessage.parse(rawData);

                            byte[] downloadBuffer = null;
                            // 检查当前的课件是否已被下载。
                            // 若已下载，则向PC客户端返回一个DOWNLOADED错误码,提示该课件已被下载。
                            if (isDownloaded(downRequestMessage.cwareId, downRequestMessage.videoId)) {
                                LogUtils.info(TAG, "课件已下载，中断传输");
                                downloadBuffer = downRequestMessage.encode("DOWNLOADED");
                                sendPacket(downloadBuffer, clientAddress, remotePort);
                                // continue restarts the receive loop, so no UI message is posted
                                // for a refused request.
                                continue;
                            }

                            // 检查空间是否已满，若已满，表示没有足够的空间存放课程，则向PC客户端返回一个NOSPACE的错误码,提示存储空间不足。
                            String SDPath = DownloadUtil.getDownloadPath(null);
                            // An empty download path is treated as having no storage for the
                            // course-ware.
                            if (StringUtil.isEmpty(SDPath)) {
                                LogUtils.info(TAG, "空间不足，中断传输");
                                downloadBuffer = downRequestMessage.encode("NOSPACE");
                                sendPacket(downloadBuffer, clientAddress, remotePort);
                                continue;
                            }

                            // An empty status makes encode send OK.
                            downloadBuffer = downRequestMessage.encode("");
                            sendPacket(downloadBuffer, clientAddress, remotePort);

                            // 进行ui的更新
                            handler.sendMessage(handler.obtainMessage(
                                    3, downRequestMessage.rawData));
                            break;
                        case 4: // 上传课件完成
                            LogUtils.info(TAG, "上传完成课件包类型");
                            FinishUploadMessage finishUploadMessage = new FinishUploadMessage();
                            finishUploadMessage.parse(rawData);
                            byte[] finishBuffer = finishUploadMessage.encode("");
                            sendPacket(finishBuffer, clientAddress, remotePort);
                            // 完成后的目录
                            String filePath = FtpPaths.getUploadDir().getAbsolutePath();
                            // 进行ui的更新
                            handler.sendMessage(handler.obtainMessage(
                                    4, filePath));
                            break;
                        case 5: // 下载进度包
                            // The parsed values stay in this local object; no reply or UI message
                            // is sent for this type.
                            ProgressMessage progressMessage = new ProgressMessage();
                            progressMessage.parse(rawData);
                            break;
                        default:
                            break;
                    }

                }

            } catch (Exception ex) {
                // Any exception, including a failed send setup or a null code or uid, is logged,
                // and the loop goes on with the next packet.
                LogUtils.error(TAG, "Exception: " + ex.toString());
                ex.printStackTrace();
            }

        }
    }

    /** 课件是否已被下载 */
    private boolean isDownloaded(String cwareId, String videoId) {
        boolean flag = false;
        // Returns false without querying when either id is null or empty.
        if (StringUtil.isEmpty(cwareId) || StringUtil.isEmpty(videoId)) {
            return flag;
        }
        // Matches on both the course-ware id and _id. Only the first row is read, and only the
        // string "1" in isDownload counts as downloaded.
        String sql = "select isDownload from download where  CwareID = ? and _id = ?";
        String[] args = { cwareId, videoId };
        Cursor c = DatabaseHelper.getInstance().query(sql, args);
        String result = "";
        if (c.moveToNext()) {
            result = c.getString(0);
            if ("1".equals(result)) {
                flag = true;
            }
        }
        c.close();
        return flag;
    }

    /** 发送包 */
    private void sendPacket(byte[] buffer, InetAddress remoteAddress, int remotePort) {
        // Null or empty buffers are dropped silently. This is how a null reply from PcInfoMessage
        // ends up not being sent.
        if (buffer == null || buffer.length == 0) {
            return;
        }
        // 将需要发送的数据信息打包
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length, remoteAddress, remotePort);
        try {
            // 向客户端发送数据
            socket.send(packet);
        } catch (IOException e) {
            // A send failure is only printed; the caller is not told, and processing continues.
            e.printStackTrace();
        }
        LogUtils.info(TAG, "向PC客户端发送消息：" + buffer.toString());
    }

}
