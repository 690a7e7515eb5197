/*
 * Builds one soil layer from text lines: the layer name, then key=value pairs for all 45 soil
 * parameters. It writes the layer back in the same key=value form and serves each parameter by
 * index. defineItems parses the values, then sets which subgrade-reaction parameters are active
 * from the spring curve count and the Cur-values switch. The value getter and setter depend on
 * those flags. Names, units, descriptions, values and flags are parallel arrays indexed 0 to 44,
 * matching the numbers beside the names.
 */
package prob2b.model.msheet.inputfiles.soils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

/**
 * <p>Description: This class is used to generate and manage msheet soillayers<p>
 *
 */

public class MSheetLayer {

  private String name;

  /** parameter names */
  private String [] paramnamesE = {"SoilColor" //0
                                  ,"SoilSoilType"//1
                                  ,"SoilGrainType"//2
                                  ,"SoilGamDry"//3
                                  ,"SoilGamWet"//4
                                  ,"SoilRelativeDensity"//5
                                  ,"SoilEModMenard"//6
                                  ,"SoilCohesion"//7
                                  ,"SoilPhi"//8
                                  ,"SoilDelta"//9
                                  ,"SoilOCR"//10
                                  ,"SoilPermeabKx"//11
                                  ,"SoilStdCohesion"//12
                                  ,"SoilStdPhi"//13
                                  ,"SoilDistCohesion"//14
                                  ,"SoilDistPhi"//15
                                  ,"SoilLa"//16
                                  ,"SoilLn"//17
                                  ,"SoilLp"//18
                                  ,"SoilUseMenard"//19
                                  ,"SoilUseBrinchHansen"//20
                                  ,"SoilShellFactor"//21
                                  ,"SoilLambdaType"//22
                                  ,"SoilLam1"//23
                                  ,"SoilLam2"//24
                                  ,"SoilLam3"//25
                                  ,"SoilKb0"//26 : behaviour parameters
                                  ,"SoilKb1"//27
                                  ,"SoilKb2"//28
                                  ,"SoilKb3"//29
                                  ,"SoilKb4"//30
                                  ,"SoilKo0"//31
                                  ,"SoilKo1"//32
                                  ,"SoilKo2"//33
                                  ,"SoilKo3"//34
                                  ,"SoilKo4"//35
                                  ,"SoilCurKb1"//36
                                  ,"SoilCurKb2"//37
                                  ,"SoilCurKb3"//38
                                  ,"SoilCurKo1"//39
                                  ,"SoilCurKo2"//40
                                  ,"SoilCurKo3"//41
                                  ,"SoilHorizontalBehaviour"//42
                                  ,"SoilElasticity"//43
                                  ,"SoilDefaultElasticity"//44
	};
  
  
  /** parameter units */
  private String [] unitsE={"tbd"//0
                                  ,"[-]"//1
                                  ,"[-]"//2
                                  ,"[kN/m3]"//3
                                  ,"[kN/m3]"//4
                                  ,"tbd"//5
                                  ,"tbd"//6
                                  ,"[kN/m2]"//7
                                  ,"[deg]"//8
                                  ,"[deg]"//9
                                  ,"[-]"//10
                                  ,"tbd"//11
                                  ,"[kN/m2]"//12
                                  ,"[deg]"//13
                                  ,"[-]"//14
                                  ,"[-]"//15
                                  ,"[-]"//16
                                  ,"[-]"//17
                                  ,"[-]"//18
                                  ,"[-]"//19
                                  ,"[-]"//20
                                  ,"[-]"//21
                                  ,"tbd"//22
                                  ,"tbd"//23
                                  ,"tbd"//24
                                  ,"tbd"//25
                                  ,"[kN/m3]"//26
                                  ,"[kN/m3]"//27
                                  ,"[kN/m3]"//28
                                  ,"[kN/m3]"//29
                                  ,"[kN/m3]"//30
                                  ,"[kN/m3]"//31
                                  ,"[kN/m3]"//32
                                  ,"[kN/m3]"//33
                                  ,"[kN/m3]"//34
                                  ,"[kN/m3]"//35
                                  ,"[kN/m3]"//36
                                  ,"[kN/m3]"//37
                                  ,"[kN/m3]"//38
                                  ,"[kN/m3]"//39
                                  ,"[kN/m3]"//40
                                  ,"[kN/m3]"//41
                                  ,"tbd"//42
                                  ,"tbd"//43
                                  ,"tbd"//44
	};
  
