package lisa.panels;

import javax.swing.JPanel;

/**
 * Super class for all shown panel, needed for references and to represent the start panel as well as the other panel shown in lisa.
 * Contains at the moment no methods or other stuff, just for categorizing the objects.
 */
@SuppressWarnings("serial")
public class LisaPanel extends JPanel {
    /**
     * Creates the LisaPanel and sets with a String the name of the object.
     *
     * @param name String with the name of the object
     */
    public LisaPanel(String name) {
        // The name set here is the identifier PanelManagement compares when looking up an open
        // tab.
        this.setName(name);
    }
}
