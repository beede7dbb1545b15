/*
 * Handles the end of a video by saving progress and moving the play session to the next item, then
 * either playing that item or falling back to a paper-only view with a notice. The no-network
 * check and a failed play call both use moveToPrevious, so the session goes back to the item that
 * just finished.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

class NextVideoListener implements BaseVideoPlayer.PlayEndCallback {
    final PlayController controller;

    NextVideoListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onComplete() {
        PlayController.setInForeground( true );
        controller.callback.onPlaybackEvent();
        // Runs before moveToNext, while the session still points at the item that just finished.
        controller.saveProgress();
        controller.isLocked = false;
        // The checks run in order: last item, then the trial restriction for non-purchasers (trial
        // flag "0"), then the move itself; if moveToNext returns false, the handler ends with
        // nothing else done.
        if( controller.playSession.isLastItem() ) {
            ToastUtil.showToast( controller.activity, "已是最后一节" );
        } else if( !controller.hasPurchased && "0".equals( controller.playSession.getCurrentItem().getTrialFlag() ) ) {
            PlayController.callShowLoginTip( controller, "抱歉，该课件不提供试听，请购买后使用" );
        } else if( controller.playSession.moveToNext() ) {
            // Only a download type of -1 triggers the network checks, and the Wi-Fi test applies
            // only when the play-check setting is on.
            if( controller.courseStatus.getDownloadType( controller.cwareId, controller.playSession.getCurrentChapter().getCourseName(), controller.playSession.getFormattedTime() ) == -1 ) {
                if( !NetworkUtil.isNetworkAvailable( controller.activity ) ) {
                    ToastUtil.showToast( controller.activity, "请连接网络" );
                    controller.playSession.moveToPrevious();
                    return;
                } else if( AppSettings.getInstance().isPlayCheck() && !NetworkUtil.isWifiConnected( controller.activity ) ) {
                    ToastUtil.showToast( controller.activity, "请修改只在wifi下播放设置" );
                    return;
                }
            }
            // The URL and the local path both come from videoChapters at the session's chapter and
            // item indexes, and playback goes ahead only when both are non-empty.
            String videoUrl = ( ( ChapterItem ) ( ( CourseDetail ) controller.videoChapters.get( controller.playSession.getChapterIndex() ) ).getChapters().get( controller
                    .playSession.getItemIndex() ) ).getVideoUrl();
            String localPath = ( ( ChapterItem ) ( ( CourseDetail ) controller.videoChapters.get( controller.playSession.getChapterIndex() ) ).getChapters()
                    .get( controller.playSession.getItemIndex() ) ).getVideoPath();
            LogUtils.debug( "", "videoUrl============" + videoUrl );
            if( StringUtil.isNotEmpty( videoUrl ) && StringUtil.isNotEmpty( localPath ) ) {
                // Plays the current item with 0 as the second argument; if that fails, the session
                // steps back so the finished item stays current.
                if( !PlayController.callPlayChapterItem( controller, controller.playSession.getCurrentItem(), 0 ) ) {
                    controller.playSession.moveToPrevious();
                } else {
                    controller.activity.setPlayState( controller.playSession );
                    controller.activity.reloadPaper();
                }
            } else {
                // Orientation 1 is portrait in Android's Configuration, so a portrait screen is
                // toggled before the paper is shown.
                if( controller.activity.getResources().getConfiguration().orientation == 1 ) {
                    controller.toggleOrientation();
                }
                controller.isLocalPlayback = false;
                // Study data is flushed before release, and prepared is cleared so the seek and
                // touch listeners stop treating the old player as ready.
                if( controller.player != null ) {
                    controller.flushStudyData();
                    controller.player.prepared = false;
                    controller.player.release();
                }
                controller.updateProgress();
                controller.activity.setPlayState( controller.playSession );
                ( ( TextView ) controller.activity.findViewById( R.id.player_titleTextView ) ).setText( controller.playSession.getCurrentItem().getDisplayName() );
                controller.activity.reloadPaper();
                controller.setPaperVisible( true );
                PlayController.callShowLoginTip( controller, "该知识点较简单，无视频课件，请查看讲义。" );
            }
        }
    }
}
