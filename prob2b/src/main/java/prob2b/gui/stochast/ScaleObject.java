/*
 * Rounds a value range outward to grid bounds on a power-of-ten step, which is cut to a half or
 * fifth (a third or sixth when not decimal) when few steps fit.
 */
package prob2b.gui.stochast;

public class ScaleObject
{
  public double Max;
  public double Min;
  public double GridInt;
  public double GridMin;
  public double GridMax;
  public int nGrids;

  public ScaleObject(double MinVal, double MaxVal, boolean isDecimal )
  {
      Max = MaxVal; Min = MinVal;
      // An equal range is widened both ways by 10 percent, or by 1 when the value is 0.
      if (Max == Min) { double d = (Max == 0) ? 1 : 0.1 * Math.abs(Max); Max = Max + d; Min = Min - d; }
      GridInt = (float) Math.pow(10, Math.floor(Math.log(Max-Min)/Math.log(10)));
      nGrids = (int) ((Max-Min)/GridInt);
      // various criteria to finetune grids
      if (isDecimal)
      {
          if (nGrids < 2)  { nGrids *= 5; GridInt /= 5; }
          if (nGrids < 5)  { nGrids *= 2; GridInt /= 2; }
      }
      else
      {
          if (nGrids < 3)  { nGrids *= 3; GridInt /= 3; }
          if (nGrids < 5)  { nGrids *= 2; GridInt /= 2; }
      }

      // Example for 0.3..2.7: a step of 1 gives 2 steps and is refined to 0.5, so GridMin is 0,
      // GridMax is 3 and nGrids is 7 grid points.
      int MinIndex = (int) Math.floor(Min/GridInt);
      int MaxIndex = (int) Math.ceil(Max/GridInt);
      GridMin = (float) (GridInt * MinIndex);
      GridMax = (float) (GridInt * MaxIndex);
      nGrids = 1+MaxIndex-MinIndex;
  }
}
