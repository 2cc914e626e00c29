/*
 * Estimates device heading by fusing three sensor streams through shared fields. onAccelerometer
 * measures the sample rate, low-pass filters gravity and flags motion, and onGyroscope uses that
 * gravity and motion flag. onMagnetometer projects the field onto the plane perpendicular to
 * gravity and scores it against the gyro-integrated change over a sliding time window; an accepted
 * reading is blended in by a variance-weighted gain. Motion clears the window and sets variance to
 * 1000, and a gyro gap over 2 s calls resetState.
 */
package unnamed;

import android.hardware.GeomagneticField;

import com.dorvofen.location.SLCoordinate2D;

/**
 * Fuses gravity from onAccelerometer, rotation rate from onGyroscope and magnetometer readings from onMagnetometer
 * into a heading in radians for listener. -100 marks a value as not yet set.
 */
public final class HeadingEstimator implements SensorListener
{
	public HeadingEstimator()
	{
		listener = null;
		estimatedHeading = -100D;
		variance = 1000D;
		referenceHeading = -100D;
		integratedRate = 0.0D;
		sampleCount = 0;
		gravityX = -100D;
		gravityY = -100D;
		gravityZ = -100D;
		previousGyroTime = -1D;
		deltaTime = 0.01D;
		sampleRate = -10;
		startTime = 0.0D;
		calibrating = true;
		windowedError = 0.0D;
		headingOffset = 0.0D;
		hasGravity = false;
		firstMagnetometer = true;
		window = new SampleBuffer();
	}

	/**
	 * Shifts angle by 2π when it and measuredHeading lie beyond ±π/4 on opposite sides, so the two
	 * can be compared without the seam. Angle 3.0 with measuredHeading -3.0 becomes -3.283, a
	 * difference of 0.283 instead of 6.0.
	 */
	private double wrapAngle(double angle)
	{
		double d = angle;
		
		if (angle > 0.78539816339744828D && measuredHeading < -0.78539816339744828D)
		{
			d = angle - 6.2831853071795862D;
		}
		
		if (d < -0.78539816339744828D && measuredHeading > 0.78539816339744828D)
		{
			d += 6.2831853071795862D;
		}
		
		return d;
	}

	/**
	 * Blends measuredHeading into estimatedHeading with gain variance/(variance+250) and shrinks
	 * variance by the same factor: variance 1000 gives gain 0.8 and leaves 200. Without gyro input
	 * the variance first grows by 10 per call, so the magnetometer keeps a strong pull.
	 */
	private void predictHeading()
	{
		estimatedHeading = wrapAngle(estimatedHeading);
		
		if (!gyroActive || !config.useGyro)
		{
			variance = variance + 10D;
		}
		
		double gain = variance / (variance + 250D);
		estimatedHeading = estimatedHeading + gain * (measuredHeading - estimatedHeading);
		variance = variance - gain * variance;
	}

	/**
	 * Puts gravityX back to the -100 marker so the next accelerometer sample reseeds gravity, and
	 * sets firstMagnetometer so the next magnetometer heading replaces the estimate outright.
	 * estimatedHeading and the window are left unchanged.
	 */
	private void resetState()
	{
		variance = 1000D;
		referenceHeading = -100D;
		integratedRate = 0.0D;
		sampleCount = 0;
		gravityX = -100D;
		windowedError = 0.0D;
		hasGravity = false;
		firstMagnetometer = true;
	}

	/**
	 * Reports only after minTimeDiffForHeadingReport seconds or a change of
	 * minHeadingDiffForHeadingReport radians since the last report. The time comes from
	 * lastTimeInNanos, which only onMagnetometer advances.
	 */
	private void emitHeading()
	{
		double heading;
		double timeDiff;
		double headingDiff;
		
		if (config.useSLHeading)
		{
			heading = estimatedHeading;
		}
		else
		{
			heading = measuredHeading;
		}
		heading %= 6.2831853071795862D;
		timeDiff = (lastTimeInNanos - lastOutputTimeInNanos);
		timeDiff *= 1e-09D;
		headingDiff = Math.abs(heading - lastOutputHeading);
		
		if (timeDiff >= config.minTimeDiffForHeadingReport || headingDiff >= config.minHeadingDiffForHeadingReport)
		{
			if (listener != null)
			{
				listener.setHeading(heading, 2);
			}
			
			lastOutputTimeInNanos = lastTimeInNanos;
			lastOutputHeading = heading;
		}
	}

	@Override
	public final void onRotationChange()
	{
		resetState();
	}

