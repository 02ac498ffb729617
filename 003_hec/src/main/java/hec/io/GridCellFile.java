package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

/** This class provides a method for reading in a grid cell file and provide
 *  access to the entries contained in the file.  It does not provide a means
 *  to write out a grid cell file.
 * 
 * A Grid Cell File may have one line, starting with "PARAMETER ORDER", that
 * contains the parameter names for the values of each grid cell line.  If this
 * line is absent, a default format is assumed, which consists of (in order)
 * the xcoord, ycoord, Basin Length, and Basin Area.
 * 
 * Each Basin is delimted by a line starting with "Subbasin" and
 * a line starting with "END".  Each grid cell belonging to the particular basin
 * follow the "Subbasin" line and precede the "End" line.
 * 
 * Lines that do not start with "Parameter Order", "Subbasin", "End" or
 * "gridcell" are ignored.  
 * 
 * Unknown parameter names in the parameter order line are ignored.  If a
 * parameter is not given, the value for that parameter defaults to the value
 * set in the entry's newGridCell method.
*/
public class GridCellFile {
	public static final String SUBBASIN="SUBBASIN";
	public static final String GRIDCELL="GRIDCELL";
	public static final String END="END";
	public static final String PARAMETER_ORDER="PARAMETER ORDER";
	
	//default parameter names
	public static final String XCOORD="xcoord";
	public static final String YCOORD="ycoord";
	public static final String TRAVEL_LENGTH="travellength";
	public static final String AREA="area";
	public static final String SCSCN="scscn";
	public static final String SMAUNIT="smaunit";
	
	public static final int DEFAULT_TOKENS=4;
	
	private Vector<GridCellFileEntry> entries= new Vector<GridCellFileEntry>();
	private String sourceName;
	private boolean defaultLayout = true;
	private Vector<String> parameterOrder;

	/**
	 * read a Grid Cell file
	 * @param f the identifier of the file to read
	 * @return true if the file was read
	 */
	public boolean readFile(Identifier f) {
		if(f == null) {
			System.out.println("readFile: null Identifier received");
			return false;
		}
		if(f.getFile() == null) {
			System.out.println("readFile: null File in Identifier");
			return false;
		}
		BufferedReader reader=null;
		try {
			reader = f.getFile().getBufferedReader();
			System.out.println("reading " + f.getFile().getPath());
			return readEntries(reader);
		}
		catch(IOException e) {
			System.out.println("readFile: IOError reading " + 
					f.getFile().getPath() + " Error " + e);
		} finally {
			try {
				if(reader != null) {
					reader.close();
				}
			} catch (IOException ignore) {
			}
		}
		return false;
	}

	private boolean readEntries(BufferedReader reader) throws IOException {
		if(reader == null) {
			System.out.println("readFile: null reader received");
			return false;
		}
		String line;
		GridCellFileEntry entry=null;
		int lineNumber=0;
		// A block still open when the file ends is added after the loop, so a missing final END
		// line does not lose the last basin.
		while((line=reader.readLine())!=null) {
			lineNumber++;
			// Keywords are matched against the upper-cased, trimmed line, so "Subbasin", "end" and
			// "gridcell" match in any case and with leading blanks.
			String upperInput=line.toUpperCase().trim();
			if(upperInput.startsWith(PARAMETER_ORDER)) {
				parseParameterOrder(upperInput);
			} else if(upperInput.startsWith(SUBBASIN)) {
				// A SUBBASIN line that arrives while a block is still open closes that block
				// first, so a missing END line does not drop the previous basin.
				if(entry!=null) entries.add(entry);
				entry=new GridCellFileEntry(RMAIO.getParam(upperInput, " "));
			} else if(upperInput.startsWith(END)) {
				// An END line with no open block does nothing; GRIDCELL lines after it are ignored
				// until the next SUBBASIN line.
				if(entry!=null) entries.add(entry);
				entry=null;
			}else if(upperInput.startsWith(GRIDCELL)){
				if(entry!=null) {
					String params=RMAIO.getParam(upperInput, " ");
					StringTokenizer st=new StringTokenizer(params," ");
					if(defaultLayout){
						// A default-layout line must have exactly four values; a line with more or
						// fewer is reported and skipped instead of being partly read.
						if(st.countTokens()!=DEFAULT_TOKENS) {
							System.out.println("readFile: invalid number of " + 
									"parameters on line " + lineNumber +
									" parameter Count = " + st.countTokens() +
									" Expected " + DEFAULT_TOKENS);
							continue;
						}
						// A value that cannot be parsed becomes -1 (or -1.0), so such a cell is
						// still added with -1 in that field.
						int xgg=RMAIO.parseInt(st.nextToken(), -1);
						int ygg=RMAIO.parseInt(st.nextToken(), -1);
						double grlen=RMAIO.parseDouble(st.nextToken(), -1.0);
						double garea=RMAIO.parseDouble(st.nextToken(), -1.0);
						entry.add(xgg,ygg,grlen,garea);
					} else {
						//non-default parameter order
						GridCellFileEntry.GridCell gc=entry.newGridCell();
						// The token count must equal the number of recognised names in the
						// PARAMETER ORDER line. Unknown names are dropped from that list, so they
						// must not have a value column either.
						if(st.countTokens() != parameterOrder.size()) {
							System.out.println("readFile: invalid number of " + 
									"parameters on line " + lineNumber +
									" parameter Count = " + st.countTokens() +
									" Expected " + parameterOrder.size());
							continue;
						}
						int count = 0; //keep order
						while(st.hasMoreTokens()) {
							String token = st.nextToken();
							// The token at position count belongs to the name at the same position
							// in parameterOrder, so the two lists must stay in step.
							String field = parameterOrder.get(count);
							if(field.equalsIgnoreCase(XCOORD)){
								gc.x = RMAIO.parseInt(token, -1);
							} else if(field.equalsIgnoreCase(YCOORD)) {
								gc.y = RMAIO.parseInt(token, -1);
							} else if(field.equalsIgnoreCase(TRAVEL_LENGTH)) {
								gc.travelLength = RMAIO.parseDouble(token, -1);
							} else if(field.equalsIgnoreCase(AREA)) {
								gc.area = RMAIO.parseDouble(token, -1);
							} else if (field.equalsIgnoreCase(SCSCN)) {
								// The value is read so that the columns stay aligned, but it is
								// not stored on the cell.
								;//not implemented
							} else if (field.equalsIgnoreCase(SMAUNIT)) {
								;//not implemented
							}
							count++;
						}
						entry.add(gc);
						
					}
				}
			}
		}
		if(entry!=null) entries.add(entry);
		System.out.println("readFile: read " + entries.size() + " basins");
		return true;
	}

