package hec.dssgui;

import hec.gfx2d.G2dData;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.util.HecTime;
import hec.hecmath.ScriptLauncher;
import hec.io.Console;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.python.util.PythonInterpreter;

import rma.util.ConfigurationManager;
import rma.util.RMAIO;

/**
Main application entry point for DssVue package.
This class provides the main() method, which instantiates the desired graphic
or command line user interfaces.
<BR>
<UL>
<li>To run in GUI mode:
<br>
&nbsp;&nbsp;&nbsp; javaw -classpath DssVue.jar hec.dssgui.HecDssVue
</li>
<li>To run in console mode:
<br>
&nbsp;&nbsp;&nbsp; java -classpath DssVue.jar hec.dssgui.HecDssVue filename
</li>
</UL>
<P>When the HecDssVue is invoked by specifying a filename, it will look for
a command file and execute and commands in the file.  Below is an example
command file which just displays a plot.
<PRE>
# Lines that start with # are comments
# Open a DSS file.
# The example filename below works under Windows
OP c:\temp\ex1.dss
# The example filename below works under Unix.
# OP /tmp/ex1.dss

# Select one or more datasets using a wildcard.  The wildcard filter
# can be separated by commas or spaces
PATH //SACRAMENTO RIVER at FREMONT WEIR/FLOW///
PATH BOWMANVILLE/FLOW-INFLOW/01Jan1991/2DAY/

# Now plot what we have done
PLOT
</PRE>
<p>
To invoke in a JVM, the following is required.  Note that the
fileName argument can contain ommands to be executed as previously
described.  If the fileName is null, then the HecDssVue will behave
as if it were interactive (GUI).
<PRE>
    new HecDssVue(inputFileName, dssFileName);
</PRE>
*/
@SuppressWarnings({"serial","unused"})
public class  HecDssVue
implements Serializable
{

	static public void main(String args[])
	{
		new HecDssVue(args);
	}

	// Used for returning the main dssvue window for setting properties
	static public ListSelection getMainWindow()
	{
		return ListSelection.getMainWindow();
	}
	
	public HecDssVue(String[] args) {
		setupDssVue(args);
	}

	protected String inputFileName = null;
	protected String dssFileName = null;	// if only a dss file is named
	protected boolean runScript = false;
	protected boolean setLookAndFeel = true;
	protected String _programName = "HEC-DSSVue";
	protected void setupDssVue(String[] args)
	{
		RMAIO.getVersionStamp();
        G2dData.setUseDisplayUnits(false);
		HecDSSFileAccess.zset("PROG", this._programName, 0);
		ListSelection._programName = this._programName;
		HecDSSFileAccess.catchSevereErrors();
		HecDataManagerRemote.setDSSManagerUrl(System.getProperty("dssurl"));
		if (args.length > 0)
		{
			for(int i=0; i< args.length; ++i)
			{
				String arg = args[i].toLowerCase();
				// Options are matched case-insensitively by suffix or prefix; any argument that
				// matches none becomes the command file name, and a later one replaces an earlier
				// one.
				if (arg.endsWith(".dss"))
					dssFileName = args[i];
				else if (arg.equalsIgnoreCase("-laf"))
					setLookAndFeel = false;
				else if (arg.endsWith(".py"))
					runScript = true;
				else if (arg.startsWith("-d")){
					// A "-d" option takes the next argument as the message level; a missing,
					// non-numeric or negative value leaves level 10, but the next argument is
					// still consumed when present.
					int	level	= 10;
					if (args.length > i+1)
					{
						try
						{
							// The pre-increment consumes the level argument so the loop does not
							// treat it as a file name.
							level = Integer.parseInt(args[++i]);
						}
						catch (Exception e) { ; }
						if (level < 0)
							level = 10;
					}
					HecDSSFileAccess.setMessageLevel(level);
				}
				else
					inputFileName = args[i];
			}
		}
		// Messages go to dialogs unless a command file or a script runs the program.
		ListSelection.setIsInteractive(!runScript && (inputFileName == null || new File(inputFileName).isDirectory()), true);
        try
        {
        	String osName = System.getProperty("os.name");
            if (setLookAndFeel)
            {
                if(osName.toLowerCase().startsWith("windows"))
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        }
        catch (Exception e)
        {
			System.out.println("Error setting look and feel "+e);
        }
        
		if (runScript){
			// Everything from the first ".py" argument onward, the script name included, becomes
			// the interpreter's argument list; arguments before it are only used by the option
			// loop above.
			Vector argList = new Vector();
			for(int i=0; i<args.length; ++i){
				if (args[i].toLowerCase().endsWith(".py")){
					for(int j=i; j<args.length; ++j){
						argList.add(args[j]);
					}
					break;
				}
			}
			String[] pyArgs = new String[argList.size()];
			for(int i=0; i<pyArgs.length; ++i){
				pyArgs[i] = (String)argList.get(i);
			}
			PythonInterpreter.initialize(System.getProperties(), null, pyArgs);
			// Run on this thread: the launcher's worker and its end notice use daemon threads,
			// which would not keep the program alive until the script ends.
			ScriptLauncher launcher = new ScriptLauncher(true, args);
			launcher.run();
			System.exit(launcher.failed() ? 1 : 0);
		}
		else 
		process(inputFileName, dssFileName);
	}

	
	public HecDssVue()
	{
		process(null, null);
	}

	public HecDssVue(String inputFileName, String dssFileName)
	{
		process(inputFileName, dssFileName);
	}

	// Debug output is turned on unless the "debug" property is exactly "false", ignoring case.
	protected	ListSelection	createListSelection(String dssPathname, int type,
				boolean addToPathnameList, boolean isLocal)
	{
		ListSelection listSelection = new ListSelection(dssPathname, type,
				true, addToPathnameList, isLocal);
		String	cp = System.getProperty("debug", "false");
    	if (!cp.equalsIgnoreCase("false"))
    		listSelection.debugOn();
		return listSelection;
	}

	protected void process(String inputFileName, String dssFileName)
	{

		FileInputStream instream = null;
		Console		console = null;
		boolean		isLocal	= false;
		
		// Note the naming: the "remoteDss" property set to "true" makes isLocal true, and that
		// value is passed on to ListSelection.
		String isRemote = System.getProperty("remoteDss", "false");
		if (isRemote.equalsIgnoreCase("true"))
		{
			isLocal = true;
		}
		String cp = System.getProperty("debug", "false");
		if (!cp.equalsIgnoreCase("false"))
			ListSelection.debug = true;

		console = Console.getConsole();
		// A console made elsewhere in the JVM is reused; otherwise a new one logs to the file
		// named by the LOGFILE property.
		if (console == null)
		{
			String	defaultLog = ListSelection.getLogFileName("Console", 
					System.getProperty("LOGFILE"));
			console = new Console();
			console.setLogFile(defaultLog);
		}
		String dssLogFilename = System.getProperty("DSSLOGFILE");
		boolean isDirectory	= false;
		// A directory name selects GUI mode opened at that directory instead of command file mode.
		if (inputFileName != null && (new File(inputFileName)).isDirectory())
			isDirectory = true;

		if ((inputFileName != null) && !isDirectory)
		{
			try{
				instream = new FileInputStream(inputFileName);
			}catch (Exception e) {
				String message = "Unable to access input file: " + inputFileName + "\n" + e.toString();
				System.out.println(message);
				// An unreadable command file ends the JVM with status -1 rather than falling back
				// to the GUI.
				System.exit(-1);
			}
			// selection type 2
			ListSelection listSelection = this.createListSelection("",
					2, false, isLocal);

			listSelection.setDssLogFile(dssLogFilename);
			listSelection.setConsole(console);

			if (dssFileName != null)
				listSelection.openDSSFile(dssFileName);

			String line;
			boolean done = false;
			while(!done)
			{
				// At end of file the loop runs a "fi" command, which calls System.exit, so a
				// script without "fi" still ends.
				if (instream != null)
				{
					int left = 0;
					try { left = instream.available(); } catch (IOException e) { ; }
					line = (left > 0) ? this.readFileLine(instream) : "fi";
				}
				else
					line = HecDssVue.readStdInLine();

				// The separator is whichever of the first comma or first space comes earlier; a
				// line with neither is all command. For "PATH //A/B///" the index is 4, giving
				// command "path" and argument "//A/B///".
				int index1 = line.indexOf(",");
				int index2 = line.indexOf(" ");
				if (index1 == -1)
					index1 = index2;
				int index = index2; // set comparison index to a valid int
				if (index1 < index2 || index2 == -1)
					index = index1;
				String command;
				String argument;
				if (index == -1)
				{
					command = line.toLowerCase();
					argument = "";
				}
				else
				{
					command = line.substring(0, index).toLowerCase();
					if (index < line.length() )   argument = line.substring(index + 1).trim();
					else      argument = "";
				}
				// Commands match on a lowercase prefix, so "open" and "OPEN" both reach here;
				// "pat" is tested before "pl" and "pau" after "pa" prefixes can't collide.
				if (command.startsWith("op"))
				{
					listSelection.openDSSFile(argument);
					if (instream != null)
						System.out.println("");
				}
				else if (command.startsWith("ti"))
				{
					// An argument shorter than two characters, including none, resets the time
					// window to two undefined HecTime values.
					if (argument.length() < 2)
					{
						listSelection.setTimeWindow(new HecTime(), new HecTime(), true);
						System.out.println("Time window cleared.");
					}
					else
					{
						HecDataManager dm = new HecDataManager();
						dm.setTimeWindow(argument);
						listSelection.setTimeWindow(dm.startTime(), dm.endTime(), true);
					}
				}
				else if (command.startsWith("pat"))
				{
					listSelection.addToSelection(argument);
				}
				else if (command.startsWith("pl"))
				{
					listSelection.plot();
					listSelection.clearSelection();
					if (instream != null)
						System.out.println("");
				}
				else if (command.startsWith("ta"))
				{
					listSelection.tabulate();
					listSelection.clearSelection();
					if (instream != null)
						System.out.println("");
				}
				else if (command.startsWith("wa"))
				{
					try { 
						// The argument is in seconds; a non-numeric or empty argument prints the
						// parse exception and continues without waiting.
						Thread.sleep(1000 * Integer.parseInt(argument)); 
					}
					catch(Exception e)
					{
						System.out.println(e.toString());
					}
				}
				else if (command.startsWith("pau"))
				{
					// With no argument the pause shows a dialog; any argument makes it wait for a
					// line on standard input instead.
					if (argument.length() == 0)
					{
						JOptionPane.showMessageDialog(null, "Press OK to continue",
								"HecDssVue", JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						System.out.println("Press carriage return to continue");
						hec.dssgui.HecDssVue.readStdInLine();
					}
				}
				else if (command.startsWith("#"))
					System.out.println(argument);
				else if (command.startsWith("*"))
					;
				else if (command.startsWith("fi"))
				{
					// Waits, polling once a second, until every plot or table window opened by the
					// script is closed before exiting.
					while (listSelection.checkNumberOpenWindows() != 0)
					{
						try {Thread.sleep(1000);} catch(Exception e) {}
					}
					listSelection.exitProgram();
					System.exit(0);
				}
				else if (command.length() == 0)
				{
					; // do nothing since the line is empty
				}
				else
				{
					System.out.println("Unrecognized command: "+line);
				}
			}
		}
		else
		{
			new SplashWindowVue(this._programName, null, 5000, "Images/HecDssVueMed.png",	getClass(), 620, 380);
			ConfigurationManager.initialize("hec/dssgui/", "DssVue.properties", "DssVueHelp.xml");
			// selection type 2
			ListSelection listSelection = this.createListSelection("",
					2, true, isLocal);
			// The special DSSLOGFILE value "nolog" skips attaching both the DSS log and the
			// console in GUI mode.
			if (!"nolog".equalsIgnoreCase(dssLogFilename))
			{
				listSelection.setDssLogFile(dssLogFilename);
				listSelection.setConsole(console);
			}
			if (isDirectory)
			{
				listSelection.setDirectory(inputFileName);
			}
			// The file is listed before the window shows: this runs on the main thread, and a
			// table changed while the event thread paints it broke its header's painting.
			if (dssFileName != null)
				listSelection.openDSSFile(dssFileName);
			listSelection.setVisible(true);
		}
	}

	// Reads one line byte by byte, dropping carriage returns so CRLF and LF files read alike; end
	// of stream or an IOException ends the line, so both return "" at end of input.
	public static	String	readStdInLine()
	{
		boolean		done = false;
		char		c;
		int			i;
		StringBuffer sbLine = new StringBuffer();
		while(!done){
			try{
				i = System.in.read();
				if (i < 0 || (char)i == '\n')
					done = true;
				else{
					c = (char)i;
					if (c != '\r')
						sbLine.append(c);
				}
			}catch(IOException e){
				done = true;
			}
		}
		return sbLine.toString();
	}
	
	// Same line rules as readStdInLine, reading from the given command file stream.
	public	String	readFileLine(FileInputStream infile)
	{
		char		c;
		int			i;
		boolean		done = false;
		StringBuffer sbLine = new StringBuffer();
		while(!done){
			try{
				i = infile.read();
				if (i<0 || (char)i == '\n'){
					done = true;
				}else{
					c = (char)i;
					if (c != '\r')
						sbLine.append(c);
				}
			}catch(IOException e){
				done = true;
			}
		}
		return sbLine.toString();
	}
}
