/*
 * Tracks a play position inside a list of chapters, each holding ChapterItem entries, by a chapter
 * index and an item index. The constructor and jumpTo set both indices directly, moveToNext and
 * moveToPrevious step across chapter boundaries, and selectItem resolves the indices to
 * currentItem. updatePlaybackMode picks a play URL from the app settings and writes it into the
 * item's name, which getItemId then returns. CourseDetail here is the imported app.entity class,
 * which the single-type import makes win over the same-package one.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;

/**
 * 维护播放队列的当前播放游标
 */
public class PlaybackCursor {

    public PlaybackCursor(int currentChapterIndex, int currentItemIndex, ArrayList<CourseDetail> chapters) {
        chapterIndex = currentChapterIndex;
        itemIndex = currentItemIndex;
        this.chapters = chapters;
        // chapters must be assigned before selectItem, which reads it. selectItem tolerates bad
        // indices, but the next line throws for a null list or an out-of-range chapter index.
        currentItem = selectItem(chapterIndex, itemIndex);
        currentChapter = this.chapters.get(chapterIndex);

    }

    private CourseDetail currentChapter;
    private ArrayList<CourseDetail> chapters;
    private ChapterItem currentItem;
    private ArrayList<ChapterItem> currentChapterItems;
    private int chapterIndex;
    private int itemIndex;
    private int playMode;
    /**
     * Stays -1 until updatePlaybackMode or setSavedPosition stores a start time.
     */
    private int savedPosition = -1;

    public CourseDetail getCurrentChapter() {
        return currentChapter;
    }

