/*
 * Holds one time point: an id plus start and end values that TimeListManager parses from XML and
 * matches against playback time.
 */
package com.obdera.frame.player.paper;

public class TimeNode {

	private String id;
	private int start;
	private int end;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStart() {
		return start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getEnd() {
		return end;
	}

}
