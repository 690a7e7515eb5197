/*
 * Holds the beam force and stress results of one block. The block is read as one flat run of
 * doubles and split into six arrays: moment, normal force and shear force per node, then normal,
 * shear and out-of-plane stress per integration point. readbuffer must run first, because it sets
 * size and the arrays that every query reads. A query picks one chain out of the flat arrays by
 * summing the lengths of the chains before it, taken from beamnodes for forces and from beamchains
 * for stresses. It then either copies that slice or reduces it to its absolute extreme, and
 * writebuffer writes the six arrays back in the order they were read.
 */
package prob2b.model.plaxisdata.outputfiles.xxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.commandparser.ParseException;
import prob2b.math.NumRec;
import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class BeamFstR extends GenBlock
{
  // <editor-fold defaultstate="collapsed" desc="Instance data">
  //
  // Instance data
  //
  public double[] moment;
  /**
   * nforce and sforce have the same length as moment, nSideNodes*nMindEl, and use the same running
   * node offset; each array is all chains laid end to end in chain order.
   */
  public double[] nforce;
  public double[] sforce;
  /**
   * The three stress arrays each hold nSideNint*nMindEl values and are indexed per integration
   * point, not per node.
   */
  public double[] nostress;
  public double[] shstress;
  public double[] opstress;

  /**
   * Per-element counts fixed by the constructor; if both are zero, the division in readbuffer
   * throws ArithmeticException.
   */
  private int nSideNodes;
  private int nSideNint;
  /**
   * Derived by readbuffer from the number of values read, not passed in.
   */
  private int nMindEl;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructors">
  //
  // Constructors
  //
  public BeamFstR(int nsidn, int nsidi)
  {
    nSideNodes=nsidn;
    nSideNint=nsidi;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressNames">
  public String[] getFStressNames()
  {
    String[] result={"M",
                     "Fn",
                     "Fs",
                     "Sno",
                     "Ssh",
                     "Sop"};

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressUnits">
  public String[] getFStressUnits()
  {
    String[] result={"kNm",
                     "kN",
                     "kN",
                     "kN/m2",
                     "kN/m2",
                     "kN/m2"};

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressDescr">
  public String[] getFStressDescr()
  {
    String[] result={"Maximum (abs) moment",
                     "Maximum (abs) normal force",
                     "Maximum (abs) shear force",
                     "Maximum (abs) normal stress",
                     "Maximum (abs) shear stress",
                     "Maximum (abs) out of plane stress"};

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getItemIndex">
  public int getItemIndex(String item)
  {
    // -1 marks an unknown name; matching is exact and case-sensitive, and a null item throws
    // NullPointerException.
    int result=-1;

    String[] names=getFStressNames();

    for (int i=0;i<names.length;i++)
    {
      if (item.equals(names[i]))
      {
        result=i;
        break;
      }
    }

    names=null;

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getBeamChainItem">
  public double[] getBeamChainItem(String item,
                                   int ichain,
                                   Vector beamchains,
                                   Vector beamnodes)
  {
    double[] result=null;

    // When size is 0, readbuffer has set the arrays to null, so return null instead of indexing
    // them.
    if (size==0) return result;

    int itemindex=getItemIndex(item);

    if (itemindex==-1) return result;

    // Indexes 0 to 2 are forces stored per node and 3 to 5 are stresses stored per integration
    // point, so the two branches work out the chain offset differently.
    if (itemindex<3)
    {
      // Item is a force
      int ic=0;
      // The chain offset is the total node count of all earlier chains; e.g. beamnodes lengths 5
      // and 4 with ichain 1 give ic 5 and l 4, so moment[5..8] is copied.
      for (int i=0;i<ichain;i++) ic+=((int[])beamnodes.get(i)).length;
      int l=((int[])beamnodes.get(ichain)).length;

      result=new double[l];

      if (itemindex==0)
      {
        // Moments
        for (int i=0;i<l;i++) result[i]=moment[ic+i];
      }
      else
      {
        if (itemindex==1)
        {
          // Normal force
          for (int i=0;i<l;i++) result[i]=nforce[ic+i];
        }
        else
        {
          if (itemindex==2)
          {
            // Shear force
            for (int i=0;i<l;i++) result[i]=sforce[ic+i];
          }
        }
      }
    }
    else
    {
      // Item is a stress
      int ic=0;
      // Slot 0 of each beamchains entry is that chain's element count; times nSideNint it gives
      // the chain's stress points, e.g. counts 2 and 3 with nSideNint 2 and ichain 1 give ic 4 and
      // l 6.
      for (int i=0;i<ichain;i++) ic+=nSideNint*((int[])beamchains.get(i))[0];
      int l=nSideNint*((int[])beamchains.get(ichain))[0];

      result=new double[l];

      if (itemindex==3)
      {
        // Normal stresses
        for (int i=0;i<l;i++) result[i]=nostress[ic+i];
      }
      else
      {
        if (itemindex==4)
        {
          // Shear stresses
          for (int i=0;i<l;i++) result[i]=shstress[ic+i];
        }
        else
        {
          if (itemindex==5)
          {
            // Out of plane stresses
            for (int i=0;i<l;i++) result[i]=opstress[ic+i];
          }
        }
      }
    }

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressDfltV">
  public double[] getFStressDfltV(int ichain, Vector beamchains, Vector beamnodes)
  {
    // Java sets the slots to 0, so any entry not reached, whether the data is empty or an
    // exception stops the work, reads as zero.
    double[] result=new double[6];

    try
    {
      if (size!=0)
      {
        {
          // Get the beam forces
          int ic=0;
          for (int i=0;i<ichain;i++) ic+=((int[])beamnodes.get(i)).length;

          int l=((int[])beamnodes.get(ichain)).length;

          // NumRec.extreme takes a Vector of Double, so each slice is boxed first, and the
          // absolute value of its result is stored.
          Vector mm=new Vector(0,0);
          Vector fn=new Vector(0,0);
          Vector fs=new Vector(0,0);

          for (int i=0;i<l;i++)
          {
            mm.add(i,new Double(moment[ic+i]));
            fn.add(i,new Double(nforce[ic+i]));
            fs.add(i,new Double(sforce[ic+i]));
          }

          result[0]=Math.abs(NumRec.extreme(mm).doubleValue());
          result[1]=Math.abs(NumRec.extreme(fn).doubleValue());
          result[2]=Math.abs(NumRec.extreme(fs).doubleValue());
        }

        {
          // Get the stresses
          int ic=0;
          for (int i=0;i<ichain;i++) ic+=nSideNint*((int[])beamchains.get(i))[0];
          int l=nSideNint*((int[])beamchains.get(ichain))[0];

          // Same variable names as above, but these Vectors hold the stress slices; the offset
          // follows the same rule as in getBeamChainItem.
          Vector mm=new Vector(0,0);
          Vector fn=new Vector(0,0);
          Vector fs=new Vector(0,0);

          for (int i=0;i<l;i++)
          {
            mm.add(i,new Double(nostress[ic+i]));
            fn.add(i,new Double(shstress[ic+i]));
            fs.add(i,new Double(opstress[ic+i]));
          }

          result[3]=Math.abs(NumRec.extreme(mm).doubleValue());
          result[4]=Math.abs(NumRec.extreme(fn).doubleValue());
          result[5]=Math.abs(NumRec.extreme(fs).doubleValue());

          mm=null;
          fn=null;
          fs=null;
        }
      }
      else
      {
        result[0]=0;
        result[1]=0;
        result[2]=0;
        result[3]=0;
        result[4]=0;
        result[5]=0;
      }
    }
    catch (ParseException e)
    {
      // The exception is only printed: entries filled before it keep their values and the rest
      // stay 0.
      e.printStackTrace();
    }

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressValue">
  public double getFStressValue(int ichain,
                                Vector beamchains,
                                Vector beamnodes,
                                int item)
  {
    // Recomputes all six extremes on every call and returns only one of them; item must be 0 to 5.
    return getFStressDfltV(ichain,beamchains,beamnodes)[item];
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //--------------------------------------------------------------------------
  public FileInputStream readbuffer(FileInputStream fi) throws IOException
  {
    size=getSize(fi);

    if (size>0)
    {
      double[] dvalues=getDoubleValues(fi,size);
      int nvalues=dvalues.length;

      // Each element gives three force values per side node and three stress values per
      // integration point; e.g. 60 values with nSideNodes 3 and nSideNint 2 give nMindEl 60/15 =
      // 4, so three force arrays of 12 and three stress arrays of 8. Integer division drops any
      // remainder.
      nMindEl=nvalues/(3*nSideNodes+3*nSideNint);

      // ib walks the flat array; this order must match the order used by writebuffer.
      int ib=0;

      moment=fillComponents(dvalues,ib,nSideNodes*nMindEl);
      ib+=nSideNodes*nMindEl;

      nforce=fillComponents(dvalues,ib,nSideNodes*nMindEl);
      ib+=nSideNodes*nMindEl;

      sforce=fillComponents(dvalues,ib,nSideNodes*nMindEl);
      ib+=nSideNodes*nMindEl;

      nostress=fillComponents(dvalues,ib,nSideNint*nMindEl);
      ib+=nSideNint*nMindEl;

      shstress=fillComponents(dvalues,ib,nSideNint*nMindEl);
      ib+=nSideNint*nMindEl;

      opstress=fillComponents(dvalues,ib,nSideNint*nMindEl);
    }
    else
    {
      // Empty block: the arrays become null, and the query methods check size before touching
      // them.
      moment=null;
      nforce=null;
      sforce=null;
      nostress=null;
      shstress=null;
      opstress=null;
    }

    return fi;
  }
  //------------------------------------------------------------------------------
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //--------------------------------------------------------------------------
  public void readbuffer(DataInputStream fi) throws IOException
  {
    // Same parsing as the FileInputStream overload, but the stream is not returned.
    size=getSize(fi);

    if (size>0)
    {
      double[] dvalues=getDoubleValues(fi,size);
      int nvalues=dvalues.length;

      nMindEl=nvalues/(3*nSideNodes+3*nSideNint);

      int ib=0;

      moment=fillComponents(dvalues,ib,nSideNodes*nMindEl);
      ib+=nSideNodes*nMindEl;

      nforce=fillComponents(dvalues,ib,nSideNodes*nMindEl);
      ib+=nSideNodes*nMindEl;

      sforce=fillComponents(dvalues,ib,nSideNodes*nMindEl);
      ib+=nSideNodes*nMindEl;

      nostress=fillComponents(dvalues,ib,nSideNint*nMindEl);
      ib+=nSideNint*nMindEl;

      shstress=fillComponents(dvalues,ib,nSideNint*nMindEl);
      ib+=nSideNint*nMindEl;

      opstress=fillComponents(dvalues,ib,nSideNint*nMindEl);
    }
    else
    {
      moment=null;
      nforce=null;
      sforce=null;
      nostress=null;
      shstress=null;
      opstress=null;
    }
  }
  //------------------------------------------------------------------------------
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="fillComponents">
  public double[] fillComponents(double[] dvalues,
                                 int ib,
                                 int ntal)
  {
    // Copies ntal values starting at ib; reading past the end of dvalues throws
    // ArrayIndexOutOfBoundsException.
    double[] result=new double[ntal];

    for (int i=0;i<ntal;i++) result[i]=dvalues[ib+i];

    return result;
  }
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
      // Written in the same order that readbuffer reads, so the block reads back into the same six
      // arrays.
      writeDoubleValues(fo,moment);
      writeDoubleValues(fo,nforce);
      writeDoubleValues(fo,sforce);
      writeDoubleValues(fo,nostress);
      writeDoubleValues(fo,shstress);
      writeDoubleValues(fo,opstress);
    }

    return fo;
  }
  // </editor-fold>
}
