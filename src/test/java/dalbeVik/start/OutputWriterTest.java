/*
 * Writes two levels with the output writer, first two co-clusters and then their union, and checks
 * fragments of the written text. The same similarity matrix is passed for both of the writer's
 * similarity arguments. The adjacency matrix knows only the genes and the miRNA of the first
 * co-cluster.
 */
package dalbeVik.start;

import static org.junit.Assert.assertTrue;

import dalbeVik.fusion.quality.CompactnessQuality;
import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.SparseAdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OutputWriterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesLevelsOfTwoAndOneBiclusters() throws Exception {
		Settings.setInputPath("two.txt");
		Settings.setThreshold(0.3F);
		Settings.setFusionQuality(CompactnessQuality.getInstance());
		// GENE01, GENE02, GENE09 and GENE10 map to these accessions in resources/UniprotAccessionMap.txt
		SymMatrix sim = new SymMatrix(new HashSet<String>(Arrays.asList("Q90007", "Q90014", "Q90063", "Q90070")));
		// Three pairs are set: 0.9 and 0.8 inside the two co-clusters and 0.1 between them; every
		// other pair stays unset and reads as null.
		sim.setSim("Q90007", "Q90014", 0.9F);
		sim.setSim("Q90063", "Q90070", 0.8F);
		sim.setSim("Q90007", "Q90063", 0.1F);
		CoCluster first = new CoCluster("1");
		first.addGene(Arrays.asList(new Gene("GENE01"), new Gene("GENE02")));
		first.addMirna(new Mirna("hsa-mir-1"));
		CoCluster second = new CoCluster("2");
		second.addGene(Arrays.asList(new Gene("GENE09"), new Gene("GENE10")));
		second.addMirna(new Mirna("hsa-mir-2"));
		// The matrix holds only GENE01, GENE02 and hsa-mir-1.
		AdjMatrix matrix = new SparseAdjMatrix(new TreeSet<Gene>(first.getGenes()), new TreeSet<Mirna>(Arrays.asList(new Mirna("hsa-mir-1"))));
		Set<CoCluster> coclusters = new TreeSet<CoCluster>(Arrays.asList(first, second));

		File path = new File(folder.getRoot(), "two.co");
		OutputWriter out = new OutputWriter(path.getPath(), matrix, sim, sim);
		out.writeClusteringLevel(coclusters, 0, 0, 0);
		// The union, named 1-2, is the single co-cluster of the second level.
		out.writeClusteringLevel(new TreeSet<CoCluster>(Arrays.asList(first.union(second, "1-2"))), 0, 0, 1);
		// The writer is closed before reading, so all written text has reached the file.
		out.close();
		String written = new String(Files.readAllBytes(path.toPath()));
		// one value between the clusters is too few for a t-test, so every p stays 1
		assertTrue(written, written.contains("biclusters = \"2\" geneOverlaps = \"0\" mirnaOverlaps = \"0\" mergers = \"0\" avg_q = \"0.0\" pBP = \"1.0\" pMF = \"1.0\""));
		// Co-cluster 2 must show one miRNA, two genes, a quality of 0.0, pBP 1.0 and BP rank 1.
		assertTrue(written, written.contains("<BICLUSTER ID = \"2\" mirnas = \"1\" genes = \"2\" q = \"0.0\" pBP = \"1.0\" rankBP = \"1\""));
		// The second call must appear as level number 2 with one bicluster.
		assertTrue(written, written.contains("<LEVEL number = \"2\" biclusters = \"1\""));
	}
}
