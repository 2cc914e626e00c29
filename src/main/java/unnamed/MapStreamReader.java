package unnamed;

import java.io.InputStream;

/** The map file's stream, handed to BaseNavigationManager.parseMap. */
public final class MapStreamReader {
	final InputStream source;

	public MapStreamReader(InputStream source) {
		this.source = source;
	}
}