	@Override
	public final void onAccelerometer(AccelerometerMeasurement accelerometerMeasurement)
	{
		if (calibrating)
		{
			double timeInNanos = accelerometerMeasurement.timeInNanos;
			
			// sampleRate starts at -10 and counts up, with each negative step only recording its
			// time. The sample after the tenth therefore derives the rate from one interval: 20 ms
			// apart gives 50. A rate above 1000 restarts the count at -2, so two more samples are
			// taken before the next try.
			if (sampleRate < 0)
			{
				sampleRate++;
				startTime = timeInNanos;
			}
			else if (sampleRate == 0)
			{
				double rate = 1.0D / ((timeInNanos - startTime) * 1e-09D);
				
				if (rate > 1000D)
				{
					sampleRate = -2;
				}
				else
				{
					sampleRate = (int)rate;
					calibrating = false;
				}
			}
		}
		
		if (gravityX == -100D) //first time through
		{
			gravityX = accelerometerMeasurement.x;
			gravityY = accelerometerMeasurement.y;
			gravityZ = accelerometerMeasurement.z;
			hasGravity = true;
		}
		else //filter
		{
			double gravityMagnitudeSquared = gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ;
			double projection = (accelerometerMeasurement.x * gravityX + accelerometerMeasurement.y * gravityY + accelerometerMeasurement.z * gravityZ) / gravityMagnitudeSquared;
			
			double linearX = accelerometerMeasurement.x - gravityX * projection;
			double linearY = accelerometerMeasurement.y - gravityY * projection;
			double linearZ = accelerometerMeasurement.z - gravityZ * projection;
			double linearMagnitude = Math.sqrt(linearX * linearX + linearY * linearY + linearZ * linearZ);
			
			// A magnitude above 1.0 keeps motionDetected true for the next motionHoldCount
			// samples. That count is 25 while calibrating and otherwise sampleRate, about one
			// second of samples.
			if (linearMagnitude > 1.0D) //if motion detected then set counter
			{
				if (calibrating)
				{
					motionHoldCount = 25;
				}
				else
				{
					motionHoldCount = sampleRate;
				}
				
				motionDetected = true;
			}
			else if (motionHoldCount > 0) //reduce counter
			{
				motionHoldCount--;
			}
			else //motionless for a while now
			{
				motionDetected = false;
			}
			
			double alpha = 0.98D; //smoothing factor
			
			if (!calibrating)
			{
				// After calibration alpha is 1 - 1.5/sampleRate, so 50 Hz gives 0.97, a time
				// constant of about two thirds of a second at any rate.
				double timeConstant = sampleRate / 1.5D;
				alpha = 1.0D - 1.0D / timeConstant;
			}
			
			gravityX = alpha * gravityX + (1.0D - alpha) * accelerometerMeasurement.x;
			gravityY = alpha * gravityY + (1.0D - alpha) * accelerometerMeasurement.y;
			gravityZ = alpha * gravityZ + (1.0D - alpha) * accelerometerMeasurement.z;
		}
	}

