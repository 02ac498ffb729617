package hms.model.basin;

import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The calibration of a computation point: the calibration variables of the elements upstream
 * of the point, kept by kind (1 to 5), and the graphs shown for the point. It is written in the
 * basin file as a "Computation Point" block.
 */
public class CalibrationHost
{
	private static final int KINDS = 5;

	private BasinElement3 element;
	private List[] variables = new List[KINDS];
	private List graphs = new ArrayList();

	public CalibrationHost( BasinElement3 element ) {
		this.element = element;
		for ( int i = 0; i < KINDS; i++ ) {
			variables[i] = new ArrayList();
		}
	}

	/** A copy for a copied element; the variables stay with the source. */
	public CalibrationHost( CalibrationHost source, BasinElement3 element ) {
		this( element );
		if ( source != null ) {
			graphs.addAll( source.graphs );
		}
	}

	public void release() {
		for ( int i = 0; i < KINDS; i++ ) {
			variables[i].clear();
		}
		graphs.clear();
		element = null;
	}

	/** The computation point. */
	public BasinElement3 getElement() {
		return element;
	}

	/** The elements the variables set their values on: the point and those upstream of it. */
	public List getElements() {
		List result = new ArrayList();
		if ( element != null ) {
			// The descendants end with the element itself.
			result.addAll( element.getAllDescendants() );
		}
		return result;
	}

	/** The variables of the kind (1 to 5). */
	public List getVariables( int kind ) {
		return variables[kind - 1];
	}

	public void addVariable( CalibrationVariable variable, boolean notify, int kind ) {
		if ( !variables[kind - 1].contains( variable ) ) {
			variables[kind - 1].add( variable );
			variable.setHost( this );
			if ( notify && element != null ) {
				element.setModified( true );
			}
		}
	}

	public void removeVariable( CalibrationVariable variable, boolean notify, int kind ) {
		if ( variables[kind - 1].remove( variable ) && notify && element != null ) {
			element.setModified( true );
		}
	}

	/** The number of variables of all kinds. */
	public int size() {
		int count = 0;
		for ( int i = 0; i < KINDS; i++ ) {
			count += variables[i].size();
		}
		return count;
	}

	public List getGraphs() {
		return graphs;
	}

	/** The point's place in the order of the basin's elements. */
	public int getIndexFlag() {
		return element == null ? -1 : element.getOrder();
	}

	/** The time step is the point's; the variables keep none of their own. */
	public void setTimeStep( int minutes ) {
		if ( element != null && element.getTimeStep() != minutes ) {
			element.setModified( true );
		}
	}

	/** Drops the variables located at elements no longer upstream of the point. */
	public void refresh() {
		if ( element == null ) {
			return;
		}
		for ( int i = 0; i < KINDS; i++ ) {
			for ( Iterator it = new ArrayList( variables[i] ).iterator(); it.hasNext(); ) {
				CalibrationVariable variable = (CalibrationVariable) it.next();
				if ( !element.containsLocation( variable.getLocation() ) ) {
					variables[i].remove( variable );
				}
			}
		}
	}

	/** Drops the variables located at a removed element. */
	public void onRemoved( BasinElement3 removed ) {
		for ( int i = 0; i < KINDS; i++ ) {
			for ( Iterator it = new ArrayList( variables[i] ).iterator(); it.hasNext(); ) {
				CalibrationVariable variable = (CalibrationVariable) it.next();
				if ( variable.getLocation().equals( removed.getName() ) ) {
					variables[i].remove( variable );
				}
			}
		}
	}

	public void renameElement( String oldName, String newName ) {
		for ( int i = 0; i < KINDS; i++ ) {
			for ( Iterator it = variables[i].iterator(); it.hasNext(); ) {
				CalibrationVariable variable = (CalibrationVariable) it.next();
				if ( variable.getLocation().equals( oldName ) ) {
					variable.setLocation( newName );
				}
			}
		}
	}

	public void writeTo( PrintWriter writer ) {
		writer.println();
		writer.println( "Computation Point: " + ( element == null ? "" : element.getName() ) );
		for ( int i = 0; i < KINDS; i++ ) {
			for ( Iterator it = variables[i].iterator(); it.hasNext(); ) {
				CalibrationVariable variable = (CalibrationVariable) it.next();
				writer.println( "     Variable Kind: " + ( i + 1 ) );
				variable.write( writer );
			}
		}
		writer.println( "End:" );
	}

	/** Reads the variables of the block that follows the Computation Point record. */
	public void read( List records ) {
		int kind = 1;
		for ( int idx = 0; idx < records.size(); idx++ ) {
			ParameterRecord record = (ParameterRecord) records.get( idx );
			if ( record.processed ) {
				continue;
			}
			if ( record.key.equalsIgnoreCase( "VariableKind" ) ) {
				kind = Math.max( 1, Math.min( KINDS, Integer.parseInt( record.value.trim() ) ) );
				record.processed = true;
			}
			else if ( record.key.equalsIgnoreCase( "CalibrationVariable" ) ) {
				record.processed = true;
				CalibrationVariable variable = new CalibrationMethodVariable( this );
				variable.read( records );
				addVariable( variable, false, kind );
			}
			else if ( record.key.equalsIgnoreCase( "End" ) ) {
				record.processed = true;
				return;
			}
		}
	}
}
