package unnamed;

/** Receives the steps of StepDetector. */
public interface PositionProvider {
	void onStep();
}
