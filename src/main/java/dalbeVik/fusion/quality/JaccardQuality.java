/*
 * Judges a merge of two co-clusters by their overlap in genes or in miRNAs, whichever is greater.
 */
package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

public class JaccardQuality implements FusionQuality {

	private static JaccardQuality instance = new JaccardQuality();
	
	private JaccardQuality() {
		// nothing to do
	}
	
	public static JaccardQuality getInstance() {
		return instance;
	}
	
	@Override
	public float getQualityValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix) {
		// Takes the larger of the two Jaccard values; for example, 0.5 and 0.25 give 0.5.
		return Math.max(clus1.getGeneJaccard(clus2), clus1.getMirnaJaccard(clus2));
	}
	
	@Override
	public String getName() {
		return "Jaccard";
	}

}
