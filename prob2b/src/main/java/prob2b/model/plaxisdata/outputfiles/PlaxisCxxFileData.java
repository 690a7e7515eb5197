/*
 * Loads a binary step result file into a list of StepBlock objects. It also reads the user-chosen
 * nodes and integration points from two text files with the same base name. Reading is one pass:
 * an 80-byte header, then repeated 12-byte block headers, each followed by a StepBlock that reads
 * its own data from the stream. The getters index into that list by position and delegate to the
 * step's sub-blocks, so parseDataFromFile must run first. getPhaseNumbers and getStepNumbers
 * together map each calculation phase to the last step stored for it.
 */
package prob2b.model.plaxisdata.outputfiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.plaxisdata.outputfiles.cxxstep.GeneralI;
import prob2b.model.plaxisdata.outputfiles.cxxstep.StepBlock;

public class PlaxisCxxFileData {
	private String header;
    /**
     * Holds the steps in file order. The istep passed to the getters is an index into this list,
     * not the number read from the block header.
     */
    private Vector steps = new Vector(0,0);
    /**
     * Null until a .HIS file is found; cxxipnts stays null in the same way until a .SIS file is
     * found.
     */
    private Vector cxxnodes;
	private Vector cxxipnts;
	private static final int BUFFER_SIZE = 1024;
    /**
     * Shared by both text parsers, each of which opens and closes its own reader.
     */
    BufferedReader reader;

