/*
 * Tests the adjacency matrices in two ways. The first loads a file of miRNA, gene and weight rows
 * into a full matrix and checks weights and counts. The second normalises a sparse and a full
 * matrix alike and checks that a weight too small to survive is dropped as an edge.
 */
package dalbeVik.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalbeVik.datasetLoader.SparseMatrixLoader;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdjMatrixTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loaderFillsFullMatrix() throws Exception {
		File input = folder.newFile("full.txt");
		// The pair m1, g1 appears twice, first with 0.456 and then with 0.2.
		Files.write(input.toPath(), "m1\tg1\t0.456\nm1\tg1\t0.2\nm2\tg2\t0.9\n".getBytes());
		Settings.setInputPath(input.getPath());
		AdjMatrix matrix = SparseMatrixLoader.getInstance().loadDataset(new FullAdjMatrix(new TreeSet<Gene>(), new TreeSet<Mirna>()));
		assertTrue(matrix instanceof FullAdjMatrix);
		// 0.456 rounded to two digits gives 0.46, so the later 0.2 for the same pair is not the
		// value kept.
		assertEquals(0.46F, matrix.getWeight(new Gene("g1"), new Mirna("m1")), 0);
		// A pair that is absent from the file reads as 0.
		assertEquals(0F, matrix.getWeight(new Gene("g1"), new Mirna("m2")), 0);
		// There are two edges for the two distinct pairs, and four objects: two genes plus two
		// miRNAs.
		assertEquals(2, matrix.getNumEdges());
		assertEquals(4, matrix.getNumObjects());
	}

	@Test
	public void weightThatNormalizesToZeroIsCleared() {
		Gene strong = new Gene("g1"), weak = new Gene("g2");
		Mirna mirna = new Mirna("m1");
		TreeSet<Gene> genes = new TreeSet<Gene>(Arrays.asList(strong, weak));
		TreeSet<Mirna> mirnas = new TreeSet<Mirna>(Arrays.asList(mirna));
		for (AdjMatrix matrix : new AdjMatrix[] {new SparseAdjMatrix(genes, mirnas), new FullAdjMatrix(genes, mirnas)}) {
			// After normalising, the asserts expect the weight of 50 at 1 and the weight of 0.01
			// at 0, with only one edge still counted.
			matrix.setWeight(strong, mirna, 50F);
			matrix.setWeight(weak, mirna, 0.01F);
			matrix.normalizeWeights();
			assertEquals(1F, matrix.getWeight(strong, mirna), 0);
			assertEquals(0F, matrix.getWeight(weak, mirna), 0);
			assertEquals(1, matrix.getNumEdges());
		}
	}
}
