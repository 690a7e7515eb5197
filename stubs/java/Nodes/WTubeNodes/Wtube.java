package Nodes.WTubeNodes;

import org.simpleframework.xml.Root;

/**
 * Stand-in for the Wtube element of the water tube model's configuration (Nodes.WTubeNodes.Wtube),
 * read by simple-xml as part of worldconfig_main.WorldConfig and handed to
 * wtubemodel.WTubeModel.initialiseModel. The library is not here; the stand-in reads the element
 * and keeps none of its content.
 */
@Root(strict = false)
public class Wtube
{
}