  /** parameter descriptions */
  private String [] descriptionsE = {"soil color"//0
                                  ,"soil type"//1
                                  ,"grain type (0/1~fine/coarse)"//2
                                  ,"unsaturated total unit weight"//3
                                  ,"saturated total unit weight"//4
                                  ,"RelativeDensity"//5
                                  ,"tbd"//6
                                  ,"Cohesion"//7
                                  ,"Friction angle"//8
                                  ,"Delta friction angle"//9
                                  ,"Over Consolidation Ratio"//10
                                  ,"PermeabKx"//11
                                  ,"stdev cohesion"//12
                                  ,"stdev. friction angle"//13
                                  ,"distr. type cohesion"//14
                                  ,"distr. type friction angle"//15
                                  ,"earth pressure coefficient (active)"//16
                                  ,"earth pressure coefficient (neutral)"//17
                                  ,"earth pressure coefficient (passive)"//18
                                  ,"tbd"//19
                                  ,"tbd"//20
                                  ,"shell factor"//21
                                  ,"tbd"//22
                                  ,"tbd"//23
                                  ,"tbd"//24
                                  ,"tbd"//25
                                  ,"Kb0(topside) modulus of subgrade reaction - Tangent(MSheet Classic)"//26
                                  ,"Kb1(topside) modulus of subgrade reaction - Tangent(MSheet Classic)"//27
                                  ,"Kb2(topside) modulus of subgrade reaction - Tangent(MSheet Classic)"//28
                                  ,"Kb3(topside) modulus of subgrade reaction - Tangent(MSheet Classic)"//29
                                  ,"Kb4(topside) modulus of subgrade reaction - Tangent(MSheet Classic)"//30
                                  ,"Ko0(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)"//31
                                  ,"Ko1(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)"//32
                                  ,"Ko2(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)"//33
                                  ,"Ko3(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)"//34
                                  ,"Ko4(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)"//35
                                  ,"CurKb1(topside) modulus of subgrade reaction - Secant"//36
                                  ,"CurKb2(topside) modulus of subgrade reaction - Secant"//37
                                  ,"CurKb3(topside) modulus of subgrade reaction - Secant"//38
                                  ,"CurKo1(bottomside) modulus of subgrade reaction - Secant"//39
                                  ,"CurKo2(bottomside) modulus of subgrade reaction - Secant"//40
                                  ,"CurKo3(bottomside) modulus of subgrade reaction - Secant"//41
                                  ,"SoilHorizontalBehaviour"//42
                                  ,"SoilElasticity"//43
                                  ,"SoilDefaultElasticity"//44
                                  
	};
  

  /** parameter values */
  private double [] paramvaluesE = {0 //0
                                  ,0 //1
                                  ,0 //2
                                  ,0 //3
                                  ,0 //4
                                  ,0 //5
                                  ,0 //6
                                  ,0 //7
                                  ,0 //8
                                  ,0 //9
                                  ,0 //10
                                  ,0 //11
                                  ,0 //12
                                  ,0 //13
                                  ,0 //14
                                  ,0 //15
                                  ,0 //16
                                  ,0 //17
                                  ,0 //18
                                  ,0 //19
                                  ,0 //20
                                  ,0 //21
                                  ,0 //22
                                  ,0 //23
                                  ,0 //24
                                  ,0 //25
                                  ,0 //26
                                  ,0 //27
                                  ,0 //28
                                  ,0 //29
                                  ,0 //30
                                  ,0 //31
                                  ,0 //32
                                  ,0 //33
                                  ,0 //34
                                  ,0 //35
                                  ,0 //36
                                  ,0 //37
                                  ,0 //38
                                  ,0 //39
                                  ,0 //40
                                  ,0 //41
                                  ,0 //42
                                  ,0 //43
                                  ,0 //44
	};
  
   /** parameter activations */
  private boolean [] paramactiveE = {false,false,false,true,true,true,false,true,true,true,true,true,false,false,false,false,true
      ,true,true,false,false,true,false,false,false,false,true,true,true,true,true,true,true,true,true,true
      ,true,true,true,true,true,true,true,true,true};
    

  /** integer parameters */   
  private boolean [] paramisintE ={true,true,true,false,false,false,false,false,false,false,false,false,false,false,true,true,false,false,false,true
      ,true,false,true,true,true,true,false,false,false,false,false,false,false,false,false,false,false,false,false
      ,false,false,false,false,false,false};
  
  /** floats using exp notation */
  private boolean [] paramisexpE ={false,false,false,false,false,false,false,false,false,false,false,true,false,false,false,false,false
  ,false,false,false,false,false,false,false,false,false,true,true,true,true,true,true,true,true,true,true,true,true
  ,true,true,true,true,false,true,false};
  
  
  
  
  
