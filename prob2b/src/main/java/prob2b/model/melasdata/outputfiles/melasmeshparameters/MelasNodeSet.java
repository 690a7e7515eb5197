/*
 * Stores mesh nodes in a hash table keyed by node number and hands out a node or its coordinate
 * array by that number; a node added under an existing number replaces the old one.
 */
package prob2b.model.melasdata.outputfiles.melasmeshparameters;

import java.util.Hashtable;

public class MelasNodeSet
{
	public Hashtable <Integer, MelasNode> nodes;
	
	public MelasNodeSet()
	{
		nodes = new Hashtable <Integer, MelasNode> ();
	}
	
	public void addNode(MelasNode param)
	{
		nodes.put(new Integer(param.getNumber()), param);
	}
	
	/**
	 * Returns null when no node has the given number, so callers must check before indexing the
	 * result.
	 */
	public double[] getNodeCoor(int nodenum)
	{
		double[] tmp = null;
		MelasNode node = nodes.get(new Integer(nodenum));
		if (node != null) tmp = node.getCoor();
		return tmp;
	}
	
	public MelasNode getNode(int nodenum)
	{
		return nodes.get(new Integer(nodenum));
	}
}
