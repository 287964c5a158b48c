package dalbeVik.datasetLoader;

import dalbeVik.objects.AdjMatrix;

import java.io.IOException;

/**
 * BIMODULE PROJET: An interface for class that load dataset.
 *
 */
public interface Loader {
	
	/**
	 * The method that actually creates the weighted adjacency matrix 
	 * containing the input data.
	 * 
	 * @param matrix the weighted matrix to be created.
	 * @return the filled matrix.
	 * @throws IOException if an error occurs during the dataset files read. 
	 */
	public AdjMatrix loadDataset(AdjMatrix matrix) throws IOException;
	
}
