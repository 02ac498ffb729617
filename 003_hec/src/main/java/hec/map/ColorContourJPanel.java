/*
 * Builds a vertical color legend for a ColorContourRecord: a strip shaded from the contour maximum
 * at the top to the minimum at the bottom, with a tic line every tic interval, beside a values
 * panel that holds short tic stubs and labels. setDataRecord subscribes to the record, and update
 * reruns paintScale on each change. paintScale fills two pixel buffers, wraps them as images and
 * waits for them to load. The values panel's paint rebuilds those images when they are missing or
 * a panel was resized, then draws labelVals at labelY through formatValue, which uses dFormat's
 * precision and converts units only when the record's unit system is nonzero.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.services.units.UnitsComponent;
import rma.util.ColorContour;
import rma.util.RMAIO;

/**
 * Acts as an Observer of its record, so record changes trigger a rebuild, and as a UnitsComponent,
 * so unit-system and scale-factor changes reach it.
 */
public class ColorContourJPanel extends JPanel implements Observer, UnitsComponent
{
  /**
   * The record being drawn; while it is null, paintScale returns without building anything.
   */
  ColorContourRecord _data=null;
  /**
   * Gradient strip with black tic rows, rebuilt by each complete run of paintScale.
   */
  Image _img=null;

  // The image we use for the labels and tick marks
  Image _valImg=null;
  /**
   * Size of the color sample panel at the last paintScale; the values panel's paint compares it
   * with the current size to detect a resize.
   */
  int _height=0;
  int _width=0;
  /**
   * Fraction digits derived from the tic interval and applied to dFormat as both its minimum and
   * maximum.
   */
  int _precision=1;
  boolean _needToGenerateScale=true;
  boolean _drawTics=true;
  DecimalFormat dFormat = new DecimalFormat();
  /**
   * Rows per tic, used only by paintScale_old.
   */
  int ticDivisor=100;
  /**
   * Parallel arrays indexed by tic: value, x (always set to 0) and the y row of its tic line.
   */
  double[] labelVals=null;
  int[] labelX=null;
  int[] labelY=null;
  /**
   * Copied from the record; 0 turns off unit conversion in formatValue and makes both unit-change
   * handlers return early.
   */
  int _unitSystem=0;
  /**
   * Reused holder for conversions; convertToDisplayUnits replaces it with the result of a
   * successful conversion.
   */
  ParamDouble _paramDouble=new ParamDouble();
  int _paramId=-1;
  Parameter _param=new Parameter();

  ImageJPanel jPanelColorSample;
  JLabel jLabelSampleMax;
  JLabel jLabelSampleMin;
  JPanel jPanelValues;

  /**
   * constructor
   */
  public ColorContourJPanel()
  {
    this.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.setLayout(new GridBagLayout());
    EtchedBorder etchedBorder1 = new EtchedBorder();
    this.setBorder(new TitledBorder(etchedBorder1,"Scale"));
    jLabelSampleMax = new JLabel();
    jLabelSampleMax.setText("0000");
    jLabelSampleMax.setHorizontalAlignment(SwingConstants.RIGHT);
    GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
    gridBagConstraints0.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints0.anchor = GridBagConstraints.EAST;
    gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
    jPanelColorSample = new ImageJPanel();
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.weightx = 1.0D;
    gridBagConstraints2.weighty = 1.0D;
    gridBagConstraints2.ipadx = 20;
    gridBagConstraints2.ipady = 60;
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    // The sample and values panels both get weight 1.0, so they share extra space equally, and
    // each is padded by at least 20 by 60 pixels.
    this.add(jPanelColorSample, gridBagConstraints2);
    jLabelSampleMin = new JLabel();
    jLabelSampleMin.setText("0000");
    jLabelSampleMin.setHorizontalAlignment(SwingConstants.RIGHT);
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    // Draws the tic stubs and the text labels; labels are drawn here on each paint rather than
    // baked into _valImg.
    jPanelValues=new JPanel()
    {
      public void paint(Graphics g)
      {
        g.clearRect(0,0,this.getWidth(),this.getHeight());
        // The values image is built on the first paint and rebuilt when either panel changes size.
        // If paintScale exits early, _valImg stays null and only the cleared background is drawn.
        if (_valImg==null||_valImg.getWidth(null)!=getWidth()||_valImg.getHeight(null)!=getHeight()
            ||_width!=jPanelColorSample.getWidth()||_height!=jPanelColorSample.getHeight())
        {
          paintScale();
        }
        if (_valImg!=null)
        {
          g.drawImage(_valImg,0,0,this);
          if (labelVals!=null&&labelVals.length>0)
          {
            // The baseline is set two thirds of a line height below the tic row, so with a
            // 15-pixel font height d is 10.
            int h=g.getFontMetrics(g.getFont()).getHeight();
            int d=h-h/3;
            int[] x=new int[labelVals.length];
            // Labels start at x 5, just right of the 5-pixel tic stubs paintScale writes at the
            // left edge of _valImg.
            for (int i=0;i<x.length;i++) x[i]=5;
            String s;
            for (int i=0;i<x.length;i++)
            {
              s=formatValue(labelVals[i]);
              g.drawString(s,x[i],labelY[i]+d);
            }
          }
        }
      }
    };
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints3.weightx = 1.0D;
    gridBagConstraints3.weighty = 1.0D;
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.ipadx = 20;
    gridBagConstraints3.ipady = 60;
    gridBagConstraints3.anchor = GridBagConstraints.EAST;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    this.add(jPanelValues, gridBagConstraints3);
  }

