/*
 * Holds an ordered list of time-series records and applies bulk operations to all of them: lookup
 * by name and parameter, window shifting, initialization, loading, checking and writing of each
 * record's data. The list is filled by find-or-create calls, by appending another data set's
 * records, or by parsing a key=value text stream. In that stream each "TSRecord=N" line places a
 * new record at slot N and hands the same reader to that record so it can consume its own body.
 * New records come from the TSRecordCreator, which must be set before any read or create call that
 * makes one. Slots may be null after a read, so the loops here skip null entries.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.lang.DSSPathString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

public class BaseTSDataSet
{
	/**
	 * Stays Long.MAX_VALUE unless a readFile stream has a ModifiedTime line; an unparsable value
	 * there also falls back to Long.MAX_VALUE.
	 */
	long lastModifiedTime=Long.MAX_VALUE;
    String name="";
    String description = "";
    /**
     * Allowed values for type; setType accepts only the range INST..PER_CUM, that is 0 to 2.
     */
    public static final int INST = 0;
    public static final int PER_AVG = 1;
    public static final int PER_CUM = 2;
    /**
     * Separator that joins model, record name and parameter name into the keys of
     * getTSRecordSummaryTable.
     */
    public static final String SUMMARY_DELIM = "|";
    int type = INST;
    /**
     * Written by writeData and writeFile and read back by readFile and readData; readData trims
     * surrounding spaces, readFile keeps them.
     */
    String parentPath;
    String parentClass;
    MessagePrinter messagePrinter = null;
    /**
     * A record's position in this vector is its slot. After a read it may hold null entries where
     * the stream skipped numbers, so the size counts slots, not records.
     */
    Vector tsRecords = new Vector();
    /**
     * Factory for every new record; the readers and both createTSRecord methods call it without a
     * null check.
     */
    TSRecordCreator tsRecordCreator = null;
    /**
     * Transient, and none of the writers here emit it, so it does not survive a write and read of
     * the text format.
     */
    private transient String altName;
    
    public void setAltName(String s)
    {
    	altName = s;
    }
    
    public String getAltName()
    {
    	return altName;
    }
    
    public void setTSRecordCreator( TSRecordCreator creator ) {
        tsRecordCreator = creator;
    }

    /**
     * Returns the live vector, not a copy, so changes made by callers alter this data set.
     */
    public List getTSRecordList( ) {
        return tsRecords;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setName( String n ) {
        name = n;
    }

    public String getName() {
        return name;
    }

    public void setDescription( String d ) {
        description = d;
    }

    public String getDescription() {
        return description;
    }

    public void setMessagePrinter( MessagePrinter p ) {
        messagePrinter = p;
    }

    /**
     * Counts slots, including any null slots left by a read with gaps.
     */
    public int getTSRecordCount( ) {
        return tsRecords == null ? 0 : tsRecords.size();
    }

    /**
     * Records with no summary array are left out. Keys have the form model|name|param: for
     * example, model "M1", record "Loc" and parameter "FLOW" give "M1|Loc|FLOW". Two records with
     * the same name and parameter map to one key, and the later one replaces the earlier.
     */
    public Hashtable getTSRecordSummaryTable ( String modelName )
    {
        Hashtable summaryTable = new Hashtable( );
        for ( int i=0; i<tsRecords.size(); ++i ) {
            TSRecord record = (TSRecord)tsRecords.get( i );
            double[] summary = record.getSummaryArray();
            if ( summary != null ) {
                summaryTable.put( modelName+SUMMARY_DELIM+record.getName( )+SUMMARY_DELIM+record.getParamName( ), summary );
            }
        }
        return( summaryTable );
    }

    public void setParentPath( String dsspathname, String parentClassName)
    {
    	parentPath = dsspathname;
    	this.parentClass = parentClassName;
    }

    public String getParentPath()
    {
    	return parentPath;
    }

    public String getParentClassName()
    {
    	return parentClass;
    }

    /**
     * A null time leaves every record untouched; otherwise each non-null record shifts itself
     * through its own shiftLeft.
     */
    public void shiftDataSet( HecTime newTime )
    {
        if( newTime == null )
            return;

        for( int t=0; t < tsRecords.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec != null )
                tsrec.shiftLeft(newTime);
        }
    }

    /**
     * Same as the HecTime overload, but passes the run-time window to each record.
     */
    public void shiftDataSet( RunTimeWindow rtw )
    {
        if( rtw == null )
        {
            return;
        }
        for( int t=0; t < tsRecords.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec != null )
                tsrec.shiftLeft(rtw);
        }
    }

    public int getType()
    {
    	return type;
    }

    /**
     * Returns false and keeps the old type when the value is outside 0..2.
     */
    public boolean setType(int type)
    {
    	if( type < INST || type > PER_CUM )
    	{
    		return false;
    	}
    	this.type = type;
    	return true;
    }

    /**
     * A record from otherDSet is skipped only when this set already holds one with the same name
     * (case-sensitive), the same parameter name (ignoring case) and the same DSS pathname ignoring
     * case. Otherwise the record object itself is added, not copied. Always returns true.
     */
    public boolean appendTSRecords(BaseTSDataSet otherDSet )
    {
        for( int t=0; t<otherDSet.tsRecords.size(); t++ )
        {
            TSRecord otherRecord = (TSRecord)otherDSet.tsRecords.get(t);
            TSRecord newRecord;

            newRecord = getTSRecord(otherRecord.getName(), otherRecord.getParamName());

            if( newRecord == null ||
                !newRecord.getDSSPathname().equalsIgnoreCase(otherRecord.getDSSPathname()) )
            {
                // The added record is renumbered to its new slot here. Because both vectors hold
                // the same object, this also changes the index it reports inside otherDSet.
                otherRecord.setIndex(tsRecords.size());
                tsRecords.add(otherRecord);
            }
        }

        return true;
    }

    public void init() {
    }

    /**
     * Same live vector as getTSRecordList.
     */
    public Vector getTSRecords( ) {
        return( tsRecords );
    }

    /**
     * Returns the first record whose name matches exactly (case-sensitive) and whose variable id
     * equals paramType. A null or empty name returns null without searching.
     */
    public TSRecord getTSRecord( String targetName, int paramType )
    {
        TSRecord tsrec = null;

        if( targetName == null || targetName.length() == 0 )
        {
            return( tsrec );
        }

        for( int t=0; t<tsRecords.size(); t++ )
        {
            tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec == null )
            {
                continue;
            }

            if( targetName.compareTo(tsrec.getName()) == 0 && paramType == tsrec.getVariableId() )
            {
                return( tsrec );
            }
        }

        return( null );
    }

    /**
     * Same search, but keyed on parameter name instead of variable id. The name must match exactly
     * and the parameter name only ignoring case; both arguments must be non-empty.
     */
    public TSRecord getTSRecord(
                                String targetName,
                                String targetParamName)
    {
        TSRecord tsrec = null;

        if( targetName == null || targetName.length() == 0 ||
            targetParamName == null || targetParamName.length() == 0 )
        {
            return( tsrec );
        }

        for( int t=0; t<tsRecords.size(); t++ )
        {
            tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec == null )
            {
                continue;
            }

            if( targetName.compareTo(tsrec.getName()) == 0 &&
                targetParamName.equalsIgnoreCase(tsrec.getParamName()) )
            {
                return( tsrec );
            }
        }

        return( null );
    }

    /**
     * Matches against the parsed DSS pathname rather than the record's own name and parameter,
     * ignoring case on both. Records whose pathname is blank, or which DSSPathString cannot parse,
     * are passed over.
     */
    public TSRecord getTSRecordByPathParts(
                                           String targetName,
                                           String targetParamName)
    {
        TSRecord tsrec = null;

        if( targetName == null || targetName.length() == 0 ||
            targetParamName == null || targetParamName.length() == 0 )
        {
            return( tsrec );
        }

        for( int t=0; t<tsRecords.size(); t++ )
        {
            tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec == null )
            {
                continue;
            }

            if( tsrec.getDSSPathname() == null || tsrec.getDSSPathname().trim().length() < 1 )
            {
                continue;
            }

            String[] dsspathArray = DSSPathString.parsePathname(tsrec.getDSSPathname());
            if( dsspathArray == null )
            {
                continue;
            }

            // index 1 is the B part, index 2 the C part of the pathname
            if( targetName.equalsIgnoreCase(dsspathArray[1]) &&
                targetParamName.equalsIgnoreCase(dsspathArray[2]) )
            {
                return( tsrec );
            }
        }

        return( null );
    }

    /**
     * Stops at the first record whose initialize fails and returns false, leaving later records
     * uninitialized. Unlike the RunTimeWindow overload, it prints nothing.
     */
    public boolean initialize(
                              int dssCommon,
                              int dssTimeWindow,
                              int dssOutRecordNumber,
                              int simRecordNumber,
                              String message )
    {
        for( int t=0; t<tsRecords.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec == null )
            {
                continue;
            }
            if( !tsrec.initialize(dssCommon,
                                  dssTimeWindow,
                                  dssOutRecordNumber,
                                  simRecordNumber,
                                  message))
                return false;
        }

        return true;
    }

    /**
     * Also stops at the first failure, after naming the failing record through the message printer
     * if one is set.
     */
    public boolean initialize( RunTimeWindow simTimeWindow )
    {
        for( int t=0; t<tsRecords.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec == null )
            {
                continue;
            }
            if( !tsrec.initialize( simTimeWindow) )
            {
                if( messagePrinter != null ) {
                    messagePrinter.printErrorMessage("ERROR: failed to initialize time-series record " + tsrec.getName());
                }
                return( false );
            }
        }

        return true;
    }

    /**
     * Same first-failure rule as initialize, but calls reinitialize on each record; the error text
     * still says initialize.
     */
    public boolean reinitialize(RunTimeWindow simTimeWindow)
    {
        for (int t = 0; t < tsRecords.size(); t++)
        {
            TSRecord tsrec = (TSRecord) tsRecords.elementAt(t);
            if (tsrec == null)
            {
                continue;
            }

            if (!tsrec.reinitialize(simTimeWindow))
            {
                if (messagePrinter != null)
                {
                    messagePrinter.printErrorMessage("ERROR: failed to initialize time-series record " + tsrec.getName());
                }
                return false;
            }
        }

        return true;
    }

    /**
     * readFile clears the list again itself, so this call behaves the same as readFile.
     */
    public boolean reLoadFile(BufferedReader ifp)
    {
        tsRecords.clear();

        return readFile(ifp);
    }

    /**
     * Parses key=value lines, skipping blank lines and unknown keys. Each TSRecord=N line creates
     * a record that reads its own body from the same reader, so this loop resumes after whatever
     * that record consumed. Replaces all current records, closes the reader, and returns false
     * only on an IOException.
     */
    public boolean readFile(BufferedReader ifp)
    {
        int tsindex;
        // Highest slot actually filled; used to cut the vector down after the loop.
        int maxtsindex = -1;

        if (ifp == null)
            return false;
        try {
            tsRecords.clear();
            String inline = ifp.readLine();
            while (true) {
                if (inline == null) {
                    break;
                }
                if (inline.length() == 0) {
                    inline = ifp.readLine();
                    continue;
                }
                String type = RMAIO.getType(inline, "=");
                String param = RMAIO.getParam(inline, "=");
                if (type.compareTo("TSDataSet Name") == 0)
                    setName(param);
                else if (type.compareTo("Description") == 0) {
                    setDescription(param.replace('|', '\n'));
                }
                else if (type.compareTo("_type") == 0)
                    this.type = RMAIO.parseInt(param);
                else if (type.compareTo("ParentPath") == 0) {
                    parentPath = param;
                }
                else if (type.compareTo("ParentClass") == 0) {
                    parentClass = param;
                }
                else if (type.compareTo("ModifiedTime") == 0) {
                    lastModifiedTime = RMAIO.parseLong(param, Long.MAX_VALUE);
                }
                else if (type.compareTo("TSRecord") == 0) {
                    tsindex = RMAIO.parseInt(param);
                    // Excluding Integer.MAX_VALUE keeps tsindex + 1 from overflowing.
                    if (tsindex >= 0 && tsindex < Integer.MAX_VALUE) {
                        int len = tsRecords.size();
                        // Grows 50 slots past the index so the vector is not resized for every
                        // record; for example, index 5 with an empty vector gives size 55. The
                        // long cast and the min keep index + 50 from overflowing.
                        if (tsindex + 1 > len) {
                            tsRecords.setSize((int) Math.min((long) tsindex + 50, Integer.MAX_VALUE));
                        }
                        // For a slot that is already filled, no record is created, so the lines
                        // that follow are parsed by this loop as data-set keys instead of by a
                        // record.
                        if (tsRecords.get(tsindex) != null) {
                            if (messagePrinter != null) {
                                messagePrinter.printErrorMessage("Warning! Duplicate Time Series " + tsindex + " ignored.");
                            }
                        } else {
                            TSRecord tsrec = this.tsRecordCreator.createTSRecord();
                            tsrec.setIndex(tsindex);
                            // A record whose readData fails is not stored, and its slot stays
                            // null.
                            if (tsrec.readData(ifp)) {
                                tsRecords.set(tsindex, tsrec);
                                if (tsindex > maxtsindex) {
                                    maxtsindex = tsindex;
                                }
                            }
                            else if (messagePrinter != null) {
                                messagePrinter.printErrorMessage("Error reading data for TSRecord " + tsindex);
                            }
                        }
                    }
                }
                inline = ifp.readLine();
            }

            ifp.close();
        } catch (IOException e) {
            if (messagePrinter != null) {
                messagePrinter.printErrorMessage("Failed to open file ");
            }
            return false;
        }
        // Drops the padding. With records read into slots 0 and 3, maxtsindex 3 gives size 4, with
        // slots 1 and 2 null. With none read, -1 becomes 0 and the list ends empty.
        maxtsindex++;
        tsRecords.setSize(maxtsindex);
        tsRecords.trimToSize();

        if (messagePrinter != null) {
            messagePrinter.printLogMessage("TSDataSet Dimensions:\n" + maxtsindex + " TSRecords");
        }

        return true;
    }

    /**
     * Writes each non-null record under its index plus one, so slot 0 appears as TSRecord=1, and
     * writes no data-set name or description. readDataFromRas undoes the shift for such a stream.
     */
    public boolean writeDataToRas(BufferedWriter ofp)
    {
        if (ofp == null) {
            return false;
        }
        try {
            for (int t = 0; t < tsRecords.size(); t++) {
                TSRecord record = (TSRecord) tsRecords.elementAt(t);
                if (record == null) {
                    continue;
                }
                int idx = record.getIndex() + 1;
                ofp.write("TSRecord=" + Integer.toString(idx));
                ofp.newLine();

                record.writeDataToRas(ofp);
                ofp.newLine();
            }

            ofp.newLine();
            return true;
        } catch (IOException e) {
            if (messagePrinter != null) {
                messagePrinter.printErrorMessage("Failed in output to BufferedWriter in TSDataSet.writeData() ");
            }
        }
        return false;
    }

    /**
     * Like readFile, but for the one-based numbering of writeDataToRas and without type, parent or
     * modified-time keys. It leaves the reader open and does not clear the list first.
     */
    public boolean readDataFromRas(BufferedReader ifp)
    {
        // record numbers are shifted by -1 until a data set name line has been read
        int indexOffset = -1;
        int maxtsindex = -1;

        if (ifp == null) {
            return false;
        }
        try {
            String line = ifp.readLine();
            while (true) {
                if (line == null) {
                    break;
                }
                if (line.length() == 0) {
                    line = ifp.readLine();
                    continue;
                }
                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");

                if (type.compareTo("TSDataSet Name") == 0)
                {
                    setName(param);
                    // After a name line, numbers are taken as zero-based slots. For example,
                    // TSRecord=1 before any name goes to slot 0, and after a name to slot 1.
                    indexOffset = 0;
                }
                else if (type.compareTo("Description") == 0) {
                    setDescription(param.replace('|', '\n'));
                }
                else if (type.compareTo("TSRecord") == 0) {
                    int rasindex = RMAIO.parseInt(param);
                    int tsindex = rasindex + indexOffset;
                    // Integer.MIN_VALUE is rejected outright, and any index that falls outside 0
                    // to Integer.MAX_VALUE - 1 after the offset is skipped; for example,
                    // TSRecord=0 before a name gives -1 and is ignored.
                    if (rasindex != -2147483648 && tsindex >= 0 && tsindex < Integer.MAX_VALUE) {
                        int len = tsRecords.size();
                        if (tsindex + 1 > len) {
                            tsRecords.setSize((int) Math.min((long) tsindex + 50, Integer.MAX_VALUE));
                        }
                        if (tsRecords.elementAt(tsindex) != null) {
                            if (messagePrinter != null) {
                                messagePrinter.printErrorMessage("Warning! Duplicate Controller " + tsindex + " ignored.");
                            }
                        } else {
                            TSRecord tsrec = this.tsRecordCreator.createTSRecord();
                            tsrec.setIndex(tsindex);
                            if (tsrec.readDataFromRas(ifp)) {
                                tsRecords.setElementAt(tsrec, tsindex);
                                if (tsindex > maxtsindex) {
                                    maxtsindex = tsindex;
                                }
                            }
                            else if (messagePrinter != null) {
                                messagePrinter.printErrorMessage("Error reading data for TSRecord " + tsindex);
                            }
                        }
                    }
                }
                line = ifp.readLine();
            }

        } catch (IOException e) {
            if (messagePrinter != null)
                messagePrinter.printErrorMessage("Failed in read of BufferedRead in TSDataSet.readData() ");
            return false;
        }
        // Same trimming to the highest filled slot as in readFile.
        maxtsindex++;
        tsRecords.setSize(maxtsindex);
        tsRecords.trimToSize();

        if (messagePrinter != null) {
            messagePrinter.printLogMessage("TSDataSet Dimensions:\n" + maxtsindex + " TSRecords");
        }

        return true;
    }

    /**
     * Reads the format written by writeData: zero-based TSRecord numbers, trimmed parent path and
     * class, and no _type or ModifiedTime keys. Unlike readFile it leaves the reader open and does
     * not clear the list first, so slots already filled are reported as duplicates and kept.
     */
    public boolean readData(BufferedReader ifp)
    {
        int tsindex = -1;
        int maxtsindex = -1;

        if (ifp == null)
            return false;
        try {
            String line = ifp.readLine();
            while (true) {
                if (line == null) {
                    break;
                }
                if (line.length() == 0) {
                    line = ifp.readLine();
                    continue;
                }
                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");

                if (type.compareTo("TSDataSet Name") == 0)
                    setName(param);
                else if (type.compareTo("Description") == 0) {
                    setDescription(param.replace('|', '\n'));
                }
                else if (type.compareTo("ParentPath") == 0) {
                    parentPath = param.trim();
                }
                else if (type.compareTo("ParentClass") == 0) {
                    parentClass = param.trim();
                }
                else if (type.compareTo("TSRecord") == 0) {
                    tsindex = RMAIO.parseInt(param);
                    if (tsindex >= 0 && tsindex < Integer.MAX_VALUE) {
                        int len = tsRecords.size();
                        if (tsindex + 1 > len) {
                            tsRecords.setSize((int) Math.min((long) tsindex + 50, Integer.MAX_VALUE));
                        }
                        if (tsRecords.get(tsindex) != null) {
                            if (messagePrinter != null) {
                                messagePrinter.printErrorMessage("Warning! Duplicate Time Series " + tsindex + " ignored.");
                            }
                        } else {
                            TSRecord tsrec = this.tsRecordCreator.createTSRecord();
                            tsrec.setIndex(tsindex);
                            if (tsrec.readData(ifp)) {
                                tsRecords.set(tsindex, tsrec);
                                if (tsindex > maxtsindex) {
                                    maxtsindex = tsindex;
                                }
                            }
                            else if (messagePrinter != null) {
                                messagePrinter.printErrorMessage("Error reading data for TSRecord " + tsindex);
                            }
                        }
                    }
                }
                line = ifp.readLine();
            }

        } catch (IOException e) {
            if (messagePrinter != null)
                messagePrinter.printErrorMessage("Failed in read of BufferedRead in TSDataSet.readData() ");
            return false;
        }
        // Resizes to one past the highest slot filled by this call. Earlier entries above that
        // slot are dropped, and a stream with no records empties the list.
        maxtsindex++;
        tsRecords.setSize(maxtsindex);
        tsRecords.trimToSize();

        if (messagePrinter != null) {
            messagePrinter.printLogMessage("TSDataSet Dimensions:\n" + maxtsindex + " TSRecords");
        }

        return true;
    }

    /**
     * Writes the header keys and a blank line, then each non-null record under its own zero-based
     * TSRecord number, ending with a blank line. No _type or ModifiedTime is written, and the
     * writer is left open for the caller.
     */
    public boolean writeData(BufferedWriter ofp) {
        if( ofp == null ) {
            return( false );
        }

        try {
            ofp.write("TSDataSet Name="+getName());
            ofp.newLine();
            // Newlines become '|' so the description stays on one line, and the readers turn '|'
            // back into newlines. String.valueOf writes a null description as the text null.
            ofp.write("Description="+String.valueOf(getDescription()).replace('\n', '|'));
            ofp.newLine();
            ofp.write("ParentPath="+parentPath);
            ofp.newLine();
            ofp.write("ParentClass="+parentClass);
            ofp.newLine();
            ofp.newLine();

            for( int t=0; t < tsRecords.size(); t++ ) {
                TSRecord tsrec = (TSRecord)tsRecords.elementAt(t);
                if( tsrec == null ) {
                    continue;
                }

                ofp.write("TSRecord=" + Integer.toString(tsrec.getIndex()) );
                ofp.newLine();

                tsrec.writeData(ofp);
                ofp.newLine();
            }

            ofp.newLine();
            return( true );
        }
        catch (IOException e) {
            if( messagePrinter != null ) {
                messagePrinter.printErrorMessage("Failed in output to BufferedWriter in TSDataSet.writeData() ");
            }
        }
        return( false );
    }

    /**
     * Writes the readFile format, including _type, then flushes and closes the writer, so ofp
     * cannot be used afterwards. Each write step has its own catch that reports the error and
     * returns false, which leaves the output cut off at that point.
     */
    public boolean writeFile(BufferedWriter ofp)
    {
		try{
			if(ofp == null)
				return false;
		
		ofp.write("TSDataSet Name="+getName());
		ofp.newLine();
		ofp.write("Description="+String.valueOf(getDescription()).replace('\n', '|'));
		ofp.newLine();
		ofp.newLine();
		ofp.write("_type="+this.type);
		ofp.newLine();
		ofp.write("ParentPath="+parentPath);
		ofp.newLine();
		ofp.write("ParentClass="+parentClass);
		ofp.newLine();
		}catch(IOException e){
			if(messagePrinter != null)
				messagePrinter.printErrorMessage("Failed to open file");
			return false;	
		}
		
		for(int t = 0; t < tsRecords.size(); t++)
		{
			TSRecord tsrec = (TSRecord) tsRecords.elementAt(t);
			if(tsrec != null)
			{
				try{
					ofp.write("TSRecord=" + Integer.toString(tsrec.getIndex()) );
					ofp.newLine();
				}catch(IOException e){
					if(messagePrinter != null)
						messagePrinter.printErrorMessage("Failed to open file");
					return false;	
				}

				tsrec.writeData(ofp);

				try{
					ofp.newLine();
				}catch(IOException e){
					if(messagePrinter != null)
						messagePrinter.printErrorMessage("Failed to open file");
					return false;	
				}
			}
		}
		try{			
			ofp.newLine();
			
			ofp.flush();
			ofp.close();
			
		}catch(IOException e){
			if(messagePrinter != null)
				messagePrinter.printErrorMessage("Failed to open file");
			return false;	
		}

        return true;
    }

    /**
     * Passes the flag to every non-null record. The flag is not stored on the data set, so records
     * added later do not get it.
     */
    public void setCompressData( boolean flag )
    {
        for( int t=0; t < tsRecords.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec != null )
            {
                tsrec.setCompressData(flag);
            }
        }
    }

    /**
     * Tries every record even after a failure and returns false if any failed. The failure notice
     * goes to standard output rather than to the message printer.
     */
    public boolean writeTSRecords()
    {
        boolean ok = true;
        for( int t=0; t < tsRecords.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)tsRecords.elementAt(t);
            if( tsrec == null )
                continue;

            if( !tsrec.writeTSData() )
            {
                System.out.println("TSDataSet.writeTSRecords(): writeTSData failed getting new DSSFileManager and retry");
                ok = false;
            }
        }
        return( ok );
    }

    /**
     * Loads the data set's own record list.
     */
    public boolean loadTSRecords()
    {
        return( loadTSRecords(tsRecords) );
    }

    /**
     * Stops at the first record whose load fails, after printing its name, DSS file, pathname,
     * parameter and time window.
     */
    public boolean loadTSRecords(Vector trecs)
    {
        for( int t=0; t<trecs.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)trecs.elementAt(t);
            if( tsrec == null )
                continue;
            if( !tsrec.loadTSData() )
            {
                if( messagePrinter != null ) {
                    messagePrinter.printErrorMessage("TSDataSet ERROR: failed to load record " + tsrec.getName() );
                    messagePrinter.printErrorMessage("dssfile " + tsrec.getDSSFilename() );
                    messagePrinter.printErrorMessage("dsspath " + tsrec.getDSSPathname() );
                    messagePrinter.printErrorMessage("param " + tsrec.getParamName() );
                    messagePrinter.printErrorMessage("timewindow " + tsrec.getTimeWindowString() );
                }
                return( false );
            }
        }
        return( true );
    }

    /**
     * Finds a record by name and variable id and loads its data. The record is returned even if
     * loadTSData fails, and null is returned when none matches.
     */
    public TSRecord loadTSRecord(
                                 String targetName,
                                 int paramType,
                                 String paramName)
    {
        TSRecord rec = getTSRecord(targetName, paramType);

        if( rec != null )
        {
            rec.loadTSData();
        }

        return( rec );
    }

    /**
     * Same as above, but finds the record by name and parameter name.
     */
    public TSRecord loadTSRecord(
                                 String targetName,
                                 String targetParamName,
                                 String paramName )
    {
        TSRecord rec = getTSRecord(targetName, targetParamName);

        if( rec != null )
        {
            rec.loadTSData();
        }

        return( rec );
    }

    /**
     * Unlike loadTSRecords, this checks every record and reports each failure, then returns false
     * if any failed.
     */
    public boolean checkTSRecords(Vector trecs)
    {
        boolean error = false;

        for( int t=0; t<trecs.size(); t++ )
        {
            TSRecord tsrec = (TSRecord)trecs.elementAt(t);
            if( tsrec == null )
                continue;
            if( !tsrec.checkTSData() )
            {
                if( messagePrinter != null ) {
                    messagePrinter.printErrorMessage("TSDataSet ERROR: failed to load record " + tsrec.getName() );
                    messagePrinter.printErrorMessage("dssfile " + tsrec.getDSSFilename() );
                    messagePrinter.printErrorMessage("dsspath " + tsrec.getDSSPathname() );
                    messagePrinter.printErrorMessage("param " + tsrec.getParamName() );
                    messagePrinter.printErrorMessage("timewindow " + tsrec.getTimeWindowString() );
                    messagePrinter.printMessage(" ");
                }
                error = true;
            }
        }

        if( error )
            return( false );

        return( true );
    }

    /**
     * Removes all records; unloadTSRecord does the same.
     */
    public void clearTSRecordList()
    {
        tsRecords.removeAllElements();
    }

    /**
     * Find-or-create: returns an existing record with this name and parameter name, or else
     * appends a new one numbered with the current size. After a read with null gaps the size
     * counts those slots, so a vector of size 4 gives the new record index 4 in slot 4, keeping
     * index and slot equal.
     */
    public TSRecord createTSRecord( String locName, String dataType )
    {
        TSRecord tsrec = getTSRecord( locName, dataType );
        if( tsrec == null )
        {
            int idx = tsRecords.size();
            tsrec = tsRecordCreator.createTSRecord();
            tsrec.setIndex(idx);
            tsrec.setName(locName);
            tsrec.setParamName(dataType);
            tsRecords.addElement(tsrec);
        }
        return( tsrec );
    }

    /**
     * Same lookup, but by variable id. A new record gets name, variable id and parameter name; an
     * existing one is returned unchanged even if its parameter name differs.
     */
    public TSRecord createTSRecord( String locName, int paramType, String paramName )
    {
        TSRecord tsrec = getTSRecord( locName, paramType );
        if( tsrec == null )
        {
            int idx = tsRecords.size();
            tsrec = this.tsRecordCreator.createTSRecord();
            tsrec.setIndex(idx);
            tsrec.setName(locName);
            tsrec.setVariableId(paramType);
            tsrec.setParamName(paramName);
            tsRecords.addElement(tsrec);
        }
        return( tsrec );
    }

    /**
     * Empties the list without calling anything on the records.
     */
    public void unloadTSRecord()
    {
    	tsRecords.clear();
    }
}
