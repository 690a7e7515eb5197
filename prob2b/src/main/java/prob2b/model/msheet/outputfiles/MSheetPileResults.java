package prob2b.model.msheet.outputfiles;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains the sheet pile results for all construction stages.
 *
 */
public class MSheetPileResults {

   private String                        coor_name = "coor";
   private String                        coor_units = "[m]";
   private String                        coor_descr = "position along sheet pile (depth)";
   /**
    * Node depths in file order. The array given to the constructor is kept and handed out by
    * getSheetPileCoorValues without copying.
    */
   private double[]                      depth;
   private int                           nrec;
   private int                           nstages;
   /**
    * Keyed by 1-based stage number. A stage without result columns never gets an entry.
    */
   private Hashtable<Integer,MSheetPileStageResults> sheetpilestageresults;

   /**
    * constructor
    * @param nstag number of stages
    * @param values coordinates of sheetpile nodes
    * @param nnodes number of nodes
    */
   public MSheetPileResults(
      int nstag,
      double[] values,
      int nnodes
   ) {
      nrec = nnodes;
      nstages = nstag;
      depth = values;
      sheetpilestageresults = new Hashtable<Integer,MSheetPileStageResults>();
   }

   /**
    * add sheetpile stage values
    * @param istage stage number
    * @param itemnames names of output (moment, shear, displacement etc)
    * @param values values
    */
   public void addSheetPileStageValues(
      int istage,
      Vector<String> itemnames,
      double[][] values
   ) {
      MSheetPileStageResults stageresults = new MSheetPileStageResults(
         itemnames, values, nrec, istage);
      // A second call for the same stage replaces the earlier results.
      sheetpilestageresults.put(new Integer(istage), stageresults);
   }

   /**
    * get number of stages
    * @return number of stages
    */
   public int getNumberOfStages() {
      return nstages;
   }

   /**
    * get number of sheetpile result types at given stage
    * @param istage stage number
    * @return number of structural result types
    */
   public int getNumberOfSheetPileResults(int istage) {
      // istage is 0-based here while the keys are 1-based, so istage 0 reads stage 1. The stage
      // must have an entry; the same holds for the getters below.
      return sheetpilestageresults.get(new Integer(istage+1)).getNumberOfSheetPileResults();
   }

   /**
    * get sheetpile resuly type name
    * @param item result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return name of result
    */
   public String getSheetPileParName(int item, int istage) {
      return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParName(item);
   }

   /**
    * get sheetpile result type description
    * @param item  result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return description of result
    */
   public String getSheetPileParDescr(int item, int istage) {
      return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParDescr(item);
   }

   /**
    * get units of sheetpile results
    * @param item result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return units of result values
    */
   public String getSheetPileParUnits(int item, int istage) {
      return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParUnits(item);
   }

   /**
    * get array of sheetpile results for given result type
    * @param item result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return array with result values
    */
   public double[] getSheetPileParResults(int item, int istage) {
      return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParResults(item);
   }
   /**
    * get name of sheetpile coordinate (x,y,z) used
    * @return name
    */
   public String getSheetPileCoorName() {
      return coor_name;
   }

   /**
    * get description of sheetpile coordinate (x,y,z) used
    * @return description
    */
   public String getSheetPileCoorDescr() {
      return coor_descr;
   }

   /**
    * get units of sheetpile coordinate
    * @return units
    */
   public String getSheetPileCoorUnits() {
      return coor_units;
   }

   /**
    * get sheetpile coordinate values
    * @return coordinate values
    */
   public double[] getSheetPileCoorValues() {
      return depth;
   }
}