  public void setDataRecord(ColorContourRecord p)
  {
    // Detaching from the previous record stops its changes from repainting this legend.
    if (_data!=null) _data.deleteObserver(this);

    _data=p;
    if (_data == null)
    {
      return;
    }

    _data.addObserver(this);

    // The min and max labels receive the same widened range that paintScale shades, shown with 2
    // decimals.
    ColorContour cC=_data.getColorContour();
    double min=cC.getMinValue();
    double max=cC.getMaxValue();
    double[] dMax={max};
    double[] dMin={min};
    widenRange(dMin,dMax);
    max=dMax[0];
    min=dMin[0];
    jLabelSampleMin.setText(RMAIO.setPrecision2(min,2));
    jLabelSampleMax.setText(RMAIO.setPrecision2(max,2));
    _needToGenerateScale=true;
    _unitSystem=_data.getUnitSystem();
    _paramId=_data.getParamId();
    // Clearing _valImg makes the values panel rebuild on its next paint, even if paintScale below
    // returns early because the panels are not laid out yet.
    _valImg=null;
    paintScale();
  }

  public void update(Observable o,Object args)
  {
    // Runs whenever the record notifies its observers; the images are rebuilt before the repaint
    // is requested.
    paintScale();
    this.repaint();
  }

  /////////////////
  // getDataRecord
  ////////
  public ColorContourRecord getDataRecord()
  {
    return _data;
  }


  ///////////////////
  // widenRange - this
  // method handles the
  // case where min
  // and max are the
  // same.
  ////////////
  private void widenRange(double[] min,double[] max)
  {
    // Applies only when min equals max. Each bound moves by half its own magnitude: 4 becomes 2 to
    // 6, and -4 becomes -6 to -2. A value of 0 stays 0 to 0, and paintScale then draws nothing.
    if (min[0]==max[0])
    {
      min[0]=min[0]-Math.abs(min[0])/2;
      max[0]=max[0]+Math.abs(max[0])/2;
    }
  }

