package prob2b.tableutil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Arrays;

import javax.swing.JPanel;

import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;

/**
 * Draw Histogram data inside a JPanel 
 * 
 * Similar to MultiGraph.java
 * but scaled for histo-array-data
 * 
 * All data is loaded and plotted at once.
 */
public class SingleHistoGraph extends JPanel {
	private static Logger logger = Logger.getLogger(SingleHistoGraph.class
			.getName());
	Graphics2D g2;
	boolean displayGrid, displayPoints, DataAvailable;
	double[] xbuf, ybuf;
	double xmax=1.0, xmin=0.0, ymax=1.0, ymin=0.0,
			XTickMax, XTickMin, YTickMax, YTickMin, XTickDist, YTickDist, scale1, scale2;
	// -1 indicates scaling according to data
	double PlotScale=-1;
	// pre-gain for Data
	float preGain=1;
	int nTicksX, nTicksY;
	float xor, yor;
	int m_ww = 10;
	boolean isPrinting = false;

	int nblock=1;
	double barWidth;
	
	/**
	 * The bins cover 1.5 times the data range, centred on the data. A zero range is replaced by 1.
	 */
	private static final double HISTOGRAM_ZERO_EDGE_FACTOR = 1.5;
	private static final double HISTOGRAM_ZERO_CORRECTION_VALUE = 1.0;
			
	
	// color settings
	Color[] palette;
	/**
	 * The palette holds three bands of 128 colours each.
	 */
	int numColors = 384; // renders entire colormap
	
	
	// AsciiOut classes used to transfer data to special formats.
	private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);


	public SingleHistoGraph() {
		setBackground(Color.white);
		this.displayGrid = true;
		this.displayPoints = true;
		this.DataAvailable = false;
		
		//Default colormap: Spektrum
		// Defined for numColors = 384
		// Blue -> Green -> Red -> Blue..
		palette = new Color[numColors];
		
		for (int i = 0; i < numColors / 3; i++) {
			// With i=0 the value is 255, pure blue in the packed RGB that Color(int) reads. With
			// i=127 it is 128 blue plus 127 green.
			int clr = 255 - i + i * 256;
			palette[i] = new Color(clr);
		}
		
		for (int i = 0; i < numColors / 3; i++) {
			int clr = 127 - i + 32512 + i * 256 * 256;
			palette[i + numColors / 3] = new Color(clr);
		}
		
		for (int i = 0; i < numColors / 3; i++) {
			int clr = (127 - i) * 256 + (128 + i) * 256 * 256;
			palette[i + 2 * numColors / 3] = new Color(clr);
		}
		
	}
	
	
	public void setGridDisplay(boolean flag) {
		displayGrid = flag;

	}

	
	public void setDotSize(int ww) {
		m_ww = ww;
	}
	
	public void setPointsDisplay(boolean flag) {
		displayPoints = flag;
	}
	
	/**
	 * Sorts the caller's array in place. data must be non-empty and nbl positive, otherwise the
	 * buffers or their indices fail.
	 */
	public void setData(double[] data, int nPoints, int nbl){
		logger.info("nblock" + nblock);
		
		// histogram derived from an integrate and sum-up method
		// sort data into x axis bins
		Arrays.sort(data);
		
		// define range, neglect nPoints
		double range = data[data.length - 1] - data[0];		
		boolean zeroCorrection = false;
		if(range == 0) {
			range = HISTOGRAM_ZERO_CORRECTION_VALUE;
			zeroCorrection = true;
		}
		
		// Example: range 10 and nbl 20 give barWidth 0.5, a corrected range of 15 and nblock 30.
		// That starts 2.5 below data[0], leaving 5 empty bins on each side.
		double correctedRange = HISTOGRAM_ZERO_EDGE_FACTOR * range;
		
		// barWidth is defined by user range and splitting factor
		barWidth = range / nbl;
		// recalc split factor respecting the correction
		nblock = (int)Math.ceil(correctedRange / barWidth);
		
		xbuf = new double[nblock];
		ybuf = new double[nblock];
			
		double curMaxValue;
		if(zeroCorrection) {
			// With a zero range, range is 1 and the corrected range is 1.5. The bins start 0.75
			// below the single value, so it sits in the middle.
			curMaxValue = data[0] - (correctedRange - range + HISTOGRAM_ZERO_CORRECTION_VALUE) / 2.0;
		} else {
			curMaxValue = data[0] - (correctedRange - range) / 2.0;
		}
		
		// iterate over sorted dimension and collect occurences in bins
		int curRealisationIndex = 0;		
		// curMaxValue is the upper edge of the current bin. Counting relies on sorted data, and
		// the strict < sends a value lying on an edge into the next bin.
		curMaxValue += barWidth;
		for(int i = 0; i < nblock; i++) {		
			int realisationCount = 0;
			if(curRealisationIndex < data.length) {	
				do {
					if(data[curRealisationIndex] < curMaxValue) {
						realisationCount++;
						curRealisationIndex++;
					}
					else {
						break;
					}
				} while(curRealisationIndex < data.length);
			} 
			// xbuf holds each bin's lower edge. ybuf holds raw counts, not normalised.
			xbuf[i] = curMaxValue - barWidth;
			ybuf[i] = realisationCount;
			
			curMaxValue += barWidth;
		}
	

		// determination of plot limits
		xmin = xbuf[0];
		xmax = xbuf[nblock-1];
		ymin = ymax = ybuf[0];
		for(int i=1;i<nblock;i++){
			if(ymin>ybuf[i])
				ymin=ybuf[i];
			if(ymax<ybuf[i])
				ymax=ybuf[i];
		}
		// A flat axis is widened so ScaleObject gets a nonzero span. The later checks catch 0,
		// where 0.9*0 is still 0.
		if(xmax==xmin)
			xmin=xmax-Math.abs(xmax)*0.1f;	
		if(ymax==ymin)
			ymin=ymax*0.9f;
		// it may still be close to zero
		if(xmax==xmin)
			xmax = xmin+1;	
		if(ymax==ymin)
			ymax = ymin+1;
		
		ScaleObject grd1 = new ScaleObject(xmin,xmax, true);
		ScaleObject grd2 = new ScaleObject(ymin,ymax, true);

		XTickMin=grd1.GridMin;
		XTickMax=grd1.GridMax;
		XTickDist=grd1.GridInt;
		nTicksX = grd1.nGrids;

		YTickMin=grd2.GridMin;
		YTickMax=grd2.GridMax;
		YTickDist=grd2.GridInt;
		nTicksY = grd2.nGrids;

		// Reassess Grids for equal grid distances if scaled equally
		if(PlotScale>0){
			if(XTickDist<YTickDist){
				XTickDist=YTickDist;
				XTickMin=(float)(XTickDist*Math.floor(XTickMin/XTickDist));
				XTickMax=(float)(XTickDist*Math.ceil(XTickMax/XTickDist));
				nTicksX=1+(int)((XTickMax-XTickMin)/XTickDist);
			}
			else{
				YTickDist=XTickDist;
				YTickMin=(float) (YTickDist*Math.floor(YTickMin/YTickDist));
				YTickMax=(float)(YTickDist*Math.ceil(YTickMax/YTickDist));
				nTicksY=1+(int)((YTickMax-YTickMin)/YTickDist);
			}
		}
		DataAvailable = true;
	}
	
	
	// standard overwriting of paintComponent from JPanel
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		g2 = (Graphics2D)g;
		drawContent(g2);
	}


	
	
	public void drawContent(Graphics2D g){
		Rectangle rect = g.getClipBounds();
		AffineTransform AT = g.getTransform();
		g.setTransform(AT);
		int hgt=1, wdt=1;
		int border;
		
		if (isPrinting) {
			hgt = rect.height;
			wdt = rect.width;			
		}
		else { 
			hgt = (int) getSize(null).getHeight();
			wdt = (int) getSize(null).getWidth();
		};
				
		// Example: width 800 gives border 40, a plot 640 px wide between the margins, and font
		// size 12.
		border=wdt/20;
		Font MyFont= new Font("SansSerif", Font.PLAIN, (border-2)/3);
		g.setFont(MyFont);
		   
		//calculation of Plot-parameters
		xor = 2*border;
		yor=hgt-border;
		scale1 =(float)((float) (wdt-4*border)/(XTickMax - XTickMin));
		// Negative because screen y grows downward.
		scale2 = (-1)*(float) ((float) (hgt-2*border)/(YTickMax-YTickMin));
		
		
		String mstr;
		byte[] mu = new byte[1];
		mu[0] = -70;
		String mus = new String(mu);
		mu[0] = -76;
		String mus1=new String(mu);
		// Nothing is drawn until setData has run.
		if(this.displayGrid && this.nblock>0 && this.DataAvailable){
			int xp,yp,xp1,yp1;
			// Gridlines and Marks at X-axis
			for (int j=0;j<nTicksX;j++){
				xp=(int)(xor+scale1*(j*XTickDist));
				yp=(int)(hgt-border+0.5*border);
				yp1=(int)(0.5*border);
				mstr=Double.toString(XTickMin+XTickDist*(double)(j));
				// Labels longer than 9 characters switch to exponent format.
				if(mstr.length()>9){
					mstr=as_exp.format(XTickMin+XTickDist*(double)(j));
				}
				g.drawLine(xp,yp,xp,yp1);
				g.drawString(mstr,xp,yp+border/4);
				g.drawString(mstr,xp,yp1);				
		   }
		
		// Gridlines and Marks at Y-axis
		   for (int j=0;j<nTicksY;j++){
			yp=(int)(yor+scale2*(j*YTickDist));
			xp=(int)(xor-0.5*border);
			xp1=(int)(wdt-1.5*border);
			mstr=Double.toString(YTickMin+YTickDist*(double)(j));
			if(mstr.length()>9){
				mstr=as_exp.format(YTickMin+YTickDist*(double)(j));
			}
			g.drawLine(xp,yp,xp1,yp);
			g.drawString(mstr,2,yp);
			g.drawString(mstr,xp1,yp);
		   }
		}
		
		// drawing discrete histo data:
		if(this.displayPoints && this.nblock>0 && this.DataAvailable){
			// default color
			g.setColor(palette[0]);
			
			int xw = (int)(this.scale1* barWidth);
			// yw0 is the pixel row of YTickMin. Each bar runs from its count down to that row. A
			// bin narrower than one pixel gets width 0.
			int yw0 = (int)(yor);
			
			for(int i=0;i<this.nblock; i++){
				int xp=(int)(this.xor+this.scale1*(this.xbuf[i]-this.XTickMin));
				int yp=(int)(this.yor+this.scale2*(this.ybuf[i]-this.YTickMin));
				int yw = yw0 - yp;
				g.fillRect(xp, yp, xw, yw);
			}	
		}
		
		
		
		AT = g.getTransform();
		
	}
	
    /**
     * Consumes the event. xor and the scales come from the last paint, so results are meaningful
     * only after drawing.
     */
    public Point2D.Float getXYvalue(MouseEvent e) {
    	// takes position in single viewport
        e.consume();
        int xp = e.getX(); 
        int yp = e.getY();

        float XVal, YVal;

        if (PlotScale <= 0) {
        	// revert: (get back real values)
        	XVal = (float) (XTickMin + (xp - xor) / scale1);
        	YVal = (float) (YTickMin + (yp - yor) / scale2);
        }
        else {
        	XVal = (float) (this.XTickMin +  xp / (this.preGain * this.scale1));
            YVal = (float) (this.YTickMax +  yp / (this.preGain * this.scale2));
        }
        Point2D.Float pnt = new Point2D.Float(XVal, YVal);
        return pnt;
    }

}
