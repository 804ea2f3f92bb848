/*
 * Tests the main window: each test gets a fresh window from the field initializer, which is
 * disposed afterwards, and reads its private tab container through Fixtures.get. The exit test
 * instead runs the File menu's first item in a child JVM and checks that JVM's exit status.
 */
package lisa.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Test;

import lisa.Fixtures;
import lisa.module.sefobs.SEFOBS;
import lisa.panels.PanelManagement;

public class MainWindowTest
{
    private MainWindow window = new MainWindow( "TLISA (Tübingen Line Indentification and Spectrum Analyzer)" );

    @After
    public void close()
    {
        window.dispose();
    }

    @Test
    public void startsWithTheOverviewTabAndTheMenus() throws Exception
    {
        // No setVisible call precedes this, so the constructor itself must show the window.
        assertTrue( window.isVisible() );
        // Without a window manager the packed size can come back from X for a moment.
        for( int i = 0; i < 50 && window.getWidth() != 1024; i++ )
            Thread.sleep( 100 );
        assertEquals( 1024, window.getWidth() );
        assertEquals( 768, window.getHeight() );
        PanelManagement tabs = Fixtures.get( window, "panelManagement" );
        assertEquals( 1, tabs.getTabCount() );
        assertEquals( "Overview", tabs.getTitleAt( 0 ) );
        JMenuBar menus = window.getJMenuBar();
        assertEquals( "File", menus.getMenu( 0 ).getText() );
        assertEquals( "Internal Modules", menus.getMenu( 1 ).getText() );
        assertEquals( "External Modules", menus.getMenu( 2 ).getText() );
        assertFalse( menus.getMenu( 2 ).isEnabled() );
    }

    @Test
    public void everySefobsClickAddsAndSelectsANewTab() throws Exception
    {
        PanelManagement tabs = Fixtures.get( window, "panelManagement" );

        for( int tab = 1; tab <= 2; tab++ )
        {
            // The first item of the second menu opens SEFOBS, and each click must add a tab at the
            // end and select it.
            window.getJMenuBar().getMenu( 1 ).getItem( 0 ).doClick();

            assertEquals( tab + 1, tabs.getTabCount() );
            assertEquals( "SEFOBS", tabs.getTitleAt( tab ) );
            assertEquals( tab, tabs.getSelectedIndex() );
            assertTrue( tabs.getSelectedComponent() instanceof SEFOBS );
        }
    }

    @Test
    public void exitEndsTheProgram() throws Exception
    {
        // Runs ExitByMenu in a separate JVM with the same Java and class path, so ending the
        // program ends that process rather than the one running the tests.
        Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(), "-cp", System.getProperty( "java.class.path" ), ExitByMenu.class.getName() ).inheritIO().start();

        boolean ended = process.waitFor( 60, TimeUnit.SECONDS );
        // Kills the child if it is still running after the 60 seconds, so a hung window does not
        // outlive the test.
        process.destroyForcibly();

        assertTrue( ended );
        assertEquals( 0, process.exitValue() );
    }

    public static class ExitByMenu
    {
        public static void main( String[] args )
        {
            new MainWindow( "TLISA" ).getJMenuBar().getMenu( 0 ).getItem( 0 ).doClick();
        }
    }
}
