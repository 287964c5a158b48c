/*
 * Pairs two coclusters with a score and orders candidates by descending score. Equal scores fall
 * back to comparing "first/second" name strings, so sorting a list puts the most preferred fusion
 * first and gives a fixed order among ties.
 */
package dalbeVik.fusion;

import dalbeVik.objects.clusters.CoCluster;

/**
 * BIMODULE PROJET: This class represents a possible fusion between two biclusters, 
 * with the value used to order the fusions.
 *
 */
public class FusionCandidate implements Comparable<FusionCandidate>	{
	
	private CoCluster firstCocluster;
	private CoCluster secondCocluster;
	/**
	 * Boxed so compareTo can use Float.equals and Float.compareTo, which treat NaN as equal to
	 * itself and tell 0.0 from -0.0.
	 */
	private Float value;
	
	public FusionCandidate(CoCluster first, CoCluster second, float v)	{
		firstCocluster = first;
		secondCocluster = second;
		value = v;
	}

	public CoCluster getFirstCocluster() {
		return firstCocluster;
	}

	public void setFirstCocluster(CoCluster firstCocluster) {
		this.firstCocluster = firstCocluster;
	}

	public CoCluster getSecondCocluster() {
		return secondCocluster;
	}

	public void setSecondCocluster(CoCluster secondCocluster) {
		this.secondCocluster = secondCocluster;
	}

	public Float getValue() {
		return value;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	@Override
	public int compareTo(FusionCandidate o) {
		if(value.equals(o.getValue()))	{
			// On a tie, the pair named "A/B" sorts before "A/C".
			String name1 = firstCocluster.getName()+"/"+secondCocluster.getName();
			String name2 = o.getFirstCocluster().getName()+"/"+o.getSecondCocluster().getName();
			return name1.compareTo(name2);
		}
		else	{
			// Negated so higher values come first, such as 0.9 before 0.4.
			return -value.compareTo(o.getValue());
		}
	}
}
