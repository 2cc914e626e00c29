package com.syreren.ui.graphic;

import com.syreren.delivery.model.Style;

import java.util.HashMap;

/**
 * The graphics of a property from the legacy graphics file, by graphic id.
 */
public class GraphicMap extends HashMap<Integer, Style> {
}
