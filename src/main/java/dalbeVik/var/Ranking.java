/*
 * Ranks values in ascending order from 1. Equal values share a rank, and the next distinct value
 * skips past them. The constructor fills every rank, and getRank reads them back.
 */
package dalbeVik.var;

import java.util.Arrays;

public class Ranking {
		
		private int [] ranks;

		public Ranking(Float [] values){

			ranks = new int [values.length];

			
			Float [] tempValues = values.clone();
			Arrays.sort(tempValues);
			int oldRank = 1;
			
			// i is advanced past each group of equal values by the inner loop below
			for (int i=0; i<tempValues.length; ) {
				float currentVal = tempValues[i];
				int newRank = oldRank;
				for (int j=0; j<values.length; j++)
					if (values[j]==currentVal) {
						ranks[j] = newRank;
						oldRank++;
					}
				for (; i<tempValues.length; i++)
					if (tempValues[i] != currentVal)
						break;
			}
		}

		public int getRank(int index){
			return ranks[index];
		}
		

		public static void main (String [] args){
			Float [] vals = {0.3f, 0.5f, 0.0f, 0.0f, 0.0f, 0.1f, 0.5f};

			Ranking r = new Ranking (vals);
			for (int i=0; i<vals.length; i++)
				System.out.print (r.getRank(i) + " ");
		}
		
	}
