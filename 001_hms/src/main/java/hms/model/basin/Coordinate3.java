/*
 * Plain holder for three public double values that callers read and write directly.
 */
package hms.model.basin;

public class Coordinate3
{
	public double first;
	public double second;
	public double third;
}
