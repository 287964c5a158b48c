package dalbeVik.objects.clusters;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.var.Utility;

import java.util.TreeSet;

/**
 * Creates a instance to represent a cluster of objects
 */
public abstract class Cluster <T> extends TreeSet <T> {
	/**
	 * Being a TreeSet, a cluster holds each item once, kept in sorted order.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Returns the standard deviation of the cluster
	 * @return
	 */
	public abstract float getStandardDeviation(AdjMatrix matrix);
	/** 
	 * Returns the centroid for this cluster
	 * @return
	*/
	public abstract float[] getCentroid(AdjMatrix matrix);
	/** Calculates the euclidean distance between two clusters, 
	 * both of their centroids
	 * @param other
	 * @return
	 */
	public float getEuclideanDistance(Cluster <T> other, AdjMatrix matrix) {
		// Both centroids must come from the same matrix, so they have equal length.
		float[] firstCluster = getCentroid(matrix);
		float[] secondCluster = other.getCentroid(matrix);
		return Utility.getEuclideanDistance(firstCluster, secondCluster);
	}
	/** Return the number of items in the cluster */
	public int getNumItems(){
		return size();
	}
	
	
	
	
}
