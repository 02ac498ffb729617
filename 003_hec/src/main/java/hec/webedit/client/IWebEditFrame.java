package hec.webedit.client;

import java.io.File;

/**
 * A form window that opens form files (as its recent-file menu items do).
 */
public interface IWebEditFrame
{
	void openFile(File file);
}
