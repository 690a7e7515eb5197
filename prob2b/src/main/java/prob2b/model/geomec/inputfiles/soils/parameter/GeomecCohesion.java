/*
 * Stores a layer's cohesion in N/m2 as one active, non-integer entry in the arrays inherited from
 * GeomecParameter; defineArrays must run before defineItems, which copies only values[0] into the
 * array it creates.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecCohesion extends GeomecParameter {

  
  public GeomecCohesion(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    paramnamesE=new String[] {"COHESI"};
    unitsE=new String[] {"[N/m2]"};
    descriptionsE=new String[] {"Cohesion"};
    paramvaluesE=new double[] {0.0};
    paramactiveE= new boolean[]  {true};
    paramisintE= new boolean[1];    
  }
    
  public void defineItems(double[] values) throws AddParameterException {
      paramvaluesE[0]=values[0];
  }
  
}
