/*
 * Stores soil stresses and excess pore pressure at integration points, grouped by cluster: each of
 * the five components has a Vector holding one double[] per cluster. The constructor fixes the
 * cluster count, the elements per cluster and the points per element, and together these decide
 * how readbuffer slices one flat block of doubles. writebuffer rebuilds that block in the same
 * order. The accessors cast Vector entries to double[], so readbuffer must replace the
 * placeholders before they are used. Clusters are counted from 0 in getMobilizedShear and from 1
 * in getStrIntpCluster.
 */
package prob2b.model.plaxisdata.outputfiles.xxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class SoilStpR extends GenBlock
{
  // <editor-fold defaultstate="collapsed" desc="Instance data">
  //
  // Instance data
  //
  private Vector clusSxx;
  /**
   * After readbuffer, each Vector holds one double[] per cluster of length
   * nintpelem*nepcluster[i].
   */
  private Vector clusSyy;
  private Vector clusSxy;
  private Vector clusSzz;
  private Vector clusPex;

  private int nclusters;
  private int nintpelem;
  /**
   * nepcluster[i] is the element count of cluster i; the array passed to the constructor is kept
   * as given.
   */
  private int[] nepcluster;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructors">
  //
  // Constructors
  //
  public SoilStpR(int nclus, int[] nepclus, int nintpel)
  {
    nclusters=nclus;
    nepcluster=nepclus;
    nintpelem=nintpel;

    clusSxx=new Vector(nclusters,0);
    clusSyy=new Vector(nclusters,0);
    clusSxy=new Vector(nclusters,0);
    clusSzz=new Vector(nclusters,0);
    clusPex=new Vector(nclusters,0);

    // Placeholders make indexes 0 to nclusters-1 exist so readbuffer can call setElementAt; they
    // are Double, not double[], so the accessors throw ClassCastException until a read replaces
    // them.
    for (int i=0;i<nclusters;i++)
    {
      clusSxx.add(new Double(0D));
      clusSyy.add(new Double(0D));
      clusSxy.add(new Double(0D));
      clusSzz.add(new Double(0D));
      clusPex.add(new Double(0D));
    }
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getMobilizedShear">
  public double getMobilizedShear(int i, double sinphi, double cref)
  {
    double sum=0;

    double[] Sxx=(double[])clusSxx.get(i);
    double[] Syy=(double[])clusSyy.get(i);
    double[] Sxy=(double[])clusSxy.get(i);

    int nint=Sxx.length;

    // Math.asin returns an angle in -pi/2..pi/2, so cosphi is always the non-negative root.
    double cosphi=Math.cos(Math.asin(sinphi));

    // i is reused here as the integration point counter; the cluster index is no longer needed
    // after the three arrays are fetched.
    for (i=0;i<nint;i++)
    {
      // tmax is the Mohr circle radius and cap is the absolute value of sinphi times the mean
      // in-plane stress minus cosphi*cref; e.g. sinphi 0.5, cref 10, Sxx -100, Syy -50, Sxy 0 give
      // cap |-37.5-8.66| = 46.16, tmax 25 and a ratio of about 0.54.
      double cap=Math.abs(sinphi*(Sxx[i]+Syy[i])*0.5-cosphi*cref);
      double tmax=Math.sqrt(0.25*(Sxx[i]-Syy[i])*(Sxx[i]-Syy[i])+Sxy[i]*Sxy[i]);
      sum+=tmax/cap;
    }

    // Average over the points; an empty cluster gives 0/0 = NaN, and a point with cap 0 makes the
    // sum infinite.
    sum/=nint;

    Sxx=null;
    Syy=null;
    Sxy=null;

    return sum;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getStrIntpCluster">
  public double[] getStrIntpCluster(String stressitem, int cluster)
  {
    double[] result=null;

    // cluster counts from 1 here; an unknown name returns null. Each test runs on its own, but the
    // names are distinct, so at most one matches.
    if (stressitem.equals("Sxx")) result=(double[])clusSxx.get(cluster-1);
    if (stressitem.equals("Syy")) result=(double[])clusSyy.get(cluster-1);
    if (stressitem.equals("Sxy")) result=(double[])clusSxy.get(cluster-1);
    if (stressitem.equals("Szz")) result=(double[])clusSzz.get(cluster-1);

    if (stressitem.equals("Sexcess")) result=(double[])clusPex.get(cluster-1);

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //
  // SnPo block
  //
  // SizeOfSnPo I
  // SnPo(Nclusters *SnPo_intp)RD*8 <,>
  //--------------------------------------------------------------------------
  public FileInputStream readbuffer(FileInputStream fi) throws IOException
  {
    size=getSize(fi);

    if (size>0)
    {
      // Layout: all Sxx values cluster by cluster, then Syy, Sxy, Szz and excess pore pressure the
      // same way, with jb running across all five passes. E.g. nepcluster {3,1} and nintpelem 3
      // give 9 and 3 values per component, so Syy for cluster 0 starts at jb 12 and the block
      // holds 60 values.
      double[] dvalues=getDoubleValues(fi,size);
      int jb=0;

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        // setElementAt replaces the placeholder at index i, so the Vector must still hold
        // nclusters entries.
        clusSxx.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusSyy.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusSxy.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusSzz.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusPex.setElementAt(parameters,i);
        jb+=nval;
      }
    }
    else
    {
      // An empty block sets the Vectors to null; after that, the accessors and any later non-empty
      // readbuffer on this object have no Vector to work on.
      clusSxx=null;
      clusSyy=null;
      clusSxy=null;
      clusSzz=null;
      clusPex=null;
    }

    return fi;
  }
  //------------------------------------------------------------------------------
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //
  // SnPo block
  //
  // SizeOfSnPo I
  // SnPo(Nclusters *SnPo_intp)RD*8 <,>
  //--------------------------------------------------------------------------
  public void readbuffer(DataInputStream fi) throws IOException
  {
    // Same slicing as the FileInputStream overload, but the stream is not returned.
    size=getSize(fi);

    if (size>0)
    {
      double[] dvalues=getDoubleValues(fi,size);
      int jb=0;

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusSxx.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusSyy.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusSxy.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusSzz.setElementAt(parameters,i);
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=new double[nval];
        for (int j=0;j<nval;j++) parameters[j]=dvalues[jb+j];
        clusPex.setElementAt(parameters,i);
        jb+=nval;
      }
    }
    else
    {
      clusSxx=null;
      clusSyy=null;
      clusSxy=null;
      clusSzz=null;
      clusPex=null;
    }
  }
  //------------------------------------------------------------------------------
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="writebuffer">
  //--------------------------------------------------------------------------
  // writebuffer: Writes the entire block to fo
  //--------------------------------------------------------------------------
  public FileOutputStream writebuffer(FileOutputStream fo)
    throws IOException
  {
    writeName(fo);
    writeSize(fo,size);

    if (size>0)
    {
      // Allocates size slots and fills them in read order; any slots past the five passes' total
      // stay 0.
      double[] dvalues=new double[size];

      int jb=0;

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=(double[])clusSxx.get(i);
        for (int j=0;j<nval;j++) dvalues[jb+j]=parameters[j];
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=(double[])clusSyy.get(i);
        for (int j=0;j<nval;j++) dvalues[jb+j]=parameters[j];
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=(double[])clusSxy.get(i);
        for (int j=0;j<nval;j++) dvalues[jb+j]=parameters[j];
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=(double[])clusSzz.get(i);
        for (int j=0;j<nval;j++) dvalues[jb+j]=parameters[j];
        jb+=nval;
      }

      for (int i=0;i<nclusters;i++)
      {
        int nval=nintpelem*nepcluster[i];
        double[] parameters=(double[])clusPex.get(i);
        for (int j=0;j<nval;j++) dvalues[jb+j]=parameters[j];
        jb+=nval;
      }

      writeDoubleValues(fo,dvalues);

      dvalues=null;
    }

    return fo;
  }
  // </editor-fold>
}
