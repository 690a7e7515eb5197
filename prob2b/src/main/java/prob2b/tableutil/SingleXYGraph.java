/*
 * Draws a scatter plot of two data columns on a Swing panel or a printed page, colouring each
 * point by a third column and filtering points by a fourth. setData keeps the column arrays,
 * computes mean, sample standard deviation, correlation and ranges, and gets tick spacing from
 * ScaleObject. setTies and setLines then add labelled vertical markers and fitted segments, and
 * both read the buffers and shifts from the last setData. paintComponent and print both lead to
 * drawContent, which derives the pixel scales that getXYvalue later inverts to turn a mouse
 * position back into data values. Display flags are read at draw time, except the normalisation
 * flag, which acts only through the next setData.
 */
package prob2b.tableutil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.RepaintManager;

import prob2b.file.writer.AsciiOut;

public class SingleXYGraph extends JPanel implements Printable {

	Graphics2D g2;
	/**
	 * Shared by all instances; it reformats axis and correlation labels whose plain
	 * Double.toString form is longer than nine characters.
	 */
	private static AsciiOut as_exp = new AsciiOut("0.000E00",9);
	boolean displayGrid,displayPoints,displayColour,displaySwapped,displayCorr,DataAvailable;
	boolean TiesAvailable, LinesAvailable;
	boolean connectedpoints=false;
	boolean displayTwoColour=false;
	boolean displayNormalised=false;
	boolean previouspoint=false;
	/**
	 * These buffers belong to each instance, so a setData call changes only the points that
	 * instance draws.
	 */
	double xbuf[],ybuf[],zbuf[],sbuf[],xline[],yline[];
	int indtie[];
	String[] nametie;
	double xmax=1;
	double xmin=0;		// Viewport
	double ymax=1;
	double ymin=0;		// Viewport
	double zmin=0, zmax=1;
	double smin=0, smax=1;

	/**
	 * Lower-case mean and stdev are the shift and divisor applied before plotting: zero and one
	 * unless normalisation was on at setData. The capitalised ones are always the real statistics
	 * of the data.
	 */
	double xmean,xMean,xstdev,xStdev;
	double ymean,yMean,ystdev,yStdev;
	/**
	 * scale1 to scale3 are set by each drawContent call, and getXYvalue relies on the values from
	 * the last one.
	 */
	double corrval,XTickMax,XTickMin,XTickDist,YTickMax,YTickMin,YTickDist,scale1,scale2,scale3;
	double PlotScale=-1;
	Color[] palette;
	int numColors=384;
	float preGain=1.f;
	int nTicksX,nTicksY;
	int nPnts=0,nTies=0,nLines=0;
	/**
	 * Pixel position of the plot origin, recomputed on every draw.
	 */
	float xor,yor;
	int Xcol,Ycol;
	double azimiline,azimxline,degiline,degxline;
	int m_ww=1;
	String projectName=null;
	boolean isPrinting=false;
	
	public SingleXYGraph() {
		setBackground(Color.white);
		displayGrid = true;						// Default
		displayPoints = true;
		// Starts as true, because displayGrid was set to true just above.
		displayColour = displayGrid;
		displaySwapped = false;
		displayTwoColour = false;
		displayNormalised = false;
		displayCorr=false;
		DataAvailable=false;
		TiesAvailable = false;
		LinesAvailable = false;
		connectedpoints=false;
		previouspoint=false;
		palette=new Color[numColors];

		/***** Set up Colour Palette *****/
		for (int i=0;i<numColors/3;i++) {
			int clr=255-i+(i)*256;
			palette[i]=new Color(clr);
		}
		for (int i=0;i<numColors/3;i++) {
			int clr=127-i+0x7f00+(i)*256*256;
			palette[i+numColors/3]=new Color(clr);
		}
		for (int i=0;i<numColors/3;i++) {
			int clr=(0x7f-i)*256+(0x80+i)*256*256;
			palette[i+2*numColors/3]=new Color(clr);
		}
	}
		
	public void setProjectName(String name){
		projectName=name;
	}
	
	public void setColourDisplay(boolean flag) {
		displayColour = flag;
	}
	
