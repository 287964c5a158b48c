/*
 * Runs FilterDataset as a separate JVM inside a temporary folder laid out with the datasets and
 * otherFiles directories it reads. It then compares the filtered output line by line with the
 * example file, minus the rows of two genes.
 */
package dalbeVik.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterDatasetTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsRowsOfGenesScoredInBothFiles() throws Exception {
		File otherFiles = new File(folder.getRoot(), "datasets/otherFiles");
		otherFiles.mkdirs();
		for (String name : new String[] {"UniprotAccessionMap.txt", "similaritiesBP.txt", "similaritiesMF.txt"})
			Files.copy(Paths.get("resources", name), new File(otherFiles, name).toPath());
		// The example dataset is copied in under the name mirTarBase.txt, and the output is
		// expected as mirTarBase_filt.txt.
		Files.copy(Paths.get("datasets/example.txt"), new File(folder.getRoot(), "datasets/mirTarBase.txt").toPath());

		// A child process is used so that its working directory can be the temporary folder; it
		// reuses this JVM's java binary and class path.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "dalbeVik.start.FilterDataset")
				.directory(folder.getRoot()).inheritIO().start();
		// The child must exit with status 0.
		assertEquals(0, p.waitFor());

		// GENE23 has only None scores in the MF file and GENE24 has no accession
		List<String> expected = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get("datasets/example.txt")))
			if (!line.contains("\tGENE23\t") && !line.contains("\tGENE24\t"))
				expected.add(line);
		List<String> written = Files.readAllLines(new File(folder.getRoot(), "datasets/mirTarBase_filt.txt").toPath());
		// The output must be strictly shorter than the input, so the filter has to drop at least
		// one row.
		assertTrue(written.size() < Files.readAllLines(Paths.get("datasets/example.txt")).size());
		assertEquals(expected, written);
	}
}
