/*
 * Ranks a possible merge by comparing the union's compactness with the size-weighted compactness
 * of the two co-clusters before merging. With a positive prior value, the result is above zero
 * when the union is more compact.
 */
package dalbeVik.fusion.ordering;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

public class RelativeCompactnessOrdering implements FusionOrdering {

	private static RelativeCompactnessOrdering instance = new RelativeCompactnessOrdering();
	
	private RelativeCompactnessOrdering() {
		// nothing to do
	}
	
	public static RelativeCompactnessOrdering getInstance() {
		return instance;
	}
	
	@Override
	public float getOrderingValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix) {
		
		// Each compactness is scaled by its item count (genes plus miRNAs), so the average below
		// leans toward the larger co-cluster.
		float firstCompactness = clus1.getCompactness(matrix, false) * (clus1.getNumGenes() + clus1.getNumMirnas());
		float secondCompactness = clus2.getCompactness(matrix, false) * (clus2.getNumGenes() + clus2.getNumMirnas());
		float totItems = clus1.getNumGenes() + clus1.getNumMirnas() + clus2.getNumGenes() + clus2.getNumMirnas();
		
		// For example, 0.6 over 4 items and 0.3 over 2 items give (2.4+0.6)/6 = 0.5.
		float oldCompactness = (firstCompactness + secondCompactness) / totItems;
		
		CoCluster tempFusion = new CoCluster(clus1.getName() + "-" + clus2.getName()); // fusion of clus1 and clus2
		tempFusion.getGenes().addAll(clus1.getGenes());
		tempFusion.getGenes().addAll(clus2.getGenes());
		tempFusion.getMirnas().addAll(clus1.getMirnas());
		tempFusion.getMirnas().addAll(clus2.getMirnas());
		
		// This equals new/old - 1, so a union scoring 0.45 against 0.5 yields -0.1.
		return -(1 - (tempFusion.getCompactness(matrix, false) / oldCompactness));
	}
	
	@Override
	public String getName() {
		return "RelativeCompactness";
	}

}
