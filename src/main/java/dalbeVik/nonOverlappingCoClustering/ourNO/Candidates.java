/*
 * Finds, for each co-cluster, the best partner to merge with, and keeps these merge candidates
 * sorted by quality. The constructor derives size limits and minimum-overlap thresholds from the
 * edges of the matrix above beta, then calls update over the full set. Later update calls receive
 * the new and removed co-clusters, drop stale candidates, and recompute partners with a pool of
 * CandidatesThread workers. The workers read the shared ccList, newCCList and equals fields and
 * return one map per worker, which update merges into candMap.
 */
package dalbeVik.nonOverlappingCoClustering.ourNO;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The set is ordered by CompareCandidate, highest quality first; equal quality values compare as
 * 0, so only one candidate per quality value is kept.
 */
public class Candidates extends TreeSet<Candidate> {

		private static final long serialVersionUID = 1L;
				
		/**
		 * Computes, for the co-clusters in rows [startIndex, endIndex), the best merge candidate of each co-cluster.
		 */
		private class CandidatesThread implements Callable<Map<CoCluster, Candidate>> {
			
			/**
			 * Half-open row range into ccList; update assigns consecutive ranges, so no two
			 * workers share a row.
			 */
			private int startIndex;
			private int endIndex;
			
			public CandidatesThread(int startIndex, int endIndex) {
				this.startIndex = startIndex;
				this.endIndex = endIndex;
			}

			@Override
			public Map<CoCluster, Candidate> call() throws Exception {
				// Per-worker result; update merges the maps from all workers, keeping the higher
				// quality per co-cluster.
				Map<CoCluster, Candidate> res = new HashMap<CoCluster, Candidate>();
				
				int i, j;
				CoCluster Ci, Cj, cand;
				float q;
				for (i = startIndex; i < endIndex; ++i) {
					Ci = ccList.get(i);
					
					// With equals == 1 both lists are the same, so only j > i is scanned and each
					// unordered pair is seen once; with equals == 0 every old co-cluster is paired
					// with every new one.
					for (j = equals * (i + 1); j < newCCList.size(); ++j) {
						
						Cj = newCCList.get(j);

						if ( !Ci.equals(Cj) ) {
							
							// Gene mode bounds the gene union by avgGenes and asks the
							// intersection for more than minMirnas mirnas; the else branch swaps
							// the roles, using avgMirnas and at least minGenes genes.
							if ( geneCandidate ) {
								Set<Gene> geneUnion = new HashSet<Gene>(Ci.getGenes());
								geneUnion.addAll(Cj.getGenes());
								if ( geneUnion.size() <= avgGenes ) {
									cand = Ci.intersection(Cj, Ci.getName() + "-" + Cj.getName());
									
										if ( cand.getNumMirnas() > minMirnas ) {
											cand.addGene(geneUnion);
											// Shared mirnas over the size of the mirna union,
											// times compactness: with 4 and 6 mirnas sharing 3, q
											// = 3 / (4 + 6 - 3) ≈ 0.43 times compactness.
											q = 1.0f * cand.getNumMirnas() / 
													(Ci.getNumMirnas() + Cj.getNumMirnas() - cand.getNumMirnas() ) * 
													cand.getCompactness(matrix, true);
											// Both ends of the pair record the candidate, so each
											// co-cluster ends up with its single best partner from
											// this worker's rows.
											if ( res.get(Ci) == null || 
													res.get(Ci).getQualityValue() < q ) {
												res.put(Ci, new Candidate(Ci, Cj, cand, q));
											}
											if ( res.get(Cj) == null || 
													res.get(Cj).getQualityValue() < q ) {
												res.put(Cj, new Candidate(Ci, Cj, cand, q));
											}
										}
								}
							}
							else {
							
								Set<Mirna> mirnaUnion = new HashSet<Mirna>(Ci.getMirnas());
								mirnaUnion.addAll(Cj.getMirnas());
								if ( mirnaUnion.size() <= avgMirnas ) {
									cand = Ci.intersection(Cj, Ci.getName() + "-" + Cj.getName());
										if ( cand.getNumGenes() >= minGenes  ) {
											cand.addMirna(mirnaUnion);
											q = 1.0f * cand.getNumGenes() / 
													(Ci.getNumGenes() + Cj.getNumGenes() - cand.getNumGenes() ) * 
													cand.getCompactness(matrix, true);
											if ( res.get(Ci) == null || res.get(Ci).getQualityValue() < q ) {
												res.put(Ci, new Candidate(Ci, Cj, cand, q));
											}
											if ( res.get(Cj) == null || res.get(Cj).getQualityValue() < q ) {
												res.put(Cj, new Candidate(Ci, Cj, cand, q));
											}
		
										}
								}
							}
						}
		
					}
				}
				
				return res;
			}
		}
		
		private List<CoCluster> ccList;
		private List<CoCluster> newCCList;
		/**
		 * 1 when the new co-clusters equal the full set (triangular scan), 0 otherwise
		 * (rectangular scan); also used as an offset in the work split.
		 */
		private int equals = 1;
		
