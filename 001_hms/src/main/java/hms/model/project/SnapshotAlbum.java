package hms.model.project;

import hec.heclib.util.HecTime;

import hms.model.data.DataSettings;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The project's saved basin states. The index is a keyword text file (project name with
 * .stateIndex), one "State:" block per state with its basin, file and time; the state files
 * themselves lie beside it.
 */
public class SnapshotAlbum
{
	private final String indexFile;
	private final List records = new ArrayList();
	private boolean modified;

	public SnapshotAlbum(String indexFile)
	{
		this.indexFile = indexFile;
		load();
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	/** The states, in the order they were made. */
	public List getSnapshots()
	{
		return new ArrayList(records);
	}

	/** The state of the name, or null. */
	public ModelRecord findRecord(String name)
	{
		for (Iterator iter = records.iterator(); iter.hasNext();)
		{
			ModelRecord r = (ModelRecord) iter.next();
			if (DataSettings.nameComparator().equals(r.getName(), name))
				return r;
		}
		return null;
	}

	public ModelRecord findSnapshot(String name)
	{
		return findRecord(name);
	}

	public ModelRecord getRecord(String name)
	{
		return findRecord(name);
	}

	/**
	 * Adds a state of the name, saved at time, to a file named after it.
	 * @param replace true to replace a state of that name; else null when the name is taken
	 */
	public ModelRecord createRecord(String name, HecTime time, boolean replace)
	{
		ModelRecord old = findRecord(name);
		if (old != null)
		{
			if (!replace)
				return null;
			records.remove(old);
		}
		ModelRecord r = new ModelRecord(name, NameUtil.toSafeName(name) + ".state", time);
		records.add(r);
		modified = true;
		return r;
	}

	/** Removes the state from the index, keeping its file. */
	public boolean removeRecord(String name)
	{
		ModelRecord r = findRecord(name);
		if (r == null)
			return false;
		records.remove(r);
		modified = true;
		return true;
	}

	/** Removes the state and deletes its file. */
	public boolean removeSnapshot(String name)
	{
		ModelRecord r = findRecord(name);
		if (r == null || !removeRecord(name))
			return false;
		new File(directory(), r.getFileName()).delete();
		return true;
	}

	private File directory()
	{
		File parent = new File(indexFile).getAbsoluteFile().getParentFile();
		return parent == null ? new File(".") : parent;
	}

	/** Writes the index when it changed (or always, with force). @return 0, or -1 on an error */
	public int save(boolean force)
	{
		if (!modified && !force)
			return 0;
		directory().mkdirs();
		PrintWriter pw = null;
		try
		{
			pw = new PrintWriter(new FileWriter(indexFile));
			for (Iterator iter = records.iterator(); iter.hasNext();)
			{
				ModelRecord r = (ModelRecord) iter.next();
				pw.println("State: " + r.getName());
				pw.println("     Basin Name: " + r.getBasinName());
				pw.println("     Basin: " + r.getBasin());
				pw.println("     File: " + r.getFileName());
				if (r.getTime().isDefined())
				{
					pw.println("     Date: " + r.getTime().date(4));
					pw.println("     Time: " + r.getTime().time(true));
				}
				pw.println("End:");
				pw.println();
			}
			if (pw.checkError())
				return -1;
		} catch (IOException e)
		{
			return -1;
		} finally
		{
			if (pw != null)
				pw.close();
		}
		modified = false;
		return 0;
	}

	/** Reads the index written by save. */
	private void load()
	{
		File file = new File(indexFile);
		if (!file.isFile())
			return;
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(file));
			List block = new ArrayList();
			while (NameUtil.readRecords(in, block, false, false) > 0)
			{
				ModelRecord r = null;
				String date = "", clock = "";
				for (Iterator iter = block.iterator(); iter.hasNext();)
				{
					ParameterRecord p = (ParameterRecord) iter.next();
					if (p.key.equalsIgnoreCase("State"))
						r = new ModelRecord(p.value, "", null);
					else if (r == null)
						continue;
					else if (p.key.equalsIgnoreCase("BasinName"))
						r.setBasinName(p.value);
					else if (p.key.equalsIgnoreCase("Basin"))
						r.setBasin(p.value);
					else if (p.key.equalsIgnoreCase("File"))
						r.setFileName(p.value);
					else if (p.key.equalsIgnoreCase("Date"))
						date = p.value;
					else if (p.key.equalsIgnoreCase("Time"))
						clock = p.value;
				}
				if (r != null)
				{
					if (date.length() > 0)
					{
						HecTime t = new HecTime();
						t.set(date, clock);
						r.setTime(t);
					}
					records.add(r);
				}
			}
		} catch (IOException e)
		{
		} finally
		{
			try
			{
				if (in != null)
					in.close();
			} catch (IOException e)
			{
			}
		}
	}

	/** Copies the index and the state files into the folder of a copied project; returns the files not copied. */
	public int copyFiles(String newProjectName, String destination)
	{
		save(true);
		File destDir = new File(destination, new File(indexFile).getParentFile() == null ? "" : new File(indexFile).getParentFile().getName());
		destDir.mkdirs();
		int errors = 0;
		if (!copy(new File(indexFile), new File(destDir, NameUtil.addExtension(newProjectName, ".stateIndex"))))
			errors++;
		for (Iterator iter = records.iterator(); iter.hasNext();)
		{
			ModelRecord r = (ModelRecord) iter.next();
			File from = new File(directory(), r.getFileName());
			if (from.isFile() && !copy(from, new File(destDir, r.getFileName())))
				errors++;
		}
		return errors;
	}

	/** Deletes the index and the state files; returns the files that could not be deleted. */
	public int deleteFiles()
	{
		int errors = 0;
		for (Iterator iter = records.iterator(); iter.hasNext();)
		{
			File f = new File(directory(), ((ModelRecord) iter.next()).getFileName());
			if (f.exists() && !f.delete())
				errors++;
		}
		File index = new File(indexFile);
		if (index.exists() && !index.delete())
			errors++;
		records.clear();
		modified = false;
		return errors;
	}

	/** Writes the index if it changed and lets go of the records. */
	public void close()
	{
		save(false);
		records.clear();
	}

	private static boolean copy(File from, File to)
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return true;
		} catch (IOException e)
		{
			return false;
		} finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e)
			{
			}
		}
	}
}
