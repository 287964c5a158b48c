/*
 * Ranks a possible merge by how much two co-clusters overlap, averaging their gene and miRNA
 * Jaccard values.
 */
package dalbeVik.fusion.ordering;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

public class JaccardOrdering implements FusionOrdering {

	private static JaccardOrdering instance = new JaccardOrdering();
	
	private JaccardOrdering() {
		// nothing to do
	}
	
	public static JaccardOrdering getInstance() {
		return instance;
	}
	
	@Override
	public float getOrderingValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix) {
		// The average is taken in double and then narrowed to float; for example, gene 0.5 and
		// miRNA 0.25 give 0.375.
		return (float) ((clus1.getGeneJaccard(clus2) + clus1.getMirnaJaccard(clus2)) / 2.0);
	}
	
	@Override
	public String getName() {
		return "AvgJaccard";
	}

}
