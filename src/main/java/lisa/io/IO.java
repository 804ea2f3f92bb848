/*
 * Reads FITS spectra chosen in a file chooser into one Program. readFits first gathers the paths:
 * every .fits file in a selected directory, or else the selected files whose path contains .fits,
 * with a warning dialog when none are found. The first file whose headers are read sets up the
 * Program, taking the object, instrument, wavelength start and step, and units, and reserving one
 * slot for each path. Each file then adds its observation date, MJD and flux, while files that
 * fail are logged and skipped. The Program is kept in a field, so a call that finds no files
 * returns whatever an earlier call built, or null.
 */
package lisa.io;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.FitsException;
import nom.tam.fits.Header;
import nom.tam.fits.ImageHDU;
import nom.tam.image.ImageTiler;

public class IO
{
    private Program program = null;
    
    
    public Program readFits( JFileChooser inputFC )
    {
        List<Path> paths = new ArrayList<>();
        
        // Alle .fits-Dateien aus dem Verzeichnis auslesen
        if( inputFC.getSelectedFile().isDirectory() )
        {
            try 
            {
                paths = getAllFitsFromPath( inputFC );
                
                if( paths.isEmpty() ) JOptionPane.showMessageDialog( null, "Das von Ihnen angegebene Verzeichnis enthält keine FITS-Dateien!", "Achtung", JOptionPane.WARNING_MESSAGE );         
            } 
            catch( IOException ex ) 
            {
                // A failure while listing the directory is only logged, so paths stays empty and
                // the method returns the existing program.
                Logger.getLogger( IO.class.getName() ).log( Level.SEVERE, null, ex );
            }            
        }
        else 
        {
            // ausgewählte .fits-Dateien auslesen und Pfade speichern            
            for( int i = 0; i < inputFC.getSelectedFiles().length; i++ )
            {   
                // The test matches .fits anywhere after the first character of the full path, so a
                // name such as a.fits.gz also passes.
                if( inputFC.getSelectedFiles()[i].getPath().indexOf( ".fits" ) > 0 )
                {
                    paths.add( inputFC.getSelectedFiles()[i].toPath() );
                }
            }
            
            if( paths.isEmpty() )
            {
                // The wording depends on whether one file or several files were selected.
                if( inputFC.getSelectedFiles().length > 1 )
                {
                    JOptionPane.showMessageDialog( null, "Unter den von Ihnen ausgewählten Dateien befindet sich keine FITS-Datei!", "Achtung", JOptionPane.WARNING_MESSAGE );         
                }
                else
                {
                    JOptionPane.showMessageDialog( null, "Die von Ihnen ausgewählte Datei ist keine FITS-Datei!", "Achtung", JOptionPane.WARNING_MESSAGE );         
                }
            }
        }
        
        // Messungen aus den Dateien auslesen
        if( !paths.isEmpty() )
        {
            boolean isProgramCreate = false;
            
            for( Path path : paths )
            {
                // try-with-resources closes each Fits file, even when reading fails or the loop
                // continues early.
                try( Fits fits = new Fits( path.toString() ) )
                {
                    // fits.read loads every HDU, but only the primary HDU at index 0 is used
                    // below.
                    BasicHDU[] hdus = fits.read();
                    
                    Header header = hdus[0].getHeader();
                    
                    if( !isProgramCreate )
                    {
                        String object = hdus[0].getObject();
                        String telecope = hdus[0].getTelescope();
                        String instrument = hdus[0].getInstrument();
                        // CRVAL1 and CDELT1 give the wavelength of the first pixel and the spacing
                        // per pixel, and generateWave builds the grid as start + i * step; with
                        // 4000 and 0.5 it gives 4000, 4000.5, 4001 and so on.
                        float startWavelenght = header.getFloatValue( "CRVAL1" );
                        float step = header.getFloatValue( "CDELT1" );
                        String wavelenghtUnit = header.getStringValue( "CUNIT1" );
                        String fluxUnit = hdus[0].getBUnit();
                        // Slots are reserved for every path, so a file that cannot be read
                        // leaves an unfilled slot at the end (null date, zero MJD, zero flux).
                        int numerOfObservations = paths.size();
                        // The wavelength count is the length of the first axis of the first file,
                        // and every flux row in the Program has this width.
                        int numberOfWavelenghtPoints = hdus[0].getAxes()[0];

                        program = new Program( object, telecope, instrument, startWavelenght, step, wavelenghtUnit, fluxUnit, numerOfObservations, numberOfWavelenghtPoints );
                        program.generateWave();
                        isProgramCreate = true;
                    }

                    Date observationDate = hdus[0].getObservationDate();
                    // MJD-OBS is read as a float, which near 55000 resolves steps of only about
                    // 0.004 day.
                    float mjd = header.getFloatValue( "MJD-OBS" );

                    // Flusswerte von .fits auf float[] schreiben
                    Object obj = null;
                    try 
                    {
                        // The flux is read again from HDU 0 through its tiler, which returns the
                        // whole primary image as one Java array.
                        ImageHDU iHDU = (ImageHDU)fits.getHDU( 0 );
                        ImageTiler iTiler = iHDU.getTiler();
                        obj = iTiler.getCompleteImage();
                    } catch( IOException ex ) 
                    {
                        Logger.getLogger( IO.class.getName() ).log( Level.SEVERE, null, ex );
                        // continue skips addObservation, so this file's date and MJD are dropped
                        // along with its flux.
                        continue;
                    }

                    // The cast expects a one-dimensional 32-bit float image; any other pixel type
                    // throws a ClassCastException, which neither catch below handles, so it ends
                    // readFits.
                    float[] flux = (float[])obj;

                    // addObservation fills the next reserved slot, so observations keep the order
                    // in which their paths were listed.
                    program.addObservation( observationDate, mjd, flux );                 
                }
                catch( FitsException | IOException ex )
                {
                    // A file that cannot be opened or parsed is logged, and the loop moves on to
                    // the next path.
                    Logger.getLogger( IO.class.getName() ).log( Level.SEVERE, null, ex );
                }
            } 
        }

        return program;
    }
    
    
    private List<Path> getAllFitsFromPath( JFileChooser inputFC ) throws IOException
    {
        List<Path> paths = new ArrayList<>(); 
        
        // "try-with-resources" statement --> JAVA 7
        try( DirectoryStream<Path> files = Files.newDirectoryStream( inputFC.getSelectedFile().toPath(), "*.{fits}" ) ) 
        {
            // The glob *.{fits} matches only names ending in .fits, and only in the selected
            // directory itself, not in its subdirectories.
            for( Path path : files ) 
            {
                paths.add( path );
            }
        }
        
        return paths;
    }
    
}
