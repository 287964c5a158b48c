/*
 * Checks that the miRNA map loader reads a tab-separated file with a header, keeps only the rows
 * of the software named in Settings, and scores each pair by the chosen criteria. The test writes
 * the file into a temporary folder and points the shared Settings at it. It then loads into an
 * empty sparse matrix and reads back the weights and the counts.
 */
package dalbeVik.datasetLoader;

import static org.junit.Assert.assertEquals;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.SparseAdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MiRNAMapLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void weighsCriteriaOfTheChosenSoftware() throws Exception {
		File input = folder.newFile("mirnamap.txt");
		// The PITA row for m3 and g3 belongs to another software, so the expected counts of two
		// genes and two miRNAs leave it out.
		Files.write(input.toPath(), ("mirna\tgene\ta\tb\tc\td\te\tsoftware\tscore\tenergy\tconservation\n"
				+ "m1\tg1\t-\t-\t-\t-\t-\tmiRanda\t1\t40\t5\n"
				+ "m1\tg1\t-\t-\t-\t-\t-\tmiRanda\t3\t20\t5\n"
				+ "m2\tg2\t-\t-\t-\t-\t-\tmiRanda\t0.7\t2\t5\n"
				+ "m3\tg3\t-\t-\t-\t-\t-\tPITA\t9\t80\t9\n").getBytes());
		Settings.setInputPath(input.getPath());
		Settings.setSoftwareName("miRanda");
		// The third flag is 0, so the conservation column must not affect the expected weights.
		Settings.setCriteria(new int[] {1, 1, 0});
		float[] weights = {2F, 10F, 7F};
		Settings.setCriteriaWeights(weights);

		AdjMatrix matrix = MiRNAMapLoader.getInstance().loadDataset(new SparseAdjMatrix(new TreeSet<Gene>(), new TreeSet<Mirna>()));
		// the second criterion is rescaled by its maximum, 40: 1*2 + 40*10/40 = 12 beats 3*2 + 20*10/40 = 11
		assertEquals(12F, matrix.getWeight(new Gene("g1"), new Mirna("m1")), 0);
		// 0.7*2 + 2*10/40 = 1.9, rounded
		assertEquals(2F, matrix.getWeight(new Gene("g2"), new Mirna("m2")), 0);
		assertEquals(2, matrix.getNumGenes());
		assertEquals(2, matrix.getNumMirnas());
		// The weights array handed to Settings must come back unchanged, so rescaling a criterion
		// must not write into it.
		assertEquals(10F, weights[1], 0);
	}
}
