/*
 * Judges a merge by the union's compactness relative to the size-weighted compactness of the two
 * co-clusters, then shifts the result up by twice the threshold from Settings.
 */
package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.var.Settings;

import java.util.Set;

public class RelativeCompactnessQuality implements FusionQuality {

	private static RelativeCompactnessQuality instance = new RelativeCompactnessQuality();
	
	private RelativeCompactnessQuality() {
		// nothing to do
	}
	
	public static RelativeCompactnessQuality getInstance() {
		return instance;
	}
	
	@Override
	public float getQualityValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix) {
		
		// Multiplying by item count (genes plus miRNAs) makes the average below size-weighted; for
		// example, 0.6 over 4 items and 0.3 over 2 items give (2.4+0.6)/6 = 0.5.
		float firstCompactness = clus1.getCompactness(matrix, false) * (clus1.getNumGenes() + clus1.getNumMirnas());
		float secondCompactness = clus2.getCompactness(matrix, false) * (clus2.getNumGenes() + clus2.getNumMirnas());
		float totItems = clus1.getNumGenes() + clus1.getNumMirnas() + clus2.getNumGenes() + clus2.getNumMirnas();
		
		float oldCompactness = (firstCompactness + secondCompactness) / totItems;
		
		CoCluster tempFusion = new CoCluster(clus1.getName() + "-" + clus2.getName()); // fusion of clus1 and clus2
		tempFusion.getGenes().addAll(clus1.getGenes());
		tempFusion.getGenes().addAll(clus2.getGenes());
		tempFusion.getMirnas().addAll(clus1.getMirnas());
		tempFusion.getMirnas().addAll(clus2.getMirnas());
		
		// This equals new/old - 1 + 2*threshold, so a union scoring 0.45 against 0.5 with a
		// threshold of 0.05 gives -0.1 + 0.1 = 0.
		return -(1 - (tempFusion.getCompactness(matrix, false) / oldCompactness)) + 2 * Settings.getThreshold();
	}
	
	@Override
	public String getName() {
		return "RelativeCompactness";
	}

}
