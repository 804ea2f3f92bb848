package lisa.panels;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Inherits from the default JTabbedPane and represents the PanelManagement class.
 * As an JTabbedPane, it manages switching between several other panel opened in LISA.
 * Contains basic management methods like add new tab and reference to panel with identifier.
 */
@SuppressWarnings("serial")
public class PanelManagement extends JTabbedPane {
    /**
     * Represents the panel bound width.
     */
    public static final int PANELWIDTH = 995;

    /**
     * Adds a new tab with given title, icon and panel.
     *
     * @param titelP    String with the title
     * @param imageIconP    ImageIcon shown on the tab
     * @param fensterP  JPanel with the panel that should be shown
     */
    public void addNewTab(String titelP, ImageIcon imageIconP, JPanel fensterP){
        this.addTab(titelP, imageIconP, fensterP);
    }

    /**
     * Returns the index in the PanelManagement of the panel with the identifier name.
     * Runs through all components (tabs) and checks the identifier.
     *
     * @param name  String with the identifier
     * @return  index in the PanelManagement of the panel or -1 if panel is not open at the moment
     */
    public int getComponentIndexWithName(String name){
        final Component[] comp = this.getComponents();
        int index = -1;

        for(int i = 0; i < comp.length; i++){
            // Every child component must be a JPanel, or this cast throws ClassCastException.
            final JPanel panel = (JPanel)comp[i];
            // A null name argument throws NullPointerException, and panels without a name never
            // match.
            if(name.equals(panel.getName())) {
                // The loop does not stop here, so with duplicate names the last matching index is
                // returned.
                index = i;
            }
        }
        return index;
    }
}
