/*
 * Wraps an external sheet-piling calculation as a model whose inputs and outputs are keyed
 * parameters, and returns model outputs and finite-difference Jacobians over those parameters. The
 * constructor writes and runs a batch file that copies the input file and its result file into a
 * Kalman subfolder, parses both files, and registers one parameter per active input item (type 1)
 * and per output result (type 2), keyed modelkey + "#" + item. For each parameter it records in
 * paramorderInput or paramorderOutput the type code and indexes that locate the value. Each getZ
 * call writes X into parameters, pushes type-1 values into the parsed input data, writes the
 * working input file, runs runcommand, rereads the result file and copies results into type-2
 * parameters, from which Z is read. getH calls getZ nx+1 times, so one Jacobian costs nx+1 model
 * runs.
 */
package CalriLia.Dsheet;

import LanleVia.DA_DataStruct;
import LanleVia.LanleVia_2;

import CalriLia.DeltaresEngine.GoodWindowsExec;
import CalriLia.Dsheet.inputfiles.DSheetInputFileData;
import CalriLia.Dsheet.outputfiles.DSheetOutputFileData;
import CalriLia.StoopSoilModel;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import prob2bjavamodel.Prob2BJavaModelParameter;

public class DSheetData extends StoopSoilModel implements CalriLia.Dsheet2.DSheetConstants, LanleVia_2 {
   /**
    * Four paths set by createCommandFiles: [0] the original input file, [1] the batch file in the
    * working folder, [2] the working copy of the input, [3] the working copy of the result file.
    */
   public String[] modelfile;
   /**
    * Prefix of every parameter key, followed by "#" and the item name.
    */
   public String modelkey;
   private static Logger logger = Logger.getLogger(DSheetData.class.getName());
   /**
    * Passed together with runcommand to GoodWindowsExec.runCmd on every evaluation.
    */
   private String proceskey = "DSheet";
   /**
    * Built once in createCommandFiles; it runs the solver executable with /B on the working input
    * file under the user name given to the constructor.
    */
   private String runcommand;
   /**
    * File objects for the paths in modelfile, at the same indexes; the parsers and writer take
    * these rather than the strings.
    */
   private File[] modelFile;
   private DSheetInputFileData inputfiledata;
   private DSheetOutputFileData outputfiledata;
   /**
    * Keys are modelkey + "#" + item name. Items with the same name in different groups or stages
    * get the same key, so the later registration replaces the earlier one here and in the order
    * tables.
    */
   public Hashtable<String, Prob2BJavaModelParameter> parameters;
   /**
    * For each input key, a Vector whose element 0 is one of the item codes below and whose
    * remaining elements index into the input data. For example, an active soil parameter at
    * position 5 of matset 2 is stored as [1, 2, 5].
    */
   private Hashtable<String, Vector<Integer>> paramorderInput;
   /**
    * For each output key, a Vector starting with an output item code; setModelOutput reads it to
    * fetch fresh results after each run.
    */
   private Hashtable<String, Vector<Integer>> paramorderOutput;
   /**
    * Item codes stored as element 0 of each spec Vector; setCalcValue and setModelOutput branch on
    * them, so each code must stay distinct.
    */
   private static int SOILITEM = 1;
   private static int SHEETPILEOUTPUTITEM = 2;
   private static int SHEETPILECOORITEM = 3;
   private static int SPRINGSUPPORTITEM = 4;
   private static int ANCHORITEM = 5;
   private static int STRUTITEM = 6;
   private static int UNIFORMLOADITEM = 7;
   private static int SURCHARGELOADITEM = 8;
   private static int HORIZONTALLINELOADITEM = 9;
   private static int MOMENTLOADITEM = 10;
   private static int FORCELOADITEM = 11;
   private static int SHEETPILEELEMENTITEM = 12;
   private static int WATERLEVELITEM = 13;
   private static int SHEETPILINGITEM = 14;
   private static int SOILPROFILEITEM = 15;
   private static int SURFACEPOINTITEM = 16;
   private static int VERTBALDATAOUTPUTITEM = 17;
   private static int SHEETPILEMAXOUTPUTITEM = 18;

   /**
    * Order matters here. createCommandFiles fills modelfile, which readFiles needs, and parameters
    * must exist before loadModelParameters adds to it. Failures are logged and rethrown unchecked,
    * so no partly built object is returned.
    */
   public DSheetData(String newmodelfile, String modelkey, String modeltype, String User) {
      // Set before loading because every parameter key is built from it.
      this.modelkey = modelkey;
      // One-element array handed to the read and load steps.
      int[] iwarning = new int[1];

      try {
         this.createCommandFiles(newmodelfile, User);
         // readFiles reports parse errors itself and does not throw them, so a failed parse shows
         // up later as an exception in loadModelParameters.
         this.readFiles();
         this.parameters = new Hashtable<>();
         this.loadModelParameters(iwarning);
      } catch (Exception e) {
         String message = "MSheetData: \r\n" + e.getMessage();
         logger.info(message);
         throw new RuntimeException(message, e);
      }

   }

