/*
 * Performs the same page swap while tolerating a missing flipper, frame or animation, and it also
 * accepts a ready-made view. When a view is given without a page uuid, storage is skipped, the
 * result stays null, and onPostExecute wraps that view in a layout inflated from R.layout.frame.
 * Otherwise the frame is loaded and its page is built through getFrameContent. When no flipper is
 * found, the display size is used in place of the flipper's size.
 */
package com.syreren.ui.frame.animation;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import com.syreren.R;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;
import com.syreren.ui.tools.MyFrameView;

public class SlidePage2 extends AsyncTask<HistoryNode, Void, DynamicFrame> {
	
	public static int TRANSITION_TYPE = 0;
	private String frameUuid;
	private String pageUuid;
	private View view;
	private ViewFlipper viewFlipper;
	private DynamicPageActivity context;
	private FrameAnimation frameAnim;
	private View oldView;
	/**
	 * Used only in direct-view mode; the four-argument constructor leaves it at NONE, which yields
	 * null animations.
	 */
	private int inAnimation = AnimationFactory.PAGE_TRANSITION_NONE;

	
	public SlidePage2(DynamicPageActivity context, String frameUuid, String pageUuid, View view) {
        this.context = context;
        this.frameUuid = frameUuid;
        this.pageUuid = pageUuid;
        this.view = view;
    }
	
	public SlidePage2(DynamicPageActivity context, String frameUuid, String pageUuid, View view, int inAnimation) {
        this.context = context;
        this.frameUuid = frameUuid;
        this.pageUuid = pageUuid;
        this.view = view;
        this.inAnimation = inAnimation;
	}
	
	@Override
	protected void onPreExecute() {
		final ViewGroup contentView = (ViewGroup) context.findViewById(android.R.id.content);
		ViewGroup child = (ViewGroup) contentView.getChildAt(0);
		viewFlipper = findViewFlipperFrame(child, frameUuid);
		// getChildAt returns null for an empty flipper, so oldView is null then.
		oldView = viewFlipper != null ? viewFlipper.getChildAt(0) : null;
	}
	
	@Override
	protected DynamicFrame doInBackground(HistoryNode... params) {
		DynamicFrame frame = null;
		MobilsoftStorage mobilStorage = new MobilsoftStorageImpl(context);

		// A supplied view without a page uuid is shown directly instead of loading the frame
		if (view != null && pageUuid == null) {
			if (params.length > 0) {
				
				HistoryNode historyNode = params[0];
				if (viewFlipper != null) {
					View viewInt = oldView;
					// frameAnim is set only when a flipper exists, which is why onPostExecute
					// null-checks it in this mode.
					frameAnim = AnimationFactory.getNextPageAnimation(inAnimation, context);
					if (viewInt != null) {
						// pageUuid is always null in this branch, so the node gets a null old page
						// uuid and keeps the old view itself.
						historyNode.setOldPageUuid(pageUuid);
						historyNode.setOldView(viewInt);
					}
				}
				
				historyNode.setFrameUuid(frameUuid);
				HistoryFramePage.getInstance().add(historyNode);
			}
			
		} else {
			// frame may be null here, and each later use checks it.
			frame = mobilStorage.getDynamicFrame(frameUuid);
			
			if (params.length > 0) {
				if (frame != null) {
					frameAnim = AnimationFactory.getNextPageAnimation(frame.getTransition(), context);
				}
				
				HistoryNode historyNode = params[0];
				if (viewFlipper != null) {
					View viewInt = oldView;
					if (viewInt != null) {
						historyNode.setOldPageUuid((String) viewInt.getTag());
					}
				}
				historyNode.setFrameUuid(frameUuid);
				HistoryFramePage.getInstance().add(historyNode);
			} else {
				if (frame != null) {
					frameAnim = AnimationFactory.getBackAnimation(frame.getTransition(), context);
				}
			}
			if (frame != null) {
				// frameAnim is non-null whenever frame is, because both branches above assign it
				// under that condition.
				frameAnim.setDuration(frame.getTransitionTime());
			}
		}
		
		return frame;
	}
	
