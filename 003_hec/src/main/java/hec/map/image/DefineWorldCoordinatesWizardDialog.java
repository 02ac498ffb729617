/*
 * Builds a wizard with one page for each image file that has no georeferencing and links the pages
 * in list order. Afterwards it collects the north, west, south and east values entered on each
 * page into a WorldRect for that file, and callers check isCanceled to decide whether to use them.
 */
package hec.map.image;

import hec.gui.WizardDialog;
import hec.map.WorldRect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public class DefineWorldCoordinatesWizardDialog extends WizardDialog
{

	List<File> mFilesWithoutGeoreferencing;
	List<DefineWorldCoordinatesWizardPanel> mPanels = new ArrayList<>();
	boolean mCanceled = false;
	public DefineWorldCoordinatesWizardDialog(JFrame parent, boolean model,List<File> files)
	{
		super(parent, model);
		mFilesWithoutGeoreferencing=files;
		for(int i = 0; i < mFilesWithoutGeoreferencing.size(); i++) {
			File currentFile = mFilesWithoutGeoreferencing.get(i);
			DefineWorldCoordinatesWizardPanel wizPane = new DefineWorldCoordinatesWizardPanel(currentFile);
			// Back and next links name the neighbouring pages by absolute path, so the first page
			// has no back link and the last has no next link.
			if(i-1 >= 0) {
				wizPane.setBackPanelName(mFilesWithoutGeoreferencing.get(i-1).getAbsolutePath());
			}
			if(i+1 < mFilesWithoutGeoreferencing.size()) {
				wizPane.setNextPanelName(mFilesWithoutGeoreferencing.get(i+1).getAbsolutePath());
			}
			this.addWizardPanel(wizPane);
			mPanels.add(wizPane);
		}
		this.setTitle("Define Image Extents");
	}

	public Map<File,WorldRect> getImageBounds(){
		Map<File,WorldRect> imageBounds = new HashMap<>();
		// Panels were added in the same order as the files, so index i pairs each panel with its
		// file; a file listed twice keeps only its later rectangle.
		for(int i = 0; i < mPanels.size(); i++) {
			DefineWorldCoordinatesWizardPanel panel = mPanels.get(i);
			WorldRect currentRect = new WorldRect();
			currentRect.n = panel.getNorthingCoordinate();
			currentRect.w = panel.getWestingCoordinate();
			currentRect.s = panel.getSouthCoordinate();
			currentRect.e = panel.getEastingCoordinate();
			imageBounds.put(mFilesWithoutGeoreferencing.get(i), currentRect);
		}
		return imageBounds;
	}

	@Override
	protected void dialogCanceled()
	{
		mCanceled = true;
	}

	@Override
	protected void dialogFinished()
	{
		mCanceled = false;
		this.setVisible(false);
	}
	

	boolean isCanceled()
	{
		return mCanceled;
	}

}
