/*
 * Runs one round of greedy merging over a set of coclusters, entirely inside the constructor. One
 * FusionThread per available processor pulls pairs from a shared FusionsIterator, and their
 * candidate lists are combined and sorted by descending ordering value. Candidates are then
 * applied in that order, and a pair is merged only while both members are still in the set, so
 * each cocluster joins at most one merge per round. The caller's set is changed in place, and
 * getNumFusions reports how many merges happened.
 */
package dalbeVik.fusion;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * BIMODULE PROJET: This class builds the thread that performs the merging among bi-cluster
 *
 */
public class FusionExecuter {
	
	/**
	 * Number of merges made by the constructor, read back through getNumFusions.
	 */
	private int numFusions;
	
	
	
	/**
	 * Constructor to instantiate a FusionExecuter object
	 * @param coclusters clusters to merging
	 * @param matrix matrix
	 */
	public FusionExecuter(Set<CoCluster> coclusters, AdjMatrix matrix)	{
		numFusions = 0;
		executeFusions(coclusters, matrix);
	}
	
	/**
	 * Method to execute the fusions of clusters given as parameter, by checking for each cluster.
	 *  
	 * @param coclusters clusters to merging
	 * @param matrix matrix
	 */
	private void executeFusions(Set<CoCluster> coclusters, AdjMatrix matrix)	{
		System.out.println("\t\tSearching for possible merging ... ");
		int numThreads = Runtime.getRuntime().availableProcessors();
		
		// The iterator keeps its own list copy of the set, so threads enumerate the pairs as they
		// stood before any merge.
		FusionsIterator iterator = new FusionsIterator(coclusters);		
		
		// Find all possible fusions
		ExecutorService pool = Executors.newFixedThreadPool(numThreads);
		List<Future<List<FusionCandidate>>> fusionsRes = new ArrayList<Future<List<FusionCandidate>>>();
		for(int i = 0; i<numThreads; i++)	{
			Callable<List<FusionCandidate>> callable = new FusionThread(iterator, matrix);
			fusionsRes.add(pool.submit(callable));
		}
		// shutdown accepts no new tasks but lets the submitted ones finish; the get calls below
		// block until each thread's list is ready.
		pool.shutdown();
		
		// Merge the answers from the threads
		List<FusionCandidate> candidates = new ArrayList<FusionCandidate>();
		List<FusionCandidate> threadCandidates = null;
		for(int i = 0; i<numThreads; i++)	{
			try {
				threadCandidates = fusionsRes.get(i).get();
				candidates.addAll(threadCandidates);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure in any worker ends the whole program instead of continuing with
				// partial candidates.
				System.exit(1);
			}
		}
		
		// Ordering of the answers
		Collections.sort(candidates);
		
		// Application of the fusions
		System.out.println("\t\tPerforming merging ... ");
		
		CoCluster clus1, clus2, fused;
		// Because the list is sorted, a cocluster listed in several candidates merges with its
		// best-scored partner; with A–B at 0.9 and A–C at 0.7, A–B is merged and A–C is skipped
		// because A has been removed.
		for (FusionCandidate cand : candidates) {
			clus1=cand.getFirstCocluster();
			clus2=cand.getSecondCocluster();
			// If I found that the pair of clusters can be fused and both of them
			// have been not fused with others yet ...
			if( coclusters.contains(clus1)  && coclusters.contains(clus2)) {
					// Fused the biclusters!
					System.out.println("\t\t\tMerging biclusters: "+clus1.getName() + " and "+clus2.getName());
					// The merged cocluster is named by joining both names with "-", such as "A-B";
					// it is not paired again this round, since the candidates were all computed
					// beforehand.
					fused = new CoCluster(clus1.getName()+"-"+clus2.getName());
					fused.getGenes().addAll(clus1.getGenes());
					fused.getGenes().addAll(clus2.getGenes());
					
					fused.getMirnas().addAll(clus1.getMirnas());
					fused.getMirnas().addAll(clus2.getMirnas());	
					
					coclusters.remove(clus1);
					coclusters.remove(clus2);
					coclusters.add(fused);
					numFusions++;	
			}
		}
		System.out.println("\t\t"+numFusions+" merging performed.");
	}
	
	/**
	 * Get the number of fusions performed
	 * @return the number of merging
	 */
	public int getNumFusions()	{
		return numFusions;
	}

}
