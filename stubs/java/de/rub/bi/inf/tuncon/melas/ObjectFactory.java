package de.rub.bi.inf.tuncon.melas;

/**
 * Stand-in for the object factory of the Melas web-service client (de.rub.bi.inf.tuncon.melas).
 * The service and its generated client are not here; the Melas coupling only creates the factory
 * and calls nothing on it, so it has no members.
 */
public class ObjectFactory
{
}
