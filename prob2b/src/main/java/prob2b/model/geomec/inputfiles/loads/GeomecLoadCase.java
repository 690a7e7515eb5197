/*
 * Parses a block of text lines that opens with a "CASE <n>" line into numbered load sub-cases, and
 * writes them back out scaled by a load factor. The constructor runs defineItems, which reads the
 * case number and resets the factor to 1.0. It then splits the remaining lines into groups with
 * findLoadSubTables and newLoadSubTable, and hands each group to GeomecLoadSubCaseFactory.
 * Sub-cases are stored under keys 1..N in input order, and both output methods walk those keys in
 * order, passing the current factor down. The get/setLoadCaseValue pair exposes that factor as a
 * parameter named "LF<n>".
 */
package prob2b.model.geomec.inputfiles.loads;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.exception.AddParameterException;
import prob2b.model.geomec.GeomecConstants;

public class GeomecLoadCase{

//declaration
	private int casenr;
	private Integer NSUBLOAD;
	private Hashtable<Integer,GeomecLoadSubCase> loadsubcases;
	private double loadfactor;
//------------------------------------------------------------------------------------------------
	
	public GeomecLoadCase(Vector<String> dataset) throws AddParameterException{
		
		defineItems(dataset);
		
	}

	public void defineItems(Vector<String> dataset) throws AddParameterException{
		
		//casenr
		StringTokenizer tokenizer = new StringTokenizer(dataset.get(0),"	 ");
		tokenizer.nextToken(); //CASE
		// The first token is skipped whatever it says; only the second token is read, as an
		// integer.
		casenr = new Integer(tokenizer.nextToken()).intValue();
		
		//loadfactor
		loadfactor = 1.0;
		
		//load sub cases
		Vector<Vector<String>> loadsubtables = findLoadSubTables(dataset,"	 ");
		if (loadsubtables.size()>0){
			// The sub-case map exists only when at least one group was found, so with no groups
			// both output methods return empty results.
			NSUBLOAD = 0;
			loadsubcases = new Hashtable<Integer,GeomecLoadSubCase>();
			for(int i=0;i<loadsubtables.size();i++){
				Vector<String> loadsubtable = loadsubtables.get(i);
				GeomecLoadSubCase geomecsubload = GeomecLoadSubCaseFactory.defineGeomecLoadSubCase(loadsubtable);
				// Keys start at 1 and run without gaps, which the 1..size loops in getLoadLine and
				// getLoadLines rely on.
				NSUBLOAD = new Integer(NSUBLOAD.intValue()+1);
				loadsubcases.put(NSUBLOAD, geomecsubload);
			}
		}
		
	}

	public Vector<Vector<String>> findLoadSubTables(Vector<String> dataset,String tokens){
	
		Vector<Vector<String>> loadsubtables = new Vector<Vector<String>>(0,0);
		Vector<String> loadsubtable = null;

		// The line after CASE must contain a keyword, because only a keyword line creates the
		// group vector that later lines are appended to.
		for(int i=1;i<dataset.size();i++){//skip "case" line
			String line = dataset.get(i);
			if (newLoadSubTable(line)){
				if (loadsubtable !=null && loadsubtable.size()>0) loadsubtables.add(loadsubtable);
				loadsubtable = new Vector<String>(0,0); 
				loadsubtable.add(line);
			}
			else{
				loadsubtable.add(line);
			}
			
	    }
	    if (loadsubtable !=null && loadsubtable.size()>0) loadsubtables.add(loadsubtable);
		return loadsubtables;
	}		
	
	public boolean newLoadSubTable(String line){
		
		// A plain substring test, so a keyword anywhere in the line counts, and only all-upper or
		// all-lower spellings match; for example "ELEMENTS" matches through "ELEMEN".
		int index = line.indexOf("NODAL");
		if(index != -1){
			return true;
		}
		index = line.indexOf("nodal");
		if(index != -1){
			return true;
		}
		index = line.indexOf("ELEMEN");
		if(index != -1){
			return true;
		}
		index = line.indexOf("elemen");
		if(index != -1){
			return true;
		}
		index = line.indexOf("WEIGHT");
		if(index != -1){
			return true;
		}
		index = line.indexOf("weight");
		if(index != -1){
			return true;
		}
		return false;

	}
	
	public String getLoadLine(){
		
		String line = "";
		if(loadsubcases != null){
			line = "CASE "+casenr+GeomecConstants.newline;
			for(int i=1;i<=loadsubcases.size();i++){
				GeomecLoadSubCase geomecsubload = loadsubcases.get(new Integer(i));
				line += geomecsubload.getLoadLine(loadfactor);
			}
		}
		return line;
	}

public Vector<String> getLoadLines(){
		
		Vector<String> result = new Vector<String>(0,0);
		String line = "";
		if(loadsubcases != null){
			line = "CASE "+casenr+GeomecConstants.newline;
			result.add(line);
			for(int i=1;i<=loadsubcases.size();i++){
				GeomecLoadSubCase geomecsubload = loadsubcases.get(new Integer(i));
				Vector<String> tmp = geomecsubload.getLoadLines(loadfactor);
				for(int j=0;j<tmp.size();j++) result.add(tmp.get(j));
			}
		}
		return result;
	}

	public boolean isLoadCaseActive(){
		return true;
	}

	public String getLoadCaseName(){
		String line = "LF"+casenr;
		return line;
	}

	public String getLoadCaseDescr(){
		String line = "loadfactor for CASE "+casenr;
		return line;
	}

	public String getLoadCaseUnits(){
		return "[-]";
	}

	public double getLoadCaseValue(){
		return  loadfactor;
	}
	
	public void setLoadCaseValue(double value){
		 loadfactor = value;
	}

}