  /////////////////////
  // paintScale - paints image with or without tics
  //////////
  public void paintScale()
  {
    if (_data==null) return;
    FontMetrics fm11=jPanelValues.getFontMetrics(jPanelValues.getFont());
    int fontH=fm11.getHeight();
    // These are stored before the size check, so paint's resize test sees the sizes this run was
    // based on.
    _width=jPanelColorSample.getWidth();
    _height=jPanelColorSample.getHeight();

    // Before layout both sizes are 0, and the previous images stay in place.
    if (_width<1||_height<1) return;
    int valuesW=jPanelValues.getWidth();
    int valuesH=jPanelValues.getHeight();
    ColorContour cC=_data.getColorContour();
    double max=cC.getMaxValue();
    double min=cC.getMinValue();
    double[] dMax={max};
    double[] dMin={min};
    widenRange(dMin,dMax);
    max=dMax[0];
    min=dMin[0];

    /* create ticMarks every provided tic interval */
    double ticInt=_data.getTicInterval();
    if (ticInt<=0) return;

    // the label precision follows the tic interval in display units
    float displayTic=(float)convertToDisplayUnits(ticInt);
    if (displayTic==Double.NEGATIVE_INFINITY) return;
    String ss;
    try
    {
      ss=Float.toString(displayTic);
    }
    catch (Exception e)
    {
      return;
    }
    // Float.toString can give a rounding tail such as "0.29999998"; "9999" is found at index 3
    // with the point at 1, so the value is reformatted with at most 2 fraction digits to "0.3",
    // giving precision 1. A whole value such as "5.0" gives precision 1.
    int pt=ss.indexOf(".");
    _precision=1;
    if (pt>-1)
    {
      int pt2=ss.indexOf("9999");
      if (pt2-pt>=0)
      {
        DecimalFormat tempFormat=new DecimalFormat();
        tempFormat.setMaximumFractionDigits(pt2-pt);
        tempFormat.setMinimumFractionDigits(0);
        ss=tempFormat.format(displayTic);
      }
      // Precision counts the characters after the point, as in "0.25", which gives 2.
      _precision=ss.length()-pt-1;
    }
    // If the reformatting removes the point, as when the value rounds to a whole number,
    // _precision becomes negative, and DecimalFormat treats a negative digit count as zero.
    dFormat.setMaximumFractionDigits(_precision);
    dFormat.setMinimumFractionDigits(_precision);

    double range=max-min;
    // The negated test also rejects NaN, and a zero range, which widenRange leaves only when both
    // ends are 0.
    if (!(range>0)) return;
    // Clamping makes the interval at most the range, so the minimum and the maximum both get a
    // tic.
    if (ticInt>range)
      ticInt=range;

    // For a range of 0 to 10 with interval 2.5 this gives 5 tics, at 0, 2.5, 5, 7.5 and 10. A
    // quotient beyond the int range saturates at Integer.MAX_VALUE, and adding 1 wraps it
    // negative, which the check below catches.
    int ticCount=(int)Math.floor(range/ticInt)+1;
    if (ticCount<0)
    {
      ticCount=0;
    }

    int bgPixel,txtPixel;
    txtPixel=Color.black.getRGB();
    bgPixel=this.getBackground().getRGB();

    double val=min;
    // Both buffers are row-major with one ARGB int per pixel; valPixels entries stay 0, which is
    // fully transparent in the default ARGB model, except at tic stubs.
    int[] pixels=new int[_width*_height];
    int[] valPixels=new int[valuesW*valuesH];
    double[] tics=new double[ticCount];
    labelX=new int[ticCount];
    labelY=new int[ticCount];

    // Row y is shaded with the value max minus y times range over height: with a height of 100 and
    // range 0 to 10, row 0 is 10 and row 99 is 0.1.
    double rangeMultiplier=(max-min)/_height;  /* multiplies the range by the index to get the distance between indices */
    for (int y=0;y<_height;y++)
    {
      int pixel=cC.getRGB(max-y*rangeMultiplier,1.0);
      for (int x=0;x<_width;x++)
      {
        pixels[y*_width+x]=pixel;
      }
    }

    // draw a tic line for each interval, starting at the minimum
    for (int tc=0;tc<ticCount;tc++)
    {
      // Maps val onto rows 0 through height minus 1, so the minimum lands on the bottom row and
      // the maximum on row 0; with height 100, val 2.5 in 0 to 10 gives row 74. Tic lines
      // overwrite the gradient rows drawn above.
      int y=(int)((_height-1)*((max-val)/range));
      labelX[tc]=0;
      labelY[tc]=y;
      tics[tc]=val;
      for (int x=0;y*_width+x<pixels.length&&x<_width;x++)
      {
        pixels[y*_width+x]=txtPixel;
      }

      if (valPixels!=null&&valPixels.length>0)
      {
        // Writes a 5-pixel stub on the same row of the values image; the bound stops writing when
        // the values panel is shorter than the sample panel.
        for (int x=0;y*valuesW+x<valPixels.length&&x<5;x++)
        {
          valPixels[y*valuesW+x]=txtPixel;
        }
      }
      val=val+ticInt;
    }
    // tics is allocated with ticCount entries, so labelVals takes the same array here.
    if (ticCount!=tics.length)
    {
      labelVals=new double[ticCount];
      System.arraycopy(tics,0,labelVals,0,labelVals.length);
    }
    else labelVals=tics;

    // The scan width equals the image width because each row is packed with no padding.
    MemoryImageSource misrc=new MemoryImageSource(_width,_height,pixels,0,_width);
    _img=Toolkit.getDefaultToolkit().createImage(misrc);
    MemoryImageSource misrc2=new MemoryImageSource(valuesW,valuesH,valPixels,0,valuesW);
    _valImg=Toolkit.getDefaultToolkit().createImage(misrc2);

    // Waiting on both IDs ensures both images are fully produced before the repaints below draw
    // them; an interrupted wait is ignored and the repaint goes ahead.
    MediaTracker mt=new MediaTracker(this);
    mt.addImage(_img,0);
    mt.addImage(_valImg,1);
    try
    {
      mt.waitForID(0);
    }
    catch (Exception e)
    {
    }
    ;
    try
    {
      mt.waitForID(1);
    }
    catch (Exception e)
    {
    }
    ;
    jPanelColorSample.repaint();
    if (_drawTics) jPanelValues.repaint();
  }

