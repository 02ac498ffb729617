package hec.appInterface;

import hec.map.transform.CoordinateInfo;

/**
 * The workspace (watershed, project) a program has open: its directory, its title, the
 * files in it, and its coordinate system.
 */
public interface Workspace extends FileOpener
{
    String getWorkspacePath();

    String getTitleName();

    /** a path relative to the workspace directory */
    String getRelativePath(String path);

    CoordinateInfo getCoordSys();

    boolean setCoordSys(CoordinateInfo coordinateInfo);

    /** the order the workspace lists its managers in */
    boolean setManagerOrder(java.util.List order);
}
