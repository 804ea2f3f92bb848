/*
 * Cuts a program's spectra into packages of 250 wavelength samples and shows one package at a time
 * in a Swing window. The window has a spectrum plotter, an overview plot and navigation controls.
 * The constructor sizes the package array from the wavelength count, and setMode fills it from raw
 * or corrected flux. createWindow must come after setMode, because building the components reads
 * both the mode and the current package. The arrow buttons and the text field share dataIndex and
 * both end in updateData. The slider value goes through the current package's MJD or phase lookup
 * before it reaches the spectrum plotters.
 */
package lisa.module.sefobs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lisa.io.Program;
import lisa.module.sefobs.plotter.SCurve;
import lisa.module.sefobs.plotter.SpectrumPlotter;

/**
 * Window that owns the per-package Data objects and all controls; the nested listeners change its
 * fields directly.
 */
public class AnalyseWindow extends JFrame 
{
	/**
	 * Mode values for setMode. PRIMARY reads the program's plain flux, and the other two read
	 * corrected flux. Only SECONDARY adds the second plotter and the master-spectrum choice.
	 */
	public static final int PRIMARY = 0;
	public static final int PRIMARY_WITH_RADIAL_VELOCITY_CORR = 1;
	public static final int SECONDARY = 2;
	
	/**
	 * Stays 0, which is PRIMARY, until setMode is called.
	 */
	private int mode;
	
	private Program program;

	/**
	 * One entry per 250-sample package; the length is fixed in the constructor and the entries are
	 * filled by setDataForDataAnalyser.
	 */
	private Data[] data;
    /**
     * Index of the shown package, kept within 0 to data.length-1 by the arrow buttons and the
     * text-field check.
     */
    private int dataIndex;
    
    private SpectrumPlotter fluxPlotter;

    /**
     * Created only in SECONDARY mode and null otherwise, so every use below sits behind a mode
     * check.
     */
    private SpectrumPlotter secondaryFluxPlotter;
    
    private SCurve scurve;
    
    private JSlider slider;

    /**
     * Choose what fluxPlotter draws: plain, normalized or master spectrum.
     */
    private JRadioButton radioButton1;
    private JRadioButton radioButton2;
    private JRadioButton radioButton3;
    private ButtonGroup buttonGroup1;
    
    private JButton button1;
    
    private boolean mouseLeft;
    private boolean mouseRight;
    
    private JLabel text1;
    /**
     * White or black background of the overview plot.
     */
    private JRadioButton radioButton4;
    private JRadioButton radioButton5;
    private ButtonGroup buttonGroup2;
    private JLabel text2;
    /**
     * Colour scheme of the overview plot; checkBox1 inverts whichever is chosen.
     */
    private JRadioButton radioButton6;
    private JRadioButton radioButton7;
    private JRadioButton radioButton8;
    private JRadioButton radioButton9;
    private JRadioButton radioButton10;
    private ButtonGroup buttonGroup3;
    private JCheckBox checkBox1;
    /**
     * MJD or phase axis; whether radioButton11 is selected also decides which lookup the slider
     * value goes through.
     */
    private JRadioButton radioButton11;
    private JRadioButton radioButton12;
    private ButtonGroup buttonGroup4;
        
    /**
     * Previous-package button, package-number field and next-package button.
     */
    private JButton button2;
    private JTextField intext1;
    private JButton button3;
    
	public AnalyseWindow(String title, Program program)
	{
		super(title);
		
		this.program = program;
		
	    // Integer division drops any remainder: 1100 samples give 4 packages, and samples 1000 to
	    // 1099 are never shown. Until setMode runs, every entry is null.
	    data = new Data[getNumberOfDataPackages()];
	    dataIndex = 0;
		    
	    mouseLeft = false;
	    mouseRight = false;
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
		
		// Rebuilds every package, because the flux source and the Data type both depend on the
		// mode.
		setDataForDataAnalyser();
	}
	
	public void createWindow()
	{
		// Components must exist before createLayout positions and adds them, and setWindow sizes
		// the frame last.
		createContent();
        createLayout();
		setWindow();
	}
		
