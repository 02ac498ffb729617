/*
 * Watches the project's basins on behalf of one alternative, matching a basin when its name
 * collator-equals the alternative's description. Adding a matching basin rebuilds the basin
 * watchers and then calls getComponents. A state change on a matching basin releases the watchers
 * and clears the components, whatever the enable flag says.
 */
package hms.model.forecast;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataSettings;

class ForecastProjectListener extends BasinObserver {
    private ForecastAlternative alternative;

    ForecastProjectListener(Project project, ForecastAlternative alternative) {
        super(project);
        this.alternative = alternative;
    }

    @Override
    public void detach() {
        super.detach();
        alternative = null;
    }

    @Override
    public void onBasinAdded(Basin basin) {
        if (DataSettings.getCollator().equals(basin.name(), alternative.getDescription())) {
            alternative.refreshBasinWatchers();
            alternative.getComponents();
        }
    }

    @Override
    public void onBasinStateChanged(Basin basin, boolean enable) {
        if (DataSettings.getCollator().equals(basin.name(), alternative.getDescription())) {
            alternative.releaseBasinWatchers();
            alternative.clearComponents();
        }
    }
}