	public void setGridDisplay(boolean flag){
		displayGrid=flag;
		
	}
	
	public void setCorrDisplay(boolean flag){
		displayCorr=flag;
		
	}
	
	public void setDotSize(int ww) {
		m_ww=ww;
	}
	
	public void setSwapDisplay(boolean flag) {
		displaySwapped = flag;
	}

	public void setPointsDisplay(boolean flag) {
		displayPoints = flag;
	}

	/**
	 * The data arrays must hold at least one element, since element 0 seeds the ranges, and
	 * nPoints must not exceed their length. The column arrays are stored, not copied.
	 */
	public void setData(
	final double[][] data,				// Containing all data
	final int x, final int y,				// X & Y columns
	final int z,								// Colouring column
	final int s,								// Selection column
	final int nPoints				// No of points
	) {
		Xcol=x;
		Ycol=y;
		xbuf=data[x];
		ybuf=data[y];
		zbuf=data[z];
		sbuf=data[s];
		nPnts=nPoints;
		xMean=0;
		xStdev=0;
		yMean=0;
		yStdev=0;
		for (int i=0; i<nPnts; i++) {
			xMean+=xbuf[i];
			yMean+=ybuf[i];
		}
		// With nPoints of zero this divides by zero, so callers must pass at least one point.
		xMean/=nPnts;
		yMean/=nPnts;
		xStdev=0;
		yStdev=0;
		for (int i=0; i<nPnts; i++) {
			xStdev+=(xbuf[i]-xMean)*(xbuf[i]-xMean);
			yStdev+=(ybuf[i]-yMean)*(ybuf[i]-yMean);
		}
		// Sample deviation divides by n-1. A single point gets a deviation of one, so the
		// divisions below stay finite.
		if (nPnts>1){
			xStdev=Math.pow(xStdev/(nPnts-1),0.5);
			yStdev=Math.pow(yStdev/(nPnts-1),0.5);
		} else {
			xStdev=1.;
			yStdev=1.;
		}
		// Enable Data Normalisation
		if (displayNormalised){
			xmean=xMean;
			xstdev=xStdev;
			ymean=yMean;
			ystdev=yStdev;
		}	else {
			xmean=0;
			xstdev=1.;
			ymean=0;
			ystdev=1.;
		}	
		xmin=xmax=(xbuf[0]-xmean)/xstdev;
		ymin=ymax=(ybuf[0]-ymean)/ystdev;
		zmin=zmax=zbuf[0];
		smin=smax=sbuf[0];
		// Accumulates the product of standardised x and y, then divides by n below, giving
		// Pearson's r. With one point it is forced to 1.
		corrval=((xbuf[0]-xMean)/xStdev)*((ybuf[0]-yMean)/yStdev);
		// Find Max & Min
		for (int i=1;i<nPnts; i++) {
			if (xmin>(xbuf[i]-xmean)/xstdev) xmin=(xbuf[i]-xmean)/xstdev;
			if (xmax<(xbuf[i]-xmean)/xstdev) xmax=(xbuf[i]-xmean)/xstdev;
			if (ymin>(ybuf[i]-ymean)/ystdev) ymin=(ybuf[i]-ymean)/ystdev;
			if (ymax<(ybuf[i]-ymean)/ystdev) ymax=(ybuf[i]-ymean)/ystdev;
			if (zmin>zbuf[i]) zmin=zbuf[i];			
			if (zmax<zbuf[i]) zmax=zbuf[i];			
			if (smin>sbuf[i]) smin=sbuf[i];			
			if (smax<sbuf[i]) smax=sbuf[i];			
			corrval+=((xbuf[i]-xMean)/xStdev)*((ybuf[i]-yMean)/yStdev);
		}
		// Widens a flat range. For example, all x equal to 5 gives xmin 4.5 and xmax 5. All x
		// equal to 0 leaves the range flat here, so the next step makes it 0 to 1.
		if (xmax==xmin) xmin=xmax-Math.abs(xmax)*.1f;
		if (ymax==ymin) ymin=ymax-Math.abs(ymax)*.1f;			
		if (zmax==zmin) zmin=zmax-Math.abs(zmax)*.1f;			
		if (smax==smin) smin=smax-Math.abs(smax)*.1f;			
		if (xmax==xmin) xmax=xmin+1.0;
		if (ymax==ymin) ymax=ymin+1.0;			
		if (zmax==zmin) zmax=zmin+1.0;			
		if (smax==smin) smax=smin+1.0;			
		if (nPnts>1){
			corrval/=nPnts;
		} else {
			corrval=1.;
		}
			
		ScaleObject grd1 = new ScaleObject(xmin,xmax,true);
		ScaleObject grd2 = new ScaleObject(ymin,ymax,true);				

		XTickMin=grd1.GridMin;
		XTickMax=grd1.GridMax;
		XTickDist=grd1.GridInt;
		nTicksX=grd1.nGrids;

		YTickMin=grd2.GridMin;
		YTickMax=grd2.GridMax;
		YTickDist=grd2.GridInt;
		nTicksY=grd2.nGrids;
		
		// When PlotScale is positive, both axes take the larger of the two tick spacings. The
		// finer axis's limits are then rounded outward to multiples of that spacing, and its tick
		// count is recounted.
		if (PlotScale>0) {
			if (XTickDist<YTickDist) {
			// Force X to Y grid scale
			XTickDist=YTickDist;
			XTickMin=(float)(XTickDist*Math.floor(XTickMin/XTickDist));
			XTickMax=(float)(XTickDist*Math.ceil(XTickMax/XTickDist));
			nTicksX=1+(int)((XTickMax-XTickMin)/XTickDist);
		} else {
			// Force Y to X grid scale
			YTickDist=XTickDist;
			YTickMin=(float)(YTickDist*Math.floor(YTickMin/YTickDist));
			YTickMax=(float)(YTickDist*Math.ceil(YTickMax/YTickDist));
			nTicksY=1+(int)((YTickMax-YTickMin)/YTickDist);
			}
		}
		DataAvailable=true;
	}
	
