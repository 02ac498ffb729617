package hec.server;

/**
 * Marks a server that keeps the access control list through its AclServerProxy.
 */
public interface AclServer
{
}
