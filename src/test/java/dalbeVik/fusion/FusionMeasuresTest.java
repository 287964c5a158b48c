/*
 * Tests the fusion quality and ordering measures on one fixed six-by-four matrix and three
 * co-clusters. Co-clusters 1 and 2 share genes g2 and g3 and miRNAs m1 and m2. One test runs a
 * full fusion with each measure pair set in the shared Settings. Another checks that the
 * modularity measures leave the set passed to them unchanged, and the last pins the modularity
 * value for a set that holds only the merged pair.
 */
package dalbeVik.fusion;

import static dalbeVik.TestMatrices.cocluster;
import static dalbeVik.TestMatrices.matrix;
import static org.junit.Assert.assertEquals;

import dalbeVik.fusion.ordering.FusionOrdering;
import dalbeVik.fusion.ordering.JaccardOrdering;
import dalbeVik.fusion.ordering.ModularityOrdering;
import dalbeVik.fusion.ordering.RelativeCompactnessOrdering;
import dalbeVik.fusion.quality.FusionQuality;
import dalbeVik.fusion.quality.JaccardQuality;
import dalbeVik.fusion.quality.ModularityQuality;
import dalbeVik.fusion.quality.RelativeCompactnessQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.var.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class FusionMeasuresTest {

	/** Rows are genes g1 to g6, columns miRNAs m1 to m4. */
	private static final AdjMatrix MATRIX = matrix(new float[][] {
			{0.9F, 0.8F, 0, 0}, {0.8F, 1F, 0, 0}, {1F, 0.7F, 0, 0}, {0.7F, 0.9F, 0.1F, 0}, {0, 0, 1F, 0.9F}, {0, 0, 0.8F, 1F}});

	/** Co-clusters 1 and 2 overlap; 3 stands apart. */
	private static Set<CoCluster> coclusters() {
		// Each call builds a fresh set, because the first test expects the executer to rewrite the
		// set it is given in place.
		return new TreeSet<CoCluster>(Arrays.asList(cocluster("1", new int[] {1, 2, 3}, new int[] {1, 2}),
				cocluster("2", new int[] {2, 3, 4}, new int[] {1, 2}), cocluster("3", new int[] {5, 6}, new int[] {3, 4})));
	}

	@Test
	public void otherMeasuresMergeTheOverlappingPair() {
		// Each row pairs a quality measure with its matching ordering, and both go into Settings
		// before the executer is built.
		Object[][] measures = {{JaccardQuality.getInstance(), JaccardOrdering.getInstance()},
				{ModularityQuality.getInstance(), ModularityOrdering.getInstance()},
				{RelativeCompactnessQuality.getInstance(), RelativeCompactnessOrdering.getInstance()}};
		// With threshold 0.5, every measure pair is expected to make exactly one fusion, joining 1
		// and 2 and leaving 3 alone.
		Settings.setThreshold(0.5F);
		for (Object[] measure : measures) {
			Settings.setFusionQuality((FusionQuality) measure[0]);
			Settings.setFusionOrdering((FusionOrdering) measure[1]);
			Set<CoCluster> coclusters = coclusters();
			FusionExecuter executer = new FusionExecuter(coclusters, MATRIX);
			assertEquals(1, executer.getNumFusions());
			List<String> names = new ArrayList<String>();
			for (CoCluster cocluster : coclusters)
				names.add(cocluster.getName());
			// The merged co-cluster takes the name 1-2, and the set is expected to list it after
			// 3.
			assertEquals(Arrays.asList("3", "1-2"), names);
		}
	}

	@Test
	public void modularityLeavesTheSetAsItCame() {
		// A fourth co-cluster, with genes g4 and g5 and miRNAs m2 and m3, touches both sides of
		// the matrix.
		List<CoCluster> list = new ArrayList<CoCluster>(coclusters());
		list.add(cocluster("4", new int[] {4, 5}, new int[] {2, 3}));
		FusionQuality quality = ModularityQuality.getInstance();
		FusionOrdering ordering = ModularityOrdering.getInstance();
		// These are reference scores for the pair 3 and 4, each computed on a set of its own.
		float freshQuality = quality.getQualityValue(new TreeSet<CoCluster>(list), list.get(2), list.get(3), MATRIX);
		float freshOrdering = ordering.getOrderingValue(new TreeSet<CoCluster>(list), list.get(2), list.get(3), MATRIX);

		Set<CoCluster> shared = new TreeSet<CoCluster>(list);
		// Scoring the pair 1 and 2 on the shared set must leave that set equal to the input, and
		// must not shift the later scores for 3 and 4.
		quality.getQualityValue(shared, list.get(0), list.get(1), MATRIX);
		ordering.getOrderingValue(shared, list.get(0), list.get(1), MATRIX);
		assertEquals(new TreeSet<CoCluster>(list), shared);
		assertEquals(freshQuality, quality.getQualityValue(shared, list.get(2), list.get(3), MATRIX), 0);
		assertEquals(freshOrdering, ordering.getOrderingValue(shared, list.get(2), list.get(3), MATRIX), 0);
	}

	@Test
	public void modularityOfTheOnlyCoClusterIsItsCompactness() {
		// The first two elements of the sorted set are co-clusters 1 and 2, as the expected merged
		// content shows.
		List<CoCluster> pair = new ArrayList<CoCluster>(coclusters()).subList(0, 2);
		// the merged co-cluster holds g1 to g4 and m1, m2, whose weights average 0.85
		assertEquals(0.85F, ModularityQuality.getInstance().getQualityValue(new TreeSet<CoCluster>(pair), pair.get(0), pair.get(1), MATRIX), 1e-6);
		// The ordering must give the same value when the merged pair is the only co-cluster; the
		// tolerance of 1e-6 absorbs float rounding in the sum.
		assertEquals(0.85F, ModularityOrdering.getInstance().getOrderingValue(new TreeSet<CoCluster>(pair), pair.get(0), pair.get(1), MATRIX), 1e-6);
	}
}
