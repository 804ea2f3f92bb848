package lisa;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.Header;

import lisa.io.Program;

/**
 * Test input as jobs.md describes it: 1-D float FITS spectra on the grid 4000 + i * 0.5 Angstrom
 * with one absorption line at REST, Doppler-shifted by a given velocity; and reaching into the
 * windows as a user would.
 */
public class Fixtures
{
    public static final double REST = 4101.7;
    public static final double START = 4000;
    public static final double STEP = 0.5;
    public static final double C = 299792.458;
    public static final double T0 = 2455000.9;
    public static final double PERIOD = 2.5;

    public static float[] flux( int points, double velocity )
    {
        double centre = REST * ( 1 + velocity / C );
        float[] flux = new float[points];
        for( int i = 0; i < points; i++ )
        {
            double d = ( START + i * STEP - centre ) / 1.5;
            flux[i] = (float)( 100 * ( 1 - 0.6 * Math.exp( -d * d / 2 ) ) + 0.01 * i );
        }
        return flux;
    }

    /**
     * A Program of 1000-point spectra, one per MJD, whose line moves by k sin(2 pi phase) km/s.
     */
    public static Program program( double k, double... mjd )
    {
        Program program = new Program( "HD 1234", "Test scope", "Test spectrograph", (float)START, (float)STEP, "Angstrom", "ADU", mjd.length, 1000 );
        program.generateWave();
        for( double m : mjd )
            program.addObservation( new Date(), (float)m, flux( 1000, k, (float)m ) );
        return program;
    }

    /**
     * A spectrum observed at mjd of a primary with T0, PERIOD and velocity amplitude k [km/s].
     */
    public static float[] flux( int points, double k, double mjd )
    {
        return flux( points, k * Math.sin( 2 * Math.PI * ( mjd + 2400000.5 - T0 ) / PERIOD ) );
    }

    public static File write( File dir, String name, double mjd, float[] flux ) throws Exception
    {
        BasicHDU<?> hdu = Fits.makeHDU( flux );
        Header header = hdu.getHeader();
        header.addValue( "OBJECT", "HD 1234", "" );
        header.addValue( "TELESCOP", "Test scope", "" );
        header.addValue( "INSTRUME", "Test spectrograph", "" );
        header.addValue( "CRVAL1", START, "" );
        header.addValue( "CDELT1", STEP, "" );
        header.addValue( "CUNIT1", "Angstrom", "" );
        header.addValue( "BUNIT", "ADU", "" );
        LocalDateTime date = LocalDateTime.ofEpochSecond( Math.round( ( mjd - 40587 ) * 86400 ), 0, ZoneOffset.UTC );
        header.addValue( "DATE-OBS", date.format( DateTimeFormatter.ofPattern( "yyyy-MM-dd'T'HH:mm:ss" ) ), "" );
        header.addValue( "MJD-OBS", mjd, "" );
        File file = new File( dir, name );
        try( Fits fits = new Fits() )
        {
            fits.addHDU( hdu );
            fits.write( file );
        }
        return file;
    }

    /**
     * Waits on another thread for the next modal dialog (a warning or a file chooser), hands it
     * to the action on the event thread and then closes it.
     */
    public static void onNextDialog( Consumer<JDialog> action )
    {
        Thread thread = new Thread( () -> {
            while( true )
            {
                for( Window window : Window.getWindows() )
                {
                    if( window instanceof JDialog && window.isShowing() )
                    {
                        try
                        {
                            SwingUtilities.invokeAndWait( () -> {
                                action.accept( (JDialog)window );
                                window.dispose();
                            } );
                        }
                        catch( Exception ex )
                        {
                            throw new RuntimeException( ex );
                        }
                        return;
                    }
                }
                try { Thread.sleep( 50 ); } catch( InterruptedException ex ) { return; }
            }
        } );
        thread.setDaemon( true );
        thread.start();
    }

    /**
     * Sets the text of a field and hands its key listeners the release of the last key.
     */
    public static void type( JTextField field, String text )
    {
        field.setText( text );
        for( KeyListener listener : field.getKeyListeners() )
            listener.keyReleased( new KeyEvent( field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0' ) );
    }

    @SuppressWarnings( "unchecked" )
    public static <T> T get( Object owner, String name ) throws Exception
    {
        for( Class<?> type = owner.getClass(); ; type = type.getSuperclass() )
        {
            try
            {
                Field field = type.getDeclaredField( name );
                field.setAccessible( true );
                return (T)field.get( owner );
            }
            catch( NoSuchFieldException ex )
            {
                // declared further up
            }
        }
    }
}
