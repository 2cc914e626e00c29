package unnamed;

import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

// Dead-reckoning location tracker: moves the position with every detected step
// and grows the covariance of the position estimate accordingly.
public class KalmanLocationTracker implements PositionProvider, LifecycleListener, HeadingListener, LocationTracker 
{
	private static final PositioningConfig config = PositioningConfig.getInstance();
	
  private double lastHeading = 0;
  private NetworkMap map;
  private FloorPoint position;
  private PositionListener listener = null;
  
  /** The variance of the step length error. */
  private double processNoise = 0.09;
  
  /** The variance of the heading error. */
  private double headingNoise = 0.0039478417604357436;
  
  /** Covariance matrix of the position estimate. */ 
  private double varianceX = 0, covarianceXY = 0, varianceY = 0;
  
  private boolean running = false;
  
  // step detection
  private final StepDetector stepDetector = new StepDetector();

  private PressureTrendFilter pressureFilter;
  
  private final HeadingEstimator headingEstimator;

  /** This sets up the location tracker, associating it with a relevant map, and setting an initial position & heading. */
  public KalmanLocationTracker(NetworkMap map, SlLocation initial)
  {
    // Steps detected by stepDetector are delivered to onStep().
    this.stepDetector.stepListener = this;
    this.map = map;
    this.position = map.toMapPosition(initial);
    new Motion(0,0);
    headingEstimator = new HeadingEstimator();
    headingEstimator.updateDeclination(initial.getCoordinate());
    headingEstimator.listener = this;
    // Heading is 0 until the first setHeading call.
    lastHeading = 0;
    
    pressureFilter = new PressureTrendFilter(this);
  }

  /** This sets up the location tracker and defines the Gaussian PDF for the initial status */
  public KalmanLocationTracker(NetworkMap map, 
      SlLocation initial, double sigma){
    this(map, initial); 
    // Starts as a circular error of radius sigma. For example, sigma 2 gives both variances 4 and
    // no correlation.
    this.varianceX = sigma*sigma;
    this.varianceY = sigma*sigma;
    this.covarianceXY = 0.0;
  }

  /** Reports the current position and accuracy to the listener. */
  private void notifyListener() {
	  // Always reports the CONFIRMED state with STEP movement, then reports the activity code
	  // through onLevelChanged.
	  if(this.listener!=null) {
      this.listener.onPositionChanged(
        this.map.toLocation(position), 
        getAccuracy(),
        SlDeviceState.CONFIRMED,
        MovementType.STEP);
		this.listener.onLevelChanged(this.currentActivityCode());
	  }
  }

  private int currentActivityCode(){
      return NavigationFilter.activityCode(
          this.stepDetector.walkingModel.getState(), 
          this.pressureFilter.confidenceLevel);
  }
  
  final public void clearListener() { listener = null; }
  
  /** This sets lastHeading which is used to interpret step heading when later
   * estimating position 
   */
  final public void setHeading(double heading, int accuracy) { this.lastHeading = heading; if(null!=listener) listener.onHeadingChanged(heading, accuracy); }
  
  final public void setFloorLock(int floors) {
    if(PositioningConfig.getInstance().usePressure) {
      // Applied only when pressure is enabled. Keeps x and y and moves to the floor returned by
      // getAdjacentFloor, but only if the map has that floor.
      int adjacent = map.getAdjacentFloor(position.floor.intValue(), floors);
      if(map.hasFloor(adjacent))
        position = new FloorPoint(position.toPoint2D(), adjacent);
    }
  }
  
  final public void setListener(PositionListener listener) { this.listener = listener; }

  final public void resetPosition(SlLocation location, double meters)
  { 
    position = map.toMapPosition(location);
    // meters is squared to give the variance. For example, 4 makes getAccuracy() return
    // 4.
    varianceX = meters*meters;
    covarianceXY = 0;
    varianceY = meters*meters;
    notifyListener();
  }
  
  final public void start() 
  {
    // stop() removes these registrations in reverse order.
    ListenerHub.addListener(this.pressureFilter);
    this.stepDetector.register();
    ListenerHub.addListener(headingEstimator);
    running = true;
  }
  
  final public void stop() {
    running = false;
    stepDetector.unregister();
    ListenerHub.removeListener(headingEstimator);
    ListenerHub.removeListener(this.pressureFilter);
    
  }
  
  /**
   * Each step moves the position by config.stepLength in direction networkOrientation minus
   * lastHeading, on the same floor, and then grows the covariance.
   */
  final public void onStep() {
    final double stepLength = config.stepLength;
    Motion m = new Motion(stepLength, lastHeading);
    double deltaHeading = map.networkOrientation - m.heading;
    position = new FloorPoint(
      position.getX() + m.stepLength*Math.cos(deltaHeading), 
      position.getY() + m.stepLength*Math.sin(deltaHeading), 
      position.floor);
    
    // Jacobian of the position update with respect to
    // step length (xs) and heading (ys)
    double alpha = map.networkOrientation - m.heading;
    // Example: alpha 0 and length 0.7 give the partial derivatives 1, 0, 0 and 0.7. varianceX then
    // grows by processNoise and varianceY by 0.49·headingNoise.
    double dx_dxs = Math.cos(alpha);
    double dx_dys = -m.stepLength*Math.sin(alpha);
    double dy_dxs = Math.sin(alpha);
    double dy_dys = m.stepLength*Math.cos(alpha);
    
    // step length error plus heading error
    this.varianceX += dx_dxs*dx_dxs*processNoise + dx_dys*dx_dys*headingNoise;
    // Uses the same products as the variances (J·diag(processNoise, headingNoise)·Jᵀ), so the
    // covariance matrix stays symmetric.
    this.covarianceXY += dx_dxs*processNoise*dy_dxs + dx_dys*dy_dys*headingNoise;
    this.varianceY += dy_dys*dy_dys*headingNoise + dy_dxs*dy_dxs*processNoise;
    
    notifyListener();
  }
  
  /**
   * Always returns 0.
   */
  final public double getTrackerHeading() { return 0; }
  
  final public NetworkMap getMap() { return map; }
  
  final public SlLocation getLocation() { return new SlLocation(map.toLocation(position)); }
  
  final public void notifyLevelChanged() { 
    if(listener!= null) 
      listener.onLevelChanged(this.currentActivityCode());
  }

  final public void notifyLevelUpdated() { 
      if(listener!= null) {
          this.listener.onLevelChanged(this.currentActivityCode());
      }
  }

  /** Return the standard deviation along the major axis of the error ellipse */ 
  final public double getAccuracy() {
      // This is the square root of the larger eigenvalue of the covariance matrix. Example:
      // variances 4 and 1 with covariance 0 give 2.5 + 1.5 = 4, so the accuracy is 2.
      return Math.sqrt((varianceX+varianceY)/2.
              + Math.sqrt(
                      (varianceX+varianceY)*(varianceX+varianceY)/4.
                      -varianceX*varianceY + covarianceXY*covarianceXY));
  }

final public boolean isRunning() { return running; }

}