  /**
   * paintScale - paints image with or without tics
   */
  public void paintScale_old()
  {
    // Walks the rows from top to bottom and places tics by row spacing instead of by value;
    // ticDivisor becomes rows per tic interval, so a height of 100 with range 10 and interval 2.5
    // gives 4 intervals and 25 rows per tic.
    if (_data==null) return;
    FontMetrics fm11=jPanelValues.getFontMetrics(jPanelValues.getFont());
    int fontH=fm11.getHeight();
    _width=jPanelColorSample.getWidth();
    _height=jPanelColorSample.getHeight();

    if (_width<1||_height<1) return;
    int valuesW=jPanelValues.getWidth();
    int valuesH=jPanelValues.getHeight();
    ColorContour cC=_data.getColorContour();
    double max=cC.getMaxValue();
    double min=cC.getMinValue();
    double[] dMax={max};
    double[] dMin={min};
    widenRange(dMin,dMax);
    max=dMax[0];
    min=dMin[0];
    double rangeMultiplier=(max-min)/_height;  /* multiplies the range by the index to get the distance between indices */
    double sat=1.0-cC.getSaturation();
    double br=cC.getBrightness();
    double al=_data.getAlpha();

    /* create ticMarks every provided tic interval */
    double ticInt=_data.getTicInterval();
    if (ticInt<=0) return;
    String ss=String.valueOf(ticInt);
    int pt=ss.indexOf(".");

    _precision=1;
    if (pt>-1)
    {
      int pt2=ss.indexOf("9999");
      if (pt2-pt>=0)
      {
        DecimalFormat tempFormat=new DecimalFormat();
        tempFormat.setMaximumFractionDigits(pt2-pt);
        tempFormat.setMinimumFractionDigits(0);
        ss=tempFormat.format(ticInt);
      }
      // "0.25" gives ".25" with the point at 1, so the precision is 3 minus 1, which is 2.
      _precision=ss.substring(pt).length()-pt;
    }

    double range=max-min;
    if (range>0)
    {
      if (ticInt>range)
        ticInt=range;
      ticDivisor=(int)(range/ticInt);
    }
    else
    {
      ticDivisor=_height;
    }

    ticDivisor=_height/ticDivisor;
    if (ticDivisor<1) ticDivisor=1;

    // An upper bound on tics: one per ticDivisor rows, plus the top and bottom tics.
    int ticCount=_height/ticDivisor+2;
    double[] tics=new double[ticCount]; /* the most possible tics we could have */
    labelX=new int[ticCount];
    labelY=new int[ticCount];
    int tc=0;

    int[] pixels=new int[_width*_height];
    int[] valPixels=new int[valuesW*valuesH];

    int pixel,bgPixel,txtPixel;
    txtPixel=Color.black.getRGB();
    bgPixel=this.getBackground().getRGB();

    int y2=0;
    double val=max;
    int n5=fontH/3;
    for (int y=0;y<_height;y++)
    {
      if (y==_height-1&&_drawTics)
      {
        // add tic for minimum
        labelX[tc]=0;
        labelY[tc]=y;
        tics[tc++]=min;
        txtPixel=Color.black.getRGB();
        pixel=txtPixel;
        y2=y;
      }
      else if (y==0&&_drawTics)
      {
        labelX[tc]=0;
        labelY[tc]=y-1;
        tics[tc++]=max;   /* put in top tic */
        pixel=txtPixel;
        txtPixel=Color.black.getRGB();
        y2=y;
      }
      else if ((_height-(y+1))%ticDivisor==0&&_drawTics&&(y-y2>fontH||y+fontH>=_height))
      {
        labelX[tc]=0;
        labelY[tc]=y+n5;
        val=val-ticInt;
        tics[tc++]=val;
        txtPixel=Color.black.getRGB();
        pixel=txtPixel;
        y2=y;
      }
      else
      {
        pixel=cC.getRGB(max-y*rangeMultiplier,1.0);
        // Rows without a tic get the panel background in the stub column of the values image.
        txtPixel=bgPixel;
      }

      for (int x=0;x<_width;x++)
      {
        pixels[y*_width+x]=pixel;
      }

      if (valPixels!=null&&valPixels.length>0)
      {
        for (int x=0;x<5;x++)
        {
          valPixels[y*valuesW+x]=txtPixel;
        }
      }
    }
    if (tc!=tics.length)
    {
      labelVals=new double[tc];
      System.arraycopy(tics,0,labelVals,0,labelVals.length);
    }
    else labelVals=tics;

    MemoryImageSource misrc=new MemoryImageSource(_width,_height,pixels,0,_width);
    _img=Toolkit.getDefaultToolkit().createImage(misrc);
    MemoryImageSource misrc2=new MemoryImageSource(valuesW,valuesH,valPixels,0,valuesW);
    _valImg=Toolkit.getDefaultToolkit().createImage(misrc2);

    MediaTracker mt=new MediaTracker(this);
    mt.addImage(_img,0);
    mt.addImage(_valImg,1);
    try
    {
      mt.waitForID(0);
    }
    catch (Exception e)
    {
    }
    ;
    try
    {
      mt.waitForID(1);
    }
    catch (Exception e)
    {
    }
    ;
    jPanelColorSample.repaint();
    if (_drawTics) jPanelValues.repaint();
  }

