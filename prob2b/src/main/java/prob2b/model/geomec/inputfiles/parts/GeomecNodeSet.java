package prob2b.model.geomec.inputfiles.parts;

/**
 * A named set of nodes of the Geomec finite element model; the output file data
 * gathers the nodal results of each set under its name. Subclasses fill the
 * nodes, e.g. GeomecRectanPlaneNodeSet with the nodes in a rectangle of a plane.
 */
public abstract class GeomecNodeSet {

  protected String name;
  protected String description;
  protected int [] nodes;

  public String getName() {
    return name;
  }

  public int [] getNodes() {
    return nodes;
  }
}
