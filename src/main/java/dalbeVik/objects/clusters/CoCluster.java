package dalbeVik.objects.clusters;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Creates a set of mirnas and genes that are related to each other
 */
public class CoCluster implements Comparable<CoCluster>, Serializable{
	private static final long serialVersionUID = 1L;
	/** contains the unique name of this CoCluster */
	private String name;
	/** contains a list of mirnas specific to this coCluster */
	private MirnaCluster mirnas;
	/** contains a list of genes specific to this coCluster */
	private GeneCluster genes;
	/**
	 * Instantiates a set of genes and mirnas for this coCluster
	 * @param name
	 */
	public CoCluster(String name){
		this.name = name;
		mirnas = new MirnaCluster();
		genes = new GeneCluster();
	}
	/**
	 * Adds one mirna to the set of mirnas of the coCluster
	 * @param mirna
	 */
	public void addMirna(Mirna mirna){
		mirnas.add(mirna);
	}
	/**
	 * Adds one or more mirnas to the set of mirnas of the coCluster
	 * @param newMirnas
	 */
	public void addMirna(Collection<Mirna> newMirnas){
		mirnas.addAll(newMirnas);
	}
	/**
	 * Adds one gene to the set of genes of the coCluster
	 * @param gene
	 */
	public void addGene(Gene gene){
		genes.add(gene);
	}
	/**
	 * Adds one or more genes to the set of genes of the coCluster
	 * @param newGenes
	 */
	public void addGene(Collection<Gene> newGenes){
		genes.addAll(newGenes);
	}
	/**
	 * Gets the total number of genes the coCluster has
	 */
	public int getNumGenes(){
		return genes.size();
	}
	/**
	 * Gets the total number of mirnas the coCluster has
	 */
	public int getNumMirnas(){
		return mirnas.size();
	}
	
	/** Returns the number of objects (genes and mirnas) */
	public int getNumObjects(){
		return getNumMirnas() + getNumGenes();
	}
	/** Returns the current genes */
	public GeneCluster getGenes(){
		return genes;
	}
	/** Gets the current mirnas*/
	public MirnaCluster getMirnas(){
		return mirnas;
	}
	/**
	 * The compactness measure of the Mirnas to their genes: the fraction of
	 * mirna-gene pairs of this coCluster that are connected, or, if weighted,
	 * the mean weight over all those pairs.
	 * Returns 1 when the coCluster has no mirnas or no genes.
	 * 
	 * @return
	 */
	public float getCompactness(AdjMatrix matrix, boolean weighted){
		if(getNumMirnas() == 0 || getNumGenes() == 0){
			return 1;
		}
		float compactness = 0;
		float weight;
		/* obtains the adjacency list for each mirna */
		for(Mirna tempMirna : mirnas){
			for(Gene tempGene : genes){
				weight = matrix.getWeight(tempGene, tempMirna);
				if(weighted){
					compactness += weight;
				}else{
					if(weight > 0){
						compactness += 1;
					}
				}
			}
		}
		// Dividing by both counts gives a mean over all pairs; e.g. 6 connected pairs among 3
		// mirnas and 4 genes gives 0.5.
		return compactness / getNumMirnas() / getNumGenes();
	}
	/**
	 * The quality measure of CoCluster: for each mirna, the fraction of the genes it controls
	 * that are also controlled by another mirna of this CoCluster (the two-hop path
	 * <b>mirna -> gene -> mirna</b>), averaged over all mirnas.
	 * @return Quality value between 0..1
	 */
	public float getQuality(AdjMatrix matrix){
		// An empty mirna set gives 1; a mirna that controls none of the genes adds 0.
		if(getNumMirnas() == 0){
			return 1;
		}
		float quality = 0;
		float totControlled = 0, bothControlled = 0;
		/* obtains the adjacency list for each mirna */
		for(Mirna tempMirna : mirnas){
			totControlled = 0;
			bothControlled = 0;
			for(Gene tempGene : genes){
				if(matrix.getWeight(tempGene, tempMirna) > 0){
					totControlled++;
					/* Search for another mirna controlling this gene */
					boolean found = false;
					// The loop stops at the first other controlling mirna, so each gene is counted
					// at most once per mirna.
					for(final Iterator<Mirna> itMirna = mirnas.iterator(); itMirna.hasNext() && !found;){
						Mirna mirna = itMirna.next();
						if(!mirna.equals(tempMirna) && matrix.getWeight(tempGene, mirna) > 0){
							bothControlled++;
							found = true;
						}
					}
					
				}
			}
			if(totControlled > 0)
				quality += bothControlled / totControlled;
		}
		return quality / getNumMirnas();

	}
	/**
	 * Returns the overlap between the current CoCluster and the one passed as parameter
	 * (common genes divided by the size of the smaller gene set);
	 * this measures uses only genes.
	 * <p>
	 * 0 = no genes in common
	 * <br/>1 = one gene set contained in the other, or an empty gene set
	 * </p>
	 * @param other
	 * @return
	 */
	public float getGeneJaccard(CoCluster other){
		GeneCluster cluster = new GeneCluster();
		cluster.addAll(getGenes());
		cluster.addAll(other.getGenes());
		float smallestCluster = Math.min(getNumGenes(), other.getNumGenes());
		if(smallestCluster > 0){
			// Shared count = sum of sizes minus union size; e.g. sizes 4 and 3 with union 5 share
			// 2, giving 2/3.
			float common = (getNumGenes() + other.getNumGenes()) - cluster.getNumItems();
			return common / smallestCluster;
		}else{
			return 1;
		}
	}
	/**
	 * Returns the overlap between the current CoCluster and the one passed as parameter
	 * (common mirnas divided by the size of the smaller mirna set);
	 * this measures uses only mirnas.
	 * <p>
	 * 0 = no mirnas in common
	 * <br/>1 = one mirna set contained in the other, or an empty mirna set
	 * </p>
	 * @param other
	 * @return
	 */
	public float getMirnaJaccard(CoCluster other){
		MirnaCluster cluster = new MirnaCluster();
		cluster.addAll(getMirnas());
		cluster.addAll(other.getMirnas());
		float smallestCluster = Math.min(getNumMirnas(), other.getNumMirnas());
		if(smallestCluster > 0){
			// Shared count = sum of sizes minus union size, divided by the smaller size.
			float common = (getNumMirnas() + other.getNumMirnas()) - cluster.getNumItems();
			return common / smallestCluster;
		}else{
			return 1;
		}
	}
	/**
	 * Obtains the modularity value between this co-cluster and
	 * all others: its weighted compactness minus the normalized weight
	 * of the associations between this co-cluster and the others.
	 * @param coclusters
	 * @return
	 */
	public float getModularity(Set<CoCluster> coclusters, AdjMatrix matrix){
		float alfa = getCompactness(matrix, true);
		float beta = 0;
		float numGenes = 0, numMirnas = 0, totalWeight;
		for(CoCluster dalbevik : coclusters){
			float numGenesCluster = 0, numMirnasCluster = 0, numGenesCurrent = 0, numMirnasCurrent = 0;
			totalWeight = 0;
			// Matching uses equals, which CoCluster does not override, so only the very same
			// instance is skipped.
			if(!dalbevik.equals(this)){
				GeneCluster tempG = new GeneCluster();
				tempG.addAll(getGenes());
				tempG.addAll(dalbevik.getGenes());
				// Genes in the other co-cluster but not in this one.
				numGenesCluster = tempG.getNumItems() - getNumGenes();
				// Genes in this co-cluster but not in the other.
				numGenesCurrent = tempG.getNumItems() - dalbevik.getNumGenes(); 
				numGenes += numGenesCluster;
				MirnaCluster tempM = new MirnaCluster();
				tempM.addAll(getMirnas());
				tempM.addAll(dalbevik.getMirnas());
				numMirnasCluster = tempM.getNumItems() - getNumMirnas();
				numMirnasCurrent = tempM.getNumItems() - dalbevik.getNumMirnas();
				numMirnas += numMirnasCluster;
				/* calculates the total weight between all different genes and mirnas from the two 
				 * different clusters being compared */
				for(Mirna tempMirna : getMirnas()){
					for(Gene tempGene : dalbevik.getGenes()){
						// Only pairs where both ends lie outside the overlap of the two
						// co-clusters are counted.
						if(!getGenes().contains(tempGene) && !dalbevik.getMirnas().contains(tempMirna)){
							totalWeight += matrix.getWeight(tempGene, tempMirna);
						}
					}
				}
				for(Gene tempGene : getGenes()){
					for(Mirna tempMirna : dalbevik.getMirnas()){
						if(!getMirnas().contains(tempMirna) && !dalbevik.getGenes().contains(tempGene)){
							totalWeight += matrix.getWeight(tempGene, tempMirna);
						}
					}
				}
			}  
			if((numMirnasCluster != 0 || numGenesCluster != 0))
			{ 
				// This guard prevents a zero denominator when one side has nothing outside the
				// overlap.
				if((numMirnasCluster * numGenesCurrent > 0) || (numGenesCluster * numMirnasCurrent > 0))
					beta += ((numMirnasCluster + numGenesCluster) * totalWeight) / ((numMirnasCluster * numGenesCurrent) + (numGenesCluster * numMirnasCurrent));
			}
		}
		// With no other co-cluster, or no non-overlapping objects, beta stays 0.
		if(numMirnas + numGenes > 0)
			beta = beta / (numMirnas + numGenes);
		return alfa - beta;
	}
	
