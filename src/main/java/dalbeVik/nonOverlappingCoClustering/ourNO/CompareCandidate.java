/*
 * Sorts candidates in descending order of quality value, treating equal values as equal.
 */
package dalbeVik.nonOverlappingCoClustering.ourNO;

import java.util.Comparator;

class CompareCandidate implements Comparator<Candidate> {

	@Override
	public int compare(Candidate o1, Candidate o2) {
		
		if ( o1.getQualityValue() == o2.getQualityValue() )
			return 0;
		else if ( o1.getQualityValue() < o2.getQualityValue() )
			return 1;
		else
			return -1;
	}

}