	/**
	 * While the device is still, integrates the rate about the gravity axis into estimatedHeading
	 * and pulls the estimate toward listener.getTrackerHeading() at a fixed rate.
	 */
	@Override
	public final void onGyroscope(BeaconEvent gyroscopeEvent)
	{
		double headingRate = 0;
		double gravityMagnitude = 0;
		
		if (config.useGyro)
		{
			gyroActive = true;
			
			if (!motionDetected)
			{
				// headingRate is minus the rotation rate about the gravity axis, found by
				// projecting the rate vector onto gravity.
				gravityMagnitude = Math.sqrt(gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ);
				
				//VECTOR PROJECTION
				headingRate = -(gyroscopeEvent.x * gravityX + gyroscopeEvent.y * gravityY + gyroscopeEvent.z * gravityZ);
				headingRate /= gravityMagnitude;
				
				// While previousGyroTime is still -1, the previous deltaTime is reused, 0.01 s at
				// start. previousGyroTime is only updated while still, so the first still sample
				// after more than 2 s of motion calls resetState.
				if (previousGyroTime != -1D)
				{
					deltaTime = (gyroscopeEvent.timeInNanos - previousGyroTime) * 1e-09;
				}
				
				if (deltaTime > 2D)
				{
					resetState();
				}
				else
				{
					estimatedHeading = estimatedHeading + headingRate * deltaTime;
					variance += 0.02D;
					// listener must be set before the first still gyroscope sample, because it is
					// read here without a check.
					double externalHeading = listener.getTrackerHeading();
					
					// The tracker heading is used as is when within π/2 of the estimate and
					// flipped by π otherwise, then normalised with (x+π) mod 2π − π. Estimate 0
					// and tracker 3.0 give -0.14.
					if (Math.cos(estimatedHeading - externalHeading) > 0.0D)
					{
						double wrapped = externalHeading + 3.1415926535897931D;
						wrapped = wrapped % 6.2831853071795862D - 3.1415926535897931D;
						externalHeading = wrapped;
					}
					else
					{
						double wrapped = externalHeading + 3.1415926535897931D + 3.1415926535897931D;
						wrapped = wrapped % 6.2831853071795862D - 3.1415926535897931D;
						externalHeading = wrapped;
					}
					
					if (estimatedHeading > 0.78539816339744828D && externalHeading < -0.78539816339744828D)
					{
						estimatedHeading -= 6.2831853071795862D;
					}
					
					if (estimatedHeading < -0.78539816339744828D && externalHeading > 0.78539816339744828D)
					{
						estimatedHeading += 6.2831853071795862D;
					}
					
					double headingError = externalHeading - estimatedHeading + 3.1415926535897931D;
					headingError = headingError % 6.2831853071795862D - 3.1415926535897931D;
					double correctionRate;
					
					// The correction depends only on the sign of the error and moves the estimate
					// at 0.0436 rad/s toward the tracker. At deltaTime 0.01 that is 0.000436 rad
					// per sample.
					if (headingError < 0.0D)
					{
						correctionRate = -0.043633231299858238D;
					}
					else
					{
						correctionRate = 0.043633231299858238D;
					}
					
					estimatedHeading = estimatedHeading + correctionRate * deltaTime;
					variance += 0.02D;
					// Raw rates are summed, and onMagnetometer multiplies the sum by the last deltaTime.
					// Ten samples of 0.1 rad/s at 0.01 s give 0.01 rad.
					integratedRate += headingRate;
					sampleCount++;
				}
				
				previousGyroTime = gyroscopeEvent.timeInNanos;
			}
			else
			{
				// A variance above 100 makes onMagnetometer accept the next magnetometer heading without
				// the window test.
				window.reset();
				variance = 1000D;
				referenceHeading = -100D;
				integratedRate = 0.0D;
				sampleCount = 0;
				windowedError = 0.0D;
			}
			
			if (config.useGyro)
			{
				emitHeading();
			}
		}
	}

