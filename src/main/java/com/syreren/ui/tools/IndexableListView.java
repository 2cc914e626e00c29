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
 * A list with an index strip on its right edge: the sections of a SectionIndexer adapter, e.g. "A"
 * to "Z" and "#". Touching a letter jumps to that section. setFastScrollEnabled shows or hides the
 * strip.
 */
public class IndexableListView extends ListView {

	private boolean indexEnabled;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexableListView(Context context) {
		super(context);
		init();
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		invalidate();
	}

	@Override
	public boolean isFastScrollEnabled() {
		return indexEnabled;
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
	}

	private float getIndexWidth() {
		return 20 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (!indexEnabled || sections == null || sections.length == 0) {
			return;
		}
		float rowHeight = (float) getHeight() / sections.length;
		paint.setTextSize(Math.min(rowHeight * 0.8f, getIndexWidth() * 0.7f));
		float x = getWidth() - getIndexWidth() / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), x, rowHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Object[] sections = getSections();
		if (indexEnabled && sections != null && sections.length > 0
				&& event.getX() >= getWidth() - getIndexWidth()) {
			int section = (int) (event.getY() * sections.length / getHeight());
			section = Math.max(0, Math.min(sections.length - 1, section));
			setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
