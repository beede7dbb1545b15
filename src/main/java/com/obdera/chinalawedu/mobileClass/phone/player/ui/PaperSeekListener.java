package com.obdera.chinalawedu.mobileClass.phone.player.ui;

class PaperSeekListener implements PaperUINew.SyncPlayerListener {

    final PlayController controller;

    PaperSeekListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onPlayerSync( String examId ) {
        if( controller.activity.paperView != null && controller.activity.paperView.getStudyRecords() != null && controller.activity.paperView.getStudyRecords().size() > 0 ) {
            int recordTime = controller.activity.paperView.getRecordTime( examId ) * 1000;
            controller.player.seek( recordTime );
        }
    }
}
