/*
 * Holds a layer's Poisson's ratio, dimensionless, as a single active, non-integer entry filled
 * from values[0] after defineArrays has created the array.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecPoisson extends GeomecParameter {

  
  public GeomecPoisson(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    paramnamesE=new String[] {"POISON"};
    unitsE=new String[] {"[-]"};
    descriptionsE=new String[] {"Poisson's ratio"};
    paramvaluesE=new double[] {0.0};
    paramactiveE= new boolean[]  {true};
    paramisintE= new boolean[1];    
  }
    
  public void defineItems(double[] values) throws AddParameterException {
      // Any values after the first are ignored.
      paramvaluesE[0]=values[0];
  }
  
}
