package prob2b.model;

import CalriLia.Dsheet2.DSheetDataProb;

import Nodes.WTubeNodes.Wtube;

import javax.swing.JOptionPane;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.brando.BrandoData;
import prob2b.model.catpro.CatProData;
import prob2b.model.dcpit.DCPitData;
import prob2b.model.diana.DianaData;
import prob2b.model.dll.DllData;
import prob2b.model.dstabor.DstaborData;
import prob2b.model.excel.ExcelData;
import prob2b.model.exception.ModelException;
import prob2b.model.fds.FDSData;
import prob2b.model.gcomis.GComisData;
import prob2b.model.geomec.GeomecData;
import prob2b.model.javamodel.JavaModelData;
import prob2b.model.mathcad.MathcadData;
import prob2b.model.matlab.MatlabData;
import prob2b.model.melasdata.MelasData;
import prob2b.model.ozone.OzoneData;
import prob2b.model.pcring5.PCRing5Data;
import prob2b.model.plaxis2dAEdata.Plaxis2D_AE_Data;
import prob2b.model.plaxisdata.Plaxis8Constants;
import prob2b.model.plaxisdata.Plaxis8Data;
import prob2b.model.risknl.RiskNLData;
import prob2b.model.sobek.SobekData;
import prob2b.model.spw2006.Spw2006Data;
import prob2b.model.stoopdpluto.DPlutoData;
import prob2b.model.stoopdsettlement.StoopDSettlData;
import prob2b.model.stoopsensor.StoopSensorData;
import prob2b.model.stoopwtube.WTubeData;

/**
 * Holds a model's key, its type name and the ModelData built for that type. Every constructor
 * first rejects types that ActiveModels does not list as active.
 */
public class Model implements IFileConstants
{
	private static Logger logger = Logger.getLogger(Model.class.getName());
	private ModelData modeldata;
	private String modeltype;
	private String modelkey;
	public static boolean complete;
	
	/**
	 * Constructor which initiates a the specific ModelData class used in a specified model
	 * A ModelException is thrown when the specified type is not correct or when a file containt corrupted data
	 * StoopWtube files are supported by this constructor
	 */
	public Model(String newModelKey, String newModelType, String[] newModelfile, ModelData newModeldata, Wtube wtubexml) throws ModelException
	{
		// The key and type are copied into new strings. A null key or type fails here with a
		// NullPointerException, before the active-model check.
		modelkey = new String(newModelKey);
		modeltype = new String(newModelType);
		modeldata = null;
		// get list of available (active) external/user defined models
		ActiveModels.updateList();
		// checken of het geselecteerde model (type) wel in de lijst voorkomt;
		if(! (ActiveModels.checkActive(newModelType)) )
		{//dit model was niet in de lijst, fout ...
			// The modal dialog blocks until the user closes it, and the exception is thrown only
			// after that. Callers therefore get both a user message and a ModelException.
			String error = NEWLINE_TOKEN + "use of external model type" + NEWLINE_TOKEN;
			error += newModelType + NEWLINE_TOKEN;
			error += "not activated" + NEWLINE_TOKEN;
			error += "in present Prob2B version" + NEWLINE_TOKEN;
			String title = "Error while loading external model!";
			JOptionPane.showMessageDialog(null,error,title,JOptionPane.ERROR_MESSAGE);
			logger.error("unexpected modeltype");
			throw new ModelException("unexpected modeltype", 1, 0 );
		}//einde wegens fout model-type		

		// Only the StoopWtube type is accepted here, so that its data can take the Wtube object.
		// Any other type throws, even one that passed the active check above.
		if (newModelType.equals("StoopWtube"))	 
			modeldata = new WTubeData(newModelfile[0], modelkey, wtubexml);
		else
		{
			logger.error("unexpected modeltype");
			throw new ModelException("unexpected modeltype", 1, 0 );
		}
				
		
	}
	

