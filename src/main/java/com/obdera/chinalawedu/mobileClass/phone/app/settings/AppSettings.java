/*
 * Singleton access to the app's per-user settings, backed by the preferences object inherited from
 * SessionManager. Every getter reads one fixed key and returns a fixed default when that key was
 * never written. Every setter opens an Editor, writes one key and calls commit(), which writes
 * synchronously before returning. Some defaults chain: the play and download video types fall back
 * to the general video type. The private key falls back to an AppConfig property.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.settings;

import android.content.SharedPreferences.Editor;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.session.SessionManager;

/**
 * 客户信息存储管理
 *
 *
 */
public class AppSettings extends SessionManager {

    /**
     * Holds the shared instance; getInstance creates it on first use and then returns the same
     * object.
     */
    protected static AppSettings instance;

    public static AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettings();
        return instance;
    }

    /**
     * 版本号
     */
    public int getVersion() {
        // Returns 0 until setVersion has stored a value.
        return preferences.getInt("Version", 0);
    }

    public void setVersion(int version) {
        Editor e = preferences.edit();
        e.putInt("Version", version);
        // commit() blocks until the change is written, so a getter called right after sees the new
        // value.
        e.commit();
    }

    /**
     * 用户ID
     *
     */
    public void setUid(String uid) {
        // Writes the same "uid" key as putUid, so either setter's value is what getUid returns.
        Editor e = preferences.edit();
        e.putString("uid", uid);
        e.commit();
    }

    /**
     * 用户名
     *
     */
    public String getName() {
        return preferences.getString("name", "");
    }

    public void setName(String name) {
        Editor e = preferences.edit();
        e.putString("name", name);
        e.commit();
    }

    @Override
    public String getUid() {
        // Returns an empty string, not null, when no uid has been stored.
        return preferences.getString("uid", "");
    }

    @Override
    public void putUid(String uid) {
        Editor e = preferences.edit();
        e.putString("uid", uid);
        e.commit();
    }

    /**
     * 记录程序开启时间
     *
     */
    @Override
    public long getAppStartTime() {
        // Returns 0 before setAppStartTime has run, which callers can treat as "not recorded".
        return preferences.getLong("app_start_time", 0);
    }

    @Override
    public void setAppStartTime(long start_time) {
        Editor e = preferences.edit();
        e.putLong("app_start_time", start_time);
        e.commit();
    }

    /**
     * 累计使用时间
     *
     */
    public long getUseTime() {
        // Returns 0 when app_use_time has never been stored.
        return preferences.getLong("app_use_time", 0);
    }

    public void setDownloadPath(String downloadpath) {
        Editor e = preferences.edit();
        e.putString("downloadpath", downloadpath);
        e.commit();
    }

    public int getMediaCheck() {
        return preferences.getInt("mediacheck", 0);
    }

    public int getDownloadMediaCheck() {
        return preferences.getInt("downloadmediacheck", 0);
    }

    public String getVideoType() {
        // The default is the string "0", not a number, and it also serves as the fallback for the
        // play and download video types.
        return preferences.getString("video_type", "0");
    }

    /**
     * 播放时的视频类型，默认取视频类型
     *
     */
    public String getPlayVideoType() {
        // Falls back to getVideoType() when play_video_type is absent. For example, if only
        // video_type "1" is stored, this returns "1"; if neither key is stored, it returns "0".
        return preferences.getString("play_video_type", getVideoType());
    }

    /**
     * 下载时的视频类型，默认取视频类型
     */
    public String getDownloadVideoType() {
        // Uses the same fallback chain as getPlayVideoType, but through the download_video_type
        // key.
        return preferences.getString("download_video_type", getVideoType());
    }

    public void setMediaCheck(int mediacheck) {
        Editor e = preferences.edit();
        e.putInt("mediacheck", mediacheck);
        e.commit();
    }

    // 是否允许下载
    public void setDownloadCheck(boolean checked) {
        Editor e = preferences.edit();
        e.putBoolean("downloadcheck", checked);
        e.commit();
    }

    public boolean isDownloadCheck() {
        // Defaults to true, so downloading counts as allowed until setDownloadCheck(false) is
        // stored.
        return preferences.getBoolean("downloadcheck", true);
    }

    // 是否允许播放
    public void setPlayCheck(boolean checked) {
        Editor e = preferences.edit();
        e.putBoolean("playcheck", checked);
        e.commit();
    }

    public boolean isPlayCheck() {
        // Defaults to true, like isDownloadCheck.
        return preferences.getBoolean("playcheck", true);
    }

    // 是否允许免打扰
    public boolean isReadDisturbCheck() {
        // Defaults to false, so this option stays off until it is explicitly enabled.
        return preferences.getBoolean("readDisturbCheck", false);
    }

    public void setReadDisturbCheck(boolean checked) {
        Editor e = preferences.edit();
        e.putBoolean("readDisturbCheck", checked);
        e.commit();
    }

    // 试题列表考试倒计时
    public boolean isReadExamCountDownCheck() {
        // Defaults to false until setReadExamCountDownCheck(true) is stored.
        return preferences.getBoolean("readExamCountDownCheck", false);
    }

    public void setReadExamCountDownCheck(boolean checked) {
        Editor e = preferences.edit();
        e.putBoolean("readExamCountDownCheck", checked);
        e.commit();
    }

    public void setDownloadMediaCheck(int downloadmediacheck) {
        Editor e = preferences.edit();
        e.putInt("downloadmediacheck", downloadmediacheck);
        e.commit();
    }

    public void setPlayVideoType(String play_video_type) {
        Editor e = preferences.edit();
        e.putString("play_video_type", play_video_type);
        e.commit();
    }

    public void setDownloadVideoType(String download_video_type) {
        Editor e = preferences.edit();
        e.putString("download_video_type", download_video_type);
        e.commit();
    }

    public void setCourseGuideShow(boolean show) {
        Editor e = preferences.edit();
        e.putBoolean("course_guide_show", show);
        e.commit();
    }

    /**
     * 播放器帮助图已显示的次数
     */
    public int getHelpShowCount() {
        // Returns 0 until setGuideShown has run, so the help image shows on first play.
        return preferences.getInt("help_show_count", 0);
    }

    public void setGuideShown() {
        Editor e = preferences.edit();
        e.putInt("help_show_count", getHelpShowCount() + 1);
        e.commit();
    }

    /**
     * 播放器索引
     */
    public int getPlayer() {
        // Returns 0 when nothing is stored; setDefaultPlayer stores 1, so after it runs this
        // returns 1.
        return preferences.getInt("player", 0);
    }

    public void setDefaultPlayer() {
        Editor e = preferences.edit();
        e.putInt("player", 1);
        e.commit();
    }

    // 试题字体大小
    public int getPaperTextSize() {
        // Defaults to 2 when no size has been chosen.
        return preferences.getInt("paper_text_size", 2);
    }

    public void setPaperTextSize(int size) {
        Editor e = preferences.edit();
        e.putInt("paper_text_size", size);
        e.commit();
    }

    // 记录上次更新考试的时间
    public void setExamUpdateTime(long updateTime) {
        Editor e = preferences.edit();
        e.putLong("exam_update_time", updateTime);
        e.commit();
    }

    // 记录上次更新章节的时间
    public long getChapterUpdateTime() {
        return preferences.getLong("chapter_update_time", 0);
    }

    public void setChapterUpdateTime(long updateTime) {
        Editor e = preferences.edit();
        e.putLong("chapter_update_time", updateTime);
        e.commit();
    }

    public void setPrivateKey(String privateKey) {
        Editor e = preferences.edit();
        e.putString("privateKey", privateKey);
        e.commit();
    }

    // 未保存时取配置中的 PERSONAL_KEY5
    public String getPrivateKey() {
        // The default is looked up on every call, even when privateKey is already stored. It is
        // the PERSONAL_KEY5 property, or the given literal when that property is missing.
        String def = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY5", "YOUR_PERSONAL_KEY");
        return preferences.getString("privateKey", def);
    }

    public void setSid(String sid) {
        Editor editor = preferences.edit();
        editor.putString("sid", sid);
        editor.commit();
    }

    // 最近一次更新错题数据的时间
    public void saveLatestUpdateWrongTime(String time, String subjectId) {

        Editor editor = preferences.edit();
        // The key is the subject id followed by a fixed suffix. For example, subject "12" is
        // stored under "12latest_update_wrong_time", so each subject keeps its own time; a null
        // subjectId is concatenated as "null".
        editor.putString(subjectId + "latest_update_wrong_time", time);
        editor.commit();
    }

    public String getLatestUpdateWrongTime(String subjectId) {

        // Returns an empty string when this subject has never been saved.
        return preferences.getString(subjectId + "latest_update_wrong_time", "");
    }

    // 视频播放倍速
    public int getPlaySpeed() {

        // Defaults to 1 when no speed has been stored.
        return preferences.getInt("Play_speed", 1);
    }

    public void setPlaySpeed(int speed) {
        Editor e = preferences.edit();
        e.putInt("Play_speed", speed);
        e.commit();
    }

    // 通用int，默认值0
    public int getIntValue(String key) {
        // Generic reader for any int key; a missing key yields 0.
        return preferences.getInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        Editor e = preferences.edit();
        e.putInt(key, value);
        e.commit();
    }

    // 通用String，默认值""
    public String getStringValue(String key) {
        // Generic reader for any String key; a missing key yields an empty string.
        return preferences.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        Editor e = preferences.edit();
        e.putString(key, value);
        e.commit();
    }

    public void setChrominance(int chrominance) {
        Editor editor = preferences.edit();
        editor.putInt("chrominance", chrominance);
        editor.commit();
    }

    public int getChrominance() {
        // Defaults to -1, so callers can tell "never set" apart from any stored value of 0 or
        // more.
        return preferences.getInt("chrominance", -1);
    }

    public void setUseSysMediaPlayer(boolean isUse) {
        Editor editor = preferences.edit();
        editor.putBoolean("isUseSysMediaPlayer", isUse);
        editor.commit();
    }

    public boolean isUseSysMediaPlayer() {
        // Defaults to true until setUseSysMediaPlayer(false) is stored.
        boolean isUseSysMediaPlayer = preferences.getBoolean("isUseSysMediaPlayer", true);
        return isUseSysMediaPlayer;
    }
}
