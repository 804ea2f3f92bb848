package lisa.io;

import java.util.Arrays;
import java.util.Date;

import lisa.tools.Util;

/**
 * One spectroscopic series: all observations share the single wavelength grid wave, and every
 * per-observation array is sized once in the constructor.
 */
public class Program
{
    private String object;              // aus .fit-Header
    private String telescope;           // aus .fit-Header
    private String instrument;          // aus .fit-Header
    
    private float startWavelenght;      // aus .fit-Header
    private float step;                 // aus .fit-Header
    private String wavelenghtUnit;      // aus .fit-Header
    
    private String fluxUnit;            // aus .fit-Header
    
    private Date[] observationDate;     // aus .fit-Header
    private float[] mjd;                // aus .fit-Header
    private float[] wave;               // Wellenlängen-Array
    private float[][] flux;             // Fluss-Array für alle Beobachtungen
    /**
     * -1 means no observation yet; addObservation increments first, so the first one lands at
     * index 0.
     */
    private int observationCounter = -1;
    
    private float[] phase;              // wird aus den Parametern t0 und der period berechnet
    
    private double t0;                  // vom Benutzer einzustellen
    private double period;              // vom Benutzer einzustellen
    
    private double radialVelocity;      // vom Benutzer einzustellen
    private float[][] corrFlux;         // Array fuer korrigierte Fluesse
    
    
    
    public Program( String object, String telescope, String instrument, float startWavelenght, float step, String wavelenghtUnit, String fluxUnit, int numberOfObervations, int numberOfWavelenghtPoints )
    {
        this.object = object;
        this.telescope = telescope;
        this.instrument = instrument;
        
        this.startWavelenght = startWavelenght;
        this.step = step;
        this.wavelenghtUnit = wavelenghtUnit;
        
        this.fluxUnit = fluxUnit;
        
        observationDate = new Date[numberOfObervations];
        mjd = new float[numberOfObervations];
        wave = new float[numberOfWavelenghtPoints];
        flux = new float[numberOfObervations][numberOfWavelenghtPoints];  // jede Beobachtung hat den gleichen Wellenlaengebereich
        
        phase = new float[numberOfObervations];
        corrFlux = new float[numberOfObervations][numberOfWavelenghtPoints];
    }

     
    