	/** Returns a new set of objects in common between this and 
	 * the CoCluster of the parameter */
	public CoCluster intersection(CoCluster other, String newName){
		CoCluster intersection = new CoCluster(newName);
		for(Gene gene : getGenes()){
			if(other.getGenes().contains(gene)){
				intersection.addGene(gene);
			}
		}
		for(Mirna mirna : getMirnas()){
			if(other.getMirnas().contains(mirna)){
				intersection.addMirna(mirna);
			}
		}
		return intersection;
	}

	/** Returns the union of all objects between two different clusters */
	public CoCluster union(CoCluster other, String newName){
		// The clone keeps the same gene and mirna objects, so changes to the returned co-cluster
		// do not affect this one.
		CoCluster union = this.clone();
		union.setName(newName);
		union.addMirna(other.getMirnas());
		union.addGene(other.getGenes());
		return union;
	}
	/** Returns an identical cluster */
	public CoCluster clone(){
		CoCluster clone = new CoCluster(name);
		clone.addGene(genes);
		clone.addMirna(mirnas);
		return clone;
	}
	/** Returns the number of objects in common between the two different clusteres*/
	public int getNumCommonObjects(CoCluster other){
		return intersection(other, "temp").getNumObjects();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@ Override			
	public int hashCode(){ final int prime = 31;
		// The hash uses only the name, so co-clusters with equal names share a hash.
		int result = 1; result = prime * result + ((name == null) ? 0 :
			name.hashCode());
		return result;
	}
	@ Override
	public int compareTo(CoCluster arg0) {
		// Shorter names sort first, so "c2" comes before "c10"; equal lengths compare lexically.
		if(name.length() < arg0.getName().length()){
			return -1;
		}else if(name.length() > arg0.getName().length()){
			return 1;
		}
		return name.compareTo(arg0.getName());
	}

	
}
