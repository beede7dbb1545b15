/*
 * Moves the play session to the next item and starts it, as video or, when the item lacks video,
 * as paper only. Progress is saved first. Purchase and network rules can refuse the move, and some
 * refusals step the session back with moveToPrevious. With no player yet, a new playback is built
 * from the item's fields; otherwise callPlayChapterItem switches the existing player.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

/** 下一小节 **/
class NextLessonClickListener implements View.OnClickListener {
    final PlayController controller;

    NextLessonClickListener(PlayController controller) {
        this.controller = controller;
    }

    // 下一课时执行
    @Override
    public void onClick(View view) {
        // Marks foreground before switching, which also keeps AvPlayUI.onVideoSizeChanged from
        // resizing the surface.
        PlayController.setInForeground(true);
        controller.saveProgress();
        controller.isLocked = false;
        if (controller.playSession.isLastItem()) {
            ToastUtil.show(controller.activity, "已是最后一节");
        } else {
            // The purchase check reads the cover URL of the item that is current before moving;
            // "0" there blocks users who have not purchased.
            if (!controller.hasPurchased && "0".equals(controller.playSession.getCurrentItem().getCoverUrl())) {// 没有购买，不是免费视频，则不让播放
                PlayController.callShowLoginTip(controller, "抱歉，该课件不提供试听，请购买后使用");
            } else {
                // moveToNext can return false, and then nothing else happens.
                boolean moved = controller.playSession.moveToNext();
                if (moved) {
                    // Only a download type of -1 requires the network; an item with a downloaded
                    // copy skips the network checks.
                    if (controller.courseStatus.getDownloadType(controller.cwareId,
                            controller.playSession.getCurrentChapter().getCourseName(),
                            controller.playSession.getFormattedTime()) == -1) {
                        // 如果没有离线下载版本
                        if (NetworkUtil.isNetworkAvailable(controller.activity)) {
                            // With the play-check setting on, a connection that is not Wi-Fi stops
                            // here with a toast.
                            if (AppSettings.getInstance().isPlayCheck()) {
                                if (NetworkUtil.isWifiConnected(controller.activity)) {
                                } else {
                                    ToastUtil.show(controller.activity, "请修改只在wifi下播放设置");
                                    return;
                                }
                            }
                        } else {
                            // Without any network, the session is moved back so the current item
                            // stays the previous one.
                            ToastUtil.show(controller.activity, "请连接网络");
                            controller.playSession.moveToPrevious();
                            return;

                        }
                    }
                    // 有视频地址时播放视频（未下载的在线播放），否则只显示讲义
                    String url =
                            controller.videoChapters.get(controller.playSession.getChapterIndex()).getChapters()
                                    .get(controller.playSession.getItemIndex()).getVideoUrl();
                    String path =
                            controller.videoChapters.get(controller.playSession.getChapterIndex()).getChapters()
                                    .get(controller.playSession.getItemIndex()).getVideoPath();
                    // The new item's video URL and video path are looked up by chapter and item
                    // index in videoChapters. Video playback needs both to be non-empty; if either
                    // is empty, the paper-only branch runs.
                    if (StringUtil.isNotEmpty(url) && StringUtil.isNotEmpty(path)) {
                        controller.isLocalPlayback = true;
                        // With no player yet, the controller's course fields are refreshed from
                        // the new item, initPlayback(true) builds a player, and reset then prepare
                        // start loading.
                        if (controller.player == null) {// 如果播放器为空,说明没有播放过,进行重传地址
                            controller.cwareId = controller.playSession.getCurrentItem().getUrl();
                            controller.cwId = controller.playSession.getCurrentItem().getRemark();
                            controller.cwareUrl = controller.playSession.getCurrentItem().getLink();
                            controller.cwareName = controller.playSession.getCurrentItem().getTitle();
                            controller.initPlayback(true);
                            controller.player.reset();
                            controller.player.prepare();
                            controller.activity.setPlayState(controller.playSession);
                            controller.activity.reloadPaper();

                        } else {// 如果有播放过,则直接进行播放
                            // An existing player is switched to the item from position 0. A false
                            // result moves the session back to the previous item.
                            if (PlayController.callPlayChapterItem(controller, controller.playSession.getCurrentItem(), 0)) {
                                controller.activity.setPlayState(controller.playSession);
                                controller.activity.reloadPaper();
                            } else {
                                controller.playSession.moveToPrevious();
                            }
                        }
                        // Hides the paper for video items; the branch below shows it.
                        controller.setPaperVisible(false);
                    } else {
                        controller.isLocalPlayback = false;
                        if (controller.player != null) {
                            // prepared is cleared before stop, so the player no longer counts as
                            // prepared once its MediaPlayer is released.
                            controller.player.prepared = false;
                            controller.player.stop();
                        }
                        // Progress, play state, title and paper are updated here directly, since
                        // no prepared callback follows for an item without video.
                        controller.updateProgress();
                        controller.activity.setPlayState(controller.playSession);
                        ((TextView) controller.activity.findViewById(R.id.player_titleTextView)).setText(controller.playSession
                                .getCurrentItem().getDisplayName());
                        controller.activity.reloadPaper();
                        controller.setPaperVisible(true);
                        PlayController.callShowLoginTip(controller, "该知识点较简单，无视频课件，请查看讲义。");
                    }
                }
            }

        }
    }

}
