package com.obdera.frame.player.paper;

/**
 * 讲义学习记录，字段对应本地表user_study_action的各列
 */
public class PaperRecord {
    /** 课件id */
    public String cwareId;
    /** 学习的时间点(yyyy-MM-dd HH:mm:ss) */
    public String studyTime;
    /** 视频播放位置 */
    public String playPosition;
    /** 在该讲义片段上累计学习的秒数 */
    public String duration;
    /** 视频id */
    public String videoId;
    /** 讲义片段id */
    public String jyId;
    /** 用户id */
    public String userId;
}
