/*
 * Loads default plot line styles from several places in a fixed order. First comes a copy bundled
 * as a class resource, then an application-specific copy found under the running application's
 * package path, then the preference files for levels 3 down to 0. Saved styles are written to the
 * level 1 preference file.
 */
package hec.model;

import hec.client.ClientApp;
import hec.gfx2d.DataTypeFactory;
import hec.lang.ClientAppCheck;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HecDataTypeFactory extends DataTypeFactory 
{

	protected BufferedWriter getFileWriter()
	{
		PreferencesManager.getFileName(1, "defaultLineStyles.config");
		return PreferencesManager.getBufferedWriter(1, "defaultLineStyles.config");
	}
	
	public String getFileName()
	{
		return PreferencesManager.getFileName("defaultLineStyles.config");
	}
	
	protected boolean readFile()
	{
		// first search for file in system resources AKA class resources (i.e. inside jar files)
		
		BufferedReader br = null;
		String name = "hec/gfx2d/defaultLineStyles.config";
		InputStream input = ClassLoader.getSystemResourceAsStream(name);
		if (input != null)
		{			
			try
			{
				br = new BufferedReader(new InputStreamReader(input));								
				readFile(br, 3);
			}
			catch (Exception e)
			{
				System.out.println("readFile: Error reading File in Jars:"+name + " " + e);
			}
		}
		else
		{
			System.out.println("readFile: File Not Found in Jars:"+name);
		}
		
		if(ClientAppCheck.haveClientApp()){
			String appname = ClientApp.app().getClass().getName();
			// For an application class a.b.MainApp, the package part is a.b, so the resource
			// searched is a/b/defaultLineStyles.config. A class with no package uses its own full
			// name as the path.
			int i = appname.lastIndexOf('.');
			String packagename = appname;
			if (i > -1)
			{
				packagename = appname.substring(0,i); //package of the running app with no trailing "."
			}
		
			name = packagename.replace('.', '/');
			name = name.concat("/defaultLineStyles.config");
		
			input = ClassLoader.getSystemResourceAsStream(name);
			if (input != null)
			{	
				System.out.println("loading app specific plot line styles from "  + name);
				try
				{
					br = new BufferedReader(new InputStreamReader(input));
					readFile(br, 3);
				}
				catch (Exception e)
				{
					System.out.println("readFile: Error reading File in Jars:"+name + " " + e);
				}
			}
		}
		
		String fname = PreferencesManager.getFileName("defaultLineStyles.config");
		
		// Levels are read from 3 down to 0. A level whose reader throws while being opened is
		// skipped by continue instead of ending the load.
		for (int i = 3; i >= 0; --i)
		{
			fname = PreferencesManager.getFileName(i, "defaultLineStyles.config");
			try
			{
				if (_debug)
				{
					System.out.println("readFile:attempting to read " + fname);
				}					
				if (i > -1)
				{
					br = PreferencesManager.getBufferedReader(i, "defaultLineStyles.config");
				}
			}
			catch (Exception e)
			{		
				continue;
			}
			
			readFile(br, i);
		}
		// Always returns true, even when no source could be read.
		return true;
	}
}
