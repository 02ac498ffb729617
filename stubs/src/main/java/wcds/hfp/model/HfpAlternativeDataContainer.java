/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hfp.model;

import java.io.Serializable;

/**
 * A forecast alternative's settings as they pass between the plug-in and the host.
 */
public class HfpAlternativeDataContainer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _name;
	private String _description;
	private String _basinModelName;
	private String _lossZoneConfigName;
	private String _transformZoneConfigName;
	private String _baseflowZoneConfigName;
	private int _computationTimeStep;
	private long _lastModifiedTime;

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public String getDescription() { return _description; }
	public void setDescription(String description) { _description = description; }
	public String getBasinModelName() { return _basinModelName; }
	public void setBasinModelName(String name) { _basinModelName = name; }
	public String getLossZoneConfigName() { return _lossZoneConfigName; }
	public void setLossZoneConfigName(String name) { _lossZoneConfigName = name; }
	public String getTransformZoneConfigName() { return _transformZoneConfigName; }
	public void setTransformZoneConfigName(String name) { _transformZoneConfigName = name; }
	public String getBaseflowZoneConfigName() { return _baseflowZoneConfigName; }
	public void setBaseflowZoneConfigName(String name) { _baseflowZoneConfigName = name; }
	public int getComputationTimeStep() { return _computationTimeStep; }
	public void setComputationTimeStep(int minutes) { _computationTimeStep = minutes; }
	public long getLastModifiedTime() { return _lastModifiedTime; }
	public void setLastModifiedTime(long millis) { _lastModifiedTime = millis; }
}
