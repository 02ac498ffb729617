/*
 * Declares the services of a holder of computation points: finding one by id, by map point within
 * a range, or by stream and region, and creating and adding data objects.
 */
package hec.watershed.model;

import hec.map.WorldPt;
import hec.model.DataObject;

public interface ComputationPointContainer {

    public DataObject getObject(long id);

    public ComputationPoint getComputationPointAt(WorldPt pt, double range);

    public DataObject newDataObject(String name,
                                    String id);

    public DataObject addNewObject2(DataObject object);

    public ComputationPoint getComputationPointAt(int streamId, double regionCenter, double regionSize);

    public WorldPt getLocationForComputationPoint(ComputationPoint point);

}