		private AdjMatrix matrix;
		
		/**
		 * Share of the sorted per-item degree list that lies above the starting index for
		 * minMirnas and minGenes: 1000 genes give index (int)1.5 = 1.
		 */
		private double percentage = 0.9985;
		/**
		 * Mean rounded degree across all edges: 120 edges and 40 genes give avgMirnas = 3.
		 */
		private int avgMirnas;
		private int avgGenes;
		private int absMinMirnas;
		private int absMinGenes;
		private int minMirnas;
		private int minGenes;
		
		private boolean geneCandidate;

		/**
		 * Best candidate per co-cluster across all update calls; it is concurrent, so entries can
		 * be removed while its key set is iterated.
		 */
		private Map<CoCluster, Candidate> candMap;
		
		/**
		 * Grows across update calls, and loses only the candidates that touch a removed
		 * co-cluster; it refills this sorted set at the end of update.
		 */
		private Set<Candidate> tempSet;
		
		public Candidates(AdjMatrix matrix, Set<Mirna> mirnas, Set<Gene> genes, 
				Set<CoCluster> cc, double beta, boolean geneCandidate) {
			
			super(new CompareCandidate());
			
			this.matrix = matrix;
			this.geneCandidate = geneCandidate;
			this.candMap = new ConcurrentHashMap<CoCluster, Candidate>();
			this.tempSet = new HashSet<Candidate>();
			
			int numEdges = 0;
			int mirnasForGene;
			List<Integer> numMirnasList = new ArrayList<Integer>();
			this.absMinMirnas = Integer.MAX_VALUE;
			for (Gene gene : genes) {				
				mirnasForGene = 0;
				for (Mirna mirna : mirnas) {
					// Only weights strictly above beta count as edges for every threshold below.
					if (matrix.getWeight(gene, mirna) > beta ) {
						mirnasForGene++;
						numEdges++;
					}
				}
				if ( mirnasForGene < this.absMinMirnas ) {
					this.absMinMirnas = mirnasForGene;
				}
				numMirnasList.add(mirnasForGene);
			}		
			// Division by the item counts: an empty mirnas or genes set gives a float infinity or
			// NaN, and get(minIndex) later throws on an empty list.
			this.avgGenes = Math.round((float)numEdges / mirnas.size());
			this.avgMirnas = Math.round((float)numEdges / genes.size());
			
			Collections.sort(numMirnasList);
			int minIndex = (int)(numMirnasList.size() * ( 1.0 - this.percentage ) );
			this.minMirnas = numMirnasList.get(minIndex);
			// Skips past entries equal to the absolute minimum: sorted degrees 0,0,0,2 at index 1
			// move on to index 3, giving 2; if all are equal, the last value, which is that
			// minimum, is kept.
			while ( this.minMirnas == this.absMinMirnas && minIndex < numMirnasList.size() - 1 ) {
				minIndex++;
				this.minMirnas = numMirnasList.get(minIndex);
			}

			List<Integer> numGenesList = new ArrayList<Integer>();
			this.absMinGenes = Integer.MAX_VALUE;
			int genesForMirna;
			
			for (Mirna mirna : mirnas) {			
				genesForMirna = 0;
				for (Gene gene : genes) {
					if (matrix.getWeight(gene, mirna) > beta ) {
						genesForMirna++;
					}
				}
				if ( genesForMirna < this.absMinGenes ) {
					this.absMinGenes = genesForMirna;
				}
				numGenesList.add(genesForMirna);
			}
			
			Collections.sort(numGenesList);
			minIndex = (int)(numGenesList.size() * (1.0 - this.percentage) );
			this.minGenes = numGenesList.get(minIndex);
			while ( this.minGenes == this.absMinGenes && minIndex < numGenesList.size() - 1 ) {
				minIndex++;
				this.minGenes = numGenesList.get(minIndex);
			}
			
			System.out.println("MinGenes: " + this.minGenes);
			System.out.println("MinMirnas:" + this.minMirnas);
			System.out.println("AbsMinGenes: " + this.absMinGenes);
			System.out.println("AbsMinMirnas: " + this.absMinMirnas);	

			// The first build treats every co-cluster as new and none as removed, so the
			// triangular scan over all pairs is used.
			this.update(cc, cc, new TreeSet<CoCluster>());

		}
			
		
		/**
		 * The caller's newCoClusters set is modified: surviving partners of removed co-clusters
		 * are added so that their candidates are rebuilt.
		 */
		void update(Set<CoCluster> cc, Set<CoCluster> newCoClusters, Set<CoCluster> removedCoClusters) {
						
			this.ccList = new ArrayList<CoCluster>(cc);
			int i;
			int startIndex, endIndex;
			long calculatedElements;
			
            // A new fixed pool sized to the processor count is made and shut down on each call.
            int numThreads = Runtime.getRuntime().availableProcessors();
            ExecutorService pool = Executors.newFixedThreadPool(numThreads);
            
            for ( CoCluster removedCocluster : removedCoClusters ) {
            	candMap.remove(removedCocluster);
            	Set<Candidate> toRemove = new HashSet<Candidate>();
            	for ( Candidate cand : this.tempSet  ) {
            		if ( cand.getFirstCoCluster().equals(removedCocluster) ||
            			cand.getSecondCoCluster().equals(removedCocluster) ) {
            			toRemove.add(cand);
            		}
            	}
            	this.tempSet.removeAll(toRemove);
            }
           
            // A stored candidate whose partner was removed is dropped, and the survivor is queued
            // for a new search.
            for ( CoCluster dalbevik : candMap.keySet() ) {
            	Candidate cand = candMap.get(dalbevik);
                if ( removedCoClusters.contains(cand.getFirstCoCluster()) && 
                		!removedCoClusters.contains(cand.getSecondCoCluster())) {
                	/* The partner of the surviving co-cluster has been removed, so its stored
                	 * best candidate is no longer useful and it must be re-evaluated. */
                	newCoClusters.add(cand.getSecondCoCluster());
            		candMap.remove(dalbevik);
                }
                else if ( removedCoClusters.contains(cand.getSecondCoCluster()) && 
                		!removedCoClusters.contains(cand.getFirstCoCluster()) ) {
	                	newCoClusters.add(cand.getFirstCoCluster());
	            		candMap.remove(dalbevik);
                }
            }
			
			if ( !cc.equals(newCoClusters) ) {
				this.newCCList = new ArrayList<CoCluster>(newCoClusters); 
				this.ccList = new ArrayList<CoCluster>(cc); 
				equals = 0;
			}
			else {
				this.newCCList = this.ccList;
				equals = 1;
			}
			
			startIndex = 0;
			endIndex = 0;
			calculatedElements = 0;

			int numCoCluster = this.ccList.size();
			int numNewCoCluster = this.newCCList.size();
			// This targets pairs per worker: with equals 1, 10 co-clusters and 4 threads, the
			// target is 10*9/2/4 = 11, and rows of 9,8,7,6,5,4,3,... give ranges [0,2), [2,4),
			// [4,7), [7,10).
			long numElementsThread = 
					(long)numCoCluster * (numNewCoCluster - this.equals) / (this.equals + 1) / numThreads;
			int dimRow = numNewCoCluster - this.equals;
			List<Future<Map<CoCluster, Candidate>>> mapsRes = new ArrayList<Future<Map<CoCluster, Candidate>>>();
		    for( i = 0; i < numThreads; ++i) {
	    	 	startIndex = endIndex;
	    	 	if ( i < numThreads - 1 ) {
	    	 		// give each thread rows until it holds about numElementsThread pairs, or no row is left
	    	 		calculatedElements = 0;
			    	while ( calculatedElements < numElementsThread && endIndex < numCoCluster )  {
			    		calculatedElements += dimRow;
			    		if ( this.equals == 1 ) {
			    			dimRow -= 1;
			    		}
						
			    		endIndex++;
			    	}
	    	 	}
	    	 	else {
	    	 		// The last worker takes all remaining rows, whatever the target was.
	    	 		endIndex = numCoCluster;
	    	 	}
	    	 		    	 	
	    	 	Callable<Map<CoCluster, Candidate>> callable = new CandidatesThread(startIndex, endIndex);
	    	 	mapsRes.add(pool.submit(callable));

		    }
		    
		    // Lets the submitted workers finish while no new tasks are accepted; the pool threads
		    // end after that.
		    pool.shutdown();
		    
		    Map<CoCluster, Candidate> currMap;
		    Candidate cand;
		    try {
		    	for ( i = 0; i < numThreads; ++i ) {
		    		// get blocks until that worker ends, and rethrows any worker exception
		    		// wrapped, which the catch below handles.
		    		currMap = mapsRes.get(i).get();
		    		for ( CoCluster dalbevik : currMap.keySet() ) {
		    			cand = currMap.get(dalbevik);
		    			if ( cand != null && 
		    					(candMap.get(dalbevik) == null ||
		    						candMap.get(dalbevik).getQualityValue() < cand.getQualityValue() )) {
		    				candMap.put(dalbevik, cand);
		    			}
		    		}
		    	}
		    }
		    catch( Exception e) { 
		    	// Any failure in a worker ends the whole process.
		    	System.out.println("THREAD EXCECUTION ERROR!");
		    	System.exit(1);
		    }
		   
		    
		    // The sorted set is rebuilt from tempSet, so candidates from earlier calls that were
		    // not removed stay in it.
		    this.tempSet.addAll(candMap.values());
		    this.clear();
		    this.addAll(tempSet);
		   
			
		}


		public int getAvgMirnas() {
			return avgMirnas;
		}

		public int getAvgGenes() {
			return avgGenes;
		}

		public int getAbsMinMirnas() {
			return absMinMirnas;
		}

		public int getAbsMinGenes() {
			return absMinGenes;
		}

		public int getMinMirnas() {
			return minMirnas;
		}

		public int getMinGenes() {
			return minGenes;
		}

}
