package worldconfig_main;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import Nodes.WTubeNodes.Wtube;

/**
 * Stand-in for the configuration root of the water tube model (worldconfig_main.WorldConfig), read
 * from the model's XML file with simple-xml's Persister by the StoopWtube coupling. The library is
 * not here; the stand-in reads only the Wtube element the coupling takes from it, other content is
 * skipped.
 */
@Root(strict = false)
public class WorldConfig
{
	@Element(name = "Wtube")
	public Wtube Wtube;
}
