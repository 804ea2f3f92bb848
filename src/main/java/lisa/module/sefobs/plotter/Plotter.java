/*
 * Base Swing panel for the plots. It holds two linear mappings from data values to pixels, one per
 * axis, along with a plot rectangle, up to three user markers and the pointer position. Subclasses
 * set the rectangle and the legend formats in their constructors. At the start of each paint they
 * recompute both mappings, then draw through the forward mappings and end with
 * paintMarkerAndLegend. The mouse listeners store pixels inside the rectangle and call repaint,
 * and the legend turns those pixels back into data values through the inverse mappings.
 */
package lisa.module.sefobs.plotter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Locale;

import javax.swing.JPanel;

import lisa.module.sefobs.Data;

public class Plotter extends JPanel {
	
	protected Data data;
	
	/**
	 * Each holds [slope, intercept] for turning a data value into a pixel. Both start as zeros, so
	 * the inverse conversions give infinite or NaN results until calculateAxis has run.
	 */
	private double[] xAxis;
	private double[] yAxis;

	private int borderX1;
	private int borderY1;
	private int borderX2;
	private int borderY2;
	
	private String stringFormatAxisX;
	private String stringFormatAxisY;
	
	/**
	 * The H markers are x pixels drawn as vertical lines, and posVMiddle is a y pixel drawn as a
	 * horizontal line. Zero means unset, which works because both plot rectangles in this package
	 * start at x 100 or more and y 40 or more.
	 */
	private int posHLeft;
	private int posHRight;
	private int posVMiddle;
	
	protected int mousePosX;
	protected int mousePosY;

	public Plotter(Data data) {
		this.data = data;
		xAxis = new double[2];
		yAxis = new double[2];
		addMouseListener(new PlotMouseListener());
		addMouseMotionListener(new PlotMouseMotionListener());
	}
	
	public void setData(Data data) {
		this.data = data;
		posHLeft = 0;
		posHRight = 0;
		posVMiddle = 0;
	}
	
	protected void calculateXAxis(double x1, double y1, double x2, double y2) {
		calculateAxis(x1, y1, x2, y2, this.xAxis);
	}
	
	protected void calculateYAxis(double x1, double y1, double x2, double y2) {
		calculateAxis(x1, y1, x2, y2, this.yAxis);
	}
	
	/**
	 * Fits the line through (x1, y1) and (x2, y2), where x is a data value and y is a pixel.
	 * Example: data 4000 to 5000 onto pixels 150 to 650 gives slope 0.5 and intercept 150 - 2000 =
	 * -1850, so 4500 maps to 400. If x1 equals x2, dx is zero and double division yields an
	 * infinite or NaN slope instead of throwing.
	 */
	private void calculateAxis(double x1, double y1, double x2, double y2, double[] axis) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		
		double slope = dy / dx;
		double intercept = y1 - (x1 * slope);
		
