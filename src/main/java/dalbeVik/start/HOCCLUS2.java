/*
 * Command-line entry point that runs hierarchical co-clustering and writes the hierarchy to an XML
 * file. initSettings fills the global Settings with defaults, and main then sets the input path,
 * alpha and beta and loads two gene similarity matrices. performCoClustering loads the dataset
 * through Settings, builds the first level and repeats overlap and fusion rounds, handing each
 * level to OutputWriter. initSettings must run before the options are parsed, since later steps
 * read Settings.
 */
package dalbeVik.start;

import dalbeVik.datasetLoader.SparseMatrixLoader;
import dalbeVik.fusion.FusionExecuter;
import dalbeVik.fusion.ordering.CompactnessOrdering;
import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.nonOverlappingCoClustering.ourNO.BottomCoClustering;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.SparseAdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.overlapping.OverlappingExecuter;
import dalbeVik.var.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import ml.options.Options;

public class HOCCLUS2 {
	
    static float minWeight = 0.5F;
	static String simBPPath = "resources/similaritiesBP.txt";
	static String simMFPath = "resources/similaritiesMF.txt";
	
    public static void initSettings()
    {
        Settings.setThreshold(0.3F);
        Settings.setFusionOrdering(CompactnessOrdering.getInstance());
        Settings.setFusionQuality(CompactnessQuality.getInstance());
        Settings.setOutputDirectory("./");
        Settings.setNOCoClustering(new BottomCoClustering(false, minWeight));
        Settings.setAdjMatrix(new SparseAdjMatrix(new TreeSet<>(), new TreeSet<>()));
        Settings.setLoader(new SparseMatrixLoader());
    }
	
	public static void main(String[] args) throws Exception 
	{
		initSettings();
		// The second argument declares one positional data item, read below as the input file
		// path.
		Options opt = new Options(args, 1);
		opt.getSet().addOption("h", Options.Separator.BLANK, Options.Multiplicity.ZERO_OR_ONE);
		opt.getSet().addOption("alpha",Options.Separator.BLANK, Options.Multiplicity.ONCE);
		opt.getSet().addOption("beta",Options.Separator.BLANK, Options.Multiplicity.ONCE);
		
		if (!opt.check() || opt.getSet().isSet("h")) //malformed or -h option
		{
			System.out.println("\nUsage:");
			System.out.println("java -jar hocclus2.jar -alpha <alphaValue> -beta <betaValue> <inputFile>");
			System.out.println("\n");
			return;
		}
			
		String inputFile = opt.getSet().getData().get(0);
		File tempFile = new File(inputFile);
		if (!tempFile.exists()) 
		{
			System.out.println("ERROR: input file does not exists.\n");
			return;
		}
		Settings.setInputPath(inputFile);
		
		try 
		{
			// Both bounds are exclusive: 0.3 passes, while 0 or 1 is rejected. Out-of-range values
			// throw NumberFormatException so they get the same message as unparseable text such as
			// "abc".
			Float alpha = new Float(opt.getSet().getOption("alpha").getResultValue(0));
			if (alpha <= 0 || alpha >= 1)
				throw new NumberFormatException();
			Settings.setThreshold(alpha);
		} 
		catch (NumberFormatException e) 
		{
			System.out.println("ERROR: invalid quality threshold (alpha). It must be a real number between 0 and 1.");
			return;
		}
		
		try 
		{
			Float beta = new Float(opt.getSet().getOption("beta").getResultValue(0));
			if (beta <= 0 || beta >= 1)
				throw new NumberFormatException();
			// The co-clustering built in initSettings with the default minWeight is replaced by
			// one using beta.
			Settings.setNOCoClustering(new BottomCoClustering(false, beta));
		} 
		catch (NumberFormatException e) 
		{
			System.out.println("ERROR: invalid minimum score value (beta). It must be a real number between 0 and 1.");
			return;
		}
		
		System.out.println("Loading similarities (Biological Process)");
		BufferedReader inPath = new BufferedReader(new FileReader(simBPPath));
	
		String line;
		String tokens[];
		// The file is read twice: this pass only collects every identifier in the first two
		// columns, so the matrix can be built over all of them before any score is stored.
		Set<String> genesList = new HashSet<String>();
		while( (line=inPath.readLine()) != null){			
			tokens = line.split("\t");
			genesList.add(tokens[0]);
			genesList.add(tokens[1]);
		}
		
		inPath.close();
		inPath = new BufferedReader(new FileReader(simBPPath));
		SymMatrix simBP = new SymMatrix(genesList);
		while( (line=inPath.readLine()) != null){
			tokens = line.split("\t");
			float sim = 0F;
			// A "None" score is passed to setSim as 0 rather than left out.
			if(!tokens[2].equals("None")){
				sim = new Float(tokens[2]);
			}
			simBP.setSim(tokens[0], tokens[1], sim);
		}
		inPath.close();
		
		System.out.println("Loading similarities (Molecular Function)");
		inPath = new BufferedReader(new FileReader(simMFPath));
		
		genesList = new HashSet<String>();
		while( (line=inPath.readLine()) != null){			
			tokens = line.split("\t");
			genesList.add(tokens[0]);
			genesList.add(tokens[1]);
		}
		inPath.close();
		inPath = new BufferedReader(new FileReader(simMFPath));
		SymMatrix simMF = new SymMatrix(genesList);
		while( (line=inPath.readLine()) != null){
			tokens = line.split("\t");
			float sim = 0F;
			if(!tokens[2].equals("None")){
				sim = new Float(tokens[2]);
			}
			simMF.setSim(tokens[0], tokens[1], sim);
		}
		inPath.close();
		
		performCoClustering(simBP, simMF);
	}

