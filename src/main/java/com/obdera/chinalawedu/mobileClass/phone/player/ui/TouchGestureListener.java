/*
 * Turns touches on the player view into taps, horizontal seek drags and vertical volume drags, and
 * shares its start point and gesture flags with the controller. A press records the start point, a
 * move picks an axis and calls the controller's gesture helpers, and a release or cancel commits
 * or clears the gesture. Returning true consumes every event, so the view keeps receiving the
 * moves and the release that follow a press.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.lib.widget.ToastUtil;

class TouchGestureListener implements View.OnTouchListener {
    final PlayController controller;

    TouchGestureListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        Display display = controller.activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                if ( controller.player != null && controller.player.prepared )
                {
                    // userSeeking is raised only for a prepared player. It is cleared on release
                    // after a vertical drag or no drag, and on cancel.
                    controller.player.userSeeking = true;
                }
                controller.beginX = event.getX();
                controller.beginY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // 判断是点击还是滑动
                if ( Math.abs( controller.beginX - event.getX() ) < 5f
                        && Math.abs( controller.beginY - event.getY() ) < 5f )
                {
                    // A tap is a release within 5 pixels of the start on both axes; it toggles the
                    // controls and still runs the release handling below.
                    controller.toggleControls();
                }

                if ( controller.player != null )
                {
                    // isAdjustingVolume is the flag that horizontal drags set, so here a seek to
                    // seekPosition is committed unless the controller is locked.
                    if ( controller.isAdjustingVolume )
                    {
                        if ( controller.isLocked )
                        {
                            ToastUtil.showToast( controller.activity, "视频已经播放完毕，请返回" );
                        }
                        else
                        {
                            controller.player.seekTo( controller.seekPosition );
                            controller.syncNotes();
                        }
                    }
                    else
                    {
                        controller.player.userSeeking = false;
                    }
                    controller.isAdjustingVolume = false;
                    controller.isSeeking = false;
                    controller.resetTouchState();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if ( controller.player != null && ( controller.player == null || controller.player.prepared ) )
                {
                    float xDistance = event.getX() - controller.beginX;
                    float yDistance = controller.beginY - event.getY();
                    float xTouch = Math.abs( xDistance );
                    float yTouch = Math.abs( yDistance );
                    // The larger axis decides the gesture. A vertical drag sets isSeeking, which
                    // blocks the horizontal branch, and a horizontal drag sets isAdjustingVolume,
                    // which blocks the vertical branch, so each drag stays on its first axis.
                    if ( xTouch > yTouch )
                    { // 水平滑动：拖动进度
                      // 仅在屏幕上方2/3范围内可以拖动
                        if ( Math.abs( controller.beginY ) < ( screenHeight * 2 / 3.0 ) && !controller.isSeeking
                                && xTouch > 20 )
                        {
                            // A horizontal drag must start in the top two thirds of the screen
                            // (below 1280 on a 1920-pixel-high screen) and exceed 20 pixels. The
                            // offset is passed as a fraction of the screen width, so 270 pixels on
                            // a 1080-wide screen passes 0.25.
                            controller.isAdjustingVolume = true;
                            PlayController.callSeekByGesture( controller, xDistance / screenWidth );
                        }
                    }
                    else if ( xTouch < yTouch && !controller.isAdjustingVolume && yTouch > 20 )
                    { // 垂直滑动
                        // Upward drags give a positive fraction, because yDistance is beginY minus
                        // the current y.
                        controller.isSeeking = true;
                        PlayController.callAdjustVolume( controller, yDistance / screenHeight );
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if ( controller.player != null )
                {
                    controller.player.userSeeking = false;
                }
                // Cancel clears the gesture flags without seeking.
                controller.isAdjustingVolume = false;
                controller.isSeeking = false;
                controller.resetTouchState();
                break;
            default:
                break;
        }
        return true;
    }
}
