package dalbeVik.objects;

import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** The adjacency matrix memory allocation is static, all weights between 
 * the Genes and Mirna are stored in a two-dimensional array. Each combination of two objects has a value stored, in which is the weight of their association */
public class FullAdjMatrix extends AdjMatrix {
	/** Associates each Gene object with an index in an array*/
	private Map<Gene, Integer> genesMap = new HashMap<Gene, Integer>();
	/**
	 * Indexes follow the iteration order of the given sets, not the sorted copies kept by the
	 * superclass.
	 */
	private Map<Mirna, Integer> mirnasMap = new HashMap<Mirna, Integer>();
	/** stores the weights [gene][mirna] */
	private float[][] weights;
	/** 
	 * Allocates enough memory for the matrix genes/mirnas
	 * The entity sets are fixed, you cant add/remove genes and mirnas
	 * @param genes
	 * @param mirnas
	 */ 
	public FullAdjMatrix(Set<Gene> genes, Set<Mirna> mirnas){
		super(genes, mirnas);
		// Size is fixed here; gene and mirna objects outside these sets have no index.
		weights = new float[genes.size()][mirnas.size()];
		int k = 0;
		for(Gene gene : genes){
			genesMap.put(gene, k);
			k++;
		}
		k=0;
		for(Mirna mirna : mirnas){
			mirnasMap.put(mirna, k);
			k++;
		}
	}
	/** Puts the weight between two objects */ 
	public void setWeight(Gene gene, Mirna mirna, float weight){
		// A gene or mirna not given to the constructor makes get return null, and unboxing it
		// throws NullPointerException.
		weights[genesMap.get(gene)][mirnasMap.get(mirna)] = weight;
	}
	/** 
	 * Returns the weight between two objects
	 * @param gene
	 * @param mirna
	 */ 
	@ Override public float getWeight(Gene gene, Mirna mirna)
	{ return weights[genesMap.get(gene)][mirnasMap.get(mirna)]; }
	@ Override public AdjMatrix newInstance(Set<Gene> genes, Set<Mirna> mirnas) {
		return new FullAdjMatrix(genes, mirnas);
	}
	
}
