package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A collection of static mathematical methods.
 * 
 */ 
public class MathUtils {
    /**
     * Returns the absolute deviation of the specified angle from the nearest
     * multiple of pi.
     * 
     * @param angle
     *            The angle to be wrapped.
     * @return The wrapped angle.
     */
    public static double wrapAngle(double angle) {
        double pi = Math.PI;
        // Returns the distance to the nearest multiple of pi, in [0, pi/2], regardless of sign.
        // For example, 3.0 gives (3.0 + 1.5708) % 3.1416 - 1.5708 = -0.1416, and its absolute
        // value is 0.1416.
        return Math.abs((Math.abs(angle) + pi / 2) % (pi) - pi / 2);
    }

    /**
     * Calculates the value of a gaussian probability density function with a
     * specific variance at a particular x position. The mean is assumed to be
     * zero.
     * 
     * @param x
     *            The x position of the gaussian probability density function.
     * @param variance
     *            The variance of the gaussian probability density function.
     * @return The value of a gaussian probability density function with a
     *         specific variance at a particular x position.
     */
    public static double gaussianPdf(double x, double variance) {
        // variance must be positive; zero yields an infinite or NaN result. At x = 0 with variance
        // 1 the value is 1/sqrt(2 pi), about 0.399.
        return 1 / (Math.sqrt(2 * Math.PI * variance))
                * Math.exp(-1 / (2 * variance) * x * x);
    }

    /**
     * Calculates the least squares factor between a set of values, offset by
     * -100, and a set of weights: the sum of the weighted offset values
     * divided by the sum of the squared offset values.
     * 
     * @param input
     *            The set of values.
     * @param weights
     *            The weights of the values.
     * @return The calculated factor.
     */
    public static double leastSquaresFactor(final ArrayList input,
            final ArrayList weights) {
        // weights must be at least as long as input, and both lists must hold Double values, or
        // the casts and get calls throw.
        int size = input.size();

        double est = 0;
        double totalWeight = 0;
        for (int i = 0; i < size; i++) {
            double weight = (Double) weights.get(i);
            // Values are shifted by +100, so -90 becomes 10. With weight 5 this adds 50 to est and
            // 100 to totalWeight, giving 0.5.
            est += (((Double) input.get(i)) - (-100)) * weight;
            totalWeight += (((Double) input.get(i)) - (-100))
                    * (((Double) input.get(i)) - (-100));
        }
        // An empty input, or one where every value is -100, divides 0 by 0 and returns NaN.
        return est / totalWeight;
    };
    
    /**
     * Calculates the wrapped value given a certain maximum value.
     * 
     * @param input
     *            The values to calculate the wrap of.
     * @param wrapVal
     *            The maximum value.
     * @return wrappedVal The wrapped value.
     */
    public static double wrapToRange(double input, double wrapVal) {
        // The sign of input is kept when wrapping. With wrapVal 360, 350 gives (530 % 360) -
        // 180 = -10, and -10 also gives -10.
        return (((input + wrapVal / 2) % (wrapVal)) + wrapVal) % (wrapVal) - wrapVal / 2;
    };

    /**
     * The sum of a set of values.
     * 
     * @param values
     *            The values.
     * @return The sum of the values.
     */
    public static double sum(double[] values) {
        double totalSum = 0;
        for (int i = 0; i < values.length; i++) {
            totalSum += values[i];
        }
        return totalSum;
    }

    /**
     * Multiplies a matrix (3x3) with a vector (3x1).
     * 
     * @param matrix
     *            The matrix to be multiplied.
     * @param vector
     *            The vector to be multiplied.
     * @return The resulting vector (3x1).
     */
    public static double[] multiplyMatrixVector3(double[] matrix,
            double[] vector) {
        double[] output = new double[3];

        // matrix is row-major: elements 0-2 form the first row, 3-5 the second and 6-8 the third.
        output[0] = matrix[0] * vector[0] + matrix[1] * vector[1] + matrix[2]
                * vector[2];
        output[1] = matrix[3] * vector[0] + matrix[4] * vector[1] + matrix[5]
                * vector[2];
        output[2] = matrix[6] * vector[0] + matrix[7] * vector[1] + matrix[8]
                * vector[2];

        return output;
    };

    /**
     * Normalizes a set of values.
     * 
     * @param values
     *            The values to be normalized.
     */
    public static void normalize(double[] values) {
        // Normalizes in place; a zero sum gives NaN or infinite entries.
        double totalSum = sum(values);

        for (int i = 0; i < values.length; i++) {
            values[i] /= totalSum;
        }
    }

    /**
     * Calculates the cumulated sum of a set of values.
     * 
     * @param values
     *            The values to be summed.
     * @return The cumulated sum of the values.
     */
    public static double[] cumulativeSum(double[] values) {
        double[] sums = new double[values.length];

        // An empty array throws ArrayIndexOutOfBoundsException here.
        sums[0] = values[0];
        for (int i = 1; i < values.length; i++) {
            sums[i] = sums[i - 1] + values[i];
        }

        return sums;
    }

    /**
     * Returns a set of values with all values as 1.
     * 
     * @param size
     *            The number of values to be set.
     * @return The set of values.
     */
    public static double[] ones(int size) {
        double[] output = new double[size];
        for (int i = 0; i < size; i++) {
            output[i] = 1;
        }
        return output;
    }

    /**
     * Multiply a vector of values with a vector of factors. The output is
     * stored in the first vector of values.
     * 
     * @param values
     *            The vector of values.
     * @param factors
     *            The vector of factors.
     */
    public static void multiplyInPlace(double[] values, double[] factors) {
        // factors must be at least as long as values.
        for (int i = 0; i < values.length; i++) {
            values[i] *= factors[i];
        }
    }

    /**
     * Extracts the current GMT time in milliseconds.
     * 
     * @return The current GMT time in milliseconds.
     */
    public static long currentTimeGmtMillis() {
        // getTimeInMillis counts milliseconds since the epoch, which is the same in every time
        // zone.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"),
                Locale.US).getTimeInMillis();
    }

    /**
     * Removes colons from a given string.
     * 
     * @param strSrc
     *            The string where the colons should be removed.
     * @return The string without colons.
     */
    public static String removeColons(String strSrc) {
        String modifiedString = "";
        // A null string throws NullPointerException; for example, "ab:cd" returns "abcd".
        for (int i = 0; i < strSrc.length(); i++) {
            if (strSrc.charAt(i) != ':') {
                modifiedString += strSrc.charAt(i);
            }
        }
        return modifiedString;
    }

    /**
     * Private constructor to avoid instantiation of this instance.
     */
    private MathUtils() {

    }

    /**
     * Used to convert bytes to a HEX string.
     */
    private static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Converts a byte array to a String of Hex digits.
     * 
     * @param b
     *            The byte array to be converted
     * @return The String representation of the bytes as hex digits
     */
    public static String toHex(byte[] b) {
        final char[] buffer = new char[b.length * 2];
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xFF maps negative bytes to 0-255, so (byte) -1 becomes 255 and prints
            // "FF". Each byte yields two uppercase digits, high nibble first.
            int v = b[i] & 0xFF;
            buffer[i * 2] = HEX_DIGITS[(v >>> 4)];
            buffer[i * 2 + 1] = HEX_DIGITS[(v & 0xF)];
        }
        return new String(buffer);
    }
}
