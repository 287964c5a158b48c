/*
 * Hands out every unordered pair of coclusters exactly once, as index pairs over a list copy of
 * the input set, with the first index always below the second. Both methods are synchronized so
 * several FusionThreads can share one instance.
 */
package dalbeVik.fusion;

import dalbeVik.objects.clusters.CoCluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * BIMODULE PROJET: This class builds a list containing coclusters and stores 
 * indices of 2 coclusters from that list 
 *
 */
public class FusionsIterator	{
	
	/**
	 * Both counters start at 0, so the first call moves the second to 1 and yields the pair (0,1).
	 */
	private int firstCounter;
	private int secondCounter;
	private List<CoCluster> coclusters;
	
	/**
	 * Constructor to instantiate a FusionsIterator
	 * @param coclusters initialize the list with bi-clusters
	 */
	public FusionsIterator(Set<CoCluster> coclusters)	{
		this.coclusters = new ArrayList<CoCluster>(coclusters);
		firstCounter = 0;
		secondCounter = 0;
	}
	
	public synchronized FusionCandidate next()	{
		boolean incremented = true;
		// With three coclusters, successive calls give (0,1), (0,2), (1,2) and then null; with
		// fewer than two, the first call returns null.
		if(secondCounter +1<coclusters.size())	{
			secondCounter ++;
		}
		else if(firstCounter +2<coclusters.size()) {
			firstCounter ++;
			secondCounter = firstCounter +1;
		}
		else	{
			incremented  = false;
		}
		if(incremented) {
			return new FusionCandidate(coclusters.get(firstCounter), coclusters.get(secondCounter), 0.f);
		}
		else	{
			// There aren't more possible fusions
			return null;
		}
		
	}
	
	public synchronized Set<CoCluster> getCoclusters()	{
		// Returns a fresh TreeSet on each call, so callers cannot change the iterator's list
		// through it.
		return new TreeSet<CoCluster>(coclusters);
	}

}
