/*
 * Base for the sub-case kinds: holds the keyword and the list of LoadRecords that subclasses fill
 * while parsing. Its output methods write the keyword line followed by every record, with values
 * scaled by the given load factor.
 */
package prob2b.model.geomec.inputfiles.loads;

import java.util.Vector;

import prob2b.model.exception.AddParameterException;
import prob2b.model.geomec.GeomecConstants;

public class GeomecLoadSubCase{

//declaration
	public String typekey;
	public Vector<LoadRecord> loadrecords;
//------------------------------------------------------------------------------------------------
	
	public GeomecLoadSubCase() throws AddParameterException{
	}

	public boolean newLoadRecord(String line){
		
		// Only lines beginning with at least five spaces continue a record; four spaces, a tab or
		// any other text at the start marks a new record.
		int index = line.indexOf("     ");
		if(index == 0){
			return false;
		}else{
			return true;
		}
	}
	
	public String getLoadLine(double loadfactor){
		
		String line = typekey+GeomecConstants.newline;
		// Requires loadrecords to have been filled by a subclass's defineItems before output is
		// asked for.
		for(int i=0;i<loadrecords.size();i++){
			LoadRecord loadrecord = loadrecords.get(i);
			line += loadrecord.getLoadRecordLine(loadfactor);
		}
		return line;
	}

	public Vector<String> getLoadLines(double loadfactor){
		
		Vector<String> result = new Vector<String>(0,0);
		String line = typekey+GeomecConstants.newline;
		result.add(line);
		for(int i=0;i<loadrecords.size();i++){
			LoadRecord loadrecord = loadrecords.get(i);
			Vector<String> tmp = loadrecord.getLoadLines(loadfactor);
			for(int j=0;j<tmp.size();j++) result.add(tmp.get(j));
		}
		return result;
	}

}
