/*
 * Stand-in for Vitamio's player io.vov.vitamio.MediaPlayer (Vitamio is not served by any
 * registry). The decoder and renderer are not rebuilt: nothing is decoded or drawn. What the app's
 * player code needs is real:
 * - prepare/prepareAsync open the source (a local file, or an http(s) URL with a GET), read the
 *   duration and the picture size from an MP4 header when the source is MP4, and report
 *   onVideoSizeChanged and onPrepared; a source that cannot be opened reports onError (or, for
 *   prepare, throws IOException);
 * - while started, the position runs with the clock times the playback speed; seekTo moves it and
 *   reports onSeekComplete; reaching the duration reports onCompletion.
 * A source that is readable but not MP4 gets DEFAULT_DURATION_MS as its length.
 * Callbacks run on the Looper of the thread that created the player (else the main Looper).
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MediaPlayer {

	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int VIDEOCHROMA_RGB565 = 0;
	public static final int VIDEOCHROMA_RGBA = 1;

	/** Length given to a readable source whose length can't be read from its header. */
	public static final long DEFAULT_DURATION_MS = 60000L;

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
			PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, RELEASED = 9;

	private final Handler handler;
	private int state = IDLE;
	private String source;
	private long duration;
	private int videoWidth;
	private int videoHeight;
	/** Position at the moment of the last start/seek/pause. */
	private long basePosition;
	/** elapsedRealtime of the last start/seek while playing. */
	private long baseTime;
	private float speed = 1.0f;
	/**
	 * Kept but never read, so setBufferSize has no effect in this stub, unlike Vitamio, which uses
	 * it as the amount of data to buffer before playback starts.
	 */
	private long bufferSize;
	/**
	 * Kept but never read, so setVideoChroma changes nothing here, while in Vitamio it selects the
	 * pixel format (RGB565 or RGBA) of the decoded frames.
	 */
	private int videoChroma = VIDEOCHROMA_RGB565;
	private SurfaceHolder display;

	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	/**
	 * Never called in this stub, so MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END never
	 * reach the app, whereas Vitamio sends them through onInfo while a network source is
	 * buffering.
	 */
	private OnInfoListener onInfoListener;
	private OnPreparedListener onPreparedListener;
	private OnSeekCompleteListener onSeekCompleteListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;

	private final Runnable completionCheck = new Runnable() {
		@Override
		public void run() {
			if (state != STARTED) {
				return;
			}
			if (getCurrentPosition() >= duration) {
				basePosition = duration;
				state = COMPLETED;
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(MediaPlayer.this);
				}
			} else {
				scheduleCompletion();
			}
		}
	};

	public MediaPlayer(Context context) {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void setDataSource(String path) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		if (state != IDLE) {
			throw new IllegalStateException("setDataSource in state " + state);
		}
		if (path == null || path.length() == 0) {
			throw new IllegalArgumentException("empty path");
		}
		source = path;
		state = INITIALIZED;
	}

	public void setDisplay(SurfaceHolder holder) {
		display = holder;
	}

	public void prepare() throws IOException, IllegalStateException {
		if (state != INITIALIZED && state != STOPPED) {
			throw new IllegalStateException("prepare in state " + state);
		}
		state = PREPARING;
		try {
			probe();
		} catch (IOException e) {
			state = ERROR;
			throw e;
		}
		onPreparedDone();
	}

	public void prepareAsync() throws IllegalStateException {
		if (state != INITIALIZED && state != STOPPED) {
			throw new IllegalStateException("prepareAsync in state " + state);
		}
		state = PREPARING;
		final String probedSource = source;
		new Thread("VitamioStubPrepare") {
			@Override
			public void run() {
				IOException failure = null;
				try {
					probe();
				} catch (IOException e) {
					failure = e;
				}
				final IOException error = failure;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (state != PREPARING || probedSource != source) {
							return; // reset, stopped or released meanwhile
						}
						if (error != null) {
							fail();
						} else {
							onPreparedDone();
						}
					}
				});
			}
		}.start();
	}

	private void onPreparedDone() {
		state = PREPARED;
		basePosition = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (state == RELEASED || state == IDLE) {
					return;
				}
				if (onVideoSizeChangedListener != null) {
					onVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, videoWidth,
							videoHeight);
				}
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(MediaPlayer.this);
				}
				// This stub sends a single 100 percent update right after preparing, where Vitamio
				// reports buffering progress step by step as a network source loads.
				if (onBufferingUpdateListener != null) {
					onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, 100);
				}
			}
		});
	}

	private void fail() {
		state = ERROR;
		boolean handled = onErrorListener != null
				&& onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
		if (!handled && onCompletionListener != null) {
			onCompletionListener.onCompletion(this);
		}
	}

	public void start() throws IllegalStateException {
		if (state == STARTED) {
			return;
		}
		if (state != PREPARED && state != PAUSED && state != COMPLETED) {
			throw new IllegalStateException("start in state " + state);
		}
		if (state == COMPLETED) {
			basePosition = 0;
		}
		baseTime = SystemClock.elapsedRealtime();
		state = STARTED;
		scheduleCompletion();
	}

	public void pause() throws IllegalStateException {
		if (state == STARTED) {
			basePosition = getCurrentPosition();
			state = PAUSED;
			handler.removeCallbacks(completionCheck);
		} else if (state != PAUSED && state != PREPARED && state != COMPLETED) {
			throw new IllegalStateException("pause in state " + state);
		}
	}

	public void stop() throws IllegalStateException {
		if (state == RELEASED) {
			throw new IllegalStateException("stop after release");
		}
		if (state == STARTED) {
			basePosition = getCurrentPosition();
		}
		handler.removeCallbacks(completionCheck);
		if (state != IDLE && state != INITIALIZED && state != ERROR) {
			state = STOPPED;
		}
	}

	public void reset() {
		handler.removeCallbacks(completionCheck);
		state = IDLE;
		source = null;
		duration = 0;
		videoWidth = 0;
		videoHeight = 0;
		basePosition = 0;
	}

	public void release() {
		handler.removeCallbacks(completionCheck);
		state = RELEASED;
		display = null;
	}

	public void seekTo(long msec) throws IllegalStateException {
		if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
			throw new IllegalStateException("seekTo in state " + state);
		}
		basePosition = Math.max(0, Math.min(msec, duration));
		if (state == STARTED) {
			baseTime = SystemClock.elapsedRealtime();
			scheduleCompletion();
		} else if (state == COMPLETED) {
			state = PAUSED;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onSeekCompleteListener != null && state != RELEASED) {
					onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
				}
			}
		});
	}

	public long getDuration() {
		if (state == IDLE || state == INITIALIZED || state == PREPARING || state == ERROR
				|| state == RELEASED) {
			return -1;
		}
		return duration;
	}

	public long getCurrentPosition() {
		if (state == STARTED) {
			long played = (long) ((SystemClock.elapsedRealtime() - baseTime) * speed);
			return Math.min(duration, basePosition + played);
		}
		if (state == COMPLETED) {
			return duration;
		}
		return basePosition;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public float getVideoAspectRatio() {
		if (videoWidth <= 0 || videoHeight <= 0) {
			return 0f;
		}
		return (float) videoWidth / (float) videoHeight;
	}

	public void setBufferSize(long bufSize) {
		bufferSize = bufSize;
	}

	public void setPlaybackSpeed(float speed) {
		if (speed <= 0) {
			return;
		}
		if (state == STARTED) {
			basePosition = getCurrentPosition();
			baseTime = SystemClock.elapsedRealtime();
		}
		this.speed = speed;
		if (state == STARTED) {
			scheduleCompletion();
		}
	}

	public void setVideoChroma(int chroma) {
		videoChroma = chroma;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		onVideoSizeChangedListener = listener;
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(completionCheck);
		long remaining = duration - getCurrentPosition();
		long delay = Math.max(0, (long) Math.ceil(remaining / speed));
		handler.postDelayed(completionCheck, delay);
	}

	// ---- source probing ----

	/** Opens the source and reads duration and picture size; throws when it can't be opened. */
	private void probe() throws IOException {
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			String path = source;
			if (path.startsWith("http://") || path.startsWith("https://")) {
				connection = (HttpURLConnection) new URL(path).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				int code = connection.getResponseCode();
				if (code / 100 != 2) {
					throw new IOException("HTTP " + code + " for " + path);
				}
				in = connection.getInputStream();
			} else {
				if (path.startsWith("file://")) {
					path = path.substring("file://".length());
				}
				File file = new File(path);
				if (!file.isFile()) {
					throw new IOException("no such file: " + path);
				}
				in = new FileInputStream(file);
			}
			duration = DEFAULT_DURATION_MS;
			videoWidth = 0;
			videoHeight = 0;
			byte[] moov = findTopLevelBox(new DataInputStream(in), "moov");
			if (moov != null) {
				parseMoov(moov, 0, moov.length);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Walks the top-level MP4 boxes and returns the body of the first one of the given type. */
	private static byte[] findTopLevelBox(DataInputStream in, String type) throws IOException {
		byte[] header = new byte[8];
		try {
			while (true) {
				in.readFully(header);
				long size = readUInt32(header, 0);
				String boxType = new String(header, 4, 4, StandardCharsets.ISO_8859_1);
				long headerSize = 8;
				if (size == 1) {
					size = in.readLong();
					headerSize = 16;
				}
				if (!isBoxType(boxType)) {
					return null; // not an MP4 file
				}
				if (boxType.equals(type)) {
					if (size == 0 || size - headerSize > 32 * 1024 * 1024) {
						return null;
					}
					byte[] body = new byte[(int) (size - headerSize)];
					in.readFully(body);
					return body;
				}
				if (size == 0) {
					return null; // last box runs to the end of the file
				}
				skipFully(in, size - headerSize);
			}
		} catch (EOFException e) {
			return null;
		}
	}

	private void parseMoov(byte[] data, int start, int end) {
		int pos = start;
		while (pos + 8 <= end) {
			long size = readUInt32(data, pos);
			String type = new String(data, pos + 4, 4, StandardCharsets.ISO_8859_1);
			int headerSize = 8;
			if (size == 1 && pos + 16 <= end) {
				size = ((long) readUInt32(data, pos + 8) << 32) | readUInt32(data, pos + 12);
				headerSize = 16;
			} else if (size == 0) {
				size = end - pos;
			}
			if (size < headerSize || pos + size > end) {
				return;
			}
			int body = pos + headerSize;
			int boxEnd = (int) (pos + size);
			if (type.equals("mvhd")) {
				parseMvhd(data, body, boxEnd);
			} else if (type.equals("trak")) {
				parseMoov(data, body, boxEnd);
			} else if (type.equals("tkhd") && videoWidth == 0) {
				parseTkhd(data, body, boxEnd);
			}
			pos = boxEnd;
		}
	}

	private void parseMvhd(byte[] data, int body, int end) {
		int version = data[body] & 0xff;
		long timescale;
		long length;
		if (version == 1) {
			if (body + 32 > end) {
				return;
			}
			timescale = readUInt32(data, body + 20);
			length = ((long) readUInt32(data, body + 24) << 32) | readUInt32(data, body + 28);
		} else {
			if (body + 20 > end) {
				return;
			}
			timescale = readUInt32(data, body + 12);
			length = readUInt32(data, body + 16);
		}
		if (timescale > 0 && length > 0 && length != 0xffffffffL) {
			duration = length * 1000L / timescale;
		}
	}

	private void parseTkhd(byte[] data, int body, int end) {
		int version = data[body] & 0xff;
		// version/flags, times, track id, reserved, duration, reserved(8), layer, group, volume,
		// reserved(2), matrix(36), then width and height as 16.16 fixed point
		int sizeOffset = body + (version == 1 ? 88 : 76);
		if (sizeOffset + 8 > end) {
			return;
		}
		int width = (int) (readUInt32(data, sizeOffset) >> 16);
		int height = (int) (readUInt32(data, sizeOffset + 4) >> 16);
		if (width > 0 && height > 0) {
			videoWidth = width;
			videoHeight = height;
		}
	}

	private static boolean isBoxType(String type) {
		for (int i = 0; i < type.length(); i++) {
			char c = type.charAt(i);
			if (c < 0x20 || c > 0x7e) {
				return false;
			}
		}
		return true;
	}

	private static long readUInt32(byte[] b, int off) {
		return ((long) (b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
				| ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	private static void skipFully(InputStream in, long n) throws IOException {
		byte[] scratch = null;
		while (n > 0) {
			long skipped = in.skip(n);
			if (skipped <= 0) {
				if (scratch == null) {
					scratch = new byte[8192];
				}
				int read = in.read(scratch, 0, (int) Math.min(scratch.length, n));
				if (read < 0) {
					throw new EOFException();
				}
				skipped = read;
			}
			n -= skipped;
		}
	}
}
