/*
 * A view that draws eight small dots turning together on one circle around its center, as a
 * loading spinner. The constructor spaces the dots 45° apart, fades their grey from opaque
 * downward and makes the last one white. It then starts a thread that, every 20 ms, advances the
 * angles with newXY and posts invalidate through a Handler so that onDraw repaints. onSizeChanged
 * fixes the center and radius, and stopLooper ends the loop through the static mState.
 */
package com.syreren.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public class LoadingRunner extends View {

	/**
	 * Created with no arguments, so it posts to the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler();
	private ShapeDrawable planet;

	private static final int planetRadius = 7;
	private static final int sunRadius = 7;

	private static final float X0 = 0;
	private static final float Y0 = 0;

	private float centerX;
	private float centerY;

	private double zoomFac;
	private double pixelScale;

	private static final double direction = 1; // -1 or 1 to spin in opposite directions

	/**
	 * A full turn, 2π radians.
	 */
	private static final double RAD_CIRCLE = 360 * (Math.PI / 180);
	private static final double fracWidth = 0.97; 	// fraction (or >1) of max possible width used by max orbit

	private double delta;
	private int deltaAlpha;
	private int currentAlpha;

	private float[] X;
	private float[] Y;

	private double[] theta;
	private double[] dTheta;

	private static final int nsteps = 600;
	private double dTheta0;

	private static final long delay = 20;

	private Paint paint;

	private float[] R0;

	//-------------------------------------------------------
	private static final int numPlanets = 8;

	/**
	 * Static, so it is shared by every instance: stopLooper on any one ends all running loops, and
	 * each new instance sets it back to RUNNING.
	 */
	private static int mState;
	private static final int RUNNING = 1;
	private static final int DONE = 0;

	private static final int ORBIT_COLOR = 0;

	private static final int[] PLANET_COLOR = {
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0
	};

	private static final double[] semiMajorAxes = {
			0.387, // Mercury
			0.723, // Venus
			1.000, // Earth
			1.524, // Mars
			5.203, // Jupiter
			9.540, // Saturn
			19.180, // Uranus
			30.060 // Neptune
	};
	private static final double[] period = {
			0.241, // Mercury
			0.241, // Mercury
			0.241, // Mercury
			0.241, // Mercury
			0.241, // Mercury
			0.241, // Mercury
			0.241, // Mercury
			0.241  // Mercury
	};
	/**
	 * Overwritten in the constructor with i·π/4 before use.
	 */
	private static final double[] theta0 = {
			0.0, // Mercury
			0.5, // Venus
			1.0, // Earth
			1.5, // Mars
			2.0, // Jupiter
			2.5, // Saturn
			3.0, // Uranus
			3.5  // Neptune
	};

	//-------------------------------------------------------
	public LoadingRunner(Context context) {
		super(context);

		zoomFac = 1.0;
		delta = 0.25 * Math.PI;
		deltaAlpha = 31;
		// Alphas run 255, 224, 193, … down to 69 for dots 0–6; dot 7's value is then replaced with
		// white.
		currentAlpha = 255;
		for (int i=0; i<numPlanets; i++) {
			theta0[i] = i * delta;
			PLANET_COLOR[i] = Color.argb(currentAlpha, 70, 70, 70);
			currentAlpha -= deltaAlpha;
		}
		PLANET_COLOR[7] = Color.WHITE;



		// Each step is 2π/600; divided by the shared period 0.241, that gives about 0.0435 rad per
		// step, so one turn takes about 145 steps, or roughly 2.9 s at 20 ms each.
		dTheta0 = RAD_CIRCLE / nsteps;

		X = new float[numPlanets];
		Y = new float[numPlanets];
		theta = new double[numPlanets];
		dTheta = new double[numPlanets];
		R0 = new float[numPlanets];

		for (int i = 0; i < numPlanets; i++) {
			dTheta[i] = direction * dTheta0 * 1.0 / period[i];
			// Negated so dot 0 starts at the top and each later dot sits 45° further
			// counterclockwise; rising theta moves the dots clockwise on screen.
			theta[i] = -1 * theta0[i];
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14.0f);
		paint.setStrokeWidth(1.0f);

		mState = RUNNING;

		Thread thr = new Thread(new Runnable() {
			public void run() {
				while (mState == RUNNING) {
					newXY();

					try {
						Thread.sleep(LoadingRunner.delay);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop keeps going while mState is
						// RUNNING.
						Log.e("ERROR", "Thread Interruption");
					}

					handler.post(new Runnable() {
						public void run() {
							invalidate();
						}
					});
				}
			}
		});
		thr.start();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Measure this container
		centerX = w/2; centerY = h/2; // screen center coordinates

		pixelScale = zoomFac * fracWidth * Math.min(centerX, centerY) / semiMajorAxes[7];

		for (int i=0; i<numPlanets; i++) {
			// Every dot shares one radius; for example, a 200×100 view gives centerX 100, centerY
			// 50 and radius 11.5.
			R0[i] = (float) (0.23 * Math.min(centerX, centerY));
			// Subtracting 7 centers the 14-pixel oval, drawn from the translated origin, on its
			// point on the circle.
			X[i] = centerX + R0[i] * (float) Math.sin(theta[i]) - planetRadius;
			Y[i] = centerY - R0[i] * (float) Math.cos(theta[i]) - planetRadius;

		}
	}

	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Called continuously to re-draw the screen
		drawBackground(paint, canvas);

		// Draw the planets
		for (int i=0; i<numPlanets; i++) {
			// save/restore keeps each translate from adding onto the next dot's position.
			canvas.save();
			canvas.translate(X0 + X[i], Y0 + Y[i]);
			planet = new ShapeDrawable(new OvalShape());
			planet.getPaint().setColor(PLANET_COLOR[i]);
			planet.setBounds(0, 0, 2*sunRadius, 2*sunRadius);
			planet.draw(canvas);
			canvas.restore();
		}
	}

	private void drawBackground(Paint paint, Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		// A color value of 0 is fully transparent, so the circles are stroked but not visible.
		paint.setColor(ORBIT_COLOR);
		for (int i=0; i<numPlanets; i++) {
			canvas.drawCircle(X0 + centerX, Y0 + centerY, R0[i], paint);
		}
	}

	public void stopLooper() {
		// The worker thread sees this only at the top of its next loop, so it may run one more
		// step.
		mState = DONE;
	}

	private void newXY() {

		for (int i=0; i<numPlanets; i++) {
			// Until onSizeChanged runs, the radius and center are 0, so every dot is placed at
			// (-7, -7).
			theta[i] += dTheta[i];
			X[i] = (float)(R0[i] * Math.sin(theta[i])) + centerX - planetRadius;
			Y[i] = centerY - (float)(R0[i] * Math.cos(theta[i])) - planetRadius;
		}
	}
}
