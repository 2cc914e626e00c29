/*
 * Swaps the page shown inside one frame's ViewFlipper through an AsyncTask, picking a forward or
 * back transition from the frame's stored settings. onPreExecute finds the flipper tagged with
 * frameUuid and remembers the tag of its current page. doInBackground loads the frame, chooses the
 * animation pair and records history. onPostExecute builds the new page, installs the animations
 * and swaps the page in, and the fields carry state between these steps in that order.
 */
package com.syreren.ui.frame.animation;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;
import com.syreren.ui.tools.MyFrameView;

public class SlidePage extends AsyncTask<HistoryNode, Void, DynamicFrame> {
	
	public static int TRANSITION_TYPE = 0;
	private String frameUuid;
	private String pageUuid;
	private ViewFlipper viewFlipper;
	private HistoryNode historyNode = null;
	private DynamicPageActivity context;
	private FrameAnimation frameAnim;
	private Object oldPageTag;
	
	public SlidePage(DynamicPageActivity context, String frameUuid, String pageUuid) {
        this.context = context;
        this.frameUuid = frameUuid;
        this.pageUuid = pageUuid;
    }
	
	@Override
	protected void onPreExecute() {
		final ViewGroup contentView = (ViewGroup) context.findViewById(android.R.id.content);
		ViewGroup child = (ViewGroup) contentView.getChildAt(0);
		viewFlipper = findViewFlipperFrame(child, frameUuid);
		// doInBackground casts this tag to String, so a tag of any other type fails there.
		oldPageTag = viewFlipper.getChildCount() > 0 ? viewFlipper.getChildAt(0).getTag() : null;
	}
	
	@Override
	protected DynamicFrame doInBackground(HistoryNode... params) {
		MobilsoftStorage mobilStorage = new MobilsoftStorageImpl(context);
		// The frame must exist in storage, because its transition is read without a null check.
		DynamicFrame frame = mobilStorage.getDynamicFrame(frameUuid);

		// An execute call with a HistoryNode is a forward step and is recorded in the history; a
		// call with no argument goes back and records nothing.
		if (params.length > 0) {
			frameAnim = AnimationFactory.getNextPageAnimation(frame.getTransition(), context);
			
			historyNode = params[0];
			historyNode.setOldPageUuid((String) oldPageTag);
			historyNode.setFrameUuid(frameUuid);
			HistoryFramePage.getInstance().add(historyNode);
		} else {
			frameAnim = AnimationFactory.getBackAnimation(frame.getTransition(), context);
		}
		frameAnim.setDuration(frame.getTransitionTime());
		
		return frame;
	}
	
	@Override
	protected void onPostExecute(DynamicFrame result) {
		DynamicPageActivity.PageDimension pageDimension = new DynamicPageActivity.PageDimension();
		pageDimension.pageWidth = viewFlipper.getWidth();
		pageDimension.pageHeight = viewFlipper.getHeight();
		pageDimension.pageContentHeight = pageDimension.pageHeight;
		pageDimension.pageContentWidth = pageDimension.pageWidth;
		MyFrameView pageLayout = (MyFrameView) context.getFrameContent(frameUuid, pageUuid, pageDimension, false);
		context.incFrameTransition();
		// Index 1 needs the flipper to hold a child already. Once index 0 is removed below, the
		// new page becomes index 0, which the next run reads as the old page.
		viewFlipper.addView(pageLayout, 1);
		viewFlipper.setInAnimation(frameAnim.getInAnimation());
		viewFlipper.setOutAnimation(frameAnim.getOutAnimation());
		
		//rimuovo l'altra vista
		MyFrameView childAt = (MyFrameView) viewFlipper.getChildAt(0);
		viewFlipper.removeViewAt(0);
		
		ViewGroup.LayoutParams layoutParams = pageLayout.getLayoutParams();
		layoutParams.width = viewFlipper.getWidth();
		layoutParams.height = viewFlipper.getHeight();
		pageLayout.resize(viewFlipper.getWidth(), viewFlipper.getHeight());
	}
	
	/**
	 * Cerco il page container che ha al TAG l'id del frame indicato.
	 */
	public ViewFlipper findViewFlipperFrame(final ViewGroup root, String tagValue) {
		// Returns the first ViewFlipper in pre-order whose tag equals tagValue, recursing into
		// every group including non-matching flippers, or null if none matches. Every ViewFlipper
		// it meets needs a non-null String tag, or the cast or equals throws.
		ViewFlipper viewFlipper = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);

			Log.d("VIEW_TREE", "EditableSpinnerView tag: "
					+ child.getTag());
			if (child instanceof ViewFlipper && ((String) child.getTag()).equals(tagValue)) {
				viewFlipper = (ViewFlipper) child;
				break;
			}
			if (child instanceof ViewGroup) {
				viewFlipper = findViewFlipperFrame((ViewGroup) child, tagValue);
				if (viewFlipper != null)
					return viewFlipper;
			}
		}
		return viewFlipper;
	}

}
