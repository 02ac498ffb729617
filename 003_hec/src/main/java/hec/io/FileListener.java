package hec.io;

import java.io.File;

/**
 * Told when a watched file changes on disk.
 */
public interface FileListener
{
	void fileChanged(File file);
}
