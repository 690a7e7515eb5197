/*
 * Builds two square node sets from a table of node coordinate lines, both centred on the model's
 * bounding box at its smallest third coordinate. createNodeSets first has getValues parse the
 * lines into the static node id and coordinate arrays. It then has getDimensions compute the
 * bounding box, and builds both sets from those arrays. The arrays are static and shared by every
 * call. createNodeSets clears the id and coordinate arrays at the end, so getDimensions only works
 * after a fresh getValues.
 */
package prob2b.model.geomec.inputfiles.parts;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.exception.AddParameterException;

public class GeomecNodeSetFactory {

  private static int nval;
  private static int [] allnodes;
  private static double [][] coor;
  /**
   * Bounds as the minimum and maximum of the first, second and third coordinate, in that order, so
   * index 4 is the smallest third coordinate.
   */
  private static double []modelbox;

  public GeomecNodeSetFactory() {
  }

  static public Hashtable<String,GeomecNodeSet> createNodeSets(Vector <String>coortable)
                                                               throws AddParameterException {
    Hashtable <String,GeomecNodeSet>result = new Hashtable<String,GeomecNodeSet>();
    getValues(coortable);
    getDimensions();
    // Centre of the box, e.g. first coordinates ranging from 100 to 300 give north 200.
    double north=(modelbox[0]+modelbox[1])/2.0;
    double east=(modelbox[2]+modelbox[3])/2.0;
    double depth=modelbox[4];

    // A 1600 by 1600 square around the centre; sets are keyed by their name, so the map holds
    // NSet1600 and NSet400.
    GeomecNodeSet geomecnodeset = new
        GeomecRectanPlaneNodeSet("NSet1600",
                                 "Central surface nodes ",
                                 north,
                                 east,
                                 depth,
                                 1600.0,
                                 1600.0,
                                 allnodes,
                                 coor);
    result.put(geomecnodeset.getName(),geomecnodeset);
    geomecnodeset = new
        GeomecRectanPlaneNodeSet("NSet400",
                                 "Central surface nodes ",
                                 north,
                                 east,
                                 depth,
                                 400.0,
                                 400.0,
                                 allnodes,
                                 coor);
    result.put(geomecnodeset.getName(),geomecnodeset);
    // this stuff is no longer needed:
    allnodes = null;
    coor=null;

    return result;
  }

  /**
   * Each line needs a node id and three coordinates separated by tabs or spaces; extra tokens are
   * ignored, and fewer throw NoSuchElementException.
   */
  static public void getValues(Vector <String>coortable) {
    String next;
    nval=coortable.size();
    coor = new double[nval][3];
    allnodes = new int [nval];

    for (int i=0;i<nval;i++) {
      StringTokenizer tokenizer = new StringTokenizer(coortable.get(i),"\t ");
      next = tokenizer.nextToken();
      allnodes[i]=Integer.parseInt(next);
      next=tokenizer.nextToken();
      coor[i][0]=Double.parseDouble(next);
      next=tokenizer.nextToken();
      coor[i][1]=Double.parseDouble(next);
      next=tokenizer.nextToken();
      coor[i][2]=Double.parseDouble(next);
    }
  }

  static public void getDimensions() {
    // Seeds every bound with the first node, so an empty table throws
    // ArrayIndexOutOfBoundsException here.
    modelbox = new double [6];
    modelbox[0]=coor[0][0];
    modelbox[1]=coor[0][0];
    modelbox[2]=coor[0][1];
    modelbox[3]=coor[0][1];
    modelbox[4]=coor[0][2];
    modelbox[5]=coor[0][2];

    for (int i=0;i<nval;i++) {
      if (coor[i][0] < modelbox[0]) {
        modelbox[0]=coor[i][0];
      }
      if (coor[i][0] > modelbox[1]) {
        modelbox[1]=coor[i][0];
      }
      if (coor[i][1] < modelbox[2]) {
        modelbox[2]=coor[i][1];
      }
      if (coor[i][1] > modelbox[3]) {
        modelbox[3]=coor[i][1];
      }
      if (coor[i][2] < modelbox[4]) {
        modelbox[4]=coor[i][2];
      }
      if (coor[i][2] > modelbox[5]) {
        modelbox[5]=coor[i][2];
      }
    }
  }
}
