/*
 * Narrows an interaction table to genes that have a real similarity score in both the BP and the
 * MF similarity files. An accession-to-name map is read first, so that accessions in the
 * similarity files can be turned into the names used in the table. The BP and MF gene sets are
 * then intersected, and each table line is copied unchanged when its second column is in that
 * intersection.
 */
package dalbeVik.start;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FilterDataset {

    public static void main(String[] args) throws IOException {
        
        Map<String, String> accessionToName = new HashMap<String, String>();
        
        BufferedReader uniprotMap = new BufferedReader(new FileReader("datasets/otherFiles/UniprotAccessionMap.txt"));
        String line;
        while( (line = uniprotMap.readLine()) != null ){
            String[] tokens = line.split("\t");
            // Column 1 is the key and column 0 the value, so lookups go from accession to name; a
            // repeated accession keeps the name from its last line.
            accessionToName.put(tokens[1], tokens[0]);
        }
        uniprotMap.close();
        
        Set<String> genesBP = new HashSet<String>();
        
        BufferedReader simBP = new BufferedReader(new FileReader("datasets/otherFiles/similaritiesBP.txt"));
        while( (line = simBP.readLine()) != null ){
            String[] tokens = line.split("\t");
            // Pairs scored "None" add neither gene, so a gene seen only in such pairs stays out of
            // the set.
            if(!tokens[2].equals("None")){
                genesBP.add(accessionToName.get(tokens[0]));
                genesBP.add(accessionToName.get(tokens[1]));
            }
        }
        simBP.close();
        
        Set<String> genesMF = new HashSet<String>();
        
        BufferedReader simMF = new BufferedReader(new FileReader("datasets/otherFiles/similaritiesMF.txt"));
        while( (line = simMF.readLine()) != null ){
            String[] tokens = line.split("\t");
            if(!tokens[2].equals("None")){
                genesMF.add(accessionToName.get(tokens[0]));
                genesMF.add(accessionToName.get(tokens[1]));
            }
        }
        simMF.close();
        
        Set<String> genes = new HashSet<String>(genesBP);
        genes.retainAll(genesMF);
        
        BufferedReader dataset = new BufferedReader(new FileReader("datasets/mirTarBase.txt"));
        BufferedWriter out = new BufferedWriter(new FileWriter("datasets/mirTarBase_filt.txt"));
        while( (line = dataset.readLine()) != null ){
            String[] tokens = line.split("\t");
            // Matching is exact and case-sensitive on the second tab-separated column.
            if(genes.contains(tokens[1])){
                out.write(line+"\n");
            }
        }
        dataset.close();
        out.close();
    }
}
