package hec.map.aidem;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * Grid stored as a binary .flt file of 4-byte floats, with a text .hdr header of the same base
 * name.
 */
public class AiDemFltMap 
  extends AiDemBaseMap 
    implements Serializable, MapObjectInterface, ElevationMap, GridMap
{
   public static final String EXTENSION = ".flt";

   private String _byteOrder;

   /**
    * Creates a new <code>AiDemFltMap</code> instance.
    */
   public AiDemFltMap() {
      super();
      // Clears any data and marks the map not loaded after the base constructor has set defaults.
      init();
   }

   /**
    * Create a new <code>AiDemFltMap</code> instance.
    * @param name a <code>String</code> name to use to identify the
    * mapObject in the world.
    */
   public AiDemFltMap(String name) {
      super(name);
      init();
   }

   /**
    * Create a new <code>AiDemFltMap</code> instance.
    * @param id a <code>MapIdentifier</code> value
    */
   public AiDemFltMap(MapIdentifier id) {
      super(id);
      init();
   }

   /**
    * Implementation for MapObject.unload().  
    * Resets the map to its initial state.
    */
   public void unload() {
      init();
   }


   /**
    * Implementation for MapObject.load(). Setup for
    * call to loadBin() and populates elevation array.
    */
   public void load() throws IOException {
      // Reads only once. A file opened here is stored on _mapId for later calls. If opening fails,
      // the method returns with _loaded still false.
      if (_loaded == false) {
         HecFile hf = _mapId.getFile();
         if (hf == null) {
            Identifier mapFileID = openFile(_mapId);

            if (mapFileID == null) {
               return;
            }

            hf = mapFileID.getFile();
            _mapId.setFile(hf);
         }
         loadBin(hf);
         _loaded = true;
      }
   }

   /**
    * Sets up input stream and reads in the header file.
    */
   public void loadHeader() throws IOException {
      // The header path is the data path with its extension replaced, e.g. dem.flt becomes
      // dem.hdr. The map identifier must already have a file.
      String fileName = _mapId.getFile().getPath();
      String baseName = RMAIO.getPathNoExtension(fileName);
      String headerFileName = baseName + ".hdr";
      File headerFile = new File(headerFileName);
      if (! headerFile.exists()) {
         String s = "The required header file\n" +
                    headerFileName +
                    "\n was not found.";
         throw new FileNotFoundException(s);
      }
      FileReader fr = new FileReader(headerFile);
      BufferedReader headerFileReader = new BufferedReader(fr);
      try {
         parseHeader(headerFileReader);
      } finally {
         headerFileReader.close();
      }
   }

   /**
    * Parses the header file for the grid size, corner, no data value
    * and byte order.
    * @param bufferedReader the input stream
    */
   private void parseHeader(BufferedReader bufferedReader) throws IOException {

      // A fresh corner is created on every parse. Unknown tags are ignored, and absent tags keep
      // their prior values. Blank lines are skipped.
      _lowerLeftCorner = new WorldPt();

      String line;
      while ((line = bufferedReader.readLine()) != null) {
         StringTokenizer st = new StringTokenizer(line);
         if (! st.hasMoreTokens()) {
            continue;
         }
         String tag = st.nextToken();
         try {
            if (tag.equals("ncols")) {
               _numcol = RMAIO.parseInt(st.nextToken());
            } else if (tag.equals("nrows")) {
               _numrow = RMAIO.parseInt(st.nextToken());
            } else if (tag.equals("cellsize")) {
               _cellsize = RMAIO.parseDouble(st.nextToken());
            } else if (tag.equals("xllcorner")) {
               _lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
            } else if (tag.equals("yllcorner")) {
               _lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
            } else if (tag.equals("NODATA_value")){
               _nodata = RMAIO.parseFloat(st.nextToken());
            } else if (tag.equals("byteorder")) {
               _byteOrder = st.nextToken();
            }
         } catch(RuntimeException e) {
            throw e;
         }
      }
      // The data array is indexed by int, so the cell count must fit. 50000 x 50000 = 2.5e9
      // exceeds 2147483647 and is rejected.
      if (_numcol < 0 || _numrow < 0
          || (long) _numcol * _numrow > Integer.MAX_VALUE) {
         throw new IOException("Invalid grid size in header: " +
                               _numcol + " x " + _numrow);
      }
      updateExtent();
   }

   private void updateExtent() {
      // Spans corner.e to corner.e + cellsize*ncols and corner.n to corner.n + cellsize*nrows.
      // Example: corner (1000, 2000), cell size 30, 4 cols, 3 rows reaches (1120, 2090).
      _extent = new WorldRect(_lowerLeftCorner.e,
                              _lowerLeftCorner.n,
                              _lowerLeftCorner.e + _cellsize * _numcol,
                              _lowerLeftCorner.n + _cellsize * _numrow);
   }


   /**
    * Populates the array passed in with the specified
    * data from the requested offset for the given length.
    * If the file isn't loaded, it will read the requested data from the
    * file, otherwise it will pull the data from the data array.
    *
    * @param dest <code>float[]</code> to populate.
    * @param length <code>long</code> index in dest at which to start.
    * @param offset <code>long</code> moving within file by offset * 4 bytes.
    * @param numberOfElements <code>int</code> specifying number of elements
    * @return true if able to get data, false otherwise.
    */
   public boolean fillArray(float[] dest, long length, long offset,
                            int numberOfElements) throws IOException {


      // if loaded, fill array from the alread loaded data
      if (_data != null) {
         // offset is an element index into _data and length is the start index in dest. Both are
         // narrowed to int.
         System.arraycopy(_data, (int)offset, dest, (int)length, 
                                 numberOfElements);
         return true;
      }

      HecFile hf = getMapIdentifier().getFile();
      if (hf == null) {
         return false;
      }

      // Get data from file
      byte[] tempBuf = hf.getByteArray(offset*4, numberOfElements*4);
      ByteArrayInputStream in = new ByteArrayInputStream(tempBuf);
      EndianInputStream inStream = new EndianInputStream(in);
      // byte order code: 100 by default, 200 for LSBFIRST
      int order = 100;
      // Only the word LSBFIRST, in any case, switches the order. A missing byteorder tag keeps
      // 100.
      if ("LSBFIRST".equalsIgnoreCase(_byteOrder)) {
         order = 200;
      }

      try {
         for (int i = 0; i < numberOfElements; i++) {
            // Convert the bytes to floats
            float elevation = inStream.readFloat(order);
            dest[(int)length+i] = elevation;
         }
      } catch (IOException e) {
         throw e;
      }
      return true;
   }


   /**
    * Method that does the actual reading of the binary data. This is
    * called once by load() to populate the elevation grid array.
    */
   public void loadBin(HecFile hf) throws IOException {
      EndianInputStream elevInputStream = null;
      try {
         elevInputStream = hf.getEndianInputStream();
         // The header must be parsed before the array is sized and the byte order chosen.
         loadHeader();
         // byte order code: 100 by default, 200 for LSBFIRST
         int order = 100;
         if ("LSBFIRST".equalsIgnoreCase(_byteOrder)) {
            order = 200;
         }

         // Long arithmetic keeps the byte count from overflowing. 1000 x 1000 cells need 4,000,000
         // bytes. The size check runs only for a regular file, and a larger file is accepted.
         long expectedBytes = (long) _numcol * _numrow * 4L;
         File dataFile = new File(hf.getPath());
         if (dataFile.isFile() && dataFile.length() < expectedBytes) {
            throw new IOException("Data file " + hf.getPath() +
                                  " is smaller than the grid size in its header.");
         }
         
         _data = new float[_numcol*_numrow];
         try {
            for (int ii = 0;ii < _numcol*_numrow;ii++) {
               _data[ii] = elevInputStream.readFloat(order);
            }
         } catch (Exception ex) {
            throw ex;
         }
      } catch (Exception ioE) {
         System.out.println(ioE);
         _data = null;
         if (ioE instanceof IOException) {
            throw (IOException) ioE;
         }
         throw new IOException(ioE);
      } finally {
         if (elevInputStream != null) {
            elevInputStream.close();
         }
      }
   }



   public boolean writeFile(Identifier mapFileID) {

      if (mapFileID == null) {
         return false;
      }

      if (mapFileID.getFile() == null) {
         // With no file attached, one is created and opened first.
         mapFileID = newThenOpenFile(mapFileID);
      }

      HecFile hf = mapFileID.getFile();
      if (hf == null) {
         System.out.println("writeFile:failed to create/open file " +
                               mapFileID.getPath());
            return false;
      }

      // first save header
      String pathNoExt = mapFileID.getPath();
      // dotIndex > 0 leaves a name that starts with a dot whole. A path with no dot just gets .hdr
      // appended, e.g. out/dem.flt becomes out/dem.hdr.
      int dotIndex = pathNoExt.lastIndexOf(".");
      if (dotIndex > 0) {
         pathNoExt = pathNoExt.substring(0,pathNoExt.lastIndexOf("."));
      }
      String headFileName = pathNoExt + ".hdr";
      Identifier headFileID = newThenOpenFile(new Identifier(headFileName));

      if (headFileID == null) {
         return false;
      }

      // The header is written first. If it fails, the data file is not touched.
      if (! writeHeader(headFileID)) {
         return false;
      }


      // if header writes, write actual data file
      EndianOutputStream out = hf.getEndianOutputStream();

      if (out == null) {
         return false;
      }

      // write in LSBFIRST order (200), matching the header
      try {
         int length = _numrow * _numcol;
         // Writes numrow*numcol floats from _data in row-major order. A write error is printed and
         // returns false, and the stream is still closed.
         for (int i = 0; i < length; ++i) {
            try {
               out.writeFloat(200, 
                              _data[i]);
            } catch (IOException e) {
               System.out.println("writeFile:error writing file " + 
                                  mapFileID.getPath() + " Error:" +e);
               e.printStackTrace();
               return false;
            }
         }
      }
      finally {
         // Errors while closing are ignored.
         try { out.close(); } catch (IOException iooe) {}
      }
      return true;
   }


   protected boolean writeHeader(Identifier headFileID) {
      HecFile hf = headFileID.getFile();
      if (hf == null) {
         return false;
      }
      BufferedWriter out = hf.getBufferedWriter();
      if (out == null) {
         return false;
      }
      try {

         // Uses the same tags parseHeader reads. byteorder is always LSBFIRST, matching the code
         // 200 that writeFile uses.
         out.write("ncols         " + _numcol);
         out.newLine();
         out.write("nrows         " + _numrow);
         out.newLine();
         out.write("xllcorner     " + _lowerLeftCorner.e);
         out.newLine();
         out.write("yllcorner     " + _lowerLeftCorner.n);
         out.newLine();
         out.write("cellsize      " + _cellsize);
         out.newLine();
         out.write("NODATA_value  " + _nodata);
         out.newLine();
         out.write("byteorder     " + "LSBFIRST");
         out.newLine();
      } catch (IOException e) {
         System.out.println("writeHeader:Error writing header to " + 
                            headFileID.getPath() + " Error:" + e);
         return false;
      }
      finally {
         // Runs even after a write error, so the writer is always closed.
         try {
            out.flush();
            out.close();
         } catch (IOException  iooe) {}
      }
      return true;
   }

   public boolean setElevation(WorldPt pt, float elevation) {
      if ( _data == null || _lowerLeftCorner == null || pt == null) {
         return false;
      }

      if (_extent == null || ! _extent.contains(pt)) {
         System.out.println("setElevation:point " + pt + 
                            " outside of bound " + _extent);
         return false;
      }

      // column and row of the cell containing the point.
      int col = (int)( (pt.e - _lowerLeftCorner.e)/_cellsize);
      // Same top-down row mapping as getElevation.
      int row = (int)(_numrow - ((pt.n - _lowerLeftCorner.n)/_cellsize));
      
      int index = row*_numcol+col;
      
      if (index >= _data.length) {
         return false;
      }

      _data[index] = elevation;
      return true;

   }

      /**
    * Set the height of the area in cells.
    *
    * @param numrow the height of the area in cells.
    */
   public void setAreaHeight(int numrow) {
      int old = _numrow;
      _numrow  = numrow;
      if (_lowerLeftCorner != null) {
         updateExtent();
      }

      // Any change in height discards all cell values and refills with the no-data value. An
      // unchanged height keeps the data.
      if (old != _numrow) {
         _data = null;
         _data = new float[_numcol * _numrow];
         Arrays.fill(_data, (float) getNoDataValue());
      }
   }

   /**
    * Set the width of the area in cells.
    *
    * @param numcol the width of the area in cells.
    */
   public void setAreaWidth(int numcol) {
      int old = _numcol;
      _numcol  = numcol;
      if (_lowerLeftCorner != null) {
         updateExtent();
      }

      if (old != _numcol) {
         _data = null;
         _data = new float[_numcol * _numrow];
         Arrays.fill(_data, (float) getNoDataValue());
      }
   }

   /**
    * Set the  area in cells.
    *
    * @param numrow the height of the area in cells.
    * @param numcol the width of the area in cells.
    */
   public void setAreaSize(int numrow, int numcol) {
      // Reallocates only once, even when both dimensions change. An unchanged size keeps the data.
      boolean difA = false;
      if (_numrow != numrow) {
         difA = true;
      }

      if (_numcol != numcol) {
         difA = true;
      }

      _numrow = numrow;
      _numcol  = numcol;
      if (_lowerLeftCorner != null) {
         updateExtent();
      }

      if (difA) {
         _data = null;
         _data = new float[_numcol * _numrow];
         Arrays.fill(_data, (float) getNoDataValue());
      }
   }

   public void setLowerLeftCorner(WorldPt llc) {
      if (_lowerLeftCorner == null) {
         _lowerLeftCorner = new WorldPt(llc);
      } else {
         _lowerLeftCorner.init(llc);
      }
      // The extent follows the new corner.
      updateExtent();
   }

   public void setCellSize(double size) {
      double old = _cellsize;
      _cellsize  = size;
      // The extent is recomputed only when the cell size actually changes.
      if (old != _cellsize) {
         updateExtent();
      }
   }

   public boolean mapIdentifierEquals(MapIdentifier id) {
      if (getMapIdentifier().equals(id)) {
         return true;
      } else if (id == null) {
         return false;
      }

      return false;
   }
}
