package lisa.tools;

import java.util.Arrays;

/**
 * Array helpers shared by the program data and the plot data.
 */
public class Util {

	public static float getMinValue(float[] values) {
		float min = values[0];
		for (int i = 1; i < values.length; i++)
			min = Math.min(min, values[i]);
		return min;
	}

	public static float getMaxValue(float[] values) {
		float max = values[0];
		for (int i = 1; i < values.length; i++)
			max = Math.max(max, values[i]);
		return max;
	}

	//Index of the first element equal to value, -1 if there is none
	public static int getIndexOfValue(float[] values, float value) {
		for (int i = 0; i < values.length; i++)
			if (values[i] == value)
				return i;
		return -1;
	}

	//Divides every element by value, in place
	public static void normFluxAtValue(float[] flux, float value) {
		for (int i = 0; i < flux.length; i++)
			flux[i] = flux[i] / value;
	}

	//Rescales in place so that the smallest element becomes 0 and the largest 1
	public static void normFlux(float[] flux) {
		float min = getMinValue(flux);
		float max = getMaxValue(flux);
		for (int i = 0; i < flux.length; i++)
			flux[i] = (flux[i] - min) / (max - min);
	}

	//y is given at ascending x; each xi outside x takes y at the nearer end of x
	public static double[] interpLinear(float[] x, float[] y, float[] xi) {
		double[] yi = new double[xi.length];

		for (int i = 0; i < xi.length; i++) {
			int j = Arrays.binarySearch(x, xi[i]);
			if (j < 0)
				j = -j - 2; //the last x below xi

			if (j < 0)
				yi[i] = y[0];
			else if (j >= x.length - 1)
				yi[i] = y[x.length - 1];
			else
				yi[i] = y[j] + (y[j + 1] - y[j]) * (double) (xi[i] - x[j]) / (x[j + 1] - x[j]);
		}
		return yi;
	}
}
