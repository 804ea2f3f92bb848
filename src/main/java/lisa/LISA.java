/*
 * Starts the application by opening the main window under its title.
 */
package lisa;

import lisa.core.MainWindow;

public class LISA
{
    public static void main( String[] args )
    {
        new MainWindow( "TLISA (Tübingen Line Indentification and Spectrum Analyzer)" );
    }
}