  /**
   * Formatter for parameters flagged neither integer nor exponential. getSoilLine strips any
   * leading blanks from its output.
   */
  private AsciiOut as_float = new AsciiOut("0.00",15);
  /**
   * Formatter for the exponential parameters, indices 11, 26 to 41 and 43. getSoilLine then
   * rewrites the exponent text it returns.
   */
  private AsciiOut as_exp = new AsciiOut("0.0000E00",13);
    
  /**
   * Instance of MSheetLayer.
   * Expects the layer name followed by key=value lines
   */
  public MSheetLayer(Vector<String> dataset, int nspr_char_curv
      , int unloading_curv, int use_cur_values 
      )throws AddParameterException 
  {
   // Parsing and activation both happen here, so a constructed layer already has its flags set.
   // Any AddParameterException from defineItems propagates to the caller.
   defineItems(dataset, nspr_char_curv, unloading_curv, use_cur_values);
  }

  
  
  
  /**
   * use_cur_values 1 selects the Cur parameters (36 to 41), and any other value selects the Kb/Ko
   * ones (26 to 35). Flags are only set or cleared, never reset, so a second call on the same
   * object starts from the flags the first call left.
   */
  public void defineItems(Vector<String> values
      , int nspr_char_curv
      , int unloading_curv 
      , int use_cur_values)throws AddParameterException{
    
    String running;
    StringTokenizer st;
    String key,value;
    Hashtable<String, String> tmp;
    tmp = new Hashtable<String, String>();
    
    // The first line, trimmed, is the layer name; the following lines carry the parameters.
    name = values.get(0).trim();
    name.replaceAll(" ","_");
    
    for(int i=1; i<values.size(); i++){
      running = values.get(i);
      // Null lines are skipped, so they neither count as data nor raise an error.
      if(running != null){
        // The line is split at '=': the first token is the key and the second the value. A value
        // containing '=' is cut there, and a line without '=' makes the second nextToken throw
        // NoSuchElementException. Keys are not trimmed, and a repeated key keeps its last value.
        st = new StringTokenizer(running,"=");
        key = st.nextToken();
        value = st.nextToken();
        tmp.put(key,value);
      }
    }
    
    // At least one pair must exist, and then each of the 45 names must be found; extra keys are
    // ignored. The first missing name throws after earlier values have already been overwritten.
    if(tmp.size() > 0){
      for(int i=0; i < paramnamesE.length;i++) {
        String s1 = tmp.get(paramnamesE[i]);
        if(s1 == null){
          String message = "Error parsing soillayer \n parameter not found";
          throw new AddParameterException(message,0,0);
        }
        // Double.parseDouble accepts surrounding blanks. Non-numeric text throws
        // NumberFormatException, which is not turned into AddParameterException.
        paramvaluesE[i] = Double.parseDouble(s1);
      }
      tmp = null;
      
      // activate required parameters
      if(use_cur_values == 1){
        // Indices follow the // numbers beside paramnamesE. The Cur branch clears 26 to 35 and
        // then enables 35+i and 38+i. With nspr_char_curv = 3 that is 36 to 38 and 39 to 41. A
        // value above 6 runs past the 45-entry arrays.
        for(int i = 26; i <= 35; i++)
          paramactiveE[i] = false;
        for(int i = 1; i <= nspr_char_curv; i++){
          paramactiveE[35+i] = true;
          paramactiveE[38+i] = true;
        }
      } else {
        // The other branch clears 36 to 41 and enables 26+i and 31+i for i = 0..nspr_char_curv.
        // With 3 that is 26 to 29 and 31 to 34. Entries not touched by either branch keep their
        // initial flags.
        for(int i = 36; i <= 41; i++)
          paramactiveE[i] = false;
        // On a fresh object, indices 26 to 35 already start true. This loop therefore only changes
        // flags that an earlier call with use_cur_values 1 cleared.
        for(int i = 0; i <= nspr_char_curv; i++){
          paramactiveE[26+i] = true;
          paramactiveE[31+i] = true;
        }
      }
    } else {
      // Reached when only the name line exists or every later line is null.
      String message = "Error parsing soillayer \n no data found";
      throw new AddParameterException(message,0,0);      
    }
  }
  
  

