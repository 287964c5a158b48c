/*
 * Writes the co-clustering hierarchy as an XML file and scores each level with gene similarity
 * statistics. The constructor loads a name-to-accession map, opens the file and writes the opening
 * HIERARCHY tag. writeClusteringLevel is called once per level and appends a LEVEL element holding
 * one BICLUSTER element per cluster. close writes the closing tag and must come before writeTime,
 * which rewrites the file with the total run time and deletes the first copy. Among the fields,
 * only currentLevel changes after construction.
 */
package dalbeVik.start;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Ranking;
import dalbeVik.var.Settings;
import dalbeVik.var.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.stat.descriptive.moment.Mean;
import org.apache.commons.math3.stat.inference.TTest;

public class OutputWriter {

	private String outputPath;
	private BufferedWriter out;
	private int currentLevel;
	private AdjMatrix matrix;
	
	SymMatrix simBP;
	SymMatrix simMF;
	
	/**
	 * Gene name to identifier, used to look genes up in the two similarity matrices, which are
	 * keyed by the identifiers from the similarity files.
	 */
	Map<String,String> nameToUniprot = new HashMap<String,String>();
	
	private static final int precision = 3;
	
	public OutputWriter(String outputPath, AdjMatrix matrix, SymMatrix simBP, SymMatrix simMF) throws IOException 
	{
		this.simBP = simBP;
		this.simMF = simMF;
		
		BufferedReader uniprotmap = new BufferedReader(new FileReader("resources/UniprotAccessionMap.txt"));
		String line;
		while((line=uniprotmap.readLine()) != null){
			String[] tokens = line.split("\t");
			// Column 0, the name, is the key; a repeated name keeps the value from its last line.
			nameToUniprot.put(tokens[0], tokens[1]);
		}
		uniprotmap.close();
		
		System.out.println(new StringBuilder().append("Writing output file: ").append(outputPath).append(" ...").toString());
		this.outputPath = outputPath;
		this.matrix = matrix;
		// Levels are numbered from 1, and the counter moves on only after a level is fully
		// written.
		this.currentLevel = 1;
		out = new BufferedWriter(new FileWriter(outputPath));
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.write("\n");
		
		out.write(new StringBuilder().append("<HIERARCHY ").
				append("filename = ").append(quote(Settings.getInputFileName())).
				append(" alpha = ").append(quote(Settings.getThreshold())).
				append(" qualityFunction= ").append(quote(Settings.getFusionQuality().getName())).
				append(" mirnas = ").append(quote(matrix.getNumMirnas())).
				append(" genes = ").append(quote(matrix.getNumGenes())).
				append(">").toString());
		
		out.write("\n");
	}
	
