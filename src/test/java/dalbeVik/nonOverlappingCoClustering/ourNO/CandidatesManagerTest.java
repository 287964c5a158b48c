/*
 * Checks that the candidates manager hands out merge candidates from the highest quality value
 * down. It also checks that the manager skips any candidate whose co-cluster was already handed
 * out. Four co-clusters of one gene and one miRNA each get four candidates, and prepare is called
 * before any candidate is added.
 */
package dalbeVik.nonOverlappingCoClustering.ourNO;

import static dalbeVik.TestMatrices.cocluster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dalbeVik.objects.clusters.CoCluster;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class CandidatesManagerTest {

	@Test
	public void bestCandidateFirstAndNoCoClusterTwice() {
		CoCluster a = cocluster("1", new int[] {1}, new int[] {1}), b = cocluster("2", new int[] {2}, new int[] {2});
		CoCluster c = cocluster("3", new int[] {3}, new int[] {3}), d = cocluster("4", new int[] {4}, new int[] {4});
		CandidatesManager manager = new CandidatesManager(new TreeSet<CoCluster>(Arrays.asList(a, b, c, d)));
		manager.prepare();
		// The third argument is null; only the two co-clusters and the value matter to the
		// asserts.
		manager.addCandidate(new Candidate(a, b, null, 0.5F));
		manager.addCandidate(new Candidate(a, c, null, 0.9F));
		manager.addCandidate(new Candidate(c, d, null, 0.7F));
		manager.addCandidate(new Candidate(b, d, null, 0.3F));

		Candidate best = manager.getBestCandidate();
		assertEquals(Arrays.asList(a, c, 0.9F), Arrays.asList(best.getFirstCoCluster(), best.getSecondCoCluster(), best.getQualityValue()));
		// a and c are taken, so a-b and c-d are passed over
		best = manager.getBestCandidate();
		// Only b-d is left with both co-clusters free, so its low value of 0.3 still comes out.
		assertEquals(Arrays.asList(b, d, 0.3F), Arrays.asList(best.getFirstCoCluster(), best.getSecondCoCluster(), best.getQualityValue()));
		// Once no usable candidate remains, the manager returns null.
		assertNull(manager.getBestCandidate());
	}
}
