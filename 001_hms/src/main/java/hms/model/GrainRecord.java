package hms.model;

/**
 * What a ComputeObserver tells when its element's compute ends: the model that counts the
 * elements computed.
 */
public interface GrainRecord
{
	void endElementCompute(String elementName);
}
