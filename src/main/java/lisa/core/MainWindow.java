/*
 * Builds the application's single frame: a menu bar, a tabbed panel manager that starts with an
 * overview tab, and a fixed-size window centred on screen. The constructor runs createMenu,
 * createContent and createLayout before createWindow, because createLayout places the panel
 * manager that createContent builds, and createWindow then packs and shows the frame. Both menu
 * items use the same listener class, which picks its action from the item label: it either exits
 * the program or opens a new SEFOBS tab and selects it.
 */
package lisa.core;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import lisa.module.sefobs.SEFOBS;
import lisa.panels.MainPanel;
import lisa.panels.PanelManagement;

public class MainWindow extends JFrame
{
    private PanelManagement panelManagement;
    private MainPanel mainPanel;
    private SEFOBS sefobs;
    
    
    public MainWindow( String title ) 
    {
        super( title );
        
        createMenu();
        createContent();
        createLayout();
        
        setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
        createWindow();
    }
    
    
    private void createMenu()
    {
        JMenuBar menuLeiste = new JMenuBar();
        setJMenuBar( menuLeiste );
        
        // #### Datei
        JMenu menuDatei = new JMenu( "File" );
        menuLeiste.add( menuDatei );
        
        JMenuItem itemDatei_ProgrammBeenden = new JMenuItem( "Exit" );
        menuDatei.add( itemDatei_ProgrammBeenden );
        itemDatei_ProgrammBeenden.addActionListener( new MenuActionListener() );
        
        
        // #### Interne Module
        JMenu menuInterneModule = new JMenu( "Internal Modules" );
        menuLeiste.add( menuInterneModule );
        
        JMenuItem itemInterneModule_SEFOBS = new JMenuItem( "SEFOBS" );
        menuInterneModule.add( itemInterneModule_SEFOBS );
        itemInterneModule_SEFOBS.setToolTipText( "SEarch for Faint Objects in Binary Systems" );
        itemInterneModule_SEFOBS.addActionListener( new MenuActionListener() );

        
        // #### Externe Module
        JMenu menuExterneModule = new JMenu( "External Modules" );
        menuLeiste.add( menuExterneModule );
        // The external modules menu is shown but disabled and has no items or listener.
        menuExterneModule.setEnabled( false );
    }


    private void createContent()
    {
        panelManagement = new PanelManagement();
        
        mainPanel = new MainPanel( "Overview" );
        panelManagement.addNewTab( mainPanel.getName(), null, mainPanel );
    }
    
    
    private void createLayout()
    {
        // With a null layout, components get only the bounds set on them, so the panel manager
        // needs the setBounds call below to take up any space.
        setLayout( null );

        panelManagement.setBounds( 10, 10, 1000, 700 );
        add( panelManagement );
        panelManagement.setVisible( true );            
    }
    
    
    private void createWindow()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = 1024;
        int height = 768;
        
        pack();
        setSize( width, height );
        // Centres the frame: on a 1920 by 1080 screen the corner lands at 960 - 512 = 448 and 540
        // - 384 = 156.
        setLocation( (int)( screenSize.getWidth() / 2. ) - ( width / 2 ), (int)( screenSize.getHeight() / 2. ) - ( height / 2 ) );
        setResizable( false );
        setVisible( true );
    }
    

    public class MenuActionListener implements ActionListener
    {
        @Override
        public void actionPerformed( ActionEvent e )
        {
            // A menu item's action command defaults to its text, so these checks must match the
            // labels given in createMenu exactly.
            String label = e.getActionCommand(); 
            
            if( label.equals( "Exit" ) )
            {
                System.exit( 0 );
            }
            
            if( label.equals( "SEFOBS" ) )
            {
                // Each selection builds a fresh SEFOBS panel and adds another tab, and the field
                // keeps only the latest one.
                sefobs = new SEFOBS( "SEFOBS" );
                panelManagement.addNewTab( sefobs.getName(), null, sefobs );
                panelManagement.setSelectedIndex( panelManagement.getComponentIndexWithName( sefobs.getName() ) );
            }
        }
    }
    
}
