package hms;

import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import hms.util.HecDataFile;

import java.io.File;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.WildCardFileFilter;

/******************************************
 FileWorkspace:
 A FileWorkspace object contains the base implementations
 of the public interfaces FileOpener and Workspace

******************************************/
public class FileWorkspace implements FileOpener, Workspace, MapWorkspace, Modifiable {
  /**
   * This stays null until setExtents is called.
   */
  protected WorldRect extents;
  protected CoordinateInfo coordSys;
  protected boolean growToExtents = true;

  public FileWorkspace() {

    //	default coordinate system and units
    coordSys = new XYCoordinateInfo();
    // setCoordSys restores these same units when a new coordinate system has none.
    coordSys.setUnits("U.S. Feet");
  }

  /**
  	openFile() - Top level open file.
  	@param id The identifier of the file to open.
  	@param forWrite Whether the file is open for writing.
  	@return Identifier referencing the opened file.
  */
  @Override
  public Identifier openFile(Identifier id, boolean forWrite) {
    //	if there is no identifier then we can't do anything
    if (id == null) return null;

    //	if we can't read the file then we can't do anything
    String pathName = id.getPath();
    File file = new File(pathName);
    // Returns null both for a null id and for a path that is missing or unreadable. forWrite is
    // not consulted; read-only status comes from the file's own write permission.
    if (!file.canRead()) return null;

    HecDataFile f = null;
    f = new HecDataFile(pathName);
    // A new Identifier built from id is returned with the file attached; id itself is not changed
    // here.
    Identifier rid = new Identifier(id);
    rid.setFile(f);

    rid._directory = file.isDirectory();
    rid.setLength(file.length());
    rid.setLastModified(file.lastModified());
    rid.setReadOnly(!file.canWrite());
    rid.setHidden(file.isHidden());

    return rid;
  }

  public Identifier createFile(Identifier id) {
    // id must not be null, because getPath is called before any check.
    String pathName = id.getPath();

    //	validate that there is a valid path name and the
    //	specified file does not already exist
    if (pathName == null) return null;
    File file = new File(pathName);
    // An existing path yields null rather than being reused.
    if (file.exists()) return null;

    //	create any missing parent directories for this file
    createParentDirectories(id._directory, pathName);

    HecDataFile f = null;
    f = new HecDataFile(pathName);
    Identifier rid = new Identifier(id);
    rid.setFile(f);

    rid._directory = f.isDirectory();
    rid.setLength(f.length());
    rid.setLastModified(f.lastModified());
    rid.setReadOnly(!f.canWrite());
    rid.setHidden(f.isHidden());

    return rid;
  }

  public boolean lockFile(Identifier file, FileLock lock) {
    // No lock is taken. Only a null argument gives false, for both lockFile and unlockFile.
    if (file == null || lock == null) return false;
    return true;
  }

  public boolean unlockFile(Identifier file, FileLock lock) {
    if (file == null || lock == null) return false;
    return true;
  }

  public List getFileList(String path, String wildText) {
    File dir = new File(path);

    // This returns null, not an empty list, when path is not a directory.
    if (dir.isDirectory() == false) return null;
    WildCardFileFilter filter = new WildCardFileFilter(wildText);

    List fileList = null;
    fileList = new Vector();
    File files[] = dir.listFiles(filter);
    for (int f = 0; f < files.length; f++) fileList.add(files[f]);

    return fileList;
  }

  public List getDriveList() {
    File roots[] = File.listRoots();
    List driveList = new Vector();
    for (int r = 0; r < roots.length; r++) driveList.add(roots[r]);
    return driveList;
  }

  /**
  	Map management methods.
  */
  public boolean removeMap(MapIdentifier id) {
    // The map methods accept any input and store nothing. Only extents, growToExtents and coordSys
    // hold state.
    return true;
  }

  @Override
  public boolean addMap(MapIdentifier id) {
    return true;
  }

  public boolean setMapOrder(List order) {
    return true;
  }

  public boolean setManagerOrder(List order) {
    return true;
  }

  public boolean getGrowToExtents() {
    return growToExtents;
  }

  @Override
  public boolean setExtents(WorldRect extents) {
    this.extents = extents;
    return true;
  }

  @Override
  public WorldRect getExtents() {
    return extents;
  }

  @Override
  public boolean setGrowToExtents(boolean b) {
    growToExtents = b;
    return true;
  }

  public String getWorkspacePath() {
    return new String();
  }
  //	Modifiable methods.

  //	Whether this object has changes that need to be saved.
  public boolean isModified() {
    // This always reports unmodified, and setModified ignores its argument.
    return false;
  }

  //	Set the modified state to specified value.
  public void setModified(boolean b) {}

  //	Change the display name for the object.
  public String getTitleName() {
    return new String("HEC-HMS");
  }

  //	Get a reference to another file that can be opened relative to this file.
  public String getRelativePath(String path) {
    return path;
  }

  public CoordinateInfo getCoordSys() {
    return coordSys;
  }

  public boolean setCoordSys(CoordinateInfo c) {
    coordSys = c;
    // c must not be null, because getUnits is called on it.
    if (coordSys.getUnits() == null) coordSys.setUnits("U.S. Feet");
    return true;
  }

  /**
  	createParentDirectories() - Ensure that all the
  		parent directories of the specified file exist.
  
  	@param createLeaf Whether the last path element is created as a directory.
  	@param pathName The file path/name that needs its parent directories
  		created.
  	@return None
  */
  protected synchronized void createParentDirectories(
    boolean createLeaf,
    String pathName) {
    // StringTokenizer drops empty tokens, so a leading separator is lost and restored below.
    // pathName must be non-empty for charAt(0).
    StringTokenizer tokens = new StringTokenizer(pathName, File.separator);

    String dirName = "";
    if (pathName.charAt(0) == File.separatorChar) dirName = File.separator;

    while (tokens.hasMoreTokens()) {
      dirName = dirName + tokens.nextToken();
      File dir = new File(dirName);
      //	if this directory exists and is a file then stop building
      //	directory structure
      if (dir.isFile()) return;

      if (!dir.exists()) {
        // The prefix equals pathName only at the last element. For "/a/b/f.dss" the steps are
        // "/a", "/a/b", then "/a/b/f.dss". The leaf is made only when createLeaf is set.
        if (dirName.equals(pathName)) {
          if (createLeaf) dir.mkdir();

          return;
        } else {
          dir.mkdir();
        }
      }

      // The separator is appended after the comparison above, so the prefix never carries a
      // trailing one when compared.
      dirName = dirName + File.separator;
    }
  }
}
