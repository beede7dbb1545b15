/*
 * Steps the PlayController's playSession back one item and then either plays its video or shows
 * its handout alone. It saves progress first and refuses the move at the first item or for an item
 * with trial flag "0" when the course isn't purchased. For an item whose download type is -1, it
 * also checks the network and the wifi-only setting. When the step can't go ahead, moveToNext puts
 * the session back on the item it came from.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 上一节
 */
class PreviousLessonClickListener implements View.OnClickListener {
    final PlayController controller;
    PreviousLessonClickListener(PlayController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Sets the static foreground flag on PlayController before any other step.
        PlayController.setInForeground(true);
        // Progress is saved while the session still points at the current item, before it moves.
        controller.saveProgress();
        if (controller.playSession.isFirstItem()) {
            ToastUtil.show(controller.activity, "已是第一节");
        } else if (!controller.hasPurchased && "0".equals(controller.playSession.getCurrentItem().getTrialFlag())) {
            PlayController.callShowLoginTip(controller, "抱歉，该课件不提供试听，请购买后使用");
        } else {
            // If moveToPrevious returns false, nothing else happens.
            if (controller.playSession.moveToPrevious()) {
                // 返回-1时检查网络状态及仅在wifi下播放的设置
                if (controller.courseStatus.getDownloadType(controller.cwareId,
                		controller.playSession.getCurrentChapter().getCourseName(),
                		controller.playSession.getFormattedTime()) == -1) {
                    // With no connection, moveToNext undoes the move so the session matches what
                    // is still on screen.
                    if (!NetworkUtil.isConnected(controller.activity)) {
                        ToastUtil.show(controller.activity, "请连接网络");
                        controller.playSession.moveToNext();
                        return;
                    }
                    // The wifi check runs only when the play-check setting is on.
                    if (AppSettings.getInstance().isPlayCheck()) {
                        if (!NetworkUtil.isWifi(controller.activity)) {
                            ToastUtil.show(controller.activity,
                                    "请修改只在wifi下播放设置");
                            return;
                        }
                    }
                }
                // 有视频地址时播放视频（未下载的在线播放），否则只显示讲义
                String url = controller.videoChapters
                        .get(controller.playSession.getChapterIndex()).getChapters()
                        .get(controller.playSession.getItemIndex()).getVideoUrl();
                String path = controller.videoChapters
                        .get(controller.playSession.getChapterIndex()).getChapters()
                        .get(controller.playSession.getItemIndex()).getVideoPath();
                // The video branch needs both a URL and a path; if either is empty, the item is
                // shown as a handout.
                if (StringUtil.isNotEmpty(url) && StringUtil.isNotEmpty(path)) {
                    controller.isLocalPlayback = true;
                    // With no player yet, the item's cware fields are copied onto the controller
                    // first, because initPlayback(true) runs after them; the player is then reset
                    // and prepared.
                    if (controller.player == null) {
                        controller.cwareId = controller.playSession.getCurrentItem()
                                .getCwareId();
                        controller.cwId = controller.playSession.getCurrentItem().getCwId();
                        controller.cwareUrl = controller.playSession.getCurrentItem()
                                .getCwareUrl();
                        controller.cwareName = controller.playSession.getCurrentItem()
                                .getCwareName();
                        controller.initPlayback(true);
                        controller.player.reset();
                        controller.player.prepare();
                        controller.activity.setPlayState(controller.playSession);
                        controller.activity.reloadPaper();
                    } else {
                        // An existing player plays the new item from position 0. If that fails,
                        // moveToNext undoes the move and the play state and handout are left
                        // unchanged.
                        if (!PlayController.callPlayChapterItem(controller, controller.playSession.getCurrentItem(), 0)) {
                            controller.playSession.moveToNext();
                        } else {
                            controller.activity.setPlayState(controller.playSession);
                            controller.activity.reloadPaper();
                        }
                    }
                    // The handout views are hidden while a video plays.
                    controller.setPaperVisible(false);
                } else {
                    // An existing player is marked unprepared and stopped so that no video keeps
                    // playing behind the handout.
                    if (controller.player != null) {
                        controller.hidePaperViews();
                        controller.player.prepared = false;
                        controller.player.stop();
                    }
                    controller.resetTouchState();
                    controller.isLocalPlayback = false;
                    controller.activity.setPlayState(controller.playSession);
                    TextView titleTextView = (TextView) controller.activity
                            .findViewById(R.id.player_titleTextView);
                    titleTextView.setText(controller.playSession.getCurrentItem().getCwareName());
                    controller.activity.reloadPaper();
                    // The handout is shown in place of the video, and the tip tells the user that
                    // this item has no video.
                    controller.setPaperVisible(true);
                    PlayController.callShowLoginTip(controller, "该知识点较简单，无视频课件，请查看讲义。");
                }
            }
        }
    }
}
