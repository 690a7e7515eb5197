package prob2b.model.plaxisdata.outputfiles.xxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Node-to-node anchor forces: X and Y components as stored in the block, plus a resultant computed
 * on read.
 */
public class LineForR extends GenBlock
{
  // <editor-fold defaultstate="collapsed" desc="Instance data">
  //
  // Instance data
  //
  public double[] forceX;
  public double[] forceY;
  public double[] forceR;
  private int Nn2n;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressNames">
  public String[] getFStressNames()
  {
    String[] result={"N2NForceX",
                     "N2NForceY",
                     "N2NForceR"};
    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressUnits">
  public String[] getFStressUnits()
  {
    String[] result={"kN",
                     "kN",
                     "kN"};
    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressDescr">
  public String[] getFStressDescr()
  {
    String[] result={"Node to Node anchor force in X-dir",
                     "Node to Node anchor force in Y-dir",
                     "Residual Node to Node anchor force"};
    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressDfltV">
  public double[] getFStressDfltV(int nn)
  {
    double[] result=new double[3];

    // nn is a zero-based anchor index; the arrays are null after an empty block.
    result[0]=forceX[nn];
    result[1]=forceY[nn];
    result[2]=forceR[nn];

    return result;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="getFStressValue">
  public double getFStressValue(int nn, int item)
  {
    return getFStressDfltV(nn)[item];
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //
  // F2NF block (Node2Node Force Results)
  //
  // SizeOfF2NF <I>
  // F2NF(1..n) <RD*8(,)>
  //--------------------------------------------------------------------------
  public FileInputStream readbuffer(FileInputStream fi) throws IOException
  {
    size=getSize(fi);

    if (size>0)
    {
      // Read all the values into a single array
      double[] values=getDoubleValues(fi,size);

      // The block holds all X values, then all Y values; 6 values give 3 anchors with X from
      // values 0-2 and Y from 3-5, and an odd trailing value is ignored.
      Nn2n=values.length/2;

      forceX=new double[Nn2n];
      forceY=new double[Nn2n];
      forceR=new double[Nn2n];

      for (int i=0;i<Nn2n;i++) forceX[i]=values[i];
      for (int i=0;i<Nn2n;i++) forceY[i]=values[Nn2n+i];

      // Resultant magnitude; for example, X 3 and Y 4 give 5.
      for (int i=0;i<Nn2n;i++)
        forceR[i]=Math.sqrt(forceX[i]*forceX[i]+forceY[i]*forceY[i]);
    }
    else
    {
      forceX=null;
      forceY=null;
      forceR=null;
      Nn2n=0;
    }

    return fi;
  }
  //------------------------------------------------------------------------------
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="readbuffer">
  //--------------------------------------------------------------------------
  // readbuffer: Reads the entire block into member variables
  //
  // F2NF block (Node2Node Force Results)
  //
  // SizeOfF2NF <I>
  // F2NF(1..n) <RD*8(,)>
  //--------------------------------------------------------------------------
  public void readbuffer(DataInputStream fi) throws IOException
  {
    size=getSize(fi);

    if (size>0)
    {
      // Read all the values into a single array
      double[] values=getDoubleValues(fi,size);

      // Same X-then-Y layout as the FileInputStream overload.
      Nn2n=values.length/2;

      forceX=new double[Nn2n];
      forceY=new double[Nn2n];
      forceR=new double[Nn2n];

      for (int i=0;i<Nn2n;i++) forceX[i]=values[i];
      for (int i=0;i<Nn2n;i++) forceY[i]=values[Nn2n+i];

      for (int i=0;i<Nn2n;i++)
        forceR[i]=Math.sqrt(forceX[i]*forceX[i]+forceY[i]*forceY[i]);
    }
    else
    {
      forceX=null;
      forceY=null;
      forceR=null;
      Nn2n=0;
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
    writeName(fo);
    writeSize(fo,size);

    if (size>0)
    {
      // Put all the values into a single array
      double[] values=new double[Nn2n*2];

      for (int i=0;i<Nn2n;i++) values[i]=forceX[i];
      for (int i=0;i<Nn2n;i++) values[Nn2n+i]=forceY[i];

      writeDoubleValues(fo,values);

      values=null;
    }

    return fo;
  }
  // </editor-fold>
}