	/**
	 * setData resets smin and smax to the full range of the selection column, so this must be
	 * called after setData to take effect.
	 */
	public void setSelectionBounds(float min, float max) {
		smin = min;
		smax = max;
	}

	
	/**
	 * Both lists are read by the same index and must be at least as long as each other. The first
	 * list holds Integer row indices into the x and y columns.
	 */
	public void setTies(final ArrayList TiePoints, final ArrayList TiepointNames) {
		if (TiePoints!=null){
			nTies = TiePoints.size();
			if (nTies>0){
				indtie = new int[nTies];
				nametie = new String[nTies];
				for (int i=0; i<nTies; i++) {
					indtie[i]=(Integer)TiePoints.get(i);
					nametie[i] = (String)TiepointNames.get(i);
				}
				TiesAvailable = true;
			} else {
				TiesAvailable = false;
			}
		} else {
			TiesAvailable = false;
		}
	}

	/**
	 * Line i spans from the x of tie i to the x of tie i+1. setTies must therefore have supplied
	 * at least nLines+1 indices, and setData must have set xbuf. The y ends come from gradient
	 * times x plus cutoff.
	 */
	public void setLines(final ArrayList LFits) {
		if (LFits!=null){
			nLines = LFits.size();
			if (nLines>0){
				xline = new double[2*nLines];
				yline = new double[2*nLines];
				for (int i=0; i<nLines; i++) {
					xline[2*i] = xbuf[indtie[i]];
					yline[2*i] = (float)(((LLSF)LFits.get(i)).get_gradavg()*xline[2*i]+((LLSF)LFits.get(i)).get_cutoffavg());
					xline[2*i+1] = xbuf[indtie[i+1]];
					yline[2*i+1] = (float)(((LLSF)LFits.get(i)).get_gradavg()*xline[2*i+1]+((LLSF)LFits.get(i)).get_cutoffavg());
				}				
				// Alter X,Y Axis for display
				for (int i=0; i<nLines; i++) { 	
					xline[2*i]=(xline[2*i]-xmean)/xstdev;
					xline[2*i+1]=(xline[2*i+1]-xmean)/xstdev;
					yline[2*i]=(yline[2*i]-ymean)/ystdev;
					yline[2*i+1]=(yline[2*i+1]-ymean)/ystdev;
				}
				LinesAvailable = true;
			} else {
		  		LinesAvailable = false;
			}
		} else {
			LinesAvailable = false;
		}
	}
	
