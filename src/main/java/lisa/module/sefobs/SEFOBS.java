/*
 * Swing panel that walks the user through one analysis. The user picks FITS input files or
 * directories, imports them through IO into a Program, sees the observation metadata, and then
 * opens AnalyseWindow views for the primary star, the radial-velocity-corrected primary and the
 * secondary. The controls are unlocked step by step: a chosen input enables Import, and a
 * successful import enables the mode radios and the primary Calculate. Valid T0, period and
 * velocity entries enable the two external-result buttons, and either of those enables the
 * secondary Calculate. All handlers share the program field, and components are placed with
 * absolute pixel coordinates.
 */
package lisa.module.sefobs;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import lisa.io.IO;
import lisa.io.Program;
import lisa.panels.LisaPanel;

/**
 * Module panel shown through LisaPanel; it has no layout manager, so its appearance is fixed
 * entirely by the coordinates set in createLayout.
 */
public class SEFOBS extends LisaPanel {

    /**
     * Deklarationen.
     */
    private Program program;
    /**
     * Reader used by the Import button to turn the input chooser's selection into a Program.
     */
    private IO io;
    /**
     * Holds only the most recently opened analysis window; each Calculate or Show click replaces
     * it with a new instance.
     */
    private AnalyseWindow analyseWindow;
    /**
     * The input chooser keeps its selection after Browse, and that whole chooser is handed to
     * io.readFits, so Import reads whatever was last approved.
     */
    private JFileChooser inputFC, outputFC;
    /**
     * text5 to text12 are rewritten after an import; text17 to text19 and text33 to text35 start
     * as "0" value labels next to their T0, period and velocity captions.
     */
    private JLabel text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, text19, text20, text21, text22, text23, text24, text25, text26, text27, text28, text29, text30, text31, text32, text33, text34, text35, text36, text37, text38;
    /**
     * intext1 and intext2 are read-only path displays; intext3, intext4 and intext5 take T0,
     * period and radial velocity for the external-results mode.
     */
    private JTextField intext1, intext2, intext3, intext4, intext5;
    /**
     * Buttons are told apart only by their action command strings, which must match the checks in
     * ButtonActionListener.
     */
    private JButton button1, button2, button3, button4, button5, button6, button7, button8, button9;
    /**
     * Mode switch between computing parameters (radioButton1) and entering external results
     * (radioButton2).
     */
    private JRadioButton radioButton1, radioButton2;
    private ButtonGroup buttonGroup1;
    /**
     * Stay null if reading either logo throws an IOException.
     */
    private Image gavoImage, sefobsLogoImage;

    /**
     * Konstruktor der Klasse SEFOBS.
     * 
     * @param name
     *            Name des Moduls
     */
    public SEFOBS(String name) {
        // createContent must run before createLayout, because the layout measures the text and
        // fonts of components that only exist after createContent.
        super(name);
        createContent();
        createLayout();
    }

