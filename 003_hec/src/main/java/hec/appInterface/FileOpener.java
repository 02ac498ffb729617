package hec.appInterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.util.List;

/**
 * Opens and creates the files of a workspace, wherever they are kept (this machine or a
 * server), and lists and locks them.
 */
public interface FileOpener
{
    /** the file, ready to read (or write); null if it can't be opened */
    Identifier openFile(Identifier id, boolean forWrite);

    /** a new, empty file; null if it can't be made */
    Identifier createFile(Identifier id);

    boolean lockFile(Identifier file, FileLock lock);

    boolean unlockFile(Identifier file, FileLock lock);

    /** the names in a directory matching a wildcard pattern */
    List getFileList(String path, String wildText);

    List getDriveList();
}