	private void createContent()
	{
		//UPPER LEFT COMPONENTS
        fluxPlotter = new SpectrumPlotter(data[dataIndex], "Spectrum");
        fluxPlotter.setMode(SpectrumPlotter.FLUX);
        
        radioButton1 = new JRadioButton("Spectrum");
        radioButton1.setActionCommand("radioButton1");
        radioButton1.setSelected(true);
        
        radioButton2 = new JRadioButton("Normalized spectrum");
        radioButton2.setActionCommand("radioButton2");
        
        radioButton3 = new JRadioButton("Master spectrum");
        radioButton3.setActionCommand("radioButton3");
        
        buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(radioButton1);
        buttonGroup1.add(radioButton2);
        buttonGroup1.add(radioButton3);
        
        radioButton1.addActionListener(new ButtonActionListener());
        radioButton2.addActionListener(new ButtonActionListener());
        radioButton3.addActionListener(new ButtonActionListener());
        
        button1 = new JButton("Calculate system parameters");
	    button1.setEnabled(false);
	    button1.setActionCommand("button1");
	    button1.addActionListener(new ButtonActionListener());
	    
	    
	    //LOWER LEFT COMPONENTS
	    if (mode == SECONDARY)
	    {
	    	secondaryFluxPlotter = new SpectrumPlotter(data[dataIndex], "Spectrum - master spectrum");
	    	secondaryFluxPlotter.setMode(SpectrumPlotter.SECONDARYFLUX);
	    }
	    
	    
	    //RIGHT COMPONENTS
	    //right upper components
	    if (mode == SECONDARY)
	    {
	    	// Both branches build the same plot from the current package; only the title shows the
	    	// mode.
	    	scurve = new SCurve(data[dataIndex], "Secondary: spectra overview");    
	    }
	    else
	    {
	    	scurve = new SCurve(data[dataIndex], "Primary: spectra overview"); 
	    }
	    
	    text1 = new JLabel("Background color:");
	    
	    radioButton4 = new JRadioButton("white");
	    radioButton4.setActionCommand("radioButton4");
	    radioButton4.setSelected(true);
	    
	    radioButton5 = new JRadioButton("black");
	    radioButton5.setActionCommand("radioButton5");
	    
	    buttonGroup2 = new ButtonGroup();
	    buttonGroup2.add(radioButton4);
	    buttonGroup2.add(radioButton5);
	    
	    radioButton4.addActionListener(new ButtonActionListener());
	    radioButton5.addActionListener(new ButtonActionListener());
	    
	    text2 = new JLabel("Plot color:");
	    
	    radioButton6 = new JRadioButton("gray levels");
	    radioButton6.setActionCommand("radioButton6");
	    radioButton6.setSelected(true);
	    
	    radioButton7 = new JRadioButton("red");
	    radioButton7.setActionCommand("radioButton7");
	    
	    radioButton8 = new JRadioButton("green");
	    radioButton8.setActionCommand("radioButton8");
	    
	    radioButton9 = new JRadioButton("blue");
	    radioButton9.setActionCommand("radioButton9");
	    
	    radioButton10 = new JRadioButton("RGB");
	    radioButton10.setActionCommand("radioButton10");
	    
	    buttonGroup3 = new ButtonGroup();
	    buttonGroup3.add(radioButton6);
	    buttonGroup3.add(radioButton7);
	    buttonGroup3.add(radioButton8);
	    buttonGroup3.add(radioButton9);
	    buttonGroup3.add(radioButton10);
	    
	    radioButton6.addActionListener(new ButtonActionListener());
	    radioButton7.addActionListener(new ButtonActionListener());
	    radioButton8.addActionListener(new ButtonActionListener());
	    radioButton9.addActionListener(new ButtonActionListener());
	    radioButton10.addActionListener(new ButtonActionListener());
	    
	    checkBox1 = new JCheckBox("Invert");
	    checkBox1.setActionCommand("checkBox1");
	    
	    checkBox1.addActionListener(new ButtonActionListener());
	        
	    radioButton11 = new JRadioButton("MJD");
	    radioButton11.setActionCommand("radioButton11");
	    radioButton11.setSelected(true);
	    
	    radioButton12 = new JRadioButton("phase");
	    radioButton12.setActionCommand("radioButton12");
	    
	    buttonGroup4 = new ButtonGroup();
	    buttonGroup4.add(radioButton11);
	    buttonGroup4.add(radioButton12);
	    
	    radioButton11.addActionListener(new ButtonActionListener());
	    radioButton12.addActionListener(new ButtonActionListener());
	    
	    // The MJD/phase choice is locked in PRIMARY mode, so radioButton11 stays selected and the
	    // slider always uses the MJD lookup there.
	    if (mode == PRIMARY)
	    {
	    	radioButton11.setEnabled(false);
		    radioButton12.setEnabled(false);
	    }
	    else
	    {
	    	radioButton11.setEnabled(true);
		    radioButton12.setEnabled(true);
	    }

	    //right lower components
	    button2 = new JButton("<");
	    button2.setEnabled(false);
	    button2.setActionCommand("button2");
	    button2.addActionListener(new ButtonActionListener());
	    
	    intext1 = new JTextField();
	    intext1.setText(String.valueOf(dataIndex));
	    intext1.addKeyListener(new TextFieldListener());
	    
	    button3 = new JButton(">");
	    // With a single package, both arrows start disabled; button2 is already off because the
	    // index starts at 0.
	    if (data.length == 1)
	    {
	    	button3.setEnabled(false);	
	    }
	    button3.setActionCommand("button3");
	    button3.addActionListener(new ButtonActionListener());
	        
	    //slider
	    slider = new JSlider(JSlider.VERTICAL, 0, program.getNumberOfObervations()-1, 0);
	    slider.addChangeListener(new SliderChangeListener());
	}
	
