package hec.io;

import java.io.Serializable;

/**
 * The fields that every data record carries: its pathname, the file it came from and the
 * pathname parts it was built from.
 */
public class DataContainer implements Serializable, Cloneable
{
	public String fullName = "";
	public String fileName = "";
	public String watershed = "";
	public String location = "";
	public String subLocation = "";
	public String parameter = "";
	public String subParameter = "";
	public String version = "";
	public String subVersion = "";
	public String timeZoneID;
	public int timeZoneRawOffset;
	public boolean modified;
	public String description = "";

	/** Copies this container's fields into another one. */
	public void clone(DataContainer dc)
	{
		dc.fullName = fullName;
		dc.fileName = fileName;
		dc.watershed = watershed;
		dc.location = location;
		dc.subLocation = subLocation;
		dc.parameter = parameter;
		dc.subParameter = subParameter;
		dc.version = version;
		dc.subVersion = subVersion;
		dc.timeZoneID = timeZoneID;
		dc.timeZoneRawOffset = timeZoneRawOffset;
		dc.modified = modified;
		dc.description = description;
	}

	/** A deep copy. */
	public Object clone()
	{
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fills the pathname part fields from the full name. */
	public void setNamesFromFullName()
	{
		java.util.Vector parts = hec.heclib.dss.DSSPathname.parseDssPath(fullName);
		if (parts == null) {
			return;
		}
		watershed = (String)parts.get(0);
		location = (String)parts.get(1);
		parameter = (String)parts.get(2);
		version = (String)parts.get(5);
	}

	public String toString()
	{
		return fullName;
	}
}
