package dalbeVik.nonOverlappingCoClustering;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class for executing METIS algorithm and finding co-clusters. 
 * It requires its installation in your system (gpmetis).
 */
public class METIS implements NOCoClustering {

	/**
	 * Rebuilt on every call from the temp directory, input name and threshold.
	 */
	private String metisInputPath; // path of METIS input file
	private String metisOutputPath; // path of METIS output file

	/**
	 * Null means derive it from matrix size on the first call; after that it stays fixed.
	 */
	private Integer numCoClusters; // number of final co-clusters

	/**
	 * Empty constructor. It sets the number of co-clusters as &radic; numGenes+numMirnas.
	 */
	public METIS() {
		// num coclusters will be set later
	}

	public METIS(int numCoClusters) {
		this.numCoClusters = numCoClusters;
	}

	@Override
	public Set<CoCluster> getCoClustering(AdjMatrix matrix) {

		// Example: 60 genes and 40 miRNAs give round(sqrt(100)) = 10 co-clusters.
		if (numCoClusters == null) { 
			int numVertices = matrix.getNumGenes() + matrix.getNumMirnas();
			numCoClusters = (int) Math.round(Math.sqrt(numVertices));
		}

		// gpmetis only accepts integer edge weights, so weights are converted before writing.
		matrix.intWeights(3); // convert weights to integers

		System.out.println("Writing METIS input file ... ");

		// create METIS names
		metisInputPath = Settings.getTempdirectory() + Settings.getInputFileName().replace(" ", "_") + "-" + Settings.getThreshold() + ".metis";
		// gpmetis appends the part count to this name, added later when reading.
		metisOutputPath = metisInputPath + ".part";

		// number of vertices and edges
		int numVertices = matrix.getNumGenes() + matrix.getNumMirnas();
		// The header's edge count must match the edges written below or gpmetis rejects the file.
		int numEdges = matrix.getNumEdges();

		// list of genes and miRNAs in the matrix
		Set<Gene> genes = null;
		Set<Mirna> mirnas = null;

		// creates METIS input file
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(metisInputPath));

			// metis header
			out.write(numVertices + " " + numEdges + " 011 2" + "\n");

			// write for each gene its weighted connections with miRNAs
			String line = "";
			genes = matrix.getGenes();
			for (Gene tempGene : genes) {
				// Gene vertex weights 0 1, miRNA weights 1 0, so the two constraints balance genes
				// and miRNAs across parts.
				line = "0 1";
				float[] weights = matrix.getWeights(tempGene);
				for (int i=0; i<weights.length; i++) {
					if (weights[i] > 0) {
						// Genes take vertex numbers 1..numGenes and miRNAs follow; METIS numbers
						// vertices from 1.
						line += " " + ((i+matrix.getNumGenes())+1) + " " + (int)weights[i] ; // i+numGenes is the index of miRNAs. N.B. they begin from 1 in metis
					}
				}
				line += "\n";
				out.write(line);
			}

			// for miRNAs do the same thing
			mirnas = matrix.getMirnas();
			for (Mirna tempMirna : mirnas) {
				line = "1 0";
				float[] weights = matrix.getWeights(tempMirna);
				for (int i=0; i<weights.length; i++) {
					if (weights[i] > 0) {
						// Gene neighbours are numbered from 1, matching gene vertex numbers.
						line += " " + (i+1) + " " + (int)weights[i];
					}
				}
				line += "\n";
				out.write(line);
			}
			out.close();
		}
		catch (IOException e) {
			System.out.println("ERROR in writing METIS input file.");
			System.exit(1);
		}

		// execute METIS
		System.out.println("Executing METIS algorithm ... ");
		try {
			// Blocks until gpmetis exits; its exit code is not checked, so a failed run surfaces
			// as an output read error.
			Process p = Runtime.getRuntime().exec(new String[] {"gpmetis", metisInputPath, numCoClusters.toString()});
			p.waitFor();
		}
		catch (Exception e) {
			System.out.println("ERROR while executing METIS. Please check it is installed in your system.");
			System.exit(1);
		}

		System.out.println("Reading output co-clusters...");

		// read output clusters
		List<CoCluster> tempRes = null;
		try {
			// Example: with 10 parts the file is input.metis.part.10.
			metisOutputPath += "." + numCoClusters; // given k in metis, output file will have .k as suffix
			BufferedReader in = new BufferedReader(new FileReader(metisOutputPath));
			tempRes = new ArrayList<CoCluster>();

			// create numCoClusters empty clusters
			for (Integer i=0; i<numCoClusters; i++) {
				tempRes.add(new CoCluster(i.toString()));
			}

			// read for each gene where it should be clustered
			for (Gene tempGene : genes) {
				// read number of assigned cluster
				int assignedClusterNumber = Integer.valueOf(in.readLine());
				// Output lines follow vertex order, so genes must be iterated in the same order as
				// when writing.
				tempRes.get(assignedClusterNumber).addGene(tempGene); // add gene to assigned cluster
			}

			// do the same thing for miRNAs
			for (Mirna tempMirna : mirnas) {
				int assignedClusterNumber = Integer.valueOf(in.readLine());
				tempRes.get(assignedClusterNumber).addMirna(tempMirna);
			}
			in.close();

			// remove clusters with no elements
			for (int i=0; i<tempRes.size(); i++) {
				if (tempRes.get(i).getNumGenes() == 0 && tempRes.get(i).getNumMirnas() == 0) {
					// Stepping i back avoids skipping the element shifted into this slot.
					tempRes.remove(i);
					i--;
				}
			}
		}
		catch (IOException e) {
			System.out.println("ERROR while reading METIS output.");
			System.exit(1);
		}
		// create set from list
		Set<CoCluster> res = new TreeSet<CoCluster>(tempRes);

		// delete input and output files
		new File(metisInputPath).delete();
		new File(metisOutputPath).delete();

		return res;
	}

	@Override
	public String getParameters() {
		return "METIS" + numCoClusters;
	}

}
