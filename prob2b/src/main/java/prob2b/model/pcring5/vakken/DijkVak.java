package prob2b.model.pcring5.vakken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.file.parser.exception.ParseException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.pcring5.PCRing5Data;
import prob2b.model.pcring5.PCRingConstants;
import prob2b.model.pcring5.mechanismen.Mechanism;
import prob2b.model.pcring5.pcringdata.PCRSlReg;
import prob2b.model.pcring5.pcringdata.PCRWind;
import prob2b.model.pcring5.pcringdata.PCRingParam;

/**
 * PC-Ring dijkvakken
 */
public class DijkVak  {

	/**
	 * Tabel met PC-Ring mechanismen Integer-mechanismenummer: Mechanism
	 */
	private Hashtable<Integer, Mechanism> mechanismen;

	/**
	 * input parameters of PC-Ring
	 * Hashtable where every parameters is a point
	 */
	private Hashtable<Integer,PCRingParam> pcrparams;
	
	/**
	 * vaknummer van het PC-Ring dijkvak
	 */
	private Integer vaknummer;

	/**
	 * windparameters van het PC-Ring dijkvak
	 */
	private PCRWind pcrwind;

	/**
	 * optional slope and creststability parameters of PC-Ring
	 */
	private PCRSlReg pcrslreg;

	/** Waterstand ID */
	private String waterstandID;
	
	/** Waterstand LW_Bed ID */
	private String waterstand_LW_ID;
	
	/** XYZ locatie dijkvak */
	private double[] xyz;

	/** Minimum z-value uit invoerbestand */
	private double zmin;
	
	/** Functionwaarde */
	private double sytenor;

	/** Functionwaarde */
	private double sytenor_lw_piping=1.0;

	/** Nominale kruinhoogte */
	private double crestheightnomval;
	
	/** sigma-waarde kruinhoogte */
	private double crestheightsigval=0.2D;;
	
	/** xle-waarde kruinhoogte */
	private double crestheightxleval=300D;
	
	/** rho-waarde kruinhoogte */
	private double crestheightrhoval=0D;

	/**
	 * Rows of [Q, H] in ascending Q for waterstandID.
	 */
	private double[][] qhdata;
	
	/**
	 * Rows of [Q, H] in ascending Q for the low water bed ID.
	 */
	private double[][] qhLWBEDdata;

	/** kinematic viscosity */
	private double nu=1.33E-6;

	/** Erosiebestendigheid gras */
	private double cg=0D;

	/** Zfunctie gezet ? */
	private boolean zfuncset;
	
	/** Sobek location ID */
	private String locationID;
	
	/** Dijkring nummer 
	 * used to connect QH-Dada with dijkvakken
	 */
	private int dijkring;
	
	/** Q-H filename */
	private String QHfilename=null;
	
	/** Surface height of dike at dike location */
	private double h_surf_dike=-999D;

	/** Surface height of dike at river location */
	private double h_surf_river=-999D;
	
	/** Surface height of dike at low water bed location */
	private double h_surf_lwbed=-999D;
	
	/** Minimal water level for low water bed location  */
	private double h_lw_min=-999D;
	
	/**
	 * Size of the internal buffer used to read files.
	 */
	private static final int BUFFER_SIZE = 1024;
	
	/**
	 * Creeer een lege dijkwaarde
	 */
	public DijkVak(Integer ivak) {
		// With this constructor locationID stays null and dijkring 0; only the vak number is
		// known.
		vaknummer=ivak;
		mechanismen=new Hashtable<Integer, Mechanism>();
		pcrparams=new Hashtable<Integer, PCRingParam>();
	}

	/**
	 * Creeer een lege dijkwaarde
	 */
	public DijkVak(String sobekID) throws FileCheckException {
		locationID=sobekID;
		// Reads the location files from disk and may throw FileCheckException. Sets dijkring as a
		// side effect.
		vaknummer=getPCRingID(sobekID);
		mechanismen=new Hashtable<Integer, Mechanism>();
		pcrparams=new Hashtable<Integer, PCRingParam>();
	}


	/**
	 * Get PC-Ring vaknummerID for sobekID
	 */
	public int getPCRingID(String location) throws FileCheckException {
		int result=0;
		// Characters 2 and 3 of the location ID hold the dijkring number, e.g. "AB41xyz" gives 41.
		// A shorter ID or non-digits in that place throw here.
		dijkring=Integer.parseInt(location.substring(2,4));

		// Only dijkring 41 has location files. For any other ring the vak number is 0, and xyz,
		// the IDs and the surface heights stay unset.
		if (dijkring==41) {
			// filename Sobeklocatie
			String filename1="C:\\PC-Ring 5\\QHdataSobek\\SobekLocaties_Dijkring41.txt";
			ParseSobeklocationData(filename1,location);

			// filename PC-Ringlocatie
			filename1="C:\\PC-Ring 5\\QHdataSobek\\PCRingLocaties_Dijkring41.txt";
			// Must come after ParseSobeklocationData, which fills the xyz used by the
			// nearest-segment search.
			result=FindPCRingVakID(filename1);

			// filename Rhine Q-H relation
			filename1="C:\\PC-Ring 5\\QHdataSobek\\rijn2.rep";
			String filename2="C:\\PC-Ring 5\\QHdataSobek\\maas2.rep";
			// If either file is missing, both are regenerated.
			if (!new File(filename1).exists() || !new File(filename2).exists()) FillHQFiles();

			// filename bodemhoogten
			filename1="C:\\PC-Ring 5\\QHdataSobek\\Dr41bodemhoogtes.txt";
			ParseSobeklocationLevelsData(filename1,location);
			// fill IDs
			waterstand_LW_ID=location+"_LWBed";
			// errorcheck
			if (h_surf_dike==-999D || h_surf_river==-999D || h_surf_lwbed==-999D) {
				String message="Model: "+vaknummer+", getPCRingID: "+IFileConstants.NEWLINE_TOKEN+"Cannot parse surface heights";
				throw new FileCheckException(message,10,10);
			}
			
			// filename minimale waterstanden
			filename1="C:\\PC-Ring 5\\QHdataSobek\\Dr41minimalewaterstanden.txt";
			ParseSobeklocationMinWaterData(filename1,location);
			// check value
			if (h_lw_min==-999D) {
				String message="Model: "+vaknummer+", getPCRingID: "+IFileConstants.NEWLINE_TOKEN+"Cannot parse minimal lw_bed water level";
				throw new FileCheckException(message,10,10);
			}
		}
		return result;
	}
	
	
	
