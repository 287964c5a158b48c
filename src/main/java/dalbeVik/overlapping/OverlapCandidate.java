/*
 * Pairs two coclusters with the genes and mirnas that were classified into the wrong one of the
 * pair, so that both clusters can later receive those items. Equality looks only at the two
 * coclusters, in order, and ignores the item sets.
 */
package dalbeVik.overlapping;

import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.Set;

public class OverlapCandidate {
	private CoCluster firstCocluster;
	private CoCluster secondCocluster;
	/**
	 * Items to add to both coclusters; these stay null until set.
	 */
	private Set<Gene> newGenes;
	private Set<Mirna> newMirnas;

	public Set<Gene> getNewGenes() {
		return newGenes;
	}

	public void setNewGenes(Set<Gene> newGenes) {
		this.newGenes = newGenes;
	}

	public Set<Mirna> getNewMirnas() {
		return newMirnas;
	}

	public void setNewMirnas(Set<Mirna> newMirnas) {
		this.newMirnas = newMirnas;
	}

	public CoCluster getFirstCocluster() {
		return firstCocluster;
	}

	public void setFirstCocluster(CoCluster firstCocluster) {
		this.firstCocluster = firstCocluster;
	}

	public CoCluster getSecondCocluster() {
		return secondCocluster;
	}

	public void setSecondCocluster(CoCluster secondCocluster) {
		this.secondCocluster = secondCocluster;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OverlapCandidate other = (OverlapCandidate) obj;
		// A null cocluster matches only a null one, and because the order counts, (A, B) and (B,
		// A) are unequal.
		if (firstCocluster == null) {
			if (other.firstCocluster != null)
				return false;
		} else if (!firstCocluster.equals(other.firstCocluster))
			return false;
		if (secondCocluster == null) {
			if (other.secondCocluster != null)
				return false;
		} else if (!secondCocluster.equals(other.secondCocluster))
			return false;
		return true;
	}

}
