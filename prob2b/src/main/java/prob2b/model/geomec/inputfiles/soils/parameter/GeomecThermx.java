/*
 * Holds a layer's volumetric thermal expansion coefficient, per degree C, as one active,
 * non-integer entry that getSoilLine writes through its exponent branch.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecThermx extends GeomecParameter {

  
  public GeomecThermx(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    paramnamesE=new String[] {"THERMX"};
    unitsE=new String[] {"[-/C]"};
    descriptionsE=new String[] {"Volumetric thermal expansion coefficient"};
    paramvaluesE=new double[] {0.0};
    paramactiveE= new boolean[]  {true};
    paramisintE= new boolean[1];    
  }
    
  public void defineItems(double[] values) throws AddParameterException {
      // Only the first value is read; an empty array raises ArrayIndexOutOfBoundsException.
      paramvaluesE[0]=values[0];
  }
  
}
