/*
 * Tests the HOCCLUS2 command line end to end. A run on the example dataset must produce a
 * well-formed hierarchy file, and a series of bad command lines must print usage or error text and
 * create no files. A run in a child JVM that sees eight processors must record gene overlaps
 * without mergers in its last level. The run helper calls main in this JVM and captures standard
 * output, so messages can be checked without a separate process.
 */
package dalbeVik.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalbeVik.var.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HOCCLUS2Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs the program in this JVM and returns what it printed. */
	static String run(String... args) throws Exception {
		// System.out is swapped for a buffer and restored in finally, so a run that throws does
		// not leave later output going into the buffer.
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			HOCCLUS2.main(args);
		} finally {
			System.setOut(old);
		}
		return printed.toString();
	}

	@Test
	public void writesHierarchyOfExample() throws Exception {
		try {
			// The run leaves its output path in Settings, where the asserts below read it.
			run("-alpha", "0.3", "-beta", "0.5", "datasets/example.txt");
			File output = new File(Settings.getOutputPath());
			// The file name must be the input name, alpha, a tag holding beta, and two numbers,
			// e.g. example.txt - 0.3 - NEW MW0.5Keep12-34.coclus.
			assertTrue(output.getName().matches("example\\.txt - 0\\.3 - NEW MW0\\.5Keep\\d+-\\d+\\.coclus"));
			// No .co file with the same stem may remain beside the .coclus.
			assertFalse(new File(Settings.getOutputPath().replace(".coclus", ".co")).exists());
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(output);
			assertTrue(Float.parseFloat(doc.getDocumentElement().getAttribute("time")) >= 0);
			NodeList levels = doc.getElementsByTagName("LEVEL");
			// At least two LEVEL elements are required.
			assertTrue(levels.getLength() >= 2);
			NodeList biclusters = doc.getElementsByTagName("BICLUSTER");
			for (int i = 0; i < biclusters.getLength(); i++) {
				Element bicluster = (Element) biclusters.item(i);
				// Each BICLUSTER's genes and mirnas attributes must match its counts of GENE and
				// MIRNA children, and it must hold at least one gene.
				assertEquals(bicluster.getAttribute("genes"), String.valueOf(bicluster.getElementsByTagName("GENE").getLength()));
				assertEquals(bicluster.getAttribute("mirnas"), String.valueOf(bicluster.getElementsByTagName("MIRNA").getLength()));
				assertTrue(bicluster.getElementsByTagName("GENE").getLength() > 0);
				// getAttribute yields an empty string for a missing attribute, and parseFloat
				// throws on it, so these lines only require that each attribute exists and is
				// numeric.
				for (String attribute : Arrays.asList("pBP", "rankBP", "pMF", "rankMF"))
					Float.parseFloat(bicluster.getAttribute(attribute));
			}
		} finally {
			// The output goes into the working directory, so both files are deleted whatever the
			// outcome.
			new File(Settings.getOutputPath()).delete();
			new File(Settings.getOutputPath().replace(".coclus", ".co")).delete();
		}
	}

	@Test
	public void refusesBadCommandLines() throws Exception {
		// This is the listing of the working directory before the runs; no refused command line
		// may leave a file behind.
		Set<String> before = new TreeSet<String>(Arrays.asList(new File(".").list()));
		File malformed = folder.newFile("malformed.txt");
		// The second row has no weight column, so the file must be refused as an invalid dataset.
		Files.write(malformed.toPath(), "hsa-mir-1\tGENE01\t0.8\nhsa-mir-2\tGENE02\n".getBytes());
		String usage = "Usage:";
		String alpha = "ERROR: invalid quality threshold (alpha)";
		String beta = "ERROR: invalid minimum score value (beta)";
		// Each case holds the text to find, then the arguments: -h, a missing -beta, an extra
		// -gamma, a missing file, alpha of 0, of 1 or not a number, beta of 1.5 or not a number,
		// and the malformed file.
		String[][] cases = {
				{usage, "-h"},
				{usage, "-alpha", "0.3", "datasets/example.txt"},
				{usage, "-alpha", "0.3", "-beta", "0.5", "-gamma", "1", "datasets/example.txt"},
				{"ERROR: input file does not exists.", "-alpha", "0.3", "-beta", "0.5", "datasets/none.txt"},
				{alpha, "-alpha", "0", "-beta", "0.5", "datasets/example.txt"},
				{alpha, "-alpha", "1", "-beta", "0.5", "datasets/example.txt"},
				{alpha, "-alpha", "high", "-beta", "0.5", "datasets/example.txt"},
				{beta, "-alpha", "0.3", "-beta", "1.5", "datasets/example.txt"},
				{beta, "-alpha", "0.3", "-beta", "x", "datasets/example.txt"},
				{"ERROR: invalid dataset.", "-alpha", "0.3", "-beta", "0.5", malformed.getPath()}};
		for (String[] c : cases) {
			String printed = run(Arrays.copyOfRange(c, 1, c.length));
			// The printed text is the failure message, so a failing case shows what the program
			// wrote.
			assertTrue(printed, printed.contains(c[0]));
		}
		assertEquals(before, new TreeSet<String>(Arrays.asList(new File(".").list())));
	}

	@Test
	public void writesTheLastOverlapsAsALevelOnEightProcessors() throws Exception {
		new File(folder.getRoot(), "resources").mkdir();
		for (String name : new String[] {"UniprotAccessionMap.txt", "similaritiesBP.txt", "similaritiesMF.txt"})
			Files.copy(Paths.get("resources", name), new File(folder.getRoot(), "resources/" + name).toPath());
		// two co-clusters; the first overlap step moves GENE08 into the second, and nothing merges
		Files.copy(Paths.get("src/test/resources/overlaps.txt"), new File(folder.getRoot(), "overlaps.txt").toPath());

		// The child JVM is told it has eight processors whatever the machine has; its standard
		// error is merged into a log file in the folder.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-XX:ActiveProcessorCount=8",
				"-cp", System.getProperty("java.class.path"), "dalbeVik.start.HOCCLUS2", "-alpha", "0.99", "-beta", "0.5", "overlaps.txt")
				.directory(folder.getRoot()).redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "log")).start();
		// The wait lasts at most 60 seconds, and destroyForcibly then ends a child that is still
		// running.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		// This is checked before exitValue, which throws if the process has not ended.
		assertTrue("the run did not end", ended);
		assertEquals(0, p.exitValue());
		File[] outputs = folder.getRoot().listFiles((dir, name) -> name.endsWith(".coclus"));
		assertEquals(1, outputs.length);
		NodeList levels = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(outputs[0]).getElementsByTagName("LEVEL");
		// Two levels are expected, and the second must record one gene overlap and zero mergers.
		assertEquals(2, levels.getLength());
		assertEquals("1", ((Element) levels.item(1)).getAttribute("geneOverlaps"));
		assertEquals("0", ((Element) levels.item(1)).getAttribute("mergers"));
	}
}
