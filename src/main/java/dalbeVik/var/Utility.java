package dalbeVik.var;

/**
 * Small numeric helpers shared by the loaders, the matrices, the clusters and the output.
 */
public class Utility {

	/**
	 * Rounds a value to the given number of decimal digits; e.g. 0.3756 with 3 digits gives 0.376.
	 */
	public static float approx(double value, int digits) {
		double scale = Math.pow(10, digits);
		return (float) (Math.round(value * scale) / scale);
	}

	/**
	 * Euclidean distance between two vectors of the same length.
	 */
	public static float getEuclideanDistance(float[] first, float[] second) {
		double sum = 0;
		for (int i = 0; i < first.length; i++) {
			sum += (first[i] - second[i]) * (first[i] - second[i]);
		}
		return (float) Math.sqrt(sum);
	}
}