    public ChapterItem getCurrentItem() {
        return currentItem;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public String getFormattedTime() {
        return this.currentItem != null
                ? StringUtil.formatDuration(this.currentItem.getVideoId())
                : "";
    }

    public String getItemTitle() {
        return this.currentItem != null ? this.currentItem.getHeading() : "";
    }

    public String getItemUrl() {
        return this.currentItem != null ? this.currentItem.getPlayUrl() : "";
    }

    public String getItemSubtitle() {
        return this.currentItem != null ? this.currentItem.getAltSubtitle() : "";
    }

    public int getItemDuration() {
        // Unlike the guarded getters above, this one and the next two need a current item and
        // throw when it is null.
        return this.currentItem.getSeconds();
    }

    public int getItemStatus() {
        return this.currentItem.getStatus();
    }

    public String getItemId() {
        return currentItem.getName();
    }

    /**
     * 当前小节的播放类型
     */
    public int getMediaType() {
        return this.currentItem != null ? this.currentItem.getPlayType() : 0;
    }

    public ChapterItem selectItem(int chapterIndex, int itemIndex) {
        // Out-of-range or null input returns the current item unchanged. The indices and
        // currentChapter are not touched here, so callers update them.
        if (this.chapters == null || chapterIndex <= -1 || chapterIndex >= this.chapters.size())
            return this.currentItem;
        this.currentChapterItems = this.chapters.get(chapterIndex).getChapters();
        // currentChapterItems has already moved to the requested chapter even when this item check
        // fails: selectItem(1, 5) on a chapter with two items changes the cached list but returns
        // the old item.
        if (this.currentChapterItems == null || itemIndex <= -1 || itemIndex >= this.currentChapterItems.size()) {
            return this.currentItem;
        }
        this.currentItem = this.currentChapterItems.get(itemIndex);

        return this.currentItem;
    }

    public String getItemPath() {
        return this.currentItem != null ? this.currentItem.getPath() : "";
    }

    public void setItemProgress(int status) {
        if (this.currentItem != null) {
            this.currentItem.setProgress(status);
        }
    }

    /**
     * 选择播放地址
     *
     * @param playtimeStart 播放开始时间
     * @param playerMode    播放模式
     */
    public void updatePlaybackMode(int playtimeStart, int playerMode) {
        String playUrl = null;
        this.playMode = playerMode;
        setSavedPosition(playtimeStart);
        // In mode 0 the media check setting chooses: a value of 0 resolves, any other value takes
        // getItemSubtitle. Mode 1 always takes getItemSubtitle and mode 2 always resolves. Any
        // other mode leaves playUrl null, and null is then written to the item's name.
        if (playerMode == 0) {
            boolean isAudio = AppSettings.getInstance().getMediaCheck() == 0;
            playUrl = isAudio ? resolvePlayUrl() : consumeItemUrl();
            // This runs after the URL helper, so for an item with status 1 playtimeStart replaces
            // the 0 or 1 progress the helper just set.
            if (getItemStatus() == 1) {
                setItemProgress(playtimeStart);
            }
        } else if (this.playMode == 1) {
            playUrl = consumeItemUrl();
        } else if (this.playMode == 2) {
            playUrl = this.resolvePlayUrl();
        }
        getCurrentItem().setName(playUrl);
    }

    /**
     * 取备用播放地址
     *
     * @return 播放地址
     */
    private String consumeItemUrl() {
        String playUrl = this.getItemSubtitle();
        this.setItemProgress(1);
        return playUrl;
    }

    /**
     * 解析播放地址
     *
     * @return 播放地址
     */
    private String resolvePlayUrl() {
        String url;
        // "1".equals also accepts a null setting, which takes the else branch. When the setting is
        // "1", the heading is used unless it is null or empty, in which case the play URL is used.
        if ("1".equals(AppSettings.getInstance().getPlayVideoType())) {
            url = getItemTitle();
            if (url == null || "".equals(url)) {
                url = getItemUrl();
            }
        } else {
            url = getItemUrl();
        }
        setItemProgress(0);
        return url;
    }

    public boolean moveToPrevious() {
        if (this.chapters == null || chapterIndex <= -1 || chapterIndex >= this.chapters.size())
            return false;

        this.currentChapterItems = this.chapters.get(chapterIndex).getChapters();
        if (this.currentChapterItems == null)
            return false;
        // Within a chapter the index steps back. At item 0 it moves to the previous chapter's last
        // item, so chapter 2 item 0, with four items in chapter 1, becomes chapter 1 item 3. A
        // null or empty previous chapter stops the move instead of skipping past it.
        if (itemIndex > 0 && itemIndex < this.currentChapterItems.size()) {
            itemIndex--;
        } else if (itemIndex == 0 && chapterIndex > 0
                && this.chapters.get(chapterIndex - 1).getChapters() != null
                && !this.chapters.get(chapterIndex - 1).getChapters().isEmpty()) {
            chapterIndex--;
            this.currentChapterItems = this.chapters.get(chapterIndex).getChapters();
            itemIndex = this.currentChapterItems.size() - 1;
            this.currentChapter = this.chapters.get(chapterIndex);
        } else {
            return false;
        }
        currentItem = selectItem(chapterIndex, itemIndex);
        return true;
    }

    public boolean moveToNext() {
        if (this.chapters == null || chapterIndex <= -1 || chapterIndex > this.chapters.size() - 1)
            return false;
        this.currentChapterItems = this.chapters.get(chapterIndex).getChapters();
        if (this.currentChapterItems == null)
            return false;
        // Mirrors moveToPrevious: chapter 0 item 2 of three items goes to chapter 1 item 0, and a
        // null or empty next chapter returns false without moving.
        if (itemIndex > -1 && itemIndex < this.currentChapterItems.size() - 1) {
            itemIndex++;
        } else if (itemIndex == this.currentChapterItems.size() - 1 && chapterIndex < this.chapters.size() - 1
                && this.chapters.get(chapterIndex + 1).getChapters() != null
                && !this.chapters.get(chapterIndex + 1).getChapters().isEmpty()) {
            chapterIndex++;
            this.currentChapterItems = this.chapters.get(chapterIndex).getChapters();
            itemIndex = 0;
            this.currentChapter = this.chapters.get(chapterIndex);

        } else {
            return false;
        }
        this.currentItem = selectItem(chapterIndex, itemIndex);
        return true;
    }

    public boolean isLastItem() {
        // True only on the last chapter at its last item, or when that chapter has a null item
        // list.
        if (chapterIndex != this.chapters.size() - 1)
            return false;
        ArrayList<ChapterItem> items = this.chapters.get(chapterIndex).getChapters();
        return items == null || itemIndex == items.size() - 1;
    }

    public boolean isFirstItem() {
        return itemIndex == 0 && chapterIndex == 0;
    }

    public boolean jumpTo(int cIndex, int iIndex) {
        // Both indices must be in range, and the target chapter's item list must be non-null; a
        // false return leaves every field unchanged.
        if (cIndex > -1
                && cIndex < this.chapters.size()
                && iIndex > -1
                && iIndex < this.chapters.get(cIndex).getChapters().size()) {
            chapterIndex = cIndex;
            itemIndex = iIndex;
            currentItem = selectItem(chapterIndex, itemIndex);
            currentChapter = this.chapters.get(chapterIndex);
            return true;
        } else {
            return false;
        }
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    public void setSavedPosition(int savedPosition) {
        this.savedPosition = savedPosition;
    }
}
