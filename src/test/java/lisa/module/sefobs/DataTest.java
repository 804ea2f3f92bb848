/*
 * Checks the averaged master spectrum that the Data constructor builds, the secondary flux range
 * of each row, and the maps from slider position to observation in MJD and phase order.
 */
package lisa.module.sefobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataTest {

	private static final float[] WAVE = {4000, 4001, 4002};

	@Test
	public void masterIsTheMeanOfTheNormalizedRowsAndSecondaryLiesInZeroToOne() {
		float[][] flux = {{2, 1, 2}, {9, 6, 3}};

		Data data = new Data(Data.SECONDARY, new float[] {1, 2}, new float[] {0, 0.5f}, WAVE, flux, "Angstrom", "ADU");

		// normalized by the last point: {1, 0.5, 1} and {3, 2, 1}
		assertEquals(2, data.getMasterFlux(0), 1e-6);
		// The master at each point is the mean of the two normalized rows, here (0.5 + 2) / 2 =
		// 1.25.
		assertEquals(1.25, data.getMasterFlux(1), 1e-6);
		assertEquals(1, data.getMasterFlux(2), 1e-6);
		for (int i = 0; i < 2; i++) {
			assertEquals(0, data.getMinSecondaryFlux(i), 1e-6);
			assertEquals(1, data.getMaxSecondaryFlux(i), 1e-6);
		}
	}

	@Test
	public void sliderPositionsFollowMjdOrPhaseOrder() {
		float[][] flux = {{1, 1, 1}, {1, 1, 1}, {1, 1, 1}};

		Data data = new Data(Data.PRIMARY, new float[] {30, 10, 20}, new float[] {0.2f, 0.9f, 0.1f}, WAVE, flux, "Angstrom", "ADU");

		// MJDs 30, 10, 20 sort to observations 1, 2, 0, and phases 0.2, 0.9, 0.1 sort to 2, 0, 1.
		assertEquals(1, data.getIndexFromMJD(0));
		assertEquals(0, data.getIndexFromMJD(2));
		assertEquals(2, data.getIndexFromPhase(0));
		assertEquals(1, data.getIndexFromPhase(2));
	}
}