    public void generateWave()
    {
        // Linear grid: start 4000 and step 0.5 give wave[3] = 4001.5.
        for( int i = 0; i < wave.length; i++ )
            wave[i] = startWavelenght + i * step;
    }
    
    
    public void addObservation( Date observationDate, float mjd, float[] flux )
    {
        // More calls than numberOfObervations run past the array ends and throw.
        observationCounter++;
        
        this.observationDate[observationCounter] = observationDate;
        this.mjd[observationCounter] = mjd;
        
        // Copies flux.length values; a longer array throws, and a shorter one leaves the rest of
        // the row at zero.
        System.arraycopy( flux, 0, this.flux[observationCounter], 0, flux.length );
    }
    
        
    public String getObject()
    {
        return object;
    }
    
    
    public String getTelescope()
    {
        return telescope;
    }
    
    
    public String getInstrument()
    {
        return instrument;
    }
    
    
    /**
     * 
     * @return das Beobachtungsdatum der Beobachtung mit dem geringsten MJD.
     */
    public String getObservationDate()
    {
        float[] addedMJD = getMJD();
        return observationDate[Util.getIndexOfValue( addedMJD, Util.getMinValue( addedMJD ) )].toString();
    }
    
    
    /**
     * 
     * @return die erste Wellenlänge (nicht 0 - sondern Wellenlaenge des Sterns)
     */
    public float getStartWavelenght()
    {
        return wave[0];
    }
    
    
    /**
     * 
     * @return die letzte Wellenlänge des ersten Files
     */
    public float getEndWavelenght()
    {
        return wave[wave.length - 1]; 
    }
    
    
    public float getStep()
    {
        return step;
    }
    
    
    public String getWavelenghtUnit()
    {
        return wavelenghtUnit;
    }
    
    
    public String getFluxUnit()
    {
        return fluxUnit;
    }
    
    
    /**
     * Counts added observations, which can be fewer than the array lengths.
     */
    public int getNumberOfObervations()
    {
        return ( observationCounter + 1 );
    }
    
    
    /**
     * MJD and phase are copies of the added observations only, leaving out the slots of files that
     * could not be read; the other getters hand out the internal arrays, so writes by a caller
     * change this Program.
     */
    public float[] getMJD()
    {
        return Arrays.copyOf( mjd, getNumberOfObervations() );
    }
    
    
    public float[] getPhase()
    {
        return Arrays.copyOf( phase, getNumberOfObervations() );
    }
    
    
    public float[] getWave()
    {
        return wave;
    }
    
    
    public float[][] getFlux()
    {
        return flux;
    }
    
    
    public float[][] getCorrFlux()
    {
        return corrFlux;
    }
    
    
    public void setT0( double t0 )
    {
        this.t0 = t0;
    }
    
    
    public void setPeriod( double period )
    {
        this.period = period;
    }
    
    
    public void setRadialVelocity( double radialVelocity )
    {
        this.radialVelocity = radialVelocity;
    }

    
    public void correctRadialVelocity()
    {
        // Phase must be computed first, because correctWavelenghtGrid reads it.
        calculatePhase();
        float[][] tmpWave = correctWavelenghtGrid();
        
        // Runs over every slot, including slots never filled by addObservation.
        for( int i = 0; i < mjd.length; i++ )
        {
            // The result is written by index into corrFlux[i], which has wave.length entries.
            double[] tmpFlux = Util.interpLinear( tmpWave[i], flux[i], wave );
            
            for( int j = 0; j < tmpFlux.length; j++ )
            {
                corrFlux[i][j] = (float)tmpFlux[j];
            }
        }
    }
    
    
    private void calculatePhase()
    {
        // Adding 2400000.5 (MJD = JD - 2400000.5) puts mjd on the Julian Date scale t0 is expected
        // in: mjd 55000.25 becomes 2455000.75.
        double mjdOffset = 2400000.5;   // Beobachtungszeit wurde im Julian Date gemessen
        double diffTime;                // Beobachtungszeit - t0
        double numberOfPeriods;         // Ergebniss wird in [periods] angegeben
        double numberOfFullPeriods;     // Dieser Wert wird von numberOfPeriods abgezogen 
        
        for( int i = 0; i < mjd.length; i++ )
        {
            diffTime = mjd[i] + mjdOffset - t0;                                 // [d]
            // period must be nonzero.
            numberOfPeriods = diffTime / period;                                // [periods]
            // Math.floor rounds down, so an observation before t0 gets a phase in [0, 1) as
            // well; -2.3 periods give 0.7.
            numberOfFullPeriods = Math.floor( numberOfPeriods );                // [periods]
            phase[i] = (float)( numberOfPeriods - numberOfFullPeriods );        // Phase der i-ten Beobachtung
        }            
    }
    
    
    private float[][] correctWavelenghtGrid()
    {
        float vr;           // aktuelle Radialgeschwindigkeit
        float diffWave;     // aktuelle Wellenlängedifferenz auf Grundlage von vr
        float[][] tmpWave = new float[phase.length][wave.length];
        
        for( int i = 0; i < phase.length; i++ )
        {
            // Sinusoidal velocity curve: phase 0.25 gives vr = radialVelocity, phase 0.75 gives
            // -radialVelocity.
            vr = (float)( radialVelocity * Math.sin( phase[i] * 2.0f * Math.PI ) );
            
            for( int j = 0; j < wave.length; j++ )
            {                
                // Doppler shift vr * lambda / c with c in km/s, so radialVelocity must be in km/s:
                // 30 km/s at 5000 gives about 0.5003.
                diffWave = (float)( vr * wave[j] / 299792.458 );      // Lichtgeschwindigkeit [km/s]
                tmpWave[i][j] = wave[j] - diffWave;
            }
        }
        
        return tmpWave;
    }
    
}
