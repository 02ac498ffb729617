package hec.map.aishape;

import hec.appInterface.FileOpener;
import hec.io.EndianOutputStream;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.WorldRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.List;

public class AiShapeWriter
{

	int shapeType = 1;

	Identifier identifier = null;

	String dbfFileName = null;

	String shxFileName = null;

	FileOpener fileOpener = null;

	WorldRect extent = null;

  int recordCount = 0;

  int shpFileLength = 0;

  int shxFileLength = 0;

  int recordOffset = 50;

  List<AiShapeFieldDescriptor> fieldDescriptors;

  int attributeRecordLength = 0;

  EndianOutputStream shpStream = null;

  EndianOutputStream shxStream = null;

  EndianOutputStream dbfStream = null;

  /**
	 * Constructor for the AiShapeWriter object
	 */
	public AiShapeWriter()
	{
		// empty
	}



	/**
	 * Sets the shapeType attribute of the AiShapeWriter object
	 * @param shapeType shape type code
	 */
	public void setShapeType(int shapeType)
	{
		this.shapeType = shapeType;
	}



	/**
	 * Sets the identifier attribute of the AiShapeWriter object
	 * @param idf
	 */
	public void setIdentifier(Identifier idf)
	{
		identifier = idf;
		String shapeName = identifier.getPath();
		if(shapeName.lastIndexOf(".") > 0)
			shapeName = shapeName.substring(0, shapeName.lastIndexOf("."));
		shxFileName = shapeName + ".shx";
		dbfFileName = shapeName + ".dbf";
	}

	
	/**
	 * Sets the fileOpener attribute of the AiShapeWriter object
	 * @param fo
	 */
	public void setFileOpener(FileOpener fo)
	{
		fileOpener = fo;
	}

	public void init(List<AiShapeFieldDescriptor> fieldDescriptors) throws IOException
	{
		this.fieldDescriptors = fieldDescriptors;
		recordCount = 0;
    shpFileLength = 100;
    shxFileLength = 100;
    attributeRecordLength = 1;
    for (int i = 0; i < this.fieldDescriptors.size(); i++)
    {
      AiShapeFieldDescriptor fd = this.fieldDescriptors
      		.get(i);
      attributeRecordLength += fd.getLength();
    }

    //--- open the shp file and write the shp header
    try
    {
			if(fileOpener == null)
			{
				throw new IOException("FileOpener is not set");
			}
		}
		catch(IOException ex)
		{
			throw ex;
		}

		HecFile shpFile = identifier.getFile();
		if (shpFile == null)
		{
	    Identifier tmpId = new Identifier(identifier.getPath());
	    shpFile = fileOpener.openFile(tmpId, false).getFile();
		}
		shpStream = shpFile.getEndianOutputStream();
    writeHeader(shpStream, shpFileLength / 2, shapeType);

    //--- create the dbf file and write the dbf header
    Identifier dbfIdentifier = newThenOpenFile(new Identifier(dbfFileName));
	  try
		{
			if(dbfIdentifier == null)
			{
				throw new IOException("Unable to create/open DBF file. ==> "
						+ dbfFileName);
			}
		}
		catch(IOException ex)
		{
			shpStream.close();
			throw ex;
		}
		dbfStream = dbfIdentifier.getFile().getEndianOutputStream();
    writeDBFHeader(dbfStream);

    //--- create the shx file and write the shx header
    Identifier shxIdentifier = newThenOpenFile(new Identifier(shxFileName));
    try
		{
			if(shxIdentifier == null)
			{
				throw new IOException("Unable to create/open SHX file. ==> "
						+ shxFileName);
			}
		}
		catch(IOException ex)
		{
			dbfStream.close();
			shpStream.close();
			throw ex;
		}
		shxStream = shxIdentifier.getFile().getEndianOutputStream();
		writeHeader(shxStream, shxFileLength / 2, shapeType);
	}



	/**
	 * Close open shp, dbf, and shx files
	 */
	public void closeFiles()
	  throws IOException
	{
    ByteArrayOutputStream baos;
    try
    {
      writeEndOfFileMarker(dbfStream);
      dbfStream.flush();
      dbfStream.close();
      RandomAccessFile dbfFile = new RandomAccessFile(dbfFileName, "rw");
      try
      {
        baos = new ByteArrayOutputStream();
        dbfStream = new EndianOutputStream(baos);
        writeDBFHeader(dbfStream);
        dbfStream.flush();
        dbfFile.write(baos.toByteArray());
        dbfStream.close();
      }
      finally
      {
        dbfFile.close();
      }
    }
    finally
    {
      try
      {
        shxStream.flush();
        shxStream.close();
        RandomAccessFile shxFile = new RandomAccessFile(shxFileName, "rw");
        try
        {
          baos = new ByteArrayOutputStream();
          shxStream = new EndianOutputStream(baos);
          writeHeader(shxStream, shxFileLength / 2, shapeType);
          shxStream.flush();
          shxFile.write(baos.toByteArray());
          shxStream.close();
        }
        finally
        {
          shxFile.close();
        }
      }
      finally
      {
        shpStream.flush();
        shpStream.close();
        RandomAccessFile shpFile = new RandomAccessFile(identifier.getPath(),
            "rw");
        try
        {
          baos = new ByteArrayOutputStream();
          shpStream = new EndianOutputStream(baos);
          writeHeader(shpStream, shpFileLength / 2, shapeType);
          shpStream.flush();
          shpFile.write(baos.toByteArray());
          shpStream.close();
        }
        finally
        {
          shpFile.close();
        }
      }
    }
	}



