package dalbeVik;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.SparseAdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.TreeSet;

/**
 * Builds the small matrices and co-clusters of the tests: gene i is named g + i and miRNA j
 * m + j, both counted from 1.
 */
public class TestMatrices {

	/** A sparse matrix whose row i - 1 holds the weights of gene gi to the miRNAs. */
	public static AdjMatrix matrix(float[][] weights) {
		TreeSet<Gene> genes = new TreeSet<Gene>();
		TreeSet<Mirna> mirnas = new TreeSet<Mirna>();
		for (int i = 1; i <= weights.length; i++)
			genes.add(new Gene("g" + i));
		for (int j = 1; j <= weights[0].length; j++)
			mirnas.add(new Mirna("m" + j));
		AdjMatrix matrix = new SparseAdjMatrix(genes, mirnas);
		for (int i = 1; i <= weights.length; i++)
			for (int j = 1; j <= weights[0].length; j++)
				matrix.setWeight(new Gene("g" + i), new Mirna("m" + j), weights[i - 1][j - 1]);
		return matrix;
	}

	public static CoCluster cocluster(String name, int[] genes, int[] mirnas) {
		CoCluster cocluster = new CoCluster(name);
		for (int g : genes)
			cocluster.addGene(new Gene("g" + g));
		for (int m : mirnas)
			cocluster.addMirna(new Mirna("m" + m));
		return cocluster;
	}

	/** The names of the co-cluster's genes, then of its miRNAs, split by blanks. */
	public static String describe(CoCluster cocluster) {
		StringBuilder res = new StringBuilder();
		for (Gene gene : cocluster.getGenes())
			res.append(gene.getName()).append(" ");
		for (Mirna mirna : cocluster.getMirnas())
			res.append(mirna.getName()).append(" ");
		return res.toString().trim();
	}
}
