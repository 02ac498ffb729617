package hec2.io;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads a version string from a version file.
 */
public class VersionFile
{
	private String _path;

	/**
	 * Constructor specifing the absolute path to location of the version file.
	 * @param path the absolute path to the version file.
	 */
	public VersionFile( String path )
	{
		_path = path;
	}

	/**
	 * Read the version file and return the contents
	 * @return the first line that is neither empty nor a comment, or null if none was found
	 */
	public String getVersion()
	{
		if( _path == null )
		{
			System.out.println( "getVersion:no version file path specified" );
			return null;
		}

		// The file is looked up through the shared file manager; a missing file is reported to the
		// console and yields null rather than an exception.
		RmaFile file = FileManagerImpl.getFileManager().getFile( _path );
		if( !file.exists() )
		{
			System.out.println( "getVersion:failed to fine " + file.getAbsolutePath() );
			return null;
		}
		BufferedReader reader = file.getBufferedReader();

		String version = null;
		try
		{
			String line;
			while( ( line = reader.readLine() ) != null )
			{
				line = line.trim();
				// Blank lines and lines starting with '#' or '!' are skipped, so a file holding
				// only comments yields null.
				if( line.length() == 0 || line.startsWith( "#" ) || line.startsWith( "!" ) )
					continue;

				version = line;
				// the first non-comment line is the version number
				break;
			}
		}
		catch( IOException e )
		{
			System.out.println( "getVersion:IOException reading " + file.getAbsolutePath() + " Error:" + e );
		}
		finally
		{
			// Close failures are ignored so a version already read is still returned.
			if( reader != null )
			{
				try
				{
					reader.close();
				}
				catch( IOException e )
				{
				}
			}
		}

		return version;
	}
}
