package hms.gui.cloud;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

/**
 * Observes the program settings for a gage editor from its construction until the editor
 * detaches it. The editor reads the coordinate mode once, when it builds its fields, and the
 * settings send no event when that mode is set, so no callback is taken here.
 */
class SettingsWatcher extends OptionsObserver
{
    final GageEditor owner;

    SettingsWatcher(GageEditor owner, ViewSettings settings, GageEditor editor)
    {
        super(settings);
        this.owner = owner;
    }
}
