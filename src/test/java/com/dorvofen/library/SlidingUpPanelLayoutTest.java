/*
 * Robolectric test of SlidingUpPanelLayout at 500 by 1000 px, with a panel whose drag header is
 * 100 px tall. It moves the panel through its anchored, collapsed, expanded and hidden positions
 * and checks the panel top after each move. It also records the listener callbacks in order, then
 * re-lays out the collapsed panel.
 */
package com.dorvofen.library;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlidingUpPanelLayoutTest {

    @Test
    public void panelMovesBetweenHiddenAnchoredCollapsedAndExpanded() {
        Context context = RuntimeEnvironment.getApplication();
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(context);
        View main = new View(context);
        LinearLayout panel = new LinearLayout(context);
        View header = new View(context);
        panel.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(main);
        layout.addView(panel);
        final List<String> events = new ArrayList<>();
        // With draw-behind off, the main view ends at the collapsed header. That is why it
        // measures 900 tall after the final layout.
        layout.setDrawBehind(false);
        layout.setDragView(header);
        // Collapsed top is 1000 − 100 = 900. An anchor at one third puts the top at 900 − 900/3 =
        // 600.
        layout.setAnchorPoint(1 / 3f);
        layout.setPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View p, float slideOffset) {
                events.add("slide " + Math.round(slideOffset * 100));
            }

            @Override
            public void onPanelAnchored(View p) {
                events.add("anchored");
            }

            @Override
            public void onPanelCollapsed(View p) {
                events.add("collapsed");
            }

            @Override
            public void onPanelExpanded(View p) {
                events.add("expanded");
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 1000);
        // Before any expand call, the panel starts hidden, just below the layout's bottom edge.
        assertEquals(1000, panel.getTop());

        layout.expandPane(1 / 3f);
        assertEquals(600, panel.getTop());
        layout.collapsePane();
        assertEquals(900, panel.getTop());
        layout.expandPane(1f);
        assertEquals(0, panel.getTop());
        layout.hidePane();
        assertEquals(1000, panel.getTop());
        // The reported offset is the panel top over 900: 600/900 gives 67, 900 gives 100, 0 gives
        // 0 and 1000 gives 111. Hiding reports only a slide, with no state callback.
        assertEquals("[slide 67, anchored, slide 100, collapsed, slide 0, expanded, slide 111]", events.toString());

        // Measuring and laying out again checks that layout itself keeps the collapsed position
        // rather than resetting it.
        layout.collapsePane();
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 1000);
        assertEquals(900, main.getHeight());
        assertEquals(900, panel.getTop());
    }
}
