/*
 * Reads one multipoint shape record into a list of world points and answers whether a click falls
 * near any of them. readRecord goes through the base class's header and bounding-box readers and
 * then reads the point count and the x/y pairs, adding every value to the shared word count so
 * that getBytesRead reports the record's true size. Writing a record or sizing its content is not
 * supported and throws.
 */
package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.util.Vector;

/////////////////////////////////////////////////////////////////////////////
//
//	Title:	AiShapeMultiPoint
//
//	Description:	A multipoint record of an ESRI shapefile
//
/////////////////////////////////////////////////////////////////////////////
public class AiShapeMultiPoint extends AiShapeObject
{
    int _numPoints;
    WorldPt _referencePt;
    WorldLine _worldLine;

    public AiShapeMultiPoint() {
        super(8);
        _worldLine = new WorldLine();
    }

    @Override
    public int contentByteLength() {
        throw new UnsupportedOperationException("AiShapeMultiPoint.bodyByteLength() is not implemented.");
    }

    @Override
    public void writeRecord(EndianOutputStream os) {
        throw new UnsupportedOperationException("AiShapeMultiPoint.writeRecord() is not implemented.");
    }
    
    public int readRecord(EndianInputStream is) {
        try {
            // A negative result passes straight through, so a null record (-99) or a header error
            // reaches the caller unchanged; a large record number is treated as a sign of a
            // corrupt record.
            int index = readRecordHeader(is);
            // if the index is very large - this is a bad record, get out!
            if (index > 64000) return -1;
            if (index < 0) return index; // error occurred
            readBoundingBox(is);
            _numPoints = is.readInt(200);
            // The count is kept in 16-bit words: one 4-byte int is 2 words, and each 8-byte double
            // below adds 4. Three points total 2 (type) + 16 (box) + 2 + 24 = 44 words, which is
            // 88 bytes.
            _contentRead +=2; // reading integer_numPoints
            // an implausible point count means a bad record, get out!
            if (_numPoints > 32000 || _numPoints < -1) return -1;
            Vector pts = _worldLine.pts;
            // The vector is resized to the count before the points are stored, so setElementAt can
            // fill slots 0 to count-1 in order.
            pts.setSize(_numPoints);
            double x;
            double y;
            for (int i=0; i<_numPoints; i++){
                x = is.readDouble(200);
                _contentRead +=4;
                y = is.readDouble(200);
                _contentRead +=4;
                pts.setElementAt(new WorldPt(x, y), i);
            }
        } catch (Exception e) {
            System.out.println("AiShapeMultiPoint.readRecord:Exception "+e.toString());
            return -1;
        }
        return 0;
    }
     
    public WorldPt getReferencePt(){
        // The point is computed once and then cached, so it reflects the extents at the first
        // call. With w=0, e=10, s=2, n=6 it is (5, 4).
        if(_referencePt == null ){
            double x = (_extents.e + _extents.w)/2;
            double y = (_extents.n + _extents.s)/2;
            _referencePt = new WorldPt(x, y);
        }
        return _referencePt;
    }

    @Override
    public boolean contains(double grdScaleInches, WorldPt clickPt) {
        
        // The cheaper bounding-box test runs first, and only then is each point measured against
        // the click. The first point within grdScaleInches ends the search.
        if(super.contains(grdScaleInches, clickPt)){
            Vector pts = getPoints();
            for (int i=0; i<pts.size(); i++){
                WorldPt pt = (WorldPt) pts.get(i);
                try {
                    if(pt.distToPoint(clickPt)<=grdScaleInches)return true;
                } catch (UnsupportedOperationException e) {
                    throw e;
                }
            }
        }
        return false;
    }
    
    public Vector getPoints(){
        return  _worldLine.pts;
    }
    
    public WorldLine getWorldLine(){
        return _worldLine;
    }
}