	@Override
	public final void onMagnetometer(MagneticEvent magneticEvent)
	{
		lastTimeInNanos = magneticEvent.timeInNanos;
		
		// When logApp and useGyro are both set, the magnetometer sample is ignored apart from
		// updating lastTimeInNanos.
		if (!config.logApp || !config.useGyro)
		{
			if (!motionDetected)
			{
				if (hasGravity)
				{
					double gravityX2 = gravityX * gravityX;
					double gravityY2 = gravityY * gravityY;
					double gravityZ2 = gravityZ * gravityZ;
					// The field is projected onto the plane perpendicular to gravity. Its Y and Z
					// are then rotated about the X axis by gravity's Y-Z direction before the
					// heading is taken from X and Y.
					double projection = (magneticEvent.x * gravityX + magneticEvent.y * gravityY + magneticEvent.z * gravityZ) / (gravityX2 + gravityY2 + gravityZ2);
					residualX = magneticEvent.x - gravityX * projection;
					residualY = magneticEvent.y - gravityY * projection;
					residualZ = magneticEvent.z - gravityZ * projection;
					double gravityYZ = Math.sqrt(gravityY2 + gravityZ2);
					double newY = (gravityZ * residualY - gravityY * residualZ) / gravityYZ;
					double newZ = (gravityY * residualY + gravityZ * residualZ) / gravityYZ;
					residualY = newY;
					residualZ = newZ;
				}
				else
				{
					residualX = magneticEvent.x;
					residualY = magneticEvent.y;
				}
				
				measuredHeading = -Math.atan2(residualX, residualY) + headingOffset;
				
				if (firstMagnetometer)
				{
					estimatedHeading = measuredHeading;
					variance = 1000D;
					referenceHeading = measuredHeading;
					firstMagnetometer = false;
				}
				else if (gyroActive && config.useGyro)
				{
					double eventTimeInNanos = magneticEvent.timeInNanos;
					referenceHeading = wrapAngle(referenceHeading);
					
					// The magnetometer change since the reference, minus the gyro-integrated
					// change, is squared and normalised. With 10 samples at 0.01 s the divisor is
					// 6.25e-9 + 0.02, so a 0.1 rad disagreement scores 0.5.
					double residual = measuredHeading - referenceHeading;
					residual -= integratedRate * deltaTime;
					residual = Math.pow(residual, 2D);
					
					double denomPt1 = sampleCount * Math.pow(0.0025D, 2D);
					double denomPt2 = 2D * Math.pow(0.10000000000000001D, 2D);
					denomPt1 *= Math.pow(deltaTime, 2D);
					
					residual /= denomPt1 + denomPt2;
					
					// sliding time window of normalised residuals
					SampleBuffer buffer = window;
					// Scores are appended with their time in seconds as weight. Entries older than
					// settings.maxBufferTime relative to the newest are dropped from the front by
					// advancing count, and their values are collected in runningSum.
					buffer.lastIndex++;
					buffer.values[buffer.lastIndex] = residual;
					buffer.weights[buffer.lastIndex] = eventTimeInNanos * 1e-09D;
					for (double span = buffer.weights[buffer.lastIndex] - buffer.weights[buffer.count]; span > buffer.settings.maxBufferTime; span = buffer.weights[buffer.lastIndex] - buffer.weights[buffer.count])
					{
						buffer.runningSum += buffer.values[buffer.count];
						buffer.count++;
					}
					// Once the last slot is filled, live entries move to the front so the next
					// write stays in bounds; if none had expired, the oldest is dropped to make
					// room.
					if (buffer.lastIndex == buffer.capacity - 1)
					{
						if (buffer.count == 0)
						{
							buffer.runningSum += buffer.values[buffer.count];
							buffer.count = 1;
						}
						for (int index = buffer.count; index < buffer.capacity; index++)
						{
							buffer.values[index - buffer.count] = buffer.values[index];
							buffer.weights[index - buffer.count] = buffer.weights[index];
						}
						buffer.lastIndex -= buffer.count;
						buffer.count = 0;
					}
					// runningTotal stays the sum of the scores in the window: the new score is
					// added and the dropped ones are subtracted.
					buffer.runningTotal = buffer.runningTotal + residual - buffer.runningSum;
					buffer.runningSum = 0.0D;
					windowedError = buffer.runningTotal;
					
					// Reference and gyro sums restart at every processed sample, rejected or not,
					// so each score covers only the interval since the previous magnetometer
					// reading.
					sampleCount = 0;
					integratedRate = 0.0D;
					referenceHeading = measuredHeading;
					
					double errorThreshold = config.thresholdFactor * config.maxBufferTime;
					if (windowedError < errorThreshold || variance > 100D) //magnetometer agrees with gyro or estimate is uncertain
					{
						predictHeading();
					}
				}
				else //no gyro input
				{
					predictHeading();
				}
			}
			else //device in motion
			{
				window.reset();
				variance = 1000D;
				integratedRate = 0.0D;
				sampleCount = 0;
				windowedError = 0.0D;
			}
			
			if (!config.logApp)
			{
				emitHeading();
			}
			else if (config.logApp && !config.useGyro)
			{
				emitHeading();
			}
		}
	}

	@Override
	public final void onPressure(PressureMeasurement pressureMeasurement)
	{
	}

	/**
	 * Computes the magnetic declination at altitude 0 for the current date and stores it in radians.
	 */
	public final void updateDeclination(SLCoordinate2D coord2d)
	{
		GeomagneticField field = new GeomagneticField((float) coord2d.getLatitude(), (float) coord2d.getLongitude(), 0f, System.currentTimeMillis());
		double offsetInDegrees = field.getDeclination();
		// 10 degrees becomes 0.1745 rad. onMagnetometer adds this value to every measured heading,
		// and it stays 0 until this method is called.
		headingOffset = offsetInDegrees / 180D * 3.1415926535897931D;
	}

	public HeadingListener listener;
	private boolean gyroActive = false;
	private long lastTimeInNanos = 0L;
	private long lastOutputTimeInNanos = 0L;
	private double lastOutputHeading = 0.0D;
	private boolean motionDetected = false;
	private int motionHoldCount = 0;
	private PositioningConfig config = PositioningConfig.getInstance();
	private double measuredHeading;
	private double estimatedHeading;
	/**
	 * Uncertainty of estimatedHeading: 1000 means unknown, and values above 100 bypass the window
	 * test in onMagnetometer.
	 */
	private double variance;
	private double referenceHeading;
	private double integratedRate;
	private int sampleCount;
	private double gravityX;
	private double gravityY;
	private double gravityZ;
	private double previousGyroTime;
	private double deltaTime;
	/**
	 * Negative values count calibration samples still to pass; after calibration the field holds
	 * samples per second.
	 */
	private int sampleRate;
	private double startTime;
	private boolean calibrating;
	private double residualX;
	private double residualY;
	private double residualZ;
	private double windowedError;
	private double headingOffset;
	private boolean hasGravity;
	private boolean firstMagnetometer;
	private SampleBuffer window;
}
