package lisa.panels;

/**
 * Inherits of the LisaPanel and represents the start panel.
 * Contains no methods or other stuff, just for distinguishing between the upper class and the used objects.
 */
@SuppressWarnings("serial")
public class MainPanel extends LisaPanel {
    /**
     * Creates the panel and sets with a String the name of the object.
     *
     * @param name String with the name of the object
     */
    public MainPanel(String name) {
        // Passing the name up keeps the start panel findable by its identifier in PanelManagement.
        super(name);
    }
}
