package com.syreren.ui.frame.history;

import android.view.View;

/**
 * One step forward inside a frame: the frame that changed and what it showed before, either a
 * stored page (by uuid) or a view that was slid in directly.
 */
public class HistoryNode {

	private String frameUuid;
	private String oldPageUuid;
	private View oldView;

	public String getFrameUuid() {
		return frameUuid;
	}

	public void setFrameUuid(String frameUuid) {
		this.frameUuid = frameUuid;
	}

	public String getOldPageUuid() {
		return oldPageUuid;
	}

	public void setOldPageUuid(String oldPageUuid) {
		this.oldPageUuid = oldPageUuid;
	}

	public View getOldView() {
		return oldView;
	}

	public void setOldView(View oldView) {
		this.oldView = oldView;
	}
}
