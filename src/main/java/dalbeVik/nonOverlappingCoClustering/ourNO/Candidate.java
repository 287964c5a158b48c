/*
 * Holds one proposed merge: two source co-clusters, the co-cluster their merge yields, and a float
 * score that the merge loops print as Q. Its constructor and accessors are package-private, so
 * only code in this package creates or reads candidates. Equality and hashing cover the three
 * co-clusters but not the score, so two candidates for the same merge with different scores are
 * equal and collapse into one entry in a hash-based set.
 */
package dalbeVik.nonOverlappingCoClustering.ourNO;

import dalbeVik.objects.clusters.CoCluster;

public class Candidate {
             private CoCluster firstCoCluster;			// primo co-cluster da fondere
             private CoCluster secondCoCluster;			// secondo co-cluster da fondere
             private CoCluster coCluster;				// co-cluster ottenuto dalla fusione
             private float qualityValue; 				// decadenza del co-cluster
             
             /**
              * Stores the references as given; no field is checked for null, and hashCode and
              * equals accept null fields.
              */
             Candidate(CoCluster firstCoCluster, CoCluster secondCoCluster, CoCluster coCluster, float qualityValue) {
                             this.firstCoCluster = firstCoCluster;
                             this.secondCoCluster = secondCoCluster;
                             this.coCluster = coCluster;
                             this.qualityValue = qualityValue;
             }
             
             CoCluster getCoCluster() {
                             return coCluster;
             }
             
             void setCoCluster(CoCluster coCluster) {
                             this.coCluster = coCluster;
             }
             
             float getQualityValue() {
                             return qualityValue;
             }
             
             void setQualityValue(float qualityValue) {
                             this.qualityValue = qualityValue;
             }
             
             CoCluster getFirstCoCluster() {
                             return firstCoCluster;
             }
             
             void setFirstCoCluster(CoCluster firstCoCluster) {
                             this.firstCoCluster = firstCoCluster;
             }
             
             CoCluster getSecondCoCluster() {
                             return secondCoCluster;
             }
             
             void setSecondCoCluster(CoCluster secondCoCluster) {
                             this.secondCoCluster = secondCoCluster;
             }
             
             @Override
             public int hashCode() {
                             final int prime = 31;
                             int result = 1;
                             result = prime * result + ((coCluster == null) ? 0 : coCluster.hashCode());
                             result = prime * result + ((firstCoCluster == null) ? 0 : firstCoCluster.hashCode());
                             result = prime * result + ((secondCoCluster == null) ? 0 : secondCoCluster.hashCode());
                             return result;
             }
             
             @Override
             public boolean equals(Object obj) {
                             if (this == obj)
                                             return true;
                             if (obj == null)
                                             return false;
                             if (getClass() != obj.getClass())
                                             return false;
                             Candidate other = (Candidate) obj;
                             if (coCluster == null) {
                                             if (other.coCluster != null)
                                                             return false;
                             } else if (!coCluster.equals(other.coCluster))
                                             return false;
                             if (firstCoCluster == null) {
                                             if (other.firstCoCluster != null)
                                                             return false;
                             } else if (!firstCoCluster.equals(other.firstCoCluster))
                                             return false;
                             if (secondCoCluster == null) {
                                             if (other.secondCoCluster != null)
                                                             return false;
                             } else if (!secondCoCluster.equals(other.secondCoCluster))
                                             return false;
                             return true;
             }
}
