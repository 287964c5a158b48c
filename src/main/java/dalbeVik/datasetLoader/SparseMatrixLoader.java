/*
 * Builds a weighted gene–miRNA adjacency matrix from a tab-separated file with one miRNA, gene and
 * value triple per line. A first pass gathers every distinct gene and miRNA so the matrix can be
 * created at full size through newInstance on the given matrix. A second pass stores each value
 * rounded by Utility.approx to two decimals. The input path comes from Settings.
 */
package dalbeVik.datasetLoader;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;
import dalbeVik.var.Utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * BIMODULE PROJET: Loader that read the dataset from files in 
 * sparse format with values (useful for more general 
 * weighted interactions or data).
 * 
 * @see #loadDataset(AdjMatrix)
 */
public class SparseMatrixLoader implements Loader {
	
	/**
	 * Single eager instance handed out by getInstance.
	 */
	private static SparseMatrixLoader loader = new SparseMatrixLoader();
	
	/**
	 * Return the instance of all loaders (singleton).
	 * 
	 * @return the loader.
	 */
	public static SparseMatrixLoader getInstance()	{
		return loader;
	}
	
	/**
	 * Read the dataset from files input. The format is a tab-separated value 
	 * list (miRNA, gene, value); values are approximated to two decimal digits.
	 * Useful for more general
	 * weighted interactions than miRNA-mRNA ones.
	 * 
	 * @param matrix a matrix
	 */
	@Override
	public AdjMatrix loadDataset(AdjMatrix matrix) throws IOException	{
		String inputFile = Settings.getInputPath();
		float w;
		
		System.out.println("Creating adjacency matrix from the input file: "+inputFile+" ...");
		
		int mirnaNameIndex=0, geneNameIndex=1, valueIndex=2;
		
		// Read the file to add to the topology all the Genes and all the myRNAs
		// that are 'linked' to at least one miRNA or Gene.
		BufferedReader in = new BufferedReader(new FileReader(inputFile));
		String line;
		String[] st;
		Set<Gene> genes= new TreeSet<Gene>();
		Set<Mirna> mirnas = new TreeSet<Mirna>();
		// Every line is used, with no header skip and no row filter, so each line needs at least
		// two tab-separated fields here and three in the second pass.
		while((line = in.readLine())!= null)	{
			st=line.split("\t");
			Mirna tempMirna = new Mirna(st[mirnaNameIndex]);
			Gene tempGene= new Gene(st[geneNameIndex]);
			genes.add(tempGene);
			mirnas.add(tempMirna);
		}
		in.close();
		AdjMatrix res = matrix.newInstance(genes, mirnas);
		
		// Read again the file to set the existing links between them.
		in = new BufferedReader(new FileReader(inputFile));
		while((line = in.readLine())!= null)	{
			st=line.split("\t");
			Mirna tempMirna = new Mirna(st[mirnaNameIndex]);
			Gene tempGene= new Gene(st[geneNameIndex]);
			//TODO: check empty and NULL values
			w = Utility.approx(new Float(st[valueIndex]), 2);
			// If pairs of the input file are repeated 
			//, only the highest value is taken
			if(w > res.getWeight(tempGene, tempMirna))	{					
				// A repeated pair keeps the highest value, so lines giving 0.5 and 0.8 for the
				// same pair leave 0.8 in either order.
				res.setWeight(tempGene, tempMirna, w);
			}
		}
		in.close();
		
		// Returns the new matrix built by newInstance, not the argument.
		return res;
	}
}
