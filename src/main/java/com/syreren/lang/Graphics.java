package com.syreren.lang;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The graphics which are used in the app to help give it a customized look.
 */
public class Graphics {
    private Metadata metadata;
    private Map<Integer, GraphicsImage> images = new HashMap<Integer, GraphicsImage>();

    /**
     * Returns null when no image has this id.
     */
    public GraphicsImage getImage(int id) {
        return images.get(id);
    }

    /**
     * Replaces all images, keyed by id. If two images share an id, the later one wins.
     */
    public void setImages(Collection<GraphicsImage> images) {
        this.images.clear();
        for (GraphicsImage image : images) {
            this.images.put(image.getId(), image);
        }
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

}
