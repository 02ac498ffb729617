/*
 * Abstract tree node tied to a file: subclasses store and return it and build its editing panel,
 * which may throw FileNotFoundException.
 */
package hec.webedit.client;

import java.io.File;
import java.io.FileNotFoundException;

import rma.swing.tree.RmaTreeModel;

public abstract class FileWebEditNode extends WebEditNode 
{
	public FileWebEditNode(RmaTreeModel model) {
		super(model);
	}
	
	public abstract File getFile();	
	public abstract void setFile(File f);
	public abstract WebEditComponentPanel buildPanel()
	throws FileNotFoundException;
}
