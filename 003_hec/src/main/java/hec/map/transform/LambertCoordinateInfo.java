package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.Serializable;

/**
 * Lambert conformal conic coordinates: the two standard parallels, central meridian, origin
 * latitude, false easting and northing and spheroid axes of the conic parameter set.
 */
public class LambertCoordinateInfo extends AlbersLambertCoordinateInfo implements Serializable, AsciiSerializable
{
  public LambertCoordinateInfo()
  {
    super();
    _type = "Lambert Conformal Conic";
  }

  public LambertCoordinateInfo(String units, String datum)
  {
    super(units, datum);
    _type = "Lambert Conformal Conic";
  }

  public LambertCoordinateInfo(String units, String datum, double sMajorAxis, double sMinorAxis, double latStdPar1, double latStdPar2,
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
    return "Lambert Conformal Conic";
  }
}
