/*
 * Drives the SEFOBS panel through its private buttons, fields and labels. The tests choose files
 * in a chooser that a helper thread fills in and approves, import them, enter T0, period and
 * velocity, and open analysis windows that are then found by title. Before each test three
 * 500-point spectra of a primary with an amplitude of 80 km/s are written. After each test every
 * open window is disposed, including the analysis windows the tests open.
 */
package lisa.module.sefobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lisa.Fixtures;
import lisa.io.Program;

public class SEFOBSTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SEFOBS sefobs = new SEFOBS( "SEFOBS" );
    private File[] files = new File[3];

    @Before
    public void writeSpectra() throws Exception
    {
        double[] mjd = { 55000.10, 55000.84, 55001.95 };
        for( int i = 0; i < 3; i++ )
            files[i] = Fixtures.write( folder.getRoot(), "s" + i + ".fits", mjd[i], Fixtures.flux( 500, 80, mjd[i] ) );
    }

    @After
    public void close()
    {
        for( Window window : Window.getWindows() )
            window.dispose();
    }

    private JButton button( String name ) throws Exception
    {
        return Fixtures.get( sefobs, name );
    }

    private String text( String name ) throws Exception
    {
        return Fixtures.<JLabel>get( sefobs, name ).getText();
    }

    private void browse( File... selection ) throws Exception
    {
        // The helper is armed before the click because button1 brings up a modal chooser, which
        // the helper fills with the selection and approves.
        Fixtures.onNextDialog( dialog -> {
            JFileChooser chooser = (JFileChooser)dialog.getContentPane().getComponent( 0 );
            chooser.setSelectedFiles( selection );
            chooser.approveSelection();
        } );
        button( "button1" ).doClick();
    }

    private void type( String field, String text ) throws Exception
    {
        Fixtures.type( Fixtures.get( sefobs, field ), text );
    }

    private AnalyseWindow shownWindow( String title )
    {
        for( Window window : Window.getWindows() )
            if( window instanceof AnalyseWindow && window.isVisible() && ( (AnalyseWindow)window ).getTitle().equals( title ) )
                return (AnalyseWindow)window;
        throw new AssertionError( "no window " + title );
    }

    @Test
    public void browseShowsTheChoiceAndTurnsImportOn() throws Exception
    {
        assertFalse( button( "button3" ).isEnabled() );

        browse( files[0], files[1] );

        // Several files show as the first path followed by a comma and an ellipsis, while a
        // directory shows as its own path.
        assertEquals( files[0].getPath() + ", \u2026", Fixtures.<JTextField>get( sefobs, "intext1" ).getText() );
        assertTrue( button( "button3" ).isEnabled() );
        browse( folder.getRoot() );
        assertEquals( folder.getRoot().getPath(), Fixtures.<JTextField>get( sefobs, "intext1" ).getText() );
    }

    @Test
    public void importShowsTheSeriesAndPrimaryCalculateShowsTheRawSpectra() throws Exception
    {
        browse( folder.getRoot() );
        button( "button3" ).doClick();

        assertEquals( "Object: HD 1234", text( "text5" ) );
        assertEquals( "Telescope: Test scope", text( "text6" ) );
        assertEquals( "Instrument: Test spectrograph", text( "text7" ) );
        assertEquals( "Observations: 3", text( "text9" ) );
        // 4249.5 = 4000 + 499 * 0.5, the last of the 500 points.
        assertEquals( "Start and End: 4000.0/4249.5", text( "text10" ) );
        assertEquals( "Step size: 0.5", text( "text11" ) );
        assertEquals( "Unit: Angstrom", text( "text12" ) );
        assertTrue( Fixtures.<JRadioButton>get( sefobs, "radioButton2" ).isEnabled() );

        button( "button4" ).doClick();

        AnalyseWindow window = shownWindow( "Spektren- und S-Kurvenplots des Primärsterns" );
        // Without phases, the phase-order button of the raw primary window is disabled.
        assertFalse( Fixtures.<JRadioButton>get( window, "radioButton12" ).isEnabled() );
    }

    @Test
    public void importLeavesOutAFitsFileThatCannotBeRead() throws Exception
    {
        // A file with a .fits name but text content must be left out without stopping the import.
        Files.writeString( folder.newFile( "broken.fits" ).toPath(), "not a FITS file" );
        browse( folder.getRoot() );
        button( "button3" ).doClick();

        // The start time comes from the smallest MJD, 55000.10, converted from days since MJD
        // 40587, the Unix epoch, into milliseconds.
        assertEquals( "Observation start time: " + new Date( Math.round( ( 55000.10 - 40587 ) * 86400 ) * 1000 ), text( "text8" ) );
        assertEquals( "Observations: 3", text( "text9" ) );

        button( "button4" ).doClick();
        shownWindow( "Spektren- und S-Kurvenplots des Primärsterns" );
    }

    @Test
    public void externalResultsCorrectThePrimaryAndOpenTheSecondary() throws Exception
    {
        browse( folder.getRoot() );
        button( "button3" ).doClick();
        Fixtures.<JRadioButton>get( sefobs, "radioButton2" ).doClick();

        type( "intext3", String.valueOf( Fixtures.T0 ) );
        type( "intext4", "0" );
        type( "intext5", "80" );
        // With a period of 0, button7 stays disabled. With the text 2.5d x, button8 stays disabled
        // too, and only a valid period turns both on.
        assertFalse( button( "button7" ).isEnabled() );
        type( "intext4", "2.5d x" );
        assertFalse( button( "button8" ).isEnabled() );
        type( "intext4", String.valueOf( Fixtures.PERIOD ) );
        assertTrue( button( "button7" ).isEnabled() && button( "button8" ).isEnabled() );
        // button9 waits for the calculation that button7 runs.
        assertFalse( button( "button9" ).isEnabled() );

        button( "button7" ).doClick();

        Program program = Fixtures.get( sefobs, "program" );
        // The observation is picked by its MJD because this test does not fix the order of the
        // program's rows. 55000.10f is stored as 55000.1015625, so the phase is 1 + (55000.1015625
        // - 55000.4) / 2.5 = 0.8806.
        for( int i = 0; i < 3; i++ )
            if( program.getMJD()[i] == 55000.10f )
                assertEquals( 0.8806, program.getPhase()[i], 1e-3 );
        assertTrue( button( "button9" ).isEnabled() );

        button( "button8" ).doClick();
        AnalyseWindow corrected = shownWindow( "Spektren- und S-Kurvenplots des Radialgeschwindigkeitskorrigierten Primärsterns" );
        // After the correction, the phase-order button of the corrected window is enabled.
        assertTrue( Fixtures.<JRadioButton>get( corrected, "radioButton12" ).isEnabled() );

        button( "button9" ).doClick();
        AnalyseWindow secondary = shownWindow( "Spektren- und S-Kurvenplots des Sekundärsterns" );
        assertTrue( Fixtures.<JRadioButton>get( secondary, "radioButton3" ).isShowing() );
        assertTrue( Fixtures.<Object>get( secondary, "secondaryFluxPlotter" ) != null );
    }
}
