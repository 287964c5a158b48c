/*
 * Hands each pair of distinct coclusters, by list index, to one of the concurrent callers, then
 * returns null once the pairs run out.
 */
package dalbeVik.overlapping;

import dalbeVik.objects.clusters.CoCluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OverlapsIterator {
	private int firstCounter;
	private int secondCounter;
	private List<CoCluster> coclusters;

	public OverlapsIterator(Set<CoCluster> coclusters) {
		this.coclusters = new ArrayList<CoCluster>(coclusters);
		this.firstCounter = 0;
		this.secondCounter = 0;
	}

	public synchronized OverlapCandidate next() {
		OverlapCandidate candidate;
		if (incrementCounters()) {
			candidate = new OverlapCandidate();
			candidate.setFirstCocluster(coclusters.get(firstCounter));
			candidate.setSecondCocluster(coclusters.get(secondCounter));
		} else
			return null;
		return candidate;
	}

	/**
	 * Moves the second index on, or else moves the first index and puts the second just after it;
	 * three clusters yield (0,1), (0,2), (1,2) and then false, and fewer than two clusters give
	 * false at once.
	 */
	private synchronized boolean incrementCounters() {
		boolean res = true;
		if (secondCounter + 1 < coclusters.size())
			secondCounter++;
		else if (firstCounter + 2 < coclusters.size()) {
			this.firstCounter++;
			this.secondCounter = this.firstCounter + 1;
		} else
			res = false;
		return res;

	}

}
