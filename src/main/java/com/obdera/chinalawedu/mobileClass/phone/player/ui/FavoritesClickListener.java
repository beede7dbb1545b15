/*
 * Toggles whether the item at the playback cursor is a favorite for the current user, and swaps
 * the button icon and shows a toast to match. The record is found in favoriteDao by four values:
 * the cursor's formatted time, the chapter id, the controller's course id and the user id from
 * PageExtra.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.lib.widget.ToastUtil;

/**
 * 单视频播放器的收藏按钮：已收藏时取消收藏，否则收藏当前视频
 */
class FavoritesClickListener implements View.OnClickListener {
    final SinglePlayerController controller;

    FavoritesClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PlaybackCursor cursor = controller.playbackCursor;
        // 深度链接打开的视频列表不属于某一章节
        String chapterId = cursor.getCurrentChapter().getCourseName();
        // A null chapter name becomes an empty string, so the lookup, the removal and the insert
        // all use the same non-null chapter key.
        if (chapterId == null) {
            chapterId = "";
        }
        // The argument order differs between these calls: isFavorite takes courseId before the
        // uid, and removeFavorite takes the uid before courseId.
        if (controller.favoriteDao.isFavorite(cursor.getFormattedTime(), chapterId, controller.courseId, PageExtra.getUid())) {
            controller.favoriteDao.removeFavorite(cursor.getFormattedTime(), chapterId, PageExtra.getUid(), controller.courseId);
            controller.favoritesButton.setImageResource(R.drawable.player_video_btn_sc_normal);
            ToastUtil.showToast(controller, "取消收藏");
            // The early return keeps the add branch below from re-adding the record that was just
            // removed.
            return;
        }
        controller.favoriteDao.addFavorite(cursor.getFormattedTime(), cursor.getCurrentItem().getVideoName(), chapterId,
                PageExtra.getUid(), controller.courseId, PageExtra.getCourseId());
        controller.favoritesButton.setImageResource(R.drawable.player_video_btn_sc_highlight);
        ToastUtil.showToast(controller, "课程已收藏");
    }
}
