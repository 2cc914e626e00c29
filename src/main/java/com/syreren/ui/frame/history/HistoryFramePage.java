package com.syreren.ui.frame.history;

import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.frame.animation.SlidePage2;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide history of page changes inside frames, newest last. Nodes are added from the
 * slide tasks' background threads and read on the UI thread, so every method is synchronized.
 */
public class HistoryFramePage {

	private static final HistoryFramePage instance = new HistoryFramePage();

	private final List<HistoryNode> nodes = new ArrayList<HistoryNode>();

	private HistoryFramePage() {
	}

	public static HistoryFramePage getInstance() {
		return instance;
	}

	/**
	 * A node already in the history is not added again: the slide task and its caller both add
	 * the same node, and one step forward must take one step back.
	 */
	public synchronized void add(HistoryNode node) {
		if (node != null && !nodes.contains(node)) {
			nodes.add(node);
		}
	}

	public synchronized void clear() {
		nodes.clear();
	}

	/**
	 * True when a step into the frame is recorded, so the frame shows a child page.
	 */
	public synchronized boolean existChildPage(String frameUuid) {
		for (HistoryNode node : nodes) {
			if (frameUuid != null && frameUuid.equals(node.getFrameUuid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the newest step back: the frame shows again the view or the page it showed before (the
	 * frame's own page when neither was recorded), with the frame's back animation. Returns false
	 * when there is nothing to go back to.
	 */
	public synchronized boolean back(DynamicPageActivity activity) {
		if (nodes.isEmpty()) {
			return false;
		}
		HistoryNode node = nodes.remove(nodes.size() - 1);
		new SlidePage2(activity, node.getFrameUuid(), node.getOldView() != null ? null : node.getOldPageUuid(),
				node.getOldView()).execute();
		return true;
	}
}
