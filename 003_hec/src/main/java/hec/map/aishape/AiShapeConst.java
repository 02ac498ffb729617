package hec.map.aishape;

/**
 * Shape type codes of ESRI shapefiles, and the kinds of layer they make.
 */
public interface AiShapeConst
{
	int NULL_SHAPE = 0;
	int POINT = 1;
	int ARC = 3;
	int POLYGON = 5;
	int MULTIPOINT = 8;
	int POINTZ = 11;
	int ARCZ = 13;
	int POLYGONZ = 15;
	int MULTIPOINTZ = 18;
	int POINTM = 21;
	int ARCM = 23;
	int POLYGONM = 25;
	int MULTIPOINTM = 28;

	/** The value readRecord returns for a null shape record. */
	int NULL_RECORD = -99;
}
