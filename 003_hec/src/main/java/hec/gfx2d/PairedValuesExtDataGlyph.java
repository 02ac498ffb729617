package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.PixelPt;
import hec.geometry.Scale;
import hec.map.WorldPt;
import hec.heclib.util.Heclib;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

  public class PairedValuesExtDataGlyph extends G2dGlyph {
    PairedValuesExtData _obj;
    /** Creates the glyph and names the line of each curve */
    public PairedValuesExtDataGlyph(Viewport vp, PairedValuesExtData obj, Scale scale) {
      super(vp, obj, scale);
      _obj = obj;
      G2dLineProperties prop = _line.getProperties();
      prop.drawPoints = true;
            prop.symbolSize = 3.0f;
      _line.setProperties(prop);

      for(int t=0; t<_lineArray.length;t++){
        // Curve labels, when present, must have at least as many entries as lines; otherwise the
        // index is used.
        _lineArray[t].setName(_obj.getName() +" "+ ( _obj.curveLabels != null ? _obj.curveLabels[t] : " "+t) );
      }
    }
    /** Draws each curve, splitting its line at invalid points */
    @Override
    public void draw(Graphics g) {
      Rectangle r = getVisibleRect();
      if(_obj.xdata == null || _obj.ydata == null)return;
      // initialize data arrays to be passed to line
      int maxLineRead = 10000;//max number of points read in each loop, limit
      double[] ctdata = new double[maxLineRead];
      double[] dtdata = new double[maxLineRead];
      int upto=0;
      int count=0;
      int dataSize = _obj.xdata.length;
      // separate curves in each pass
      for(int curve=0; curve < _obj.numberCurves; curve++){

        int pos;
        // Each pass ends at an invalid point or the chunk limit; the invalid point is skipped and
        // the next pass starts after it.
        while(upto < dataSize){
          // if points were read in the last pass, back up upto by one
          // so that the next line starts at the end of the last one
          if(upto > 0 && count > 0)
            --upto;
          // number of points to get in this pass
          int passLength = maxLineRead > (dataSize-upto) ? (dataSize-upto) : maxLineRead;
          count=0;

          for(pos=0; pos < passLength; pos++){
            double x = _obj.xdata[pos+upto];
            // A missing curve row skips every point, so nothing is drawn for it.
            if(_obj.ydata[curve] == null) continue;
            double y = _obj.ydata[curve][pos+upto];
            if(!RMAConst.isValidValue(x) || !RMAConst.isValidValue(y)){
              // break out if invalid point found
              pos++;//include the invalid point in the advance of upto
              break;
            }
            ctdata[pos]=x;
            dtdata[pos]=y;
            count++;
          }//pos

          // increment the starting point
          upto+=pos;

          // swap x,y if flag is true, ie want the opposite orientation
          if(_obj.getPlotXvsY()){
            double[] org = ctdata;
            ctdata = dtdata;
            dtdata = org;
            org = null;
          }

          if(count > 0){
            // display min of maxLineRead and the number of points read
            _lineArray[curve].setLineData(ctdata, dtdata, count);
            _lineArray[curve].drawLine(g, r);
          }
        }
        // reset dataSize for next curve
        dataSize = _obj.xdata.length;
        upto = 0;
      }//curve
    }
    @Override
    public String getToolTipText(MouseEvent e){
      try{
        if(e == null) return null;
        PixelPt mouse = new PixelPt(e.getX(), e.getY());
        for(int t=0; t<_lineArray.length; t++){
          // The hovered line is left in _line after the loop.
          _line = _lineArray[t];
          if(_line.contains(mouse)){
            PixelPt pt = _line.getNearestDataPt(mouse);
            WorldPt w = new WorldPt();
            if(_line.getNearestDataPt(mouse, w) != Double.NEGATIVE_INFINITY){
              // The x axis value is taken as minutes; dividing by 1440 gives the day passed to
              // juldat, whose last four characters are cut off.
              int ddtt = (int)_scale.getAxis(0).l2w(pt.x);
              String c = Heclib.juldat(ddtt/1440, 4);
              c = c.substring(0, c.length()-4);
              try{
                // If conversion to display units fails, the raw value is shown.
                double value = Units.convertUnits(w.n, _obj.getYParameterId(), _obj.getUnitSystem(), _scale.getDisplayUnitSystem());
                return new String("["+c+" ,"+RMAIO.setPrecision2(value,0)+"]");
              }catch(DataSetException ex){
                return new String("["+c+" ,"+RMAIO.setPrecision2(w.n,0)+"]");
              }
            }
          }
        }
      }catch(DataSetException ex){
        throw ex;
      }
      return null;
    }
  }//PairedValuesExtDataGlyph
