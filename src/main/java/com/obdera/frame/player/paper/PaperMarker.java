package com.obdera.frame.player.paper;

/**
 * 培养方案标记
 */
public interface PaperMarker {

}
