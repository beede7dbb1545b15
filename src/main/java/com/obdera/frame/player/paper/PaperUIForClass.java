/*
 * Extends the lecture-note view with per-div study records. pendingStudyTime accumulates time for
 * the current div, and recordStudyAction folds that time into a PaperRecord keyed by divID,
 * creating the record the first time. A successful sync to a div discards any time not yet
 * recorded.
 */
package com.obdera.frame.player.paper;

import android.app.Activity;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.Hashtable;

/**
 * 讲义view，用于课程中，按学习片段记录学习动作
 */
public class PaperUIForClass extends PaperUI {

    public int pendingStudyTime;

    /**
     * Holds at most one record per div id; later actions on the same div update that record in
     * place.
     */
    public Hashtable<String, PaperRecord> records;

    public PaperUIForClass(Activity activity, String cwareId, String pathUrl, String paperId,
                           PaperListener timeListener) {
        super(activity, cwareId, pathUrl, paperId, timeListener);
        pendingStudyTime = 0;
        records = new Hashtable<String, PaperRecord>();
    }

    @Override
    public void syncPaper(String divId) {
        super.syncPaper(divId);
        if (loader.loaded && StringUtil.isNotEmpty(divId)) {
            pendingStudyTime = 0;
        }
    }

    /**
     * 记录学习动作
     *
     * @param playTime 播放位置
     * @param mid      用户id
     */
    public void recordStudyAction(int playTime, String mid) {

        if (StringUtil.isNotEmpty(this.divID) && StringUtil.isNotEmpty(mid)) {
            PaperRecord record = records.get(divID);
            if (record != null) {
                int studyTime = pendingStudyTime;
                try {
                    // Adds the stored time to the pending time: a record holding "40" with 15
                    // pending becomes "55". An unparsable stored value is logged and only the 15
                    // is kept.
                    int oldTime = Integer.parseInt(record.duration);
                    studyTime += oldTime;
                } catch (Exception e) {
                    LogUtils.error("PaperUIForClass", e.toString());
                }
                record.duration = studyTime + "";
                record.studyTime = DateUtil.formatDateTime(new Date());
                // The user and the ids keep their first values; only the duration, study time
                // and play position change.
                record.playPosition = playTime + "";
            } else {
                record = new PaperRecord();
                record.cwareId = loader.cwareId;
                record.duration = pendingStudyTime + "";
                record.jyId = divID;
                record.studyTime = DateUtil.formatDateTime(new Date());
                record.userId = mid;
                record.videoId = loader.paperId;
                record.playPosition = playTime + "";
                records.put(divID, record);
            }
            pendingStudyTime = 0;
        }
    }

}
