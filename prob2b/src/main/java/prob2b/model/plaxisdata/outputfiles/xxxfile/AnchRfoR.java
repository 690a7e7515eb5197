package prob2b.model.plaxisdata.outputfiles.xxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Holds one fixed-end anchor force per anchor, read from the block as a flat array of doubles.
 */
public class AnchRfoR extends GenBlock
{
  // <editor-fold defaultstate="collapsed" desc="Instance data">
  //
  // Instance data
  //
  public double[] force;
  private int nfe;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressNames">
  public String[] getFStressNames()
  {
    String[] result={"FeAnchorForce"};
    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressUnits">
  public String[] getFStressUnits()
  {
    String[] result={"kN/m"};
    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressDescr">
  public String[] getFStressDescr()
  {
    String[] result={"Fixed end anchor force"};
    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressDfltV">
  public double[] getFStressDfltV(int nn)
  {
    double[] result=new double[1];

    // nn is a zero-based index into force; it is only valid after a read with a positive size,
    // because an empty block leaves force null.
    result[0]=force[nn];

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressValue">
  public double getFStressValue(int nn, int item)
  {
    // Only item 0 exists, matching the single name, unit and description.
    return getFStressDfltV(nn)[item];
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //
  // FRaF block (Fixed end Anchor Force Results)
  //
  // SizeOfFRaF <I>
  // FRaF(1..n) <RD*8(,)>
  //--------------------------------------------------------------------------
  public FileInputStream readbuffer(FileInputStream fi) throws IOException
  {
    size=getSize(fi);

    // A non-positive size means the block carries no values, so nothing more is read from the
    // stream.
    if (size>0)
    {
      // Read all the values into a single array
      force=getDoubleValues(fi,size);
      // nfe counts the values read; an empty block resets it to 0.
      nfe=force.length;
    }
    else
    {
      force=null;
      nfe=0;
    }

    return fi;
  }
  //------------------------------------------------------------------------------
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //
  // FRaF block (Fixed end Anchor Force Results)
  //
  // SizeOfFRaF <I>
  // FRaF(1..n) <RD*8(,)>
  //--------------------------------------------------------------------------
  public void readbuffer(DataInputStream fi) throws IOException
  {
    size=getSize(fi);

    if (size>0)
    {
      // Read all the values into a single array
      force=getDoubleValues(fi,size);
      nfe=force.length;
    }
    else
    {
      force=null;
      nfe=0;
    }
  }
  //------------------------------------------------------------------------------
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="writebuffer">
  //--------------------------------------------------------------------------
  // writebuffer: Writes the entire block to fo
  //--------------------------------------------------------------------------
  public FileOutputStream writebuffer(FileOutputStream fo) throws IOException
  {
    // Name and size are written even for an empty block, and values follow only when size is
    // positive, the same order readbuffer expects.
    writeName(fo);
    writeSize(fo,size);

    if (size>0)
    {
      writeDoubleValues(fo,force);
    }

    return fo;
  }
  // </editor-fold>
}
