/*
 * Holds the K0 ratio either as two directional entries or as one, choosing the layout from how
 * many values the constructor receives; every entry is active and non-integer.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecK0 extends GeomecParameter {

  private int nval;
  
  public GeomecK0(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    // nval must be set before defineArrays, which reads it to pick the layout.
    nval=values.length;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    // Exactly two values give K0dir1 and K0dir2; one, three or none give the single K0 entry, e.g.
    // three values keep only the first and none leave it at 0.0.
    if (nval == 2) {
      paramnamesE=new String[] {"K0dir1","K0dir2"};
      unitsE=new String[] {"[-]","[-]"};
      descriptionsE=new String[] {"Pore pressure ratio direction, direction 1","Pore pressure ratio direction, direction 2"};
      paramvaluesE=new double[] {0.0,0.0};
      paramactiveE= new boolean[]  {true,true};
      paramisintE= new boolean[2];    
    } else {
      paramnamesE=new String[] {"K0"};
      unitsE=new String[] {"[-]"};
      descriptionsE=new String[] {"Pore pressure ratio direction"};
      paramvaluesE=new double[] {0.0};
      paramactiveE= new boolean[]  {true};
      paramisintE= new boolean[1];    
      
    }    
  }
    
  /**
   * Copies as many values as the layout chosen in defineArrays holds.
   */
  public void defineItems(double[] values) throws AddParameterException {
    for (int i=0;i<Math.min(values.length,paramvaluesE.length);i++) {
      paramvaluesE[i]=values[i];
    }
  }
  
}
