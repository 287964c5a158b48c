package dalbeVik.nonOverlappingCoClustering.ourNO;

import static dalbeVik.TestMatrices.cocluster;
import static dalbeVik.TestMatrices.describe;
import static dalbeVik.TestMatrices.matrix;
import static org.junit.Assert.assertEquals;

import dalbeVik.objects.clusters.CoCluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BottomCoClusteringTest {

	/**
	 * g1 to g4 with m1 to m3; g5 is strong with m1 and m2 only, so no merge keeps it; g6 to g8
	 * with m4 to m6.
	 */
	private static final float[][] WEIGHTS = {
			{1F, 0.9F, 0.7F, 0, 0, 0}, {0.7F, 1F, 0.9F, 0, 0, 0}, {0.9F, 0.7F, 1F, 0, 0, 0}, {0.8F, 0.8F, 0.8F, 0, 0, 0},
			{0.9F, 0.7F, 0.5F, 0, 0, 0}, {0, 0, 0, 1F, 0.9F, 0}, {0, 0, 0, 0.8F, 1F, 0}, {0, 0, 0, 0.9F, 0.8F, 0.6F}};

	private static List<String> coclustering(boolean exhaustive) {
		List<String> res = new ArrayList<String>();
		for (CoCluster cocluster : new BottomCoClustering(exhaustive, 0.5).getCoClustering(matrix(WEIGHTS)))
			res.add(describe(cocluster));
		return res;
	}

	@Test
	public void exhaustiveModePlacesTheLeftoverGene() {
		assertEquals(Arrays.asList("g1 g2 g3 g4 m1 m2 m3"), coclustering(false));
		assertEquals(Arrays.asList("g1 g2 g3 g4 g5 m1 m2 m3"), coclustering(true));
	}

	@Test
	public void coregulationCountsAMirnaWithoutGenesAsZero() {
		// m1 to m3 each control g1 to g4 with another miRNA; m4 controls none of them
		assertEquals(0.75F, cocluster("1", new int[] {1, 2, 3, 4}, new int[] {1, 2, 3, 4}).getQuality(matrix(WEIGHTS)), 1e-6);
	}
}
