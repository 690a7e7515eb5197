/*
 * Parses a NODAL group in the same way as the ELEMEN group. The key token is kept as typekey, and
 * the remaining lines are cut into LoadRecords wherever a line lacks the five-space indent.
 * Writing is left to GeomecLoadSubCase.
 */
package prob2b.model.geomec.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.exception.AddParameterException;

public class GeomecLoadNodal extends GeomecLoadSubCase{
	
	public GeomecLoadNodal(Vector<String> dataset) throws AddParameterException{
		
		loadrecords = null;
		defineItems(dataset);
		
	}

	public void defineItems(Vector<String> dataset) throws AddParameterException{
		
		//typekey
		StringTokenizer tokenizer = new StringTokenizer(dataset.get(0),"	 ");
		typekey = tokenizer.nextToken();//NODAL

		//LoadRecord
		int nlines = dataset.size();
		loadrecords = new Vector<LoadRecord>(0,0);
		Vector<String> loadrecord = null;
		for(int i=1;i<nlines;i++){//skip typekey
			String line = dataset.get(i);
			// A record runs from one unindented line to the next, so lines with the five-space
			// indent continue the current record.
			if (newLoadRecord(line)){
				if (loadrecord!=null && loadrecord.size()>0) loadrecords.add(new LoadRecord(loadrecord));
				loadrecord = new Vector<String>(0,0); 
				loadrecord.add(line);
			}
			else{
				loadrecord.add(line);
			}
			
	    }
		if (loadrecord !=null && loadrecord.size()>0) loadrecords.add(new LoadRecord(loadrecord));
		
	
	}
	
}
