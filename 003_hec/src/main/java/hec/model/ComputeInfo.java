/*
 * Holds the settings for computing one model alternative as a serializable set of public fields
 * that callers fill in directly. It can print them as labelled lines to standard output or to a
 * given stream.
 */
package hec.model;

import hec.lang.ModelReference;
import hec.server.RemoteWrapper;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Date;

/**
 *	This class is used internally for passing in information
 *	required for the ModelRunServer to compute a particular
 *	model-alternative.
 */
public class ComputeInfo implements Serializable {
	/**
	 * A fixed serialVersionUID lets deserialization accept streams written with this same UID, and
	 * changing it makes older streams unreadable.
	 */
	static final long serialVersionUID = 7186945818329641711L;
	/**
	 * print shows 0 as "Forecast", 1 as "Simulation" and any other computeType value as "WAT".
	 */
	public  static final int FORECAST_COMPUTE   = 0;
	public  static final int SIMULATION_COMPUTE = 1;
	public  static final int WAT_COMPUTE  		= 2;

	public String altname;
	public String modelAltname;
	public String forecastpath;
	public int    modelPosition;
	public int    inputPosition;
	public int    altIndex;
	public String programName;
	public int    nameMultiplier = 2;
	public RunTimeWindow runTimeWindow;
	public String user;
	public String clientDisplay;
	public int timeZoneOffset = 0;
	public boolean        doCompute;
	public int            computeType = FORECAST_COMPUTE;
	public String         outputDSSFileName;
	/**
	 * With the default increment code 2, print reads these defaults as "1 Hour(s)".
	 */
	public int ioTimeStep = 1;
	public int ioTimeIncrement = 2;
	public String simRunPath;
	public ModelReference modelRef;
	public Object additionalOptions;
	public RemoteWrapper uiWrapper; // remote callback object for user interface
	/**
	 * print turns this into a date only when it is positive, passing it to Date as milliseconds,
	 * and shows " N/A" otherwise.
	 */
	public long modelAltComputeTime; // epoch time of the model alt compute done, 0 if not done

	/**
	 * Prints the compute info to the system output
	 */

	public void print() {
		print(System.out);
	}

	/**
	 * Prints the compute information to the specified PrintStream
	 */
	public void print(PrintStream ps) {
		ps.println("Compute Info:");
		ps.println(" Forecast Alternative " + altname);
		ps.println(" Model Alternative    " + modelAltname);
		ps.println(" Model Alt Index      " + altIndex);
		ps.println(" Last Compute Time    " + (modelAltComputeTime > 0 ? new Date(modelAltComputeTime).toString() : " N/A" ));
		ps.println(" Forecast Path        " + forecastpath);
		// Requires a non-null runTimeWindow, because both toString and getTimeStepString are
		// called on it with no null check.
		ps.println(" RunTimeWindow        " + runTimeWindow.toString() +
			" TimeStep:" + runTimeWindow.getTimeStepString( 1 ));
		ps.println(" Program Name         " + programName);
		ps.println(" Input Position       " + inputPosition);
		ps.println(" Model Position       " + modelPosition);
		ps.println(" Name Multiplier      " + nameMultiplier);
		ps.println(" User                 " + user);
		ps.println(" Client Display       " + clientDisplay);
		ps.println(" Recompute All        " + doCompute);
		ps.println(" ModelReference       " + modelRef);
		ps.println(" ComputeType          " + (computeType == FORECAST_COMPUTE ? "Forecast" :
												(computeType == SIMULATION_COMPUTE ? "Simulation" : "WAT") ));
		ps.println(" outputDSS File       " + outputDSSFileName);
		ps.println(" simRunPath           " + simRunPath);
		String timeIncrement;
		// Maps the increment code to a unit label: 0 is seconds, 1 minutes, 2 hours and 3 days,
		// and any other code prints "Invalid Time Increment".
		switch ( ioTimeIncrement ) {
			case 1 :
				timeIncrement = "Minute(s)";
				break;
			case 2 :
				timeIncrement = "Hour(s)";
				break;
			case 3 :
				timeIncrement = "Days(s)";
				break;
			case 0 :
				timeIncrement = "Second(s)";
				break;
			default  :
				timeIncrement = "Invalid Time Increment";
				break;
		}
		ps.println(" I/O Time Step        " + ioTimeStep + " " + timeIncrement);
		// The options line is printed only when additionalOptions is set, so its absence means
		// null.
		if ( additionalOptions != null ) {
			ps.println(" AdditionalOptions    " + additionalOptions);
		}

	}
}
