package dalbeVik.fusion.ordering;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

/**
 * Policy that yields a value used to order candidate fusions. Implementations are stateless
 * singletons.
 */
public interface FusionOrdering {
	/**
	 * Gets the value of fusing coclusters clus1 and clus2 according to the ordering policy.
	 * 
	 * @param coclusters Set of all coclusters.
	 * @param clus1 First cocluster.
	 * @param clus2 Second cocluster.
	 * @param matrix adjacency matrix
	 * @return Value which guides the fusion order.
	 */
	public float getOrderingValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix);
	
	/**
	 * Short label naming the policy.
	 */
	public String getName();
}
