package dalbeVik.start;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Symmetric similarity matrix over a fixed set of identifiers. Each identifier gets an index, and
 * the values are kept in one triangular array, so (a, b) and (b, a) share one cell.
 */
public class SymMatrix {

	private Map<String, Integer> indexes = new HashMap<String, Integer>();
	/**
	 * Row i holds the cells (i, 0) to (i, i); a cell never set holds NaN.
	 */
	private float[] values;

	public SymMatrix(Set<String> identifiers) {
		for (String identifier : identifiers) {
			indexes.put(identifier, indexes.size());
		}
		long size = (long) indexes.size() * (indexes.size() + 1) / 2;
		values = new float[(int) size];
		Arrays.fill(values, Float.NaN);
	}

	public void setSim(String first, String second, float sim) {
		values[cell(indexes.get(first), indexes.get(second))] = sim;
	}

	/**
	 * Returns the similarity of the pair, or null when the pair was never set or an identifier,
	 * null included, is unknown.
	 */
	public Float getSim(String first, String second) {
		Integer i = indexes.get(first);
		Integer j = indexes.get(second);
		if (i == null || j == null || Float.isNaN(values[cell(i, j)])) {
			return null;
		}
		return values[cell(i, j)];
	}

	private int cell(int i, int j) {
		int row = Math.max(i, j);
		return (int) ((long) row * (row + 1) / 2 + Math.min(i, j));
	}
}
