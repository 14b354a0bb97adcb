package com.ibm.ps.uil.graphics2d;

import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * This shape drawer class contains a set of static methods to 
 * draw graphical vector shapes into Java Graphicx objects. 
 * <br>
 * An USD (unscaled drawing) means that the scaling of the shapes
 * should be done by scaling the Graphics2D object before the 
 * shape is drawn. And of course, unscale the Graphics2D object
 * after the shape is drawn, to reset for the next shape to draw. 
 * For scaling Graphics2D, please see the method scale in class
 * java.awt.Graphics2D 
 * @see java.awt.Graphics2D
 *
 */

public class UilShapeDrawer
{
	/** Standard c - for copyright notice in the source code */
	private static final String C = IUilConstants.COPYRIGHT;

	/** 
	 * Draws an adjusted circle into a given area with a scaleoption
	 * (geometric sentre).
	 *
	 * @param Graphics Graphics of the panel where the shape has been drawn 
	 * @param x the X coordinate of the left upper corner on the screen
	 * @param y the Y coordinate of the left upper corner on the screen
	 * @param width the width of the given area
	 * @param height the height of the given area
	 * @param color  the color of the shape. 
	 */

	public static void circleInRect(Graphics Graphics,
		int x,
		int y,
		int width,
		int height,
		Color color)
	{
		// Fit a square of the smaller side and center it on the longer axis, e.g. width 30, height
		// 10 gives a side of 10 and moves x right by 10. All shape methods below share this step.
		int smallerSideLength = Math.min(width, height);
		if (smallerSideLength < width)
			x += (width - smallerSideLength) / 2;
		if (smallerSideLength < height)
			y += (height - smallerSideLength) / 2;

		Graphics.setColor(color);
		// A square bounding box makes fillOval draw a circle rather than an ellipse.
		Graphics.fillOval(x, y, smallerSideLength, smallerSideLength);
	}

	/** 
	 * Draws an diamond into a given area with a scaleoption
	 * (geometric sentre).
	 *
	 * @param Graphics Graphics of the panel where the shape has been drawn 
	 * @param x the X coordinate of the left upper corner on the screen
	 * @param y the Y coordinate of the left upper corner on the screen
	 * @param width the width of the given area
	 * @param height the height of the given area
	 * @param color  the color of the shape. 
	 */

	public static void diamondInRect(Graphics Graphics,
		int x,
		int y,
		int width,
		int height,
		Color color)
	{
		int smallerSideLength = Math.min(width, height);
		if (smallerSideLength < width)
			x += (width - smallerSideLength) / 2;
		if (smallerSideLength < height)
			y += (height - smallerSideLength) / 2;

		Graphics.setColor(color);
		int xPoints[] = new int[4];
		int yPoints[] = new int[4];

		// Corners run top, left, bottom, right; the middle comes from integer division, so side 11
		// puts the top and bottom corners at x + 5.
		xPoints[0] = xPoints[2] = (x + smallerSideLength / 2);
		xPoints[1] = x;
		xPoints[3] = (x + smallerSideLength);

		yPoints[0] = y;
		yPoints[1] = yPoints[3] = (y + smallerSideLength / 2);
		yPoints[2] = (y + smallerSideLength);

		Graphics.fillPolygon(xPoints, yPoints, xPoints.length);
	}

	/** 
	 * Draws an adjusted rhombus into a given area with a scaleoption
	 * (geometric sentre).
	 *
	 * @param Graphics Graphics of the panel where the shape has been drawn 
	 * @param x the X coordinate of the left upper corner on the screen
	 * @param y the Y coordinate of the left upper corner on the screen
	 * @param width the width of the given area
	 * @param height the height of the given area
	 * @param color  the color of the shape. 
	 */

	public static void rhombusInRect(Graphics Graphics,
		int x,
		int y,
		int width,
		int height,
		Color color)
	{
		// Same centering on a square of the smaller side as in circleInRect.
		int smallerSideLength = Math.min(width, height);
		if (smallerSideLength < width)
			x += (width - smallerSideLength) / 2;
		if (smallerSideLength < height)
			y += (height - smallerSideLength) / 2;

		Graphics.setColor(color);
		int[] xPoints = new int[4];
		int[] yPoints = new int[4];

		xPoints[0] = xPoints[2] = (x + smallerSideLength / 2);
		xPoints[1] = x;
		xPoints[3] = (x + smallerSideLength);

		yPoints[3] = yPoints[0] = y;
		yPoints[1] = yPoints[2] = (y + smallerSideLength);

		Graphics.fillPolygon(xPoints, yPoints, xPoints.length);
	}

