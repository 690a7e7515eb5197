/*
 * Holds a layer's Young's modulus in N/m2 as one active, non-integer entry; defineItems relies on
 * defineArrays having built the one-element array first.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecYoung extends GeomecParameter {

  
  public GeomecYoung(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    paramnamesE=new String[] {"YOUNG"};
    unitsE=new String[] {"[N/m2]"};
    descriptionsE=new String[] {"Young's modulus"};
    paramvaluesE=new double[] {0.0};
    paramactiveE= new boolean[]  {true};
    paramisintE= new boolean[1];    
  }
    
  public void defineItems(double[] values) throws AddParameterException {
      // Values past the first are ignored.
      paramvaluesE[0]=values[0];
  }
  
}
