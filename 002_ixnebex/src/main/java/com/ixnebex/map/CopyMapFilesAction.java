/*
 * Copies the files that make up the map of the selected layer into a directory the user chooses,
 * then posts a message with how many were copied. setJLayerSelection must be called first, because
 * actionPerformed asks getMap for the map and stops at once if no MapObject can be reached.
 */
package com.ixnebex.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.map.JLayerSelection;
import hec.map.LayerSelectionAction;
import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import rma.util.RMAIO;

/**
 * <p>Description : copy selected map layer's gis files to diectory </p>
*/
public class CopyMapFilesAction extends AbstractAction implements LayerSelectionAction
{
/**
 * Set only through setJLayerSelection; while null, getMap returns null and the action does
 * nothing.
 */
private JLayerSelection _layerSelection;

public CopyMapFilesAction()
{
	BrowserI18n.getI18n("MapNode.CopyToAction").configureAction(this);
}

public void setJLayerSelection(JLayerSelection selection) 
{
	_layerSelection = selection;
}
public void  actionPerformed(ActionEvent e)
{
   MapObject mo = getMap();
   if(mo == null) return;
   JFileChooser chooser = Browser.getBrowserFrame().getFileChooser(null);
   chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
   int opt = chooser.showSaveDialog(Browser.getBrowserFrame());
   if(opt != JFileChooser.APPROVE_OPTION) return;
   File f = chooser.getSelectedFile();
   if(f == null) return;
   // If a plain file is chosen, its parent directory becomes the target.
   if(!f.isDirectory())
	   f = f.getParentFile();
	
   List fileNames = mo.getFilenames();
   String dirName = f.getAbsolutePath();
   int copyCnt = 0;
  
   Browser.getBrowserFrame().setWaitCursor();
   try{ 
	   for(int i=0; i<fileNames.size(); i++)
	   {
			String srcFilename = (String)fileNames.get(i);
	
	 			// The target keeps only the bare file name, so two sources with the same name in
	 			// different folders map to the same destination path.
	 			RmaFile destFile = FileManagerImpl.getFileManager().getFile(
								   dirName + RmaFile.separator + RMAIO.getFileFromPath(srcFilename));                                        
	 			RmaFile srcFile = FileManagerImpl.getFileManager().getFile(srcFilename);
	 			// Only copies that report success are counted; a failed copy is skipped and the
	 			// loop goes on.
	 			if(FileManagerImpl.getFileManager().copyFile(srcFile, destFile))
	 			   copyCnt++;   
	   }
   }
   finally
   {
	   // In finally, so the cursor is restored and the message posted even if a copy throws; with
	   // 3 of 5 files copied, the arguments are {3, 5, target path}.
	   Browser.getBrowserFrame().setDefaultCursor();
	   Object[] args = {copyCnt, fileNames.size(), f.getAbsolutePath()};
	   String msg = BrowserI18n.getI18n("MapNode.Msg.FilesCopied").format(args);
	   Browser.getBrowserFrame().addMessage(msg);
   }	
   
}
private MapObject getMap()
{
	    	if(_layerSelection == null) return null;
	    	MapGlyph glyph = _layerSelection.getGlyph();
	    	if(glyph == null) return null;
	    	MapObjectInterface moi = glyph.getMap();
	    	// The map must be a MapObject, since getFilenames is called on it.
	    	if(! (moi instanceof MapObject)) return null;
	    	return (MapObject)moi;
}
}
