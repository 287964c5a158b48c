/*
 * Reads each gene as its row of mirna weights in the matrix; the centroid averages those rows, and
 * the standard deviation is the square root of the summed squared distances to it over size minus
 * one.
 */
package dalbeVik.objects.clusters;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.var.Utility;

/**
 * Stores the genes of a coCluster together
 */
public class GeneCluster extends Cluster<Gene>{
	private static final long serialVersionUID = 1L;

	@Override
	public float getStandardDeviation(AdjMatrix matrix) {
		float[] centroid;
		float res = 0;
		// With zero or one gene the result stays 0, which also avoids dividing by zero.
		if(getNumItems()-1 > 0){
			centroid = getCentroid(matrix);
			for(Gene tempGene : this){
				res += Math.pow(Utility.getEuclideanDistance(centroid, matrix.getWeights(tempGene)), 2);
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
		res = new float[matrix.getNumMirnas()];
		float[] weights;
		for(Gene tempGene : this){
			weights = matrix.getWeights(tempGene);
			for(int i=0;i<res.length;i++){
				res[i] += weights[i] / this.size();
			}
		}
		return res;
	}
}