   /**
    * Stacks nk copies of the nz-by-nx matrix from getH, one below another. Row (int)k of
    * intkselect gives nk in column 0 and the value passed on to getH in column 1. For example,
    * with nz=2, nx=3 and nk=2, the result is 4 by 3 and rows 0-1 and rows 2-3 both equal tmp. getH
    * is called once, so the number of model runs does not grow with nk.
    */
   public Matrix getModelH(Matrix Xinput, double k, DA_DataStruct DS) {
      int nk = DS.intkselect[(int)k][0];
      int[] col_indices = new int[DS.nx];
      int[] row_indices = new int[DS.nz];
      Matrix result = new Matrix(DS.nz * nk, DS.nx);

      // Every column of tmp goes into the same columns of the result.
      for(int icol = 0; icol < DS.nx; ++icol) {
         col_indices[icol] = icol;
      }

      // One Jacobian is shared by all nk blocks.
      Matrix tmp = this.getH(Xinput, DS.intkselect[(int)k][1], DS);

      for(int ik = 0; ik < nk; ++ik) {
         for(int irow = 0; irow < DS.nz; ++irow) {
            // Block ik occupies rows ik*nz to ik*nz+nz-1. For example, with nz=2 the block for
            // ik=1 goes into rows 2 and 3.
            row_indices[irow] = ik * DS.nz + irow;
         }

         result.setMatrix(row_indices, col_indices, tmp);
      }

      return result;
   }

   // Finite-difference Jacobian of the model output with respect to the input vector;
   // steps backwards when a forward step would exceed the upper bound.
   private Matrix getH(Matrix Xinput, double k, DA_DataStruct DS) {
      double[][] H = new double[DS.nz][DS.nx];
      // Overwritten for each column from DeltaX, and may change sign or size near the bounds.
      double dx = 1.0D;
      Matrix Z = null;
      // The base output is computed once, and each column is differenced against it.
      Matrix Z0 = this.getZ(Xinput, k, DS);

      for(int i = 0; i < DS.nx; ++i) {
         dx = DS.DeltaX.get(i, 0);
         // Xinput is changed in place, so the saved value is restored at the end of each column.
         // This leaves the caller's matrix unchanged and keeps every column perturbed from the
         // same base point.
         double xsave = Xinput.get(i, 0);
         Xinput.set(i, 0, Xinput.get(i, 0) + dx);
         // When a forward step passes the upper bound, the step is mirrored: after the negation,
         // adding 2*dx gives xsave - |dx|. For example, xsave=9, dx=2 and max=10 give 11, which is
         // above 10, so x becomes 7 and dx becomes -2.
         if (DS.maxbound != null && Xinput.get(i, 0) > DS.maxbound.get(i, 0)) {
            dx = -dx;
            Xinput.set(i, 0, Xinput.get(i, 0) + 2.0D * dx);
            // When the mirrored step also falls below the lower bound, x is placed halfway between
            // xsave and the bound, and dx is recomputed. For example, xsave=1, dx=2, max=2 and
            // min=0 give x=0.5 and dx=-0.5.
            if (DS.minbound != null && Xinput.get(i, 0) < DS.minbound.get(i, 0)) {
               Xinput.set(i, 0, (xsave + DS.minbound.get(i, 0)) / 2.0D);
               dx = Xinput.get(i, 0) - xsave;
            }
         }

         Z = this.getZ(Xinput, k, DS);

         for(int j = 0; j < DS.nz; ++j) {
            // Dividing by the signed dx gives the same derivative sign for forward and backward
            // steps. A DeltaX entry of 0 makes these quotients NaN or infinite.
            H[j][i] = (Z.get(j, 0) - Z0.get(j, 0)) / dx;
         }

         // Restored before the next column so that only one input differs from the base at a time.
         Xinput.set(i, 0, xsave);
      }

      return new Matrix(H);
   }