	private static void performCoClustering(SymMatrix simBP, SymMatrix simMF) throws IOException, InterruptedException 
	{
		long before = System.currentTimeMillis();
		long beforeLevel = System.currentTimeMillis();
	
		AdjMatrix matrix;
		try 
		{
			// The loader reads the path set by main into the AdjMatrix prepared by initSettings;
			// any failure ends the run with a message instead of an exception.
			matrix = Settings.getLoader().loadDataset(Settings.getAdjMatrix());
		} 
		catch (Exception e) 
		{
			System.out.println("ERROR: invalid dataset.");
			return;
		}
		
		Set<CoCluster> coclusters = Settings.getNOCoClustering().getCoClustering(matrix);
		Set<Mirna> mirnas = new HashSet<Mirna>();
		Set<Gene> genes = new HashSet<Gene>();
		
		for (CoCluster dalbevik : coclusters) 
		{
			genes.addAll(dalbevik.getGenes());
			mirnas.addAll(dalbevik.getMirnas());
		}
		
		// Runs after the bottom co-clustering, so that step sees the loaded weights while the
		// writer and the later rounds see the normalized ones.
		matrix.normalizeWeights();
		
		// Example: directory "./", input name "data", threshold 0.3, 40 genes and 12 miRNAs give
		// "./data - 0.3 - <parameters>Keep40-12.co". writeTime later copies that file to the same
		// name with "clus" appended, the path stored in Settings.
		String outputPath = new StringBuilder().append(Settings.getOutputdirectory()).
				append(Settings.getInputFileName()).append(" - ").
				append(Settings.getThreshold()).append(" - ").
				append(Settings.getNOCoClustering().getParameters()).append("Keep").
				append(genes.size()).append("-").
				append(mirnas.size()).append(".co").toString();
		Settings.setOutputPath(new StringBuilder().append(outputPath).append("clus").toString());
		OutputWriter out = new OutputWriter(outputPath, matrix, simBP, simMF);
		// The initial level is written with zero overlaps and mergers; the writer numbers it 1.
		out.writeClusteringLevel(coclusters, 0, 0, 0);
		
		
		// Starting the counts at 1 forces a first round; each later round runs only while the
		// previous one added an overlap or made a fusion.
		int numGeneOverlaps = 1, numMirnaOverlaps = 1, numFusions = 1;
		int totGeneOverlaps = 0, totMirnaOverlaps = 0;
		int iter=1;
		while (numGeneOverlaps > 0 || numMirnaOverlaps > 0 || numFusions > 0)
		{
			System.out.println(new StringBuilder().append("\n\tIteration #").append(iter).toString());
			beforeLevel = System.currentTimeMillis();
			// Each executer is built on the same coclusters set and matrix; only the counts they
			// report are read here.
			OverlappingExecuter overlappingExecuter = new OverlappingExecuter(coclusters, matrix);
			
			// Totals restart only after a written round. Example: round 1 adds 2 overlaps and 3
			// fusions and is written with 2; round 2 adds 4 overlaps and no fusions and is not
			// written; round 3 adds nothing, so the loop ends and the block below writes the
			// totals of 4.
			if (numFusions > 0)
			{
				totGeneOverlaps = 0;
				totMirnaOverlaps = 0;
			}
			
			numGeneOverlaps = overlappingExecuter.getNumGeneOverlaps();
			numMirnaOverlaps = overlappingExecuter.getNumMirnaOverlaps();
			totGeneOverlaps += numGeneOverlaps;
			totMirnaOverlaps += numMirnaOverlaps;
			
			FusionExecuter fusionExecuter = new FusionExecuter(coclusters, matrix);
			numFusions = fusionExecuter.getNumFusions();
			
			// Rounds that only add overlaps are not written. Their counts carry over into the next
			// level that merges clusters, or into the last level written after the loop.
			if (numFusions > 0)
			{				
				out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
				// getCurrentLevel already points past the level just written, hence the minus one.
				System.out.println(new StringBuilder().append("\tHierarchy level ").
						append(out.getCurrentLevel() - 1).append(" computed and written in ").
						append(((System.currentTimeMillis() - beforeLevel)/1000F)).append("s").toString());
			}
			
			iter++;
		}
		// Overlaps added since the last written level, by rounds that merged nothing, make a last level.
		if (totGeneOverlaps > 0 || totMirnaOverlaps > 0)
		{
			// numFusions is 0 whenever the loop has ended, so this level reports no mergers; its
			// time counts from the start of the last round.
			out.writeClusteringLevel(coclusters, totGeneOverlaps, totMirnaOverlaps, numFusions);
			System.out.println(new StringBuilder().append("\tHierarchy level ").
					append(out.getCurrentLevel() - 1).append(" computed and written in ").
					append(((System.currentTimeMillis() - beforeLevel)/1000F)).append("s").toString());
		}
		
		// close must come before writeTime, which reads the finished file back from disk and needs
		// the closing tag written and the buffer flushed.
		out.close();
		out.writeTime(((System.currentTimeMillis() - before)/1000F));
		System.out.println(new StringBuilder().append("Biclustering completed in: ").
				append(((System.currentTimeMillis() - before)/1000F)).append("s").toString());
	}

}
