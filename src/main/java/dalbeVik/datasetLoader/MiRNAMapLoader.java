/*
 * Builds a weighted gene–miRNA adjacency matrix from a tab-separated file, keeping only rows whose
 * software column matches the configured software name. The file can be read up to three times.
 * The first pass, run only when the second criterion is on, finds that criterion's largest value.
 * The next pass collects the distinct genes and miRNAs so the matrix can be sized through
 * newInstance, and the last sums each row's weighted criteria into a rounded link weight. Path,
 * software name, criterion switches and weights all come from Settings, so they must be set before
 * loadDataset is called.
 */
package dalbeVik.datasetLoader;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;
import dalbeVik.var.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * BIMODULE PROJET: This class implements the loader that read input 
 * datasets in MiRNAMap format.
 *
 */
public class MiRNAMapLoader implements Loader	{
	
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object.
	 */
	private static MiRNAMapLoader loader = new MiRNAMapLoader();
	
	/**
	 * Return the instance of all loaders (singleton).
	 * 
	 * @return the loader.
	 */
	public static MiRNAMapLoader getInstance()	{
		return loader;
	}
	
	@Override
	public AdjMatrix loadDataset(AdjMatrix matrix) throws IOException {
		// Some index.
		int mirnaNameIndex=0, geneNameIndex=1, softwareNameIndex=7, firstCriterionIndex=8;
		
		// Other variables used to define the input.
		String inputFile = Settings.getInputPath();
		String softwareName = Settings.getSoftwareName();
		int[] criteria = Settings.getCriteria();
		// Cloned so the rescaling of the second weight below writes to a copy, not to the array
		// returned by Settings.
		float[] criteriaWeights = Settings.getCriteriaWeights().clone();
		
		float w;
		BufferedReader in;
		String[] tokens;
		String line;
		Set<Gene> genes;
		Set<Mirna> mirnas;
		AdjMatrix res;
		
		
		System.out.println("Creating adjacency matrix from the input file: "+inputFile+" ...");
		
		// If the second criterion is activated ...
		if(criteria[1] == 1)	{
			// ... we have to found the maximum value of the criterion in the 
			// dataset
			float maxSecondCriterion = 0.f;
			in = new BufferedReader(new FileReader(inputFile));
			// Discards the first line as a header before scanning the data rows.
			line = in.readLine();
			while((line = in.readLine())!= null)	{
				tokens=line.split("\t");
				// If the row was produced by the selected software ...
				if(tokens[softwareNameIndex].equals(softwareName))	{
					// The second criterion sits one column after the first, at index 9.
					float temp_second_criterion = Float.parseFloat(tokens[firstCriterionIndex+1]);
					if(temp_second_criterion > maxSecondCriterion)	{
						maxSecondCriterion = temp_second_criterion;
					}
				}
			}
			in.close();
			// Scales the second criterion so that its largest value contributes exactly its
			// configured weight; with a maximum of 40 and a weight of 10, each unit adds 0.25, so
			// a value of 20 adds 5.
			criteriaWeights[1] /= maxSecondCriterion;
		}
		else {
			criteriaWeights[1] /= 1.f;
		}
		
		// Read the file to add to the topology all myRNAs and all Genes that appear
		// in rows produced by the selected software.
		in = new BufferedReader(new FileReader(inputFile));
		line = in.readLine();
		// TreeSets keep each gene and miRNA once, however many rows name it, ordered by their own
		// comparison.
		genes = new TreeSet<Gene>();
		mirnas = new TreeSet<Mirna>();
		while((line = in.readLine())!= null)	{
			tokens=line.split("\t");
			// If the row was produced by the selected software ...
			if(tokens[softwareNameIndex].equals(softwareName))	{
				Mirna tempMirna = new Mirna(tokens[mirnaNameIndex]);
				Gene tempGene= new Gene(tokens[geneNameIndex]);	
				genes.add(tempGene);
				mirnas.add(tempMirna);
			}
		}
		in.close();
		// The matrix is created from the complete node sets before any weight is set; the argument
		// serves only as the factory.
		res = matrix.newInstance(genes, mirnas);
		
		
		// Read again the file to set the weights of the links between them.
		in = new BufferedReader(new FileReader(inputFile));
		while((line = in.readLine()) != null)	{
			tokens=line.split("\t");
			// If the row was produced by the selected software ...
			if(tokens[softwareNameIndex].equals(softwareName))	{
				w = 0.f;
				Mirna tempMirna = new Mirna(tokens[mirnaNameIndex]);
				Gene tempGene= new Gene(tokens[geneNameIndex]);	
				// criteria[i] acts as a 0/1 switch, so w is the sum of value times weight over
				// enabled columns from index 8; values 3 and 20 with weights 2 and 0.25 give 6 + 5
				// = 11.
				for(int i=0; i<criteria.length; i++)	{
					w += Float.parseFloat(tokens[firstCriterionIndex+i])*
                    		criteria[i] * criteriaWeights[i];	
				}
				// Round to the nearest integer
				w = Math.round(w);
				
				// If pairs of the input file are repeated 
				//, only the highest value is taken
				if(w > res.getWeight(tempGene, tempMirna))	{					
					// Only a strictly larger weight overwrites, so a repeated pair keeps its
					// highest rounded weight whatever order the rows come in.
					res.setWeight(tempGene, tempMirna, w);
				}
			}
		}
		in.close();
		
		// Returns the newly built matrix, not the one passed in.
		return res;
	}
}
