/*
 * Holds a pressure-saturation table as interleaved pairs of pressure and saturation entries, all
 * active and non-integer, sized from the number of values passed in.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecSatura extends GeomecParameter {

  private int nsets;
  
  public GeomecSatura(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    // Integer division drops an odd trailing value: five values give two sets and four entries.
    nsets=values.length/2;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    // Fewer than two values leave every array null.
    if (nsets > 0) {
      paramnamesE=new String[2*nsets];
      unitsE=new String[2*nsets];
      descriptionsE=new String[2*nsets];
      paramvaluesE=new double[2*nsets];
      paramactiveE= new boolean[2*nsets];
      paramisintE= new boolean[2*nsets];    
      // Starting at -1 puts pressures at even indices and saturations at odd ones, e.g. SATp1 at 2
      // and SATs1 at 3.
      int icnt=-1;
    
      for (int i=0;i<nsets;i++) {
        icnt++;
        paramnamesE[icnt]="SATp"+i;
        unitsE[icnt]="[N/m2]";
        descriptionsE[icnt]="pressure-saturation table, pressure point"+i;
        paramvaluesE[icnt]=0.0;
        paramactiveE[icnt]=true;
        paramisintE[icnt]=false;
        icnt++;
        paramnamesE[icnt]="SATs"+i;
        unitsE[icnt]="[-]";
        descriptionsE[icnt]="pressure-saturation table, saturation point"+i;
        paramvaluesE[icnt]=0.0;
        paramactiveE[icnt]=true;
        paramisintE[icnt]=false;
      }
      
    }
  }
    
  public void defineItems(double[] values) throws AddParameterException {
    for(int i=0;i<2*nsets;i++) {
      paramvaluesE[i]=values[i];
    }
  }
  
}
