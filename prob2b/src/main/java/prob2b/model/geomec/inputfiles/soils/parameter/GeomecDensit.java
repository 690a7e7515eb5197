/*
 * Holds a layer's density in kg/m3 as a single active, non-integer entry.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecDensit extends GeomecParameter {

  
  public GeomecDensit(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    paramnamesE=new String[] {"DENSIT"};
    unitsE=new String[] {"[kg/m3]"};
    descriptionsE=new String[] {"Density"};
    paramvaluesE=new double[] {0.0};
    paramactiveE= new boolean[]  {true};
    paramisintE= new boolean[1];    
  }
    
  public void defineItems(double[] values) throws AddParameterException {
      // Only the first value is kept, so extra values are ignored and an empty array raises
      // ArrayIndexOutOfBoundsException.
      paramvaluesE[0]=values[0];
  }
  
}
