/*
 * Worker that takes pairs from a shared FusionsIterator until it returns null. It keeps a pair
 * only if it passes a distance test and reaches the quality threshold. Several instances run at
 * once on the same iterator, and its synchronized next hands each pair to exactly one worker, so
 * the merged results hold each pair at most once. The quality and ordering measures and the
 * threshold come from Settings.
 */
package dalbeVik.fusion;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.var.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * BIMODULE PROJET: This class represents a  thread executing the fusion process: it verifies 
 * which biclusters can be fused and computes their quality and ordering values.
 *
 */
public class FusionThread implements Callable<List<FusionCandidate>>	{
	
	private FusionsIterator iterator;
	private AdjMatrix matrix;
	/**
	 * Multiplier applied to each side's standard deviation in the merge test.
	 */
	private static final int devStandardTimes = 2;
	
	/**
	 * Constructor to instantiate a FusionThread object
	 * @param iter FusionsIterator object from which take the bi-clusters couples
	 * @param m matrix
	 */
	public FusionThread(FusionsIterator iter, AdjMatrix m)	{
		iterator = iter;
		matrix = m;
	}
	
	/**
	 * Method to found which bi-clusters can be fused and to compute their quality and ordering values.
	 * Select the pair of biclusters to be fused (the couple of biclusters CB1 and CB2 can
	 * be fused if their gene's set distance and miRNA's set distance verify the 
	 * condition: euclidean_distance(genes(CB1), genes(CB2)) - sD*sd(genes(CB1)) -
	 * sD*sd(genes(CB2)) <= 0 OR euclidean_distance(miRNAs(CB1), miRNAs(CB2)) - sD*sd(miRNAs(CB1)) -
	 * sD*sd(miRNAs(CB2)) <= 0). 
	 * Only pairs whose quality value reaches the threshold are returned.
	 */
	@Override
	public List<FusionCandidate> call() throws Exception {
		List<FusionCandidate> res = new ArrayList<FusionCandidate>();
		CoCluster clus1, clus2 ;
		FusionCandidate candidate;
		// Snapshot of all coclusters, built once per worker and passed to the quality and ordering
		// measures as context.
		Set<CoCluster> coclusters=iterator.getCoclusters();

		while((candidate = iterator.next()) != null)	{
			// Get a pair of clusters
			clus1=candidate.getFirstCocluster();
			// A pair qualifies if, for genes or for miRNAs, the distance minus twice each side's
			// deviation is at most zero; a distance of 5 with deviations 1.5 and 1.2 gives 5 - 3 -
			// 2.4 = -0.4, which passes.
			clus2=candidate.getSecondCocluster();
			
			// Check if the pair can be fused
			if( 
					( clus1.getGenes().getEuclideanDistance(clus2.getGenes(), matrix) 
					  - devStandardTimes*clus1.getGenes().getStandardDeviation(matrix) 
					  - devStandardTimes*clus2.getGenes().getStandardDeviation(matrix)
					  		<= 0 )
					  		
					||  
					
					( clus1.getMirnas().getEuclideanDistance(clus2.getMirnas(), matrix) 
					  - devStandardTimes*clus1.getMirnas().getStandardDeviation(matrix) 
					  - devStandardTimes*clus2.getMirnas().getStandardDeviation(matrix)
					  		<= 0 )
					 ) {	
				
				// Calculate the fusion quality and ordering values
				float qualityValue = Settings.getFusionQuality().getQualityValue(coclusters, clus1, clus2,matrix);
				// Both values are computed for every pair that passes the distance test, before
				// the threshold is checked.
				float orderingValue = Settings.getFusionOrdering().getOrderingValue(coclusters, clus1, clus2,matrix);
				
				// The threshold is inclusive, so a quality exactly equal to it is kept.
				if (qualityValue >= Settings.getThreshold())	{
					// Update the fusion value, in order to perform the ordering
					candidate.setValue(orderingValue);
					// Add this merging possibility to the answer!
					res.add(candidate);
				}
			}
		}

		return res;
	}
}
