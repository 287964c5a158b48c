package dalbeVik.fusion.quality;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.Set;

/**
 * Quality as the modularity of the fused cluster in the partition where it replaces both inputs.
 */
public class ModularityQuality implements FusionQuality {

	private static ModularityQuality instance = new ModularityQuality();
	
	private ModularityQuality() {
		// nothing to do
	}
	
	public static ModularityQuality getInstance() {
		return instance;
	}
	
	@Override
	public float getQualityValue(Set<CoCluster> coclusters, CoCluster clus1, CoCluster clus2, AdjMatrix matrix) {
		
		CoCluster tempFusion = new CoCluster(clus1.getName() + "-" + clus2.getName()); // fusion of clus1 and clus2
		tempFusion.getGenes().addAll(clus1.getGenes());
		tempFusion.getGenes().addAll(clus2.getGenes());
		tempFusion.getMirnas().addAll(clus1.getMirnas());
		tempFusion.getMirnas().addAll(clus2.getMirnas());
		
		// Mutates the caller's set during evaluation; concurrent use of a shared set would
		// interfere.
		coclusters.add(tempFusion);
		coclusters.remove(clus1);
		coclusters.remove(clus2);
		
		float modularity = tempFusion.getModularity(coclusters, matrix);
		
		// Re-adds the inputs and takes tempFusion out again, so the set is left as it came.
		coclusters.remove(tempFusion);
		coclusters.add(clus1);
		coclusters.add(clus2);
		
		return modularity;
	}
	
	@Override
	public String getName() {
		return "Modularity";
	}

}
