/*
 * Runnable that sets the enabled state of eight gage combo boxes and their paired buttons on a
 * ThreeLayerCloudPanel. When owner.metSubbasin.savePermitted() is true, each pair is enabled only
 * if its combo model holds at least two entries. When saving is not permitted, all sixteen
 * controls are disabled regardless of content. In the permitted branch each pair sits in its own
 * try block, so a null control or model skips just that pair and the remaining pairs are still
 * updated.
 */
package hms.gui.cloud;

/**
 * Runnable class used to enable or disable the gage controls
 */
class ControlsEnableUpdate implements Runnable
{
  /**
   * The cloud panel whose package-visible gage and button fields are read and toggled.
   */
  final ThreeLayerCloudPanel owner;

  ControlsEnableUpdate(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    // Permission is checked once; the per-gage list sizes matter only when saving is allowed.
    if (owner.metSubbasin.savePermitted())
    {
      try
      {
        // A size below 2 disables the pair: a model with 1 entry gives 1 < 2, so the combo and its
        // button are disabled, while 3 entries enable both. The combo and its button always end up
        // in the same state.
        if (owner.highCoverGage.getModel().getSize() < 2)
        {
            owner.highCoverGage.setEnabled(false);
            owner.highCoverButton.setEnabled(false);
        }
        else
        {
            owner.highCoverGage.setEnabled(true);
            owner.highCoverButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}

      // Same size rule for the mid cover gage; a NullPointerException here leaves this pair
      // unchanged and moves on to the next block.
      try
      {
        if (owner.midCoverGage.getModel().getSize() < 2)
        {
            owner.midCoverGage.setEnabled(false);
            owner.midCoverButton.setEnabled(false);
        }
        else
        {
            owner.midCoverGage.setEnabled(true);
            owner.midCoverButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}

      // Same size rule for the low cover gage.
      try
      {
        if (owner.lowCoverGage.getModel().getSize() < 2)
        {
            owner.lowCoverGage.setEnabled(false);
            owner.lowCoverButton.setEnabled(false);
        }
        else
        {
            owner.lowCoverGage.setEnabled(true);
            owner.lowCoverButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}

      // The altitude gages follow the same size rule, one independent block each.
      try
      {
        if (owner.highAltitudeGage.getModel().getSize() < 2)
        {
            owner.highAltitudeGage.setEnabled(false);
            owner.highAltitudeButton.setEnabled(false);
        }
        else
        {
            owner.highAltitudeGage.setEnabled(true);
            owner.highAltitudeButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}

      try
      {
        if (owner.midAltitudeGage.getModel().getSize() < 2)
        {
            owner.midAltitudeGage.setEnabled(false);
            owner.midAltitudeButton.setEnabled(false);
        }
        else
        {
            owner.midAltitudeGage.setEnabled(true);
            owner.midAltitudeButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}

      try
      {
        if (owner.lowAltitudeGage.getModel().getSize() < 2)
        {
            owner.lowAltitudeGage.setEnabled(false);
            owner.lowAltitudeButton.setEnabled(false);
        }
        else
        {
            owner.lowAltitudeGage.setEnabled(true);
            owner.lowAltitudeButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}
      
      // Humidity and temperature gages follow the same two-entry threshold.
      try
      {
        if (owner.humidityGage.getModel().getSize() < 2)
        {
            owner.humidityGage.setEnabled(false);
            owner.humidityButton.setEnabled(false);
        }
        else
        {
            owner.humidityGage.setEnabled(true);
            owner.humidityButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}

      try
      {
        if (owner.temperatureGage.getModel().getSize() < 2)
        {
            owner.temperatureGage.setEnabled(false);
            owner.temperatureButton.setEnabled(false);
        }
        else
        {
            owner.temperatureGage.setEnabled(true);
            owner.temperatureButton.setEnabled(true);
        }
      }
      catch (NullPointerException npe)
      {}
    }
    else
    {
      // With saving not permitted, every combo and button is disabled, including those whose lists
      // would otherwise qualify.
      owner.highAltitudeGage.setEnabled(false);
      owner.highAltitudeButton.setEnabled(false);
      owner.midAltitudeGage.setEnabled(false);
      owner.midAltitudeButton.setEnabled(false);
      owner.lowAltitudeGage.setEnabled(false);
      owner.lowAltitudeButton.setEnabled(false);
      
      owner.highCoverGage.setEnabled(false);
      owner.highCoverButton.setEnabled(false);
      owner.midCoverGage.setEnabled(false);
      owner.midCoverButton.setEnabled(false);
      owner.lowCoverGage.setEnabled(false);
      owner.lowCoverButton.setEnabled(false);
      
      owner.humidityGage.setEnabled(false);
      owner.humidityButton.setEnabled(false);
      owner.temperatureGage.setEnabled(false);
      owner.temperatureButton.setEnabled(false);
    }
  }
}
