/*
 * Opens an AnalyseWindow on a phased, velocity-corrected program of three 1000-point spectra and
 * drives its package buttons, package field, order controls and plotter markers. Widgets and
 * plotter state are private, so they are read through Fixtures.get, and mouse events are
 * dispatched straight to the plotter.
 */
package lisa.module.sefobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import lisa.Fixtures;
import lisa.io.Program;
import lisa.module.sefobs.plotter.SpectrumPlotter;

public class AnalyseWindowTest
{
    // MJD order 1, 2, 0; phase order 2, 0, 1
    private Program program = Fixtures.program( 80, 55001.95, 55000.10, 55000.84 );
    private AnalyseWindow window;

    @After
    public void close()
    {
        window.dispose();
    }

    private AnalyseWindow show( int mode )
    {
        program.setT0( Fixtures.T0 );
        program.setPeriod( Fixtures.PERIOD );
        program.setRadialVelocity( 80 );
        program.correctRadialVelocity();
        window = new AnalyseWindow( "Analyse", program );
        window.setMode( mode );
        window.createWindow();
        window.setVisible( true );
        return window;
    }

    private int packageShown() throws Exception
    {
        SpectrumPlotter plotter = Fixtures.get( window, "fluxPlotter" );
        // Converts the first shown wavelength to a grid index and then to a package of 250 points;
        // a first wavelength of 4125 is index 250, package 1.
        return (int)( ( Fixtures.<Data>get( plotter, "data" ).getWave( 0 ) - Fixtures.START ) / Fixtures.STEP / 250 );
    }

    @Test
    public void packagesOf250PointsAreBrowsedByArrowsAndTypedNumbers() throws Exception
    {
        show( AnalyseWindow.PRIMARY );
        JButton back = Fixtures.get( window, "button2" );
        JButton next = Fixtures.get( window, "button3" );
        JTextField number = Fixtures.get( window, "intext1" );

        // 1000 points in packages of 250 give four Data objects, numbered 0 to 3.
        assertEquals( 4, Fixtures.<Data[]>get( window, "data" ).length );
        assertFalse( back.isEnabled() );
        next.doClick();
        assertEquals( 1, packageShown() );
        assertEquals( "1", number.getText() );
        assertTrue( back.isEnabled() );

        // 4 lies past the last package, 3, and neither x nor the empty text is a number, so none
        // of these entries moves the view off package 3.
        for( String typed : new String[] { "3", "4", "x", "" } )
            Fixtures.type( number, typed );
        assertEquals( 3, packageShown() );
        assertFalse( next.isEnabled() );
        back.doClick();
        assertEquals( 2, packageShown() );
    }

    @Test
    public void theSliderPicksObservationsInMjdOrPhaseOrder() throws Exception
    {
        show( AnalyseWindow.PRIMARY_WITH_RADIAL_VELOCITY_CORR );
        JSlider slider = Fixtures.get( window, "slider" );
        SpectrumPlotter plotter = Fixtures.get( window, "fluxPlotter" );

        slider.setValue( 1 );
        // In MJD order the second slider position is observation 2, whose MJD 55000.84 is the
        // middle one.
        assertEquals( 2, (int)Fixtures.get( plotter, "observationIndex" ) );

        Fixtures.<JRadioButton>get( window, "radioButton12" ).doClick();
        // Phase order maps the same position to observation 0, whose phase of about 0.62 lies
        // between 0.176 and 0.88.
        assertEquals( 0, (int)Fixtures.get( plotter, "observationIndex" ) );
    }

    @Test
    public void clicksSetMarkersThatNeverCross() throws Exception
    {
        show( AnalyseWindow.SECONDARY );
        SpectrumPlotter plotter = Fixtures.get( window, "secondaryFluxPlotter" );

        click( plotter, 300, 100, MouseEvent.BUTTON1 );
        click( plotter, 200, 100, MouseEvent.BUTTON3 );
        click( plotter, 400, 100, MouseEvent.BUTTON3 );
        // The button-1 click at 450, right of the right marker at 400, must leave the left marker
        // at 300.
        click( plotter, 450, 100, MouseEvent.BUTTON1 );
        click( plotter, 350, 120, MouseEvent.BUTTON2 );
        // This button-2 click at x 50 must leave the vertical marker at y 120 from the click at x
        // 350.
        click( plotter, 50, 130, MouseEvent.BUTTON2 );

        assertEquals( 300, (int)Fixtures.get( plotter, "posHLeft" ) );
        assertEquals( 400, (int)Fixtures.get( plotter, "posHRight" ) );
        assertEquals( 120, (int)Fixtures.get( plotter, "posVMiddle" ) );
        plotter.dispatchEvent( new MouseEvent( plotter, MouseEvent.MOUSE_MOVED, 0, 0, 350, 80, 0, false ) );
        assertEquals( 350, (int)Fixtures.get( plotter, "mousePosX" ) );
        // The plotter is painted once into a 650 by 250 image before pixel 350 is converted to a
        // wavelength.
        plotter.paint( new BufferedImage( 650, 250, BufferedImage.TYPE_INT_RGB ).getGraphics() );
        assertEquals( 4062.25, plotter.getWaveFromPosition( 350 ), 1e-3 );
    }

    private static void click( SpectrumPlotter plotter, int x, int y, int button )
    {
        // The event carries both the button number and its modifier mask, so handlers that read
        // either one see the same button.
        plotter.dispatchEvent( new MouseEvent( plotter, MouseEvent.MOUSE_CLICKED, 0, InputEvent.getMaskForButton( button ), x, y, 1, false, button ) );
    }
}