	/**
	 * Constructor which initiates a the specific ModelData class used in a specified model
	 * A ModelException is thrown when the specified type is not correct or when a file containt corrupted data
	 * Plaxis2D AE files are supported by this constructor
	 */
	public Model(String newModelKey, String newModelType, String[] newModelfile, ModelData newModeldata, int iport) throws ModelException
	{
		modelkey = new String(newModelKey);
		modeltype = new String(newModelType);
		modeldata = null;		

		// get list of available (active) external/user defined models
		ActiveModels.updateList();
		// checken of het geselecteerde model (type) wel in de lijst voorkomt;
		if(! (ActiveModels.checkActive(newModelType)) )
		{//dit model was niet in de lijst, fout ...
			String error = NEWLINE_TOKEN + "use of external model type" + NEWLINE_TOKEN;
			error += newModelType + NEWLINE_TOKEN;
			error += "not activated" + NEWLINE_TOKEN;
			error += "in present prob2B version" + NEWLINE_TOKEN;
			String title = "Error while loading external model!";
			JOptionPane.showMessageDialog(null,error,title,JOptionPane.ERROR_MESSAGE);
			logger.error("unexpected modeltype");
			throw new ModelException("unexpected modeltype", 1, 0 );
		}//einde wegens fout model-type		

		// Only Plaxis2D AE uses the port argument. Every other type falls back to the shared
		// mapping, which ignores iport.
		if (newModelType.equals("Plaxis2D AE"))	
			modeldata = new Plaxis2D_AE_Data(newModelfile[0], modelkey, 1, iport);
		else
			modeldata = defineModelData(newModelfile, newModeldata);
				
	}

	/**
	 * Constructor which initiates a the specific ModelData class used in a specified model
	 * A ModelException is thrown when the specified type is not correct or when a file containt corrupted data
	 */
	public Model(String newModelKey, String newModelType, String[] newModelfile, ModelData newModeldata) throws ModelException
	{
		modelkey = new String(newModelKey);
		modeltype = new String(newModelType);
		modeldata = null;
		// get list of available (active) external/user defined models
		ActiveModels.updateList();
		// checken of het geselecteerde model (type) wel in de lijst voorkomt;
		if(! (ActiveModels.checkActive(newModelType)) )
		{//dit model was niet in de lijst, fout ...
			String error = NEWLINE_TOKEN + "use of external model type" + NEWLINE_TOKEN;
			error += newModelType + NEWLINE_TOKEN;
			error += "not activated" + NEWLINE_TOKEN;
			error += "in present prob2B version" + NEWLINE_TOKEN;
			String title = "Error while loading external model!";
			JOptionPane.showMessageDialog(null,error,title,JOptionPane.ERROR_MESSAGE);
			logger.error("unexpected modeltype");
			throw new ModelException("unexpected modeltype", 1, 0 );
		}//einde wegens fout model-type		

		modeldata = defineModelData(newModelfile, newModeldata);
	}
	
