/*
 * Checks that building an overlapping executer on two co-clusters adds a gene to the second
 * co-cluster when its weights bind it to that co-cluster's miRNA.
 */
package dalbeVik.overlapping;

import static dalbeVik.TestMatrices.cocluster;
import static dalbeVik.TestMatrices.describe;
import static dalbeVik.TestMatrices.matrix;
import static org.junit.Assert.assertEquals;

import dalbeVik.objects.clusters.CoCluster;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class OverlappingExecuterTest {

	@Test
	public void itemOnTheOtherSideJoinsBothCoClusters() {
		// g3 belongs to the first co-cluster but is bound to m2 like the genes of the second
		CoCluster first = cocluster("1", new int[] {1, 2, 3}, new int[] {1});
		CoCluster second = cocluster("2", new int[] {4, 5, 6}, new int[] {2});
		// The executer does its work in the constructor and changes the co-clusters passed in, as
		// the asserts on first and second show.
		OverlappingExecuter executer = new OverlappingExecuter(new TreeSet<CoCluster>(Arrays.asList(first, second)),
				matrix(new float[][] {{1F, 0}, {0.9F, 0}, {0, 1F}, {0, 1F}, {0, 0.9F}, {0, 0.8F}}));
		// g3 stays in the first co-cluster too, so it is added to the second rather than moved.
		assertEquals("g1 g2 g3 m1", describe(first));
		assertEquals("g3 g4 g5 g6 m2", describe(second));
		// There is one gene overlap, for g3, and no miRNA joins the other co-cluster.
		assertEquals(1, executer.getNumGeneOverlaps());
		assertEquals(0, executer.getNumMirnaOverlaps());
	}
}