	@Override
	protected void onPostExecute(DynamicFrame result) {
		
		MyFrameView pageLayout = null;		
		if (result != null) {
			DynamicPageActivity.PageDimension pageDimension = new DynamicPageActivity.PageDimension();
			if (viewFlipper != null) {
				pageDimension.pageWidth = viewFlipper.getWidth();
				pageDimension.pageHeight = viewFlipper.getHeight();
			} else {
				// With no flipper, the page is sized to the whole default display.
				Display display = ((WindowManager) context.getSystemService(
						Context.WINDOW_SERVICE)).getDefaultDisplay();
				
				pageDimension.pageWidth = display.getWidth();
				pageDimension.pageHeight = display.getHeight();
			}
			pageDimension.pageContentHeight = pageDimension.pageHeight;
			pageDimension.pageContentWidth = pageDimension.pageWidth;
			
			
			if (pageUuid == null) {
				// The field is overwritten, so after this it holds the frame's own page uuid.
				pageUuid = result.getPageUuid();
			}
			
			pageLayout = (MyFrameView) context.getFrameContent(frameUuid, pageUuid, pageDimension, false);
			context.incFrameTransition();
			
			if (viewFlipper != null) {
				if (pageLayout != null) {
					viewFlipper.addView(pageLayout, 1);
					// frameAnim is non-null here, because result is the non-null frame, and
					// doInBackground assigned frameAnim whenever the frame was non-null.
					viewFlipper.setInAnimation(frameAnim.getInAnimation());
					viewFlipper.setOutAnimation(frameAnim.getOutAnimation());
				}
			}
		} else {
			// Reached in direct-view mode and whenever storage returned no frame. The root of
			// R.layout.frame must be a MyFrameView for this cast.
			pageLayout = (MyFrameView)View.inflate(context, R.layout.frame, null);
			if (view != null) {
				pageLayout.addView(view);
			}
			if (viewFlipper != null) {
				// Inserting at index 1 again requires the flipper to hold a child already.
				viewFlipper.addView(pageLayout, 1);
			
				if (frameAnim != null) {
					viewFlipper.setInAnimation(frameAnim.getInAnimation());
					viewFlipper.setOutAnimation(frameAnim.getOutAnimation());
				}
			}
		}
		
		// Same add-at-1, remove-at-0 swap as SlidePage. It happens only when a flipper was found
		// and a page layout exists.
		if (viewFlipper != null && pageLayout != null) {
			MyFrameView child = (MyFrameView) viewFlipper.getChildAt(0);
			viewFlipper.removeViewAt(0);
			pageLayout.resize(viewFlipper.getWidth(), viewFlipper.getHeight());
		}
	}
	
	/**
	 * Cerco il page container che ha al TAG l'id del frame indicato.
	 */
	public ViewFlipper findViewFlipperFrame(final ViewGroup rootView, String frameUuid) {
		// Returning null up front lets onPreExecute pass a null root when the content view has no
		// first child.
		if (frameUuid == null || rootView == null) {
			return null;
		}
		
		ViewFlipper viewFlipper = null;
		for (int i = 0; i < rootView.getChildCount(); i++) {
			View child = rootView.getChildAt(i);

			Log.d("VIEW_TREE", "SlidePage2 tag: " + child.getTag());
			if (child instanceof ViewFlipper && ((String) child.getTag()).equals(frameUuid)) {
				viewFlipper = (ViewFlipper) child;
				break;
			}
			if (child instanceof ViewGroup) {
				viewFlipper = findViewFlipperFrame((ViewGroup) child, frameUuid);
				if (viewFlipper != null)
					return viewFlipper;
			}
		}
		return viewFlipper;
	}

}
