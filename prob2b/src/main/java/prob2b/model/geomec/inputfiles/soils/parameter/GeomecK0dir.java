/*
 * Holds one K0dir value in an inactive entry flagged as integer, so getSoilLine writes it rounded,
 * e.g. 2.6 as 3, while getSoilMatParValue returns 0.0.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecK0dir extends GeomecParameter {

  
  public GeomecK0dir(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    paramnamesE=new String[] {"K0dir"};
    unitsE=new String[] {"[-]"};
    descriptionsE=new String[] {"Pore pressure ratio principal direction"};
    paramvaluesE=new double[] {0.0};
    paramactiveE= new boolean[1];
    paramisintE= new boolean[] {true};    
  }
    
  public void defineItems(double[] values) throws AddParameterException {
      // Only values[0] is read; an empty array throws ArrayIndexOutOfBoundsException.
      paramvaluesE[0]=values[0];
  }
  
}
