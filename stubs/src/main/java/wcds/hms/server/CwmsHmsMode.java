/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hms.server;

/**
 * Which part of the plug-in's interface the host asks it to open.
 */
public enum CwmsHmsMode
{
	CURRENT_FORECAST,
	CURRENT_ZONE_CONFIGURATION,
	ZONE_CONFIG_MANAGER,
	FORECAST_MANAGER
}
