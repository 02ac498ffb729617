package hec.map.aidem;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
	An Arc ASCII DEM map
*/
public class AiDemMap
	extends AiDemBaseMap
	implements java.io.Serializable, MapObjectInterface{
	public static final String EXTENSION = ".asc";

	public AiDemMap(String path){
		super(path);
		init();
	}
	public AiDemMap(MapIdentifier mapId){
		super(mapId);
		init();
	}
	/** no-arg constructor for serialization */
	public AiDemMap(){
		init();
	}


	public void unload(){
		init();
	}

	public void load()throws java.io.IOException{
		if(_loaded) return;
		if(_mapId.getFile() == null){
			// A map identifier without a file is opened first so ensureBinaryFile has a file name
			// to test.
			Identifier id = openFile(_mapId);
			HecFile file = id.getFile();
			_mapId.setFile(file);
		}
		//_mapId is either the .ascbin or the ascii file
		ensureBinaryFile(); //if not converted to binary, we do so here
		// After ensureBinaryFile the identifier refers to the binary file, so this reads binary
		// and never parses ASCII.
		loadBin(_mapId.getFile()); //will read binary directly from bin file
		_loaded = true;
	}

	public void loadHeader() throws java.io.IOException  {
		ensureBinaryFile(); //if not converted to binary, we do so here
		//get a DataInputStream for reading the actual binary
		DataInputStream dis = _mapId.getFile().getDataInputStream();
		try {
			readHeader(dis);
		} finally {
			dis.close(); //got the header, close the stream
		}


	}

	private void readHeader(DataInputStream dis) throws java.io.IOException {
		_numcol = dis.readInt();
		_numrow = dis.readInt();
		_cellsize = dis.readDouble();
		_lowerLeftCorner = new WorldPt();
		_lowerLeftCorner.e = dis.readDouble();
		_lowerLeftCorner.n = dis.readDouble();
		_nodata = dis.readFloat();
		_minElev = dis.readFloat();
		_maxElev = dis.readFloat();
		_extent = new WorldRect(_lowerLeftCorner.e, _lowerLeftCorner.n,
				_lowerLeftCorner.e + (_cellsize * _numcol),
				_lowerLeftCorner.n + (_cellsize * _numrow));
	}

	/**
	 * Header bytes: two ints (ncols, nrows), three doubles (cellsize, x, y) and three floats
	 * (nodata, min, max), 44 in all.
	 */
	public static final long BINARY_HEADER_LENGTH = (4 + 4 + 8 + 8 + 8 + 4 + 4 + 4);
	public boolean fillArray(float[] bs,long destStart,long srcStart, int sz) throws java.io.IOException{
			if(_data!=null) {
				System.arraycopy(_data, (int)srcStart, bs,(int)destStart,sz);
				return true;
			}
			ensureBinaryFile();
			HecFile f = getMapIdentifier().getFile();
			if(f==null) return false;
			// Each cell is a 4-byte float stored after the header, so cell n starts at byte 44 +
			// 4n.
			byte[] b = f.getByteArray(BINARY_HEADER_LENGTH + (srcStart*4), (sz*4));
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);
			for(int i=(int)destStart; i<destStart+sz;i++) {
				bs[i] = dis.readFloat();
			}
		return true;
	}

	/**
		ensures a binary file exists, and if not, creates one from the ascii
	*/
	public void ensureBinaryFile() throws java.io.IOException  {
		HecFile file = _mapId.getFile();
		//if the expected binary id is truly ascii, then we need to convert it and convert our
		//id to this binary file
		boolean isBinary = false;
		String ext = file.getName();
		int pt = ext.lastIndexOf(".");
		// A file counts as binary if its extension contains "bin", e.g. ".ascbin".
		if(pt>-1 && ext.substring(pt+1).lastIndexOf("bin")>-1) {isBinary = true;}
		if(!isBinary) {
			String chkpath = _mapId.getPath()+"bin";
			Identifier chkid = new Identifier(chkpath);
			chkid.setName(RMAIO.getFileFromPath(chkpath));
			//if we don't have the binary version, we need to create and fill it
			//if we do, we convert the ascii only if the binary is older than the ascii
			Identifier binid = newFile( chkid);
			if(binid != null ) {
				convertAsciiToBinary(file, binid.getFile());
			} else {
				binid = openFile(chkid);
				if(binid.getFile().lastModified() < file.lastModified()) {
					convertAsciiToBinary(file, binid.getFile());
				}
			}
			// From here on the identifier points at the binary file, so later loads and fillArray
			// read binary.
			getMapIdentifier().setIdentifier(chkid);
			getMapIdentifier().setFile(binid.getFile());
		}
		return;
	}

	private void convertAsciiToBinary(HecFile ascii, HecFile binary) throws java.io.IOException {
		try (DataOutputStream dos = binary.getDataOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(dos);
			BufferedReader lnr = ascii.getBufferedReader()) {
			//read the header from the ascii file

			String line;
			StringTokenizer st;
			_lowerLeftCorner = new WorldPt();

			ascii_header:
			try {
				// On success control leaves the labelled block; on failure the streams are closed
				// and the conversion stops.
				if (readAsciiHeader(lnr)) { break ascii_header;}
				//the header read failed
				lnr.close();
				bos.flush();
				bos.close();
				throw new java.io.IOException("AiDem header could not be read");
			} catch (Exception e) {
				throw e;
			}

			// Min and max start at the extremes so the first valid value replaces both; no-data
			// values never count.
			_minElev = Float.MAX_VALUE;
			_maxElev = -Float.MAX_VALUE;

			//ok, write header info to binary file
			int valuesPerBlock = 0;
			int max = 1052;
			int capacity = max * 4;


			byte[] blockData = new byte[capacity];
			java.nio.ByteBuffer blockBuffer = java.nio.ByteBuffer.wrap(blockData);
			blockBuffer.putInt(_numcol);
			blockBuffer.putInt(_numrow);
			blockBuffer.putDouble(_cellsize);
			blockBuffer.putDouble(_lowerLeftCorner.e);
			blockBuffer.putDouble(_lowerLeftCorner.n);
			blockBuffer.putFloat(_nodata);
			blockBuffer.putFloat(_minElev);
			blockBuffer.putFloat(_maxElev);
			// The header is written with placeholder min and max; the real values are patched in
			// after all cells are read.
			bos.write(blockData,0,blockBuffer.position());

			blockBuffer.rewind();

			float val;

			// one pass
			while ((line = lnr.readLine()) != null) {
				st = new StringTokenizer(line);
				while (st.hasMoreTokens()) {
					val = RMAIO.parseFloat(st.nextToken());
					// The buffer is flushed only when full and before adding a value, so a full
					// block is never written twice; the partial last block is written after the
					// loop.
					if (valuesPerBlock >= max) {
						bos.write(blockData);
						blockBuffer.rewind();
						valuesPerBlock = 0;
					}
					blockBuffer.putFloat(val);

					valuesPerBlock++;

					if ((val != _nodata) && (val < _minElev)) { _minElev = val; }
					if ((val != _nodata) && (val > _maxElev)) { _maxElev = val; }

				}
			}
			lnr.close();
			try {
				if (blockBuffer.position() > 0) {
					bos.write(blockBuffer.array(), 0, blockBuffer.position());
				}
			} catch (Exception e) {
				throw e;
			}

			bos.flush();
			bos.close();
			binary.close();

			// Min and max are the last two floats of the header, at bytes 36 and 40.
			binary.writeFloat(BINARY_HEADER_LENGTH -8, _minElev);
			binary.writeFloat(BINARY_HEADER_LENGTH -4, _maxElev);

		}catch(Exception e) {
			System.out.println(e);
			e.printStackTrace();
			throw new java.io.IOException("AiDem ASCII conversion failed", e);
		}

		_extent = new WorldRect(_lowerLeftCorner.e, _lowerLeftCorner.n,
				_lowerLeftCorner.e + (_cellsize * _numcol),
				_lowerLeftCorner.n + (_cellsize * _numrow));

		return;
	}


	/**
		Reads the header of the ASCII file and returns true if successful
	*/
	protected boolean readAsciiHeader( BufferedReader lnr)
		throws java.io.IOException {

		String line;
		String t;
		StringTokenizer st;
		while (true) {
			line = lnr.readLine();
			if (line == null) {
				System.out.println("\nAiDem Load Failed reading header. Unexpected end of file");
				return false;
			}
			st = new StringTokenizer(line);
			t = st.hasMoreTokens() ? st.nextToken().trim() : "";

			header: try {
				if ("ncols".equalsIgnoreCase(t)) {
					_numcol = RMAIO.parseInt(st.nextToken());
				} else if ("nrows".equalsIgnoreCase(t)) {
					_numrow = RMAIO.parseInt(st.nextToken());
				} else if ("cellsize".equalsIgnoreCase(t)) {
					_cellsize = RMAIO.parseDouble(st.nextToken());
				} else if ("xllcorner".equalsIgnoreCase(t)) {
					_lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
				} else if ("yllcorner".equalsIgnoreCase(t)) {
					_lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
				} else if ("NODATA_value".equalsIgnoreCase(t)) {
					// NODATA_value must be the last header line; reading it ends the header.
					_nodata = RMAIO.parseFloat(st.nextToken());
					return true;
				} else {
					//we don't know the token so we stop.
					break header;
				}
				//we know the token so let's read again
				continue;
			} catch (RuntimeException e) {
				throw e;
			}
			//if we got here, it means we were unable to parse the header
			System.out.println("\nAiDem Load Failed reading header. Unknown token=" + t);
			return false;
		}

	}


    public void loadBin(HecFile file) throws java.io.IOException {

		try (DataInputStream dis = file.getDataInputStream()) {
			readHeader(dis);

			_data = new float[_numcol * _numrow];

			int i = 0;
			try {
				// Reads exactly ncols * nrows floats in row-major order starting at the north row.
				while( i<_numcol*_numrow) {
					_data[i]=dis.readFloat();
					i++;
				}
			} catch (Exception ex) {
				throw ex;
			}
			dis.close();

		} catch (Exception ex) {
			System.out.println(ex);
			_data = null;
			throw new java.io.IOException(ex);
		}
	    return;
	}

	@Override
	public boolean mapIdentifierEquals(MapIdentifier id)
	{
		if (getMapIdentifier().equals(id)) {
			return true;
		}
		else if (id == null) {
			return false;
		}
		else if (EXTENSION.equals(RMAIO.getFileExtension(id.getPath()))) {
			MapIdentifier mi = getMapIdentifier();
			String p1 = mi.getPath();
			// An ASCII path matches this map when this map's path is that ASCII path plus "bin".
			if (p1.endsWith(".ascbin")) {
				//an ascii path matches the binary path made from it
				int len = p1.length() - 3; //strip the trailing "bin"
				p1 = p1.substring(0,len);
				return RMAIO.pathsEqual(id.getPath(), p1);
			}
		}

		return false;
	}
}
