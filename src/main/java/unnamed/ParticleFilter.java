/*
 * Keeps a fixed set of NetworkPosition particles with a parallel weight array. Callers adjust
 * weights with scaleWeight and particles with setParticle, then call resample. resample estimates
 * the effective particle count, and when it falls below minEffectiveNumber times the count, or the
 * countdown from resInterval reaches zero, it redraws particles systematically and resets all
 * weights to 1/n.
 */
package unnamed;

import java.util.ArrayList;

public final class ParticleFilter {

	private PositioningConfig settings = PositioningConfig.getInstance();

	public ArrayList particles;
	public double weights[];

	private int resampleCountdown;

	public ParticleFilter(int numberOfParticles) {
		particles = new ArrayList();
		particles.ensureCapacity(numberOfParticles);
		weights = new double[numberOfParticles];

		for (int i = 0; i < numberOfParticles; i++) {
			particles.add(new NetworkPosition(1, 0.0));
			weights[i] = 1.0;
		}

		normalizeWeights();

		this.resampleCountdown = this.settings.resInterval;
	}

	public ParticleFilter(int numberOfParticles,
			ArrayList initialParticles) {
		// the filter always holds 200 particles; numberOfParticles is not used
		this(200);

		// With an empty list, resampleFrom returns early and the default particles stay.
		this.resampleFrom(initialParticles,
				MathUtils.ones(initialParticles.size()));
	}

	public final NetworkPosition getParticle(int idx) {
		return (NetworkPosition) this.particles.get(idx);
	}

	public final void resample() {
		MathUtils.normalize(this.weights);

		int nParticles = this.particles.size();
		double effectiveParticles = 0.0;
		for (int i = 0; i < this.particles.size(); i++) {
			effectiveParticles += this.weights[i] * this.weights[i];
		}
		// The inverse of the summed squared weights: 200 weights of 1/200 give 200, and one weight
		// of 1 with the rest 0 gives 1.
		effectiveParticles = 1.0 / effectiveParticles;

		if (effectiveParticles < this.settings.minEffectiveNumber * nParticles
				|| this.resampleCountdown == 0) {
			// Snapshots are taken first because one old particle may be picked for several slots,
			// and writing in place would overwrite entries still to be read.
			ArrayList oldParticles = new ArrayList();
			oldParticles.ensureCapacity(nParticles);
			int[] select = computeResampleIndices(this.weights, nParticles);

			for (int i = 0; i < nParticles; i++) {
				oldParticles.add(i, new NetworkPosition(
						(NetworkPosition) this.particles.get(i)));
			}

			for (int i = 0; i < nParticles; i++) {
				this.particles
						.set(i, new NetworkPosition(
								(NetworkPosition) oldParticles
										.get(select[i])));
			}

			normalizeWeights();
			this.resampleCountdown = this.settings.resInterval;
		}

		// The decrement also runs right after a reset, so with resInterval 5, a forced resample
		// comes again five calls later.
		this.resampleCountdown--;
	}

	private void normalizeWeights() {
		// normalize the weights
		int nParticles = this.particles.size();
		for (int i = 0; i < nParticles; i++) {
			// Each weight becomes 1/n of the particle count, for example 0.005 for 200.
			this.weights[i] = 1.0 / nParticles;
		}
		return;
	}

	public final void scaleWeight(int idx, double s) {
		this.weights[idx] *= s;
	}

	public final void setParticle(int idx, NetworkPosition p) {
		this.particles.set(idx, new NetworkPosition(p));
	}

	public final void resampleFrom(ArrayList initialParticles,
			double[] initialWeights) {
		MathUtils.normalize(initialWeights);

		if (initialParticles.size() == 0) {
			return;
		}

		int nParticles = this.particles.size();

		// Draws one index per slot in this filter, so a shorter input list is duplicated to fill
		// every slot.
		int[] select = computeResampleIndices(initialWeights, nParticles);

		for (int i = 0; i < nParticles; i++) {
			this.particles.set(i,
					new NetworkPosition(
							(NetworkPosition) initialParticles
									.get(select[i])));
		}

		normalizeWeights();

		return;
	}
	
	
    /**
     * Systematic resampling: one random offset u spaces n points at (i+u)/n, and each point takes
     * the first index whose cumulative weight reaches it. With weights 0.5, 0.3, 0.2, n=3 and
     * u=0.4, the points 0.133, 0.467 and 0.8 give indices 0, 0, 1. The weights must sum high
     * enough to cover the last point.
     */
    private static int[] computeResampleIndices(double[] particleWeights, int numberOfParticles)
    {
        double step = RandomUtils.nextDouble();
        int i = 0, j = 0;
        double[] psOld = MathUtils.cumulativeSum(particleWeights);
        int[] indices = new int[numberOfParticles];
        
        for (i = 0; i < numberOfParticles; i++)
        {
            // go from a uniform distribution (0, 1] to the pseudo inverse
            // of the CDF, which is the old particle distribution
            double t = (i + step) / numberOfParticles;

            while(psOld[j] < t) {
                j = j + 1;
            }
            indices[i] = j;
        }
        
        return indices;
    }

	public final String toString() {
		final String endLine = "\n";

		String strValue = null;

		strValue = "Particles: " + endLine;

		for (int i = 0; i < this.particles.size(); i++) {
			strValue += "i: " + i + ", " + "linkID="
					+ ((NetworkPosition) this.particles.get(i)).linkId + ", "
					+ "distance="
					+ ((NetworkPosition) this.particles.get(i)).distance + ", "
					+ "weight=" + this.weights[i] + endLine;
		}

		return strValue;
	}
}