		axis[0] = slope;
		axis[1] = intercept;
	}
	
	protected int getYFromXAxis(double x) {
		return (int)(xAxis[0] * x + xAxis[1]);
	}
	
	protected int getYFromYAxis(double x) {
		return (int)(yAxis[0] * x + yAxis[1]);
	}
	
	/**
	 * Inverse of the horizontal mapping. With the example above, pixel 400 gives (400 + 1850) /
	 * 0.5 = 4500.
	 */
	protected double getXFromXAxis(int px) {
		return (px - xAxis[1]) / xAxis[0];
	}
	
	protected double getXFromYAxis(int px) {
		return (px - yAxis[1]) / yAxis[0];
	}
	
	protected int getStringWidth(Graphics g, String text) {
		return g.getFontMetrics(g.getFont()).stringWidth(text);
	}
	
	protected void setBorder(int x1, int y1, int x2, int y2) {
		this.borderX1 = x1;
		this.borderY1 = y1;
		this.borderX2 = x2;
		this.borderY2 = y2;
	}
	
	protected void setAxisStringFormat(String stringFormatAxisX, String stringFormatAxisY) {
		this.stringFormatAxisX = stringFormatAxisX;
		this.stringFormatAxisY = stringFormatAxisY;
	}
	
	public boolean isHorizontalLeftMarkerSet() {
		return this.posHLeft != 0;
	}
	
	public boolean isHorizontalRightMarkerSet() {
		return this.posHRight != 0;
	}
	
	public boolean isVerticalMiddleMarkerSet() {
		return this.posVMiddle != 0;
	}
	
	/**
	 * Draws marker lines, then a single legend row 5 pixels above the panel bottom. Each present
	 * entry advances startXPositionOfLegend by its width plus 10, so absent entries leave no gap.
	 * Call this last so the markers lie over the plot.
	 */
	protected void paintMarkerAndLegend(Graphics g) {
		g.setFont(new Font(g.getFont().getFontName(), Font.BOLD, 10));
		
		int startXPositionOfLegend = 10;
		
		if (this.posHLeft != 0) {
			g.setColor(Color.RED);
			g.drawLine(this.posHLeft, this.borderY1, this.posHLeft, this.borderY2);
			String str =  String.format(Locale.UK, stringFormatAxisX, getXFromXAxis(this.posHLeft));
			g.drawString(str, startXPositionOfLegend, this.getHeight() - 5);
			
			startXPositionOfLegend += getStringWidth(g, str) + 10;
		}

		if (this.posHRight != 0) {
			g.setColor(Color.ORANGE);
			g.drawLine(this.posHRight, this.borderY1, this.posHRight, this.borderY2);
			String str = String.format(Locale.UK, stringFormatAxisX, getXFromXAxis(this.posHRight));
			g.drawString(str, startXPositionOfLegend, this.getHeight() - 5);
			
			startXPositionOfLegend += getStringWidth(g, str) + 10;
		}

		if (this.posVMiddle != 0) {
			g.setColor(Color.GREEN);
			g.drawLine(this.borderX1, this.posVMiddle, this.borderX2, this.posVMiddle);
			String str = String.format(Locale.UK, stringFormatAxisY, getXFromYAxis(this.posVMiddle));
			g.drawString(str, startXPositionOfLegend, this.getHeight() - 5);
			
			startXPositionOfLegend += getStringWidth(g, str) + 10;
		}
		
		if (this.mousePosX != 0 && this.mousePosY != 0) {
			g.setColor(Color.BLACK);
			String str = String.format(Locale.UK, stringFormatAxisX, getXFromXAxis(this.mousePosX));
			String mousePos = "( " + str + " | ";
			str = String.format(Locale.UK, stringFormatAxisY, getXFromYAxis(this.mousePosY));
			mousePos += str + " )";
			g.drawString(mousePos, startXPositionOfLegend, this.getHeight() - 5);
		}
	}
	
	public class PlotMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getX() >= borderX1 && e.getY() >= borderY1 && e.getX() <= borderX2 && e.getY() <= borderY2) {
				// A left click moves the left marker only if it stays at or left of the right
				// marker, and the right button does the mirror check, so left never passes right
				// once both are set. The middle button is unrestricted.
				if (e.getButton() == MouseEvent.BUTTON1 && (e.getX() <= posHRight || posHRight == 0)) {
					posHLeft = e.getX();
				}
				
				if (e.getButton() == MouseEvent.BUTTON2) {
					posVMiddle = e.getY();
				}
				
				if (e.getButton() == MouseEvent.BUTTON3 && (e.getX() >= posHLeft || posHLeft == 0)) {
					posHRight = e.getX();
				}
				
				repaint();
			}
		}
	}
	
	public class PlotMouseMotionListener implements MouseMotionListener {
		
		@Override
		public void mouseDragged(MouseEvent e) {
			
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			if (e.getX() >= borderX1 && e.getY() >= borderY1 && e.getX() <= borderX2 && e.getY() <= borderY2) {
				mousePosX = e.getX();
				mousePosY = e.getY();
				
				repaint();				
			} else {
				mousePosX = 0;
				mousePosY = 0;
				
				repaint();
			}
		}
		
	}

}
