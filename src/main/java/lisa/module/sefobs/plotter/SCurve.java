/*
 * Paints secondary flux as a grid of short vertical strokes, one per observation and wavelength
 * point. Each stroke is placed by wavelength horizontally and by MJD or phase vertically, and
 * coloured by its flux value. Every paint first recomputes both axis mappings from the data's
 * ranges. It then draws the frame, ticks, labels and titles, then the strokes, and finally the
 * inherited markers and legend. The setters only store options, which take effect at the next
 * paint.
 */
package lisa.module.sefobs.plotter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Locale;

import lisa.module.sefobs.Data;

public class SCurve extends Plotter {
	
	public static final int PLOTCOLOR_BLACKWHITE = 0;
	public static final int PLOTCOLOR_RED = 1;
	public static final int PLOTCOLOR_GREEN = 2;
	public static final int PLOTCOLOR_BLUE = 3;
	public static final int PLOTCOLOR_RGB = 4;
	private int plotColorMode;
	
	public static final int AXISMODE_MJD = 0;
	public static final int AXISMODE_PHASE = 1;
	private int axisMode;
	
	private Color plotBackgroundColor;
	private boolean plotColorInvert;
	
	private String title;

	public SCurve(Data data, String title) {
		super(data);
		this.title = title;
		
		setBorder(150, 45, 650, 550);
		setAxisStringFormat("%.2f", "%.4f");
		
		this.setBackground(Color.WHITE);
		
		plotColorMode = PLOTCOLOR_BLACKWHITE;
		axisMode = AXISMODE_MJD;
		plotBackgroundColor = Color.WHITE;
		plotColorInvert = false;
	}
	
	public void setPlotBackgroundColor(Color plotBackgroundColor) {
		this.plotBackgroundColor = plotBackgroundColor;
	}
	
	public void setColorMode(int plotColorMode) {
		this.plotColorMode = plotColorMode;
	}
	
	public void setAxisMode(int axisMode) {
		this.axisMode = axisMode;
	}
	
	public void setPlotColorInvert(boolean plotColorInvert) {
		this.plotColorInvert = plotColorInvert;
	}
	
