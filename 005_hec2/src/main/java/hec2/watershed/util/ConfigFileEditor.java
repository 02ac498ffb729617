package hec2.watershed.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the config file an out-of-process plug-in server is started with. Its lines come from
 * the installed application's own config file (the installed config file name, in the install
 * directory) when that exists, else from the plug-in's template; every %INSTALLDIR% in them
 * becomes the install directory.
 */
public class ConfigFileEditor
{
	public static final String INSTALL_DIR_TOKEN = "%INSTALLDIR%";

	private final String _installDir;
	private final String _configFileTemplate;
	private final String _finalConfigFile;
	private final String _installedConfigFile;

	public ConfigFileEditor(String installDir, String configFileTemplate, String finalConfigFile,
			String installedConfigFile)
	{
		_installDir = installDir;
		_configFileTemplate = configFileTemplate;
		_finalConfigFile = finalConfigFile;
		_installedConfigFile = installedConfigFile;
	}

	/**
	 * @return the file the config is made from: the installed config file when it exists, else the
	 *         template; null when neither is there
	 */
	File getSourceFile()
	{
		if (_installedConfigFile != null && _installedConfigFile.length() > 0) {
			File installed = new File(_installedConfigFile);
			if (!installed.isAbsolute()) {
				installed = new File(_installDir, _installedConfigFile);
			}
			if (installed.isFile()) {
				return installed;
			}
		}
		if (_configFileTemplate != null && _configFileTemplate.length() > 0) {
			File template = new File(_configFileTemplate);
			if (template.isFile()) {
				return template;
			}
		}
		return null;
	}

	/**
	 * Writes the final config file.
	 * @return false when there is no source file or the file cannot be read or written
	 */
	public boolean createConfigFile()
	{
		File source = getSourceFile();
		if (source == null || _finalConfigFile == null) {
			System.out.println("ConfigFileEditor:no config file to start from: " + _installedConfigFile
					+ " in " + _installDir + " or " + _configFileTemplate);
			return false;
		}
		BufferedReader reader = null;
		PrintWriter writer = null;
		try {
			reader = new BufferedReader(new FileReader(source));
			writer = new PrintWriter(new FileWriter(_finalConfigFile));
			String line;
			while ((line = reader.readLine()) != null) {
				writer.println(line.replace(INSTALL_DIR_TOKEN, _installDir));
			}
			return !writer.checkError();
		}
		catch (IOException e) {
			System.out.println("ConfigFileEditor:failed to write " + _finalConfigFile + " from " + source + ": " + e);
			return false;
		}
		finally {
			if (writer != null) {
				writer.close();
			}
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException ignore) {
				}
			}
		}
	}
}