	private void createLayout()
	{
		// Absolute positioning: every component needs explicit bounds, which is why the window
		// size is fixed later.
		setLayout(null);
		
		//POSITION COMPONENTS
        //UPPER LEFT COMPONENTS
        fluxPlotter.setBounds(10, 10, 650, 250);
        
        // Each button starts 20 pixels after the previous one ends. If the widths are 80 and 150,
        // the x positions are 10, 110 and 280.
        radioButton1.setBounds(10,            270,                          getStringWidth(radioButton1), 20);
        radioButton2.setBounds(30 +     getStringWidth(radioButton1),       270, getStringWidth(radioButton2), 20);
        radioButton3.setBounds(50 + getStringWidth(radioButton1) + 
                                    getStringWidth(radioButton2),           270, getStringWidth(radioButton3), 20);
        
        // Right-aligned so it ends at x = 660, the right edge of the plotter (10 + 650).
        button1.setBounds(660 - getStringWidth(button1),    270, getStringWidth(button1), 20);
        
        
        //LOWER LEFT COMPONENTS
	    if (mode == SECONDARY)
	    {
	        // Placed directly below the upper plotter area, with the same width.
	        secondaryFluxPlotter.setBounds(10, 300, 650, 250);
	    }
        
        //RIGHT COMPONENTS
	    //right upper components
        scurve.setBounds(670, 10, 700, 620);
        
        text1.setBounds(670, 640, getStringWidth(text1), 20);
        
        radioButton4.setBounds(690 + getStringWidth(text1), 640, getStringWidth(radioButton4), 20);
        radioButton5.setBounds(710 + getStringWidth(text1) +
        		                     getStringWidth(radioButton4), 640, getStringWidth(radioButton5), 20);
        
        text2.setBounds(670, 670, getStringWidth(text2), 20);
        
        radioButton6.setBounds(690 + getStringWidth(text2), 670, getStringWidth(radioButton6), 20);
	    radioButton7.setBounds(710 + getStringWidth(text2) +
	    		                     getStringWidth(radioButton6), 670, getStringWidth(radioButton7), 20);
	    radioButton8.setBounds(730 + getStringWidth(text2) +
	    		                     getStringWidth(radioButton6) +
                                     getStringWidth(radioButton7), 670, getStringWidth(radioButton8), 20);
	    radioButton9.setBounds(750 + getStringWidth(text2) + 
	    		                     getStringWidth(radioButton6) + 
                                     getStringWidth(radioButton7) + 
                                     getStringWidth(radioButton8), 670, getStringWidth(radioButton9), 20);
	    radioButton10.setBounds(770 + getStringWidth(text2) + 
	    		                      getStringWidth(radioButton6) +
                                      getStringWidth(radioButton7) +
                                      getStringWidth(radioButton8) +
	    		                      getStringWidth(radioButton9), 670, getStringWidth(radioButton10), 20);
	    
	    checkBox1.setBounds(790 + getStringWidth(text2) + 
	    		                  getStringWidth(radioButton6) + 
                                  getStringWidth(radioButton7) + 
                                  getStringWidth(radioButton8) + 
		                          getStringWidth(radioButton9) + 
		                          getStringWidth(radioButton10), 670, getStringWidth(checkBox1), 20);

	    // The MJD/phase pair is right-aligned to x = 1370, the right edge of the overview plot
	    // (670 + 700), with a 20-pixel gap between the two.
	    radioButton11.setBounds(1350 - getStringWidth(radioButton12) -
	    		                      getStringWidth(radioButton11), 640, getStringWidth(radioButton11), 20);
	    radioButton12.setBounds(1370 - getStringWidth(radioButton12), 640, getStringWidth(radioButton12), 20);
	    
	    //right lower components
	    button2.setBounds(1280 - getStringWidth(button3) - getStringWidth(button2), 700, getStringWidth(button2), 20);
	    intext1.setBounds(1300 - getStringWidth(button3), 700, 50, 20);
	    button3.setBounds(1370 - getStringWidth(button3), 700, getStringWidth(button3), 20);
	    
	    //slider
	    slider.setBounds(1400, 53, 20, 515);
        
	    
	    //ADD COMPONENTS TO PANEL
	    add(fluxPlotter);

        add(radioButton1);
        add(radioButton2);
        
        // radioButton3 is always created but only added here, so the master-spectrum view can only
        // be chosen in SECONDARY mode.
        if (mode == SECONDARY)
        {
        	add(radioButton3);
        }
        
        add(button1);
        
        if (mode == SECONDARY)
        {
        	add(secondaryFluxPlotter);
        }
        
        add(scurve);
        
        add(text1);
        add(radioButton4);
        add(radioButton5);
        
        add(text2);
        add(radioButton6);
        add(radioButton7);
        add(radioButton8);
        add(radioButton9);
        add(radioButton10);
        add(checkBox1);
        
        add(radioButton11);
        add(radioButton12);
        
        add(button2);
        add(intext1);
        add(button3);
        
        add(slider);	
	}
	