  /**
   * Writes the name on its own line, then one key=value line per parameter in index order.
   * Inactive values are written as stored, not as 0, and the last pair has no trailing newline.
   */
  public String getSoilLine() {
    String line, res,tmpname;
    int pos;
    String tmp;
    
    tmpname = new String(this.name);
    tmpname.replaceAll("_"," ");
    line = tmpname + MSheetConstants.newline;
    
    // Stops one short of the end so the final pair can be written after the loop without
    // MSheetConstants.newline. That tail repeats this formatting.
    for(int i=0; i < paramnamesE.length-1;i++) {
      if (! paramisintE[i]){
        // The integer flag wins over the exponential one, though no index here has both set.
        if(paramisexpE[i]){
          tmp = as_exp.format(paramvaluesE[i]);
          pos = (tmp.indexOf('E'));
          // A '0' goes after a minus exponent sign, and otherwise a '+' goes after the E. For
          // example, 1.0000E-05 becomes 1.0000E-005 and 2.5000E05 becomes 2.5000E+05.
          if (tmp.substring(pos+1,pos+2).equals("-")){
            res = tmp;
            res = tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
          } else {
            res = tmp.substring(0,pos+1);
            res = res + "+" + tmp.substring(pos+1,tmp.length());
          }
          while (res.substring(0,1).equals(" ")) res = res.substring(1,res.length());
          // shorten exponents with leading zeros, except a plain "E+00" at the end
          if (!(res.endsWith("E+00"))) {
            // Only positive exponents are shortened. For example, 2.5000E+005 becomes 2.5000E+05,
            // while 1.0000E-005 keeps its extra zero.
            while (res.contains("E+00")) {
              res = res.replace("E+00", "E+0");
            }
          }
        } else {
          res = as_float.format(paramvaluesE[i]);
          while (res.substring(0,1).equals(" ")) res = res.substring(1,res.length());
        }
      } else {
        // Math.rint rounds halves to even before Math.round, so 2.5 writes 2 and 3.5 writes 4,
        // unlike the half-up rounding in MSheetStrut.
        res =""+Math.round(Math.rint((float)paramvaluesE[i]));        
      }
      line = line + paramnamesE[i] + "=" + res + MSheetConstants.newline;
    }

    // Applies the loop's formatting to index 44, which is flagged neither integer nor exponential,
    // so it goes through as_float.
    if (! paramisintE[(paramnamesE.length-1)]){
      if(paramisexpE[(paramnamesE.length-1)]){
        tmp = as_exp.format(paramvaluesE[paramnamesE.length-1]);
        pos = (tmp.indexOf('E'));
        if (tmp.substring(pos+1,pos+2).equals("-")){
          res = tmp;
          res = tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
        } else {
          res = tmp.substring(0,pos+1);
          res = res + "+" + tmp.substring(pos+1,tmp.length());
        }
        while (res.substring(0,1).equals(" ")) res = res.substring(1,res.length());
        if (!(res.endsWith("E+00"))) {
          while (res.contains("E+00")) {
            res = res.replace("E+00", "E+0");
          }
        }
      } else {
       res = as_float.format(paramvaluesE[paramnamesE.length-1]);
       while (res.substring(0,1).equals(" ")) res = res.substring(1,res.length());
      }
    } else {
      res =""+Math.round(Math.rint((float)paramvaluesE[paramnamesE.length-1]));
    }
    line = line + paramnamesE[paramnamesE.length-1] + "=" + res;
    return line;
  }

  
  
  /**
   * Returns 45, the length that every parallel array must share.
   */
  public int getNumberOfSoilMatPar(){ return paramnamesE.length;}

  /**
   * The result depends on the arguments given to defineItems. For example, with use_cur_values 1
   * and 2 curves, index 36 is true and index 30 is false.
   */
  public boolean isSoilMatParActive(int item){
    return paramactiveE[item];
  }

  public String getSoilMatParName(int item){
    // The parameter name is prefixed with the layer name, blanks replaced by '_', and '_', e.g.
    // "Soft_clay_SoilPhi" for layer "Soft clay".
    return (name.replaceAll(" ","_") + "_" + paramnamesE[item]);
  }

  public String getSoilMatParDescr(int item){
    return  descriptionsE[item];
  }

  public String getSoilMatParUnits(int item){
    return unitsE[item];
  }

  /**
   * Inactive parameters read as 0 whatever value was parsed.
   */
  public double getSoilMatParValue(int item){
    if (paramactiveE[item])
      return paramvaluesE[item];
    else
      return 0;
  }

  /**
   * Writes to inactive parameters are ignored and leave the parsed value in place, so getSoilLine
   * still writes that value.
   */
  public void setSoilMatParValue(int item,double value){
    if (paramactiveE[item])
      paramvaluesE[item] = value;
  }

}
