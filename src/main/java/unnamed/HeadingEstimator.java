package unnamed;

import com.dorvofen.location.SLCoordinate2D;

/**
 * Fuses gravity from onWifi, rotation rate from onBeacon and magnetometer readings from onMotion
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
		// A negative sampleRate counts warm-up accelerometer samples, so ten samples pass before
		// the rate is measured.
		sampleRate = -10;
		startTime = 0.0D;
		calibrating = true;
		windowedError = 0.0D;
		headingOffset = 0.0D;
		hasGravity = false;
		firstMagnetometer = true;
		window = new SampleBuffer();
		geomagneticModel = new GeomagneticModel();
	}

	/**
	 * Shifts angle by 2π onto measuredHeading's branch when the two lie beyond ±π/4 on opposite
	 * sides. An angle of 3.0 with measuredHeading -3.0 becomes about -3.28, a gap of 0.28 rather
	 * than 6.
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
	 * A scalar filter step toward measuredHeading with measurement noise 250. Without gyro the
	 * variance first grows by 10. Variance 1000 gives gain 0.8 and leaves variance 200.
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
	 * Puts gravityX back to its sentinel so gravity is reseeded, and lets the next magnetometer
	 * heading be taken as-is. estimatedHeading, sampleRate, headingOffset and the window are kept.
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
	 * lastTimeInNanos, which only onMotion advances.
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
				listener.onHeadingUpdate(heading, 2);
			}
			
			// Updated only when a report passes the thresholds, even with no listener, so small
			// changes add up against the last reported value.
			lastOutputTimeInNanos = lastTimeInNanos;
			lastOutputHeading = heading;
		}
	}

	@Override
	public final void onStart()
	{
		resetState();
	}

	@Override
	public final void onWifi(AccelerometerMeasurement accelerometerMeasurement)
	{
		if (calibrating)
		{
			double timeInNanos = accelerometerMeasurement.timeInNanos;
			
			if (sampleRate < 0)
			{
				sampleRate++;
				startTime = timeInNanos;
			}
			else if (sampleRate == 0)
			{
				// The rate comes from one interval after warm-up: 20 ms gives 50. A result above
				// 1000 is measured again two samples later.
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
			// Linear acceleration is the sample minus its projection onto gravity. It uses gravity
			// from before this sample is blended in.
			double gravityMagnitudeSquared = gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ;
			double projection = (accelerometerMeasurement.x * gravityX + accelerometerMeasurement.y * gravityY + accelerometerMeasurement.z * gravityZ) / gravityMagnitudeSquared;
			
			double linearX = accelerometerMeasurement.x - gravityX * projection;
			double linearY = accelerometerMeasurement.y - gravityY * projection;
			double linearZ = accelerometerMeasurement.z - gravityZ * projection;
			double linearMagnitude = Math.sqrt(linearX * linearX + linearY * linearY + linearZ * linearZ);
			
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
				// alpha = 1 - 1.5 / sampleRate, so 50 Hz gives about 0.97.
				double timeConstant = (double)(sampleRate / 1.5D);
				alpha = 1.0D - 1.0D / timeConstant;
			}
			
			gravityX = alpha * gravityX + (1.0D - alpha) * accelerometerMeasurement.x;
			gravityY = alpha * gravityY + (1.0D - alpha) * accelerometerMeasurement.y;
			gravityZ = alpha * gravityZ + (1.0D - alpha) * accelerometerMeasurement.z;
		}
	}

	/**
	 * While the device is still, integrates the rate about the gravity axis into estimatedHeading
	 * and pulls the estimate toward listener.getHeading() at a fixed rate.
	 */
	@Override
	public final void onBeacon(BeaconEvent beaconEvent)
	{
		double headingRate = 0;
		double gravityMagnitude = 0;
		
		if (config.useGyro)
		{
			gyroActive = true;
			
			if (!motionDetected)
			{
				gravityMagnitude = Math.sqrt(gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ);
				
				//VECTOR PROJECTION
				headingRate = -(beaconEvent.x * gravityX + beaconEvent.y * gravityY + beaconEvent.z * gravityZ);
				headingRate /= gravityMagnitude;
				
				if (previousGyroTime != -1D)
				{
					deltaTime = (beaconEvent.timeInNanos - previousGyroTime) * 1e-09;
				}
				
				// previousGyroTime is not advanced during motion, so a gap over 2 s resets the
				// filter instead of being integrated.
				if (deltaTime > 2D)
				{
					resetState();
				}
				else
				{
					estimatedHeading = estimatedHeading + headingRate * deltaTime;
					variance += 0.02D;
					double externalHeading = listener.getHeading();
					
					// Within 90° of the estimate, the external heading is only normalised.
					// Otherwise it is also turned by π.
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
					
					// Only the sign of the error is used, so the estimate moves 0.0436 rad/s
					// toward the external heading, about 0.00044 rad per 0.01 s step.
					double headingError = externalHeading - estimatedHeading + 3.1415926535897931D;
					headingError = headingError % 6.2831853071795862D - 3.1415926535897931D;
					double correctionSign;
					
					if (headingError < 0.0D)
					{
						correctionSign = -0.043633231299858238D;
					}
					else
					{
						correctionSign = 0.043633231299858238D;
					}
					
					estimatedHeading = estimatedHeading + correctionSign * deltaTime;
					variance += 0.02D;
					// Raw rates are summed, and onMotion multiplies the sum by the last deltaTime.
					// Ten samples of 0.1 rad/s at 0.01 s give 0.01 rad.
					integratedRate += headingRate;
					sampleCount++;
				}
				
				previousGyroTime = beaconEvent.timeInNanos;
			}
			else
			{
				// A variance above 100 makes onMotion accept the next magnetometer heading without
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

	/**
	 * Every magnetometer sample advances lastTimeInNanos, the clock emitHeading uses. With logApp
	 * and gyro both on, nothing else runs here.
	 */
	@Override
	public final void onMotion(MagneticEvent magneticEvent)
	{
		lastTimeInNanos = magneticEvent.timeInNanos;
		
		if (!config.logApp || !config.useGyro)
		{
			if (!motionDetected)
			{
				if (hasGravity)
				{
					double gravityX2 = gravityX * gravityX;
					double gravityY2 = gravityY * gravityY;
					double gravityZ2 = gravityZ * gravityZ;
					double projection = (magneticEvent.x * gravityX + magneticEvent.y * gravityY + magneticEvent.z * gravityZ) / (gravityX2 + gravityY2 + gravityZ2);
					residualX = magneticEvent.x - gravityX * projection;
					residualY = magneticEvent.y - gravityY * projection;
					residualZ = magneticEvent.z - gravityZ * projection;
					double newY = gravityZ * residualY - gravityY * residualZ;
					double newZ = gravityY * residualY + gravityZ * residualZ;
					residualY = newY;
					residualZ = newZ;
				}
				else
				{
					residualX = magneticEvent.x;
					residualY = magneticEvent.y;
				}
				
				// headingOffset is the declination in radians from updateDeclination, and 0 until
				// that method is called.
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
					
					// The squared gap between the magnetometer change and the gyro change, divided
					// by sampleCount·(0.0025·deltaTime)² + 2·0.1². With no gyro samples, a gap of
					// 0.1 gives 0.01 / 0.02 = 0.5.
					double residual = measuredHeading - referenceHeading;
					residual -= integratedRate * deltaTime;
					residual = Math.pow(residual, 2D);
					
					double denomPt1 = sampleCount * Math.pow(0.0025D, 2D);
					double denomPt2 = 2D * Math.pow(0.10000000000000001D, 2D);
					denomPt1 *= Math.pow(deltaTime, 2D);
					
					residual /= denomPt1 + denomPt2;
					
					// sliding time window of normalised residuals
					SampleBuffer buffer = window;
					// total stays the sum of the values younger than maxBufferTime seconds. On
					// entry tail must be below capacity - 1.
					buffer.tail++;
					buffer.values[buffer.tail] = residual;
					buffer.times[buffer.tail] = eventTimeInNanos * 1e-09D;
					for (double span = buffer.times[buffer.tail] - buffer.times[buffer.head]; span > buffer.settings.maxBufferTime; span = buffer.times[buffer.tail] - buffer.times[buffer.head])
					{
						buffer.expired += buffer.values[buffer.head];
						buffer.head++;
					}
					// When the last slot fills, live entries move to the front. If none expired,
					// the oldest is dropped.
					if (buffer.tail == buffer.capacity - 1)
					{
						if (buffer.head == 0)
						{
							buffer.expired += buffer.values[buffer.head];
							buffer.head = 1;
						}
						for (int index = buffer.head; index < buffer.capacity; index++)
						{
							buffer.values[index - buffer.head] = buffer.values[index];
							buffer.times[index - buffer.head] = buffer.times[index];
						}
						buffer.tail -= buffer.head;
						buffer.head = 0;
					}
					buffer.total = buffer.total + residual - buffer.expired;
					buffer.expired = 0.0D;
					windowedError = buffer.total;
					
					sampleCount = 0;
					integratedRate = 0.0D;
					referenceHeading = measuredHeading;
					
					double headingRateMultiplier = config.thresholdFactor * config.maxBufferTime;
					// Above the limit, with variance at most 100, this reading leaves the estimate
					// unchanged.
					if (windowedError < headingRateMultiplier || variance > 100D) //magnetometer agrees with gyro or estimate is uncertain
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
	 * Computes the magnetic declination at altitude 0 and stores it in radians. Latitude terms are
	 * recomputed only on a latitude change, longitude harmonics on a longitude change, and
	 * coefficients on a year change.
	 */
	public final void updateDeclination(SLCoordinate2D coord2d)
	{
		GeomagneticModel model = geomagneticModel;
		double latitude = coord2d.getLatitude();
		double longitude = coord2d.getLongitude();
		model.latitude = latitude;
		model.longitude = longitude;
		model.altitude = 0.0D;
		// year is the same on every call, so the coefficient update below runs at most on the
		// first call.
		model.year = 2011D;
		model.yearsSinceEpoch = model.year - model.epoch;
		model.pi = 3.1415926535899998D;
		model.degreesToRadians = model.pi / 180D;
		
		model.longitudeRadians = model.longitude * model.degreesToRadians;
		model.latitudeRadians = model.latitude * model.degreesToRadians;
		
		model.sinLongitude = Math.sin(model.longitudeRadians);
		model.sinLatitude = Math.sin(model.latitudeRadians);
		model.cosLongitude = Math.cos(model.longitudeRadians);
		model.cosLatitude = Math.cos(model.latitudeRadians);
		model.sinLatitudeSquared = model.sinLatitude * model.sinLatitude;
		model.cosLatitudeSquared = model.cosLatitude * model.cosLatitude;
		model.sinOrderLongitude[1] = model.sinLongitude;
		model.cosOrderLongitude[1] = model.cosLongitude;
		
		if (0.0D != model.previousAltitude || model.latitude != model.previousLatitude)
		{
			model.ellipsoidTerm = Math.sqrt(model.semiMajorAxisSquared - model.axisSquaredDifference * model.sinLatitudeSquared);
			model.altitudeTerm = 0.0D * model.ellipsoidTerm;
			model.axisRatioSquared = ((model.altitudeTerm + model.semiMajorAxisSquared) / (model.altitudeTerm + model.semiMinorAxisSquared)) * ((model.altitudeTerm + model.semiMajorAxisSquared) / (model.altitudeTerm + model.semiMinorAxisSquared));
			model.cosTheta = model.sinLatitude / Math.sqrt(model.axisRatioSquared * model.cosLatitudeSquared + model.sinLatitudeSquared);
			model.sinTheta = Math.sqrt(1.0D - model.cosTheta * model.cosTheta);
			model.radiusSquared = 0.0D + 2D * model.altitudeTerm + (model.semiMajorAxisFourth - model.axisFourthDifference * model.sinLatitudeSquared) / (model.ellipsoidTerm * model.ellipsoidTerm);
			model.radius = Math.sqrt(model.radiusSquared);
			
			model.ellipsoidRadius = Math.sqrt(model.semiMajorAxisSquared * model.cosLatitudeSquared + model.semiMinorAxisSquared * model.sinLatitudeSquared);
			model.rotationCos = (0.0D + model.ellipsoidRadius) / model.radius;
			model.rotationSin = (model.axisSquaredDifference * model.cosLatitude * model.sinLatitude) / (model.radius * model.ellipsoidRadius);
		}
		
		if (model.longitude != model.previousLongitude)
		{
			model.order = 2;
			
			while (model.order <= model.maxOrder)
			{
				model.sinOrderLongitude[model.order] = model.sinOrderLongitude[1] * model.cosOrderLongitude[model.order - 1] + model.cosOrderLongitude[1] * model.sinOrderLongitude[model.order - 1];
				model.cosOrderLongitude[model.order] = model.cosOrderLongitude[1] * model.cosOrderLongitude[model.order - 1] - model.sinOrderLongitude[1] * model.sinOrderLongitude[model.order - 1];
				model.order++;
			}
		}
		
		model.radiusRatio = model.referenceRadius / model.radius;
		model.radiusRatioPower = model.radiusRatio * model.radiusRatio;
		model.polePhiComponent = 0.0D;
		model.phiComponent = 0.0D;
		model.thetaComponent = 0.0D;
		model.radialComponent = 0.0D;
		model.degree = 1;
		
		while (model.degree <= model.maxOrder)
		{
			model.radiusRatioPower = model.radiusRatioPower * model.radiusRatio;
			model.order = 0;
			model.orderStep = 1;
			model.remaining = (model.degree + model.order + model.orderStep) / model.orderStep;
			
			while (model.remaining > 0)
			{
				if (0.0D != model.previousAltitude || model.latitude != model.previousLatitude)
				{
					if (model.degree == model.order)
					{
						// legendre holds 13 slots per order, so degree must not exceed 12.
						model.legendre[model.degree + model.order * 13] = model.sinTheta * model.legendre[model.degree - 1 + (model.order - 1) * 13];
						model.legendreDerivatives[model.order][model.degree] = model.sinTheta * model.legendreDerivatives[model.order - 1][model.degree - 1] + model.cosTheta * model.legendre[model.degree - 1 + (model.order - 1) * 13];
					}
					if (model.degree == 1 && model.order == 0)
					{
						model.legendre[model.degree + model.order * 13] = model.cosTheta * model.legendre[model.degree - 1 + model.order * 13];
						model.legendreDerivatives[model.order][model.degree] = model.cosTheta * model.legendreDerivatives[model.order][model.degree - 1] - model.sinTheta * model.legendre[model.degree - 1 + model.order * 13];
					}
					if (model.degree > 1 && model.degree != model.order)
					{
						if (model.order > model.degree - 2)
						{
							model.legendre[model.degree - 2 + model.order * 13] = 0.0D;
						}
						if (model.order > model.degree - 2)
						{
							model.legendreDerivatives[model.order][model.degree - 2] = 0.0D;
						}
						model.legendre[model.degree + model.order * 13] = model.cosTheta * model.legendre[model.degree - 1 + model.order * 13] - model.recursionFactors[model.order][model.degree] * model.legendre[model.degree - 2 + model.order * 13];
						model.legendreDerivatives[model.order][model.degree] = model.cosTheta * model.legendreDerivatives[model.order][model.degree - 1] - model.sinTheta * model.legendre[model.degree - 1 + model.order * 13] - model.recursionFactors[model.order][model.degree] * model.legendreDerivatives[model.order][model.degree - 2];
					}
				}
				if (model.year != model.previousYear)
				{
					model.currentCoefficients[model.order][model.degree] = model.mainCoefficients[model.order][model.degree] + model.yearsSinceEpoch * model.secularCoefficients[model.order][model.degree];
					if (model.order != 0)
					{
						model.currentCoefficients[model.degree][model.order - 1] = model.mainCoefficients[model.degree][model.order - 1] + model.yearsSinceEpoch * model.secularCoefficients[model.degree][model.order - 1];
					}
				}
				model.scaledLegendre = model.radiusRatioPower * model.legendre[model.degree + model.order * 13];
				if (model.order == 0)
				{
					model.cosTerm = model.currentCoefficients[model.order][model.degree] * model.cosOrderLongitude[model.order];
					model.sinTerm = model.currentCoefficients[model.order][model.degree] * model.sinOrderLongitude[model.order];
				}
				else
				{
					model.cosTerm = model.currentCoefficients[model.order][model.degree] * model.cosOrderLongitude[model.order] + model.currentCoefficients[model.degree][model.order - 1] * model.sinOrderLongitude[model.order];
					model.sinTerm = model.currentCoefficients[model.order][model.degree] * model.sinOrderLongitude[model.order] - model.currentCoefficients[model.degree][model.order - 1] * model.cosOrderLongitude[model.order];
				}
				model.thetaComponent -= model.radiusRatioPower * model.cosTerm * model.legendreDerivatives[model.order][model.degree];
				model.phiComponent += model.orderFactors[model.order] * model.sinTerm * model.scaledLegendre;
				model.radialComponent += model.degreeFactors[model.degree] * model.cosTerm * model.scaledLegendre;
				// At a pole sinTheta is 0, so the east component comes from this separate
				// recursion instead of a division.
				if (model.sinTheta == 0.0D && model.order == 1)
				{
					if (model.degree == 1)
					{
						model.poleLegendre[model.degree] = model.poleLegendre[model.degree - 1];
					}
					else
					{
						model.poleLegendre[model.degree] = model.cosTheta * model.poleLegendre[model.degree - 1] - model.recursionFactors[model.order][model.degree] * model.poleLegendre[model.degree - 2];
					}
					model.scaledPoleLegendre = model.radiusRatioPower * model.poleLegendre[model.degree];
					model.polePhiComponent += model.orderFactors[model.order] * model.sinTerm * model.scaledPoleLegendre;
				}
				model.remaining--;
				model.order += model.orderStep;
			}
			model.degree++;
		}
		if (model.sinTheta == 0.0D)
		{
			model.phiComponent = model.polePhiComponent;
		}
		else
		{
			model.phiComponent /= model.sinTheta;
		}
		model.northComponent = -model.thetaComponent * model.rotationCos - model.radialComponent * model.rotationSin;
		model.eastComponent = model.phiComponent;
		model.downComponent = model.thetaComponent * model.rotationSin - model.radialComponent * model.rotationCos;
		model.horizontalIntensity = Math.sqrt(model.northComponent * model.northComponent + model.eastComponent * model.eastComponent);
		Math.sqrt(model.horizontalIntensity * model.horizontalIntensity + model.downComponent * model.downComponent);
		model.declination = Math.atan2(model.eastComponent, model.northComponent) / model.degreesToRadians;
		Math.atan2(model.downComponent, model.horizontalIntensity);
		double degreesToRadians = model.degreesToRadians;
		// The previous values are set only after the loops, which compare against them.
		model.previousYear = model.year;
		model.previousAltitude = 0.0D;
		model.previousLatitude = model.latitude;
		model.previousLongitude = model.longitude;
		double offsetInDegrees = model.declination;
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
	private double variance;
	private double referenceHeading;
	private double integratedRate;
	private int sampleCount;
	private double gravityX;
	private double gravityY;
	private double gravityZ;
	private double previousGyroTime;
	private double deltaTime;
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
	private GeomagneticModel geomagneticModel;
}
