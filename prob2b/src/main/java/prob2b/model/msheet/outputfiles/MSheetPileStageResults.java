package prob2b.model.msheet.outputfiles;

import java.util.Vector;

/**
 * Contains the sheet pile results (moment, shear, displacements etc)
 * for one construction stage.
 *
 */
public class MSheetPileStageResults {

   private String[] paramnames;
   private String[] units;
   private String[] descriptions;
   private double[][] paramvalues;
   private int nitems;
   private int nnodes;
   private int stage;

   /**
    * constructor
    * @param itemnames names of output (moment, shear, displacement etc)
    * @param values values
    * @param nnod number of nodes
    * @param istage stage number
    */
   public MSheetPileStageResults(
      Vector<String> itemnames,
      double[][] values,
      int nnod,
      int istage
   ) {
      stage = istage;
      nnodes = nnod;
      // The parser's itemnames carries one trailing null slot, so size() - 1 is the number of
      // names: [moment, shear, null] gives nitems 2.
      nitems = itemnames.size() - 1;
      defineItems(values, itemnames);
   } // c-tor


   /**
      * sets the actual data read from a file as items of the class
      * @param values values
      * @param itemnames item names
      */
     public void defineItems (double[][] values, Vector<String> itemnames) {

         // Copies only the first nnodes rows and nitems columns, so values must be at least that
         // large.
         paramvalues = new double[nnodes][nitems];
         for (int j=0; j<nitems; j++) {
             for (int i=0; i < nnodes; i++) {
                 paramvalues[i][j] = values[i][j];
             }
         }
         paramnames = new String[nitems];
         units = new String[nitems];
         descriptions = new String[nitems];
         for (int i = 0; i < nitems; i++) {
                 paramnames[i] = itemnames.get(i); 
                 // Units and descriptions are chosen from the bare name, before the stage suffix
                 // is added below. Unrecognised names get "tbd".
                 if (paramnames[i].equals("moment")) {
                     units[i] = "kNm/m";
                     descriptions[i] = "moment in sheetpile at stage "+stage;
                 } else if (paramnames[i].equals("shear")) {
                     units[i] = "kN/m";
                     descriptions[i] = "shear force in sheetpile at stage "+stage;
                 } else if (paramnames[i].equals("displacements")) {
                     units[i] = "mm";
                     descriptions[i] = "displacements in sheetpile at stage "+stage;
                 } else {
                     units[i] = "tbd";
                     descriptions[i] = "tbd " + stage;
                 }
             // Keeps names distinct across stages: "moment" at stage 2 becomes "moment_st2".
             paramnames[i] = paramnames[i] + ("_st") + (stage);
         }
      }

      /**
       * get number of sheetpile result types
       * @return number of structural result types
       */
      public int getNumberOfSheetPileResults() {
         return nitems;
      }

      /**
       * get sheetpile resuly type name
       * @param item result type i (0 <= i <= nitems)
       * @return name of result
       */
      public String getSheetPileParName(int item) {
         return paramnames[item];
      }

      /**
       * get sheetpile result type description
       * @param item  result type i (0 <= i <= nitems)
       * @return description of result
       */
      public String getSheetPileParDescr(int item) {
         return descriptions[item];
      }

      /**
       * get units of sheetpile results
       * @param item result type i (0 <= i <= nitems)
       * @return units of result values
       */
      public String getSheetPileParUnits(int item) {
         return units[item];
      }

      /**
       * get array of sheetpile results for given result type
       * @param item result type i (0 <= i <= nitems)
       * @return array with result values
       */
      public double[] getSheetPileParResults(int item) {
         // Returns a new array holding column item for every node. item runs from 0 to nitems - 1.
         double[] result = new double[nnodes];
         for (int i=0; i<nnodes; i++) result[i] = paramvalues[i][item];
         return result;
      }
}
