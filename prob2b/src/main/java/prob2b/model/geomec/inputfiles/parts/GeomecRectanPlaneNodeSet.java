/*
 * Selects the mesh nodes that lie at one exact depth inside an axis-aligned rectangle centred on a
 * given point, and keeps their ids sorted. The constructor sets name and description and fills
 * nodes through fillnodes. fillnodes takes the node ids and coordinates as parallel arrays with
 * matching indices.
 */
package prob2b.model.geomec.inputfiles.parts;

import java.util.Arrays;
import java.util.Vector;

public class GeomecRectanPlaneNodeSet extends GeomecNodeSet {

  public GeomecRectanPlaneNodeSet(String naam,
                              String desc,
                              double north,
                              double east,
                              double depth,
                              double dimnorth,
                              double dimeast,
                              int [] allnodes,
                              double [][] coor) {
    description=desc;
    name=naam;

    fillnodes(north,east,depth,dimnorth,dimeast,allnodes,coor);
  }

  public void fillnodes(double north,
                            double east,
                            double depth,
                            double dimnorth,
                            double dimeast,
                            int [] allnodes,
                            double [][] coor) {
    // added 0.001 as tolerance on the borders :
    double halfx=dimnorth/2.0+0.001;
    // E.g. a 400 wide set gives a half width of 200.001, so a node 200.0005 from the centre is
    // still included.
    double halfy=dimeast/2.0+0.001;
    Vector <Integer> tmp = new Vector<Integer>(0,0);
    double xrel,yrel;
    int ntal=allnodes.length;

    for (int i=0;i<ntal;i++) {
      // The depth test is exact equality with no tolerance, so only nodes whose third coordinate
      // equals depth exactly are taken.
      if (coor[i][2] == depth) {
        xrel=coor[i][0]-north;
        yrel=coor[i][1]-east;
        if (xrel>=-halfx && xrel <=halfx && yrel>=-halfy && yrel<=halfy) {
          tmp.add(new Integer(allnodes[i]));
        }
      }
    }
    // Now move tmp to a real array
    int nnodes=tmp.size();
    nodes= new int[nnodes];
    for (int i=0;i<nnodes;i++) {
      Integer tempint = tmp.get(i);
      nodes[i]=tempint.intValue();
    }
    // and sort the array
    Arrays.sort(nodes);
    tmp=null;
  }
}
