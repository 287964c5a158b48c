package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

/**
 * Measure of how good fusing two co-clusters is. Implementations are stateless singletons.
 */
public interface FusionQuality {
	/**
	 * Gets the goodness of fusion between coclusters clus1 and clus2.
	 * 
	 * @param coclusters Set of coclusters.
	 * @param clus1 First cocluster.
	 * @param clus2 Second cocluster.
	 * @param matrix adjacency matrix
	 * @return Measure of fusion quality.
	 */
	public float getQualityValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix);
	
	/**
	 * Short label naming the measure.
	 */
	public String getName();
}