	/**
	 * Appends single shape to the shp, dbf, and shx files
	 * @param obj
	 * @param attributes
	 */
	public void appendShape(AiShapeObject obj, Attribute attributes)
	  throws IOException
	{
		if (extent == null)
			extent = obj.getExtent();
		else extent.grow(obj.getExtent());
    shpFileLength += obj.recordByteLength();
		shxFileLength += 8;
    AiShapeIndex shxEntry = new AiShapeIndex();
    shxEntry.offset = recordOffset;
    shxEntry.contentLength = obj.contentByteLength() / 2;
    writeIndexEntry(shxStream, shxEntry);
    recordOffset += obj.recordByteLength() / 2;
    writeShape(shpStream, obj);
    writeAttributes(dbfStream, attributes);
    recordCount++;
	}



	/**
	 * Appends list of shapes to the shp, dbf, and shx files
	 * @param objs
	 * @param attributes
	 */
	public void appendShape(List<AiShapeObject> objs,
			List<Attribute> attributes)
		throws IOException
	{
		try
		{
			for(int i = 0; i < objs.size(); i++)
				appendShape(objs.get(i),attributes.get(i));
		}
		catch(IOException ex)
		{
			throw ex;
		}

	}



	/**
	 * Creates a blank file, or opens it if it cannot be created
	 * @param id
	 * @return
	 */
	protected Identifier newThenOpenFile(Identifier id)
	{
    Identifier blankId = fileOpener.createFile(id);
    if (blankId == null)
      blankId = fileOpener.openFile(id, true);
    return blankId;
	}



	private void writeHeader(EndianOutputStream dataOut, int fileWordLength,
			int shapeType)
	  throws IOException
	{
		// file code
		dataOut.writeInt(100, 9994);
		// unused words
		dataOut.writeInt(100, 0);
		dataOut.writeInt(100, 0);
		dataOut.writeInt(100, 0);
		dataOut.writeInt(100, 0);
		dataOut.writeInt(100, 0);
		// file length in 16-bit words
		dataOut.writeInt(100, fileWordLength);
		// version
		dataOut.writeInt(200, 1000);
		dataOut.writeInt(200, shapeType);

    double xmin = 0, xmax = 0, ymax = 0, ymin = 0;
    if (extent != null)
    {
      xmin = extent.w;
      xmax = extent.e;
      ymax = extent.n;
      ymin = extent.s;
    }
    dataOut.writeDouble(200, xmin);
    dataOut.writeDouble(200, ymin);
    dataOut.writeDouble(200, xmax);
    dataOut.writeDouble(200, ymax);
		// z and m ranges are left empty
    dataOut.writeDouble(200, 0.0d);
    dataOut.writeDouble(200, 0.0d);
    dataOut.writeDouble(200, 0.0d);
		dataOut.writeDouble(200, 0.0d);
	}



	private boolean writeShape(EndianOutputStream dataOut, AiShapeObject obj)
	  throws IOException
	{
		obj.writeRecord(dataOut);
		return true;
	}



	private boolean writeIndexEntry(EndianOutputStream dataOut,
			AiShapeIndex entry)
	  throws IOException
	  {
		dataOut.writeInt(100, entry.offset);
		dataOut.writeInt(100, entry.contentLength);
		return true;
	}


	public void writeDBFHeader(EndianOutputStream dataOut)
	{
		int i;
    try
    {
      byte ZERO = '\u0000';
      dataOut.writeByte((byte) 3);
      Calendar cal = Calendar.getInstance();
      byte year = (byte) (cal.get(Calendar.YEAR) - 1900);
      byte month = (byte) (cal.get(Calendar.MONTH) + 1);
      byte day = (byte) cal.get(Calendar.DAY_OF_MONTH);
      dataOut.writeByte(year);
      dataOut.writeByte(month);
      dataOut.writeByte(day);
			dataOut.writeInt(200, recordCount);
			short headerLength = (short)(33 + (fieldDescriptors.size() * 32));
			dataOut.writeShort(200, headerLength);
			short recordLength = 1;
			for(i = 0; i < fieldDescriptors.size(); i++)
			{
				AiShapeFieldDescriptor fd = fieldDescriptors.get(i);
				recordLength += fd.getLength();
			}
			dataOut.writeShort(200, recordLength);
      try
      {
	      for (i = 0; i < 20; i++)
	      {
	      	dataOut.writeByte(ZERO);
	      }
      }
      catch (Exception ex)
      {
      	throw ex;
      }

			byte[] fieldInfo = new byte[32];
      for (i = 0; i < fieldDescriptors.size(); i++)
      {
				AiShapeFieldDescriptor fd = fieldDescriptors.get(i);
				fd.writeBytes(fieldInfo);
				dataOut.write(fieldInfo);
			}
      // terminator for field descriptors
      byte fieldTerminator = 0x0D;
      dataOut.writeByte(fieldTerminator);

    }

    catch (Exception ex)
    {
      System.out.println(ex.toString());
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
	}



	/**
	 * Writes end of file marker.<p>
	 * End of file marker = "1A" = 26 = Ctrl+Z
	 * @param dataOut
	 */
	private void writeEndOfFileMarker(OutputStream dataOut)
		throws IOException
	{
		// End of file marker = "1A" =26 = Ctrl+Z
		byte endOfFileMarker = 0x1A;
		byte[] b = { endOfFileMarker };
		dataOut.write(b);
	}



	/**
	 * Writes the byte representation of the attribute value to the EndianOutputStream
	 * @param dataOut
	 * @param attributeData attribute value
	 */
  private void writeAttributes(EndianOutputStream dataOut,
  		Attribute attributeData)
	  throws IOException
	{
    byte[] attributeValue = new byte[this.attributeRecordLength];
    attributeData.writeBytes(fieldDescriptors, attributeValue);
    dataOut.write(attributeValue);
	}



}
