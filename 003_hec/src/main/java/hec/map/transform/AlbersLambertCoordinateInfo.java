/*
 * Abstract base holding eight numeric parameters shared by conic projection descriptions:
 * ellipsoid major and minor axes, two standard parallels, central meridian, origin latitude, and
 * false easting and northing. The parameters persist in two forms. writeObject2 writes key=value
 * lines, and readObject2 reads such lines until a CoordinateInfoEnd marker, handing each one to
 * parseType. Subclasses override parseType to add their own keys. saveData and loadData mirror the
 * same values as XML attributes on one element, using the same key names. equals compares the type
 * string and all eight values exactly.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.jdom.Element;

import rma.util.RMAIO;

public abstract class AlbersLambertCoordinateInfo extends CoordinateInfo implements Serializable, AsciiSerializable
{
  static final long serialVersionUID = 9099405708256007277L;
  protected double _sMajorAxis;
  protected double _sMinorAxis;
  protected double _latStdPar1;
  protected double _latStdPar2;
  protected double _longCentMer;
  protected double _originLat;
  protected double _fe;
  protected double _fn;

  public AlbersLambertCoordinateInfo()
  {
    super();
  }

  public AlbersLambertCoordinateInfo(String units, String datum)
  {
    super(units, datum);
  }

  public AlbersLambertCoordinateInfo(String units, String datum, double sMajorAxis, double sMinorAxis, double latStdPar1,
          double latStdPar2, double longCentMer, double originLat, double fe, double fn)
  {
    this(units, datum);
    _sMajorAxis = sMajorAxis;
    _sMinorAxis = sMinorAxis;
    _latStdPar1 = latStdPar1;
    _latStdPar2 = latStdPar2;
    _longCentMer = longCentMer;
    _originLat = originLat;
    _fe = fe;
    _fn = fn;
  }

  /**
   * The setters store values as given, with no range or consistency checks.
   */
  public void setMajorAxis(double majorAxis)
  {
    this._sMajorAxis = majorAxis;
  }

  public void setMinorAxis(double minorAxis)
  {
    this._sMinorAxis = minorAxis;
  }

  public void setLatStdPar1(double latStdPar1)
  {
    this._latStdPar1 = latStdPar1;
  }

  public void setLatStdPar2(double latStdPar2)
  {
    this._latStdPar2 = latStdPar2;
  }

  public void setLongCentMer(double longCentMer)
  {
    this._longCentMer = longCentMer;
  }

  public void setOriginLat(double originLat)
  {
    this._originLat = originLat;
  }

  public void setFalseNorthing(double falseNorthing)
  {
    _fn = falseNorthing;
  }

  public void setFalseEasting(double falseEasting)
  {
    _fe = falseEasting;
  }

  public double getMajorAxis()
  {
    return _sMajorAxis;
  }

  public double getMinorAxis()
  {
    return _sMinorAxis;
  }

  public double getLatStdPar1()
  {
    return _latStdPar1;
  }

  public double getLatStdPar2()
  {
    return _latStdPar2;
  }

  public double getLongCentMer()
  {
    return _longCentMer;
  }

  public double getOriginLat()
  {
    return _originLat;
  }

  public double getFalseNorthing()
  {
    return _fn;
  }

  public double getFalseEasting()
  {
    return _fe;
  }

  @Override
  protected void writeObject2(BufferedWriter bw) throws IOException
  {
    // A null writer is silently ignored.
    if (bw == null)
    {
      return;
    }
    // The order of these lines does not matter to readObject2, which dispatches each line by its
    // key, not by its position.
    RMAIO.fout(bw, "minorAxis=" + _sMinorAxis);
    RMAIO.fout(bw, "majorAxis=" + _sMajorAxis);
    RMAIO.fout(bw, "latStdPar1=" + _latStdPar1);
    RMAIO.fout(bw, "latStdPar2=" + _latStdPar2);
    RMAIO.fout(bw, "longCentMer=" + _longCentMer);
    RMAIO.fout(bw, "originLat=" + _originLat);
    RMAIO.fout(bw, "falseEasting=" + _fe);
    RMAIO.fout(bw, "falseNorthing=" + _fn);
  }

  @Override
  protected void readObject2(BufferedReader br) throws IOException
  {
    String line;
    if (br == null)
    {
      return;
    }
    // Reading stops at end of stream or at the first line containing the marker text anywhere. The
    // marker line is consumed, so the caller resumes after it.
    while ((line = br.readLine()) != null)
    {
      // Stop reading at the "CoordinateInfoEnd" tag.
      if (line.indexOf("CoordinateInfoEnd") > -1)
      {
        break;
      }

      String paramType = RMAIO.getType(line, "=");
      String paramInfo = RMAIO.getParam(line, "=");
      // Each line goes through the overridable parseType, which lets a subclass such as the Albers
      // class pick up its own keys in this same loop.
      parseType(paramType, paramInfo);
    }
  }

  protected void parseType(String paramType, String paramInfo)
  {
    // Keys are compared case-sensitively, and an unknown key changes nothing. Each value is parsed
    // with 0.0 passed as the fallback, so a key followed by unparseable text stores that fallback.
    if (paramType.equals("minorAxis"))
    {
      _sMinorAxis = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("minorAxis"))
    {
      _sMajorAxis = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("majorAxis"))
    {
      _sMajorAxis = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("latStdPar1"))
    {
      _latStdPar1 = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("latStdPar2"))
    {
      _latStdPar2 = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("longCentMer"))
    {
      _longCentMer = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("originLat"))
    {
      _originLat = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("falseEasting"))
    {
      _fe = RMAIO.parseDouble(paramInfo, 0.0);
    }
    else if (paramType.equals("falseNorthing"))
    {
      _fn = RMAIO.parseDouble(paramInfo, 0.0);
    }
  }

  @Override
  public boolean saveData(Element element)
  {
    // The parent's attributes are written first and its result is ignored; this method always
    // returns true.
    super.saveData(element);
    element.setAttribute("minorAxis", String.valueOf(_sMinorAxis));
    element.setAttribute("majorAxis", String.valueOf(_sMajorAxis));
    element.setAttribute("latStdPar1", String.valueOf(_latStdPar1));
    element.setAttribute("latStdPar2", String.valueOf(_latStdPar2));
    element.setAttribute("longCentMer", String.valueOf(_longCentMer));
    element.setAttribute("originLat", String.valueOf(_originLat));
    element.setAttribute("falseEasting", String.valueOf(_fe));
    element.setAttribute("falseNorthing", String.valueOf(_fn));
    return true;
  }

  @Override
  public boolean loadData(Element element)
  {
    super.loadData(element);
    // Attribute names match those written by saveData; read order differs from write order but
    // each value goes to its own field.
    _sMinorAxis = RMAIO.parseDouble(element.getAttributeValue("minorAxis"));
    _sMajorAxis = RMAIO.parseDouble(element.getAttributeValue("majorAxis"));
    _latStdPar1 = RMAIO.parseDouble(element.getAttributeValue("latStdPar1"));
    _latStdPar2 = RMAIO.parseDouble(element.getAttributeValue("latStdPar2"));
    _originLat = RMAIO.parseDouble(element.getAttributeValue("originLat"));
    _longCentMer = RMAIO.parseDouble(element.getAttributeValue("longCentMer"));
    _fe = RMAIO.parseDouble(element.getAttributeValue("falseEasting"));
    _fn = RMAIO.parseDouble(element.getAttributeValue("falseNorthing"));
    return true;
  }

  @Override
  public boolean equals(Object o)
  {
    // instanceof also rejects null, so equals(null) returns false before super.equals is called.
    if (!(o instanceof AlbersLambertCoordinateInfo))
    {
      return false;
    }
    if (!super.equals(o))
    {
      return false;
    }
    AlbersLambertCoordinateInfo other = (AlbersLambertCoordinateInfo) o;
    // Comparing type strings keeps two subclasses with different getType results unequal even when
    // all eight numbers match.
    if (!other.getType().equals(this.getType()))
    {
      return false;
    }
    // Values are compared with !=, with no tolerance. A field holding NaN makes an instance
    // unequal to itself, because NaN != NaN is true, while 0.0 and -0.0 compare equal.
    if (_sMajorAxis != other._sMajorAxis)
    {
      return false;
    }
    if (_sMinorAxis != other._sMinorAxis)
    {
      return false;
    }
    if (_latStdPar1 != other._latStdPar1)
    {
      return false;
    }
    if (_latStdPar2 != other._latStdPar2)
    {
      return false;
    }
    if (_longCentMer != other._longCentMer)
    {
      return false;
    }
    if (_originLat != other._originLat)
    {
      return false;
    }
    if (_fe != other._fe)
    {
      return false;
    }
    if (_fn != other._fn)
    {
      return false;
    }

    return true;
  }

  @Override
  public Object getFieldObject(Field f)
  {
    try
    {
      // Reads the field reflectively from this object, deferring to the parent only when access is
      // refused.
      return f.get(this);
    }
    catch (IllegalAccessException ex)
    {
      return super.getFieldObject(f);
    }
  }

  @Override
  public boolean setFieldObject(Field field, Object object)
  {
    try
    {
      // Field.set unboxes a Double into a double field. A value of the wrong type raises
      // IllegalArgumentException, and the request is then passed to the parent.
      field.set(this, object);
      return true;
    }
    catch (IllegalAccessException ex)
    {
      return super.setFieldObject(field, object);
    }
    catch (IllegalArgumentException ex)
    {
      return super.setFieldObject(field, object);
    }
  }
}
