package hms.gui.explorer;

import hms.ResourceLoader;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.SnowMethod;

/**
 * Gives a subbasin newly added to a meteorologic model its node under the model's node. The
 * model's node is built again from the model, which places the subbasin node and the method nodes
 * under it as a fresh build does; the expansion of the model's node is kept. Nothing happens when
 * the model is no longer the open one, its node is gone, the subbasin already has its node, or the
 * model's methods changed since the task was queued (their own rebuild follows then).
 */
class AddMetStationTask implements Runnable {
    final ExplorerPanel explorer;
    private final String metName;
    private final String subbasinName;
    private final PrecipMethod precipMethod;
    private final EvapotransMethod evapotransMethod;
    private final SnowMethod snowMethod;

    AddMetStationTask(ExplorerPanel explorer, String metName, String subbasinName, PrecipMethod precipMethod,
            EvapotransMethod evapotransMethod, SnowMethod snowMethod) {
        this.explorer = explorer;
        this.metName = metName;
        this.subbasinName = subbasinName;
        this.precipMethod = precipMethod;
        this.evapotransMethod = evapotransMethod;
        this.snowMethod = snowMethod;
    }

    @Override
    public void run() {
        MeteorologyManager met = this.explorer.getProject().met();
        if (met == null || !met.name().equals(this.metName)
                || this.explorer.findRootChild(ResourceLoader.getString("PE1_Met")) == null
                || this.explorer.findMetNode(this.metName) == null
                || this.explorer.findChildNode(this.metName, this.subbasinName) != null) {
            return;
        }
        if (!met.getPrecipMethod().equals(this.precipMethod) || !met.getEvapMethod().equals(this.evapotransMethod)
                || !met.getSnowMethod().equals(this.snowMethod)) {
            return;
        }
        this.explorer.adjustLock(true);
        new RebuildStationNodeTask(this.explorer, met).run();
        this.explorer.adjustLock(false);
    }
}