	 public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g2=(Graphics2D)g;
		drawContent(g2);
	}
	  
	/**
	 * Only page index 0 exists. The page height reserves one font line below the clip for the
	 * project footer.
	 */
	public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
		isPrinting=true;
		g2=(Graphics2D) g;
		System.out.println("printing page: " + pi);
		int fontHeight=g2.getFontMetrics().getHeight();
		int fontDesent=g2.getFontMetrics().getDescent();
	        
		//leave room for the footer line
		double pageHeight = pf.getImageableHeight() - fontHeight;
		double pageWidth = pf.getImageableWidth();

		if (pi>=1) {
			isPrinting=false;
			System.out.println("no such page:");
			return(Printable.NO_SUCH_PAGE);
		} 
		RepaintManager.currentManager(this);
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.drawString(" project: "+projectName+" domain: Wells", 0, (int) (pageHeight+fontHeight - fontDesent));
		// Clipping to the imageable area matters because drawContent sizes the plot from the clip
		// bounds while isPrinting is set.
		g2.setClip(0, 0, (int) pageWidth, (int) pageHeight);
		drawContent(g2);
		isPrinting=false;
		//tell the caller that this page is part of the printed document
		return(Printable.PAGE_EXISTS);
	}
	
	public void drawContent(Graphics2D g) {
	int xp,yp;
	Rectangle rect = g.getClipBounds();
	AffineTransform AT = g.getTransform();
	g.setTransform(AT);
	
	int hgt = 1;
	int wdt = 1;
	xp = yp = 0;
	if (isPrinting) {
		wdt=rect.width;
		hgt=rect.height;
	} else{
		hgt=(int)this.getSize(null).getHeight();
		wdt=(int)this.getSize(null).getWidth();
	}
	
	// The layout is proportional to width. For example, a 600-pixel-wide panel gives a 30-pixel
	// border, a 9-point font, x origin 60 and a 480-pixel horizontal plot span.
	int border = wdt/20;
	Font MyFont = new Font("SansSerif", Font.PLAIN, ((border-2)/3));
	g.setFont(MyFont);
	
	xor = 2*border;
	yor = hgt-border;
	
	/*** Convert Data to Pixels ***/
	scale1 = (float) ((float)(wdt-4*border)/(XTickMax-XTickMin));
	// Negative so that larger y values go up from the bottom origin. When the display is swapped,
	// the sign flips and the origin moves to the top border.
	scale2 = -1.f*(float) ((float)(hgt-2*border)/(YTickMax-YTickMin));
	scale3 = (float)numColors/(zmax-zmin);
	
	if (displaySwapped) {
		scale2 = -scale2;
		yor = border;
	}

	String deg = new String(new byte[]{(byte)0xBA});
	String rms = new String(new byte[]{(byte)0xB4});

	/*** Draw Scales - Grid ***/
	if (displayGrid && nPnts>0 && DataAvailable){
		// Tick j sits j spacings from the left axis, with labels drawn both below the plot and at
		// the top edge.
		for (int j=0; j<nTicksX;j++){
			xp=(int)(xor+scale1*(j*XTickDist));
			yp=(int) (hgt-border+(0.5)*border);
			int yp1 = (int) ((0.5)*border);
			String mstr = Double.toString(XTickMin+XTickDist*j);						
			if (mstr.length()>9) mstr = as_exp.format(XTickMin+XTickDist*j);
			g.drawLine(xp, yp, xp,  yp1);
			g.drawString(mstr, xp,yp+border/4);
			g.drawString(mstr, xp, yp1);
		}
		for (int j=0; j<nTicksY;j++){
			yp = (int) (yor+scale2*(j*YTickDist));
			xp = (int) (xor-(0.5)*border);
			int xp1 = (int) (wdt-(1.5)*border);
			String mstr = Double.toString(YTickMin+YTickDist*j);		
			if (mstr.length()>9) mstr = as_exp.format(YTickMin+YTickDist*j);					
			g.drawLine(xp, yp, xp1,  yp);
			g.drawString(mstr,2,yp);
			g.drawString(mstr, xp1,yp);
		}
	}
	
	if (displayCorr && nPnts>0 && DataAvailable) {
		// Places the r label half a tick below the top grid line.
		yp = (int) (yor+scale2*((nTicksY-1)*YTickDist-(0.5)*YTickDist));
		int xp1 = wdt-4*border;
		String mstr = Double.toString(corrval);
		if (mstr.length()>9) mstr = as_exp.format(corrval);
		mstr = "R="+mstr;
		g.drawString(mstr, xp1,yp);
	}
	
	/*** Draw Data ***/	
	if (displayPoints && nPnts>0 && DataAvailable) {
		// Reset before each loop so the first drawn point is not joined to xp and yp left over
		// from grid drawing. After that, xp and yp hold the last drawn point.
		previouspoint=false;
		if (displayColour&&!displayTwoColour){
				for (int i=0; i<nPnts; i++){
					// Only points whose selection value lies within the smin to smax range are
					// drawn.
					if (sbuf[i]<=smax && sbuf[i]>=smin) {
						// Maps z onto the palette and reverses the index, so zmax takes entry 0
						// and zmin takes the last entry. For example, a z halfway up the range
						// gives index 192, which becomes 191.
						int zp =  (int) (scale3*(zbuf[i]-zmin));
						if (zp>=numColors) zp=numColors-1;
						if (zp<0) zp=0;
						zp = numColors-1-zp;	
						g.setColor(palette[zp]);
						int xp1=(int)(xor+scale1*(((xbuf[i]-xmean)/xstdev)-XTickMin));
						int yp1=(int)(yor+scale2*(((ybuf[i]-ymean)/ystdev)-YTickMin));
						g.fillRect(xp1-(int)(0.5*m_ww), yp1-(int)(0.5*m_ww), m_ww, m_ww);
						if (connectedpoints&&previouspoint) {
							g.setStroke( new BasicStroke(3) );
							g.drawLine(xp,yp,xp1,yp1); 
							g.setStroke( new BasicStroke() );
						}					
						xp = xp1;
						yp = yp1;
						previouspoint=true;
					}
				}
			} else if (displayColour&&displayTwoColour) {
					for (int i=0; i<nPnts; i++){
						if (sbuf[i]<=smax && sbuf[i]>=smin) {
							int zp;
							// In two-colour mode, zero and positive z take the first palette entry
							// and negative z take the last.
							if (zbuf[i]>=0) {
								zp=0;
							} else {
								zp = numColors-1;
							}
							g.setColor(palette[zp]);
							int xp1=(int)(xor+scale1*(((xbuf[i]-xmean)/xstdev)-XTickMin));
							int yp1=(int)(yor+scale2*(((ybuf[i]-ymean)/ystdev)-YTickMin));
							g.fillRect(xp1-(int)(0.5*m_ww), yp1-(int)(0.5*m_ww), m_ww, m_ww);
							if (connectedpoints&&previouspoint) {
								g.setStroke( new BasicStroke(3) );
								g.drawLine(xp,yp,xp1,yp1); 
								g.setStroke( new BasicStroke() );
							}					
							xp = xp1;
							yp = yp1;
							previouspoint=true;
						}
					}
			} else {
					for (int i=0; i<nPnts; i++){
						if (sbuf[i]<=smax && sbuf[i]>=smin) {
							int xp1=(int)(xor+scale1*(((xbuf[i]-xmean)/xstdev)-XTickMin));
							int yp1=(int)(yor+scale2*(((ybuf[i]-ymean)/ystdev)-YTickMin));
							g.fillRect(xp1-(int)(0.5*m_ww), yp1-(int)(0.5*m_ww), m_ww, m_ww);
							if (connectedpoints&&previouspoint) {
								g.setStroke( new BasicStroke(3) );
								g.drawLine(xp,yp,xp1,yp1); 
								g.setStroke( new BasicStroke() );
							}					
							xp = xp1;
							yp = yp1;
							previouspoint=true;
						}
					}
			}
		}
	/*** Draw Ties ***/
	AffineTransform oldTransform = g.getTransform();
	if (nTies>0 && TiesAvailable ) {
		// Ties from index 1 get a marker square and a vertical line at their x. The transform is
		// restored after each rotated label so the rotations do not add up. Tie 0 is drawn
		// afterwards at the left axis, without a marker.
		for (int i=1; i<nTies; i++) {
			g.setColor(new Color(0x000000));
			xp=(int)(xor+scale1*(((xbuf[indtie[i]]-xmean)/xstdev)-XTickMin));
			yp=(int)(yor+scale2*(((ybuf[indtie[i]]-ymean)/ystdev)-YTickMin));
			int yp0 = (int) (hgt-border+(0.5)*border);
			int yp1 = (int) ((0.5)*border);
			g.fillRect(xp-2, yp-2, 4*m_ww, 4*m_ww);
			g.drawLine(xp, yp0, xp, yp1);
			// Rotating by 1.5π about the text anchor makes the label read upward along the line.
			g.rotate(Math.PI*1.5, xp-5, border+50);
			g.drawString(nametie[i], xp-5, border+50);
			g.setTransform(oldTransform);
		}
		g.setColor(new Color(0x000000));
		xp=(int)(xor);
		int yp0 = (int) (hgt-border+(0.5)*border);
		int yp1 = (int) ((0.5)*border);
		g.drawLine(xp, yp0, xp, yp1);
		g.rotate(Math.PI*1.5, xp-5, border+50);
		g.drawString(nametie[0], xp-5, border+50);
		g.setTransform(oldTransform);
	}

	/*** Draw Lines ***/
	if (nLines>0 && LinesAvailable) {
		for (int i=0; i<nLines;i++) {
			xp=(int)(xor+scale1*(xline[2*i]-XTickMin));
			yp=(int)(yor+scale2*(yline[2*i]-YTickMin));
			int xp1=(int)(xor+scale1*(xline[2*i+1]-XTickMin));
			int yp1=(int)(yor+scale2*(yline[2*i+1]-YTickMin));
			g.drawLine(xp, yp, xp1, yp1);
		}
	}
}

	/**
	 * Inverts the mapping used for points, so drawContent must have run first; before that, scale1
	 * and scale2 are zero. The result is returned in raw data units because the normalisation
	 * shift is undone.
	 */
	public Point2D.Float getXYvalue(final MouseEvent e) {
		Point2D.Float pnt;
		float XVal,YVal;
		e.consume();
		int xp=e.getX();
		int yp=e.getY();
		if (PlotScale<=0) {
			XVal=(float)(XTickMin+(xp-xor)/scale1);
			YVal=(float)(YTickMin+(yp-yor)/scale2);
		} else {
			XVal=(float)(XTickMin+(xp)/(preGain*scale1));
			YVal=(float)(YTickMin+(yp)/(preGain*scale2));
		}
		// Undo display normalisation
		XVal=(float)(xstdev*XVal+xmean);
		YVal=(float)(ystdev*YVal+ymean);
		pnt = new Point2D.Float(XVal, YVal);
		return pnt;
	}
	
	public boolean isConnectedpoints() {
		return connectedpoints;
	}

	public void setConnectedpoints(boolean connectedpoints) {
		this.connectedpoints = connectedpoints;
	}

	public boolean isTwocolour() {
		return displayTwoColour;
	}

	public void setTwocolour(boolean displayTwoColour) {
		this.displayTwoColour = displayTwoColour;
	}

	public boolean isNormalisedDisplay() {
		return displayNormalised;
	}

	public void setNormalisedDisplay(boolean displayNormalised) {
		this.displayNormalised = displayNormalised;
	}

	/**
	 * These return the real statistics from the last setData, whether or not normalisation is on.
	 */
	public double getXMean(){ return xMean;}
	public double getXStdev(){ return xStdev;}
	public double getYMean(){ return yMean;}
	public double getYStdev(){ return yStdev;}

}
