package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.config.AppPreference;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.Chapter;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.Video;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 上一节
 */
class NextLessonClickListener2 implements View.OnClickListener {
    final PlayController controller;
    NextLessonClickListener2(PlayController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        PlayController.setInForeground(true);
        controller.saveProgress();
        if (controller.playSession.isFirstItem()) {
            ToastUtil.show(controller.activity, "已是第一节");
        } else if (!controller.hasPurchased && "0".equals(controller.playSession.getCurrentItem().getTrialFlag())) {
            controller.showLoginTip("抱歉，该课件不提供试听，请购买后使用");
        } else {
            if (controller.playSession.moveToPrevious()) {
                // 返回-1时检查网络状态及仅在wifi下播放的设置
                if (controller.studyReporter.getProgress(controller.cwareId,
                		controller.playSession.getCurrentChapter().getId(),
                		controller.playSession.getVideoIndex()) == -1) {
                    if (!NetworkUtil.isConnected(controller.activity)) {
                        ToastUtil.show(controller.activity, "请连接网络");
                        controller.playSession.moveToNext();
                        return;
                    }
                    if (AppPreference.getInstance().isWifiOnly()) {
                        if (!NetworkUtil.isWifi(controller.activity)) {
                            ToastUtil.show(controller.activity,
                                    "请修改只在wifi下播放设置");
                            return;
                        }
                    }
                }
                String vid = ((Video) ((Chapter) controller.videoChapters
                        .get(controller.playSession.getChapterIndex())).getVideos()
                        .get(controller.playSession.getItemIndex())).getVid();
                String vedit = ((Video) ((Chapter) controller.videoChapters
                        .get(controller.playSession.getChapterIndex())).getVideos()
                        .get(controller.playSession.getItemIndex())).getVideoEdit();
                if (StringUtil.isNotEmpty(vid) && StringUtil.isNotEmpty(vedit)) {
                    controller.isLocalPlayback = true;
                    if (controller.player == null) {
                        controller.cwareId = controller.playSession.getCurrentItem()
                                .getCwareId();
                        controller.cwId = controller.playSession.getCurrentItem().getCwId();
                        controller.cwareUrl = controller.playSession.getCurrentItem()
                                .getCwareUrl();
                        controller.cwareName = controller.playSession.getCurrentItem()
                                .getCwareName();
                        controller.initPlayback(true);
                        controller.player.resetState();
                        controller.player.startPlayback();
                        controller.activity.setPlaySession(controller.playSession);
                        controller.activity.refresh();
                    } else {
                        if (!controller.playVideoItem(controller.playSession.getCurrentItem(), 0)) {
                            controller.playSession.moveToNext();
                        } else {
                            controller.activity.setPlaySession(controller.playSession);
                            controller.activity.refresh();
                        }
                    }
                    controller.setPaperVisible(false);
                } else {
                    if (controller.player != null) {
                        controller.hidePaperViews();
                        controller.player.prepared = false;
                        controller.player.stop();
                    }
                    controller.resetTouchState();
                    controller.isLocalPlayback = false;
                    controller.activity.setPlaySession(controller.playSession);
                    TextView titleTextView = (TextView) controller.activity
                            .findViewById(R.id.player_titleTextView);
                    titleTextView.setText(controller.playSession.getCurrentItem().getCwareName());
                    controller.activity.refresh();
                    controller.setPaperVisible(true);
                    controller.showLoginTip("该知识点较简单，无视频课件，请查看讲义。");
                }
            }
        }
    }
}
