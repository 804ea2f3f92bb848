/*
 * Paints one spectrum as a polyline over wavelength. By mode it shows FLUX, NORMFLUX or
 * SECONDARYFLUX of the selected observation, or MASTERFLUX, which does not depend on the
 * observation index. Each paint recomputes both axis mappings from the chosen series' own range.
 * It then draws the frame, ticks, labels and titles, joins consecutive points with straight
 * segments and finishes with the inherited markers and legend. The setters only store values,
 * which show at the next repaint.
 */
package lisa.module.sefobs.plotter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Locale;

import lisa.module.sefobs.Data;

public class SpectrumPlotter extends Plotter {
	
	public static final int FLUX = 0;
	public static final int NORMFLUX = 1;
	public static final int MASTERFLUX = 2;
	public static final int SECONDARYFLUX = 3;	
	/**
	 * Left unset this is 0, which is FLUX, and any value outside the four constants also falls
	 * back to FLUX.
	 */
	private int mode;
	
	private String title;
	
	/**
	 * Starts at 0. It selects which observation's series is drawn and which range sets the y axis,
	 * except in MASTERFLUX mode.
	 */
	private int observationIndex;

	public SpectrumPlotter(Data data, String title) {
		super(data);
		this.title = title;
		
		setBorder(100, 40, 600, 200);
		// %10.2E writes flux in scientific notation with two decimals, left-padded with spaces to
		// ten characters.
		setAxisStringFormat("%.2f", "%10.2E");
		
		this.setBackground(Color.WHITE);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setObservationIndex(int observationIndex) {
		this.observationIndex = observationIndex;
	}
	
	private void initPlotter() {
		// Wavelength spans pixels 100 to 600. In the switch below, the flux minimum maps to 200
		// and the maximum to 40, the full frame height, so larger flux is drawn higher.
		calculateXAxis(this.data.getMinWave(), 100, this.data.getMaxWave(), 600);
		
		switch (this.mode) {
		case FLUX:
			calculateYAxis(this.data.getMinFlux(this.observationIndex), 200, this.data.getMaxFlux(this.observationIndex), 40);
			
			break;
		case NORMFLUX:
			calculateYAxis(this.data.getMinNormFlux(this.observationIndex), 200, this.data.getMaxNormFlux(this.observationIndex), 40);
			
			break;
		case MASTERFLUX:
			calculateYAxis(this.data.getMinMasterFlux(), 200, this.data.getMaxMasterFlux(), 40);
			
			break;
		case SECONDARYFLUX:
			calculateYAxis(this.data.getMinSecondaryFlux(this.observationIndex), 200, this.data.getMaxSecondaryFlux(this.observationIndex), 40);
			
			break;
		default:
			calculateYAxis(this.data.getMinFlux(this.observationIndex), 200, this.data.getMaxFlux(this.observationIndex), 40);
			
			break;
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		initPlotter();
		
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(100, 40, 500, 160);
		
		g.setColor(Color.BLACK);
		g.drawRect(100, 40, 500, 160);
				
		g.drawLine(100, 200, 100, 210); g.drawLine(225, 200, 225, 210); g.drawLine(350, 200, 350, 210); g.drawLine(475, 200, 475, 210); g.drawLine(600, 200, 600, 210);
		g.drawLine(90, 40, 100, 40); g.drawLine(90, 80, 100, 80); g.drawLine(90, 120, 100, 120); g.drawLine(90, 160, 100, 160); g.drawLine(90, 200, 100, 200);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 12));
		String str =  String.format(Locale.UK, "%.2f", getXFromXAxis(100));
		int width = getStringWidth(g, str);
		g.drawString(str, 100 - width / 2, 230);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(225));
		width = getStringWidth(g, str);
		g.drawString(str, 225 - width / 2, 230);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(350));
		width = getStringWidth(g, str);
		g.drawString(str, 350 - width / 2, 230);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(475));
		width = getStringWidth(g, str);
		g.drawString(str, 475 - width / 2, 230);
		
		str = String.format(Locale.UK, "%.2f", getXFromXAxis(600));
		width = getStringWidth(g, str);
		g.drawString(str, 600 - width / 2, 230);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 14));
		str = "\u03BB / " + this.data.getWavelenghtUnit();
		width = getStringWidth(g, str);
		g.drawString(str, 350 - width / 2, 245);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 12));
		// Flux labels are right-aligned at x 80 and sit 4 pixels below each tick. Measuring the
		// padded string counts its leading spaces in the width.
		str =  String.format(Locale.UK, "%10.2E", getXFromYAxis(40));
		width = getStringWidth(g, str);
		g.drawString(str, 80 - width, 44);
		
		str = String.format(Locale.UK, "%10.2E", getXFromYAxis(80));
		width = getStringWidth(g, str);
		g.drawString(str, 80 - width, 84);
		
		str = String.format(Locale.UK, "%10.2E", getXFromYAxis(120));
		width = getStringWidth(g, str);
		g.drawString(str, 80 - width, 124);
		
		str = String.format(Locale.UK, "%10.2E", getXFromYAxis(160));
		width = getStringWidth(g, str);
		g.drawString(str, 80 - width, 164);
		
		str = String.format(Locale.UK, "%10.2E", getXFromYAxis(200));
		width = getStringWidth(g, str);
		g.drawString(str, 80 - width, 204);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 14));
		str = "Flux / " + this.data.getFluxUnit();
		width = getStringWidth(g, str);
		
		Graphics2D g2d = (Graphics2D)g;
		// Under the -90 degree rotation, the label starts at device (20, 120 + width/2) and runs
		// upward, centred on y 120. Rotating back restores normal drawing.
		g2d.rotate(Math.PI / -2);
		g2d.drawString(str, -(120 + width / 2), 20);
		g2d.rotate(Math.PI / 2);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 18));
		width = getStringWidth(g, title);
		g.drawString(title, 350 - width / 2, 25);
		
		g.setFont(new Font(g.getFont().getFontName(), Font.PLAIN, 12));
		// Draws n - 1 segments, each from point i to point i + 1, so nothing is drawn with fewer
		// than two wavelength points.
		for (int i = 0; i < this.data.getNumberOfWavelenghtPoints() - 1; i++) {
			int x1;
			int y1;
			int x2;
			int y2;
			
			switch (this.mode) {
			case FLUX:
				x1 = getYFromXAxis(this.data.getWave(i));
				y1 = getYFromYAxis(this.data.getFlux(this.observationIndex, i));
				x2 = getYFromXAxis(this.data.getWave(i + 1));
				y2 = getYFromYAxis(this.data.getFlux(this.observationIndex, i + 1));
				
				break;
			case NORMFLUX:
				x1 = getYFromXAxis(this.data.getWave(i));
				y1 = getYFromYAxis(this.data.getNormFlux(this.observationIndex, i));
				x2 = getYFromXAxis(this.data.getWave(i + 1));
				y2 = getYFromYAxis(this.data.getNormFlux(this.observationIndex, i + 1));
				
				break;
			case MASTERFLUX:
				x1 = getYFromXAxis(this.data.getWave(i));
				y1 = getYFromYAxis(this.data.getMasterFlux(i));
				x2 = getYFromXAxis(this.data.getWave(i + 1));
				y2 = getYFromYAxis(this.data.getMasterFlux(i + 1));
				
				break;
			case SECONDARYFLUX:
				x1 = getYFromXAxis(this.data.getWave(i));
				y1 = getYFromYAxis(this.data.getSecondaryFlux(this.observationIndex, i));
				x2 = getYFromXAxis(this.data.getWave(i + 1));
				y2 = getYFromYAxis(this.data.getSecondaryFlux(this.observationIndex, i + 1));
				
				break;
			default:
				x1 = getYFromXAxis(this.data.getWave(i));
				y1 = getYFromYAxis(this.data.getFlux(this.observationIndex, i));
				x2 = getYFromXAxis(this.data.getWave(i + 1));
				y2 = getYFromYAxis(this.data.getFlux(this.observationIndex, i + 1));
				
				break;
			}
						
			g.drawLine(x1, y1, x2, y2);
		}
		
		paintMarkerAndLegend(g);
	}
	
	/**
	 * Converts pixels back to data values with the mappings from the latest paint. Before any
	 * paint both coefficients are zero, so the results are infinite or NaN.
	 */
	public float getWaveFromPosition(int px) {
		return (float) getXFromXAxis(px);
	}
	
	public float getFluxFromPosition(int py) {
		return (float) getXFromYAxis(py);
	}

}
