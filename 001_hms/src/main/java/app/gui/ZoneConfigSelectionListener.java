/*
 * Makes the zone configuration chosen in the frame's combo box the basin's focused zone set, and
 * does nothing when no project or basin is open.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.ZoneSet;
import hms.model.data.DataSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Check to see if there have been any changes in the selection.
class ZoneConfigSelectionListener implements ActionListener
{
	final MainFrame2 frame;
	ZoneConfigSelectionListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		String selection = (String)frame.zoneConfigComboBox.getSelectedItem();
		Project project = frame.getProject();
		if(project!=null){
			Basin basin = project.basin();
			if(basin!=null){
				ZoneSet zoneSet = basin.getFocusedZoneSet();
				// With no focused set, the choice is applied directly, and the localized "none"
				// entry is mapped to an empty name.
				if(zoneSet==null){
					if(selection.compareTo(ResourceLoader.getString("MainFrame_CurrentZoneConfig_None"))==0){ //nothing selected
						basin.setFocusedZoneSet("");
					}
					else{
						basin.setFocusedZoneSet(selection);
					}
				}
				else{
					// With a focused set, the basin changes only when the chosen name differs
					// under the data settings name comparator, so picking the current set again
					// does nothing.
					if(DataSettings.getNameComparator().compare(zoneSet.getName(),selection)!=0){
						if(selection.compareTo(ResourceLoader.getString("MainFrame_CurrentZoneConfig_None"))==0){ //nothing selected
							basin.setFocusedZoneSet("");
						}
						else{
							basin.setFocusedZoneSet(selection);
						}		
					}					
				}
			}		
		}
	}
}