	/**
	 * Get data from SobekLocations
	 */
	public void ParseSobeklocationData (String filename, String location) {
		File currentFile=new File(filename);
		if (currentFile != null && currentFile.exists()) {	
			try {
				BufferedReader reader=null;
				reader =  new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);				
				while(true) {
					String line = reader.readLine();
					// End of file leaves all fields untouched. The EOFException only serves to
					// leave the loop and is caught below.
					if (line == null) {
						reader.close();
						throw new EOFException();
					}
					StringTokenizer st = new StringTokenizer(line.trim(),"\t");
					int nval = st.countTokens();
					// return value to next key file (row starts with key or space or *
					if (nval<6) {
						reader.close();
						return;
					}
					String filekey=st.nextToken();
					if (filekey.equals(location)) {
						xyz=new double[3];
						xyz[0]=Double.parseDouble(st.nextToken());
						xyz[1]=Double.parseDouble(st.nextToken());
						xyz[2]=Double.parseDouble(st.nextToken());
						waterstandID=st.nextToken();
						zmin=Double.parseDouble(st.nextToken());
						reader.close();
						return;
					}
				}
			} catch (EOFException eof) {
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get surface levels from SobekLocations
	 */
	public void ParseSobeklocationLevelsData (String filename, String location) {
		File currentFile=new File(filename);
		if (currentFile != null && currentFile.exists()) {	
			try {
				BufferedReader reader=null;
				reader =  new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);	
				String loc_river=location+"_River";
				String loc_dike=location+"_Dikering";
				String loc_lwbed=location+"_LWBed";
				// Reset so that a key absent from this file cannot keep a value from an earlier
				// call. The scan runs to the end, so a key that appears twice keeps its last
				// value.
				h_surf_dike=-999D;
				h_surf_river=-999D;
				h_surf_lwbed=-999D;
				while(true) {
					String line = reader.readLine();
					if (line == null) {
						reader.close();
						throw new EOFException();
					}
					StringTokenizer st = new StringTokenizer(line.trim(),"\t");
					int nval = st.countTokens();
					// return value to next key file (row starts with key or space or *
					if (nval<2) {
						reader.close();
						return;
					}
					String firstkey=st.nextToken();
					if (firstkey.equals(loc_river)) h_surf_river=Double.parseDouble(st.nextToken());
					if (firstkey.equals(loc_dike)) h_surf_dike=Double.parseDouble(st.nextToken());
					if (firstkey.equals(loc_lwbed)) h_surf_lwbed=Double.parseDouble(st.nextToken());
				}
			} catch (EOFException eof) {
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Get minimal water levels from SobekLocations
	 */
	public void ParseSobeklocationMinWaterData (String filename, String location) {
		File currentFile=new File(filename);
		if (currentFile != null && currentFile.exists()) {	
			try {
				BufferedReader reader=null;
				reader =  new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);	
				String loc_lwbed=location+"_LWBed";
				h_lw_min=-999D;
				while(true) {
					String line = reader.readLine();
					if (line == null) {
						reader.close();
						throw new EOFException();
					}
					StringTokenizer st = new StringTokenizer(line.trim(),"\t");
					int nval = st.countTokens();
					// return value to next key file (row starts with key or space or *
					if (nval<2) {
						reader.close();
						return;
					}
					String firstkey=st.nextToken();
					if (firstkey.equals(loc_lwbed)) h_lw_min=Double.parseDouble(st.nextToken());
				}
			} catch (EOFException eof) {
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	

	/**
	 * Get data from PCRingLocations
	 */
	public int FindPCRingVakID (String filename) {
		int result=-1;
		if (xyz==null) return result;
		File currentFile=new File(filename);
		if (currentFile != null && currentFile.exists()) {	
			try {
				BufferedReader reader=null;
				reader =  new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);	
				//read first line of this calss of data
				String line = reader.readLine();
				// The first line holds a label and the base number added to every row number. The
				// second line is a header and is skipped.
				if (line == null) throw new EOFException();
				StringTokenizer st = new StringTokenizer(line.trim());
				st.nextToken();
				int id_base=Integer.parseInt(st.nextToken());
				//read second line of this calss of data
				line = reader.readLine();
				if (line == null) throw new EOFException();
				// search all data in this class of locations
				double distnew=429729.0D;
				double dist=429729.0D;
				while(true) {
					line = reader.readLine();
					if (line == null) {
						reader.close();
						throw new EOFException();
					}
					st = new StringTokenizer(line.trim(),"\t");
					int nval = st.countTokens();
					// return value to next key file (row starts with key or space or *
					if (nval<9) {
						reader.close();
						return result;
					}
					int number=Integer.parseInt(st.nextToken());
					st.nextToken();st.nextToken();st.nextToken();st.nextToken();
					double xbegin=Double.parseDouble(st.nextToken());
					double ybegin=Double.parseDouble(st.nextToken());
					double xeind=Double.parseDouble(st.nextToken());
					double yeind=Double.parseDouble(st.nextToken());
					// find minimal distance
					double labda=-((xbegin-xeind)*(xeind-xyz[0])+(ybegin-yeind)*(yeind-xyz[1]));
					labda=labda/((xbegin-xeind)*(xbegin-xeind)+(ybegin-yeind)*(ybegin-yeind));
					// Only segments whose foot falls between the two end points count. A location
					// beyond either end is skipped, not measured to the nearest end point. A
					// zero-length segment divides by zero, gives NaN or infinity and fails this
					// test, so it is skipped as well.
					if (labda>=0D && labda<=1D) {
						distnew=Math.sqrt((xeind+labda*(xbegin-xeind)-xyz[0])*(xeind+labda*(xbegin-xeind)-xyz[0])
								+ (yeind+labda*(ybegin-yeind)-xyz[1])*(yeind+labda*(ybegin-yeind)-xyz[1]));
						// Only a strictly smaller distance wins, so on equal distances the
						// earliest row keeps the vak.
						if (distnew<dist) {
							// The returned vak number is the base from the first line of the file
							// plus the row number. Example: base 100 and row 7 give 107.
							result=id_base+number;
							dist=distnew;
						}
					}
				}
			} catch (EOFException eof) {
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	

	/**
	 * Write QHdata to a file
	 */
	public void FillHQFiles ()  {
		try {
			// file maas
			String base="C:\\Documents and Settings\\someuser\\My Documents\\Projecten\\parallel_processing\\Other Study\\Max_waterstanden_sept2008\\resultaten-maas\\maxlevels.";
			int nloc=113;
			int nlvl=76;
			double[][] values=new double[nloc][nlvl];
			String[] label=new String[nloc];
			int increment=400;;
			String header="Locatie";
			for (int jcount=0; jcount<nlvl; jcount++) {
				// Incremented before use, so the Maas columns run 500, 600, ..., 8000 (76 steps of
				// 100). Each number is both the file suffix and the header column.
				increment=increment+100;
				header=header+"\t"+increment;
				String filename=base+increment;
				File currentFile=new File(filename);
				// A missing level file leaves its column at 0.0 for every location.
				if (currentFile != null && currentFile.exists()) {	
					BufferedReader reader=null;
					reader =  new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
					for (int i=0; i<nloc; i++) {
						String line = reader.readLine();
						if (line == null) {
							// A level file with fewer than nloc lines throws here, and the outer
							// catch ends the whole method. Any output file not yet written at that
							// point is not produced.
							reader.close();
							throw new EOFException();
						}
						StringTokenizer st = new StringTokenizer(line.trim());
						int nval = st.countTokens();
						// finished
						if (nval<2) break;
						label[i]=st.nextToken();
						values[i][jcount]=Double.parseDouble(st.nextToken());
					}
					reader.close();;
				}
			}
			// write values
			String filename="C:\\PC-Ring 5\\QHdataSobek\\maas2.rep";
			File currentFile=new File(filename);
			BufferedWriter writer=new BufferedWriter(new FileWriter(currentFile));
			// write header
			writer.write(header+"\n");
			// start new position in tail
			for (int i=0; i<nloc; i++) {
				String line=label[i];
				for (int jcount=0; jcount<nlvl; jcount++) {
					line=line+"\t"+values[i][jcount];
				}
				writer.write(line+"\n");
			}
currentFile=null;
			writer.close();;

			// file rijn
			base="C:\\Documents and Settings\\someuser\\My Documents\\Projecten\\parallel_processing\\Other Study\\Max_waterstanden_sept2008\\resultaten-rijn\\maxlevels.";
			nloc=187;
			nlvl=231;
			values=new double[nloc][nlvl];
			label=new String[nloc];
			increment=1900;;
			header="Locatie";
			for (int jcount=0; jcount<nlvl; jcount++) {
				// Rhine columns run 2000, 2100, ..., 25000 (231 steps of 100).
				increment=increment+100;
				header=header+"\t"+increment;
				filename=base+increment;
				currentFile=new File(filename);
				if (currentFile != null && currentFile.exists()) {	
					BufferedReader reader=null;
					reader =  new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
					for (int i=0; i<nloc; i++) {
						String line = reader.readLine();
						if (line == null) {
							reader.close();
							throw new EOFException();
						}
						StringTokenizer st = new StringTokenizer(line.trim());
						int nval = st.countTokens();
						// finished
						if (nval==2) {
							label[i]=st.nextToken();
							values[i][jcount]=Double.parseDouble(st.nextToken());
						} else if (nval==3) {
							label[i]=st.nextToken()+" "+st.nextToken();
							values[i][jcount]=Double.parseDouble(st.nextToken());
						} else break;
					}
					reader.close();;
				}
			}
			// write values
			filename="C:\\PC-Ring 5\\QHdataSobek\\rijn2.rep";
			currentFile=new File(filename);
			writer=new BufferedWriter(new FileWriter(currentFile));
			// write header
			writer.write(header+"\n");
			// start new position in tail
			for (int i=0; i<nloc; i++) {
				String line=label[i];
				for (int jcount=0; jcount<nlvl; jcount++) {
					line=line+"\t"+values[i][jcount];
				}
				writer.write(line+"\n");
			}
currentFile=null;
			writer.close();;
		} catch (EOFException eof) {
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Fill ID's for a DijkVak
	 */
	public void fillIDS ()  {
		// get QH-data
		if (dijkring==41) {
			QHfilename="C:\\PC-Ring 5\\QHdataSobek\\rijn2.rep";
			// The Rhine file is tried first. Maas is used only when the waterstand ID is absent
			// from the Rhine file.
			if (!findWaterstandID(QHfilename)) {
				QHfilename="C:\\PC-Ring 5\\QHdataSobek\\maas2.rep";
				if (!findWaterstandID(QHfilename)) {
					// no QHfile found
					QHfilename=null;
				}
			}	
		}
		// read file contents
		try {
			// The z coordinate of the location serves as the nominal crest height that readData
			// passes to every mechanism.
			crestheightnomval=xyz[2];
			// create a query file to parse boundary data
			if (QHfilename!=null) {
				HQReader.setCurrentFile(new File(QHfilename));
				qhdata=HQReader.getQHdata(waterstandID);
				// Both tables come from the Q-H file chosen above.
				qhLWBEDdata=HQReader.getQHdata(waterstand_LW_ID);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (KeywordParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Check whether the waterstandID occurs in a Q-H file
	 */
	private boolean findWaterstandID (String filename)  {
		boolean result=false;
		File currentFile=new File(filename);
		if (currentFile != null && currentFile.exists()) {	
			try {
				BufferedReader reader=null;
				reader =  new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);	
				while(true) {
					String line = reader.readLine();
					if (line == null) {
						reader.close();
						throw new EOFException();
					}
					StringTokenizer st = new StringTokenizer(line.trim(),"\t");
					// Compares the first tab field of every line, the header line included.
					String filekey=st.nextToken();
					if (filekey.equals(waterstandID)) {
						result=true;
						reader.close();
						return result;
					}
				}
			} catch (EOFException eof) {
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	

	/**
	 * Deliver mechanismdataset aan model
	 */
	public void addMechanisme(String[] argvals) {
		Integer imech = new Integer(argvals[2]);
		Mechanism mech=new Mechanism(locationID,vaknummer,imech,argvals);
		// The key is the mechanism number from argvals[2]. A second call with the same number
		// replaces the earlier mechanism.
		mechanismen.put(imech,mech);
	}

	/**
	 * Read PC-Ring data files
	 * PARAM : iwarning = >0 Recovarable error
	 */
	public void readData(int[] iwarning) throws LoadModelParametersException {
		// Each mechanism reads its data with this vak's crest height statistics, then pushes
		// parameter, wind and slope data back into this vak. Hashtable order is unspecified, so
		// the order across mechanisms is not fixed.
		if (mechanismen.size()>0) {
			Enumeration<Mechanism> e = mechanismen.elements();
			while (e.hasMoreElements()) {
				Mechanism ml=e.nextElement();
				ml.readData(crestheightnomval,crestheightsigval,crestheightxleval,crestheightrhoval,iwarning);
				
				// get PCRingparam data
				ml.deliverPCRParamData(this,iwarning);

				// get PCEWind data
				ml.deliverPCRWindData(this,iwarning);

				// get PCERingSlope|CrestStability data
				ml.deliverPCRSlRegData(this,iwarning);
			}
		}
	}


	/**
	 * Read modeldata and PC-Ringparameters from modelinput
	 * PARAM : iwarning = >0 Recovarable error
	 */
	public void loadModelOutputParameters(PCRing5Data md, int[] iwarning) throws LoadModelParametersException {
		if (mechanismen.size()>0) {
			Enumeration<Mechanism> e = mechanismen.elements();
			while (e.hasMoreElements()) {
				e.nextElement().loadModelOutputParameters(md,locationID,iwarning);
			}
		}
	}


	
	/**
	 * Evaluate state-parameters of model
	 * PARAM :md = modeloutputparameters
	 * PARAM :idnumber = nummer van de stochastenset
	 * PARAM : iwarning = >0 Recovarable error
	 */
	public int evaluateModel(PCRing5Data md, int idnumber, int[] iwarning) throws EvaluateModelException {
		try {

			int ireturn=0;

			if (mechanismen.size()>0) {

				// Cleared so that the minimum in receivePCRSytenorData starts fresh for this
				// stochast set instead of carrying over the previous one.
				zfuncset=false;
				
				Enumeration<Mechanism> e = mechanismen.elements();
				while (e.hasMoreElements()) {
					Mechanism ml=e.nextElement();

					// convert U to X-activeParameters
					ml.setXvaluesFromU(md,iwarning);

					// evaluate model
					ml.evaluateModel(md, idnumber,iwarning);
					
					// deliver sytenor-values to model
					ml.deliverPCRSytenorData(this,iwarning);
				}
				
			}

			return ireturn;

		} catch (EvaluateModelException lmpe) {
			// repackage exception at DIJK level
			String message = "Model: "+vaknummer+", evaluateModel: "+IFileConstants.NEWLINE_TOKEN+lmpe.getMessage();
			// The warning number goes into iwarning[0] before the rethrow, so the caller sees it
			// both in the array and in the exception. The message gets the vak number in front.
			iwarning[0]=lmpe.getWarningNumber();
			throw new EvaluateModelException(message,lmpe.getFatalNumber(),iwarning[0]);
		}
		
	}

	

	/**
	 * Evaluate state-parameter low water bed piping of model
	 * PARAM :md = modeloutputparameters
	 * PARAM :idnumber = nummer van de stochastenset
	 * PARAM : iwarning = >0 Recovarable error
	 */
	public int evaluateLowWaterBedPiping(PCRing5Data md, int idnumber, int[] iwarning) throws EvaluateModelException {
		try {

			int ireturn=0;

			if (mechanismen.size()>0) {

				// Reset to 1.0 on every call, so a vak without a piping mechanism reports 1.0.
				sytenor_lw_piping=1.0;
				
				Enumeration<Mechanism> e = mechanismen.elements();
				while (e.hasMoreElements()) {
					Mechanism ml=e.nextElement();
					if (ml.getMechnummer()==PCRingConstants.mechnumberPiping) {
						// convert U to X-activeParameters
						ml.setXvaluesFromU(md,iwarning);
						
						// evaluate model
						ml.evaluateLowWaterBedPiping(md, idnumber,iwarning);
						
						// deliver sytenor-values to model
						ml.deliverLowWaterBedPipingResult(this,iwarning);
					}
				}
				
			}

			return ireturn;

		} catch (EvaluateModelException lmpe) {
			// repackage exception at DIJK level
			String message = "Model: "+vaknummer+", evaluateModel: "+IFileConstants.NEWLINE_TOKEN+lmpe.getMessage();
			iwarning[0]=lmpe.getWarningNumber();
			throw new EvaluateModelException(message,lmpe.getFatalNumber(),iwarning[0]);
		}
		
	}

	
	
	/**
	 * Ontvang PCRing-ID slope|crest data van het PC-Ring dijkvak 
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : nrslreg = PC-Ring PCringnumber
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingNrSlReg(int mechnr, int nrslreg, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			// When the table is not empty, mechnr must be one of its keys. The return value is
			// always 0.
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingNrSlReg(nrslreg,iwarning);
		}
		return 0;
	}

	
	/**
	 * Ontvang PCRing-ID wind data van het PC-Ring dijkvak 
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : nrwind = PC-Ring PCringnumber
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingNrWind(int mechnr, int nrwind, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingNrWind(nrwind,iwarning);
		}
		return 0;
	}


	/**
	 * Ontvang PCRing wind parameter van een DijkVak
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : iwind = PCRing Wind parameter Typenumber
	 * PARAM : name = PCRing Wind parameter name
	 * PARAM : value = PCRing Wind parameter value
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingWindProp(int mechnr, int iwind, String name, double value, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingWindProp(iwind,name,value,iwarning);
		}
		return 0;
	}


	/**
	 * Ontvang aantal stochast routines van een DijkVak
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : submechnr = PC-Ring hashkey of submechanism
	 * PARAM : nrstoch = totaal aantal stochast routines
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingNrStoch(int mechnr, int submechnr, int nrstoch, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingNrStoch(submechnr,nrstoch,iwarning);
		}
		return 0;
	}


	/**
	 * Ontvang aantal stochasten van een DijkVak
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : submechnr = PC-Ring hashkey of submechanism
	 * PARAM : nrstoch = totaal aantal stochasten
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingMnrStoch(int mechnr, int submechnr, int nrstoch, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingMnrStoch(submechnr,nrstoch,iwarning);
		}
		return 0;
	}


	
	/**
	 * Ontvang stochast eigenschappen van een DijkVak
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : submechnr = PC-Ring hashkey of submechanism
	 * PARAM : X = array van stochasten
	 * PARAM : mu = array van gemiddelden van stochasten
	 * PARAM : sigma = array van standaard deviaties van stochasten
	 * PARAM : xle = array van lengthscales van stochasten
	 * PARAM : rho = array van correlaties van stochasten
	 * PARAM : name1 = naam van stochasten
	 * PARAM : type1 = vartype van stochasten
	 * PARAM : name2 = naam van stochasten
	 * PARAM : type2 = vartype van stochasten
	 * PARAM : ipoint = array van hasm-pointers naar stochasten in modelhashtabel
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingStochProp(int mechnr, int submechnr, double[] X, double[] mu, double[] sigma, 
			double[] xle, double[] rho, String name1, String type1, String name2, String type2, int[] ipoint, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingStochProp(submechnr, X, mu, sigma, xle, rho, name1, type1, name2, type2, ipoint, iwarning);
		}
		return 0;
	}


	/**
	 * Ontvang PCRingXval van een DijkVak
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : submechnr = PC-Ring hashkey of submechanism
	 * PARAM : u = array van X-waarden
	 * PARAM : x = array van normale waarden
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingXval(int mechnr, int submechnr, double[] u, double[] x, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingXval(submechnr,u,x,iwarning);
		}
		return 0;
	}


	/**
	 * Ontvang PCRingZval van een DijkVak
	 * PARAM : mechnr = PC-Ring mechanismenummer
	 * PARAM : submechnr = PC-Ring hashkey of submechanism
	 * PARAM : z = Zfunctie
	 * PARAM : iwarning = >0 Recovarable error
	 * @return 0
	 */
	public int setPCRingZval(int mechnr, int submechnr, double z, int[] iwarning) {
		if (mechanismen.size()>0) {
			Integer mnr=new Integer(mechnr);
			Mechanism ml=mechanismen.get(mnr);
			ml.setPCRingZval(submechnr,z,iwarning);
		}
		return 0;
	}
	

	
	/**
	 * Deliver PC-RingParameterdat to PC-Ring5 object
	 */
	public void deliverPCRParamData(PCRing5Data pcr, int[] iwarning) {
		pcr.receivePCRParamData(locationID,vaknummer,pcrparams,iwarning);
	}

	
	/**
	 * Ontvang ParameterdataParameterdata van een DijkVak
	 * PARAM : stparam = bevat PCRingparameter voor Sobek-id
	 * PARAM : iwarning = >0 Recovarable error
	 */
	public void receivePCRParamData(String submechname, Hashtable <Integer, PCRingParam> stparam, int[] iwarning) {
		if (stparam!=null && stparam.size()>0) {
			Enumeration<Integer> e=stparam.keys();
			while (e.hasMoreElements()) {
				Integer point=e.nextElement();
				// The first mechanism to deliver a parameter key keeps it, and later deliveries of
				// the same key are ignored.
				if (!pcrparams.containsKey(point)) {
					pcrparams.put(point,stparam.get(point));
				}
			}
		}
	}

	/**
	 * Deliver PC-Ring WindData to PC-Ring5 object
	 */
	public void deliverPCRWindData(PCRing5Data pcr, int[] iwarning) {
		pcr.receivePCRWindData(locationID,vaknummer,pcrwind,iwarning);
	}


	/**
	 * Deliver PC-Ring Zfuncdat to PC-Ring5 object
	 */
	public void deliverPCRSytenorData(PCRing5Data pcr, int[] iwarning) {
		pcr.receivePCRSytenorData(locationID,vaknummer,sytenor,iwarning);
	}


	/**
	 * Deliver PC-Ring Zfunctiewaarde van low water bed piping
	 */
	public void deliverLowWaterBedPipingResult(PCRing5Data pcr, int[] iwarning) {
		pcr.receiveLowWaterBedPipingResult(locationID,vaknummer,sytenor_lw_piping,iwarning);
	}


	/**
	 * Ontvang WindData van een DijkVak
	 */
	public void receivePCRWindData(String mechname, PCRWind pcrwindval, int[] iwarning) {
		pcrwind=pcrwindval;
	}


	/**
	 * Ontvang Sytenor-data van een DijkVak
	 * PARAM : zfuncval = Zfunctie values
	 * PARAM : iwarning = >0 Recovarable error
	 */
	public void receivePCRSytenorData(String mechname, double zfuncval, int[] iwarning) {
		// The first value after evaluateModel clears zfuncset is taken as it is. Later values keep
		// the minimum, so sytenor is the lowest Z over all mechanisms and is negative if any one of
		// them fails.
		if (zfuncset) sytenor=Math.min(sytenor,zfuncval);
		else {
			zfuncset=true;
			sytenor=zfuncval;
		}
	}


	/**
	 * Ontvang Zfunctiewaarde van low water bed piping
	 * PARAM : zfuncval = Zfunctie values
	 * PARAM : iwarning = >0 Recovarable error
	 */
	public void receiveLowWaterBedPipingResult(String mechname, double zfuncval, int[] iwarning) {
		// Overwrites the value instead of taking a minimum. Only piping mechanisms deliver here.
		sytenor_lw_piping=zfuncval;
	}


	/**
	 * Deliver PC-Ring SlRegData to PC-Ring5 object
	 */
	public void deliverPCRSlRegData(PCRing5Data pcr, int[] iwarning) {
		pcr.receivePCRSlRegData(vaknummer,pcrslreg,iwarning);
	}
	

	/**
	 * Ontvang SlRegData van een DijkVak
	 */
	public void receivePCRSlRegData(String mechname, PCRSlReg pcrslregval, int[] iwarning) {
		pcrslreg=pcrslregval;
	}


	/**
	 * Get mechanismen
	 */
	public Hashtable<Integer, Mechanism> getMechanismen() {
		return mechanismen;
	}

	/**
	 * Set mechanismen
	 * @param mechanismen
	 */
	public void setMechanismen(Hashtable<Integer, Mechanism> mechanismen) {
		this.mechanismen = mechanismen;
	}

	/**
	 * Get vaknummer
	 */
	public Integer getVaknummer() {
		return vaknummer;
	}

	/**
	 * Get locationID
	 */
	public String getLocationID() {
		return locationID;
	}


	/**
	 * Set vaknummer
	 * @param vaknummer
	 */
	public void setVaknummer(Integer vaknummer) {
		this.vaknummer = vaknummer;
	}

	public double getHdata (double qlobith, double qlith) {
	    double result=0D;
		if (qhdata!=null) {
			// test if we have to take Lobith or Lith Q-Value
			double qval=0D;
			// Rhine files use the Lobith discharge and Maas files the Lith discharge. This relies
			// on QHfilename containing "rijn" or "maas"; a name with neither uses 0.
			if (QHfilename.indexOf("rijn")!=-1) qval=qlobith;
			else if (QHfilename.indexOf("maas")!=-1) qval=qlith;
			// get match
			int ind1=-1;
			int ind2=-1;
			int nval=qhdata.length;
			// Rows are [Q, H] in ascending Q. Below the first Q the result is -999, and at or
			// above the last Q it is the last H. In between, H is interpolated linearly. Example:
			// rows (1000, 10.0) and (2000, 12.0) with Q 1500 give 11.0.
			if (qhdata[0][0]>qval) result=-999D;
			else if (qhdata[nval-1][0]<=qval) result=qhdata[nval-1][1];
			else {
				// search values
				for (int i=1; i<nval; i++) {
					if (qhdata[i][0]>qval) {
						// correct qval found
						ind1=i-1;
						ind2=i;
						break;
					}
				}
				// interpolation
				if (ind1!=-1 && ind2!=-1) {
					result=qhdata[ind1][1]+(qval-qhdata[ind1][0])*(qhdata[ind2][1]-qhdata[ind1][1])/(qhdata[ind2][0]-qhdata[ind1][0]);
				}
			}
		}
		return result;
	}
	
	public double getLWdata (double qlobith, double qlith) {
	    double result=0D;
		if (qhLWBEDdata!=null) {
			// test if we have to take Lobith or Lith Q-Value
			double qval=0D;
			if (QHfilename.indexOf("rijn")!=-1) qval=qlobith;
			else if (QHfilename.indexOf("maas")!=-1) qval=qlith;
			// get match
			int ind1=-1;
			int ind2=-1;
			int nval=qhLWBEDdata.length;
			// Same lookup as getHdata, on the low water bed table.
			if (qhLWBEDdata[0][0]>qval) result=-999D;
			else if (qhLWBEDdata[nval-1][0]<=qval) result=qhLWBEDdata[nval-1][1];
			else {
				// search values
				for (int i=1; i<nval; i++) {
					if (qhLWBEDdata[i][0]>qval) {
						// correct qval found
						ind1=i-1;
						ind2=i;
						break;
					}
				}
				// interpolation
				if (ind1!=-1 && ind2!=-1) {
					result=qhLWBEDdata[ind1][1]+(qval-qhLWBEDdata[ind1][0])*(qhLWBEDdata[ind2][1]-qhLWBEDdata[ind1][1])/(qhLWBEDdata[ind2][0]-qhLWBEDdata[ind1][0]);
				}
			}
		}
		return result;
	}
	
	
	public double getKinematicVelocity() {
		return nu;
	}
	
	
	public double getGrassQuality() {
		return cg;
	}
	
	public void setGrassQuality(double value) {
		cg = value;
	}

	
	/**
	 * Fill boundary data for SOBEK-model
	 */	
	public String getSobekBoundaries(int number) {
		// Boundaries come only from the first mechanism the Hashtable yields. An empty table
		// throws.
		Mechanism mech = mechanismen.elements().nextElement();
		String strval= mech.getSobekBoundaries(number);
		return strval;
	}
	
	/**
	 * Fill parameters for SOBEK-model
	 */	
	public String getSobekParameters() {
		// The tag getters called below take the first mechanism, so the table must not be empty.
		String sobekparameters = "\t\t<dikeBreach id=\""+locationID+"\">"+"\n";
		sobekparameters += "\t\t\t<evaluateBreaching>3</evaluateBreaching>\n";
		// Get PC-Ring mechanisms-parameters
		Enumeration<Mechanism> e = mechanismen.elements();
		while (e.hasMoreElements()) {
			Mechanism mech=e.nextElement();
			sobekparameters += mech.getSobekParameters(nu,cg);
		}
		// Breach growth parameters
		sobekparameters += "\t\t\t<!-- Breach growth parameters given in the same block -->\n";
		// These fixed values are repeated in detToLogString, so change both together.
		sobekparameters += "\t\t\t<B0>10</B0>\n";
		sobekparameters += "\t\t\t<f1>1.3</f1>\n";
		sobekparameters += "\t\t\t<f2>0.04</f2>\n";
		sobekparameters += "\t\t\t<T0>0.1</T0>\n";
		sobekparameters += "\t\t\t<uc>0.2</uc>\n";
		// Piping parameters
		sobekparameters += "\t\t\t<v1>0.2</v1>\n";
		sobekparameters += "\t\t\t<Tp>3.0</Tp>\n";
		sobekparameters += "\t\t\t<failure>"+getFailTagValue()+"</failure>"+"\n";
		sobekparameters += "\t\t\t<river_level>"+getWaterHeightTagvalue()+"</river_level>"+"\n";
		sobekparameters += "\t\t\t<mechanism>"+getMechanismTagValue()+"</mechanism>"+"\n";
		sobekparameters += "\t\t\t<h_lw_min>"+h_lw_min+"</h_lw_min>"+"\n";
		sobekparameters += "\t\t\t<z_bed_dike>"+h_surf_dike+"</z_bed_dike>"+"\n";
		sobekparameters += "\t\t\t<h_LWBed>"+getWaterLWBedTagvalue()+"</h_LWBed>"+"\n";
		sobekparameters += "\t\t\t<dikering_level>"+getWaterDikeTagvalue()+"</dikering_level>"+"\n";
		sobekparameters += "\t\t\t<induced_by_river>"+getLoadDirectionTagvalue()+"</induced_by_river>"+"\n";
		
		sobekparameters += "\t\t</dikeBreach>";
		return sobekparameters;
	}


	
	/**
	 * Get dijk locatie
	 */
	public double[] getXyz() {
		return xyz;
	}

	/**
	 * Get lijst van stoch-pointers mbv mechanismen
	 * @param stochIDs
	 */
	public Hashtable<Integer,Integer> getStochIDs(Hashtable<Integer,Integer> stochIDs) {
		Enumeration<Mechanism> e = mechanismen.elements();
		while (e.hasMoreElements()) {
			Mechanism mech=e.nextElement();
			stochIDs=mech.getStochIDs(stochIDs);
		}
		return stochIDs;
	}


	/**
	 * Write Outputlog for Statetest
	 */
	public String toLogString() {
		String result="LocatieID\n";
		result += locationID+"\n";
		result += "x"+"\t"+"y"+"\t"+"z"+"\t"+"WaterstandID"+"\t"+"zmin"+"\t"+"vaknummer"+"\n";
		result += xyz[0]+"\t"+xyz[1]+"\t"+xyz[2]+"\t"+waterstandID+"\t"+zmin+"\t"+vaknummer+"\n";
		result += "name"+"\t"+"description"+"\t"+"type"+"\t"+"mean"+"\t"+"stdev"+"\t"+"xle"+"\t"+"rho_x";
		return result;
	}
	
	/**
	 * Write Boundarydata for Sobek
	 */
	public String QhdatatoLogString() {
		String result="";
		result += locationID+"\t";
		result += xyz[0]+"\t"+xyz[1]+"\t"+xyz[2]+"\t"+waterstandID+"\t"+zmin+"\t"+vaknummer+"\n";
		int nval=qhdata.length;
		// Writes two lines: first all Q values, then all H values, tab-separated.
		for (int j=0; j<2; j++) {
			result += qhdata[0][j];
			for (int i=1; i<nval-1; i++) {
				result += "\t"+qhdata[i][j];
			}
			result += "\t"+qhdata[nval-1][j]+"\n";
		}
		return result;
	}


	/**
	 * Write DET data for Statetest
	 */
	public String detToLogString() {
		String result="nu"+"\t"+"kinematic viscosity"+"\t"+"DET"+"\t"+nu+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "cg"+"\t"+"Erosiebestendigheid_gras c_g"+"\t"+"DET"+"\t"+cg+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "te"+"\t"+"exceedance duration (overflow)"+"\t"+"DET"+"\t"+"100"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "gamma_w"+"\t"+"soortelijke gewicht van water"+"\t"+"DET"+"\t"+"10"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "B0"+"\t"+"constant breach width (breach growth)"+"\t"+"DET"+"\t"+"10"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "f1"+"\t"+"factor f1 (breach growth)"+"\t"+"DET"+"\t"+"1.3"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "f2"+"\t"+"factor f2 (breach growth)"+"\t"+"DET"+"\t"+"0.04"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "T0"+"\t"+"time period (breach growth)"+"\t"+"DET"+"\t"+"0.1"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "uc"+"\t"+"critical flow-velocity (breach growth)"+"\t"+"DET"+"\t"+"0.2"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "v1"+"\t"+"snelheid kruinzakking (piping)"+"\t"+"DET"+"\t"+"0.2"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		result += "Tp"+"\t"+"eerste tijdsduur (piping)"+"\t"+"DET"+"\t"+"3.0"+"\t"+"-"+"\t"+"-"+"\t"+"-"+"\n";
		return result;
	}


	/**
	 * Get mechanisme combinatie als af te drukken String
	 */
	public String getMechanismLog() {
		String result = "";
		if (mechanismen.size()>0) {
			Enumeration<Mechanism> e = mechanismen.elements();
			while (e.hasMoreElements()) {
				Mechanism mechanism=e.nextElement();
				if (mechanism.getSytenorVal()<0) {
					result += "\t\t"+mechanism.getMechname()+"\t"+mechanism.getSytenorVal()+"\n";
					result += mechanism.getMechanismLog();
				}
			}
		}
		return result;
	}
	
	/** 
	 * get mechanism tag for SOBEK		
	 */
	public String getMechanismTagValue() {
		String result = PCRingConstants.mechnTagValueNoFailure;
		if (mechanismen.size()>0) {
			int icount=0;
			Enumeration<Mechanism> e = mechanismen.elements();
			while (e.hasMoreElements()) {
				Mechanism mechanism=e.nextElement();
				// Counts failing mechanisms (Z below 0). One failure gives that mechanism's tag,
				// and exactly two give the combined tag. With more than two, the tag of the last
				// failing one enumerated is kept.
				if (mechanism.getSytenorVal()<0) {
					icount++;
					result=mechanism.getMechanismTagValue();
				}
			}
			// check value for both mechanisms
			if (icount==2) result = PCRingConstants.mechnTagValueBoth;
		}
		else {
			result = PCRingConstants.mechnTagValueNoFailure;
		}
		return result;
	}
	
	/** 
	 * get water dike level for SOBEK (dik_ringhoogte)		
	 */
	public double getWaterDikeTagvalue() {
		Mechanism mech = mechanismen.elements().nextElement();
		double hdata = mech.getWaterDikeTagvalue();
		return hdata;
	}
	
	/** 
	 * Get fail value for SOBEK tag
	 */
	public int getFailTagValue() {
		int result=PCRingConstants.failTagValueNoFailure;
		// sytenor is the minimum over mechanisms from the last evaluateModel. Before any evaluation
		// it is 0.0, which reports no failure.
		if (sytenor<0D) {
			result=PCRingConstants.failTagValueFailure;
		}
		else {
			result=PCRingConstants.failTagValueNoFailure;
		}
		return result;
	}
	
	/** 
	 * Get river water level for SOBEK tag
	 */
	public double getWaterHeightTagvalue() {
		double result=0D;
		// Uses whichever mechanism the Hashtable enumerates first. An empty table throws
		// NoSuchElementException here.
		Mechanism mech = mechanismen.elements().nextElement();
		double qlobith=mech.getDisCharge(PCRingConstants.pa_ptbel+9);
		double qlith=mech.getDisCharge(PCRingConstants.pa_ptbel+14);
		result=getHdata(qlobith,qlith);
		// maybe it is a LW-value
		if (result<0D) result=getLWdata(qlobith,qlith);
		// or minimal water level
		if (result<0D) result=h_lw_min;
		return result;
	}
	
	/**
	 * Get value of water level at low water bed location
	 */
	public double getWaterLWBedTagvalue() {
		double result=0D;
		Mechanism mech = mechanismen.elements().nextElement();
		double qlobith=mech.getDisCharge(PCRingConstants.pa_ptbel+9);
		double qlith=mech.getDisCharge(PCRingConstants.pa_ptbel+14);
		result=getLWdata(qlobith,qlith);
		return result;
	}
	
	/** 
	 * Get load direction for SOBEK tag (direction: from river = 0)
	 */
	public int getLoadDirectionTagvalue() {
		int result=0;
		double hriver=getWaterHeightTagvalue();
		double hhint=getWaterDikeTagvalue();
		// 1 only when the dike-side level is strictly higher. Equal levels count as loaded from
		// the river.
		if (hhint>hriver) result=1;
		return result;
	}
	

	/**
	 * Get value of zfuncval
	 */
	public double getSytenorVal() {
		return sytenor;
	}

	/**
	 * @return the h_lw_min
	 */
	public double getH_lw_min() {
		return h_lw_min;
	}

	/**
	 * @return the h_surf_river
	 */
	public double getH_surf_river() {
		return h_surf_river;
	}

	/**
	 * @return the h_surf_dike
	 */
	public double getH_surf_dike() {
		return h_surf_dike;
	}

	
	

}
