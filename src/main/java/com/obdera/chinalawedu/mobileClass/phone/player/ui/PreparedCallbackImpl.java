/*
 * Runs once the player is prepared: it records the item with the study reporter, applies the
 * chosen playback speed, and resumes from the stored study position.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.frame.log.LogUtils;

// 设置准备的回调
class PreparedCallbackImpl implements BaseVideoPlayer.PlayStateListener {
    final PlayController controller;

    PreparedCallbackImpl(PlayController controller) {
        this.controller = controller;
    }

    // 加载完成的回调
    @Override
    public void onPrepared() {
        LogUtils.info("COPYOFPLAYCONTROLLER", "onPreparedSuscess..........");
        // Makes sure a study record exists for the item before its stored position is read below.
        controller.studyReporter.insertIfMissing(controller.playSession.getCurrentChapter().getCourseName(),
                controller.playSession.getFormattedTime(), controller.playSession.getCurrentItem().getPosition());

        int position = controller.studyReporter.getStudyMillis(controller.playSession.getFormattedTime());
        // 设置播放速度
        switch (controller.playerType) {
            // playerType values 1 to 4 map to 1.0x, 1.2x, 1.5x and 1.8x, on both the speed button
            // and the player. 5, or any other value, leaves both unchanged.
            case 1:
                controller.speedButton.setText("1.0X");
                controller.player.setPlaybackSpeed(1.0f);
                break;
            case 2:
                controller.speedButton.setText("1.2X");
                controller.player.setPlaybackSpeed(1.2f);
                break;
            case 3:
                controller.speedButton.setText("1.5X");
                controller.player.setPlaybackSpeed(1.5f);
                break;
            case 4:
                controller.speedButton.setText("1.8X");
                controller.player.setPlaybackSpeed(1.8f);
                break;
            case 5:
                break;
        }

        // 设置初始进度，默认为上次学习进度
        controller.pauseImage.setVisibility(View.INVISIBLE);
        // resumeAt seeks only past one second and before the end, so a stored 800 ms starts from
        // 0. It also starts playback and hides the loader.
        controller.player.resumeAt(position);// 从上一次播放的位置开始播放

        controller.playImage.setImageResource(R.drawable.player_pause_button);
        controller.pauseImage.setImageResource(R.drawable.mycourse_btn_pause_highlight);
        // 提前显示时间
        controller.updateProgress();
        controller.bottomToolLayout.setVisibility(View.VISIBLE);
        // Message 1 after six seconds matches the delay AvPlayUI posts after a seek completes.
        controller.handler.sendEmptyMessageDelayed(1, 6000);

    }
}
