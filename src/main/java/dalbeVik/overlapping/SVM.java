/*
 * Trains two Weka SMO classifiers for a pair of coclusters, one telling their genes apart and one
 * their mirnas, and reports the items that the trained classifier puts in the other cluster.
 * Training happens in the constructor on every member of both clusters, and the getters classify
 * those same instances again. A gene is described by its matrix weights with one attribute per
 * mirna, and a mirna by one attribute per gene; the nominal class holds the two cluster names.
 */
package dalbeVik.overlapping;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.clusters.CoCluster;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import weka.classifiers.functions.SMO;
import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SparseInstance;

public class SVM {
	private CoCluster firstCoCluster;
	private CoCluster secondCoCluster;
	private AdjMatrix matrix;
	/**
	 * Both instance sets and both classifiers stay null when their side was skipped in the
	 * constructor.
	 */
	private Instances mirnaInstances;
	private Instances geneInstances;
	private SMO geneSVM;
	private SMO mirnaSVM;

	public SVM(CoCluster firstCoCluster, CoCluster secondCoCluster, AdjMatrix matrix) {
		this.firstCoCluster = firstCoCluster;
		this.secondCoCluster = secondCoCluster;
		this.matrix = matrix;
		// A classifier is built only if both clusters have at least one item of that kind, so that
		// both classes are present.
		if (firstCoCluster.getNumGenes() > 0 && secondCoCluster.getNumGenes() > 0)
			buildGeneSVM();
		if (firstCoCluster.getNumMirnas() > 0 && secondCoCluster.getNumMirnas() > 0)
			buildMirnaSVM();
	}