    /**
     * @param filename Cxx file name with full path
     */
    public void parseDataFromFile(String filename){
    	try{
    		boolean eof = false;
	    	Block step = null;
		    FileInputStream fi = new FileInputStream(filename);
		    byte[] hbuff = new byte[80];
		    fi.read(hbuff);
		    header = new String(hbuff);
		    byte[] bbuff = new byte[12];
		    eof = fi.read(bbuff) == -1;
		    int istep; 
		    String name;
		    if(!eof)
		    {
		    	do
		    	{
		    		name = new String(bbuff);
		    		// Characters 3 to 8 of the 12-byte header hold the step number. A non-numeric
		    		// value there throws and ends the program in the catch below.
		    		istep = new Integer(name.substring(3,9)).intValue();
			    	step = new StepBlock();
			    	step.setIstep(istep);
			    	// The step reads its own data, leaving the stream at the next header.
			    	fi = step.readbuffer(fi);
			    	steps.add(step);
			    	// The loop ends only when a read returns -1 at end of file.
			    	eof = fi.read(bbuff) == -1;
			    }while(!eof);
			}
		    fi.close();
		    parseDataFromHisFile(filename);
		    parseDataFromSisFile(filename);
    	}catch(Exception e){
    		e.printStackTrace();
    		System.exit(1);
    	}
    }
	/** Parses nodes data from user defined nodes from file .HIS
	 * @param filename cxxfile name with full path
	 * @throws Exception 
	 */
	public void parseDataFromHisFile(String filename) throws Exception {
		File currentFile;
		StringTokenizer st;
		// Replaces the last four characters, so "run.CXX" becomes "run.HIS".
		filename = filename.substring(0,filename.length() - 4) + ".HIS";
		currentFile = new File(filename);
		if(currentFile != null && currentFile.exists()){
			  reader = new BufferedReader(new FileReader(currentFile),BUFFER_SIZE);
			  cxxnodes = new Vector(0,0);
			  // Only the first ten lines are read. A line with exactly five tokens becomes a point
			  // whose sequence number is its line index, so skipped lines leave gaps in those
			  // numbers.
			  for(int i = 0;i < 10; i++){
				  st = new StringTokenizer(reader.readLine(),"\t ");
				  if(st.countTokens() == 5){
					  cxxnodes.add(new CxxPoint(st,i));
				  }
			  }
			  currentFile = null;
			  if(reader != null){
				  reader.close();
			  }
		}
		
	}
	/** Parses intpoints data from user defined intpoints from file .SIS
	 * @param filename cxxfile name with full path
	 * @throws Exception 
	 */
	public void parseDataFromSisFile(String filename) throws Exception {
		File currentFile;
		StringTokenizer st;
		filename = filename.substring(0,filename.length() - 4) + ".SIS";
		currentFile = new File(filename);
		if(currentFile != null && currentFile.exists()){
			  reader = new BufferedReader(new FileReader(currentFile),BUFFER_SIZE);
			  cxxipnts = new Vector(0,0);
			  for(int i = 0;i < 10; i++){
				  st = new StringTokenizer(reader.readLine(),"\t ");
				  if(st.countTokens() == 5){
					  cxxipnts.add(new CxxPoint(st,i));
				  }
			  }
			  currentFile = null;
			  if(reader != null){
				  reader.close();
			  }
		}
	}
	/**
	 * Returns the distinct nonzero phase numbers in first-seen order, so steps with phases 0,1,1,2
	 * give {1,2}. Returns null when every step has phase 0.
	 */
	public Integer[] getPhaseNumbers(){
		Integer zero = new Integer(0);
		Vector numbers = new Vector(0,0);
		Integer phasenumber;
		for(int i = 0;i < steps.size(); i++){
			phasenumber = new Integer(((StepBlock)steps.get(i)).getGenerali().getParVal(GeneralI.IPHASE));
			if(!numbers.contains(phasenumber) && !phasenumber.equals(zero)){
				numbers.add(phasenumber);
			}
		}
		Integer[] result;
		if(numbers.size() > 0){
			result = new Integer[numbers.size()];
			result = (Integer[]) numbers.toArray(result);
			return result;
		}
		else{
			return null;
		}
	}
	/**
	 * For phase p, stores at index p-1 the index of the last step with that phase, or -1 if there
	 * is none, so phases 0,1,1,2 give {2,3}. The array length is the largest number passed in, so
	 * every nonzero phase in the steps must be at most that, which getPhaseNumbers' output
	 * ensures.
	 */
	public int[] getStepNumbers(Integer[] phasenumbers){
		int len = -1;
		int phasenumber;
		if(phasenumbers.length > 0){
			for(int i = 0;i < phasenumbers.length;i++){
				if (len < phasenumbers[i].intValue()){
					len = phasenumbers[i].intValue();
				}
			}
			int[] result = new int[len];
			for(int i = 0; i < len;i++){
				result[i] = -1;
			}
			for(int i  = 0; i < steps.size();i++){
				phasenumber = ((StepBlock)steps.get(i)).getGenerali().getParVal(GeneralI.IPHASE); 
				// Steps are scanned in rising index order, so this keeps the last step of each
				// phase.
				if(phasenumber != 0 && result[phasenumber - 1] < i){
					result[phasenumber - 1] = i;
				}
			}
			return result;
		}
		// An empty input array gives null.
		return null;
	}
	public double getDispla(int istep, int ipoint, int idir){
		double result = ((StepBlock)steps.get(istep)).getDisplacr().getDispValue(ipoint,idir);
		return result;
	}
	public int getIdim(int istep){
		return ((StepBlock)steps.get(istep)).getGenerali().getParVal(GeneralI.IDIM);
	}
	public int getIdyn(int istep){
		return ((StepBlock)steps.get(istep)).getGenerali().getParVal(GeneralI.IDYN);
	}
	public int getNumberOfUserNodes(){
		if(cxxnodes!=null){
			return cxxnodes.size();
		}
		else{
			return 0;
		}
	}
	public int getNumberOfUserIntpts(){
		if(cxxipnts!=null){
			return cxxipnts.size();
		}
		else{
			return 0;
		}
	}
	public String getUserNodeLabel(int pointnr){
		return ((CxxPoint)(cxxnodes.get(pointnr))).getLabel();
	}
	public String getUserIntpLabel(int pointnr){
		return ((CxxPoint)(cxxipnts.get(pointnr))).getLabel();
	}
	public String[] getPointDisplaNames(int istep){
		return ((StepBlock)(steps.get(istep))).getDisplacr().getPointDisplaNames();
	}
	public String[] getPointDisplaUnits(int istep){
		return ((StepBlock)(steps.get(istep))).getDisplacr().getPointDisplaUnits();
	}
	public String[] getPointDisplaDescr(int istep){
		return ((StepBlock)(steps.get(istep))).getDisplacr().getPointDisplaDescr();
	}
	public double[] getPointDisplaDfltV(int pointnr, int istep){
		return ((StepBlock)(steps.get(istep))).getDisplacr().getPointDisplaValues(pointnr);
	}
	/**
	 * pointnr and iitem index into the value array of the istep-th step in the list.
	 */
	public double getPointDisplaValue(int pointnr, int iitem, int istep){
		return ((StepBlock)(steps.get(istep))).getDisplacr().getPointDisplaValues(pointnr)[iitem];
	}
	public String[] getPointPressNames(int istep){
		return ((StepBlock)(steps.get(istep))).getPpress_r().getPointPressNames();
	}
	public String[] getPointPressUnits(int istep){
		return ((StepBlock)(steps.get(istep))).getPpress_r().getPointPressUnits();
	}
	public String[] getPointPressDescr(int istep){
		return ((StepBlock)(steps.get(istep))).getPpress_r().getPointPressDescr();
	}
	/**
	 * ptype is passed on unchanged to the pressure sub-block.
	 */
	public double[] getPointPressDfltV(int pointnr, int istep, int ptype){
		return ((StepBlock)(steps.get(istep))).getPpress_r().getPointPressValues(pointnr, ptype);
	}
	public double getPointPressValue(int pointnr, int iitem, int istep, int ptype){
		return ((StepBlock)(steps.get(istep))).getPpress_r().getPointPressValues(pointnr, ptype)[iitem];
	}
	public String[] getPointStressNames(int istep){
		return ((StepBlock)(steps.get(istep))).getStress_r().getPointStressNames();
	}
	public String[] getPointStressUnits(int istep){
		return ((StepBlock)(steps.get(istep))).getStress_r().getPointStressUnits();
	}
	public String[] getPointStressDescr(int istep){
		return ((StepBlock)(steps.get(istep))).getStress_r().getPointStressDescr();
	}
	public double[] getPointStressDfltV(int pointnr, int istep){
		return ((StepBlock)(steps.get(istep))).getStress_r().getPointStressValues(pointnr);
	}
	public double getPointStressValue(int pointnr, int iitem, int istep){
		return ((StepBlock)(steps.get(istep))).getStress_r().getPointStressValues(pointnr)[iitem];
	}
	public int[] getMultiplierPointers(int istep){
		return ((StepBlock)(steps.get(istep))).getMultiplrr().getMultiplierPointers();
	}
	public String getMultiplierName(int istep, int iitem){
		return ((StepBlock)(steps.get(istep))).getMultiplrr().getMultiplierName(iitem);
	}
	public String getMultiplierDescr(int istep, int iitem){
		return ((StepBlock)(steps.get(istep))).getMultiplrr().getMultiplierDescr(iitem);
	}
	public String getMultiplierUnit(int istep, int iitem){
		return ((StepBlock)(steps.get(istep))).getMultiplrr().getMultiplierUnit(iitem);
	}
	public double getMultiplierValue(int istep, int iitem){
		return ((StepBlock)(steps.get(istep))).getMultiplrr().getMultiplierValue(iitem);
	}
}
