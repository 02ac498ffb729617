/*
 * Base class for shapefile records. A subclass's readRecord calls readRecordHeader, then
 * readBoundingBox, then reads its own geometry, and each step adds the words it used to
 * _contentRead. The map reader uses getBytesRead plus the 8-byte record header to keep track of
 * its position in the file. Writing mirrors reading through writeRecordHeader and
 * writeBoundingBox, and the lengths come from the subclass's contentByteLength. The extents hold
 * the bounding box read from the file and serve as the first test when picking shapes by a click.
 */
package hec.map.aishape;

import hec.map.importer.ImportObject;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;
import java.io.Serializable;

/////////////////////////////////////////////////////////////////////////////
//
//	Title:	AiShapeObject
//
//	Description:	AiShapeObject is the base class for the records
//		stored in an ESRI shapefile dataset.
//
/////////////////////////////////////////////////////////////////////////////
public abstract class AiShapeObject implements Serializable, AiShapeConst, ImportObject
{
    /**
     * Taken from the record header and counts the shape-type int onward, not the record number or
     * the length themselves.
     */
    protected int _contentLength; // in 16 bit words
    protected int _type;
    protected int _index;
    Attribute _attribute;
    WorldRect _extents = new WorldRect();
    /**
     * Counts only content words read so far, so it is compared with _contentLength to tell how
     * much of a record is left.
     */
    protected int _contentRead; // in 16 bit words

/**
 * Creates a record of the given shape type and index
 *
 */
    public AiShapeObject(int type, int index) {
        _type = type;
        _index = index;
    }

    public AiShapeObject(int type) {
        _type = type;
    }
    
    public int readRecord(EndianInputStream is){
        // Returning -1 tells the map reader that the record failed. Subclasses that can read
        // geometry override this.
        return -1;
    }    

    public abstract void writeRecord(EndianOutputStream os)
        throws IOException;
    

    public boolean contains(double grdScaleInches, WorldPt clickPt){
        if(_extents!=null && _extents.isValid()){
            if(_extents.contains(grdScaleInches, clickPt))return true;
        }
        return false;
    };
    
    public WorldRect getExtent(){
        return _extents;
    }
    
    public void setAttribute(Attribute attribute){
        _attribute = attribute;
    }
    
    public Attribute getAttribute(){
        return _attribute;
    }
    
    public int recordByteLength(){
        // The 8 bytes are the record number and content-length ints that come before the content.
        return 8 + contentByteLength();
    }
    
    public abstract int contentByteLength();
    
    public void writeRecordHeader(EndianOutputStream os) throws IOException{
        os.writeInt(100, _index);
        // The header stores the length in 16-bit words, so the byte length is halved, for example
        // 88 bytes is written as 44.
        os.writeInt(100, contentByteLength()/2); // in 16 bit words:
        os.writeInt(200, _type);
    }
    
    public int readRecordHeader(EndianInputStream is) {
        try {
            _index = is.readInt(100);
            _contentLength = is.readInt(100);
            int objType = is.readInt(200);
            // Only the 4-byte type int is content, so 2 words are added here.
            _contentRead += 2;
            // Type 0 is a null shape. The method always returns -99 for it, and first skips any
            // bytes the header claims beyond those already read. For example, with _contentLength
            // 10 and 2 words read, it skips 16 bytes.
            if(objType == 0 ) {
                // we read to the end of the file.
                if (_contentRead>=_contentLength) return -99;
                //there is still some stuff in the file that is bad....
                // get out, but we don't want to mess up the record count.
                int seek = _contentLength*2 - _contentRead*2;
                is.skipBytes(seek);
                _contentRead += seek / 2;
                return -99;
            }
            // A record whose type differs from this object's type is rejected with -1, so a file
            // of mixed types cannot be read as one shape class.
            if (objType != _type){
                System.out.println("Shapefile record type does not match Object type. index="+_index);
                System.out.println("_type =" + (new Integer(_type)).toString());
                System.out.println("stype =" + (new Integer(objType)).toString());
                return -1;
            } 
            return _index;
        } catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }
    }
    
    public void writeBoundingBox(EndianOutputStream os) throws IOException{
        os.writeDouble(200, _extents.w);//west
        os.writeDouble(200, _extents.s);//south
        os.writeDouble(200, _extents.e);//east
        os.writeDouble(200, _extents.n);//north
    }
    
    /**
     * The four doubles come in the order west, south, east, north. They take 32 bytes, which are
     * counted as 16 words. On success the method returns the record number, and -1 on failure.
     */
    public int readBoundingBox(EndianInputStream is) {
        try {
            _extents.w  = is.readDouble(200); //West
            _extents.s = is.readDouble(200); // South
            _extents.e = is.readDouble(200); // East
            _extents.n = is.readDouble(200); // North
            _contentRead += 16;
        } catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }
        return _index;
    }
    
    public int getIndex(){
        return _index;
    }
    
    public Field[] getFields(){
        if (_attribute == null) return null;
        return _attribute.getFields();
    }
    
    public void printFields(){
        if (_attribute == null) return;
        Field[] fields = _attribute.getFields();
        if (fields == null) return;
        System.out.print(fields[0]);
        for(int i=1; i< fields.length; i++){
            System.out.print(", "+fields[i]);
        }
        System.out.print("\n");
    }

    
    public int getBytesRead() {
        // The word count is doubled to give bytes, which is the unit the map reader uses to
        // advance its offset.
        return _contentRead*2;
    }
}