	private void initPlotter() {
		// The wavelength range spans pixels 150 to 650, the full frame width.
		calculateXAxis(this.data.getMinWave(), 150, this.data.getMaxWave(), 650);
		
		switch (this.axisMode) {
		case AXISMODE_MJD:
			// The smallest value maps to 550 and the largest to 50, so larger values sit higher.
			// Stopping at 50 rather than the frame top at 45 leaves room for the 5-pixel strokes,
			// so a row at the maximum reaches exactly 45.
			calculateYAxis(this.data.getMinMJD(), 550, this.data.getMaxMJD(), 50);
			
			break;
		case AXISMODE_PHASE:
			calculateYAxis(this.data.getMinPhase(), 550, this.data.getMaxPhase(), 50);
			
			break;
		default:
			calculateYAxis(this.data.getMinMJD(), 550, this.data.getMaxMJD(), 50);
			
			break;
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		initPlotter();
		
		g.setColor(plotBackgroundColor);
		g.fillRect(150, 45, 500, 505);
		
		g.setColor(Color.BLACK);
		g.drawRect(150, 45, 500, 505);
				
		// Five ticks per axis, 125 pixels apart, at the same pixels whose labels are drawn below.
		g.drawLine(150, 550, 150, 560); g.drawLine(275, 550, 275, 560); g.drawLine(400, 550, 400, 560); g.drawLine(525, 550, 525, 560); g.drawLine(650, 550, 650, 560);
		g.drawLine(140, 50, 150, 50); g.drawLine(140, 175, 150, 175); g.drawLine(140, 300, 150, 300); g.drawLine(140, 425, 150, 425); g.drawLine(140, 550, 150, 550);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 14));
		// Each label reads the data value back from its tick pixel and is centred by subtracting
		// half its measured width.
		String str =  String.format(Locale.UK, "%.2f", getXFromXAxis(150));
		int width = getStringWidth(g, str);
		g.drawString(str, 150 - width / 2, 580);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(275));
		width = getStringWidth(g, str);
		g.drawString(str, 275 - width / 2, 580);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(400));
		width = getStringWidth(g, str);
		g.drawString(str, 400 - width / 2, 580);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(525));
		width = getStringWidth(g, str);
		g.drawString(str, 525 - width / 2, 580);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(650));
		width = getStringWidth(g, str);
		g.drawString(str, 650 - width / 2, 580);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 18));
		str = "\u03BB / " + this.data.getWavelenghtUnit();
		width = getStringWidth(g, str);
		g.drawString(str, 400 - width / 2, 610);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 14));
		// Vertical labels are right-aligned at x 130 and sit 4 pixels below each tick so the text
		// lines up with it.
		str =  String.format(Locale.UK, "%.4f", getXFromYAxis(550));
		width = getStringWidth(g, str);
		g.drawString(str, 130 - width, 554);
		
		str = String.format(Locale.UK, "%.4f", getXFromYAxis(425));
		width = getStringWidth(g, str);
		g.drawString(str, 130 - width, 429);
		
		str = String.format(Locale.UK, "%.4f", getXFromYAxis(300));
		width = getStringWidth(g, str);
		g.drawString(str, 130 - width, 304);
		
		str = String.format(Locale.UK, "%.4f", getXFromYAxis(175));
		width = getStringWidth(g, str);
		g.drawString(str, 130 - width, 179);
		
		str = String.format(Locale.UK, "%.4f", getXFromYAxis(50));
		width = getStringWidth(g, str);
		g.drawString(str, 130 - width, 54);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 18));
		switch (this.axisMode) {
		case AXISMODE_MJD:
			str = "Observation date";
			
			break;
		case AXISMODE_PHASE:
			str = "Phase";
			
			break;
		default:
			str = "Observation date";
			
			break;
		}
		width = getStringWidth(g, str);
		
		Graphics2D g2d = (Graphics2D)g;
		// Rotating by -90 degrees sends drawing coordinates (x, y) to device (y, -x). The title
		// therefore starts at device (30, 300 + width/2) and runs upward, centred on y 300. The
		// second rotate restores the transform for the drawing that follows.
		g2d.rotate(Math.PI / -2);
		g2d.drawString(str, -(300 + width / 2), 30);
		g2d.rotate(Math.PI / 2);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 18));
		width = getStringWidth(g, title);
		g.drawString(title, 400 - width / 2, 25);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.PLAIN, 12));
		// The outer loop fixes one row pixel per observation, and the inner loop places one stroke
		// per wavelength point along it.
		for (int i = 0; i < this.data.getNumberOfObservations(); i++) {
			int posY;
			switch (this.axisMode) {
			case AXISMODE_MJD:
				posY = getYFromYAxis(this.data.getMJD(i));
				
				break;
			case AXISMODE_PHASE:
				posY = getYFromYAxis(this.data.getPhase(i));
				
				break;
			default:
				posY = getYFromYAxis(this.data.getMJD(i));
				
				break;
			}
			
			
			for (int j = 0; j < this.data.getNumberOfWavelenghtPoints(); j++) {
				int posX = getYFromXAxis(this.data.getWave(j));
				
				g.setColor(calculateColor(this.data.getSecondaryFlux(i, j)));
				g.drawLine(posX, posY, posX, posY - 5);
			}
		}
		
		paintMarkerAndLegend(g);
	}
	
	/**
	 * Turns a flux value into a colour. The float Color constructor accepts only 0 to 1 per
	 * component, so values outside that range throw IllegalArgumentException. Inversion is applied
	 * before any mode, so an inverted greyscale shows high values dark.
	 */
	private Color calculateColor(float cFloat) {
		if (plotColorInvert) {
			cFloat = 1 - cFloat;
		}
		
		Color colorFlux;
		switch (plotColorMode) {
		case PLOTCOLOR_BLACKWHITE:
			colorFlux = new Color(cFloat, cFloat, cFloat);
			
			break;
		case PLOTCOLOR_RED:
			colorFlux = new Color(cFloat, 0, 0);
			
			break;
		case PLOTCOLOR_GREEN:
			colorFlux = new Color(0, cFloat, 0);
			
			break;
		case PLOTCOLOR_BLUE:
			colorFlux = new Color(0, 0, cFloat);
			
			break;
		case PLOTCOLOR_RGB:
			// Runs red to green to blue: 0.25 gives (0.5, 0.5, 0), 0.5 pure green, 0.75 gives (0,
			// 0.5, 0.5) and 1 pure blue.
			if (cFloat <= 0.5) {
				colorFlux = new Color(1 - cFloat * 2, cFloat * 2, 0);
			} else {
				colorFlux = new Color(0, (float) (1 - (cFloat - 0.5) * 2), (float) ((cFloat - 0.5) * 2));
			}
			
			break;
		default:
			colorFlux = new Color(cFloat, cFloat, cFloat);
			
			break;
		}
		
		return colorFlux;
	}

}
