package dalbeVik.nonOverlappingCoClustering;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

/**
 * Interface that represents a generic co-clustering algorithm which returns a set of co-clusters which do not overlap.
 */
public interface NOCoClustering {
	
	/**
	 * Gets the co-clustering of the given matrix.
	 * @param matrix adjacency matrix
	 * @return Set of co-clusters with no common elements between them.
	 */
	public Set<CoCluster> getCoClustering(AdjMatrix matrix);
	
	/**
	 * Label of the algorithm and its settings.
	 */
	public String getParameters();

}
