/*
 * Estimates how many clusters to use as the number of principal components that Weka's
 * PrincipalComponents keeps for a given share of covered variance. The adjacency matrix becomes
 * Weka Instances, with each cell taken from getWeight, and row selects which side supplies the
 * attributes. The evaluator is built, and the width of the transformed data is returned as the
 * count. Empty input and any exception give 0.
 */
package dalbeVik.nonOverlappingCoClustering.ourNO;

import dalbeVik.objects.AdjMatrix;
import dalbeVik.objects.items.Gene;
import dalbeVik.objects.items.Mirna;

import java.util.ArrayList;

import weka.attributeSelection.PrincipalComponents;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;

public class PCAClustersAmount {
	
	public static int getClustersAmount( AdjMatrix matrix, double coveredVariance, boolean row ) {
		
		PrincipalComponents pca = new PrincipalComponents();
		pca.setVarianceCovered(coveredVariance);
		
        Instances instances;
		// With row true, genes are the attributes and each mirna is one instance; otherwise mirnas
		// are the attributes and each gene is one instance.
		if ( row ) {

			if ( matrix.getNumGenes() <= 0 ) {
				return 0;
			}
				
            ArrayList<Attribute> attr = new ArrayList<Attribute>();
            for ( Gene gene : matrix.getGenes() ) {
                attr.add(new Attribute(gene.getName()));                	
            }
            instances = new Instances("tempClustering", attr, matrix.getNumMirnas());
            for ( Mirna mirna : matrix.getMirnas()) {
				double [] instVector = new double [matrix.getNumGenes()];
				int j = 0;
				for( Gene gene : matrix.getGenes() ) {
					instVector[j] = matrix.getWeight(gene, mirna);
					j++;
				}
				Instance inst = new DenseInstance (1.0, instVector);
				instances.add(inst);
			}
		}
		else {
			if ( matrix.getNumMirnas() <= 0 ) {
				return 0;
			}
			
            ArrayList<Attribute> attr = new ArrayList<Attribute>();
            for ( Mirna mirna : matrix.getMirnas() ) {
                attr.add(new Attribute(mirna.getName()));                	
            }
            instances = new Instances("tempClustering", attr, matrix.getNumGenes());
            for ( Gene gene : matrix.getGenes()) {
				double [] instVector = new double [matrix.getNumMirnas()];
				int j = 0;
				for( Mirna mirna : matrix.getMirnas() ) {
					instVector[j] = matrix.getWeight(gene, mirna);
					j++;
				}
				Instance inst = new DenseInstance (1.0, instVector);
				instances.add(inst);
			}	
	
		}
        
        try {
        	System.out.println("Building...");
            pca.buildEvaluator(instances);

            // No class attribute is set, so the transformed data's attributes are only the kept
            // components.
            return pca.transformedData(instances).numAttributes();
        
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
    	// 0 is returned both for a failed PCA build and, above, for an empty matrix side.
    	return 0;
	}

}
