/*
 * Finds overlaps among a set of coclusters in parallel and then merges them in, counting the items
 * added; all of the work happens in the constructor, and the getters only read the totals. One
 * shared OverlapsIterator feeds one OverlapsThread per processor, and each thread returns the
 * pairs whose classifier misclassified some items. After every task has finished, the calling
 * thread adds each pair's misclassified genes and mirnas to both of its coclusters.
 */
package dalbeVik.overlapping;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OverlappingExecuter {
	private int numGeneOverlaps = 0;
	private int numMirnaOverlaps = 0;

	public OverlappingExecuter(Set<CoCluster> coclusters, AdjMatrix matrix) {
		this.numGeneOverlaps = 0;
		this.numMirnaOverlaps = 0;
		executeOverlaps(coclusters, matrix);
	}

	private void executeOverlaps(Set<CoCluster> coclusters, AdjMatrix matrix) {
		int numThreads = Runtime.getRuntime().availableProcessors();
		OverlapsIterator iterator = new OverlapsIterator(coclusters);
		ExecutorService pool = Executors.newFixedThreadPool(numThreads);
		List<Future<Set<OverlapCandidate>>> overlapsRes = new ArrayList<Future<Set<OverlapCandidate>>>();
		System.out.println("\t\tSearching for overlaps ... ");
		// All tasks share the one iterator, so each pair is handed to only one task.
		for (int i = 0; i < numThreads; i++) {
			Callable<Set<OverlapCandidate>> callable = new OverlapsThread(iterator, matrix);
			overlapsRes.add(pool.submit(callable));
		}
		pool.shutdown();

		// Waits for every task before any cocluster is changed, since the tasks read the
		// coclusters while they train; any task failure ends the process.
		for (int i = 0; i < numThreads; i++) {
			try {
				overlapsRes.get(i).get();
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
		for (int i = 0; i < numThreads; i++) {
			try {
				Set<OverlapCandidate> threadOverlaps = overlapsRes.get(i).get();
				for (OverlapCandidate overlap : threadOverlaps) {
					CoCluster clus1 = overlap.getFirstCocluster();
					CoCluster clus2 = overlap.getSecondCocluster();
					int oldGeneSize = clus1.getNumGenes() + clus2.getNumGenes();
					int oldMirnaSize = clus1.getNumMirnas() + clus2.getNumMirnas();
					clus1.getGenes().addAll(overlap.getNewGenes());
					clus1.getMirnas().addAll(overlap.getNewMirnas());
					clus2.getGenes().addAll(overlap.getNewGenes());
					clus2.getMirnas().addAll(overlap.getNewMirnas());
					// Adds the growth of the two clusters' combined size: sizes of 3 and 4 before
					// and 5 and 6 after add 4.
					this.numGeneOverlaps = this.numGeneOverlaps + clus1.getNumGenes() + clus2.getNumGenes()
							- oldGeneSize;
					this.numMirnaOverlaps = this.numMirnaOverlaps + clus1.getNumMirnas() + clus2.getNumMirnas()
							- oldMirnaSize;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
		System.out.println("\t\tOverlapped genes: " + this.numGeneOverlaps);
		System.out.println("\t\tOverlapped mirnas: " + this.numMirnaOverlaps);
	}

	public int getNumGeneOverlaps() {
		return this.numGeneOverlaps;
	}

	public int getNumMirnaOverlaps() {
		return this.numMirnaOverlaps;
	}

}
