/*
 * Positions the second child by one value, the slide offset, where panel top equals offset times
 * the slide range, and the range is the layout height minus the drag view's height. Programmatic
 * moves go through moveTo, which shifts the panel at once and requests layout; touch drags go
 * through a ViewDragHelper whose callback updates the offset as the panel moves and settles it on
 * release. Layout leaves the panel alone while a drag or settle runs, and the listener hears every
 * move, plus a rest state once the helper goes idle or a non-hidden moveTo ends.
 */
package com.dorvofen.library;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content, and a panel that slides up over it from the bottom.
 * The panel's drag view (its header) is all that shows when the panel is collapsed; dragging it
 * moves the panel, which settles expanded, at the anchor point or collapsed. The slide offset is
 * 0 when the panel is expanded, 1 when collapsed, and more than 1 when it is hidden below the
 * bottom edge. The panel starts hidden.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Told of the panel's moves and of the state it comes to rest in. */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    /** A listener that does nothing; override what is needed. */
    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelCollapsed(View panel) {
        }

        @Override
        public void onPanelExpanded(View panel) {
        }

        @Override
        public void onPanelAnchored(View panel) {
        }
    }

    /**
     * Slide offsets of the rest positions: 0 puts the panel top at 0, and 1 puts it one slide
     * range down, so only the drag view's height shows.
     */
    private static final float EXPANDED = 0f;
    private static final float COLLAPSED = 1f;

    private final ViewDragHelper mDragHelper;
    private PanelSlideListener mPanelSlideListener;
    private View mDragView;
    private boolean mDrawBehind;
    private boolean mDragAllowed;
    private boolean mHidden = true;
    private float mSlideOffset = COLLAPSED;
    private float mAnchorPoint = COLLAPSED;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    /** true: the main content takes the whole height, under the collapsed panel. */
    public void setDrawBehind(boolean drawBehind) {
        mDrawBehind = drawBehind;
        requestLayout();
    }

    /** The view of the panel that the user drags; its height is the collapsed panel's. */
    public void setDragView(View dragView) {
        mDragView = dragView;
        requestLayout();
    }

    /** The share of the slide range (0..1) that the panel shows at the anchor point. */
    public void setAnchorPoint(float anchorPoint) {
        mAnchorPoint = anchorPoint;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    /** Shows the given share (0..1) of the panel's slide range; 1 expands it fully. */
    public void expandPane(float share) {
        // Example: share 0.3 gives offset 0.7, so with a 900 px range the panel top lands at 630;
        // shares outside 0..1 are clamped by moveTo.
        moveTo(COLLAPSED - share, false);
    }

    public void collapsePane() {
        moveTo(COLLAPSED, false);
    }

    public void hidePane() {
        moveTo(COLLAPSED, true);
    }

    private float getSlideOffset() {
        // Example: height 1000 and a 100 px drag view give a 900 px range, so hidden reports 1 +
        // 100/900, about 1.11; Math.max keeps the division off zero when the range is 0.
        return mHidden ? COLLAPSED + (float) getCollapsedHeight() / Math.max(1, getSlideRange()) : mSlideOffset;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getCollapsedHeight() {
        return mDragView == null ? 0 : mDragView.getMeasuredHeight();
    }

    private int getSlideRange() {
        return getMeasuredHeight() - getCollapsedHeight();
    }

    private int getPanelTop() {
        return mHidden ? getMeasuredHeight() : Math.round(mSlideOffset * getSlideRange());
    }

    private void moveTo(float slideOffset, boolean hidden) {
        // Aborting first stops any running drag or settle, so the helper does not move the panel
        // away from the new position.
        mDragHelper.abort();
        mSlideOffset = Math.max(EXPANDED, Math.min(COLLAPSED, slideOffset));
        mHidden = hidden;
        final View panel = getPanel();
        if (panel != null) {
            // Shifts the panel now by the difference to its target top; the requestLayout below
            // also remeasures the main content, whose height depends on whether the panel is
            // hidden.
            panel.offsetTopAndBottom(getPanelTop() - panel.getTop());
            dispatchSlide(panel);
            if (!hidden) {
                dispatchState(panel);
            }
        }
        requestLayout();
    }

    private void dispatchSlide(View panel) {
        if (mPanelSlideListener != null) {
            mPanelSlideListener.onPanelSlide(panel, getSlideOffset());
        }
    }

    private void dispatchState(View panel) {
        if (mPanelSlideListener == null) {
            return;
        }
        // Offsets between the ends fire onPanelAnchored only within 0.01 of 1 minus the anchor
        // point (0.6 for an anchor of 0.4); other resting offsets fire no state.
        if (mSlideOffset <= EXPANDED) {
            mPanelSlideListener.onPanelExpanded(panel);
        } else if (mSlideOffset >= COLLAPSED) {
            mPanelSlideListener.onPanelCollapsed(panel);
        } else if (Math.abs(mSlideOffset - (COLLAPSED - mAnchorPoint)) < 0.01f) {
            mPanelSlideListener.onPanelAnchored(panel);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        final View panel = getPanel();
        if (panel != null) {
            // The panel takes the layout's full size and is measured before the main content, so a
            // drag view inside it has a current height when the main height is computed.
            panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 0) {
            final int mainHeight = mDrawBehind || mHidden ? height : height - getCollapsedHeight();
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, mainHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            final View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        final View panel = getPanel();
        // While the helper drags or settles, the panel is left where the helper put it instead of
        // snapping to the stored offset.
        if (panel != null && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            final int top = getPanelTop();
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN decides whether the gesture may drag: one that starts outside the drag
        // view, or while the panel is hidden, is ignored until the next down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragAllowed = isUnderDragView(ev);
        }
        if (!mDragAllowed) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragAllowed = isUnderDragView(ev);
        }
        if (!mDragAllowed) {
            return false;
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    private boolean isUnderDragView(MotionEvent ev) {
        final View panel = getPanel();
        if (mHidden || panel == null) {
            return false;
        }
        final View target = mDragView != null ? mDragView : panel;
        final int[] parent = new int[2];
        final int[] child = new int[2];
        getLocationOnScreen(parent);
        target.getLocationOnScreen(child);
        // The event coordinates are relative to this layout, so adding its screen position lets
        // them be compared with the target's screen bounds; without a drag view the whole panel is
        // the target.
        final float x = parent[0] + ev.getX();
        final float y = parent[1] + ev.getY();
        return x >= child[0] && x < child[0] + target.getWidth() && y >= child[1] && y < child[1] + target.getHeight();
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mDragAllowed && child == getPanel();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getSlideRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(0, Math.min(getSlideRange(), top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSlideOffset = (float) top / Math.max(1, getSlideRange());
            dispatchSlide(changedView);
        }

        /** Settles at the rest position nearest to where the fling or drag points. */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final float anchor = COLLAPSED - mAnchorPoint;
            float target;
            // Example with anchor point 0.4 (anchor offset 0.6): an upward fling from 0.8 stops at
            // 0.6 and from 0.5 goes to 0; a downward fling from 0.5 stops at 0.6 and from 0.7 goes
            // to 1.
            if (yvel < 0) {
                target = mSlideOffset > anchor ? anchor : EXPANDED;
            } else if (yvel > 0) {
                target = mSlideOffset < anchor ? anchor : COLLAPSED;
            } else {
                // Without velocity the anchor wins when it is nearer than the nearer end: at 0.55,
                // 0.05 is below 0.45, giving the anchor; at 0.1, 0.5 is not below 0.1, so the
                // panel expands.
                target = Math.abs(mSlideOffset - anchor) < Math.min(mSlideOffset, COLLAPSED - mSlideOffset)
                        ? anchor : mSlideOffset < 0.5f ? EXPANDED : COLLAPSED;
            }
            // The target offset times the range gives the top, for example 0.6 times 900 is 540;
            // invalidate makes computeScroll run the settle.
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), Math.round(target * getSlideRange()));
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            final View panel = getPanel();
            if (state == ViewDragHelper.STATE_IDLE && panel != null) {
                // On coming to rest the offset is read from the panel's actual top before the rest
                // state is dispatched.
                mSlideOffset = (float) panel.getTop() / Math.max(1, getSlideRange());
                dispatchState(panel);
            }
        }
    }
}
