/*
 * Holds a base map version id, a base link sequence, and the start and end locations of a
 * sub-path. The original locations are fixed at construction. The public startLocation and
 * endLocation begin as the same references and can be reassigned, while the originals stay
 * available for toString.
 */
package unnamed;

public final class SubPathInfo {
	public SubPathInfo(String mapVersionId_, LinkSequence baseLinkSequence_,
			com.dorvofen.location.SlLocation originalStartLocation_, com.dorvofen.location.SlLocation originalEndLocation_) {
		this.baseMapVersionId = mapVersionId_;
		this.baseLinkSequence = baseLinkSequence_;
		this.originalStartLocation = originalStartLocation_;
		this.originalEndLocation = originalEndLocation_;
		// These share references rather than copies, so assigning a new startLocation leaves
		// originalStartLocation unchanged.
		this.startLocation = this.originalStartLocation;
		this.endLocation = this.originalEndLocation;
		return;
	}

	private String baseMapVersionId;
	private LinkSequence baseLinkSequence;

	private com.dorvofen.location.SlLocation originalStartLocation;
	private com.dorvofen.location.SlLocation originalEndLocation;

	public com.dorvofen.location.SlLocation startLocation;
	public com.dorvofen.location.SlLocation endLocation;

	public final String toString() {
		return "SubPathInfo [baseMapVersionId="
				+ this.baseMapVersionId + ", baseLinkSequence="
				+ this.baseLinkSequence + ", " + "originalStartLocation="
				+ this.originalStartLocation + ", "
				+ "originalEndLocation="
				+ this.originalEndLocation + ", "
				+ "startLocation=" + this.startLocation + ", " + "endLocation="
				+ this.endLocation + "]";
	}
}
