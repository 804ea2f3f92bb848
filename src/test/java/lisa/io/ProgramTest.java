/*
 * Checks that correctRadialVelocity, given the T0, period and amplitude the fixture used, phases
 * every spectrum and shifts its line minimum back to REST.
 */
package lisa.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lisa.Fixtures;

public class ProgramTest
{
    @Test
    public void correctRadialVelocityPhasesEveryObservationAndPutsTheLineAtRest()
    {
        // The first observation lies before T0.
        Program program = Fixtures.program( 80, 55000.10, 55000.84, 55001.21, 55001.95 );

        program.setT0( Fixtures.T0 );
        program.setPeriod( Fixtures.PERIOD );
        program.setRadialVelocity( 80 );
        program.correctRadialVelocity();

        for( int i = 0; i < 4; i++ )
        {
            // For MJD 55000.10 this is (55000.10 + 2400000.5 - 2455000.9) / 2.5 = -0.12, so the
            // phase must be 0.88.
            double periods = ( program.getMJD()[i] + 2400000.5 - Fixtures.T0 ) / Fixtures.PERIOD;
            float phase = program.getPhase()[i];
            assertEquals( periods - Math.floor( periods ), phase, 1e-5 );
            assertTrue( phase >= 0 && phase < 1 );

            float[] corrFlux = program.getCorrFlux()[i];
            int deepest = 0;
            for( int j = 0; j < corrFlux.length; j++ )
                if( corrFlux[j] < corrFlux[deepest] ) deepest = j;
            // A tolerance of one STEP accepts 4101.5 or 4102.0, the grid points nearest to 4101.7.
            assertEquals( Fixtures.REST, program.getWave()[deepest], Fixtures.STEP );
        }
    }
}
