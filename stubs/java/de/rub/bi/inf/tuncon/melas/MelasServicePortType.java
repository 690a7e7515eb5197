package de.rub.bi.inf.tuncon.melas;

/**
 * Stand-in for the port type of the Melas web-service client (de.rub.bi.inf.tuncon.melas). The
 * service and its generated client are not here; the Melas coupling only holds a port and calls
 * no operation on it, so this declares none.
 */
public interface MelasServicePortType
{
}