	private void setWindow()
	{
        Dimension screenSize = Toolkit. getDefaultToolkit().getScreenSize();
        
        int width = 1450;
        int height = 768;
        
        // pack makes the frame displayable; setSize then replaces its size with the fixed 1450 by
        // 768 that the absolute layout was designed for.
        pack();
        setSize(width, height);
        // Centres the frame: on a 1920 by 1080 screen, the top-left corner lands at (960 - 725,
        // 540 - 384), which is (235, 156).
        setLocation((int)(screenSize.getWidth()/2) - (width/2), (int)(screenSize.getHeight()/2) - (height/2));
        setResizable(false);
	}
	
	/**
	 * Labels get only their text width in their current font, with no margin.
	 */
	private int getStringWidth(JLabel label)
	{
		return label.getFontMetrics(label.getFont()).stringWidth(label.getText());  
	}
	
	private int getStringWidth(JButton button)
	{
		// Buttons get the text width plus a fixed 50 pixels.
		return button.getFontMetrics(button.getFont()).stringWidth(button.getText()) + 50;  
	}
	
	private int getStringWidth(JRadioButton radioButton)
	{
		// Radio buttons get the text width plus a fixed 25 pixels.
		return radioButton.getFontMetrics(radioButton.getFont()).stringWidth(radioButton.getText()) + 25;  
	}
	
	private int getStringWidth(JCheckBox checkBox)
	{
		// Check boxes get the same 25-pixel margin as radio buttons.
		return checkBox.getFontMetrics(checkBox.getFont()).stringWidth(checkBox.getText()) + 25;  
	}
	
	private int getNumberOfDataPackages()
	{
		// Number of whole 250-sample packages in the wavelength array.
		return program.getWave().length / 250;
	}
	
	/**
	 * Copies each package's slice of the wavelength array and of every observation's flux row into
	 * new arrays, then wraps them in a Data with the program's MJD, phase and units.
	 */
	private void setDataForDataAnalyser()
	{
		float wave[];
	    float flux[][];
	    
	    float programWave[] = program.getWave();
	    float programFlux[][];
	    
	    // PRIMARY_WITH_RADIAL_VELOCITY_CORR falls into the else branch, so it uses corrected flux
	    // like SECONDARY.
	    if (mode == PRIMARY)
	    {
	    	programFlux = program.getFlux();
	    }
	    else
	    {
	    	programFlux = program.getCorrFlux();
	    }
	    
	    // Package i covers samples i*250 to i*250+249; for i = 2 that is 500 to 749.
	    for (int i = 0; i < data.length; i++) //package size = 250
        {
            wave = new float[250];
    	    // Fresh arrays for each package, sized observations by 250, so no two Data objects
    	    // share a buffer.
    	    flux = new float[program.getNumberOfObervations()][250];
            
            for (int j = 0; j < 250; j++)
            {
                wave[j] = programWave[(i*250) + j];
            }
            
            for (int j = 0; j < program.getNumberOfObervations(); j++)
            {
                for (int k = 0; k < 250; k++)
                {
                    flux[j][k] = programFlux[j][(i*250) + k];
                }
            }  
            
            // The first Data argument is Data.SECONDARY only in SECONDARY mode. Both primary
            // modes pass Data.PRIMARY.
            if (mode == SECONDARY)
            {
            	data[i] = new Data(Data.SECONDARY, program.getMJD(), program.getPhase(), wave, flux, program.getWavelenghtUnit(), program.getFluxUnit());
            }
            else
            {
            	data[i] = new Data(Data.PRIMARY, program.getMJD(), program.getPhase(), wave, flux, program.getWavelenghtUnit(), program.getFluxUnit());
	        }
        }
	}
	
