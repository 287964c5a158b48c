package dalbeVik.objects;

import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** The adjacency matrix stores only the positive weights between 
 * the Genes and Mirnas, in nested maps; missing combinations have weight 0
 */
public class SparseAdjMatrix extends AdjMatrix {
	/** Associates each Gene object with the map of its Mirnas and their weights */
	private Map<Gene, Map<Mirna, Float>> weights = new HashMap<Gene, Map<Mirna, Float>>();
	
	/** 
	 * Opens a sparse matrix with the specified sets of entities
	 * @param genes
	 * @param mirnas
	 */ 
	public SparseAdjMatrix(Set<Gene> genes, Set<Mirna> mirnas){
		// Nothing is allocated up front; inner maps are created lazily by setWeight.
		super(genes, mirnas);
	}
	/** Puts the weight between two objects; only positive weights are stored */ 
	@ Override
	public void setWeight(Gene gene, Mirna mirna, float weight) { 
		// A zero or negative weight is not stored, and it removes any value already stored for the
		// pair, so the pair reads 0 afterwards.
		if(weight > 0)
		{
			if(weights.get(gene) == null)
				weights.put(gene, new HashMap<Mirna, Float>());
			weights.get(gene).put(mirna, weight); }
		else if(weights.get(gene) != null)
			weights.get(gene).remove(mirna);
	}
	/** 
	 * Returns the weight between two objects
	 * @param gene
	 * @param mirna
	 */	
	@ Override public float getWeight(Gene gene, Mirna mirna){
		// An unknown gene or mirna reads as weight 0 instead of failing.
		if(weights.get(gene) == null)
			return 0; 
		Float weight = weights.get(gene).get(mirna);
		if(weight == null)
			return 0;
		return weight; 
	} 
	@ Override public AdjMatrix newInstance(Set<Gene> genes, Set<Mirna> mirnas) {
		return new SparseAdjMatrix(genes, mirnas);
	}
	
}
