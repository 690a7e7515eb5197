/*
 * Holds one integer block of the lxx file, one value per cluster, interface element, beam chain
 * and text chain and per entry of two anchor kinds, and splits it into one array per kind. The
 * constructor fixes the six counts. readbuffer reads the block and cuts it up in a fixed order.
 * The isActive accessors then test the stored value for being positive. writebuffer writes the raw
 * values back exactly as read, so the per-kind arrays serve lookups only.
 */
package prob2b.model.plaxisdata.inputfiles.lxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class ElemSwtI extends GenBlock
{
  private int    nValues;
  /**
   * Every value of the block as read; writebuffer writes this array, not the per-kind arrays.
   */
  private int[]  counters;
  /**
   * Per-kind slices copied from counters; each is null when its count is zero.
   */
  private int[]  clusmat;
  private int[]  intmat;
  private int[]  beammat;
  private int[]  textmat;
  private int[]  n2nanmat;
  private int[]  feanmat;

  private int nclusters;
  private int nbeamchains;
  private int ntextchains;
  private int ninterelems;
  private int nfeanchors;
  private int nn2nanchors;

  /**
   * The counts must match the block read later. readbuffer takes their sum from the front of the
   * values, so a block shorter than that sum throws ArrayIndexOutOfBoundsException.
   */
  public ElemSwtI(int nclusters,int nbeamchains,int ntextchains,
                  int ninterelems,int nfeanchors,int nn2nanchors)
  {
    this.nclusters   = nclusters;
    this.nbeamchains = nbeamchains;
    this.ntextchains = ntextchains;
    this.ninterelems = ninterelems;
    this.nfeanchors  = nfeanchors;
    this.nn2nanchors = nn2nanchors;
  }

  public int getClusterMatNumber(int iclus)
  {
    return clusmat[iclus];
  }

  /**
   * Active means a stored value above zero; zero or a negative value counts as inactive. The index
   * must lie in 0..nclusters-1, and readbuffer must already have run, since clusmat is null before
   * that or when nclusters is zero.
   */
  public boolean isActiveCluster(int iclus)
  {
    if (clusmat[iclus] > 0)
      return true;
    else
      return false;
  }

  public boolean isActiveBeamChain(int beamchain)
  {
    if (beammat[beamchain] > 0)
      return true;
    else
      return false;
  }

  public boolean isActiveN2NAnchor(int nn)
  {
    if (n2nanmat[nn] > 0)
      return true;
    else
      return false;
  }

  public boolean isActiveFeAnchor(int nn)
  {
    if (feanmat[nn] > 0)
      return true;
    else
      return false;
  }

  @Override
  public FileInputStream readbuffer(FileInputStream fi) throws IOException
  {
    size     = getSize(fi);
    counters = getIntValues(fi,size);
    nValues  = counters.length;

    int ntest = nclusters + nbeamchains + ntextchains + ninterelems + nfeanchors + nn2nanchors;

    // ic is raised before each read, so starting at -1 makes the first value come from index 0,
    // and each later kind continues where the previous one stopped.
    int ic = -1;
    if (nclusters > 0)
    {
      clusmat = new int[nclusters];
      for (int i=0;i<nclusters;i++)
      {
        ic++;
        clusmat[i] = counters[ic];
      }
    }
    else
    {
      clusmat  = null;
    }
    // Interface elements are taken right after clusters and before beam chains, which is not the
    // constructor's order. For example, with 2 clusters, 1 interface element and 3 beam chains,
    // clusmat gets counters[0..1], intmat gets counters[2] and beammat gets counters[3..5].
    if (ninterelems > 0)
    {
      intmat = new int[ninterelems];
      for (int i=0;i<ninterelems;i++)
      {
        ic++;
        intmat[i] = counters[ic];
      }
    }
    else
    {
      intmat  = null;
    }
    if (nbeamchains > 0)
    {
      beammat = new int[nbeamchains];
      for (int i=0;i<nbeamchains;i++)
      {
        ic++;
        beammat[i] = counters[ic];
      }
    }
    else
    {
      beammat  = null;
    }
    if (ntextchains > 0)
    {
      textmat = new int[ntextchains];
      for (int i=0;i<ntextchains;i++)
      {
        ic++;
        textmat[i] = counters[ic];
      }
    }
    else
    {
      textmat  = null;
    }
    if (nfeanchors > 0)
    {
      feanmat = new int[nfeanchors];
      for (int i=0;i<nfeanchors;i++)
      {
        ic++;
        feanmat[i] = counters[ic];
      }
    }
    else
    {
      feanmat  = null;
    }
    if (nn2nanchors > 0)
    {
      n2nanmat = new int[nn2nanchors];
      for (int i=0;i<nn2nanchors;i++)
      {
        ic++;
        n2nanmat[i] = counters[ic];
      }
    }
    else
    {
      n2nanmat = null;
    }
    return fi;
  }

  /**
   * Same split as the FileInputStream variant, reading through a DataInputStream instead.
   */
  @Override
  public void readbuffer(DataInputStream fi) throws IOException
  {
    size     = getSize(fi);
    counters = getIntValues(fi,size);
    nValues  = counters.length;

    int ntest = nclusters + nbeamchains + ntextchains + ninterelems + nfeanchors + nn2nanchors;

    int ic = -1;
    if (nclusters > 0)
    {
      clusmat = new int[nclusters];
      for (int i=0;i<nclusters;i++)
      {
        ic++;
        clusmat[i] = counters[ic];
      }
    }
    else
    {
      clusmat  = null;
    }
    if (ninterelems > 0)
    {
      intmat = new int[ninterelems];
      for (int i=0;i<ninterelems;i++)
      {
        ic++;
        intmat[i] = counters[ic];
      }
    }
    else
    {
      intmat  = null;
    }
    if (nbeamchains > 0)
    {
      beammat = new int[nbeamchains];
      for (int i=0;i<nbeamchains;i++)
      {
        ic++;
        beammat[i] = counters[ic];
      }
    }
    else
    {
      beammat  = null;
    }
    if (ntextchains > 0)
    {
      textmat = new int[ntextchains];
      for (int i=0;i<ntextchains;i++)
      {
        ic++;
        textmat[i] = counters[ic];
      }
    }
    else
    {
      textmat  = null;
    }
    if (nfeanchors > 0)
    {
      feanmat = new int[nfeanchors];
      for (int i=0;i<nfeanchors;i++)
      {
        ic++;
        feanmat[i] = counters[ic];
      }
    }
    else
    {
      feanmat  = null;
    }
    if (nn2nanchors > 0)
    {
      n2nanmat = new int[nn2nanchors];
      for (int i=0;i<nn2nanchors;i++)
      {
        ic++;
        n2nanmat[i] = counters[ic];
      }
    }
    else
    {
      n2nanmat = null;
    }
    return;
  }


  /**
   * Writes the header and the unchanged counters array, so size must still match the values read;
   * only the header is written when size is zero.
   */
  @Override
  public FileOutputStream writebuffer(FileOutputStream fo) throws IOException
  {
    writeName(fo);
    writeSize(fo,size);
    if (size > 0)
      writeIntValues(fo,counters);
    return fo;
  }

}