	/**
	 * Refreshes the field text and hands the current package to every plotter. Writing the field
	 * from code raises no key event, so TextFieldListener is not triggered again.
	 */
	private void updateData()
    {
	    intext1.setText(String.valueOf(dataIndex));
	    
	    fluxPlotter.setData(data[dataIndex]);
	    scurve.setData(data[dataIndex]);
	    
	    fluxPlotter.repaint();
	    scurve.repaint();
	    
	    if (mode == SECONDARY)
	    {
	    	secondaryFluxPlotter.setData(data[dataIndex]);
	    	secondaryFluxPlotter.repaint();
	    }
    }
	
	 /**
	  * Turns the slider position into an observation row for the current package and redraws the
	  * spectrum plotters; the overview plot is left alone.
	  */
	 private void updateObservationIndex()
	 {
		 int sliderValue = slider.getValue();
		    
		 
		 // The same slider value is read as MJD or as phase, depending on the axis button.
		 if (radioButton11.isSelected())
		 {
			 fluxPlotter.setObservationIndex(data[dataIndex].getIndexFromMJD(sliderValue));
		 }
		 else
		 {
			 fluxPlotter.setObservationIndex(data[dataIndex].getIndexFromPhase(sliderValue));
		 }
		    
		 fluxPlotter.repaint();
		    
		 if (mode == SECONDARY)
		 {
			 if (radioButton11.isSelected())
			 {
				 secondaryFluxPlotter.setObservationIndex(data[dataIndex].getIndexFromMJD(sliderValue));
			 }
			 else
			 {
				 secondaryFluxPlotter.setObservationIndex(data[dataIndex].getIndexFromPhase(sliderValue));
			 }
			    
			 secondaryFluxPlotter.repaint();
		 }
	 }
	    
	 /**
	  * Accepts only an integer between 0 and data.length-1; anything else makes the caller ignore
	  * the keystroke.
	  */
	 private boolean isValidTextFiel()
	 {
	     // An empty field, for example after deleting the last digit, is rejected before parsing.
	     if(intext1.getText().equals(""))
	     {
	    	 return false;
	     }
	
	     try
	     {
	    	 int number = Integer.parseInt(intext1.getText());
		
	    	 // With 4 packages, 0 to 3 pass, while -1 and 4 fail.
	    	 if ((number < 0) || (number > data.length-1))
	    	 {
	    		 return false;
	    	 }
	    	 else
	    	 {
	    		 return true;
	    	 }
		
	     }
	     catch(NumberFormatException nfe)
	     {
	    	 return false;
	     }
	 }
	 
