package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.importer.ShapeSource;
import hec.map.transform.CoordinateInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/////////////////////////////////////////////////////////////////////////////
//
//	Title:	        AiShapeMap
//
//	Description:	A Map class that defines data and methods
//	                for ESRI Shapefiles
//
/////////////////////////////////////////////////////////////////////////////
public class AiShapeMap extends MapObject 
    implements Serializable, MapObjectInterface, AiShapeConst, ShapeSource
{
    double[] _bounds = new double[4];

    int _version;
    int _shapeType;
    int _shpFileLength;
    int _shxFileLength;

    Vector<AiShapeObject> _shapeObjectList = new Vector<AiShapeObject>();
    Vector<AiShapeIndex> _indexList = new Vector<AiShapeIndex>();
    Vector<Attribute> _attributeList = new Vector<Attribute>();
    Vector<AiShapeFieldDescriptor> _fieldDescriptors = new Vector<AiShapeFieldDescriptor>();
    
    private CoordinateInfo _coordInfo = null;

    public AiShapeMap(String name) {
        super(name);
        init();
    }
    
    public AiShapeMap(MapIdentifier mapId) {
        super(mapId);
        init();
    }
    
    public AiShapeMap() {
        init();
    }

    public int getType() {
        return _shapeType;
    }

/**
 * Resets the bounds and clears all shapes, indexes, attributes and field descriptors.
 *
 */
    public void init() {
        for (int i = 0; i < 4; i++) {
            _bounds[i] = -Float.MAX_VALUE;
        }
        _shapeType = 0;
        _shapeObjectList.clear();
        _indexList.clear();
        _attributeList.clear();
        _fieldDescriptors.clear();
        _loaded = false;
	}
	
	

    @Override
    public Vector<AiShapeObject> getShapes(){
        return _shapeObjectList;
    }

    public Vector<Attribute> getAttributes(){
        return _attributeList;
    }

    @Override
    public Vector<AiShapeFieldDescriptor> getFieldDescriptors(){
        return _fieldDescriptors;
    }
    
    public List getShapeObjects(double grdScaleInches, WorldPt clickPt) {
        ArrayList pickedObjs = new ArrayList();
        for (int i=0; i<_shapeObjectList.size(); i++) {
            AiShapeObject obj = _shapeObjectList.get(i);
            if (obj.contains(grdScaleInches, clickPt)) {
                pickedObjs.add(obj);
            }
        }
        return pickedObjs;
    }    
    

    /* This method creates a ShapeMap object from geometry objects
     * and attributes collected elsewhere and writes it to file
     */
    public void writeData(
        int shapeType,
        List fieldDescriptors, 
        List shapeObjects,
        List attributes
    ){
        init();
        _version = 1000;
        _shapeType = shapeType;
        _shapeObjectList.addAll(shapeObjects);
        _attributeList.addAll(attributes);
        _fieldDescriptors.addAll(fieldDescriptors);
        // determine record offsets; determine extents
        AiShapeObject obj;
        AiShapeIndex idx;
        int offset = 50; // place to start the offsets
        for (int i=0; i<_shapeObjectList.size(); i++){
            obj = _shapeObjectList.get(i);
            if (i == 0) {
                WorldRect ext = obj.getExtent();
                setExtent(new WorldRect(ext.w, ext.n, ext.e, ext.s));
            } else {
                _extent.grow(obj.getExtent());
            }
            idx = new AiShapeIndex();
            idx.offset = offset;
            idx.contentLength = obj.contentByteLength()/2;
            offset += obj.recordByteLength()/2;
            _indexList.add(idx);
        }
        _shpFileLength = calculateShpFileLength()/2;
        _shxFileLength = calculateShxFileLength()/2;
        writeFile(getMapIdentifier());
        _loaded = true;
    }
    
    public int calculateShpFileLength(){
        int result = 100;
        for (int i=0; i<_shapeObjectList.size(); i++){
            result += _shapeObjectList.get(i).recordByteLength();
        }
        return result;
    }
     
    public int calculateShxFileLength(){
        return 100 + 8*_indexList.size();
    }
/**
 * Gets the coordinate info read from the prj file
 *
 */
    @Override
    public CoordinateInfo getCoordinateInfo() { return _coordInfo; }

    @Override
    public void load () throws IOException
    {
        if (!_loaded) {
            if (_mapId.getFile() == null) {
                Identifier id1 = openFile(_mapId);
                if (id1 == null) {
                    System.out.println("load:failed to open file "+_mapId);
                    return;
                }
                HecFile file = id1.getFile();
                _mapId.setFile(file);
            }
            _loaded = readFile(_mapId);
        }
    }
    
    @Override
    public void unload()
    {
        init();
    }
    	
    public boolean writeFile(hec.io.Identifier id)
    {
        long startTime = System.currentTimeMillis();
        String shpPathName = id.getPath();
        String shxPathName;
        String dbfPathName;
        // Now strip off the Suffix
        if(shpPathName.lastIndexOf(".")>0){
            shpPathName = shpPathName.substring(0, shpPathName.lastIndexOf("."));
        }
        shxPathName = shpPathName + ".shx";
        dbfPathName = shpPathName + ".dbf";
        // Write the dbf file:
        Identifier dbfId;
        dbfId = new Identifier(dbfPathName);
        hec.io.Identifier id1 = newThenOpenFile(dbfId);
        if(id1 != null)
        {
            if (!writeDbfFile(id1)) return false;
        }
        else{ 
            return false;
        }
        // Write the shx file
        Identifier shxId;
        shxId = new Identifier(shxPathName);
        Identifier id2 = newThenOpenFile(shxId);
        if(id2 != null)
        {
            if (!writeShxFile(id2)) return false;
        }
        else{ 
            return false;
        }
        // Write the shp file:
        Identifier id3 = id;
        if(id3.getFile()==null)id3 = newThenOpenFile(id3);
        if(!writeShpFile(id3)) return false;
        
        long endTime = System.currentTimeMillis();
       
        return true;
    }
    
 
    private boolean writeDbfFile(hec.io.Identifier id)
    {
        HecFile file = id.getFile();
        try {
            EndianOutputStream os1 = file.getEndianOutputStream();
            // Now write the header:
            // first set up the dbase version & the date
            // version number:
            byte ver = (byte) 0x3;
            os1.writeByte(ver); //version
            // date:
            Calendar now = Calendar.getInstance();
            byte year = (byte)(now.get(Calendar.YEAR)-1900);
            byte month = (byte)(now.get(Calendar.MONTH)+1);
            byte day = (byte)now.get(Calendar.DAY_OF_MONTH);
            os1.writeByte(year);
            os1.writeByte(month);
            os1.writeByte(day);
            // final bit for header size, recordlength, reserved final bytes:
            // number of records:
            os1.writeInt(200, _attributeList.size()); //num records
            // Header Length
            short hdl = (short)(33 + 32 * _fieldDescriptors.size());
            os1.writeShort(200, hdl); //Header Length
            // Record length
            short l = 1;
            for(int i =0; i< _fieldDescriptors.size();i++){
                l += _fieldDescriptors.get(i).getLength();
            }
            os1.writeShort(200, l); //recordLength
            // Reserved
            try{
            for (int i=0; i<20; i++){
                os1.writeByte(0); //Reserved bytes
            }} catch (Exception e){ throw e;}
            // Now write the Field Descriptors:
            byte[] fieldBuf =new byte[32];
            for(int i=0; i<_fieldDescriptors.size();i++){
                _fieldDescriptors.get(i).writeBytes(fieldBuf);
                os1.write(fieldBuf);
            }
            os1.writeByte(13); // Field record terminator.
            // Now write each attribute:
            byte[] aBuf = new byte[l];
            for(int i = 0; i<_attributeList.size(); i++){
                _attributeList.get(i).writeBytes(_fieldDescriptors, aBuf);
                os1.write(aBuf);
            }
            // Stick an end of file on there....             
            os1.write(new byte[]{26});
            os1.close();
            return true;
        } catch (Exception e) {
            System.out.println("Error writing "+file.getPath());
            System.out.println(e.toString());
            e.printStackTrace();
            return false;
        }
    }

    
    private boolean writeShxFile(hec.io.Identifier id)
    {
        HecFile file = id.getFile();
        try {
            EndianOutputStream os = file.getEndianOutputStream();
            // header starts with file code 9994
            writeShpHeader(os, _shxFileLength);
            // Write out the indexList:
            for (int i=0; i<_indexList.size(); i++){
                AiShapeIndex idx = _indexList.get(i);
                os.writeInt(100, idx.offset);
                os.writeInt(100, idx.contentLength);
            }
            os.close();
            return true;
        } catch (Exception e) {
            System.out.println("Error writing "+file.getPath());
            System.out.println(e.toString());
            return false;
        }
    }
    
    private void writeShpHeader(EndianOutputStream os, int fileLength) throws IOException{
        os.writeInt(100, 9994); // file code
        // then 5 unused integers before we get to the file length:
        for (int i=0; i<5; i++){
            os.writeInt(100, 0);
        }
        os.writeInt(100, fileLength); // Length can change
        // bytes holding the version #, shape type and bounding box:
        os.writeInt(200, 1000); // File Version
        os.writeInt(200, _shapeType); // shape type
        
        WorldRect bb = getExtent();
        os.writeDouble(200, bb.w); //Shape's Bounding Box
        os.writeDouble(200, bb.s);
        os.writeDouble(200, bb.e);
        os.writeDouble(200, bb.n);
        // Z and M ranges, written as zero
        os.writeDouble(200, 0d); // min Z
        os.writeDouble(200, 0d); // max Z
        os.writeDouble(200, 0d); // min M
        os.writeDouble(200, 0d); //max M
    }
    
    private boolean validateFile(Identifier id) {
        HecFile file = id.getFile();
        return false;
    }
    
    private boolean writeShpFile(hec.io.Identifier id)
    {
        HecFile file = id.getFile();
        try {
            EndianOutputStream os = file.getEndianOutputStream();
            // header starts with file code 9994
            writeShpHeader(os, _shpFileLength);
            // Write out the _shapeObjectList:
            for (int i=0; i<_shapeObjectList.size(); i++){
                AiShapeObject obj = _shapeObjectList.get(i);
                obj.writeRecord(os);
            }
            os.close();
            return true;
        } catch (Exception e) {
            System.out.println("Error writing "+file.getPath());
            System.out.println(e.toString());
            return false;
        }
    }

/**
 * Reads the prj, dbf, shx and shp files of the map.
 *
 * @param mapId     identifier of the shp file
 * @return          true if the files were read
 */

    public boolean readFile(MapIdentifier mapId)
    {
        long startTime = System.currentTimeMillis();
        // Start building filenames:
        // We already know we have some sort of filename. So ... worry about the extention as we need it:
        init();
        
        String shpPathName = mapId.getPath();
        String shxPathName;
        String dbfPathName;
        String prjPathName;
        // Now strip off the Suffix
        if(shpPathName.lastIndexOf(".")>0){
            shpPathName = shpPathName.substring(0, shpPathName.lastIndexOf("."));
        }
        shxPathName = shpPathName + ".shx";
        dbfPathName = shpPathName + ".dbf";
        prjPathName = shpPathName + ".prj";
        // First: see if there is a prj file. IF so, read it:
        Identifier id1 = openFile(new Identifier(prjPathName));
        if (id1 != null) readPrj(id1);
        
        // then read the dbf file:
        Identifier dbfId;
        dbfId = new Identifier(dbfPathName);
        id1 = openFile(dbfId);
        if(id1 != null)
        {
            if (id1.getFile() == null) {
                System.out.println("readFile:WARNING failed to open map file " + dbfPathName);
                return false;
            }            
            if (!readDbfFile(id1)) return false;
        }
        else{ // failed to open required file:
            System.out.println("readFile:WARNING failed to open map file " + dbfPathName);
            return false;
        }
        // 2nd read the shx file
        Identifier shxId;
        shxId = new Identifier(shxPathName);
        id1 = openFile(shxId);
        if(id1 != null)
        {
            if (!readShxFile(id1)) return false;
        }
        else{ // failed to open required file:
            return false;
        }
        // now we can read the shape file:
        if (!readShpFile(mapId)) return false;
        long endTime = System.currentTimeMillis();
        return true;
    }

    public boolean readPrj(Identifier prjId) {
        HecFile file = prjId.getFile();
        if(file == null) return false;
        if(file.exists()){
            _coordInfo = (new AiShapeProjection(file)).getCoordinateInfo();
        }
        return true;
    }
/**
 * Reads the shapefile index file.
 *
 */
    private boolean readShxFile(hec.io.Identifier id)
    {
        HecFile file = id.getFile();
        try {
            EndianInputStream is = file.getEndianInputStream();
            is.readInt(100);
            // then 5 unused integers before the file length:
            is.skipBytes(4*5);
            _shxFileLength = is.readInt(100); // Length can change 
            // bytes holding the version #, shape type and bounding box:

            is.readInt(200); // File Version - should be read
            _shapeType = is.readInt(200); 
            _bounds[0] = is.readDouble(200);
            _bounds[1] = is.readDouble(200);
            _bounds[2] = is.readDouble(200);
            _bounds[3] = is.readDouble(200);
            WorldRect ext = new WorldRect(_bounds[0], _bounds[3], _bounds[2], _bounds[1]);
            setExtent(ext);
            // skip the Z and M ranges
            is.skipBytes(32);
            // now calculate page #records.
            int pages = _shxFileLength-50; // in 16 bit words, without the header
            pages = 2*pages;
            pages = pages/8;
            for (int i=0; i<pages; i++){
                AiShapeIndex idx = new AiShapeIndex();
                idx.offset = is.readInt(100); // in 16 bit words
                idx.contentLength = is.readInt(100); //in 16 bit words
                _indexList.add(idx);
            }
            is.close();
            return true;
        } catch (Exception e) {
            System.out.println("readShx:Error reading "+file.getPath());
            System.out.println(e.toString());
            System.out.println("Number of Elements read ="+(new Integer(_indexList.size())).toString());
            return false;
        }
    }

/**
 * Reads the shape records of the shp file.
 *
 * @param mapId     identifier of the shp file
 * @return          true if the file was read
 */
    private boolean readShpFile(MapIdentifier mapId)
    {
        HecFile file = mapId.getFile();
        EndianInputStream is = null;
        try {
            is = file.getEndianInputStream();
            is.readInt(100);
            // then 5 unused integers before the file length:
            is.skipBytes(4*5);
            // Length can change
            _shpFileLength = is.readInt(100);
            // bytes holding the version #, shape type and bounding box:
            _version = is.readInt(200);
            _shapeType = is.readInt(200);
            // skip the bounding box and the Z and M ranges:
            is.skipBytes(64);
            // the second header of the shape file should be complete.
            // now read objects until file ends.
            int nShapeObjects = _indexList.size();
            int len = 0;
            int bytesread = 100; // we know the header is 100 bytes ...
            int offset; // in bytes
            AiShapeIndex idx;
            for (int i=0; i<nShapeObjects; i++){
                idx = _indexList.elementAt(i);
                // we know how many bytes we have read.
                // we know the next index record offset.
                // we can make sure we don't mess up too much:
                // if we haven't read to the next index we have a WARNING and 
                // an opportunity to move on with life.
                offset = 2*idx.offset-bytesread;
                if(offset>0){
                    System.out.println("readShp:at offset "+bytesread
                        +" shape object starts at "+2*idx.offset+" for shape index "+i);
                    System.out.println("readShp:skipping "+offset);
                    is.skipBytes(offset);
                    bytesread += offset;
                    // try to read again from the new point.
                }
                // This is only reached if there is nothing to skip or the skipping was successful.
                AiShapeObject obj = null;
                if(_shapeType == 5)obj = new AiShapePolygon();
                else if (_shapeType == 3)obj = new AiShapeArc();
                else if (_shapeType == 13) obj = new AiShapePolylineZ();
                else if (_shapeType == 23) obj = new AiShapePolylineM();
                else if (_shapeType == 8) obj = new AiShapeMultiPoint();
                else if (_shapeType == 1) obj = new AiShapePoint();
                else if (_shapeType == 11) obj = new AiShapePointZ();
                else if (_shapeType == 21) obj = new AiShapePointM();
                else if (_shapeType == 15) obj = new AiShapePolygonZ();
                else if (_shapeType == 25) obj = new AiShapePolygonM();
                else{
                    System.out.println("WARNING: Invalid Shape Type in Shapefile, ID: "
                        +_shapeType+" for shape file "+file.getPath());
                    continue;
                }
                // Try to read the object.
                int shapeType = obj.readRecord(is);
                // first check the result
                try{
                if ( shapeType < 0 && shapeType !=-99) {
                    System.out.println("Error reading Shapefile: " + file.getPath()
                          + " object #" + (Attribute) _attributeList.get(i));
                    len = obj.getBytesRead() + 8;
                    bytesread += len; // in bytes
                    continue; // just go on to the next record.
                } 
                } catch(Exception e){
                    throw e;
                }
                // a null shape record: skip over the whole record before moving on.
                if(shapeType == -99){
                    len = idx.contentLength*2 + 8;
                    bytesread += len;
                    continue; // go on to the next record.
                } else{
                    len = obj.getBytesRead() + 8;
                    bytesread += len;
                }
                // its vitally important we keep track of the bytes we read.
                // attach the attribute record and store
                obj.setAttribute(_attributeList.get(i));
                _shapeObjectList.add(obj);
            }
            is.close();
            return true;
        } catch (Exception e) {
            System.out.println("readShp:Error reading "+file.getPath());
            System.out.println(e.toString());
            System.out.println("Number of Elements read ="+(new Integer(_shapeObjectList.size())).toString());
            if (is != null) {
                try { is.close(); } catch (Exception ex) { }
            }
            return false;
        }
    }
    
/**
 * Reads the field descriptors and attribute records of the dbf file.
 *
 * @param id        identifier of the dbf file
 * @return          true if the file was read
 */
    private boolean readDbfFile(hec.io.Identifier id)
    {
        HecFile file = id.getFile();
        try {
            EndianInputStream is = file.getEndianInputStream();
            // version number is the first byte
            int ver = is.readByte();
            if (ver != 3) {
                System.out.println("Error reading " + file.getPath());
                System.out.println("Expect DbaseIII file type");
                is.close();
                return false;
            }
            // then 3 bytes for the date.
            is.readByte(); //skip year, month and date
            is.readByte();
            is.readByte();
            // now - read the header details:
            // # attributes
            int nAttributes = is.readInt(200);
            
            // header length
            short headerLength = is.readShort(200);
            // Record length
            short recordLength = is.readShort(200);
            // reserved bytes
            is.skipBytes(20);
            // now read the field descriptors
            // Number of field descriptors
            int nDescr = (headerLength - 32 - 1)/32;
            byte[] buf =new byte[32];
            for(int i=0; i<nDescr; i++){
                is.read(buf, 0, 32);
                AiShapeFieldDescriptor fieldDescr = new AiShapeFieldDescriptor(buf);
                _fieldDescriptors.add(fieldDescr);
            }
            byte terminator = is.readByte();
            if (terminator != 13){
                System.out.println("Error reading " + file.getPath());
                System.out.println("Did not find field descriptor terminator");
                is.close();
                return false;
            }
            buf =new byte[recordLength];
            for(int i=0; i<nAttributes; i++){
                int nRead = is.read(buf, 0, recordLength); // returns number of bytes read
                if (nRead < 0) {
                    System.out.println("Error reading " + file.getPath());
                    System.out.println("End of file after " + i + " of " + nAttributes + " attributes");
                    break;
                }
                Attribute record = new Attribute(i, _fieldDescriptors, buf);
                _attributeList.add(record);
            }
            is.close();
            return true;
        } catch (Exception e) {
            System.out.println("Error reading " + file.getPath());
            System.out.println(e.toString());
            System.out.println("Number of Attributes read ="+(new Integer(_attributeList.size())).toString());
            return false;
        }
    }

/**
 * Lists the shp, shx and dbf file names, and the prj file name if that file exists.
 *
 */
	@Override
	public List getFilenames() {
		
		List fNames = new ArrayList(3);
		// Start building filenames:
        // We already know we have some sort of filename. So ... worry about the extention as we need it:
        String shpPathName = _mapId.getPath();
        fNames.add(shpPathName);
        String shxPathName;
        String dbfPathName;
        String prjPathName;
        // Now strip off the Suffix
        if(shpPathName.lastIndexOf(".")>0){
            shpPathName = shpPathName.substring(0, shpPathName.lastIndexOf("."));
        }
        shxPathName = shpPathName + ".shx";
        dbfPathName = shpPathName + ".dbf";
        prjPathName = shpPathName + ".prj";
        // First: see if there is a prj file. If so, list it too:
        Identifier id1 = openFile(new Identifier(prjPathName));
        if (id1 != null) { 
        	fNames.add(shxPathName);
            fNames.add(dbfPathName);
        	fNames.add(prjPathName);
        } else {
        	fNames.add(shxPathName);
            fNames.add(dbfPathName);        	
        }
        return fNames;		
	}

	/**
	 * Highlighting is not supported; this does nothing.
	 * @param records list of records to highlight
	 * @param color highlight color
	 */
	@Override
	public void highlightRecords(List records, int color) {
		
	}
	
	/**
	 * Does nothing, as highlighting is not supported.
	 */
	@Override
	public void clearHighlights(){

	}
}