	/**
	 * Maps the model type to its ModelData class using exact, case-sensitive string matches. A
	 * type not listed here throws ModelException even if ActiveModels reports it as active.
	 */
	public ModelData defineModelData(String[] newModelfile, ModelData newModeldata) throws ModelException
	{
		ModelData result = null;
		if (modeltype.equals("User Defined Dll")) {
			result = new DllData(newModelfile[0], modelkey);
		} else if (modeltype.equals("User Defined Java Class")) {
			result = new JavaModelData(newModelfile[0], modelkey);
		} else if (modeltype.equals("User Defined Mathcad model")) {
			result = new MathcadData(newModelfile[0], modelkey);
		} else if (modeltype.equals("User Defined Excel model")) {
			result = new ExcelData(newModelfile[0], modelkey);

		} else if (modeltype.equals("Ozone")) {
			result = new OzoneData(newModelfile[0], modelkey);
		} else if (modeltype.equals("RISK_NL") || modeltype.equals("RISK_NL(fn)")) {
			result = new RiskNLData(newModelfile[0], modelkey);
		} else if (modeltype.equals("CatPro")) {
			result = new CatProData(newModelfile[0], modelkey);

		} else if (modeltype.equals("Brando")) {
			result = new BrandoData(newModelfile[0], modelkey);
		} else if (modeltype.equals("DIANA")) {
			result = new DianaData(newModelfile[0], modelkey);
		} else if (modeltype.equals("Melas")) {
			result = new MelasData(newModelfile[0], modelkey);
		} else if (modeltype.equals("PC-Ring 5")) {
			result = new PCRing5Data(newModelfile[0], modelkey);
		} else if (modeltype.equals("gComis")) { 
			result = new GComisData(newModelfile[0], modelkey);
		} else if (modeltype.equals("Plaxis8i")) {
			// Plaxis8i and Plaxis8x share one data class and differ only in the integer flag
			// passed to it.
			result = new Plaxis8Data(newModelfile[0], modelkey, Plaxis8Constants.PLXI);
		} else if (modeltype.equals("Plaxis8x")) {  
			result = new Plaxis8Data(newModelfile[0], modelkey, Plaxis8Constants.PLX);
		} else if (modeltype.equals("DC-Pit")) {
			result = new DCPitData(newModelfile[0], modelkey);
			
		} else if (modeltype.equals("DSheetPiling")) {
			result = new DSheetDataProb(newModelfile[0], modelkey, modeltype, "couragewmg");
		} else if (modeltype.equals("StoopWtube")) {
			result = new WTubeData(newModelfile[0], modelkey);
		} else if (modeltype.equals("StoopSensor")) {
			result = new StoopSensorData(newModelfile[0], modelkey);
		} else if (modeltype.equals("StoopDSettlement")) {
			result = new StoopDSettlData(newModelfile[0], modelkey);
		} else if (modeltype.equals("StoopDPluto")) {
			result = new DPlutoData(newModelfile[0], modelkey);
		} else if (modeltype.equals("FDSa")) {
			// The three FDS variants share one class and are told apart by the type string passed
			// in.
			result = new FDSData(newModelfile[0], modelkey, modeltype);
		} else if (modeltype.equals("FDSb")) {
			result = new FDSData(newModelfile[0], modelkey, modeltype);
		} else if (modeltype.equals("FDSc")) {
			result = new FDSData(newModelfile[0], modelkey, modeltype);
		} else if (modeltype.equals("GEOMEC")) {
			result = new GeomecData(newModelfile[0], modelkey);
		} else if (modeltype.equals("DStabor")) {
			// DStabor is the only type that receives the whole file array. All other file-based
			// types read only newModelfile[0], so the array must hold at least one element or
			// indexing it throws.
			result = new DstaborData(newModelfile, modelkey);
		} else if (modeltype.equals("Sobek")) {
			result = new SobekData(newModelfile[0], modelkey);
		} else if (modeltype.equals("User Defined Matlab model")) {
			result = new MatlabData(newModelfile[0], modelkey);
			
		} else if (modeltype.equals("SPW2006")) {
			result = new Spw2006Data(newModelfile[0], modelkey);
			
		} else if (modeltype.equals("Variable")) {
			// Variable and Expression read no file. They reuse the ModelData passed in as is, so
			// newModelfile is never indexed for them and newModeldata may be returned as null.
			result = newModeldata;
		} else if (modeltype.equals("Expression")) {
			result = newModeldata;
			
			
		} else {
			logger.error("unexpected modeltype");
			throw new ModelException("unexpected modeltype", 1, 0 );
		}
		return result;
	}
	
	/**
	 * returns the type of the Model
	 */
	
	public String getModelType()
	{
		return modeltype;
	}
	
	/**
	 * return the member modelkey
	 */
	
	public String getModelkey(){
		return modelkey;
	}	
	
	/**
	 * return the member modeldata
	 */
	
	public ModelData getModelData()
	{
		return modeldata;
	}
	
	/**
	 * passes the calculation option on to the model data; only used for DSheetPiling models
	 */
	
	public void setValidCalcOption(boolean option){
		// The cast holds only because it runs when the type is DSheetPiling, which defineModelData
		// maps to DSheetDataProb. For every other type this call does nothing.
		if (modeltype.equals("DSheetPiling"))
		{
	    	((DSheetDataProb) modeldata).setValidCalcOption(option);
		}		
	}


}