	/** 
	 * Draws an adjusted triangle into a given area with a scaleoption
	 * (geometric sentre).
	 *
	 * @param Graphics Graphics of the panel where the shape has been drawn 
	 * @param x the X coordinate of the left upper corner on the screen
	 * @param y the Y coordinate of the left upper corner on the screen
	 * @param width the width of the given area
	 * @param height the height of the given area
	 * @param color  the color of the shape. 
	 */

	public static void triangleInRect(Graphics Graphics,
		int x,
		int y,
		int width,
		int height,
		Color color)
	{
		int smallerSideLength = Math.min(width, height);
		if (smallerSideLength < width)
			x += (width - smallerSideLength) / 2;
		if (smallerSideLength < height)
			y += (height - smallerSideLength) / 2;

		Graphics.setColor(color);
		int[] xPoints = new int[3];
		int[] yPoints = new int[3];

		// Apex at the top middle, base along the bottom edge of the centered square.
		xPoints[0] = (x + smallerSideLength / 2);
		xPoints[1] = x;
		xPoints[2] = (x + smallerSideLength);

		yPoints[0] = y;
		yPoints[1] = yPoints[2] = (y + smallerSideLength);

		Graphics.fillPolygon(xPoints, yPoints, xPoints.length);
	}

	/** 
	 * Draws an adjusted square into a given area with a scaleoption
	 * (geometric sentre).
	 *
	 * @param Graphics Graphics of the panel where the shape has been drawn 
	 * @param x the X coordinate of the left upper corner on the screen
	 * @param y the Y coordinate of the left upper corner on the screen
	 * @param width the width of the given area
	 * @param height the height of the given area
	 * @param color  the color of the shape. 
	 */

	public static void squareInRect(Graphics Graphics,
		int x,
		int y,
		int width,
		int height,
		Color color)
	{
		int smallerSideLength = Math.min(width, height);
		if (smallerSideLength < width)
			x += (width - smallerSideLength) / 2;
		if (smallerSideLength < height)
			y += (height - smallerSideLength) / 2;

		Graphics.setColor(color);
		// Side is the smaller of width and height, so a wide area still yields a square.
		Graphics.fillRect(x, y, smallerSideLength, smallerSideLength);
	}

	/**
	 * Draws a suitable star in a given area
	 * @param Graphics Graphics of the panel where the shape has been drawn
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param color
	 */
	public static void starInRect(
		Graphics Graphics,
		int x,
		int y,
		int width,
		int height,
		Color color)
	{
		// Same centering on a square of the smaller side as in circleInRect.
		int smallerSideLength = Math.min(width, height);
		if (smallerSideLength < width)
			x += (width - smallerSideLength) / 2;
		if (smallerSideLength < height)
			y += (height - smallerSideLength) / 2;

		int halfLength = smallerSideLength / 2;

		Polygon polygon = new Polygon();
		// ten outline points of a five-pointed star, clockwise from the top tip
		polygon.addPoint(x + halfLength, y);
		// Each offset multiplies before dividing so small fractions survive integer math: side 50
		// gives 50 * 3 / 25 = 6, whereas 3 / 25 * 50 would give 0.
		polygon.addPoint(x + halfLength + ((smallerSideLength * 3) / 25), y + (smallerSideLength * 2 / 5));
		polygon.addPoint(x + smallerSideLength, y + (smallerSideLength * 2 / 5));
		polygon.addPoint(
			x + halfLength + ((smallerSideLength * 6) / 25),
			y + (smallerSideLength * 2 / 5) + (smallerSideLength * 9 / 40));

		// The two lower tips sit at 4/5 and 1/5 of the side on the bottom edge.
		polygon.addPoint(x + (smallerSideLength * 4 / 5), y + smallerSideLength);
		// The inner point between the lower tips sits at 5/7 of the side.
		polygon.addPoint(x + halfLength, y + (smallerSideLength * 5 / 7));
		polygon.addPoint(x + smallerSideLength / 5, y + smallerSideLength);
		polygon.addPoint(
			x + halfLength - ((smallerSideLength * 6) / 25),
			y + (smallerSideLength * 2 / 5) + (smallerSideLength * 9 / 40));
		polygon.addPoint(x, y + (smallerSideLength * 2 / 5));
		polygon.addPoint(x + halfLength - ((smallerSideLength * 3) / 25), y + (smallerSideLength * 2 / 5));

		Graphics.setColor(color);
		Graphics.fillPolygon(polygon);
	}
}
