/*
 * Seeks the player when the paper view asks to sync to an exam item.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

class PaperSeekListener implements PaperUINew.SyncPlayerListener {

    final PlayController controller;

    PaperSeekListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onPlayerSync( String examId ) {
        if( controller.activity.paperController != null && controller.activity.paperController.getTimeNodes() != null && controller.activity.paperController.getTimeNodes().size() > 0 ) {
            // Runs only when time nodes exist. The node index for the exam id is scaled by 1000,
            // so index 42 seeks to 42000.
            int recordTime = controller.activity.paperController.getNodeIndex( examId ) * 1000;
            controller.player.seekTo( recordTime );
        }
    }
}
