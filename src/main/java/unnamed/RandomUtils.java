package unnamed;

import java.util.Random;

/**
 * Provides access to some random number generating methods based on a shared
 * Java Random instance.
 * 
 */
public final class RandomUtils {
    /**
     * The random generator instance.
     */
    private static Random random = new Random();

    /**
     * Returns the next pseudorandom double between 0.0 and 1.0 taken from a
     * uniform distribution.
     * 
     * @return The next pseudorandom double between 0.0 and 1.0.
     */
    public static double nextDouble() {
        // One static Random serves all callers; java.util.Random may be used from several threads
        // at once.
        return random.nextDouble();
    }

    /**
     * Generates a pseudorandom number from a normal distribution with a given
     * standard deviation (Box-Muller transform).
     * 
     * @param stdDev
     *            Standard deviation.
     * @return The next pseudorandom gaussian-distributed number.
     */
    public static double gaussian(final double stdDev) {
        double x1 = random.nextDouble();
        double x2 = random.nextDouble();

        // Box-Muller transform with mean zero. sqrt(-2 ln x1) * cos(2 pi x2) is standard normal,
        // and the factor stdDev scales its spread.
        return (0.0 + stdDev
                * (Math.sqrt(-2.0 * Math.log(x1)) * Math.cos(2.0 * Math.PI * x2)));
    }

    /**
     * Returns the next pseudorandom, uniformly distributed int between 0
     * (inclusive) and the specified value (exclusive), drawn from this random
     * number generator's sequence.
     * 
     * @param maxVal
     *            The bound on the random number to be returned. Must be
     *            positive.
     * @return The next pseudorandom, uniformly distributed int between 0 and
     *         maxVal.
     */
    public static int nextInt(final int maxVal) {
        // Throws IllegalArgumentException when maxVal is zero or negative.
        return random.nextInt(maxVal);
    }
}