	/**
	 * the Parameter Order line is parsed
	 * Subsequent lines use the parameter order specified in this line,
	 * instead of the default order.
	 * If the Parameter order line is not in the file, the order defaults to
	 *  the order: 
	 *  xcoord,ycoord, Basin Length, Basin Area.
	 * @param input
	 */
	private void parseParameterOrder(String input) {
		// The parameter order is specified, the default layout is no longer used
		defaultLayout = false;
		// The names are taken from the part after the colon, for example "PARAMETER ORDER: xcoord
		// ycoord area" gives [xcoord, ycoord, area].
		String data = RMAIO.getParam(input, ":");
		StringTokenizer st=new StringTokenizer(data," ");
		
		parameterOrder = new Vector<String>(st.countTokens());
		while(st.hasMoreTokens()) {
			
			String param = st.nextToken();
			if(param.equalsIgnoreCase(XCOORD)){
				parameterOrder.add(XCOORD);
			} else if(param.equalsIgnoreCase(YCOORD)) {
				parameterOrder.add(YCOORD);
			} else if(param.equalsIgnoreCase(TRAVEL_LENGTH)) {
				parameterOrder.add(TRAVEL_LENGTH);
			} else if(param.equalsIgnoreCase(AREA)) {
				parameterOrder.add(AREA);
			} else if(param.equalsIgnoreCase(SCSCN)) {
				parameterOrder.add(SCSCN);
			} else if(param.equalsIgnoreCase(SMAUNIT)) {
				parameterOrder.add(SMAUNIT);
			}
		}
	}

	/**
	 * get the grid cell file entry for the  given basin name
	 * @param basinName
	 * @return the entry, or null if none matches
	 */
	public GridCellFileEntry getEntry(String basinName) {
		if(basinName==null) return null;
		for(int i=0; i<entries.size(); i++) {
			GridCellFileEntry entry=entries.get(i);
			if(entry==null) continue;
			// The name is compared with case, but basin names are stored from the upper-cased
			// line, so a lower-case query may not match.
			if(basinName.equals(entry.getBasinName())) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @return the number of entries read
	 */
	public int size(){
		return entries.size();
	}
	
	/**
	 * 
	 * @return a shallow clone of the list of entries read from a file
	 */
	public Vector<GridCellFileEntry> getEntries(){
		// Only the list is copied. The entries are shared with this object.
		return (Vector<GridCellFileEntry>)entries.clone();
	}
	
	/** reads the given grid cell file and prints its entries
	 * @param args
	 */
	public static void main(String[] args) {
		GridCellFile gf=new GridCellFile();
		if(args.length==0 || args[0]==null) {
			System.out.println("USAGE: " + gf.getClass().getName() + 
			" gridcell file");
			return;
		} else {
			File f=new File(args[0]);
			if(!f.exists()) {
				System.out.println("ERROR grid cell file " + 
					args[0] + " doesn't exist");
				return;	
			}
			try {
				BufferedReader in=
					new BufferedReader(new FileReader(f));
				System.out.println("reading " + f.getPath());
				// The file is read directly here rather than through an Identifier.
				gf.readEntries(in);
				in.close();
				Vector<GridCellFileEntry> entries=gf.getEntries();
				for(int i=0; i<entries.size(); i++) {
					GridCellFileEntry entry = entries.get(i);
					System.out.println(entry.toString());
				}
			} catch (IOException e) {
				System.out.println("Error Reader " + args[0] + 
					" Error " + e);
				return;
			}
		}
	}
}