	public void writeClusteringLevel(Set<CoCluster> coclusters, int numGeneOverlaps, int numMirnaOverlaps, int numFusions) throws IOException
	{
		System.out.println(new StringBuilder().append("\tWriting hierearchy level ").
				append(currentLevel).append(" (").append(coclusters.size()).
				append(" biclusters)").toString());
		
		String data = "";
		Float avgCCompactness = 0F;
		Float avgCWCompactness = 0F;
		int numNodes = 0;
		int numGenes = 0;
		
		for(CoCluster cocluster:coclusters){
			numGenes += cocluster.getNumGenes();
		}
		
		int numCC = coclusters.size();
		List<CoCluster> listCoClusters = new ArrayList<CoCluster>(coclusters);
		
		// Cell [i][j] ends as the mean similarity over gene pairs drawn from cluster i and cluster
		// j; the diagonal holds each cluster's within-cluster mean.
		double[][] matrixBP = new double[numCC][numCC];
		double[][] matrixMF = new double[numCC][numCC];
		
		int levelcountSimBP = 0;
		int levelcountSimMF = 0;
		for(int i = 0; i < numCC; i++){
			Set<Gene> genesI = listCoClusters.get(i).getGenes();
			// Only j >= i is computed; each result is mirrored into [j][i] below.
			for(int j = i; j < numCC; j++){
				
				int countSimBP = 0;
				int countSimMF = 0;
				Set<Gene> genesJ = listCoClusters.get(j).getGenes();
				
				for(Gene geneI : genesI){
					for(Gene geneJ : genesJ){
						// Identical genes are skipped, within a cluster and when two overlapping
						// clusters share a gene. Within a cluster each unordered pair is visited
						// in both orders.
						if(!geneI.equals(geneJ)){
							Float similarityBP = simBP.getSim(
									nameToUniprot.get(geneI.getName()), 
									nameToUniprot.get(geneJ.getName()));
							// A null from getSim is left out of both the sum and the count, so it
							// does not pull the mean down the way a stored 0 would.
							if(similarityBP != null){
								matrixBP[i][j] += similarityBP;
								countSimBP++;
							}
							Float similarityMF = simMF.getSim(
									nameToUniprot.get(geneI.getName()), 
									nameToUniprot.get(geneJ.getName()));
							if(similarityMF != null){
								matrixMF[i][j] += similarityMF;
								countSimMF++;
							}
						}
					}
				}
				// Example: similarities 0.6 and 0.2 over two counted pairs give 0.4 in both [i][j]
				// and [j][i]. With no counted pair both cells stay 0.
				if(countSimBP > 0){
					matrixBP[i][j] = matrixBP[j][i] = matrixBP[i][j] / countSimBP;
				}
				if(countSimMF > 0){
					matrixMF[i][j] = matrixMF[j][i] = matrixMF[i][j] / countSimMF;
				}
				
				levelcountSimBP += countSimBP;
				levelcountSimMF += countSimMF;
			}
			numNodes += listCoClusters.get(i).getNumGenes();
			numNodes += listCoClusters.get(i).getNumMirnas();
		}
		
		int indexDiag = 0; int indexOther = 0;
		double[] diagBP = new double[numCC];
		// The upper triangle has numCC*(numCC-1)/2 off-diagonal cells; 4 clusters give 4 diagonal
		// and 6 between-cluster values.
		double[] otherBP = new double[numCC*(numCC-1)/2];
		for(int i=0; i<numCC; i++){
			for(int j=i; j<numCC; j++){
				if(i == j){
					diagBP[indexDiag] = matrixBP[i][j];
					indexDiag++;
				}
				else {
					otherBP[indexOther] = matrixBP[i][j];
					indexOther++;
				}
			}
		}
		
		TTest t = new TTest(); 
		Mean mean = new Mean();
		// Difference between the level's mean within-cluster and mean between-cluster similarity;
		// only a positive value leads to the test below.
		double tvalBP = mean.evaluate(diagBP) - mean.evaluate(otherBP);
		
		double tsameBP = 1;

		// One-sided test. The two-sided p-value is halved only when the diagonal mean is higher and
		// the between-cluster sample has at least two values; otherwise p stays 1.
		if(tvalBP > 0 && otherBP.length > 1){
			tsameBP = t.homoscedasticTTest(diagBP, otherBP) / 2;
		}
		
		indexDiag = 0; indexOther = 0;
		double[] diagMF = new double[numCC];
		double[] otherMF = new double[numCC*(numCC-1)/2];
		for(int i=0; i<numCC; i++){
			for(int j=i; j<numCC; j++){
				if(i == j){
					diagMF[indexDiag] = matrixMF[i][j];
					indexDiag++;
				}
				else {
					otherMF[indexOther] = matrixMF[i][j];
					indexOther++;
				}
			}
		}		
		
		double tvalMF = mean.evaluate(diagMF) - mean.evaluate(otherMF);
		double tsameMF = 1;
		// Same one-sided rule as for BP; with a single cluster otherMF is empty and p stays 1.
		if(tvalMF > 0 && otherMF.length > 1){
			tsameMF = t.homoscedasticTTest(diagMF, otherMF) / 2;
		}
		
		//coClusters - pValues
		Float[] pvaluesBP = new Float[numCC];
		Float[] pvaluesMF = new Float[numCC];
		for(int i = 0; i < numCC; i++){
			
			// Per cluster: a one-sample t-test of the cluster's own within-cluster mean against
			// its row of between-cluster means, halved and applied only when the diagonal is
			// higher and the row has at least two values.
			double[] otherLocalBP = new double[numCC-1];
			double[] otherLocalMF = new double[numCC-1];
			int index = 0;
			for(int j = 0; j < numCC; j++){
				if(i != j){
					otherLocalBP[index] = matrixBP[i][j]; 
					otherLocalMF[index] = matrixMF[i][j]; 
					index++;
				}
			}
			
			// Example: a diagonal of 0.7 against a row of 0.2, 0.3 and 0.25 has the lower row
			// mean, so the halved tTest p-value is stored. With two clusters the row holds one
			// value and p stays 1.
			pvaluesBP[i] = 1F;
			if( mean.evaluate(otherLocalBP) < diagBP[i] && otherLocalBP.length > 1 ){
				pvaluesBP[i] = new Float( t.tTest(diagBP[i], otherLocalBP) / 2);
			}
			pvaluesMF[i] = 1F;
			if( mean.evaluate(otherLocalMF) < diagMF[i] && otherLocalMF.length > 1 ){
				pvaluesMF[i] = new Float( t.tTest(diagMF[i], otherLocalMF) / 2);
			}
		}
		// Ranking receives the p-values in list order, so getRank(k) below refers to cluster k.
		Ranking ranksBP = new Ranking(pvaluesBP);
		Ranking ranksMF = new Ranking(pvaluesMF);
		
		for (int k = 0; k < listCoClusters.size(); k++)
		{
			CoCluster cocluster = listCoClusters.get(k);
			Float compactness = cocluster.getCompactness(matrix, false);
			Float wCompactness = cocluster.getCompactness(matrix, true);

			// Weighted by node count. numNodes holds the same total, so the division after the
			// loop gives a node-weighted mean.
			avgCCompactness += (compactness * (cocluster.getNumGenes() + cocluster.getNumMirnas()));
			avgCWCompactness += (wCompactness * (cocluster.getNumGenes() + cocluster.getNumMirnas()));
			
			// Cluster elements are gathered in data first because the LEVEL tag, written before
			// them, needs the average compactness known only after this loop.
			data = new StringBuilder().append(data).
					append("\t\t<BICLUSTER ").append("ID = ").append(quote(cocluster.getName())).
					append(" mirnas = ").append(quote(cocluster.getNumMirnas())).
					append(" genes = ").append(quote(cocluster.getNumGenes())).
					append(" q = ").append(quote(Utility.approx(wCompactness,precision))).
					append(" pBP = ").append(quote(pvaluesBP[k])).
					append(" rankBP = ").append(quote(ranksBP.getRank(k))).
					append(" pMF = ").append(quote(pvaluesMF[k])).
					append(" rankMF = ").append(quote(ranksMF.getRank(k))).
					append(">\n").toString();
			
			List<Gene> listGenes = new ArrayList<Gene>(cocluster.getGenes());			
			// Genes and miRNAs are written in their natural sort order; gene names are
			// upper-cased, miRNA names written as stored.
			Collections.sort(listGenes);	
			
			for(Gene tempGene:listGenes)
			{
				data = new StringBuilder().append(data).
						append("\t\t\t<GENE ").append("name = ").
						append(quote(tempGene.getName().toUpperCase())).append("/>\n").toString();
			}
			
			List<Mirna> listMirnas = new ArrayList<Mirna>(cocluster.getMirnas());
			Collections.sort(listMirnas);
			
			for (Mirna tempMirna: listMirnas)
			{
				data = new StringBuilder().append(data).
						append("\t\t\t<MIRNA ").append("name = ").
						append(quote(tempMirna.getName())).append("/>\n").toString();
			}
			data = new StringBuilder().append(data).append("\t\t</BICLUSTER>\n").toString();
		}
		
		// Example: clusters of 10 nodes with q 0.8 and 30 nodes with q 0.4 give (8 + 12) / 40 =
		// 0.5.
		avgCCompactness = (avgCCompactness/numNodes);
		avgCWCompactness = (avgCWCompactness/numNodes);
		// Overlap and merger counts come from the caller, not from the clusters.
		out.write(new StringBuilder().append("\t<LEVEL ").append("number = ").append(quote(currentLevel)).
				append(" biclusters = ").append(quote(coclusters.size())).
				append(" geneOverlaps = ").append(quote(numGeneOverlaps)).
				append(" mirnaOverlaps = ").append(quote(numMirnaOverlaps)).
				append(" mergers = ").append(quote(numFusions)).
				append(" avg_q = ").append(quote(Utility.approx(avgCWCompactness, precision))).
				append(" pBP = ").append(quote(Utility.approx((float)tsameBP, precision))).
				append(" pMF = ").append(quote(Utility.approx((float)tsameMF, precision))).
				append(">\n").toString());
		
		out.write(data);
		out.write("\t</LEVEL>\n");
		currentLevel++;
	}
	
