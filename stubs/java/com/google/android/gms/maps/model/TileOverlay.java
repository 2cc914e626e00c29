// Stand-in for Google Maps' TileOverlay: a tile layer that a map keeps; tiles come from its provider on demand.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay extends Shape {
    private final TileOverlayOptions state;

    /** Made by the stand-in GoogleMap.addTileOverlay. */
    public TileOverlay(TileOverlayOptions options, List<Object> owner, Runnable onChange) {
        super(owner, onChange, options.visible);
        state = new TileOverlayOptions().tileProvider(options.tileProvider).zIndex(options.zIndex)
                .fadeIn(options.fadeIn);
    }
}
