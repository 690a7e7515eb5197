package prob2b.stochastic.correlation;

import prob2b.Prob2B;

//-----------------------------------------------------------------------------
// class definition 
public class CorrelationMatrix
{

	//---------------------------------------------------------------------------
	// returns the upper triangle of the correlation matrix, row by row
	public double[] getCorrelation(String[] names)
	{

		int len = names.length;
		// Upper triangle with its diagonal holds n(n + 1) / 2 entries. Three names give 6, ordered
		// (0,0), (0,1), (0,2), (1,1), (1,2), (2,2).
		double corrmat[] = new double[((len * len - len) / 2) + len];
		// Starts at -1 because the index is advanced before each write.
		int icount = -1;
		for (int i = 0; i < len; ++i) {
			icount++;
			corrmat[icount] = 1.0;
			for (int j = i + 1; j < len; ++j) {
				icount++;
				corrmat[icount] = getCpVal(names[i], names[j]);
			}
		}

		return corrmat;
	}

	//---------------------------------------------------------------------------
	// Get correlation value rowkey to columnkey
	public double getCpVal(String rowkey, String columnkey)
	{
		CorrelationPair cp;
		// variables
		double cpval = 0.0;
		CorrelationPairContainer cpc = Prob2B.getProject().getCpcTable();
		if (rowkey.equals(columnkey)) {
			cpval = 1.0;
		} else {
			// The lookup key does not depend on argument order, so (a, b) and (b, a) read the same
			// pair.
			cp = cpc.getCorrelationPair(rowkey, columnkey);
			if (cp != null) {
				cpval = cp.getCorrelationValue();
			} else {
				// no pair defined: uncorrelated
				cpval = 0.0;
			}
		}
		return cpval;
	}
}
