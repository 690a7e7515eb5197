/*
 * Chooses the sub-case class from the first token of a group's first line and returns the parsed
 * object. Matching ignores case.
 */
package prob2b.model.geomec.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.exception.AddParameterException;

public class GeomecLoadSubCaseFactory{

    public static GeomecLoadSubCase defineGeomecLoadSubCase(Vector<String> values) throws AddParameterException{

    	GeomecLoadSubCase result = null;
 	
    	StringTokenizer tokenizer = new StringTokenizer(values.get(0),"	 "); 
		String key = tokenizer.nextToken();// key
    	
    	// The whole token must equal the keyword, so a token such as "ELEMENTS" falls through to
    	// the error branch.
    	if(key.toUpperCase().equals("ELEMEN")){
    		result = new GeomecLoadElemen(values);
    	}else if(key.toUpperCase().equals("NODAL")){
    		result = new GeomecLoadNodal(values);
    	}else if(key.toUpperCase().equals("WEIGHT")){
    		result = new GeomecLoadWeight(values);
    	}else{
    		// Any other key stops parsing with an AddParameterException.
    		String message = "Error parsing load sub cases "+"\n"+"key not recognised";
    		throw new AddParameterException(message,0,0);
    	}
    	return result;
		
    }

}
