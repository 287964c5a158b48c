/*
 * Worker task that keeps taking pairs from the shared iterator until it returns null, trains an
 * SVM on each pair, and keeps only pairs with at least one misclassified gene or mirna, storing
 * those items as the pair's new sets.
 */
package dalbeVik.overlapping;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class OverlapsThread implements Callable<Set<OverlapCandidate>> {
	private AdjMatrix matrix;
	private OverlapsIterator iterator;

	public OverlapsThread(OverlapsIterator iterator, AdjMatrix matrix) {
		this.iterator = iterator;
		this.matrix = matrix;
	}

	@Override
	public Set<OverlapCandidate> call() throws Exception {
		Set<OverlapCandidate> res = new HashSet<OverlapCandidate>();
		OverlapCandidate candidate;
		while ((candidate = iterator.next()) != null) {
			SVM svm = new SVM(candidate.getFirstCocluster(), candidate.getSecondCocluster(), matrix);
			Set<Gene> wrongGenes = svm.getWrongClassifiedGenes();
			Set<Mirna> wrongMirnas = svm.getWrongClassifiedMirnas();
			// A pair with no misclassified item is dropped and never merged.
			if (wrongGenes.size() > 0 || wrongMirnas.size() > 0) {
				candidate.setNewGenes(wrongGenes);
				candidate.setNewMirnas(wrongMirnas);
				res.add(candidate);
			}
		}
		return res;
	}
}