   /**
    * Writes X into the parameters named by DS.StringX_index, runs the model and reads the outputs
    * named by DS.StringZ_index. k is not used. If evaluateModel throws, the trace is printed and
    * the failure is rethrown unchecked.
    */
   private Matrix getZ(Matrix X, double k, DA_DataStruct DS) {
      for(int i = 0; i < DS.nx; ++i) {
         // Each input is written as a single value, which matches the nr=1 used when inputs are
         // registered.
         double[] values = new double[]{X.get(i, 0)};

         try {
            this.setParameterValue(DS.StringX_index[i], values, values.length);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      try {
         // Runs the full write, execute and read cycle; the outputs read below reflect the values
         // just set.
         this.evaluateModel();
      } catch (Exception e) {
         e.printStackTrace();
         throw new RuntimeException(e);
      }

      double[][] temp = new double[DS.nz][1];

      for(int i = 0; i < DS.nz; ++i) {
         // Only element 0 of each output is used. For per-stage array results this is the first
         // entry; for max_ outputs it is the single maximum.
         temp[i][0] = this.getParameterValue(DS.StringZ_index[i])[0];
      }

      return new Matrix(temp);
   }

   /**
    * Stacks nk copies of the nz-by-1 output vector in the same row layout as getModelH. getZ runs
    * once, and intkselect[(int)k][1] is passed as its k.
    */
   public Matrix getModelZ(Matrix Xinput, double k, DA_DataStruct DS) {
      int nk = DS.intkselect[(int)k][0];
      // Defaults to {0}, the single column of both tmp and the result.
      int[] col_indices = new int[1];
      int[] row_indices = new int[DS.nz];
      Matrix result = new Matrix(DS.nz * nk, 1);
      Matrix tmp = this.getZ(Xinput, DS.intkselect[(int)k][1], DS);

      for(int ik = 0; ik < nk; ++ik) {
         for(int irow = 0; irow < DS.nz; ++irow) {
            row_indices[irow] = ik * DS.nz + irow;
         }

         result.setMatrix(row_indices, col_indices, tmp);
      }

      return result;
   }

   public void plot(DA_DataStruct DS, double[][] values, int k) {
   }

   public Matrix generateMeasurements(double k, DA_DataStruct DS) {
      return null;
   }

   /**
    * Derives the paths from the input file name. For example, C:\work\wall.shi gives wd1 C:\work,
    * stem wall, working folder C:\work\Kalman, result file C:\work\wall.shd, and working copies
    * C:\work\Kalman\wall.shi and C:\work\Kalman\wall.shd.
    */
   private void createCommandFiles(String newmodelfile, String User) throws Exception {
      File fi = new File(newmodelfile);
      String wd1 = fi.getParent();
      // Drops the last four characters, so the name is expected to end in a dot and a three-letter
      // extension.
      String wd2 = newmodelfile.substring(0, newmodelfile.length() - 4);
      // Keeps only the part between the parent folder and the extension.
      String stem = wd2.substring(wd1.length() + 1, wd2.length());
      String workingdirectory = wd1 + "\\Kalman";
      // The result file is expected beside the input with the same stem and the .shd extension.
      String outputfile = wd1 + "\\" + stem + ".shd";
      String workfile_in = workingdirectory + "\\" + stem + ".shi";
      String workfile_out = workingdirectory + "\\" + stem + ".shd";
      // Written in the input's own folder; the copy target Kalman in its lines is a relative path.
      File copybat = new File(wd1, "copyKalman.bat");
      BufferedWriter writer = new BufferedWriter(new FileWriter(copybat));
      File filecheck = new File(workingdirectory);
      // A mkdir line is added only when the working path is missing or is not a folder.
      if (!filecheck.exists()) {
         writer.write("mkdir \"" + workingdirectory + "\"");
         writer.newLine();
         filecheck = null;
      } else if (!filecheck.isDirectory()) {
         writer.write("mkdir \"" + workingdirectory + "\"");
         writer.newLine();
         filecheck = null;
      }

      // Both the input and its existing result file must be copied. The later read of modelfile[3]
      // and the write to modelfile[2] both check that their files already exist in the working
      // folder.
      writer.write("copy /Y \"" + newmodelfile + "\" Kalman");
      writer.newLine();
      writer.write("copy /Y \"" + outputfile + "\" Kalman");
      writer.newLine();
      writer.close();
      // The copy batch runs here, before any path in the working folder is used.
      GoodWindowsExec.runCmd(copybat);
      logger.info("files created");
      // This batch holds a start /wait command for the working input. Only its path is kept, in
      // modelfile[1]; evaluateModel runs runcommand instead.
      File tempbat = new File(workingdirectory, "MSheetKalman.bat");
      writer = new BufferedWriter(new FileWriter(tempbat));
      writer.write("start /wait \"DSheetPiling.exe \" /b \"" + workfile_in + "\"");
      writer.newLine();
      writer.close();
      this.runcommand = "RUNAS /noprofile /savecred /user:CORP\\" + User + " \"C:\\Program Files (x86)\\Deltares 0.0\\DSheetPiling\\DSheetPiling.exe /B \\\"" + workfile_in + "\\\"\"";
      // Index meaning is fixed: readInputFile uses [0], writeInputFiles uses [2] and
      // readOutputFile uses [3].
      this.modelfile = new String[4];
      this.modelfile[0] = new String(newmodelfile);
      this.modelfile[1] = tempbat.getAbsolutePath();
      this.modelfile[2] = workfile_in;
      this.modelfile[3] = workfile_out;
      this.modelFile = new File[this.modelfile.length];

      for(int i = 0; i < this.modelfile.length; ++i) {
         this.modelFile[i] = new File(this.modelfile[i]);
      }

      logger.info("loading MSheet " + this.modelfile[0]);
   }

   /**
    * Parses the original input and then the working result file. A failure in either is logged and
    * shown in a modal error dialog instead of being thrown, so the caller continues with whatever
    * data was set before the failure.
    */
   private void readFiles() {
      int[] iwarning = new int[1];

      try {
         this.readInputFile(iwarning);
         this.readOutputFile(iwarning);
      } catch (Exception e1) {
         logger.severe("Error while parsing MSheet File: \r\n" + e1.getMessage());
         String title = "Error while parsing MSheet File!";
         JOptionPane.showMessageDialog(null, e1.getMessage(), title, JOptionPane.ERROR_MESSAGE);
      }

   }

   /**
    * Throws with the path in its message when the file does not exist.
    */
   private void checkFile(String filepath, int[] iwarning) throws Exception {
      File selectedFile = new File(filepath);
      if (selectedFile == null || !selectedFile.exists()) {
         String message = "checkFile file not found : /n";
         if (selectedFile != null) {
            message = message + selectedFile.getPath();
         }

         throw new Exception(message);
      }
   }

   private void readInputFile(int[] iwarning) throws Exception {
      // Parses the original file at [0], not the working copy; new values reach the solver only
      // through writeInputFiles.
      this.checkFile(this.modelfile[0], iwarning);
      this.inputfiledata = new DSheetInputFileData();
      this.inputfiledata.parseDataFromFile(this.modelFile[0], iwarning);
   }

   private void readOutputFile(int[] iwarning) throws Exception {
      // Reads the working copy at [3], which the copy batch creates first and each solver run then
      // produces.
      this.checkFile(this.modelfile[3], iwarning);
      this.outputfiledata = new DSheetOutputFileData();
      this.outputfiledata.parseDataFromFile(this.modelFile[3], iwarning);
   }

   private void writeInputFiles(int[] iwarning) throws Exception {
      // The target at [2] must already exist, which the copy batch ensures; the whole parsed
      // input, with values set by setCalcValue, is written over it.
      this.checkFile(this.modelfile[2], iwarning);
      this.inputfiledata.writeDataToFile(this.modelFile[2], iwarning);
   }

   private void readResults(int[] iwarning) throws Exception {
      // Replaces outputfiledata with a freshly parsed object, so results from the previous run are
      // not kept.
      this.readOutputFile(iwarning);
   }

   /**
    * Walks every output key, fetches fresh values from the reparsed result data according to its
    * spec, and overwrites the matching parameter. It returns 0 both when outputs were processed
    * and when there are none.
    */
   private int setModelOutput(String modelkey, int[] iwarning) throws Exception {
      try {
         int ireturn = 0;
         if (this.paramorderOutput != null && this.paramorderOutput.size() > 0) {
            Enumeration<String> e = this.paramorderOutput.keys();

            while(e.hasMoreElements()) {
               String zpname = e.nextElement();
               Vector<Integer> specs = this.paramorderOutput.get(zpname);
               // Per-stage sheet pile results are copied as whole arrays, indexed by stage and
               // item number.
               if (specs.get(0) == SHEETPILEOUTPUTITEM) {
                  int istage = specs.get(1);
                  int itemnr = specs.get(2);
                  double[] calcv = this.outputfiledata.getSheetPileParResults(itemnr, istage);
                  this.setModelOutputValue(zpname, calcv, iwarning);
               }

               // The max_ outputs are reduced to one value by getMaxAbs, matching their registered
               // length of 1.
               if (specs.get(0) == SHEETPILEMAXOUTPUTITEM) {
                  int istage = specs.get(1);
                  int itemnr = specs.get(2);
                  double[] calcv = this.getMaxAbs(this.outputfiledata.getSheetPileParResults(itemnr, istage));
                  this.setModelOutputValue(zpname, calcv, iwarning);
               } else if (specs.get(0) == SHEETPILECOORITEM) {
                  double[] calcv = this.outputfiledata.getSheetPileCoorValues();
                  this.setModelOutputValue(zpname, calcv, iwarning);
               } else if (specs.get(0) == VERTBALDATAOUTPUTITEM) {
                  int itemnr = specs.get(1);
                  double[] calcv = this.outputfiledata.getVertBalDataParResults(itemnr);
                  this.setModelOutputValue(zpname, calcv, iwarning);
               }
            }

            return ireturn;
         } else {
            return ireturn;
         }
      } catch (Exception e) {
         String message = "MSheet setModelOutput: /n" + e.getMessage();
         throw new Exception(message);
      }
   }

   /**
    * Registers parameters group by group, in a fixed order: inputs first as type 1 with one value
    * each, then outputs as type 2 sized to their result arrays. Each registration also records a
    * spec for the matching order table.
    */
   private void loadModelParameters(int[] iwarning) throws Exception {
      try {
         this.paramorderInput = new Hashtable<>();
         double[] value = new double[1];
         // Stays 1 for every input, so each input parameter holds exactly one value; the output
         // section reassigns it.
         int nr = 1;
         int nmatsets = this.inputfiledata.getNumberOfSoilMatsets();

         int i;
         String key;
         String item;
         String desc;
         String unit;
         // Matsets are numbered from 1 and parameters within a set from 0; the same numbering is
         // used in the groups below and stored in the specs.
         for(i = 1; i <= nmatsets; ++i) {
            int nitems = this.inputfiledata.getNumberOfSoilMatPar(i);

            for(int j = 0; j < nitems; ++j) {
               // Only active parameters are registered, so only these can be changed by
               // setCalcValue.
               if (this.inputfiledata.isSoilMatParActive(i, j)) {
                  item = this.inputfiledata.getSoilMatParName(i, j);
                  desc = this.inputfiledata.getSoilMatParDescr(i, j);
                  unit = this.inputfiledata.getSoilMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  System.out.print("item: " + item + "\n");
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getSoilMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  // The spec is [type code, matset, parameter index]; setCalcValue reads it in the
                  // same order.
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(SOILITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         // Sheet piling parameters form one flat list, so their spec is just [14, j].
         int nitems = this.inputfiledata.getNumberOfSheetPilingPar();

         int j;
         for(j = 0; j < nitems; ++j) {
            if (this.inputfiledata.isSheetPilingParActive(j)) {
               item = this.inputfiledata.getSheetPilingParName(j);
               desc = this.inputfiledata.getSheetPilingParDescr(j);
               unit = this.inputfiledata.getSheetPilingParUnits(j);
               key = this.modelkey + "#" + item;
               this.addParameter(key, unit, 1, desc);
               value[0] = this.inputfiledata.getSheetPilingParValue(j);
               this.initializeParameterValue(key, value, nr);
               Vector<Integer> specs = new Vector<>(2, 0);
               specs.add(new Integer(SHEETPILINGITEM));
               specs.add(new Integer(j));
               this.paramorderInput.put(key, specs);
            }
         }

         int npiles = this.inputfiledata.getNumberOfSheetPileElementMatsets();

         for(i = 1; i <= npiles; ++i) {
            nitems = this.inputfiledata.getNumberOfSheetPileElementMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isSheetPileElementMatParActive(i, j)) {
                  item = this.inputfiledata.getSheetPileElementMatParName(i, j);
                  desc = this.inputfiledata.getSheetPileElementMatParDescr(i, j);
                  unit = this.inputfiledata.getSheetPileElementMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getSheetPileElementMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(SHEETPILEELEMENTITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         // Profile parameters are nested by profile (from 1), layer (from 0) and parameter (from
         // 0), giving four-element specs such as [15, 1, 2, 0].
         int nprofiles = this.inputfiledata.getNumberOfSoilProfiles();

         for(i = 1; i <= nprofiles; ++i) {
            int nlayers = this.inputfiledata.getNumberOfSoilProfileLayers(i);

            for(int k = 0; k < nlayers; ++k) {
               nitems = this.inputfiledata.getNumberOfSoilProfileLayerPar(i, k);

               for(j = 0; j < nitems; ++j) {
                  if (this.inputfiledata.isSoilProfileParActive(i, k, j)) {
                     item = this.inputfiledata.getSoilProfileParName(i, k, j);
                     desc = this.inputfiledata.getSoilProfileParDescr(i, k, j);
                     unit = this.inputfiledata.getSoilProfileParUnits(i, k, j);
                     key = this.modelkey + "#" + item;
                     this.addParameter(key, unit, 1, desc);
                     value[0] = this.inputfiledata.getSoilProfileParValue(i, k, j);
                     this.initializeParameterValue(key, value, nr);
                     Vector<Integer> specs = new Vector<>(4, 0);
                     specs.add(new Integer(SOILPROFILEITEM));
                     specs.add(new Integer(i));
                     specs.add(new Integer(k));
                     specs.add(new Integer(j));
                     this.paramorderInput.put(key, specs);
                  }
               }
            }
         }

         // Surface points use the same three-level nesting as profiles: surface, point, parameter.
         int nsurfaces = this.inputfiledata.getNumberOfSurfaces();

         for(i = 1; i <= nsurfaces; ++i) {
            int npoints = this.inputfiledata.getNumberOfSurfacePoints(i);

            for(int k = 0; k < npoints; ++k) {
               nitems = this.inputfiledata.getNumberOfSurfacePointPar(i, k);

               for(j = 0; j < nitems; ++j) {
                  if (this.inputfiledata.isSurfacePointParActive(i, k, j)) {
                     item = this.inputfiledata.getSurfacePointParName(i, k, j);
                     desc = this.inputfiledata.getSurfacePointParDescr(i, k, j);
                     unit = this.inputfiledata.getSurfacePointParUnits(i, k, j);
                     key = this.modelkey + "#" + item;
                     this.addParameter(key, unit, 1, desc);
                     value[0] = this.inputfiledata.getSurfacePointParValue(i, k, j);
                     this.initializeParameterValue(key, value, nr);
                     Vector<Integer> specs = new Vector<>(4, 0);
                     specs.add(new Integer(SURFACEPOINTITEM));
                     specs.add(new Integer(i));
                     specs.add(new Integer(k));
                     specs.add(new Integer(j));
                     this.paramorderInput.put(key, specs);
                  }
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfSpringSupportMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfSpringSupportMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isSpringSupportMatParActive(i, j)) {
                  item = this.inputfiledata.getSpringSupportMatParName(i, j);
                  desc = this.inputfiledata.getSpringSupportMatParDescr(i, j);
                  unit = this.inputfiledata.getSpringSupportMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getSpringSupportMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(SPRINGSUPPORTITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfAnchorMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfAnchorMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isAnchorMatParActive(i, j)) {
                  item = this.inputfiledata.getAnchorMatParName(i, j);
                  desc = this.inputfiledata.getAnchorMatParDescr(i, j);
                  unit = this.inputfiledata.getAnchorMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getAnchorMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(ANCHORITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfStrutMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfStrutMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isStrutMatParActive(i, j)) {
                  item = this.inputfiledata.getStrutMatParName(i, j);
                  desc = this.inputfiledata.getStrutMatParDescr(i, j);
                  unit = this.inputfiledata.getStrutMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getStrutMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(STRUTITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfUniformLoadMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfUniformLoadMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isUniformLoadMatParActive(i, j)) {
                  item = this.inputfiledata.getUniformLoadMatParName(i, j);
                  desc = this.inputfiledata.getUniformLoadMatParDescr(i, j);
                  unit = this.inputfiledata.getUniformLoadMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getUniformLoadMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(UNIFORMLOADITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfSurchargeLoadMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfSurchargeLoadMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isSurchargeLoadMatParActive(i, j)) {
                  item = this.inputfiledata.getSurchargeLoadMatParName(i, j);
                  desc = this.inputfiledata.getSurchargeLoadMatParDescr(i, j);
                  unit = this.inputfiledata.getSurchargeLoadMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getSurchargeLoadMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(SURCHARGELOADITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfHorizontalLineLoadMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfHorizontalLineLoadMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isHorizontalLineLoadMatParActive(i, j)) {
                  item = this.inputfiledata.getHorizontalLineLoadMatParName(i, j);
                  desc = this.inputfiledata.getHorizontalLineLoadMatParDescr(i, j);
                  unit = this.inputfiledata.getHorizontalLineLoadMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getHorizontalLineLoadMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(HORIZONTALLINELOADITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfMomentMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfMomentMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isMomentMatParActive(i, j)) {
                  item = this.inputfiledata.getMomentMatParName(i, j);
                  desc = this.inputfiledata.getMomentMatParDescr(i, j);
                  unit = this.inputfiledata.getMomentMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getMomentMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(MOMENTLOADITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfForceMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfForceMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isForceMatParActive(i, j)) {
                  item = this.inputfiledata.getForceMatParName(i, j);
                  desc = this.inputfiledata.getForceMatParDescr(i, j);
                  unit = this.inputfiledata.getForceMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getForceMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(FORCELOADITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         nmatsets = this.inputfiledata.getNumberOfWaterLevelMatsets();

         for(i = 1; i <= nmatsets; ++i) {
            nitems = this.inputfiledata.getNumberOfWaterLevelMatPar(i);

            for(j = 0; j < nitems; ++j) {
               if (this.inputfiledata.isWaterLevelMatParActive(i, j)) {
                  item = this.inputfiledata.getWaterLevelMatParName(i, j);
                  desc = this.inputfiledata.getWaterLevelMatParDescr(i, j);
                  unit = this.inputfiledata.getWaterLevelMatParUnits(i, j);
                  key = this.modelkey + "#" + item;
                  this.addParameter(key, unit, 1, desc);
                  value[0] = this.inputfiledata.getWaterLevelMatParValue(i, j);
                  this.initializeParameterValue(key, value, nr);
                  Vector<Integer> specs = new Vector<>(3, 0);
                  specs.add(new Integer(WATERLEVELITEM));
                  specs.add(new Integer(i));
                  specs.add(new Integer(j));
                  this.paramorderInput.put(key, specs);
               }
            }
         }

         // Output registration starts here; paramorderOutput is rebuilt from scratch on each load.
         this.paramorderOutput = new Hashtable<>();
         // Becomes true when any stage has sheet pile results; the coordinate and max_ parameters
         // below are registered only in that case.
         boolean itemsloaded = false;
         int nstages = this.outputfiledata.getNumberOfStages();
         int istage;
         if (nstages > 0) {
            for(istage = 0; istage < nstages; ++istage) {
               nitems = this.outputfiledata.getNumberOfSheetPileResults(istage);
               if (nitems > 0) {
                  for(j = 0; j < nitems; ++j) {
                     item = this.outputfiledata.getSheetPileParName(j, istage);
                     desc = this.outputfiledata.getSheetPileParDescr(j, istage);
                     unit = this.outputfiledata.getSheetPileParUnits(j, istage);
                     double[] dfltv = this.outputfiledata.getSheetPileParResults(j, istage);
                     // Taken from the result array so that the length check in
                     // initializeParameterValue passes for results of any length.
                     nr = dfltv.length;
                     key = this.modelkey + "#" + item;
                     this.addParameter(key, unit, 2, desc);
                     this.initializeParameterValue(key, dfltv, nr);
                     Vector<Integer> specs = new Vector<>(3, 0);
                     specs.add(new Integer(SHEETPILEOUTPUTITEM));
                     specs.add(new Integer(istage));
                     specs.add(new Integer(j));
                     // The key has no stage in it, so when an item name appears in several stages,
                     // the spec of the last stage is the one kept.
                     this.paramorderOutput.put(key, specs);
                  }

                  itemsloaded = true;
               }
            }
         }

         double[] dfltv;
         Vector<Integer> specs;
         if (itemsloaded) {
            // Coordinates are registered once, not per stage, because getSheetPileCoorValues takes
            // no stage.
            item = this.outputfiledata.getSheetPileCoorName();
            desc = this.outputfiledata.getSheetPileCoorDescr();
            unit = this.outputfiledata.getSheetPileCoorUnits();
            dfltv = this.outputfiledata.getSheetPileCoorValues();
            nr = dfltv.length;
            key = this.modelkey + "#" + item;
            this.addParameter(key, unit, 2, desc);
            this.initializeParameterValue(key, dfltv, nr);
            specs = new Vector<>(1, 0);
            specs.add(new Integer(SHEETPILECOORITEM));
            this.paramorderOutput.put(key, specs);
            if (nstages > 0) {
               for(istage = 0; istage < nstages; ++istage) {
                  nitems = this.outputfiledata.getNumberOfSheetPileResults(istage);
                  if (nitems > 0) {
                     for(j = 0; j < nitems; ++j) {
                        item = this.outputfiledata.getSheetPileParName(j, istage);
                        desc = this.outputfiledata.getSheetPileParDescr(j, istage);
                        unit = this.outputfiledata.getSheetPileParUnits(j, istage);
                        // For each result array, the largest absolute value is kept as a separate
                        // one-value output.
                        dfltv = this.getMaxAbs(this.outputfiledata.getSheetPileParResults(j, istage));
                        nr = 1;
                        // The max_ prefix keeps these keys apart from the array outputs of the
                        // same item.
                        key = this.modelkey + "#" + "max_" + item;
                        this.addParameter(key, unit, 2, desc);
                        this.initializeParameterValue(key, dfltv, nr);
                        specs = new Vector<>(3, 0);
                        specs.add(new Integer(SHEETPILEMAXOUTPUTITEM));
                        specs.add(new Integer(istage));
                        specs.add(new Integer(j));
                        this.paramorderOutput.put(key, specs);
                     }
                  }
               }
            }
         }

         // Vertical balance items do not depend on the stage, so each pass of the stage loop
         // registers the same keys and specs again, with the same result as a single pass. When
         // nstages is 0, none of them are registered.
         if (this.outputfiledata.isVertBalDataResults()) {
            for(istage = 0; istage < nstages; ++istage) {
               nitems = this.outputfiledata.getNumberOfVertBalDataResults();
               if (nitems > 0) {
                  for(j = 0; j < nitems; ++j) {
                     item = this.outputfiledata.getVertBalDataParName(j);
                     desc = this.outputfiledata.getVertBalDataParDescr(j);
                     unit = this.outputfiledata.getVertBalDataParUnits(j);
                     dfltv = this.outputfiledata.getVertBalDataParResults(j);
                     nr = dfltv.length;
                     key = this.modelkey + "#" + item;
                     this.addParameter(key, unit, 2, desc);
                     this.initializeParameterValue(key, dfltv, nr);
                     specs = new Vector<>(2, 0);
                     specs.add(new Integer(VERTBALDATAOUTPUTITEM));
                     specs.add(new Integer(j));
                     this.paramorderOutput.put(key, specs);
                  }

                  itemsloaded = true;
               }
            }
         }

      } catch (Exception e1) {
         // Any failure is rethrown as a new Exception whose message carries the original message.
         String message = "DSheet loadModelParameters: /n" + e1.getMessage();
         throw new Exception(message);
      }
   }

   /**
    * Looks up the spec for the parameter by name and writes values[0] back into the parsed input
    * data through the setter that matches the type code. For profile and surface items, the middle
    * index held in istage is the layer or point index.
    */
   private void setCalcValue(Prob2BJavaModelParameter zp) {
      String zpkey = zp.getName();
      // Every type-1 parameter reaching this method must have a spec; a name missing from
      // paramorderInput gives null specs and an exception on the next line.
      Vector<Integer> specs = this.paramorderInput.get(zpkey);
      int type = specs.get(0);
      int imat;
      int istage;
      int ipar;
      if (type == SOILITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setSoilMatParValue(imat, ipar, zp.values[0]);
      } else if (type == SHEETPILEELEMENTITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setSheetPileElementMatParValue(imat, ipar, zp.values[0]);
      } else if (type == SOILPROFILEITEM) {
         imat = specs.get(1);
         istage = specs.get(2);
         ipar = specs.get(3);
         this.inputfiledata.setSoilProfileParValue(imat, istage, ipar, zp.values[0]);
      } else if (type == SURFACEPOINTITEM) {
         imat = specs.get(1);
         istage = specs.get(2);
         ipar = specs.get(3);
         this.inputfiledata.setSurfacePointParValue(imat, istage, ipar, zp.values[0]);
      } else if (type == SHEETPILINGITEM) {
         imat = specs.get(1);
         this.inputfiledata.setSheetPilingParValue(imat, zp.values[0]);
      } else if (type == SPRINGSUPPORTITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setSpringSupportMatParValue(imat, ipar, zp.values[0]);
      } else if (type == ANCHORITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setAnchorMatParValue(imat, ipar, zp.values[0]);
      } else if (type == STRUTITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setStrutMatParValue(imat, ipar, zp.values[0]);
      } else if (type == HORIZONTALLINELOADITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setHorizontalLineLoadMatParValue(imat, ipar, zp.values[0]);
      } else if (type == MOMENTLOADITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setMomentMatParValue(imat, ipar, zp.values[0]);
      } else if (type == FORCELOADITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setForceMatParValue(imat, ipar, zp.values[0]);
      } else if (type == SURCHARGELOADITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setSurchargeLoadMatParValue(imat, ipar, zp.values[0]);
      } else if (type == UNIFORMLOADITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setUniformLoadMatParValue(imat, ipar, zp.values[0]);
      } else if (type == WATERLEVELITEM) {
         imat = specs.get(1);
         ipar = specs.get(2);
         this.inputfiledata.setWaterLevelMatParValue(imat, ipar, zp.values[0]);
      }

   }

   /**
    * Rereads both files and registers all parameters again into the existing table, replacing
    * entries with the same keys.
    */
   private int loadModel(int[] iwarning) throws Exception {
      try {
         int ireturn = 0;
         this.readFiles();
         this.loadModelParameters(iwarning);
         return ireturn;
      } catch (Exception e1) {
         String message = "Model: " + this.modelkey + ", loadModel: " + "/n" + e1.getMessage();
         throw new Exception(message);
      }
   }

   /**
    * The order is required: inputs go into the parsed data, the working file is written, the
    * solver runs, the results are reread, and then they are copied into parameters. Writing after
    * the run would make the solver use the previous values.
    */
   private void evaluateModel() throws Exception {
      try {
         int[] iwarning = new int[1];
         this.setModelInput();
         this.writeInputFiles(iwarning);
         GoodWindowsExec.runCmd(this.runcommand, this.proceskey);
         this.readResults(iwarning);
         this.setModelOutput(this.modelkey, iwarning);
      } catch (Exception e1) {
         String message = "Model: " + this.modelkey + ", evaluateModel: " + "/n" + e1.getMessage();
         throw new Exception(message);
      }
   }

   private void setModelInput() {
      // Only type-1 parameters are pushed into the input data; type-2 output parameters are
      // skipped.
      Enumeration<Prob2BJavaModelParameter> e = this.parameters.elements();

      while(e.hasMoreElements()) {
         Prob2BJavaModelParameter zp = e.nextElement();
         if (zp.type == 1) {
            this.setCalcValue(zp);
         }
      }

   }

   /**
    * Null values are rejected with a severe log entry. When the length changes, a new array is
    * allocated and nrows is updated; for example, an output registered with 40 values that now
    * returns 42 gets a new 42-element array with nrows 42. Otherwise the existing array is
    * overwritten in place.
    */
   private void setModelOutputValue(String pname, double[] values, int[] iwarning) throws Exception {
      int n = 0;
      double[] vp = null;

      try {
         Prob2BJavaModelParameter zp = this.parameters.get(pname);
         if (values == null) {
            String message = "parameter " + pname + " values equal NULL";
            logger.severe(message);
            throw new Exception(message);
         } else {
            vp = zp.values;
            if (vp == null || vp.length != values.length) {
               vp = new double[values.length];
               zp.nrows = values.length;
            }

            for(n = 0; n < vp.length; ++n) {
               vp[n] = values[n];
            }

            zp.values = vp;
         }
      } catch (Exception e1) {
         String message = "setModelOutputValue: /n" + e1.getMessage();
         throw new Exception(message);
      }
   }

   /**
    * Creates the parameter with a single zero placeholder value; the callers then size it with
    * initializeParameterValue. An existing parameter with the same name is replaced.
    */
   private void addParameter(String pkey, String units, int type, String description) throws Exception {
      System.out.print(pkey + "\n");

      try {
         Prob2BJavaModelParameter mp = null;
         int nr = 1;
         double[] df = new double[1];
         df[0] = 0.0D;
         mp = new Prob2BJavaModelParameter(pkey, units, description, nr, df, type);
         this.parameters.put(mp.getName(), mp);
      } catch (Exception e1) {
         String message = "addParameter: /n" + e1.getMessage();
         throw new Exception(message);
      }
   }

   /**
    * Requires values.length to equal nr. The existing array is reused when its length matches and
    * replaced otherwise, and nrows is set to nr in both cases.
    */
   private void initializeParameterValue(String pname, double[] values, int nr) throws Exception {
      try {
         if (values.length != nr) {
            String message = "Inconsistent dimensions and array length for parameter: " + pname;
            throw new Exception(message);
         } else {
            double[] vp = null;
            Prob2BJavaModelParameter zp = this.parameters.get(pname);
            vp = zp.values;
            if (vp == null || vp.length != values.length) {
               vp = new double[values.length];
            }

            for(int i = 0; i < vp.length; ++i) {
               vp[i] = values[i];
            }

            zp.values = vp;
            zp.nrows = nr;
         }
      } catch (Exception e1) {
         String message = "initializeParameterValue: /n" + e1.getMessage();
         throw new Exception(message);
      }
   }

   // Returns a one-element array holding the largest absolute value of the input.
   private double[] getMaxAbs(double[] input) {
      double[] result = new double[1];
      // An empty input throws here, because element 0 is read before the loop. For example, {-3,
      // 2} gives {3}.
      result[0] = Math.abs(input[0]);

      for(int i = 1; i < input.length; ++i) {
         if (Math.abs(input[i]) > result[0]) {
            result[0] = Math.abs(input[i]);
         }
      }

      return result;
   }

   /**
    * Same copy rule as initializeParameterValue. A length mismatch, or a name with no parameter,
    * ends in the catch block, which leaves the parameter as it was and reports nothing to the
    * caller.
    */
   public void setParameterValue(String pname, double[] values, int nr) {
      try {
         if (values.length != nr) {
            String message = "Inconsistent dimensions and array length for parameter: " + pname;
            throw new Exception(message);
         } else {
            double[] vp = null;
            Prob2BJavaModelParameter zp = this.parameters.get(pname);
            vp = zp.values;
            if (vp == null || vp.length != values.length) {
               vp = new double[values.length];
            }

            for(int i = 0; i < vp.length; ++i) {
               vp[i] = values[i];
            }

            zp.values = vp;
            zp.nrows = nr;
         }
      } catch (Exception e1) {
         String message = "initializeParameterValue: /n";
      }

   }

   /**
    * Returns the parameter's own array, so changes made by the caller alter the stored values. A
    * name with no parameter causes an exception on the next line.
    */
   private double[] getParameterValue(String pname) {
      Prob2BJavaModelParameter zp = this.parameters.get(pname);
      return zp.values;
   }

   /**
    * Xref is ignored; this delegates to the three-argument getModelH.
    */
   public Matrix getModelH(Matrix Xinput, Matrix Xref, double k, DA_DataStruct DS) {
      return this.getModelH(Xinput, k, DS);
   }
}
