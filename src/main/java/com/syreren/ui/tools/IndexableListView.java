package com.syreren.ui.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list with an index column on its right edge (the adapter's sections, e.g. A to Z) while fast
 * scrolling is enabled and the adapter is a SectionIndexer; touching a section jumps to its first
 * row.
 */
public class IndexableListView extends ListView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean indexEnabled;
	private float columnWidth;

	public IndexableListView(Context context) {
		super(context);
		init();
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		columnWidth = 20 * density;
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * density);
	}

	/**
	 * Shows or hides the index column instead of the platform's fast scroll thumb.
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		invalidate();
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		if (!indexEnabled || !(adapter instanceof SectionIndexer)) {
			return null;
		}
		Object[] sections = ((SectionIndexer) adapter).getSections();
		return sections != null && sections.length > 0 ? sections : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		float step = (float) getHeight() / sections.length;
		float x = getWidth() - columnWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), x, step * i + (step + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Object[] sections = getSections();
		if (sections != null && event.getX() >= getWidth() - columnWidth) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
				int section = (int) (event.getY() * sections.length / Math.max(1, getHeight()));
				section = Math.max(0, Math.min(sections.length - 1, section));
				setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
