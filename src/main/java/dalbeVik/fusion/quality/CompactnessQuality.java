/*
 * Scores a proposed merge of two co-clusters by the compactness of their union, measured on the
 * adjacency matrix through getCompactness with its flag set to true. This is the same value the
 * compactness ordering computes.
 */
package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

public class CompactnessQuality implements FusionQuality {

	/**
	 * An eager, shared instance; the class keeps no state.
	 */
	private static CompactnessQuality instance = new CompactnessQuality();
	
	private CompactnessQuality() {
		// nothing to do
	}
	
	public static CompactnessQuality getInstance() {
		return instance;
	}
	
	@Override
	public float getQualityValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix) {
		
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