    /**
     * Initialisiert die Komponenten und erzeugt alle benötigten Instanzen.
     */
    private void createContent() {
        io = new IO();

        inputFC = new JFileChooser();
        // With several files selected, the input path field shows just the first path followed by
        // an ellipsis.
        inputFC.setMultiSelectionEnabled(true);

        outputFC = new JFileChooser();

        text1 = new JLabel("SEarch for Faint Objects in Binary Systems");
        // Keeps the default font family but makes it bold at 20 points; createLayout measures the
        // width after this change, so the centering uses the larger text.
        text1.setFont(new Font(text1.getFont().getFontName(), Font.BOLD, 20));

        text2 = new JLabel("Path");
        text3 = new JLabel("File/Directory:");
        text4 = new JLabel("Save:");
        intext1 = new JTextField();
        intext1.setEditable(false);
        intext2 = new JTextField();
        intext2.setEditable(false);
        button1 = new JButton("Browse");
        button1.setActionCommand("button1");
        button1.addActionListener(new ButtonActionListener());
        button2 = new JButton("Browse");
        button2.setActionCommand("button2");
        button2.addActionListener(new ButtonActionListener());
        button2.setEnabled(false);
        button3 = new JButton("Import data");
        // Import stays disabled until the input Browse dialog is approved.
        button3.setEnabled(false);
        button3.setActionCommand("button3");
        button3.addActionListener(new ButtonActionListener());

        text5 = new JLabel("Object: ");
        text6 = new JLabel("Telescope: ");
        text7 = new JLabel("Instrument: ");
        text8 = new JLabel("Observation start time: ");
        text9 = new JLabel("Observations: ");
        text10 = new JLabel("Start and End: ");
        text11 = new JLabel("Step size: ");
        text12 = new JLabel("Unit: ");

        text13 = new JLabel("Primary");

        radioButton1 = new JRadioButton("Calculate system parameters");
        radioButton1.setActionCommand("radioButton1");
        // The compute mode is preselected, but both radios stay disabled until an import returns a
        // Program.
        radioButton1.setSelected(true);
        radioButton1.setEnabled(false);
        radioButton2 = new JRadioButton("External results");
        radioButton2.setActionCommand("radioButton2");
        radioButton2.setEnabled(false);
        buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(radioButton1);
        buttonGroup1.add(radioButton2);
        // Every listener instance dispatches on the action command, so separate instances behave
        // the same as one shared instance.
        radioButton1.addActionListener(new ButtonActionListener());
        radioButton2.addActionListener(new ButtonActionListener());
        text14 = new JLabel("T0:");
        text15 = new JLabel("Period:");
        text16 = new JLabel("Radial velocity:");
        text17 = new JLabel("0");
        text18 = new JLabel("0");
        text19 = new JLabel("0");
        text20 = new JLabel("d");
        text21 = new JLabel("d");
        text22 = new JLabel("km/s");
        text23 = new JLabel("T0:");
        text24 = new JLabel("Period:");
        text25 = new JLabel("Radial velocity:");
        intext3 = new JTextField();
        // The three parameter fields are disabled until "External results" is chosen; their key
        // listener re-checks all three fields after each key release.
        intext3.setEnabled(false);
        intext3.setActionCommand("intext3");
        intext3.addKeyListener(new TextFieldListener());
        intext4 = new JTextField();
        intext4.setEnabled(false);
        intext4.setActionCommand("intext4");
        intext4.addKeyListener(new TextFieldListener());
        intext5 = new JTextField();
        intext5.setEnabled(false);
        intext5.setActionCommand("intext5");
        intext5.addKeyListener(new TextFieldListener());
        text26 = new JLabel("d");
        text27 = new JLabel("d");
        text28 = new JLabel("km/s");
        button4 = new JButton("Calculate");
        // Every analysis button starts disabled and is enabled later by the import, mode and
        // validation logic in the listeners.
        button4.setEnabled(false);
        button4.setActionCommand("button4");
        button4.addActionListener(new ButtonActionListener());
        button5 = new JButton("Use");
        button5.setEnabled(false);
        button5.setActionCommand("button5");
        button5.addActionListener(new ButtonActionListener());
        button6 = new JButton("Use & Show");
        button6.setEnabled(false);
        button6.setActionCommand("button6");
        button6.addActionListener(new ButtonActionListener());
        button7 = new JButton("Use");
        button7.setEnabled(false);
        button7.setActionCommand("button7");
        button7.addActionListener(new ButtonActionListener());
        button8 = new JButton("Use & Show");
        button8.setEnabled(false);
        button8.setActionCommand("button8");
        button8.addActionListener(new ButtonActionListener());

        text29 = new JLabel("Secondary");
        text30 = new JLabel("T0:");
        text31 = new JLabel("Period:");
        text32 = new JLabel("Radial velocity:");
        text33 = new JLabel("0");
        text34 = new JLabel("0");
        text35 = new JLabel("0");
        text36 = new JLabel("d");
        text37 = new JLabel("d");
        text38 = new JLabel("km/s");
        button9 = new JButton("Calculate");
        button9.setEnabled(false);
        button9.setActionCommand("button9");
        button9.addActionListener(new ButtonActionListener());

        try {
            // getResource resolves these paths relative to this class's package. If reading fails
            // with an IOException, the error is logged and construction continues without the
            // images.
            gavoImage = ImageIO.read(getClass().getResource("images/GAVO.png"));
            sefobsLogoImage = ImageIO.read(getClass().getResource("images/Logo.png"));
        }
        catch (IOException ex) {
            Logger.getLogger(SEFOBS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Legt das Layout fest und fügt die Komponenten hinzu.
     */
    private void createLayout() {
        // With no layout manager, a component added without setBounds would have zero size and not
        // appear, so every component gets explicit bounds below.
        setLayout(null);
        // Centers the title on x = 497. For example, a measured width of 400 puts the left edge at
        // 297, so the label spans 297 to 697.
        text1.setBounds(497 - getStringWidth(text1) / 2, 10, getStringWidth(text1), 30);
        text2.setBounds(10, 50, getStringWidth(text2), 20);
        text3.setBounds(10, 90, getStringWidth(text3), 20);
        text4.setBounds(10, 120, getStringWidth(text4), 20);
        intext1.setBounds(250, 90, 500, 20);
        intext2.setBounds(250, 120, 500, 20);
        button1.setBounds(800, 90, 150, 20);
        button2.setBounds(800, 120, 150, 20);
        button3.setBounds(10, 150, 150, 20);
        text5.setBounds(250, 150, 250, 20);
        text6.setBounds(500, 150, 250, 20);
        text7.setBounds(750, 150, 240, 20);
        text8.setBounds(250, 180, 500, 20);
        text9.setBounds(750, 180, 240, 20);
        text10.setBounds(250, 210, 250, 20);
        text11.setBounds(500, 210, 250, 20);
        text12.setBounds(750, 210, 240, 20);

        text13.setBounds(10, 250, getStringWidth(text13), 20);
        radioButton1.setBounds(10, 290, getStringWidth(radioButton1), 20);
        radioButton2.setBounds(500, 290, getStringWidth(radioButton2), 20);
        text14.setBounds(10, 330, getStringWidth(text14), 20);
        text15.setBounds(10, 360, getStringWidth(text15), 20);
        text16.setBounds(10, 390, getStringWidth(text16), 20);
        // Value labels start at the width of "Radial velocity:" plus 30. The caption runs from 10
        // to 10 + w, so this leaves a 20-pixel gap after the widest caption, and each unit label
        // sits another 20 pixels after its value.
        text17.setBounds(getStringWidth(text16) + 30, 330, getStringWidth(text17), 20);
        text18.setBounds(getStringWidth(text16) + 30, 360, getStringWidth(text18), 20);
        text19.setBounds(getStringWidth(text16) + 30, 390, getStringWidth(text19), 20);
        text20.setBounds(getStringWidth(text16) + getStringWidth(text17) + 50, 330, getStringWidth(text20), 20);
        text21.setBounds(getStringWidth(text16) + getStringWidth(text18) + 50, 360, getStringWidth(text21), 20);
        text22.setBounds(getStringWidth(text16) + getStringWidth(text19) + 50, 390, getStringWidth(text22), 20);
        text23.setBounds(500, 330, getStringWidth(text23), 20);
        text24.setBounds(500, 360, getStringWidth(text24), 20);
        text25.setBounds(500, 390, getStringWidth(text25), 20);
        // Same spacing on the right column: a caption at 500 ends at 500 + w, the field starts at
        // w + 520 and ends at w + 620, and the unit starts 20 pixels later at w + 640.
        intext3.setBounds(getStringWidth(text25) + 520, 330, 100, 20);
        intext4.setBounds(getStringWidth(text25) + 520, 360, 100, 20);
        intext5.setBounds(getStringWidth(text25) + 520, 390, 100, 20);
        text26.setBounds(getStringWidth(text25) + 640, 330, getStringWidth(text26), 20);
        text27.setBounds(getStringWidth(text25) + 640, 360, getStringWidth(text27), 20);
        text28.setBounds(getStringWidth(text25) + 640, 390, getStringWidth(text28), 20);
        button4.setBounds(10, 420, getStringWidth(button4), 20);
        // Buttons are chained with 20-pixel gaps: button4 spans 10 to 10 + w4, so button5 starts
        // at w4 + 30 and button6 at w4 + w5 + 50.
        button5.setBounds(getStringWidth(button4) + 30, 420, getStringWidth(button5), 20);
        button6.setBounds(getStringWidth(button4) + getStringWidth(button5) + 50, 420, getStringWidth(button6), 20);
        button7.setBounds(500, 420, getStringWidth(button7), 20);
        button8.setBounds(getStringWidth(button7) + 520, 420, getStringWidth(button8), 20);

        // The secondary section repeats the primary layout 220 pixels lower, aligned on the width
        // of its own "Radial velocity:" caption.
        text29.setBounds(10, 520, getStringWidth(text29), 20);
        text30.setBounds(10, 550, getStringWidth(text30), 20);
        text31.setBounds(10, 580, getStringWidth(text31), 20);
        text32.setBounds(10, 610, getStringWidth(text32), 20);
        text33.setBounds(getStringWidth(text32) + 30, 550, getStringWidth(text33), 20);
        text34.setBounds(getStringWidth(text32) + 30, 580, getStringWidth(text34), 20);
        text35.setBounds(getStringWidth(text32) + 30, 610, getStringWidth(text35), 20);
        text36.setBounds(getStringWidth(text32) + getStringWidth(text33) + 50, 550, getStringWidth(text36), 20);
        text37.setBounds(getStringWidth(text32) + getStringWidth(text34) + 50, 580, getStringWidth(text37), 20);
        text38.setBounds(getStringWidth(text32) + getStringWidth(text35) + 50, 610, getStringWidth(text38), 20);
        button9.setBounds(10, 640, getStringWidth(button9), 20);

        // Only the components added here are shown; bounds alone do not make a component visible.
        add(text1);
        add(text2);
        add(text3);
        add(text4);
        add(intext1);
        add(intext2);
        add(button1);
        add(button2);
        add(button3);
        add(text5);
        add(text6);
        add(text7);
        add(text8);
        add(text9);
        add(text10);
        add(text11);
        add(text12);
        add(text13);
        add(radioButton1);
        add(radioButton2);
        add(text13);
        add(text14);
        add(text15);
        add(text16);
        add(text17);
        add(text18);
        add(text19);
        add(text20);
        add(text21);
        add(text22);
        add(text23);
        add(text24);
        add(text25);
        add(intext3);
        add(intext4);
        add(intext5);
        add(text26);
        add(text27);
        add(text28);
        add(button4);
        add(button5);
        add(button6);
        add(button7);
        add(button8);
        add(text29);
        add(text30);
        add(text31);
        add(text32);
        add(text33);
        add(text34);
        add(text35);
        add(text36);
        add(text37);
        add(text38);
        add(button9);
    }

    /**
     * Ermittelt die Breite eines String zur korrekten Darstellung von JLabels.
     * 
     * @param label
     *            Das JLabel
     * @return Die Breite
     */
    private int getStringWidth(JLabel label) {
        // Pixel width of the label's current text in its current font, so it must be called after
        // any font change such as the bold title.
        return label.getFontMetrics(label.getFont()).stringWidth(label.getText());
    }

    /**
     * Gibt die Breite eines String zurück.
     * 
     * @param radioButton
     *            Der RadioButton
     * @return Die Breite
     */
    private int getStringWidth(JRadioButton radioButton) {
        // Adds 25 pixels to the text width to leave room for the radio indicator drawn beside the
        // text.
        return radioButton.getFontMetrics(radioButton.getFont()).stringWidth(radioButton.getText()) + 25;
    }

    /**
     * Gibt die Breite eines String zurück.
     * 
     * @param button
     *            Der Button
     * @return Die Breite
     */
    private int getStringWidth(JButton button) {
        // Adds 50 pixels to the text width for the button's border and margins.
        return button.getFontMetrics(button.getFont()).stringWidth(button.getText()) + 50;
    }

    /**
     * Aktualisiert die Anzeige der Beobachtungsdaten.
     */
    private void updateObservationData() {
        // Reads every value from program, so it runs only after an import returned a non-null
        // Program.
        text5.setText("Object: " + program.getObject());
        text6.setText("Telescope: " + program.getTelescope());
        text7.setText("Instrument: " + program.getInstrument());
        text8.setText("Observation start time: " + program.getObservationDate());
        text9.setText("Observations: " + program.getNumberOfObervations());
        text10.setText("Start and End: " + program.getStartWavelenght() + "/" + program.getEndWavelenght());
        text11.setText("Step size: " + program.getStep());
        text12.setText("Unit: " + program.getWavelenghtUnit());
    }

    /**
     * Prüft ob in den Textfeldern, rechts die Anzeige der T0, Periode und Radial Velocity, Zahlen eingetragen sind.
     * 
     * @return True wenn alle Textfelder Zahlen enthalten und die Periode ungleich 0 ist.
     */
    private boolean areNumbersInTextFiel() {
        // Any empty field fails first, before any parsing is tried.
        if (intext3.getText().equals("") || intext4.getText().equals("") || intext5.getText().equals("")) {
            return false;
        }
        else {
            try {
                // Double.parseDouble accepts surrounding whitespace, exponent forms such as "1e3",
                // and "NaN" or "Infinity", so all of these pass the check.
                Double.parseDouble(intext3.getText());
            }
            catch (NumberFormatException nfe) {
                return false;
            }
            try {
                Double.parseDouble(intext4.getText());
                // A zero period is rejected: "0", "0.0" and "-0" all compare equal to 0. For
                // example, "2.5", "0", "10" returns false, while "2.5", "1.3", "-10" returns true.
                if (Double.parseDouble(intext4.getText()) == 0)
                    return false;
            }
            catch (NumberFormatException nfe) {
                return false;
            }
            try {
                Double.parseDouble(intext5.getText());
            }
            catch (NumberFormatException nfe) {
                return false;
            }
        }
        return true;
    }

    /**
     * Zeichnet das GAVO und das SEFOBS Logo.
     */
    @Override
    public void paintComponent(Graphics g) {
        // Painting the superclass first clears the background, so the logos are drawn on top of a
        // fresh panel.
        super.paintComponent(g);
        // The logos sit at fixed positions in the lower right, beside the secondary section.
        g.drawImage(gavoImage, 675, 570, this);
        g.drawImage(sefobsLogoImage, 891, 570, this);
    }

    /**
     * Reagiert auf Button-Events.
     * 
     */
    public class ButtonActionListener implements ActionListener {

        /**
         * Reagiert auf Button-Events.
         * 
         * @param e
         *            Action Event
         */
        public void actionPerformed(ActionEvent e) {

            // Each command string matches at most one of the independent if blocks below.
            String label = e.getActionCommand();

            if (label.equals("button1")) {
                inputFC.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                // The dialog is modal and blocks until it closes; a new frame is created as its
                // owner on every click.
                int option = inputFC.showOpenDialog(new JFrame());
                if (option == JFileChooser.APPROVE_OPTION) {
                    if (inputFC.getSelectedFiles().length > 1) {
                        intext1.setText(inputFC.getSelectedFiles()[0].getPath() + ", \u2026");
                    }
                    else {
                        intext1.setText(inputFC.getSelectedFile().getPath());
                    }
                    // Cancelling the dialog leaves the path field and the Import button unchanged.
                    button3.setEnabled(true);
                }
            }

            if (label.equals("button2")) {
                // Only directories can be chosen here, and the chosen path is only shown in
                // intext2.
                outputFC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int option = outputFC.showSaveDialog(new JFrame());
                if (option == JFileChooser.APPROVE_OPTION) {
                    intext2.setText(outputFC.getSelectedFile().getPath());
                }
            }

            if (label.equals("button3")) {
                // program is overwritten even when readFits returns null, but the controls are
                // enabled only for a non-null result.
                program = io.readFits(inputFC);
                if (program != null) {
                    updateObservationData();
                    radioButton1.setEnabled(true);
                    radioButton2.setEnabled(true);
                    button4.setEnabled(true);
                }
            }

            if (label.equals("button4")) {
                // Builds a fresh window from the current program on every click, so repeated
                // clicks open several windows.
                analyseWindow = new AnalyseWindow("Spektren- und S-Kurvenplots des Primärsterns", program);
                // The mode is paired with the window title. PRIMARY goes with the primary star,
                // PRIMARY_WITH_RADIAL_VELOCITY_CORR with the corrected primary (button8) and
                // SECONDARY with the secondary (button9).
                analyseWindow.setMode(AnalyseWindow.PRIMARY);
                analyseWindow.createWindow();
                analyseWindow.setVisible(true);
            }

            if (label.equals("button7")) {
                // Parsing here relies on button7 being enabled only while areNumbersInTextFiel is
                // true. All three values are stored on the program before correctRadialVelocity is
                // called.
                program.setT0(Double.parseDouble(intext3.getText()));
                program.setPeriod(Double.parseDouble(intext4.getText()));
                program.setRadialVelocity(Double.parseDouble(intext5.getText()));
                program.correctRadialVelocity();
                // The secondary Calculate becomes available only after a radial-velocity
                // correction through button7 or button8.
                button9.setEnabled(true);
            }

            // Applies the same correction as button7, then also opens the corrected-primary view.
            if (label.equals("button8")) {
                program.setT0(Double.parseDouble(intext3.getText()));
                program.setPeriod(Double.parseDouble(intext4.getText()));
                program.setRadialVelocity(Double.parseDouble(intext5.getText()));
                program.correctRadialVelocity();
                analyseWindow = new AnalyseWindow("Spektren- und S-Kurvenplots des Radialgeschwindigkeitskorrigierten Primärsterns", program);
                analyseWindow.setMode(AnalyseWindow.PRIMARY_WITH_RADIAL_VELOCITY_CORR);
                analyseWindow.createWindow();
                analyseWindow.setVisible(true);
                button9.setEnabled(true);
            }

            if (label.equals("button9")) {
                analyseWindow = new AnalyseWindow("Spektren- und S-Kurvenplots des Sekundärsterns", program);
                analyseWindow.setMode(AnalyseWindow.SECONDARY);
                analyseWindow.createWindow();
                analyseWindow.setVisible(true);
            }

            // Returns to compute mode: the parameter fields are locked, and only the primary
            // Calculate stays enabled among the analysis buttons.
            if (label.equals("radioButton1") && program != null) {
                intext3.setEnabled(false);
                intext4.setEnabled(false);
                intext5.setEnabled(false);
                button4.setEnabled(true);
                button5.setEnabled(false);
                button6.setEnabled(false);
                button7.setEnabled(false);
                button8.setEnabled(false);
            }

            // Switches to external-results mode; button7 and button8 are enabled right away only
            // if the fields still hold valid numbers from earlier typing.
            if (label.equals("radioButton2") && program != null) {
                intext3.setEnabled(true);
                intext4.setEnabled(true);
                intext5.setEnabled(true);
                button4.setEnabled(false);
                button5.setEnabled(false);
                button6.setEnabled(false);
                if (areNumbersInTextFiel()) {
                    button7.setEnabled(true);
                    button8.setEnabled(true);
                }
            }
        }
    }

    /**
     * Reagiert auf Events in Textfeldern.
     * 
     */
    public class TextFieldListener implements KeyListener {

        /**
         * Reagiert auf getippte Tasten.
         * 
         * @param ke
         *            KeyEvent
         */
        public void keyTyped(KeyEvent ke) {
        }

        /**
         * Reagiert auf gedrückte Tasten.
         * 
         * @param ke
         *            KeyEvent
         */
        public void keyPressed(KeyEvent ke) {
            // nothing to do here
        }

        /**
         * Reagiert auf losgelassene Tasten.
         * 
         * @param e
         *            KeyEvent
         */
        public void keyReleased(KeyEvent e) {
            // After a key is released, the field text already includes that keystroke or deletion.
            // Both external-result buttons are enabled or disabled together, so they always share
            // the same state.
            if (program != null && areNumbersInTextFiel()) {
                button7.setEnabled(true);
                button8.setEnabled(true);
            }
            else {
                button7.setEnabled(false);
                button8.setEnabled(false);
            }
        }
    }
}
