/*
 * Describes an Albers equal-area conic projection using the parameter set inherited from the
 * shared Albers/Lambert base, plus one flag, isShg, that marks the preset built by
 * getSHGCoordinateInfo. The flag goes through each persistence path after the parent's data.
 * writeObject2 appends it after the parent's key=value lines. parseType claims its key before
 * passing other keys up. saveData and loadData store it as an XML attribute after the parent's
 * attributes. The reflective field accessors try this object first and defer to the parent when
 * access fails.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;
import hec.util.XMLUtilities;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.jdom.Element;

import rma.util.RMAIO;

public class AlbersCoordinateInfo extends AlbersLambertCoordinateInfo implements Serializable, AsciiSerializable
{
  static final long serialVersionUID = -2188689126331589320L;
  private boolean _isShg = false;

  public AlbersCoordinateInfo()
  {
    super();
    // Both _type and getType carry the same literal, so a change to one must be made to the other.
    _type = "Albers Equal-Area Conic";
  }

  public AlbersCoordinateInfo(String units, String datum)
  {
    super(units, datum);
    _type = "Albers Equal-Area Conic";
  }

  public AlbersCoordinateInfo(String units, String datum, double sMajorAxis, double sMinorAxis, double latStdPar1, double latStdPar2,
          double longCentMer, double originLat, double fe, double fn)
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

  @Override
  public String getType()
  {
    return "Albers Equal-Area Conic";
  }

  public static AlbersCoordinateInfo getSHGCoordinateInfo()
  {
    // No constructor accepts the flag, so it is set on the finished object below; both axis values
    // and both false offsets are passed as 0.0.
    AlbersCoordinateInfo result = new AlbersCoordinateInfo("Meters", "GRS 1980(NAD83)", 0.0, 0.0, 29030000.0, 45030000.0, -96000000.0,
            23000000.0, 0.0, 0.0);
    result._isShg = true;
    return result;
  }

  public boolean isShg()
  {
    return _isShg;
  }

  @Override
  protected void writeObject2(BufferedWriter bw) throws IOException
  {
    // A null writer writes nothing, not even the parent's lines.
    if (bw == null)
    {
      return;
    }
    super.writeObject2(bw);
    // Written last, so a reader must see it before the CoordinateInfoEnd marker that stops the
    // parent's line loop.
    RMAIO.fout(bw, "isShg=" + _isShg);
  }

  @Override
  protected void parseType(String type, String value)
  {
    if ("isShg".equals(type))
    {
      // Any value other than "true" in any case clears the flag; equalsIgnoreCase also returns
      // false for a null value.
      _isShg = "true".equalsIgnoreCase(value);
    }
    else
    {
      super.parseType(type, value);
    }
  }

  @Override
  public boolean loadData(Element element)
  {
    // The parent's boolean result is discarded, and this method returns true whatever the parent
    // or the attribute lookup found.
    super.loadData(element);
    _isShg = XMLUtilities.getAttributeValueAsBoolean(element, "isShg", false);
    return true;
  }

  @Override
  public boolean saveData(Element element)
  {
    super.saveData(element);
    element.setAttribute("isShg", String.valueOf(_isShg));
    return true;
  }

  @Override
  public Object getFieldObject(Field f)
  {
    try
    {
      return f.get(this);
    }
    catch (IllegalAccessException ex)
    {
      // The parent is asked only when reflective access from this class is refused.
      return super.getFieldObject(f);
    }
  }

  @Override
  public boolean setFieldObject(Field field, Object object)
  {
    try
    {
      field.set(this, object);
      return true;
    }
    catch (IllegalAccessException ex)
    {
      return super.setFieldObject(field, object);
    }
    catch (IllegalArgumentException ex)
    {
      // Raised when the value's type does not fit the field, for example a String offered to the
      // boolean flag; the parent then gets its turn.
      return super.setFieldObject(field, object);
    }
  }
}
