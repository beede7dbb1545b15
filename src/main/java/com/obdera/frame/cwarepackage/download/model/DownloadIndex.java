/*
 * Value type for a (chapter, video) position, used to match entries in download lists and passable
 * in Intent extras.
 */
package com.obdera.frame.cwarepackage.download.model;

import java.io.Serializable;

/**
 * 下载项在章节列表中的位置（章节序号，视频序号），按两个值比较，可放入Intent
 */
public class DownloadIndex implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private int chapterIndex;
	private int videoIndex;

	public DownloadIndex(int chapterIndex, int videoIndex) {
		this.chapterIndex = chapterIndex;
		this.videoIndex = videoIndex;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public int getVideoIndex() {
		return videoIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DownloadIndex)) {
			return false;
		}
		DownloadIndex other = (DownloadIndex) o;
		return chapterIndex == other.chapterIndex && videoIndex == other.videoIndex;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: (2, 3) hashes to 2*31 + 3 = 65, and its toString gives "2-3".
		return chapterIndex * 31 + videoIndex;
	}

	@Override
	public String toString() {
		return chapterIndex + "-" + videoIndex;
	}
}
