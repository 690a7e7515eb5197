/*
 * Holds a block of loads for two load systems, each load given as X and Y values at every side
 * node. The file stores X and Y interleaved per point. readbuffer splits them into separate X and
 * Y arrays per system, and writebuffer interleaves them again in the same order. The three
 * constructor counts decide how many values are taken, so they must match the block.
 */
package prob2b.model.plaxisdata.inputfiles.lxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class TraLoadR extends GenBlock
{
  private double[] forceAXvalues;
  private double[] forceAYvalues;
  private double[] forceBXvalues;
  private double[] forceBYvalues;

  private int nLoadA;
  private int nLoadB;
  private int nsidenodes;

  public TraLoadR(int nLoadA,int nLoadB,int nsidenodes)
  {
    this.nLoadA      = nLoadA;
    this.nLoadB      = nLoadB;
    this.nsidenodes  = nsidenodes;
  }

  @Override
  public FileInputStream readbuffer(FileInputStream fi) throws IOException
  {
    size = getSize(fi);

    // With size zero, all four arrays become null; a zero count nulls only that system's pair of
    // arrays.
    if (size > 0)
    {
      double[] dvalues = getDoubleValues(fi,size);

      // icnt steps by two before each read, so starting at -2 makes the first pair come from
      // dvalues[0] and dvalues[1]. It is not reset, so system B continues where A ended. For
      // example, nLoadA=1 and nsidenodes=3 fill A from dvalues[0..5] and start B at dvalues[6].
      int icnt = -2;

      if (nLoadA > 0)
      {
        // Each array holds nLoadA*nsidenodes entries, and entry i of the X and Y arrays comes from
        // the same pair.
        forceAXvalues = new double[nLoadA*nsidenodes];
        forceAYvalues = new double[nLoadA*nsidenodes];
        for (int i=0;i<forceAXvalues.length;i++)
        {
          icnt += 2;
          forceAXvalues[i] = dvalues[icnt];
          forceAYvalues[i] = dvalues[icnt+1];
        }
      }
      else
      {
        forceAXvalues = null;
        forceAYvalues = null;
      }

      if (nLoadB > 0)
      {
        forceBXvalues = new double[nLoadB*nsidenodes];
        forceBYvalues = new double[nLoadB*nsidenodes];
        for (int i=0;i<forceBXvalues.length;i++)
        {
          icnt += 2;
          forceBXvalues[i] = dvalues[icnt];
          forceBYvalues[i] = dvalues[icnt+1];
        }
      }
      else
      {
        forceBXvalues = null;
        forceBYvalues = null;
      }
    }
    else
    {
      forceAXvalues = null;
      forceAYvalues = null;
      forceBXvalues = null;
      forceBYvalues = null;
    }
    return fi;
  }

  @Override
  public void readbuffer(DataInputStream fi) throws IOException
  {
    // Same split as the FileInputStream variant, reading through a DataInputStream instead.
    size = getSize(fi);

    if (size > 0)
    {
      double[] dvalues = getDoubleValues(fi,size);

      int icnt = -2;

      if (nLoadA > 0)
      {
        forceAXvalues = new double[nLoadA*nsidenodes];
        forceAYvalues = new double[nLoadA*nsidenodes];
        for (int i=0;i<forceAXvalues.length;i++)
        {
          icnt += 2;
          forceAXvalues[i] = dvalues[icnt];
          forceAYvalues[i] = dvalues[icnt+1];
        }
      }
      else
      {
        forceAXvalues = null;
        forceAYvalues = null;
      }

      if (nLoadB > 0)
      {
        forceBXvalues = new double[nLoadB*nsidenodes];
        forceBYvalues = new double[nLoadB*nsidenodes];
        for (int i=0;i<forceBXvalues.length;i++)
        {
          icnt += 2;
          forceBXvalues[i] = dvalues[icnt];
          forceBYvalues[i] = dvalues[icnt+1];
        }
      }
      else
      {
        forceBXvalues = null;
        forceBYvalues = null;
      }
    }
    else
    {
      forceAXvalues = null;
      forceAYvalues = null;
      forceBXvalues = null;
      forceBYvalues = null;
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
      // The buffer covers both systems' pairs. A null array is skipped, so with no A loads B is
      // written from index 0, matching how readbuffer reads it.
      double[] dvalues = new double[2*nsidenodes*(nLoadA+nLoadB)];
      int icnt = -2;
      if (forceAXvalues != null)
      {
        for (int i=0;i<forceAXvalues.length;i++)
        {
          icnt += 2;
          dvalues[icnt]   = forceAXvalues[i];
          dvalues[icnt+1] = forceAYvalues[i];
        }
      }
      if (forceBXvalues != null)
      {
        for (int i=0;i<forceBXvalues.length;i++)
        {
          icnt += 2;
          dvalues[icnt]   = forceBXvalues[i];
          dvalues[icnt+1] = forceBYvalues[i];
        }
      }

      writeDoubleValues(fo,dvalues);
      dvalues = null;
    }
    return fo;
  }

}
