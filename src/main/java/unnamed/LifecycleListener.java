package unnamed;

/** Receives PressureTrendFilter's phase changes and detected floor changes (in floors, up positive). */
public interface LifecycleListener {
	void notifyLevelChanged();

	void notifyLevelUpdated();

	void setFloorLock(int floors);
}
