package hec.dssgui;

import hec.heclib.util.HecTime;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * A list of data references, such as the viewer's selection; it can be dragged as a whole.
 */
public class DataReferenceSet extends Vector implements Transferable
{
	public DataReference get(int index)
	{
		return (DataReference)super.get(index);
	}

	public DataReference elementAt(int index)
	{
		return (DataReference)super.elementAt(index);
	}

	public static final DataFlavor dssPathnameFlavor = new DataFlavor(
		DataFlavor.javaJVMLocalObjectMimeType + ";class=hec.dssgui.DataReferenceSet", "DSS pathnames");

	/** Whether a reference with this pathname (or shown text) is in the set. */
	public boolean containsString(String pathname)
	{
		return indexOfString(pathname) >= 0;
	}

	/** The index of the first reference whose pathname or shown text is the given one, or -1. */
	public int indexOfString(String pathname)
	{
		for (int i = 0; i < size(); i++) {
			DataReference ref = get(i);
			if (ref.pathname().equals(pathname) || ref.toString().equals(pathname)) {
				return i;
			}
		}
		return -1;
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		for (int i = 0; i < size(); i++) {
			get(i).setTimeWindow(start, end);
		}
	}

	public void setTimeWindowString(String timeWindow)
	{
		for (int i = 0; i < size(); i++) {
			get(i).setTimeWindow(timeWindow);
		}
	}

	public void setWaterYear(String waterYearStart)
	{
		for (int i = 0; i < size(); i++) {
			get(i).setWaterYear(waterYearStart);
		}
	}

	public Vector getPathnameSet()
	{
		return getPathnameSet(false);
	}

	/** The references' pathnames: the records they read when readable, else the shown ones. */
	public Vector getPathnameSet(boolean readable)
	{
		Vector pathnames = new Vector();
		for (int i = 0; i < size(); i++) {
			pathnames.add(readable ? get(i).getPath() : get(i).getPathname());
		}
		return pathnames;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { dssPathnameFlavor, DataFlavor.stringFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return dssPathnameFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (dssPathnameFlavor.equals(flavor)) {
			return this;
		}
		if (DataFlavor.stringFlavor.equals(flavor)) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size(); i++) {
				if (i > 0) {
					sb.append("\n");
				}
				sb.append(get(i).getPathname());
			}
			return sb.toString();
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
