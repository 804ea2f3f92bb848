/*
 * Checks interpLinear inside, on and outside the samples, and the rescaling done by normFlux.
 */
package lisa.tools;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class UtilTest {

	@Test
	public void interpLinearInsideOnASampleAndPastBothEnds() {
		float[] x = {1, 2, 4};
		float[] y = {10, 20, 40};

		double[] yi = Util.interpLinear(x, y, new float[] {1.5f, 3, 2, 0, 5});

		// 3 lies between 2 and 4, so 20 + 20 * (3 - 2) / 2 = 30; 0 and 5 take the end values.
		assertArrayEquals(new double[] {15, 30, 20, 10, 40}, yi, 1e-9);
	}

	@Test
	public void normFluxMapsOntoZeroToOne() {
		float[] flux = {4, 2, 6, 3};

		Util.normFlux(flux);

		assertArrayEquals(new float[] {0.5f, 0, 1, 0.25f}, flux, 1e-6f);
	}
}
