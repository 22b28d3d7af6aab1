/*
 * Holds one immutable touch sample: x, y and pressure are set once in the constructor, read back
 * through the getters, and pressure is stored as given without clamping.
 */
package com.prinenor;

/**
 * One sampled touch point of a stroke, in layer coordinates. Pressure is on a 0..1023 scale.
 */
final class Point
{
	private final float x;
	private final float y;
	private final float pressure;
	
	Point(float x, float y, float pressure)
	{
		this.x = x;
		this.y = y;
		this.pressure = pressure;
	}
	
	final float getX()
	{
		return this.x;
	}
	
	final float getY()
	{
		return this.y;
	}
	
	final float getPressure()
	{
		return this.pressure;
	}
}
