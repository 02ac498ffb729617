/*
 * Builds the Animation tab of a properties dialog, which edits three values under the browser
 * frame's Animation preference node: whether each frame is saved as a JPEG, the storage directory,
 * and the minimum digit count for file names. The constructor lays out the controls once.
 * fillPanel loads the stored values, or defaults from AnimationProperties, into the controls, and
 * savePanel writes the controls back. Both methods ignore the Project argument.
 */
package com.ixnebex.ui;

import com.ixnebex.animation.AnimationProperties;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

public class AnimationOptionsPanel
  extends PropertiesPage
{
  public AnimationOptionsPanel()
  {
     buildControls(); 	
  }
  
  /**
   * buildControls creates these fields, so they are non-null once the constructor returns.
   */
  JCheckBox mStoreAsImageFile;
  RmaFileChooserField mDirectoryChooser = null;
  RmaJIntegerField mMinimumDigitsTxt  = null;
  /**
   * Lays out a three-row grid. The checkbox spans both columns on row 0, and rows 1 and 2 each
   * pair a label in column 0 with a field in column 1 that takes the spare width.
   */
  private void buildControls()
  {
    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    JLabel label; 
    mStoreAsImageFile = new JCheckBox("Save Each Frame as JPEG");
    
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets  = RmaInsets.INSETS5505;
    this.add(mStoreAsImageFile, gbc);
    
    label = new JLabel("Storage Directory:");
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets  = RmaInsets.INSETS5500;
    this.add(label, gbc);

    mDirectoryChooser = new RmaFileChooserField();
    mDirectoryChooser.setOpenDirectory();
    
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets  = RmaInsets.INSETS5505;
    this.add(mDirectoryChooser, gbc);
    
    label = new JLabel("Minimum Digits in Filename:");
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0;
    // The last row has weighty 1, so it absorbs the spare height, and with NORTHWEST anchoring the
    // form stays at the top of the panel.
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets  = RmaInsets.INSETS5550;
    this.add(label, gbc);
    
    mMinimumDigitsTxt = new RmaJIntegerField();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets  = RmaInsets.INSETS5555;
    this.add(mMinimumDigitsTxt, gbc);
  }
  
  public void fillPanel(Project proj)
  {
    BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
    Preferences animationNode = prefs.getNode("Animation");
    
    // Missing keys fall back to false, then to the directory and digit count from
    // AnimationProperties.
    boolean save = animationNode.getBoolean("SaveFrameAsJPEG", false);
    mStoreAsImageFile.setSelected(save);
    
    String directory = animationNode.get("StorageDirectory", AnimationProperties.getDefaultAnimationStorageDirectory());
    mDirectoryChooser.setText(directory);
    
    // The digit count is stored as a string, so the default is converted with Integer.toString and
    // the stored value is parsed back.
    String numDigigs  = animationNode.get("MinIntegerDigits", Integer.toString(AnimationProperties.getDefaultMinimumIntegerDigits()) );
    mMinimumDigitsTxt.setValue(Integer.parseInt(numDigigs));

  }

  public boolean savePanel(Project proj)
  {

    BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
    Preferences animationNode = prefs.getNode("Animation");
    
    boolean save = mStoreAsImageFile.isSelected();
    animationNode.putBoolean("SaveFrameAsJPEG", save);
    
    String directory = mDirectoryChooser.getText();
    animationNode.put("StorageDirectory", directory);
    try
    {
      // flush pushes the written preferences to the backing store. If it throws, a dialog shows
      // the exception message and the save reports failure.
      animationNode.flush();
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
          e.getMessage(), "Message", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // The default digit count is passed as the fallback for the field's value.
    int minimumIntegerDigits = mMinimumDigitsTxt.getValueUndefined(AnimationProperties.getDefaultMinimumIntegerDigits());
    animationNode.put("MinIntegerDigits", Integer.toString(minimumIntegerDigits));
    
    return true;

  }
  
  public String getTabName()
  {
    // This name labels the tab in the properties dialog.
    return "Animation";
  }

}
