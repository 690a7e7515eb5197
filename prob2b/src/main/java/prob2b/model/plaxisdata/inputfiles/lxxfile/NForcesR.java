/*
 * Holds a block of horizontal and vertical nodal loads for two load systems, A and B, read as one
 * run of doubles. readbuffer splits the run into an A array and a B array, each storing Fx and Fy
 * per node side by side. The getters and setValue index into these arrays, and writebuffer joins
 * them again, so edits are saved. The constructor counts must match the block, and readbuffer must
 * run before any value access.
 */
package prob2b.model.plaxisdata.inputfiles.lxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class NForcesR extends GenBlock
{
  private double[] forceAvalues;
  private double[] forceBvalues;

  private int nForceA;
  private int nForceB;

  /**
   * Offsets of Fx and Fy within a node's pair, also used as indices into the name, description and
   * unit arrays.
   */
  public static int XLOAD = 0;
  public static int YLOAD = 1;
  public static int LOADSYSTEMA = 0;
  public static int LOADSYSTEMB = 1;

  private String[] stnames  = {"Fx","Fy"};
  private String[] stdescr  = {"Horizontal nodal load","Vertical nodal load"};
  private String[] stunits  = {"[kN]","[kN]"};

  public NForcesR(int nForceA,int nForceB)
  {
    this.nForceA = nForceA;
    this.nForceB = nForceB;
  }

  /**
   * Ignores both arguments and returns {XLOAD, YLOAD}.
   */
  public int[] getPointers(int model,int type)
  {
    int[] result = new int[2];
    result[0] = XLOAD;
    result[1] = YLOAD;
    return result;
  }

  /**
   * Returns the internal array itself, so a caller that changes it changes every later lookup.
   */
  public String[] getNodalLoadNames()
  {
    return stnames;
  }

  public String[] getNodalLoadUnits()
  {
    return stunits;
  }

  public String[] getNodalLoadDescr()
  {
    return stdescr;
  }

  /**
   * Node n's pair sits at 2n and 2n+1; for example, node 3 in system A gives forceAvalues[6] and
   * forceAvalues[7]. Any loadsystem other than LOADSYSTEMA selects system B.
   */
  public double[] getNodalLoadValues(int node,int loadsystem)
  {
    double[] result = new double[2];
    if (loadsystem == LOADSYSTEMA)
    {
      result[0] = forceAvalues[2*node+XLOAD];
      result[1] = forceAvalues[2*node+YLOAD];
    }
    else
    {
      result[0] = forceBvalues[2*node+XLOAD];
      result[1] = forceBvalues[2*node+YLOAD];
    }
    return result;
  }

  public String getName(int index)
  {
    return stnames[index];
  }

  public String getUnits(int index)
  {
    return stunits[index];
  }

  public String getDescr(int index)
  {
    return stdescr[index];
  }

  /**
   * index is expected to be XLOAD or YLOAD; a larger value lands in the next node's pair or out of
   * range.
   */
  public double getValue(int node,int loadsystem,int index)
  {
    double result = 0.0;
    if (loadsystem == LOADSYSTEMA)
      result = forceAvalues[2*node+index];
    else
      result = forceBvalues[2*node+index];
    return result;
  }

  /**
   * Changes the stored load in place; writebuffer rebuilds its output from these arrays, so the
   * change is written.
   */
  public void setValue(int node,int loadsystem,int index,double value)
  {
    if (loadsystem == LOADSYSTEMA)
      forceAvalues[2*node+index] = value;
    else
      forceBvalues[2*node+index] = value;
  }

  @Override
  public FileInputStream readbuffer(FileInputStream fi) throws IOException
  {
    size = getSize(fi);

    // A zero size leaves both arrays null, and so does a zero count for either system.
    if (size > 0)
    {
      double[] dvalues = getDoubleValues(fi,size);

      if (nForceA > 0)
      {
        forceAvalues = new double[2*nForceA];
        for (int i=0;i<2*nForceA;i++) forceAvalues[i] = dvalues[i];
      }
      else
      {
        forceAvalues = null;
      }
      if (nForceB > 0)
      {
        forceBvalues = new double[2*nForceB];
        // B values follow all 2*nForceA A values; for example, nForceA=2 puts B's first Fx at
        // dvalues[4].
        for (int i=0;i<2*nForceB;i++) forceBvalues[i] = dvalues[2*nForceA+i];
      }
      else
      {
        forceBvalues = null;
      }
    }
    else
    {
      forceAvalues = null;
      forceBvalues = null;
    }
    return fi;
  }

  @Override
  public void readbuffer(DataInputStream fi) throws IOException
  {
    size = getSize(fi);

    if (size > 0)
    {
      double[] dvalues = getDoubleValues(fi,size);

      if (nForceA > 0)
      {
        forceAvalues = new double[2*nForceA];
        for (int i=0;i<2*nForceA;i++) forceAvalues[i] = dvalues[i];
      }
      else
      {
        forceAvalues = null;
      }
      if (nForceB > 0)
      {
        forceBvalues = new double[2*nForceB];
        for (int i=0;i<2*nForceB;i++) forceBvalues[i] = dvalues[2*nForceA+i];
      }
      else
      {
        forceBvalues = null;
      }
    }
    else
    {
      forceAvalues = null;
      forceBvalues = null;
    }
    return;
  }

  @Override
  public FileOutputStream writebuffer(FileOutputStream fo) throws IOException
  {
    writeName(fo);
    writeSize(fo,size);
    if (size > 0)
    {
      // The header reuses the size read earlier, while the values are rebuilt from the counts as A
      // pairs then B pairs, the order readbuffer expects.
      double[] dvalues = new double[2*(nForceA+nForceB)];
      for (int i=0;i<2*nForceA;i++) dvalues[i] = forceAvalues[i];
      for (int i=0;i<2*nForceB;i++) dvalues[2*nForceA+i] = forceBvalues[i];
      writeDoubleValues(fo,dvalues);
      dvalues = null;
      return fo;
    }
    return fo;
  }

}