	private void buildGeneSVM() {
		this.geneSVM = new SMO();
		ArrayList<Attribute> attr = new ArrayList<Attribute>();
		for (int i = 0; i < this.matrix.getNumMirnas(); i++) {
			attr.add(new Attribute("Att" + i));
		}
		// The class is the last attribute, with value index 0 for the first cluster's name and 1
		// for the second's.
		attr.add(new Attribute("Class", Arrays.asList(firstCoCluster.getName(), secondCoCluster.getName())));

		this.geneInstances = new Instances("Genes", attr,
				firstCoCluster.getNumGenes() + secondCoCluster.getNumGenes());
		geneInstances.setClassIndex(geneInstances.numAttributes() - 1);
		for (Gene tempGene : firstCoCluster.getGenes()) {
			float[] weights = this.matrix.getWeights(tempGene);
			// The new sparse instance starts with all values missing, and the dataset link lets
			// the label be set by name.
			Instance inst = new SparseInstance(weights.length + 1);
			inst.setDataset(geneInstances);
			// The label is set first, so replaceMissingValues below fills only the weights and
			// leaves the label alone.
			inst.setValue(weights.length, firstCoCluster.getName());
			double[] tempDouble = new double[weights.length + 1];
			for (int i = 0; i < weights.length; i++) {
				tempDouble[i] = weights[i];
			}
			inst.replaceMissingValues(tempDouble);
			// Instances are added first-cluster then second-cluster, and the getters depend on
			// this order.
			geneInstances.add(inst);
		}
		for (Gene tempGene : secondCoCluster.getGenes()) {
			float[] weights = this.matrix.getWeights(tempGene);
			Instance inst = new SparseInstance(weights.length + 1);
			inst.setDataset(geneInstances);
			double[] tempDouble = new double[weights.length + 1];
			for (int i = 0; i < weights.length; i++) {
				tempDouble[i] = weights[i];
			}
			inst.replaceMissingValues(tempDouble);
			// Here the label is set after replaceMissingValues, which had filled it with 0 from
			// the array's last slot, the first cluster's value; this line overwrites that.
			inst.setValue(weights.length, secondCoCluster.getName());
			geneInstances.add(inst);
		}
		try {
			// A training failure ends the process.
			geneSVM.buildClassifier(geneInstances);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	private void buildMirnaSVM() {
		mirnaSVM = new SMO();
		ArrayList<Attribute> attr = new ArrayList<Attribute>();
		for (int i = 0; i < this.matrix.getNumGenes(); i++) {
			attr.add(new Attribute("Att" + i));
		}
		attr.add(new Attribute("Class", Arrays.asList(firstCoCluster.getName(), secondCoCluster.getName())));

		mirnaInstances = new Instances("Mirnas", attr,
				firstCoCluster.getNumMirnas() + secondCoCluster.getNumMirnas());
		mirnaInstances.setClassIndex(mirnaInstances.numAttributes() - 1);
		for (Mirna tempMirna : firstCoCluster.getMirnas()) {
			float[] weights = this.matrix.getWeights(tempMirna);
			Instance inst = new SparseInstance(weights.length + 1);
			inst.setDataset(mirnaInstances);
			inst.setValue(weights.length, firstCoCluster.getName());
			double[] tempDouble = new double[weights.length + 1];
			for (int i = 0; i < weights.length; i++) {
				tempDouble[i] = weights[i];
			}
			inst.replaceMissingValues(tempDouble);
			mirnaInstances.add(inst);
		}
		for (Mirna tempMirna : secondCoCluster.getMirnas()) {
			float[] weights = this.matrix.getWeights(tempMirna);
			Instance inst = new SparseInstance(weights.length + 1);
			inst.setDataset(mirnaInstances);
			inst.setValue(weights.length, secondCoCluster.getName());
			double[] tempDouble = new double[weights.length + 1];
			for (int i = 0; i < weights.length; i++) {
				tempDouble[i] = weights[i];
			}
			inst.replaceMissingValues(tempDouble);
			mirnaInstances.add(inst);
		}
		try {
			mirnaSVM.buildClassifier(mirnaInstances);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}

	}

	/**
	 * Walks the genes in the same order as training, so index i is the instance of the i-th gene;
	 * this holds only while the gene collections stay unchanged between the two passes.
	 */
	public Set<Gene> getWrongClassifiedGenes() {
		Set<Gene> res = new HashSet<Gene>();
		if (this.geneSVM != null) {
			int index = 0;
			for (Gene tempGene : firstCoCluster.getGenes()) {
				try {
					// classifyInstance returns the predicted class index, which is compared with
					// the stored 0 or 1.
					if (this.geneSVM.classifyInstance(this.geneInstances.get(index)) != geneInstances.get(index)
							.classValue()) {
						res.add(tempGene);
					}
				} catch (Exception e) {
					System.out.println("1");
					e.printStackTrace();
					System.exit(1);
				}
				index++;
			}
			for (Gene tempGene : secondCoCluster.getGenes()) {
				try {
					if (geneSVM.classifyInstance(geneInstances.get(index)) != geneInstances.get(index).classValue()) {
						res.add(tempGene);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
				index++;
			}
			return res;
		}
		// Without a gene classifier the result is empty.
		return res;

	}

	/**
	 * Mirna counterpart of getWrongClassifiedGenes, with the same index pairing and ordering rule.
	 */
	public Set<Mirna> getWrongClassifiedMirnas() {
		Set<Mirna> res = new HashSet<Mirna>();
		if (this.mirnaSVM != null) {
			int index = 0;
			for (Mirna tempMirna : firstCoCluster.getMirnas()) {
				try {
					if (this.mirnaSVM.classifyInstance(this.mirnaInstances.get(index)) != mirnaInstances.get(index)
							.classValue()) {
						res.add(tempMirna);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
				index++;
			}
			for (Mirna tempMirna : secondCoCluster.getMirnas()) {
				try {
					if (mirnaSVM.classifyInstance(this.mirnaInstances.get(index)) != mirnaInstances.get(index)
							.classValue()) {
						res.add(tempMirna);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
				index++;
			}
			return res;
		}
		return res;

	}
}
