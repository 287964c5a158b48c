/*
 * Builds non-overlapping co-clusters of miRNAs and genes bottom-up from a weighted adjacency
 * matrix. After the weights are normalized, each miRNA and each gene with a link above beta seeds
 * a small co-cluster. Two separate merge loops, each driven by a Candidates queue, then keep
 * replacing the first-ranked pair with their merge, and co-clusters with too few miRNAs or genes
 * are dropped. The two sides are pooled, and co-clusters whose objects fit inside another are
 * discarded. In exhaustive mode, leftover items are placed where they degrade compactness and
 * coregulation least, and the result is then renamed from 1.
 */
package dalbeVik.nonOverlappingCoClustering.ourNO;

import dalbeVik.nonOverlappingCoClustering.NOCoClustering;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.clusters.GeneCluster;
import dalbeVik.objects.clusters.MirnaCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BottomCoClustering implements NOCoClustering {
    /**
     * Threshold that a weight, read after normalization, must strictly exceed to link a gene and a
     * miRNA; the same value is handed to both Candidates queues.
     */
    private double beta;
    /**
     * When true, the pass that places leftover miRNAs and genes runs after redundancy pruning.
     */
    private boolean exhaustive;
    public BottomCoClustering(boolean exhaustive, double beta) {
        this.beta = beta;
        this.exhaustive = exhaustive;
    }
    
    @Override
    public Set<CoCluster> getCoClustering(AdjMatrix matrix) {
        System.out.println("Starting bottom-up co-clustering with beta = " + beta);
        System.out.println("\tInitialization phase...");
        // Normalization runs before any weight is read, so beta is compared against the normalized
        // weights.
        matrix.normalizeWeights();
        
        Set<CoCluster> mirnaCC = new TreeSet<CoCluster>();
        Set<CoCluster> geneCC = new TreeSet<CoCluster>();
        Set<Mirna> mirnas = new HashSet<Mirna>();
        Set<Gene> genes = new HashSet<Gene>();
        
        // One counter names seeds across both loops, so gene seeds are numbered after miRNA seeds;
        // it advances only when a seed is kept, so a discarded seed's name is reused by the next
        // one.
        Integer name = 1;
        
        // INIZIO INIZIALIZZAZIONE
        for (Mirna mirna : matrix.getMirnas()) {
            CoCluster mirnaCocluster = new CoCluster(name.toString());	// inizializzo un co-cluster nuovo
            mirnaCocluster.addMirna(mirna);								// gli aggiungo il miRNA attualmente in esame
            
            for (Gene gene : matrix.getGenes())	{					// per ogni gene
                // Strict comparison, so a weight equal to beta does not link; genes gathers every
                // gene linked to some miRNA, which is the same test the gene loop applies.
                if (matrix.getWeight(gene, mirna) > beta) {		// verifico che abbiamo un peso > beta col miRNA in esame
                    mirnaCocluster.addGene(gene);					// e nel caso lo aggiungo al co-cluster corrente
                    genes.add(gene);								// aggiungo il gene all'insieme di geni che fanno parte di un co-cluster
                }
            }
            
            // A miRNA with no gene above beta yields no co-cluster and stays out of mirnas, so it
            // is never counted as noise nor offered in the exhaustive pass.
            if (mirnaCocluster.getNumGenes() > 0) {
                mirnas.add(mirna);									// aggiungo il mirna all'insieme dei miRNA che fanno parte di un co-cluster
                mirnaCC.add(mirnaCocluster);						// aggiungo il co-cluster ad un insieme di co-cluster inizializzati
                name++;
            }
        }
        
        // Mirror of the miRNA loop: each gene seeds a co-cluster with the miRNAs it links to above
        // beta, kept only if it has at least one.
        for (Gene gene : matrix.getGenes()) {
            CoCluster geneCocluster = new CoCluster(name.toString());
            geneCocluster.addGene(gene);
            
            for (Mirna mirna : matrix.getMirnas()) {
                if (matrix.getWeight(gene, mirna) > beta) {
                    geneCocluster.addMirna(mirna);
                }
            }
            
            if (geneCocluster.getNumMirnas() > 0) {
                geneCC.add(geneCocluster);
                name++;
            }
        }
        
        // FINE INIZIALIZZAZIONE
        System.out.println("\n\tInitialization completed. " 
                + mirnaCC.size() + " mirna and " + geneCC.size() + " gene co-clusters created.\n");
        
        // INIZIO ELABORAZIONE
        
        System.out.println("\tElaboration phase for miRNA co-cluster...");
        
        // Both merge phases pass the same matrix, item sets and beta; only the co-cluster set and
        // the final flag differ (false here, true for genes).
        Candidates candidates = new Candidates(matrix, mirnas, genes, mirnaCC, beta, false);
		
		// Each pass swaps two source co-clusters for their merge, so mirnaCC shrinks by one per
		// pass; the loop ends only when the queue reports empty.
		while (!candidates.isEmpty()) {
			Candidate currMirnaCandidate = candidates.first();
			CoCluster oldFirst = currMirnaCandidate.getFirstCoCluster();
			CoCluster oldSecond = currMirnaCandidate.getSecondCoCluster();
			CoCluster newCoCluster = currMirnaCandidate.getCoCluster();
			
			System.out.println("\t\tMerging " + oldFirst.getName() + " with " + oldSecond.getName()
					+ " - Q: " + currMirnaCandidate.getQualityValue());
			
			mirnaCC.remove(oldFirst);
			mirnaCC.remove(oldSecond);
			
			Set<CoCluster> newCoClusters = new HashSet<CoCluster>();
			newCoClusters.add(newCoCluster);
			
			Set<CoCluster> removedCoClusters = new HashSet<CoCluster>();
			removedCoClusters.add(oldFirst);
			removedCoClusters.add(oldSecond);
			
			// update sees mirnaCC without the two sources and without the merge, which is added
			// only after update returns.
			candidates.update(mirnaCC, newCoClusters, removedCoClusters);
			
			mirnaCC.addAll(newCoClusters);
		}
		
		System.out.println("\tRemoving miRNA co-clusters with less than " 
				+ candidates.getAbsMinMirnas() + " miRNAs..");
		Set<CoCluster> prunedCoCluster = new HashSet<CoCluster>();
                
        // The test is at or below, so a count equal to getAbsMinMirnas is also dropped; removal
        // waits until after the loop because changing a TreeSet while iterating it throws
        // ConcurrentModificationException.
        for (CoCluster dalbevik : mirnaCC) {
            if (dalbevik.getNumMirnas() <= candidates.getAbsMinMirnas())
                prunedCoCluster.add(dalbevik);
        }
 
        mirnaCC.removeAll(prunedCoCluster);
        
        System.out.println("\t#miRNA co-clusters held: " + mirnaCC.size() + "\n");
        
        
        System.out.println("\tElaboration phase for gene co-cluster...");
	    // A fresh queue is built over geneCC, and the same merge-then-prune steps follow for the
	    // gene side.
	    candidates = new Candidates(matrix, mirnas, genes, geneCC, beta, true);
		
		while (!candidates.isEmpty()) {
			Candidate currGeneCandidate = candidates.first();
			CoCluster oldFirst = currGeneCandidate.getFirstCoCluster();
			CoCluster oldSecond = currGeneCandidate.getSecondCoCluster();
			CoCluster newCoCluster = currGeneCandidate.getCoCluster();
			
			System.out.println("\t\tMerging " + oldFirst.getName() + " with " + oldSecond.getName()
					+ " - Q: " + currGeneCandidate.getQualityValue());
			
			geneCC.remove(oldFirst);
			geneCC.remove(oldSecond);
			
			Set<CoCluster> newCoClusters = new HashSet<CoCluster>();
			newCoClusters.add(newCoCluster);
			
			Set<CoCluster> removedCoClusters = new HashSet<CoCluster>();
			removedCoClusters.add(oldFirst);
			removedCoClusters.add(oldSecond);
			
			candidates.update(geneCC, newCoClusters, removedCoClusters);
				
			geneCC.addAll(newCoClusters);
		}
		
		System.out.println("\tRemoving gene co-clusters with less than " 
				+ candidates.getAbsMinGenes() + " genes..");
		prunedCoCluster = new HashSet<CoCluster>();
                
        for (CoCluster dalbevik : geneCC) {
            // As for miRNAs, a gene count equal to getAbsMinGenes also leads to removal.
            if (dalbevik.getNumGenes() <= candidates.getAbsMinGenes())
                prunedCoCluster.add(dalbevik);
        }
        
        geneCC.removeAll(prunedCoCluster);
        
        System.out.println("\t#gene co-clusters held: " + geneCC.size() + "\n\n");
		
		
        // cc is the same set object as mirnaCC, so addAll pools the gene-side co-clusters into it;
        // the TreeSet's ordering decides whether two co-clusters collapse into one entry.
        Set<CoCluster> cc = mirnaCC;
        cc.addAll(geneCC);
        
        Set<Gene> coclusteredgenes = new HashSet<Gene>();
        Set<Mirna> coclusteredmirnas = new HashSet<Mirna>();
        
        // These sets record what the merge phases covered before redundancy pruning; the
        // exhaustive pass subtracts them to find leftovers.
        for (CoCluster dalbevik : cc) {
            coclusteredgenes.addAll(dalbevik.getGenes());
            coclusteredmirnas.addAll(dalbevik.getMirnas());
        }
        
        System.out.println("\tCoClustered genes: " + coclusteredgenes.size());
        System.out.println("\tCoClustered mirnas: " + coclusteredmirnas.size());
        
        List<CoCluster> ccList = new ArrayList<CoCluster>(cc);
        
		
		System.out.println("\tRemoving redundant co-clusters...");
        prunedCoCluster = new HashSet<CoCluster>();
        
        // For each pair i < j, an intersection as large as i marks i, otherwise one as large as j
        // marks j; when both hold, as with equal counts, only i is marked. Example: i has 3
        // objects, j has 5 and the intersection has 3, so i is marked. Marks are removed after
        // both loops so list indices stay fixed; a co-cluster marked twice is stored once in the
        // HashSet.
        for (int i=0; i < ccList.size(); i++) // eliminazione di co-cluster ridondanti (tutti gli oggetti
                                              // sono un sottoinsieme di quelli di un altro co-cluster)
        {
            for (int j=i+1; j < ccList.size(); j++)
            {
                CoCluster temp = ccList.get(i).intersection(ccList.get(j), "temp");
                
                if (temp.getNumObjects() == ccList.get(i).getNumObjects())
                                            // se l'intersezione di i e j è uguale a i allora i è da scartare
                    prunedCoCluster.add(ccList.get(i));
                else
                if (temp.getNumObjects() == ccList.get(j).getNumObjects())
                                            // se l'intersezione di i e j è uguale a j allora j è da scartare
                    prunedCoCluster.add(ccList.get(j));
            }
        }   
        
        // cc still aliases mirnaCC, so that set loses the marked co-clusters too.
        cc.removeAll(prunedCoCluster); // infine pruniamo i co-cluster da scartare
                
        /*
         *  CASO NON ESAUSTIVO: abbiamo finito :)
         */
        
        /*
         *  CASO ESAUSTIVO: mettiamo dentro i miRNA e geni scartati, nel rispetto della compattezza e coregolazione
         */
        
        if (exhaustive) {
            int devStandardTimes = 2; // fattore di scala della deviazione standard
            
            System.out.println("\tTrying to obtain exhaustiveness...");
            // Leftovers come from mirnas and genes, which hold only items with some link above
            // beta.
            Set<Mirna> leftMirnas = new HashSet<Mirna>(mirnas);
            leftMirnas.removeAll(coclusteredmirnas);
            
            Set<Gene> leftGenes = new HashSet<Gene>(genes);
            leftGenes.removeAll(coclusteredgenes); // miRNA e geni da inserire nei co-cluster
                                                             // se non esauriti
            
            ccList = new ArrayList<CoCluster>(cc); // lista dei co-cluster finali (già pruned)
            
            // Baselines per final co-cluster, indexed like ccList; they are computed once and not
            // refreshed as leftover miRNAs are added.
            List<Float> compactnesses = new ArrayList<Float>();
            List<Float> coregs = new ArrayList<Float>();
            
            List<Float> mirnaDevStandards = new ArrayList<Float>(); // deviazioni standard dei singoli co-cluster del set finale
            List<Float> geneDevStandards = new ArrayList<Float>();
                
            for (int i=0; i < ccList.size(); i++)
            {
                mirnaDevStandards.add(devStandardTimes*ccList.get(i).getMirnas().getStandardDeviation(matrix));
                geneDevStandards.add(devStandardTimes*ccList.get(i).getGenes().getStandardDeviation(matrix));
                
                compactnesses.add(ccList.get(i).getCompactness(matrix, true));
                coregs.add(ccList.get(i).getQuality(matrix));
            }
            
            int k=1;
            for (Mirna mirna : leftMirnas) { // per ogni miRNA rimasto
                // Progress is printed on every tenth miRNA and on the last.
                if (k % 10 == 0 || k == leftMirnas.size())
                    System.out.println("\t\tMirna: " + k + " / " + leftMirnas.size());
                
                MirnaCluster tempSet = new MirnaCluster();
                tempSet.add(mirna);
                
                float minDec = Float.MAX_VALUE;
                int bestCoCluster = -1;
                
                // Decay is the relative drop in compactness plus the relative drop in coregulation
                // after a trial addition on the clone; e.g. compactness 0.8 to 0.6 gives 0.25,
                // coregulation 0.5 to 0.45 gives 0.1, decay 0.35. A co-cluster qualifies only if
                // the Euclidean distance from its miRNAs to this miRNA is at most twice their
                // standard deviation.
                for (int i=0; i < ccList.size(); i++) { // per ogni co-cluster finale, trovo dove la decadenza sia minima
                    CoCluster temp = ccList.get(i).clone();
                    temp.addMirna(mirna);
                    
                    float compactness = temp.getCompactness(matrix, true);
                    float coreg = temp.getQuality(matrix);
                    
                    // Strict less-than keeps the earliest index on ties; decay is negative when
                    // the addition improves quality. A zero baseline makes a term infinite or NaN
                    // under float division, and NaN or positive infinity fails this test.
                    if (((compactnesses.get(i) - compactness)/compactnesses.get(i))
                            + ((coregs.get(i) - coreg)/coregs.get(i)) < 
                            minDec && 
                        ccList.get(i).getMirnas().getEuclideanDistance(tempSet, matrix)
                             - devStandardTimes*(ccList.get(i).getMirnas().getStandardDeviation(matrix)) <= 0) 
                    {
                        minDec = ((compactnesses.get(i) - compactness)/compactnesses.get(i))
                                + ((coregs.get(i) - coreg)/coregs.get(i));
                        bestCoCluster = i;
                    }
                }
                
                // With no qualifying co-cluster the miRNA stays unassigned; otherwise it is added
                // to the list's co-cluster, the same object held in cc.
                if (bestCoCluster != -1)
                    ccList.get(bestCoCluster).addMirna(mirna);
                                    // aggiungiamo il mirna nel co-cluster dove la decadenza attuale
                                    // rispetto alle altre potenziali è la minima
                
                k++;
            }
            
            
            k=1;
            // After the miRNA pass, genes are judged against co-clusters that may already have
            // leftover miRNAs, while the baselines stay as they were.
            for (Gene gene : leftGenes) { // per ogni gene rimasto
                if (k % 10 == 0 || k == leftGenes.size())
                    System.out.println("\t\tGene: " + k + " / " + leftGenes.size());
                
                GeneCluster tempSet = new GeneCluster();
                tempSet.add(gene);
                
                float minDec = Float.MAX_VALUE;
                int bestCoCluster = -1;
                
                // Same decay rule as for miRNAs, using the gene side's distance and standard
                // deviation.
                for (int i=0; i < ccList.size(); i++) { // per ogni co-cluster finale, trovo dove la decadenza sia minima
                    CoCluster temp = ccList.get(i).clone();
                    temp.addGene(gene);
                    
                    float compactness = temp.getCompactness(matrix, true);
                    float coreg = temp.getQuality(matrix);
                    
                    if (((compactnesses.get(i) - compactness)/compactnesses.get(i))
                            + ((coregs.get(i) - coreg)/coregs.get(i)) < 
                            minDec && 
                        ccList.get(i).getGenes().getEuclideanDistance(tempSet, matrix)
                             - devStandardTimes*(ccList.get(i).getGenes().getStandardDeviation(matrix)) <= 0) 
                    {
                        minDec = ((compactnesses.get(i) - compactness)/compactnesses.get(i))
                                + ((coregs.get(i) - coreg)/coregs.get(i));
                        bestCoCluster = i;
                    }
                }
                
                if (bestCoCluster != -1)
                    ccList.get(bestCoCluster).addGene(gene);
                                    // aggiungiamo il gene nel co-cluster dove la decadenza attuale
                                    // rispetto alle altre potenziali è la minima
                
                k++;
            }
            
            // cc is rebuilt from the list after co-clusters were changed in place, so the TreeSet
            // is ordered on their current contents.
            cc = new TreeSet<CoCluster>(ccList);
        }
        
        Set<Gene> finalGenes = new HashSet<Gene>();
        Set<Mirna> finalMirnas = new HashSet<Mirna>();
        
        for (CoCluster dalbevik : cc) {
            finalGenes.addAll(dalbevik.getGenes());
            finalMirnas.addAll(dalbevik.getMirnas());
        }
        
        // Final names restart at 1 and follow the TreeSet's iteration order, replacing the names
        // used during merging.
        name = 1; // nome del co-cluster a partire da 1
        
        float minComp = Float.MAX_VALUE;
        // The maxima start at the most negative float, so a maximum at or below zero is kept.
        float maxComp = -Float.MAX_VALUE;
        float minCoreg = Float.MAX_VALUE;
        float maxCoreg = -Float.MAX_VALUE;
        
        // Min and max compactness and coregulation over the returned co-clusters; with an empty
        // result they print as the starting extremes.
        for (CoCluster dalbevik : cc) {
            dalbevik.setName(name.toString());
            
            float comp = dalbevik.getCompactness(matrix, true);
            float coreg = dalbevik.getQuality(matrix);
            
            if (comp > maxComp)
                maxComp = comp;
            if (comp < minComp)
                minComp = comp;
            
            if (coreg > maxCoreg)
                maxCoreg = coreg;
            if (coreg < minCoreg)
                minCoreg = coreg;
            
            name++;
        }
        
        System.out.println("\n\tFinal co-clustered genes: "+finalGenes.size());
        System.out.println("\tFinal co-clustered mirnas: "+finalMirnas.size());
        // Noise counts are relative to mirnas and genes, so items with no link above beta are not
        // counted.
        System.out.println("\tNoise genes: "+(genes.size()-finalGenes.size()));
        System.out.println("\tNoise mirnas: "+(mirnas.size()-finalMirnas.size()));
        System.out.println("\t#Co-clusters: "+cc.size());
        System.out.println("\tCompactness. Min: "+minComp+" - Max: "+maxComp);
        System.out.println("\tCoregulation. Min: "+minCoreg+" - Max: "+maxCoreg+"\n\n");
        
        return cc;
    }
    
    @Override
    public String getParameters() {
        // Label is "NEW MW" followed by beta passed through Utility.approx with argument 1.
        return "NEW MW" + Utility.approx(beta, 1);
    }

}
