package hec.util;

import java.io.Serializable;

/**
 * What a workspace export hands back to the client that asked for it.
 */
public class ExportResults implements Serializable
{
}
