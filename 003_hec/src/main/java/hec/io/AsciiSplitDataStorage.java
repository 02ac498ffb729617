package hec.io;

import hec.csinterface.RmiDataList;
import hec.lang.LongContainer;
import hec.model.DataObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The objects of one class kept one to a file: the index file (AsciiSplitFileNameFactory) names
 * the object files, one a line, in its folder; each object file holds its object in the text form
 * of AsciiDataStorage (a table of the object by its id). Used to read such storages and move their
 * objects to another storage, backing the object files up as they go.
 */
public class AsciiSplitDataStorage extends AsciiDataStorage
{
	private File _indexFile;
	/** The object files still in place, by the id of the object each holds (or by file for unreadable ones). */
	private final Hashtable _files = new Hashtable();

	public AsciiSplitDataStorage(RmiDataList rm, String className)
	{
		super(rm);
		String name = AsciiSplitFileNameFactory.getFileNameforClass(className);
		if (name == null) {
			System.out.println("AsciiSplitDataStorage.<init>: failed to get filename for " + className);
			return;
		}
		try {
			_indexFile = new File(rm.getWorkspace().getWorkspacePath() + "/" + name);
		}
		catch (Exception e) {
			System.out.println("AsciiSplitDataStorage.<init>: failed to get workspace path " + e);
		}
	}

	/** Reads every object file the index names. An object file that cannot be read is skipped. */
	public boolean init()
	{
		if (initialized) {
			return true;
		}
		if (_indexFile == null) {
			System.out.println("AsciiSplitDataStorage.init: Error no index file. can't init");
			return false;
		}
		objects.clear();
		_files.clear();
		nextId = 0;
		if (_indexFile.exists()) {
			try (BufferedReader index = new BufferedReader(new FileReader(_indexFile))) {
				for (String line = index.readLine(); line != null; line = index.readLine()) {
					if (line.trim().length() > 0) {
						readObjectFile(new File(_indexFile.getParentFile(), line.trim()));
					}
				}
			}
			catch (IOException e) {
				System.out.println("AsciiSplitDataStorage.init: failed to read " + _indexFile + " " + e);
				return false;
			}
		}
		++nextId;
		initialized = true;
		return true;
	}

	private void readObjectFile(File file)
	{
		Hashtable one = new Hashtable();
		boolean read = false;
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			read = new HecAsciiDeserializer(br).deserializeObject(one);
		}
		catch (IOException e) {
			System.out.println("AsciiSplitDataStorage.init: failed to read " + file + " " + e);
		}
		if (!read || one.isEmpty()) {
			_files.put(file, file);
			return;
		}
		for (Enumeration e = one.elements(); e.hasMoreElements();) {
			DataObject o = (DataObject)e.nextElement();
			LongContainer key = new LongContainer(o.getId());
			objects.put(key, o);
			_files.put(key, file);
			if (o.getId() > nextId) {
				nextId = o.getId();
			}
		}
	}

	/**
	 * Writes an object into a backup folder, under the name of its object file, and removes its
	 * object file. @return false when the backup cannot be written (the object file then stays)
	 */
	public boolean backupData(String backupDirectory, DataObject object)
	{
		LongContainer key = new LongContainer(object.getId());
		File file = (File)_files.get(key);
		File dir = new File(backupDirectory);
		dir.mkdirs();
		File backup = new File(dir, file != null ? file.getName() : object.getId() + ".dat");
		Hashtable one = new Hashtable();
		one.put(key, object);
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(backup))) {
			if (!new HecAsciiSerializer(bw).serializeObject(one)) {
				return false;
			}
		}
		catch (IOException e) {
			System.out.println("AsciiSplitDataStorage.backupData: failed to write " + backup + " " + e);
			return false;
		}
		if (file != null) {
			file.delete();
			_files.remove(key);
		}
		return true;
	}

	/** The paths of the object files still in place (not backed up). */
	public String[] getObjectFileNames()
	{
		List names = new ArrayList();
		for (Enumeration e = _files.elements(); e.hasMoreElements();) {
			String path = ((File)e.nextElement()).getPath();
			if (!names.contains(path)) {
				names.add(path);
			}
		}
		return (String[])names.toArray(new String[names.size()]);
	}
}
