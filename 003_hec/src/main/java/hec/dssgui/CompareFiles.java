/*
 * Compares two HEC-DSS files in a fixed order that doCompare runs: obtainPathnames fills one
 * pathname set per file, comparePathnames finds the shared names and leaves each file's set
 * holding only its own names, compareData checks each shared record, and showDifferences reports
 * the result. Each shared record is first compared as raw shorts. When those differ and version 7,
 * tolerance or condensed mode is in play, the record is re-read as a time series or paired data
 * container and judged by compareContainers. The pathname sets, counters, comparePhase and
 * searchSource are shared state: getCompareStatus reads them to report progress and cancelCompare
 * reads them to interrupt the current step.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.util.TextDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/*
* The purpose of this class is to compare two files and determine if they are
* different. If there are different Pathnames and different data for the common
* Pathnames then all will be obtained so that the differences are displayed.
* There is an option for condensed mode.
*/
public class CompareFiles
	{
	protected ListSelection _listSelection;
	protected CombinedDataManager _firstDataManager;
	protected CombinedDataManager _secondDataManager;
	/**
	 * Pathnames of the first file, upper-cased when taken from a version 7 catalog or condensed
	 * references. After comparePathnames it holds only the names missing from the second file.
	 */
	HashSet firstPathnames = new HashSet();
	HashSet secondPathnames = new HashSet();
	/**
	 * Filled by comparePathnames with names present in both files; this class never clears it.
	 */
	HashSet commonPathnames = new HashSet();
	HashSet differentPathnames = new HashSet();
	HashSet identicalPathnames = new HashSet();
	/**
	 * Subset of differentPathnames whose record type is in 100-199 (time series); it is handed to
	 * CompareFilesDialog.
	 */
	HashSet differentSeriesPathnames = new HashSet();
	/**
	 * Receives the text part of Heclib.zquery("CURR") while getCompareStatus reports progress.
	 */
	stringContainer statusContainer = new stringContainer();
	/**
	 * Collects messages for the user; getMessage uses it only when its trimmed length is at least
	 * 3.
	 */
	StringBuffer messageBuffer = new StringBuffer();
	/**
	 * Set when either file reports version 7. A raw-byte difference then triggers a
	 * container-level comparison in compareData.
	 */
	boolean usesVersion7 = false;
	/**
	 * 0 before starting, 1 while pathnames are gathered or matched, 2 while record data is
	 * compared.
	 */
	int comparePhase;
	int processedCount;
	int numberDifferent;
	int totalCount;
	boolean cancelled;
	/**
	 * 1 while the first file's searchDSSPaths runs, 2 for the second file's, 0 otherwise. It
	 * chooses which manager cancelCompare interrupts and which one getCompareStatus queries.
	 */
	int searchSource;
	int spareCount;
	boolean withTolerance;
	boolean removeMissing;
	boolean extraOption; 
	boolean condensedMode;
	int ordinateIndex;
	HecDouble tolerance;

    /**
     * Constructor
     * 
     * @param listSelection the instance of the active (parent) ListSelection
     * @param firstDataManager the first file to compare.
     * @param secondDataManager the second file to compare.
     */
	public CompareFiles(ListSelection listSelection, CombinedDataManager firstDataManager, CombinedDataManager secondDataManager)
		{
		// Delegates with tolerance, condensed mode, missing removal and the extra option all off,
		// ordinate 0, and a default HecDouble tolerance.
		this(listSelection,firstDataManager,secondDataManager,false,false,false,false,0,new HecDouble());
		}

    /**
     * Constructor
     * 
     * @param listSelection the instance of the active (parent) ListSelection
     * @param firstDataManager the first file to compare.
     * @param secondDataManager the second file to compare.
     * @param withTolerance if true the tolerance option will be used.
     * @param removeMissing if true, missing values (time series only) will be ignored.
     * @param extraOption an additional option passed on to the comparison and the compare dialog.
     * @param ordinateIndex the ordinate to use to check for tolerance.
     * @param tolerance the amount of difference to be allowed.
     */
	public CompareFiles(ListSelection listSelection, CombinedDataManager firstDataManager, 
		CombinedDataManager secondDataManager, boolean withTolerance, boolean removeMissing,
		boolean extraOption, int ordinateIndex, HecDouble tolerance)
		{
		// Delegates with condensedMode forced to false; the remaining flags keep their positions.
		this(listSelection,firstDataManager,secondDataManager,withTolerance,false,removeMissing,extraOption,ordinateIndex,tolerance);
		}

    /**
     * Constructor
     * 
     * @param listSelection the instance of the active (parent) ListSelection
     * @param firstDataManager the first file to compare.
     * @param secondDataManager the second file to compare.
     * @param withTolerance if true the tolerance option will be used.
     * @param condensedMode if true, the files will be considered in condensed mode.
     * @param removeMissing if true, missing values (time series only) will be ignored.
     * @param extraOption an additional option passed on to the comparison and the compare dialog.
     * @param ordinateIndex the ordinate to use to check for tolerance.
     * @param tolerance the amount of difference to be allowed.
     */
	public CompareFiles(ListSelection listSelection, CombinedDataManager firstDataManager, 
		CombinedDataManager secondDataManager, boolean withTolerance, boolean condensedMode, boolean removeMissing,
		boolean extraOption, int ordinateIndex, HecDouble tolerance)
		{
		_listSelection = listSelection;
		_firstDataManager = firstDataManager;
		_secondDataManager = secondDataManager;
		this.withTolerance = withTolerance;
		this.condensedMode = condensedMode;
		this.removeMissing = removeMissing;
		this.extraOption = extraOption;
		this.ordinateIndex = ordinateIndex;
		// Wraps the tolerance in a new HecDouble instead of storing the caller's object.
		this.tolerance = new HecDouble(tolerance);
		comparePhase = 0;
		processedCount = 0;
		numberDifferent = 0;
		totalCount = 0;
		searchSource = 0;
		cancelled = false;
		}

    /**
     * Compare the file contents. This method executes the compare steps.
     *
     * @return true if compare runs to completion, false if the pathnames could not be compared.
     */
	public boolean doCompare()
		{
		boolean completed = true;
		// comparePathnames runs only if obtainPathnames succeeded; data is compared and shown only
		// when both succeed.
		if (obtainPathnames() && comparePathnames())
			{
			compareData();
			showDifferences();
			}
		else
			{
			// A cancellation that left no message of its own gets a default text. The
			// no-common-records case already wrote its message in comparePathnames.
			if (cancelled && messageBuffer.length() == 0)
				messageBuffer.append("Compare cancelled.");
			String message = getMessage();
			JOptionPane.showMessageDialog(_listSelection, message.toString(), "Compare HEC-DSS Files", JOptionPane.INFORMATION_MESSAGE);
			completed = false;
			}
		return completed;
		}

    /**
     * Obtain the pathname list for both files.
     *
     * @return true if compare runs to completion, false if compare is cancelled.
     */
	public boolean obtainPathnames()
		{
		processedCount = 0;
		comparePhase = 1;
		// Progress denominator for phase 1, counting both files' records.
		totalCount = _firstDataManager.numberRecords() + _secondDataManager.numberRecords();
		if (_firstDataManager.zinqir("VERS") == 7 || _secondDataManager.zinqir("VERS") == 7)
			usesVersion7 = true;
		if (cancelled) return false;
		// In condensed mode each condensed reference becomes one entry, keyed by its upper-cased
		// nominal pathname. A series stored as many records is therefore matched as a single name.
		if (condensedMode)
			{
			// Scratch array handed to complete; its contents are not read here.
			String[] strings = new String[1];
			HecDSSUtilities firstFile = (HecDSSUtilities)_firstDataManager.dataManager();
			String[] catalogLines = firstFile.getPathnameList(true);
			Vector condensedRefs = firstFile.getCondensedCatalog(catalogLines, true);
			firstPathnames = new HashSet(condensedRefs.size());
			for (int i=0; i<condensedRefs.size(); ++i)
				{
				CondensedReference ref = (CondensedReference)condensedRefs.get(i);
				((HecDataManager)_firstDataManager.dataManager()).setPathname(ref.getFirstPathname());
				ref.complete((HecDataManager)_firstDataManager.dataManager(),strings,0,true);
				firstPathnames.add(ref.getNominalPathname().toUpperCase());
				}
			HecDSSUtilities secondFile = (HecDSSUtilities)_secondDataManager.dataManager();
			catalogLines = secondFile.getPathnameList(true);
			condensedRefs = secondFile.getCondensedCatalog(catalogLines, true);
			secondPathnames = new HashSet(condensedRefs.size());
			for (int i=0; i<condensedRefs.size(); ++i)
				{
				CondensedReference ref = (CondensedReference)condensedRefs.get(i);
				((HecDataManager)_secondDataManager.dataManager()).setPathname(ref.getFirstPathname());
				ref.complete((HecDataManager)_secondDataManager.dataManager(),strings,0,true);
				secondPathnames.add(ref.getNominalPathname().toUpperCase());
				}
			}
		else
			{
			// A version 7 file lists its catalog through getPathnameList, and those names are
			// upper-cased. Other files use searchDSSPaths, which can be interrupted, so
			// searchSource names the manager doing the search.
			if (_firstDataManager.zinqir("VERS") == 7)
				{
				searchSource = 0;
				String[] pnames = _firstDataManager.getPathnameList(true);
				firstPathnames = new HashSet(pnames.length);
				for (int i=0; i<pnames.length; ++i)
					{
					firstPathnames.add(pnames[i].toUpperCase());
					}
				}
			else
				{
				Vector v = new Vector(_firstDataManager.numberRecords());
				searchSource = 1;
				_firstDataManager.searchDSSPaths("",v);
				firstPathnames = new HashSet(v.size());
				// Names from searchDSSPaths are added as returned, without case conversion.
				firstPathnames.addAll(v);
				}
			if (cancelled) return false;
			// Credits the first file's names so phase 1 progress continues from there.
			// getCompareStatus adds this to the second search's own count.
			processedCount = firstPathnames.size();
			if (_secondDataManager.zinqir("VERS") == 7)
				{
				searchSource = 0;
				String[] pnames = _secondDataManager.getPathnameList(true);
				secondPathnames = new HashSet(pnames.length);
				for (int i=0; i<pnames.length; ++i)
					{
					secondPathnames.add(pnames[i].toUpperCase());
					}
				}
			else
				{
				Vector v = new Vector(_secondDataManager.numberRecords());
				searchSource = 2;
				_secondDataManager.searchDSSPaths("",v);
				secondPathnames = new HashSet(v.size());
				secondPathnames.addAll(v);
				}
			}
		// Clears searchSource so later status queries and cancels no longer target a search.
		searchSource = 0;
		if (cancelled) return false;
		return true;
		}

    /**
     * Compare the two pathname lists and obtain the list of pathnames common to both files.
     *
     * @return true if completed, false if cancelled or no pathnames are in common.
     */
	public boolean comparePathnames()
		{
		_listSelection.setCursorWait("Compare Files: Comparing pathnames");
		numberDifferent = 0;
		processedCount = 0;
		comparePhase = 1;
		// The progress total here is the first file's record count, because only firstPathnames is
		// iterated.
		totalCount = _firstDataManager.numberRecords();
		Iterator iterator = firstPathnames.iterator();
		while (iterator.hasNext())
			{
			if (cancelled) return false;
			++processedCount;
			String pathname = (String)iterator.next();
			// numberDifferent counts names that exist only in the first file. For example, {A,B,C}
			// against {B,C,D} gives common {B,C} and numberDifferent 1.
			if (secondPathnames.contains(pathname))
				commonPathnames.add(pathname);
			else
				++numberDifferent;
			}
		// With nothing in common there is no data to compare, so the message is prepared and false
		// is returned; doCompare shows it.
		if (commonPathnames.size() == 0)
			{
			messageBuffer.append("Files completely different (no records in common).\n");
			messageBuffer.append(_firstDataManager.DSSFileName());
			messageBuffer.append("  compared to  ");
			messageBuffer.append(_secondDataManager.DSSFileName());
			return false;
			}
		// When every name is shared, both sets are replaced by empty ones. Otherwise the shared
		// names are removed, so the earlier example leaves {A} and {D}.
		if (commonPathnames.size() == firstPathnames.size() && 
			commonPathnames.size() == secondPathnames.size())
			{
			firstPathnames = new HashSet(1);
			secondPathnames = new HashSet(1);
			}
		else
			{
			iterator = commonPathnames.iterator();
			while (iterator.hasNext())
				{
				if (cancelled) return false;
				String pathname = (String)iterator.next();
				firstPathnames.remove(pathname);
				secondPathnames.remove(pathname);
				}
			}
		return true;
		}

	/**
	 * Sets the flag that the loops check between items. In phase 1 it also interrupts the manager
	 * named by searchSource and sets the library-wide "inte" flag. In phase 2 only the flag is
	 * set, and compareData sees it before the next record.
	 */
	public void cancelCompare()
		{
		cancelled = true;
		if (comparePhase == 1)
			{
			if (searchSource == 1)
				_firstDataManager.setInterrupt(true);
			else if (searchSource == 2)
				_secondDataManager.setInterrupt(true);
			Heclib.zset("inte","",1);
			}
		}

	public String getMessage()
		{
		String message = messageBuffer.toString().trim();
		// A message shorter than 3 characters after trimming counts as empty, and a summary built
		// from areFilesDifferent and withTolerance replaces it.
		if (message.length() < 3)
			{
			if (areFilesDifferent())
				message = "Files are Different";
			else if (withTolerance)
				message = "Files are the same within specified tolerences";
			else
				message = "Files are Identical";
			}
		return message;
		}

    /**
     * Compare the data of the records whose pathnames are common to both files.
     */
	public void compareData()
		{
		short[] shorts1;
		short[] shorts2;
		boolean areDifferent;
		String recordPath;
		String originalPath;
		_listSelection.updateStatusField("Compare Files: Comparing data");
		// Reset here, so after this method numberDifferent counts records with differing data
		// rather than pathnames.
		numberDifferent = 0;
		processedCount = 0;
		totalCount = commonPathnames.size();
		comparePhase = 2;
		Iterator iterator = commonPathnames.iterator();
		while (iterator.hasNext())
			{
			areDifferent = false;
			if (cancelled) return;
			++processedCount;
			recordPath = (String)iterator.next();
			originalPath = recordPath;
			// A shared name missing from the first file counts as different without reading data.
			if (!_firstDataManager.recordExists(recordPath))
				areDifferent = true;
			else
				{
				shorts1 = _firstDataManager.readRawShorts(recordPath);
				shorts2 = _secondDataManager.readRawShorts(recordPath);
				// Records match only if both reads return arrays of equal length with every short
				// equal; a null read from either file counts as different.
				if (shorts1 != null && shorts2 != null)
					{
					if (shorts1.length == shorts2.length)
						{
						for (int i=0; i<shorts1.length; ++i)
							{
							if (shorts1[i] != shorts2[i])
								{
								areDifferent = true;
								break;
								}
							}
						}
					else
						areDifferent = true;
					}
				else
					areDifferent = true;
				}
			int recordType = 0;
			if (areDifferent)
				{
				// Outside these modes a raw difference is final. Inside them the record is re-read
				// as a container, so an unequal byte layout can still compare equal.
				if (usesVersion7 || withTolerance || condensedMode)
					{
					DataReference ref = new DataReference(recordPath,null);
					if (condensedMode)
						{
						DSSPathname path = new DSSPathname(recordPath);
						// Handles a condensed D part laid out as a 9-character start, " - ", and a
						// 9-character end (21 characters in total). It becomes a time window from
						// the start at 0001 to the end at 2400, and the D part is cut to the
						// start. The record type is forced to 100 so the record is read as a time
						// series.
						if (path.dPart().length() == 21 && 
							path.dPart().indexOf(" - ") == 9)
							{
							ref.setTimeWindow(path.dPart().substring(0, 9) + " 0001, " + path.dPart().substring(12) + " 2400");
							path.setDPart(path.dPart().substring(0,9));
							recordPath = path.pathname();
							ref.setPath(recordPath);
							recordType = 100;
							}
						}
					if (recordType == 0)
						recordType = _firstDataManager.recordType(recordPath);
					// Types 100-199 are read as time series and 200-299 as paired data; any other
					// type keeps its raw-byte result.
					if (recordType >= 100 && recordType < 300)
						{
						if (recordType < 200)
							{
							TimeSeriesContainer tsc1 = new TimeSeriesContainer();
							_firstDataManager.readData(ref,tsc1,false);
							TimeSeriesContainer tsc2 = new TimeSeriesContainer();
							_secondDataManager.readData(ref,tsc2,false);
							areDifferent = false == compareContainers(tsc1, tsc2, withTolerance, removeMissing, extraOption, ordinateIndex, tolerance);
							}
						else
							{
							PairedDataContainer tsc1 = new PairedDataContainer();
							_firstDataManager.readData(ref,tsc1);
							PairedDataContainer tsc2 = new PairedDataContainer();
							_secondDataManager.readData(ref,tsc2);
							areDifferent = false == compareContainers(tsc1, tsc2, withTolerance, removeMissing, extraOption, ordinateIndex, tolerance);
							}
						}
					}
				}
			if (areDifferent)
				{
				// The catalog name is stored, not the shortened condensed path, so lists show the
				// names the user saw.
				differentPathnames.add(originalPath);
				++numberDifferent;
				// The type is looked up only if the container branch did not already set it.
				if (recordType == 0)
					recordType = _firstDataManager.recordType(recordPath);
				if (recordType >= 100 && recordType < 200)
					differentSeriesPathnames.add(originalPath);
				}
			else
				{
				identicalPathnames.add(originalPath);
				}
			}
		}

	public boolean areFilesDifferent()
		{
		// After compareData, numberDifferent counts differing records; if only comparePathnames
		// ran, it counts the first file's unique names.
		if (differentPathnames.size() == 0 && numberDifferent == 0)
			return false;
		return true;
		}

	public int getNumberDifferent()
		{
		return numberDifferent;
		}

	public void showDifferences()
		{
		// Files are reported identical only when no shared record differs and neither file has
		// names of its own.
		if (differentPathnames.size() == 0 && firstPathnames.size() == 0 && secondPathnames.size() == 0)
			{
			messageBuffer.append("The files are identical");
			JOptionPane.showMessageDialog(_listSelection, "The Files are Identical", ListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
			return;
			}
		if (firstPathnames.size() > 0)
			{
			messageBuffer.append("There are ");
			messageBuffer.append(Integer.toString(firstPathnames.size()));
			messageBuffer.append(" records in ");
			messageBuffer.append(_firstDataManager.DSSFileName());
			messageBuffer.append(" that are not in ");
			messageBuffer.append(_secondDataManager.DSSFileName());
			messageBuffer.append(".\n");
			}
		if (secondPathnames.size() > 0)
			{
			messageBuffer.append("There are ");
			messageBuffer.append(Integer.toString(secondPathnames.size()));
			messageBuffer.append(" records in ");
			messageBuffer.append(_secondDataManager.DSSFileName());
			messageBuffer.append(" that are not in ");
			messageBuffer.append(_firstDataManager.DSSFileName());
			messageBuffer.append(".\n");
			}
		if (differentPathnames.size() > 0)
			{
			messageBuffer.append("There are ");
			// Shared records are split into those with the same data and those with different
			// data.
			messageBuffer.append(Integer.toString(identicalPathnames.size()));
			messageBuffer.append(" records in common contain the same data.\n");
			messageBuffer.append("There are ");
			messageBuffer.append(Integer.toString(differentPathnames.size()));
			messageBuffer.append(" records in common that have different data.");
			}
		String[] options = {"Show Differences", "Cancel"};
		int response = JOptionPane.showOptionDialog(
			_listSelection,
			messageBuffer.toString(),
			ListSelection._programName, 
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,     //do not use a custom Icon
			options,  //the titles of buttons
			options[0]); //default button title
		// Index 1 is the "Cancel" button.
		if (response == 1) return;
		// Replaces the summary with the detailed lists, so a later getMessage returns the lists.
		messageBuffer = new StringBuffer();
		if (firstPathnames.size() > 0)
			{
			Object[] a = firstPathnames.toArray();
			// Sorting gives a stable alphabetical listing, since HashSet iteration order is
			// unspecified.
			Arrays.sort(a);
			messageBuffer.append("Records in ");
			messageBuffer.append(_firstDataManager.DSSFileName());
			messageBuffer.append(" that are not in ");
			messageBuffer.append(_secondDataManager.DSSFileName());
			messageBuffer.append(":\n");
			for (int i=0; i<a.length; ++i)
				{
				messageBuffer.append((String)a[i]);
				messageBuffer.append("\n");
				}
			}
		if (secondPathnames.size() > 0)
			{
			Object[] a = secondPathnames.toArray();
			Arrays.sort(a);
			messageBuffer.append("\n\nRecords in ");
			messageBuffer.append(_secondDataManager.DSSFileName());
			messageBuffer.append(" that are not in ");
			messageBuffer.append(_firstDataManager.DSSFileName());
			messageBuffer.append(":\n");
			for (int i=0; i<a.length; ++i)
				{
				messageBuffer.append((String)a[i]);
				messageBuffer.append("\n");
				}
			}
		if (differentPathnames.size() > 0)
			{
			Object[] a = differentPathnames.toArray();
			Arrays.sort(a);
			messageBuffer.append("\n\nRecords in common that have different data between the two files:\n");
			for (int i=0; i<a.length; ++i)
				{
				messageBuffer.append((String)a[i]);
				messageBuffer.append("\n");
				}
			}
		TextContainer textContainer = new TextContainer();
		textContainer.text = messageBuffer.toString();
		textContainer.fullName = "Differences between " + _firstDataManager.DSSFileName() + " and " +
			_secondDataManager.DSSFileName();
		TextDialog dataTextEditor = new TextDialog(_listSelection);
		try
			{
			dataTextEditor.initialize(textContainer,false);
			dataTextEditor.setLocation(20,20);
			dataTextEditor.setSize(700,500);
			dataTextEditor.setVisible(true);
			// Registers the text window with the parent's object list and window-closing listener
			// so the parent can track it.
			_listSelection.getObjectList().addElement(dataTextEditor);
			dataTextEditor.addWindowListener(_listSelection.getWindowClosingListener());
			}
		catch(Exception e)
			{
			System.out.println(e.toString());
			}
		// Only differing time series open the side-by-side compare dialog; tolerance settings are
		// passed to it only when tolerance mode is on.
		if (differentSeriesPathnames.size() > 0)
			{
			Object[] a = differentSeriesPathnames.toArray();
			Arrays.sort(a);
			Vector v = new Vector(Arrays.asList(a));
			CompareFilesDialog compareDialog = new CompareFilesDialog(_listSelection,v,_firstDataManager,_secondDataManager);
			if (withTolerance)
				{
				compareDialog.setOptions(removeMissing, extraOption, ordinateIndex, tolerance);
				}
			compareDialog.setVisible(true);
			}
		}

    /**
     * The state of the comparison.
     * 
     * @param numberScheduled Number of pathnames scheduled to be compared.
     * @param numberProcessed Number of pathnames that have been processed.
     *        Used in combination with total scheduled.
     * @param numberDifferent Number pathnames that are different.
     * @return The step that is running.
     */
	public int getCompareStatus(int[] numberScheduled, int[] numberProcessed, int[] numberDifferent)
		{
		// Each array receives its value in element 0. In phase 1 the active search's progress, or
		// the library's current count when none is active, is added to processedCount. For
		// example, 500 names from the first file plus 200 from the second search reports 700.
		if (comparePhase == 1)
			{
			if (searchSource == 1)
				_firstDataManager.getProcessStatus(numberScheduled,numberProcessed);
			else if (searchSource == 2)
				_secondDataManager.getProcessStatus(numberScheduled,numberProcessed);
			else
				Heclib.zquery("CURR",statusContainer,numberProcessed);
			numberProcessed[0] += processedCount;
			}
		else
			numberProcessed[0] = processedCount;
		numberScheduled[0] = totalCount;
		numberDifferent[0] = this.numberDifferent;
		return comparePhase;
		}

	public static boolean compareContainers(DataContainer container1, DataContainer container2)
		{
		// Exact comparison: no tolerance, missing values kept.
		return compareContainers(container1, container2, false, false, false, 0, new HecDouble());
		}

	public static boolean compareContainers(DataContainer container1, DataContainer container2,
		boolean withTolerance, boolean removeMissing, boolean extraOption, int ordinateIndex, HecDouble tolerance)
		{
		// Returns true when the containers hold equal data. Containers of different kinds, or of
		// kinds other than time series and paired data, return false.
		if (container1 instanceof TimeSeriesContainer && container2 instanceof TimeSeriesContainer)
			{
			TimeSeriesContainer tsc1 = (TimeSeriesContainer)container1;
			TimeSeriesContainer tsc2 = (TimeSeriesContainer)container2;
			// removeAllMissing changes the caller's containers in place before they are compared.
			if (removeMissing)
				{
				tsc1.removeAllMissing();
				tsc2.removeAllMissing();
				}
			// Cheap metadata checks come first. Quality arrays must be present in both or in
			// neither, and when present they must match element by element.
			if (tsc1.numberValues != tsc2.numberValues)
				return false;
			if (tsc1.interval != tsc2.interval)
				return false;
			if (tsc1.startTime != tsc2.startTime)
				return false;
			if (tsc1.endTime != tsc2.endTime)
				return false;
			if (!tsc1.units.equals(tsc2.units))
				return false;
			if (!tsc1.type.equals(tsc2.type))
				return false;
			if (tsc1.quality != null && tsc2.quality == null)
				return false;
			if (tsc1.quality == null && tsc2.quality != null)
				return false;
			if (tsc1.quality != null && tsc2.quality != null)
				{
				for (int i=0; i<tsc1.numberValues; ++i)
					if (tsc1.quality[i] != tsc2.quality[i])
						return false;
				}
			// Without tolerance, every value and its time must match exactly.
			if (!withTolerance)
				{
				if (tsc1.numberValues > 0)
					{
					for (int i=0; i<tsc1.numberValues; ++i)
						{
						if (tsc1.values[i] != tsc2.values[i])
							return false;
						if (tsc1.times[i] != tsc2.times[i])
							return false;
						}
					}
				}
			else
				{
				HecDataTableFrame tableFrame = new HecDataTableFrame(null);
				Vector v = new Vector(2);
				v.add(tsc1);
				v.add(tsc2);
				// HecDataTableFrame finds the ordinates that differ beyond the tolerance. A null
				// result means equal, a non-empty array means different, and an empty array falls
				// through to true.
				int[] ordinates = tableFrame.getCompareDataSetOrdinates(v, ordinateIndex, -1, tolerance, removeMissing);
				if (ordinates == null)
					return true;
				if (ordinates.length > 0)
					return false;
				}
			}
		else if (container1 instanceof PairedDataContainer && container2 instanceof PairedDataContainer)
			{
			PairedDataContainer pdc1 = (PairedDataContainer)container1;
			PairedDataContainer pdc2 = (PairedDataContainer)container2;
			// Paired data must agree on ordinate and curve counts, label use, and the units and
			// types of both axes before values are checked.
			if (pdc1.numberOrdinates != pdc2.numberOrdinates)
				return false;
			if (pdc1.numberCurves != pdc2.numberCurves)
				return false;
			if (pdc1.labelsUsed != pdc2.labelsUsed)
				return false;
			if (!pdc1.xunits.equals(pdc2.xunits))
				return false;
			if (!pdc1.xtype.equals(pdc2.xtype))
				return false;
			if (!pdc1.yunits.equals(pdc2.yunits))
				return false;
			if (!pdc1.ytype.equals(pdc2.ytype))
				return false;
			// Without tolerance, x ordinates are compared first, then each curve's y values, and
			// its label only when labels are used.
			if (!withTolerance)
				{
				if (pdc1.numberOrdinates > 0)
					{
					for (int i=0; i<pdc1.numberOrdinates; ++i)
						{
						if (pdc1.xOrdinates[i] != pdc2.xOrdinates[i])
							return false;
						}
					if (pdc1.numberCurves > 0)
						{
						for (int i=0; i<pdc1.numberCurves; ++i)
							{
							for (int j=0; j<pdc1.numberOrdinates; ++j)
								{
								if (pdc1.yOrdinates[i][j] != pdc2.yOrdinates[i][j])
									return false;
								}
							if (pdc1.labelsUsed)
								{
								if (!pdc1.labels[i].equals(pdc2.labels[i]))
									return false;
								}
							}
						}
					}
				}
			else
				{
				HecDataTableFrame tableFrame = new HecDataTableFrame(null);
				Vector v = new Vector(2);
				v.add(pdc1);
				v.add(pdc2);
				// Any count of differences beyond the tolerance marks the paired data as
				// different.
				int count = tableFrame.compareDataSets(v, ordinateIndex, -1, tolerance, removeMissing);
				if (count > 0)
					return false;
				}
			}
		else
			return false;
		return true;
		}

}
