/*
 * Toggles the current video's favorite state on click through the shared PlayController's course
 * progress store, play session and favorites button, and gives users who have not purchased a tip
 * instead.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtil;

class FavoriteClickListener implements View.OnClickListener {

    final PlayController controller;

    FavoriteClickListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onClick( View v ) {
        // Only purchased users may use favorites; everyone else falls through to the login tip at
        // the end.
        if( controller.hasPurchased ) {
            // A favorite is looked up by the session's formatted time, the chapter's course name,
            // the courseware id and the user id; if one exists it is removed, and the button goes
            // back to the normal icon.
            if( controller.courseProgress.isFavorite( controller.playSession.getFormattedTime(), controller.playSession.getCurrentChapter().getCourseName(), controller.cwareId,
                    PageExtra.getUid() ) ) {
                controller.courseProgress.removeFavorite( controller.playSession.getFormattedTime(), controller.playSession.getCurrentChapter().getCourseName(), PageExtra.getUid(),
                         controller.cwareId );
                controller.favoritesButton.setImageResource( R.drawable.player_video_btn_sc_normal );
                ToastUtil.showToast( controller.activity, "取消收藏" );
                return;
            }
            // Otherwise a new favorite is stored, which also records the video name and course id,
            // and the highlighted icon marks it.
            controller.courseProgress.addFavorite( controller.playSession.getFormattedTime(), controller.playSession.getCurrentItem().getVideoName(), controller.playSession.getCurrentChapter().getCourseName(),
                    PageExtra.getUid(), controller.cwareId, PageExtra.getCourseId() );
            controller.favoritesButton.setImageResource( R.drawable.player_video_btn_sc_highlight );
            ToastUtil.showToast( controller.activity, "课程已收藏" );
            return;
        }
        PlayController.callShowLoginTip( controller, "课程开通后才可使用" );
    }
}
