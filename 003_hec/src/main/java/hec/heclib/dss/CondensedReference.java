package hec.heclib.dss;

public class CondensedReference implements java.io.Serializable
{
}
