package prob2b.model.diana;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.logging.Logger;

/**
 * DianaLimitsData stores the requested results as vector and
 * as hashtable. The hashtable is used to find the position of
 * a node in the vector
 */
public class DianaLimitsData {
	private static Logger logger = Logger.getLogger(DianaLimitsData.class.getName());
	
	/**
	 * number of nodes for which results are requested
	 */
	private int nnodes;
	
	/**
	 * vector of objects DianaNodalResults
	 */
	private Vector nodalresults;

	/**
	 * hashtable mapping the node number to the position
	 * of its results in nodalresults
	 */
	private Hashtable ordertable;

	
	/**
	 * constructor has no arguments
	 */
	public DianaLimitsData() {
		super();
	}

	public void calcOrder() {
		// map each node number to its position in nodalresults
		this.ordertable=new Hashtable();
		Object key;
		// nnodes must not exceed nodalresults.size(). If two entries share a node number, the
		// later position wins.
		for(int i=0;i<this.nnodes;i++){
			key=new Integer(((DianaNodalResults) this.nodalresults.elementAt(i)).getNodenumber());
			this.ordertable.put(key,new Integer(i));
		}
	}

	public void setCalcValue(String item, int nodenr,double value) {
		// calcOrder must have run first. An unknown node number has no entry, and unboxing it
		// throws NullPointerException.
		int i=((Integer) this.ordertable.get(new Integer(nodenr))).intValue();
		((DianaNodalResults) this.nodalresults.elementAt(i)).setCalcValue(item,value);
	}
	
	public void copyDefault2Calc() {
		for(int i=0;i<this.nnodes;i++){
			((DianaNodalResults) this.nodalresults.elementAt(i)).copyDefault2Calc();
		}
	}

	/**
	 * @return the nodalresults
	 */
	public Vector getNodalresults() {
		return nodalresults;
	}


	/**
	 * @param nodalresults the nodalresults to set
	 */
	public void setNodalresults(Vector nodalresults) {
		this.nodalresults = nodalresults;
	}


	/**
	 * @return the nnodes
	 */
	public int getNnodes() {
		return nnodes;
	}


	/**
	 * @param nnodes the nnodes to set
	 */
	public void setNnodes(int nnodes) {
		this.nnodes = nnodes;
	}
}
