/*
 * Tests IO.readFits with a JFileChooser whose selection is preset and which is never shown. Before
 * each test, three 300-point files are written with MJDs out of ascending order. A helper thread
 * reads and closes the modal warnings that selections without FITS files bring up.
 */
package lisa.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lisa.Fixtures;

public class IOTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File[] files = new File[3];

    @Before
    public void writeSpectra() throws Exception
    {
        double[] mjd = { 55001.5, 55000.25, 55002.75 };
        for( int i = 0; i < 3; i++ )
            files[i] = Fixtures.write( folder.getRoot(), "s" + i + ".fits", mjd[i], Fixtures.flux( 300, 0 ) );
    }

    private static JFileChooser choose( File... selection )
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled( true );
        chooser.setSelectedFiles( selection );
        return chooser;
    }

    @Test
    public void readsEveryFitsFileOfADirectory() throws Exception
    {
        // This file has no FITS content and must be skipped, leaving 3 observations.
        folder.newFile( "notes.txt" );

        Program program = new IO().readFits( choose( folder.getRoot() ) );

        assertEquals( "HD 1234", program.getObject() );
        assertEquals( "Test scope", program.getTelescope() );
        assertEquals( "Test spectrograph", program.getInstrument() );
        assertEquals( 3, program.getNumberOfObervations() );
        assertEquals( 4000, program.getStartWavelenght(), 1e-3 );
        // 4000 + 299 * 0.5 = 4149.5, the wavelength of the last of the 300 points.
        assertEquals( 4149.5, program.getEndWavelenght(), 1e-3 );
        assertEquals( 0.5, program.getStep(), 1e-6 );
        assertEquals( "Angstrom", program.getWavelenghtUnit() );
        assertEquals( "ADU", program.getFluxUnit() );
        // DATE-OBS of the smallest MJD, 55000.25
        assertEquals( new Date( 1245304800000L ).toString(), program.getObservationDate() );
        // Every row must equal the generated flux exactly, with a tolerance of 0.
        float[] flux = Fixtures.flux( 300, 0 );
        for( float[] row : program.getFlux() )
            assertArrayEquals( flux, row, 0 );
    }

    @Test
    public void readsTheChosenFiles()
    {
        Program program = new IO().readFits( choose( files[0], files[2] ) );

        assertEquals( 2, program.getNumberOfObervations() );
        // Only the two chosen files are read, so files[1], with MJD 55000.25, is absent.
        assertArrayEquals( new float[] { 55001.5f, 55002.75f }, program.getMJD(), 0 );
    }

    @Test
    public void warnsAndKeepsTheLastProgramWhenNoFitsFileIsChosen() throws Exception
    {
        IO io = new IO();
        List<Object> warnings = new ArrayList<>();
        Consumer<JDialog> read = dialog -> warnings.add( ( (JOptionPane)dialog.getContentPane().getComponent( 0 ) ).getMessage() );

        // The listener is armed before each readFits call that should warn, because readFits waits
        // inside the modal dialog until the helper thread disposes it.
        Fixtures.onNextDialog( read );
        // With no earlier program, an empty directory yields null.
        assertNull( io.readFits( choose( folder.newFolder( "empty" ) ) ) );

        Program program = io.readFits( choose( files[0] ) );
        Fixtures.onNextDialog( read );
        // After a successful read, a selection without FITS files returns the same Program object
        // instead of a new one.
        assertSame( program, io.readFits( choose( folder.newFile( "a.txt" ) ) ) );
        Fixtures.onNextDialog( read );
        assertSame( program, io.readFits( choose( folder.newFile( "b.txt" ), folder.newFile( "c.txt" ) ) ) );

        assertEquals( List.of( "Das von Ihnen angegebene Verzeichnis enthält keine FITS-Dateien!",
                "Die von Ihnen ausgewählte Datei ist keine FITS-Datei!",
                "Unter den von Ihnen ausgewählten Dateien befindet sich keine FITS-Datei!" ), warnings );
        // The kept program still holds the one observation from files[0].
        assertEquals( 1, program.getNumberOfObervations() );
    }
}
