package dalbeVik.objects;

import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Utility;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * This abstraction allows objects to create adjacency matrices between objects of different
 * types: Genes and Mirnas.
 * The weights of the matrix can be accessed via methods directly in the matrix, using two parameters (the
 * objects whose association is wanted).
 * As sparse and full matrices are allowed, the implementation decides how to store the weights.
 */
public abstract class AdjMatrix {
	/** Keeps the set of objects */
	private Set<Gene> genes;
	/**
	 * Both sets are sorted copies, so getWeights arrays, centroids and FullAdjMatrix indexes all
	 * follow this one iteration order.
	 */
	private Set<Mirna> mirnas;
	/** Number of decimal places kept when normalizing the weights */
	private int precision = 3;
	/**
	 * Adds a weight between two objects
	 * @param object1 gene
	 * @param object2 mirna
	 * @param weight
	 */
	public abstract void setWeight(Gene object1, Mirna object2, float weight);
	/** 
	 * Returns the weight between two objects
	 * @param object1
	 * @param object2
	 */ 
	public abstract float getWeight(Gene object1, Mirna object2);
	/**
	 * Initializes an adjacency matrix with a set of genes and a set of mirnas
	 * @param genes
	 * @param mirnas
	 */
	public AdjMatrix(Set<Gene> genes, Set<Mirna> mirnas){
		// The sets are copied, so later changes to the caller's sets do not change which objects
		// the matrix covers.
		this.genes = new TreeSet<Gene>(genes);
		this.mirnas = new TreeSet<Mirna>(mirnas);
	}
	/**
	 * Returns all weights from the gene passed, one per mirna
	 * @param geneName
	 * @return
	 */
	public float[] getWeights(Gene geneName){
		// Entry i belongs to the i-th mirna in sorted order; callers comparing rows across
		// matrices rely on matching mirna sets.
		float[] res = new float[mirnas.size()];
		int index = 0;
		for(Mirna tempMirna : mirnas){
			res[index] = getWeight(geneName, tempMirna);
			index++;
		}
		return res;
	}
	/**
	 * Returns all weights from the mirna passed, one per gene
	 * @param mirnaName
	 * @return
	 */
	public float[] getWeights(Mirna mirnaName){
		// Entry i belongs to the i-th gene in sorted order, the same order GeneCluster and
		// MirnaCluster centroids use.
		float[] res = new float[genes.size()];
		int index = 0;
		for(Gene tempGene : genes){
			res[index] = getWeight(tempGene, mirnaName);
			index++;
		}
		return res;
	}
	/**
	 *@return the mirnas
	 */
	public Set<Mirna> getMirnas() {
		// The live internal set is returned, so callers that modify it change which pairs every
		// loop here visits.
		return mirnas;
	}
	/**
	 * @return the genes
	 */
	public Set<Gene> getGenes() {
		return genes;
	}
	/** Returns the total number of non-weighted edges */
	public int getNumEdges(){
		int res = 0;
		for(Gene tempGene : genes){
			for(Mirna tempMirna : mirnas){
				// Only strictly positive weights count as edges; zero and negative weights are
				// ignored.
				if(getWeight(tempGene, tempMirna) > 0){
					res++;
				}
			}
		}
		return res;
	}
	public int getNumGenes(){
		return genes.size();
	}
	/**
	 * Returns the number of mirnas
	 * @return
	 */
	public int getNumMirnas(){
		return mirnas.size();
	}
	/** Returns the total number of objects (mirnas and genes) */
	public int getNumObjects(){
		return getNumGenes() + getNumMirnas();
	}
	/**
	 * Returns a new matrix of the same kind over the given sets
	 * @param genes
	 * @param mirnas
	 * @return
	 */
	public abstract AdjMatrix newInstance(Set<Gene> genes, Set<Mirna> mirnas);
	/**
	 * Makes each weight[i][j] a value between 0 and 1
	 * by dividing all weight[i][j] by the maximum value
	 */
	public void normalizeWeights(){
		System.out.println("Normalizing matrix weights ...");
		float weight;
		// Starting at 0 means negative weights never become the maximum; if all weights are 0 or
		// less, the division below is by zero and yields NaN or infinity.
		float maxWeight = 0;
		for(Gene tempGene : genes){
			for(Mirna tempMirna : mirnas){
				weight = getWeight(tempGene, tempMirna);
				if(weight > maxWeight){
					maxWeight = weight;
				}
			}
		}
		for(Gene tempGene : genes){
			for(Mirna tempMirna : mirnas){
				weight = getWeight(tempGene, tempMirna);
				// Example: with maximum 8 and precision 3, a weight of 3 becomes 0.375.
				weight = Utility.approx(weight / maxWeight, precision);
				setWeight(tempGene, tempMirna, weight);
			}
		}
	}
	/**
	 * Tests if there is at least one non-integer weight in the matrix; if so, it transforms each
	 * weight into an integer number by scaling it by 10^precision and rounding
	 */
	public void intWeights(int precision){
		System.out.println("Transforming matrix weights into integers..");
		boolean floats = false;
		loop:
		for(Gene tempGene : genes){
			for(Mirna tempMirna : mirnas){
				// A weight is non-integer when it differs from its truncation, e.g. 2.5 versus 2.
				if(getWeight(tempGene, tempMirna) != (int)getWeight(tempGene, tempMirna)){
					floats = true;
					break loop;
				}
			}
		}
		if(!floats){
			return;
		}
		for(Gene tempGene : genes){
			for(Mirna tempMirna : mirnas){
				// This parameter shadows the precision field; with precision 3 a weight of 0.375
				// becomes 375, and the result is narrowed back to float.
				setWeight(tempGene, tempMirna, Math.round(getWeight(tempGene, tempMirna) * Math.pow(10, precision)));
			}
		}
	}
	
}
