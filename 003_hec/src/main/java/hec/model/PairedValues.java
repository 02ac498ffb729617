package hec.model;

import hec.data.ParamDouble;

import java.io.Serializable;

/**
 * A curve of x, y pairs (a rating, a storage-outflow table ...), with the parameter of each
 * axis and the unit system its values are in, interpolated along a natural cubic spline.
 */
public class PairedValues implements Serializable
{
    private double[] _x = new double[0];
    private double[] _y = new double[0];
    private int _paramXId = -1;
    private int _paramYId = -1;
    private int _unitSystem;
    private transient double[] _spline;

    public PairedValues()
    {
    }

    public double[] getXArray()
    {
        return _x;
    }

    public double[] getYArray()
    {
        return _y;
    }

    public void clearValues()
    {
        _x = new double[0];
        _y = new double[0];
        _spline = null;
    }

    /** adds a pair at the end of the curve */
    public void addPair(double x, double y)
    {
        double[] nx = new double[_x.length + 1];
        double[] ny = new double[_y.length + 1];
        System.arraycopy(_x, 0, nx, 0, _x.length);
        System.arraycopy(_y, 0, ny, 0, _y.length);
        nx[_x.length] = x;
        ny[_y.length] = y;
        _x = nx;
        _y = ny;
        _spline = null;
    }

    /** the parameter of the x values, then of the y values */
    public int[] getParametersIds()
    {
        return new int[] {_paramXId, _paramYId};
    }

    public void setParamXId(int id)
    {
        _paramXId = id;
    }

    public void setParamYId(int id)
    {
        _paramYId = id;
    }

    public int getUnitSystem()
    {
        return _unitSystem;
    }

    public void setUnitSystem(int unitSystem)
    {
        _unitSystem = unitSystem;
    }

    /** the i-th x value, its parameter and unit system, into pd */
    public void getXValue(int i, ParamDouble pd)
    {
        pd.setValue(_x[i]);
        pd.setParameterId(_paramXId);
        pd.setUnitSystem(_unitSystem);
    }

    public void getYValue(int i, ParamDouble pd)
    {
        pd.setValue(_y[i]);
        pd.setParameterId(_paramYId);
        pd.setUnitSystem(_unitSystem);
    }

    /**
     * The y of x on the natural cubic spline through the pairs (x increasing); beyond the ends,
     * the end values. NaN for an empty curve.
     */
    public double interpolateValueCubicSpline(double x)
    {
        int n = _x.length;
        if (n == 0)
            return Double.NaN;
        if (n == 1 || x <= _x[0])
            return _y[0];
        if (x >= _x[n - 1])
            return _y[n - 1];
        if (_spline == null)
            _spline = secondDerivatives();
        int hi = 1;
        while (hi < n - 1 && _x[hi] < x)
            hi++;
        int lo = hi - 1;
        double h = _x[hi] - _x[lo];
        if (h == 0)
            return _y[lo];
        double a = (_x[hi] - x) / h;
        double b = (x - _x[lo]) / h;
        return a * _y[lo] + b * _y[hi] + ((a * a * a - a) * _spline[lo] + (b * b * b - b) * _spline[hi]) * h * h / 6.0;
    }

    /** the second derivatives of the natural spline at the points */
    private double[] secondDerivatives()
    {
        int n = _x.length;
        double[] d2 = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++)
        {
            double sig = (_x[i] - _x[i - 1]) / (_x[i + 1] - _x[i - 1]);
            double p = sig * d2[i - 1] + 2.0;
            d2[i] = (sig - 1.0) / p;
            double slope = (_y[i + 1] - _y[i]) / (_x[i + 1] - _x[i]) - (_y[i] - _y[i - 1]) / (_x[i] - _x[i - 1]);
            u[i] = (6.0 * slope / (_x[i + 1] - _x[i - 1]) - sig * u[i - 1]) / p;
        }
        d2[n - 1] = 0.0;
        for (int k = n - 2; k >= 0; k--)
            d2[k] = d2[k] * d2[k + 1] + u[k];
        return d2;
    }
}
