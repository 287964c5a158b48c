/*
 * Ranks a possible merge of two co-clusters by the compactness of their union, computed on the
 * adjacency matrix through getCompactness with its flag set to true. The set of all co-clusters is
 * not used.
 */
package dalbeVik.fusion.ordering;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

public class CompactnessOrdering implements FusionOrdering {

	/**
	 * Created eagerly. The class holds no state, so every caller shares this one instance.
	 */
	private static CompactnessOrdering instance = new CompactnessOrdering();
	
	private CompactnessOrdering() {
		// nothing to do
	}
	
	public static CompactnessOrdering getInstance() {
		return instance;
	}
	
	@Override
	public float getOrderingValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix) {
		
		CoCluster tempFusion = new CoCluster(clus1.getName() + "-" + clus2.getName()); // fusion of clus1 and clus2
		tempFusion.getGenes().addAll(clus1.getGenes());
		tempFusion.getGenes().addAll(clus2.getGenes());
		tempFusion.getMirnas().addAll(clus1.getMirnas());
		tempFusion.getMirnas().addAll(clus2.getMirnas());
		
		return tempFusion.getCompactness(matrix, true);
	}
	
	@Override
	public String getName() {
		return "Compactness";
	}

}
