/*
 * Ranks values by their sorted position, starting from 1. Ties get distinct consecutive ranks in
 * index order. The sorted values are then printed.
 */
package dalbeVik.var;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RankingOld {

	private int [] ranks;

	public RankingOld(Float [] values){

		ranks = new int [values.length];
		
		Float [] tempValues = values.clone();
		Arrays.sort(tempValues);

		Set<Integer> considered = new HashSet<Integer>();
		for (int i=0; i<tempValues.length; i++){
			Integer j=0;
			// != compares Float objects by identity, which matches because the sorted clone holds
			// the same objects; considered skips indices already ranked.
			while ((values[j] != tempValues[i]) || considered.contains(j))  
				j++;
			considered.add(j);
			ranks[j] = i+1;
		}
		
		System.out.println("RANKS");
		for (int i=0; i<tempValues.length; i++){
			System.out.println(tempValues[i]);
		}
		System.out.println("\n\n");
	}
	
	public int getRank(int index){
		return ranks[index];
	}
}