  //////////////////////
  // setDrawTics
  public void setDrawTics(boolean b)
  {
    // Hidden tics also hide the values panel, and paintScale then skips repainting it.
    _drawTics=b;
    jPanelValues.setVisible(_drawTics);
  }

  //////////////////////
  // setDisplayScaleFactor
  public void setDisplayScaleFactor(int paramId,double d)
  {
    // A record with unit system 0 is shown without conversion, so unit changes need no redraw.
    if (_unitSystem==0)
    {
      return;
    }

    // Reacts only to the parameter of the record, which setDataRecord stores in _paramId.
    if (paramId!=_paramId)
    {
      return;
    }

    jPanelColorSample.repaint();
  }

  //////////////////////
  // setDisplayUnitsSystem
  public void setDisplayUnitsSystem(int unitSystem)
  {
    if (_unitSystem==0)
    {
      return;
    }
    jPanelColorSample.repaint();
    // Clearing the image makes the values panel rerun paintScale, which recomputes the precision;
    // labels are reformatted using the client unit system read in convertToDisplayUnits, and the
    // unitSystem argument is not stored.
    _valImg=null;
    jPanelValues.repaint();
  }

  ////////////////////////////////
  // getDisplayUnitsString
  ////////
  public String getDisplayUnitsString(int unitSystem)
  {
    // Returns an empty string for every unit system.
    return "";
  }

  ///////////////////////////////
  // convertToDisplayUnits
  ///////////
  private double convertToDisplayUnits(double dval)
  {
    // Negative infinity is the sentinel for no record, and formatValue turns it into an empty
    // label.
    if (_data==null) return Double.NEGATIVE_INFINITY;
    String str=_data.getUnits();
    // Resolves an alias of the record's units to its units string before conversion.
    String strAlias=Units.getUnitsForAlias(str);
    if (strAlias!=null) str=strAlias;
    _paramDouble.setValue(dval);

    int paramId=_data.getParamId();
    int unitSystem=AppDaddy.getApp().getClientUnitSystem();
    int dataUnitSystem=_data.getUnitSystem();
    // When the client already uses the record's unit system, the value is returned unchanged.
    if (unitSystem!=dataUnitSystem)
    {
      String toUnits=Parameter.getUnitsStringForSystem(paramId,unitSystem);
      try
      {
        _paramDouble=Units.convertUnits(_paramDouble,str,toUnits);
        return _paramDouble.getValue();
      }
      catch (Exception e)
      {
        // A failed conversion leaves _paramDouble holding the input value, so the unconverted
        // value is returned.
        return _paramDouble.getValue();
      }
    }// end if unit systems aren't the same
    return _paramDouble.getValue();
  }//end convertToDisplayUnits (double)

  /////////////////////////////
  // formatValue - formats values in display units
  ////////////
  private String formatValue(double dval)
  {
    // With unit system 0 the raw value is formatted with the tic precision.
    if (_unitSystem==0)
    {
      return dFormat.format(dval);
    }

    dval=convertToDisplayUnits(dval);
    if (dval==Double.NEGATIVE_INFINITY)
    {
      return "";

    }
    return dFormat.format(dval);
  }

  public JPanel getPanelValues()
  {
    // Exposes the values panel so callers can place or inspect it.
    return jPanelValues;
  }

}
