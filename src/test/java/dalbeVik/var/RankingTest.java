/*
 * Checks two rankings. Ranking.main prints ranks in which equal values share one rank, and
 * RankingOld gives tied values consecutive ranks in index order.
 */
package dalbeVik.var;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RankingTest {

	@Test
	public void equalValuesShareARank() {
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// main ranks its own built-in values and prints the result, so standard output is
			// captured and restored in finally.
			Ranking.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// values 0.3 0.5 0 0 0 0.1 0.5: the three zeros share 1, so 0.1 gets 4
		assertEquals("5 6 1 1 1 4 6 ", printed.toString());
	}

	@Test
	public void oldRankingGivesTiesConsecutiveRanksInIndexOrder() {
		RankingOld ranks = new RankingOld(new Float[] {0.5F, 0.1F, 0.5F, 0.1F});
		// For 0.5, 0.1, 0.5, 0.1, the two 0.1 values get ranks 1 and 2 and the two 0.5 values get
		// 3 and 4, the lower index first.
		int[] expected = {3, 1, 4, 2};
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ranks.getRank(i));
	}
}
