package dalbeVik.nonOverlappingCoClustering.ourNO;

import static dalbeVik.TestMatrices.matrix;
import static org.junit.Assert.assertEquals;

import dalbeVik.objects.AdjMatrix;

import org.junit.Test;

public class PCAClustersAmountTest {

	@Test
	public void countsComponentsOfRowsAndColumns() {
		// the three genes vary together over the miRNAs, the four miRNAs do not over the genes
		AdjMatrix matrix = matrix(new float[][] {{1F, 2F, 3F, 4F}, {2F, 4F, 6F, 8F}, {4F, 3F, 2F, 1F}});
		assertEquals(1, PCAClustersAmount.getClustersAmount(matrix, 0.95, true));
		assertEquals(2, PCAClustersAmount.getClustersAmount(matrix, 0.95, false));
	}
}