	public void close() throws IOException
	{
		// The closing tag has no trailing newline; writeTime still reads it as the last line.
		out.write("</HIERARCHY>");
		out.close();
		System.out.println("Output file written succesfully.");
	}

	/**
	 * Wraps a value in double quotes to form an attribute value; no characters are escaped.
	 */
	private String quote(String string) 
	{
		return new StringBuilder().append("\"").append(string).append("\"").toString();
	}
	
	private String quote(int number)
	{
		return quote(String.valueOf(number));
	}
	
	private String quote(float number)
	{
		return quote(String.valueOf(number));
	}

	public int getCurrentLevel() 
	{
		return currentLevel;
	}

	// Copies the written file to outputPath + "clus", adding the total time to the HIERARCHY tag, then deletes the original
	public void writeTime(float seconds) throws IOException 
	{
		String line, tempString;
		BufferedReader in = new BufferedReader(new FileReader(this.outputPath));
		
		BufferedWriter out = new BufferedWriter(new FileWriter(new StringBuilder().append(this.outputPath).append("clus").toString()));
		
		// Lines before the HIERARCHY tag, here only the XML declaration, are copied unchanged.
		while((line = in.readLine()).startsWith("<HIERARCHY") == false)
		{
			tempString = new StringBuilder().append(line).append("\n").toString();
			out.write(tempString);
		}
	
		// The tag ends its line, so dropping the last character removes its ">". Example: genes =
		// "10"> becomes genes = "10" time = "12.5">.
		line = line.substring(0, line.length() - 1);
		line = new StringBuilder().append(line).append(" time = ").append(quote(seconds)).append(">").toString();
		tempString = new StringBuilder().append(line).append("\n").toString();
		out.write(tempString);
		
		while((line = in.readLine()) != null)
		{
			tempString = new StringBuilder().append(line).append("\n").toString();
			out.write(tempString);
		}
		
		in.close();
		out.close();
		(new File(this.outputPath)).delete();
	}

}