	/**
	 * Handles every button, radio button and the check box by matching the action command. The
	 * commands are distinct, so at most one branch runs for each event.
	 */
	public class ButtonActionListener implements ActionListener
	{
	    public void actionPerformed(ActionEvent e)
	    {
	        String label = e.getActionCommand();

	        // button2 is enabled only when dataIndex is above 0, so the decrement never goes below
	        // 0. Reaching 0 disables it, and button3 is switched back on because a next package
	        // now exists.
	        if (label.equals("button2"))
            {
                dataIndex--;
            
                if (dataIndex == 0)
                {
                    button2.setEnabled(false);
                }
                else
                {
                    button2.setEnabled(true);
                }
            
                button3.setEnabled(true);
            
                updateData();
            }
            // Mirror of the branch above: reaching the last index disables button3, and button2 is
            // re-enabled.
            if (label.equals("button3"))
            {
                dataIndex++;
            
                if (dataIndex == data.length-1)
                {
                    button3.setEnabled(false);
                }
                else
                {
                    button3.setEnabled(true);
                }
            
                button2.setEnabled(true);
            
                updateData();
            }   
            
            if (label.equals("radioButton1"))
            {
            	// FLUX to MASTERFLUX correspond to radioButton1 to radioButton3. SECONDARYFLUX is
            	// used only by secondaryFluxPlotter.
            	fluxPlotter.setMode(SpectrumPlotter.FLUX);
                fluxPlotter.setTitle("Spectrum");
                fluxPlotter.repaint();
            }
            // Only the mode and title change; the same package and observation stay in the
            // plotter.
            if (label.equals("radioButton2"))
            {
            	fluxPlotter.setMode(SpectrumPlotter.NORMFLUX);
                fluxPlotter.setTitle("Normalized spectrum");       
                fluxPlotter.repaint();
            }
            if (label.equals("radioButton3"))
            {
            	fluxPlotter.setMode(SpectrumPlotter.MASTERFLUX);
                fluxPlotter.setTitle("Master spectrum");       
                fluxPlotter.repaint();
            }
            
            // Background changes affect only the overview plot.
            if (label.equals("radioButton4"))
            {
            	scurve.setPlotBackgroundColor(Color.WHITE);
            
                scurve.repaint();
            }
            if (label.equals("radioButton5"))
            {
            	scurve.setPlotBackgroundColor(Color.BLACK);
            
                scurve.repaint();
            }
            
            // Colour schemes are exclusive, so the last choice replaces the previous one.
            if (label.equals("radioButton6"))
            {
                scurve.setColorMode(SCurve.PLOTCOLOR_BLACKWHITE);
            
                scurve.repaint();
            }
            if (label.equals("radioButton7"))
            {
                scurve.setColorMode(SCurve.PLOTCOLOR_RED);
            
                scurve.repaint();
            }
            if (label.equals("radioButton8"))
            {
                scurve.setColorMode(SCurve.PLOTCOLOR_GREEN);
            
                scurve.repaint();
            }
            if (label.equals("radioButton9"))
            {
                scurve.setColorMode(SCurve.PLOTCOLOR_BLUE);
            
                scurve.repaint();
            }
            if (label.equals("radioButton10"))
            {
                scurve.setColorMode(SCurve.PLOTCOLOR_RGB);
            
                scurve.repaint();
            }
            
            // After switching the axis, the slider value is looked up again, so the spectrum
            // plotters follow the new meaning of the same slider position.
            if (label.equals("radioButton11"))
            {
                scurve.setAxisMode(SCurve.AXISMODE_MJD);
            
                scurve.repaint();
                
                updateObservationIndex();
            }
            if (label.equals("radioButton12"))
            {
                scurve.setAxisMode(SCurve.AXISMODE_PHASE);
            
                scurve.repaint();
                
                updateObservationIndex();
            }
            
            // Inversion is independent of the chosen colour scheme and follows the check box
            // state.
            if (label.equals("checkBox1"))
            {
            	scurve.setPlotColorInvert(checkBox1.isSelected());
            	
            	scurve.repaint();
            }
	    }  
	}
	
	/**
	 * Fires on every value change, including while dragging, so the spectrum plotters follow the
	 * slider continuously.
	 */
	public class SliderChangeListener implements ChangeListener
	{
	    public void stateChanged(ChangeEvent e) 
	    { 
	    	updateObservationIndex();
	    }
	}

	/**
	 * Runs after each key release. Invalid or partial text leaves dataIndex and the plots
	 * unchanged until the field holds a valid number.
	 */
	public class TextFieldListener extends KeyAdapter
	{
	    public void keyReleased(KeyEvent e)
	    {
	        if (isValidTextFiel())
	        {
	            // The arrow states are recomputed here because the jump can land anywhere. For
	            // "07", dataIndex becomes 7 and updateData rewrites the field as "7".
	            dataIndex = Integer.parseInt(intext1.getText());
            
	            if (dataIndex == 0)
	            {
	                button2.setEnabled(false);
	            }
	            else
	            {
	                button2.setEnabled(true);
	            }
	        
	            if (dataIndex == data.length-1)
	            {
	                button3.setEnabled(false);
	            }
	            else
	            {
	                button3.setEnabled(true);
	            }
	        
	            updateData();
	        }
	    }
	}

}
