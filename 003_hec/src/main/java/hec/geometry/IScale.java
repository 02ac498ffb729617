package hec.geometry;

/**
 * Maps world coordinates (easting, northing) to pixels and back.
 */
public interface IScale
{
	int e2x(double e);

	int n2y(double n);

	double x2e(int x);

	double y2n(int y);
}
