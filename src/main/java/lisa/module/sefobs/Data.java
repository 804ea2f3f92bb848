/*
 * Holds a set of spectra, one flux row per observation and one column per wavelength, and derives
 * views of it once, in the constructor. The constructor copies the inputs, keeps sorted copies of
 * the dates and phases, and gives each spectrum a second copy passed to Util.normFluxAtValue with
 * its last-wavelength value. In SECONDARY mode a per-wavelength mean of those copies is built
 * first and subtracted from each row. Getters then read these arrays, and the index getters map a
 * sorted position back to the caller's order.
 */
package lisa.module.sefobs;

import java.util.Arrays;

import lisa.tools.Util;

public class Data {

	/**
	 * Mode values; a constructor mode other than these two leaves masterFlux and secondaryFlux all
	 * zeros.
	 */
	public static final int PRIMARY = 0;
	public static final int SECONDARY = 1;

	//LISA mode
	private int mode;

	//Variables
	private float mjd[];
	private float wave[];
	private float flux[][];
	private float phase[];

	//Sorted axes
	private float sortMJD[];
	private float sortPhase[];

	//Metadata
	private String fluxUnit;
	private String wavelenghtUnit;

	//Normalized flux
	private float normFlux[][];

	//Generated variables
	private float masterFlux[];
	private float secondaryFlux[][];

	//Constructor
	public Data(int mode, float[] mjd, float phase[], float[] wave, float[][] flux, String wavelenghtUnit, String fluxUnit) {

		this.mode = mode;

		this.mjd = new float[mjd.length];
		this.sortMJD = new float[mjd.length];
		System.arraycopy(mjd, 0, this.mjd, 0, mjd.length);
		System.arraycopy(mjd, 0, this.sortMJD, 0, mjd.length);
		Arrays.sort(this.sortMJD);

		// Sized by mjd.length, so phase must not be longer than mjd; a shorter phase leaves
		// trailing zeros.
		this.phase = new float[mjd.length];
		this.sortPhase = new float[mjd.length];
		System.arraycopy(phase, 0, this.phase, 0, phase.length);
		System.arraycopy(phase, 0, this.sortPhase, 0, phase.length);
		Arrays.sort(this.sortPhase);

		this.wave = new float[wave.length];
		System.arraycopy(wave, 0, this.wave, 0, wave.length);
		// Each flux row must hold at least wave.length values and flux at least mjd.length rows,
		// or arraycopy throws.
		this.flux = new float[this.mjd.length][this.wave.length];
		this.normFlux = new float[this.mjd.length][this.wave.length];
		this.masterFlux = new float[this.wave.length];
		this.secondaryFlux = new float[this.mjd.length][this.wave.length];
		for (int i = 0; i < this.mjd.length; i++) {
			System.arraycopy(flux[i], 0, this.flux[i], 0, this.wave.length);
			System.arraycopy(flux[i], 0, this.normFlux[i], 0, this.wave.length);
		}

		// The last wavelength column is the reference for each row, so an empty wave array throws
		// here whenever there is an observation.
		for(int i=0; i<this.mjd.length; i++)
			Util.normFluxAtValue(normFlux[i], normFlux[i][this.wave.length-1]);

		//Metadata
		this.wavelenghtUnit = wavelenghtUnit;
		this.fluxUnit = fluxUnit;

		//Compute skeleton
		if(mode == PRIMARY)
			calculateSecondaryFlux();

		// calculateMasterFlux must run before calculateSecondaryFlux; in PRIMARY mode masterFlux
		// stays at Java's zero default, so each secondary row starts as its normFlux row.
		if(mode == SECONDARY) {
			calculateMasterFlux();
			calculateSecondaryFlux();
		}		
	}

	//Calulate the mean format
	private void calculateMasterFlux() {

		// Sums each wavelength column over all rows; for two rows with 1.0 and 3.0 at one
		// wavelength the mean is 2.0. With no observations the division gives 0/0, so every entry
		// becomes NaN.
		for(int i=0; i<getNumberOfObservations(); i++)
			for(int j=0; j<normFlux[0].length; j++) {
				masterFlux[j] += normFlux[i][j];
			}

		for(int i=0; i<masterFlux.length; i++) 
			masterFlux[i] = masterFlux[i]/getNumberOfObservations();
	}

	//Calculate shape for single spectra
	private void calculateSecondaryFlux() {

		// Continuing that example, the rows become -1.0 and 1.0 before Util.normFlux is applied.
		for(int i=0; i<getNumberOfObservations(); i++)
			for(int j=0; j<normFlux[0].length; j++)
				secondaryFlux[i][j] = normFlux[i][j] - masterFlux[j];                 

		for(int i=0; i<mjd.length; i++)
			Util.normFlux(secondaryFlux[i]);	
	}

	//Access the data array
	public float getMJD(int index) {
		return mjd[index];
	}

	public float getSortMJD(int index) {
		return sortMJD[index];
	}

	public float getPhase(int index) {
		return phase[index];
	}

	public float getSortPhase(int index) {
		return sortPhase[index];
	}

	public float getWave(int index) {
		return wave[index];
	}

	public float getFlux(int i, int j) {
		return flux[i][j];
	}

	public float getNormFlux(int i, int j) {
		return normFlux[i][j];
	}

	public float getMasterFlux(int i) {
		return masterFlux[i];
	}

	public float getSecondaryFlux(int i, int j) {
		return secondaryFlux[i][j];
	}

	public String getWavelenghtUnit() {
		return wavelenghtUnit;
	}

	public String getFluxUnit() {
		return fluxUnit;
	}

	//Get sizes
	public int getNumberOfWavelenghtPoints() {
		return wave.length;
	}

	public int getNumberOfObservations() {
		return mjd.length;
	}

	//Get max and min flux, mjd and wavelenght
	public float getMaxMJD() {
		return Util.getMaxValue(mjd);
	}

	public  float getMinMJD() {
		return Util.getMinValue(mjd);			
	}

	public  float getMaxPhase() {
		return Util.getMaxValue(phase);
	}

	public  float getMinPhase() {
		return Util.getMinValue(phase);			
	}

	public float getMaxWave() {
		return Util.getMaxValue(wave);
	}

	public float getMinWave() {
		return Util.getMinValue(wave);		
	}

	public float getMinFlux(int observationIndex) {				
		return Util.getMinValue(flux[observationIndex]);
	}

	public float getMaxFlux(int observationIndex) {
		return Util.getMaxValue(flux[observationIndex]);
	}

	public float getMinNormFlux(int observationIndex) {				
		return Util.getMinValue(normFlux[observationIndex]);
	}

	public float getMaxNormFlux(int observationIndex) {
		return Util.getMaxValue(normFlux[observationIndex]);
	}

	public float getMinMasterFlux() {		
		return Util.getMinValue(masterFlux);
	}

	public float getMaxMasterFlux() {		
		return Util.getMaxValue(masterFlux);
	}

	public float getMinSecondaryFlux(int observationIndex) {		
		return Util.getMinValue(secondaryFlux[observationIndex]);
	}

	public float getMaxSecondaryFlux(int observationIndex) {	
		return Util.getMaxValue(secondaryFlux[observationIndex]);
	}

	//Get index for mjd and phase value
	public int getIndexFromMJD(int index) {

		// Takes a rank in date order and looks up that date in the unsorted array: for mjd {5, 3,
		// 4}, rank 0 is date 3, found at position 1.
		return Util.getIndexOfValue(mjd, getSortMJD(index));
	}

	public int getIndexFromPhase(int index) {

		return Util.getIndexOfValue(phase, getSortPhase(index));
	}
}
