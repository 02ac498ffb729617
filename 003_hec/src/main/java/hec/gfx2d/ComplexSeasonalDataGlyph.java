package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.PixelPoint;
import hec.geometry.Scale;
import hec.map.WorldPt;
import hec.heclib.util.HecTime;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class ComplexSeasonalDataGlyph extends G2dGlyph
{
        ComplexSeasonalData _obj;

        public ComplexSeasonalDataGlyph(Viewport v, ComplexSeasonalData obj, Scale s)
        {
                super(v, obj, s);
                // Kept as the concrete type so draw() can reach the seasonal arrays.
                _obj = obj;
                G2dLineProperties pr = _line.getProperties();
                // Points are always drawn for this glyph, with symbol size 3.
                pr.drawPoints = true;
                pr.symbolSize= 3;
                _line.setProperties(pr);
        }

        @Override
        public void draw(Graphics g2)
        {
                int i;
                
                // The plot arrays are recomputed on every draw before _tdata and _ydata are read.
                _obj.calcPlotArrays();
                // Min and max are taken over both ends of each axis because pixel order can run
                // opposite to world order, which is typical for Y. The rectangle then always has a
                // non-negative width and height.
                int lMinX = Math.min(_scale.getAxis(0).w2l(_scale.getAxis(0).getActMin()),
                                                         _scale.getAxis(0).w2l(_scale.getAxis(0).getActMax()));
                int lMaxY = Math.max(_scale.getAxis(1).w2l(_scale.getAxis(1).getActMax()),
                                                         _scale.getAxis(1).w2l(_scale.getAxis(1).getActMin()));
                int lMaxX = Math.max(_scale.getAxis(0).w2l(_scale.getAxis(0).getActMin()),
                                                         _scale.getAxis(0).w2l(_scale.getAxis(0).getActMax()));
                int lMinY = Math.min(_scale.getAxis(1).w2l(_scale.getAxis(1).getActMax()),
                                                         _scale.getAxis(1).w2l(_scale.getAxis(1).getActMin()));
                Rectangle r = new Rectangle(lMinX, lMinY, lMaxX - lMinX, lMaxY - lMinY);
                
                int dataLength = _obj._tdata.length;
                // Data is drawn in chunks of at most 10000 points, reusing the same two buffers.
                final int CHUNKSIZE = 10000;
                double[] xData = new double[CHUNKSIZE];
                double[] yData = new double[CHUNKSIZE];
                for(int l=0; l<dataLength; )
                {
                        int subDataLength = CHUNKSIZE;
                        // overlap one point with the previous chunk, unless it ended on an undefined value
                        if(l > 0 && RMAConst.isValidValue(_obj._tdata[l - 1])
                        && RMAConst.isValidValue(_obj._ydata[l - 1]))
                        {
                                // Stepping back one point joins consecutive chunks. For example,
                                // after points 0..9999 the next chunk starts at 9999, unless point
                                // 9999 was undefined.
                                l -= 1;
                        }
                        if(subDataLength > dataLength - l)
                        {
                                subDataLength = dataLength - l;
                        }

                        // Get X and Y data for line being drawn
                        for(i=0; i<subDataLength; i++)
                        {
                                double xp = _obj._tdata[i + l];
                                double yp = _obj._ydata[i + l];
                                if(RMAConst.isValidValue(xp) == false
                                || RMAConst.isValidValue(yp) == false)
                                {
                                        // this is a kluge so that we will not plot undefined values.
                                        // Otherwise we get a line from 0 to the next point and
                                        // make curves look really junky.
                                        // an undefined value denotes that there is a jump in the time series
                                        // hence a break in the line code.
                                        subDataLength = i;
                                        i++;
                                        // The increment counts the undefined point as consumed, so
                                        // the next pass skips it. If index 5 is undefined, i is 6
                                        // and l advances to 6.
                                        break;
                                }
                                xData[i] = xp;
                                yData[i] = yp;
                        }
                        _line.setLineData(xData, yData, subDataLength);
                        _line.drawLine(g2, r);
                        l += i;
                }
        }

        @Override
        public String getToolTipText(MouseEvent e)
        {
                if(e == null)
                {
                        return null;
                }

                // What World point are we closest to?
                PixelPoint pp = new PixelPoint(e.getX(), e.getY());
                if(_line.contains(pp) == false)
                {
                        return null;
                }

                PixelPoint nearestDataPt = _line.getNearestDataPt(pp);
                if(nearestDataPt == null)
                {
                        return null;
                }

                double wx = _scale.getAxis(0).l2w(nearestDataPt.x);
                double wy = _scale.getAxis(1).l2w(nearestDataPt.y);
                WorldPt ptW = new WorldPt(wx, wy);
                
                // What Data point are we closest to?
                // ptD.e is used as a holder for our integral x-axis value and
                // ptD.n is for our double y-axis value.
                WorldPt ptD = _obj.getNearestDataPt(ptW);
                if(ptD == null)
                        return null;
                
                // return a ToolTipText that looks like "[date time ,value]"                
                HecTime t = new HecTime();
                // ptD.e carries the time as an integer for HecTime.set(int).
                t.set((int)ptD.e);
                
                String tString = t.date(4);
                tString = tString.substring(0, tString.length()-4) + " " + t.time();
                try
                {
                		double ydata = ptD.n;
                		// The Y value is shown in the display unit system. If conversion fails,
                		// the raw value is shown instead, both rounded to 2 decimals.
                		ydata = Units.convertUnits(ydata, _obj.getXParameterId(), _obj.getUnitSystem(), _scale.getDisplayUnitSystem());
						return new String("[" + tString + " ," + RMAIO.setPrecision2(ydata, 2) + "]");
				} catch (DataSetException e1)
				{
                        return new String("[" + tString + " ," + RMAIO.setPrecision2(ptD.n, 2) + "]");
				}
        }

  
}
