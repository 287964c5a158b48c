/*
 * Runs METIS with two parts on an eight-by-four matrix made of two plain blocks and checks that
 * the parts follow the blocks. The shared Settings supply an input name, a threshold and a
 * temporary directory. The directory must be empty once the run ends.
 */
package dalbeVik.nonOverlappingCoClustering;

import static dalbeVik.TestMatrices.describe;
import static dalbeVik.TestMatrices.matrix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.var.Settings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class METISTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void partitionsAlongTheGroups() {
		Settings.setInputPath("groups file.txt");
		Settings.setThreshold(0.3F);
		Settings.setTempDirectory(folder.getRoot().getPath() + "/");
		// g1 to g4 with m1 and m2, g5 to g8 with m3 and m4
		Set<CoCluster> coclusters = new METIS(2).getCoClustering(matrix(new float[][] {
				{0.9F, 0.8F, 0, 0}, {0.7F, 1F, 0, 0}, {1F, 0.6F, 0, 0}, {0.8F, 0.9F, 0, 0.1F},
				{0, 0, 1F, 0.9F}, {0, 0, 0.8F, 0.7F}, {0.1F, 0, 0.9F, 1F}, {0, 0, 0.6F, 0.8F}}));
		// At most two co-clusters are allowed, and the set comparison below then demands exactly
		// the two blocks.
		assertTrue(coclusters.size() <= 2);
		Set<String> groups = new HashSet<String>();
		for (CoCluster cocluster : coclusters)
			groups.add(describe(cocluster));
		assertEquals(new HashSet<String>(Arrays.asList("g1 g2 g3 g4 m1 m2", "g5 g6 g7 g8 m3 m4")), groups);
		// Any working file that METIS leaves in the temporary directory fails this check.
		assertEquals(0, folder.getRoot().list().length);
		// Resets the shared temporary directory, so later tests do not point at a folder that
		// JUnit deletes.
		Settings.setTempDirectory("");
	}
}
