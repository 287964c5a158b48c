/*
 * Reads each mirna as its column of gene weights in the matrix; the centroid averages those
 * columns, and the standard deviation divides the summed squared distances to it by size minus
 * one.
 */
package dalbeVik.objects.clusters;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Utility;

/**
 * Stores the mirnas of a coCluster together
 */
public class MirnaCluster extends Cluster<Mirna>{
	private static final long serialVersionUID = 1L;
	
	public float getStandardDeviation(AdjMatrix matrix) {
		float[] centroid;
		float res = 0;
		if(getNumItems()-1 > 0){
			centroid = getCentroid(matrix);
			for(Mirna tempMirna : this){
				res += Math.pow(Utility.getEuclideanDistance(centroid, matrix.getWeights(tempMirna)), 2);
			}
			res = (float) Math.sqrt(res / (getNumItems() - 1));
			return res;
		}
		/* Returns 0 as one item has zero standard deviation */
		return res;
	}
	@Override
	public float[] getCentroid(AdjMatrix matrix) {
		float[] res;
		res = new float[matrix.getNumGenes()];
		float[] weights;
		for(Mirna tempMirna : this){
			weights = matrix.getWeights(tempMirna);
			for(int i=0;i<res.length;i++){
				// Dividing each term by the size yields the mean, so columns [2,4] and [0,2] give
				// [1,3].
				res[i] += weights[i] / this.size();
			}
		}
		return res;
	}

}
