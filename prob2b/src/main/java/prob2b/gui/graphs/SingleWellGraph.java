/*
 * Swing panel that plots one column of a two-dimensional data array against another as dots. Each
 * dot is coloured through a 384-entry palette by a third column and kept or hidden by whether a
 * fourth column lies in [smin,smax]. Tie points and fitted line segments can be drawn over the
 * dots. setData must run first because it fills the buffers and tick layout that everything else
 * reads, and setTies must run before setLines, which indexes the buffers through indtie.
 * drawContent serves both screen painting and printing, and getXYvalue inverts the origin and
 * scale fields left by the last drawContent.
 */
package prob2b.gui.graphs;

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

import prob2b.tableutil.LLSF;

public class SingleWellGraph extends JPanel implements Printable {

	/**
	 * Holds the graphics context from the most recent paint or print call.
	 */
	Graphics2D g2;
	
	boolean displayGrid;
  boolean displayPoints;
  boolean displayColour;
  boolean displaySwapped;
  boolean DataAvailable;
  boolean TiesAvailable;
  boolean LinesAvailable;
	
  /**
   * These fields refer to the caller's column arrays directly, so later changes to those arrays
   * show up on the next repaint.
   */
  double xbuf[];	// first buffered array
  double ybuf[];	// A 2nd buffered array
  double zbuf[];	// No colour buffered array
  double sbuf[];  // Tag buffered array
  double xline[];
  double yline[];
	
  /**
   * Each entry is a point index into xbuf and ybuf.
   */
  int indtie[];     // array to track tiepoint index in the bufferred array
	String nametie[]; // array of tiepoint names
	
  double xmax=1.0;
	double xmin=0.0;
	double ymax=1.0;
	double ymin=0.0;
	double zmin=0.0;		// No colour buffered array MIN extent without rejections
  double zmax=1.0;		// No colour buffered array MAX extent without rejections
  /**
   * After setData these span the whole tag column; setSelectionBounds may narrow them to hide
   * points.
   */
  double smin=0.0;    // Tag MIN extent without rejections 
  double smax=1.0;    // Tag MAX extent without rejections
		
  double XTickMax;
  double XTickMin;
  double YTickMax;
  double YTickMin;
  double XTickDist;
  double YTickDist;	// tick spacing (approx grid size)
  
  /**
   * The three scales are recomputed on every drawContent call: pixels per x unit, pixels per y
   * unit (negative unless swapped), and palette entries per z unit.
   */
  double scale1;				// scale X-axis to display
	double scale2;				// scale Y-axis to display
  double scale3;
  /**
   * When positive, setData gives both axes the same tick spacing and getXYvalue switches to a
   * formula using preGain.
   */
  double PlotScale=-1.0;  // Initial PlotScale
  
  Color[] palette;
  int numColors=384;
  float preGain=1.0f;
  
  int nTicksX;
	int nTicksY;
  int nPnts=0;
	int nTies=0;
  int nLines=0; 
  
  /**
   * Pixel position of the axis origin, set in drawContent.
   */
  float xor;	// x origin
	float yor;	// y origin
	
	int Xcol;    	// Xcoordinate display column index
	int Ycol;    	// Ycoordinate display column index
  double azimiline;
	double azimxline;
	double degiline;
	double degxline;
	
  /**
   * Side length in pixels of each plotted dot; tie markers use four times this.
   */
  int m_ww=1;      // PointWidth
  
  
  String projectName=null;
	
	boolean isPrinting=false;
	
	public SingleWellGraph(){
		super();
		setBackground(Color.white);
    displayGrid=true;
    displayPoints=true;
		displayColour=true;
		displaySwapped=false;
		DataAvailable=false;
    TiesAvailable=false;
    LinesAvailable=false;
    
    palette=new Color[numColors];

    int i,clr;

    // The palette is three bands of numColors/3 = 128 entries each, filled in index order, so
    // scale3 maps low z to the first band and high z to the last.
    for ( i=0;i<numColors/3;i++) {
        clr=(255-i)+i*256;
        palette[i] = new Color(clr);
    }

    for ( i=0;i<numColors/3;i++){
        clr=(127-i)+32512+i*256*256; 
        palette[i+numColors/3] = new Color(clr);
    }

    for ( i=0; i<numColors/3;i++) {
        clr=(127-i)*256+(128+i)*256*256;
        palette[i+2*numColors/3] = new Color(clr);
    }
  }
	
	public void setProjectName(String name){
		projectName=name;
	}
  
	public void setColourDisplay(boolean flag){
		displayColour=flag;
	}
	
	public void setGridDisplay(boolean flag){
		displayGrid=flag;
	}
  
	public void setDotSize(int ww){
		m_ww=ww;
	}
  
	public void setSwapDisplay(boolean flag){
		displaySwapped=flag;
	}
  
	public void setPointsDisplay(boolean flag){
		displayPoints=flag;
	}
	
	/**
	 * Reads element 0 of each selected column to seed the extents, so every column needs at least
	 * one entry even when nPoints is 0.
	 */
	public void setData(double[][] data, int x, int y, int z, int s, int nPoints){
		// x,y,z,s
    // Stores the buffered arrays, the indices
    // of the selected columns, and captures 
    // the data bounds. 
    
		Xcol=x;
		Ycol=y;
		xbuf=data[x];
    ybuf=data[y];
    zbuf=data[z];
    sbuf=data[s];
    nPnts=nPoints;
    xmin=xmax=xbuf[0];
    ymin=ymax=ybuf[0];
    zmin=zmax=zbuf[0];
    smin=smax=sbuf[0];
    for (int i=1;i<nPnts;i++){
    	if(xmin>xbuf[i])xmin=xbuf[i];
      if(xmax<xbuf[i])xmax=xbuf[i];
      if(ymin>ybuf[i])ymin=ybuf[i];
      if(ymax<ybuf[i])ymax=ybuf[i];
      if(zmin>zbuf[i])zmin=zbuf[i];
      if(zmax<zbuf[i])zmax=zbuf[i];
      if(smin>sbuf[i])smin=sbuf[i];
      if(smax<sbuf[i])smax=sbuf[i];
      }
    // A flat column is widened downward by 10% of its magnitude. If that is still flat (value zero), it
    // becomes 0..1 by the next group.
    if(xmax==xmin)xmin=xmax-Math.abs(xmax)*0.1F; 
    if(ymax==ymin)ymin=ymax-Math.abs(ymax)*0.1F;
    if(zmax==zmin)zmin=zmax-Math.abs(zmax)*0.1F;
    if(smax==smin)smin=smax-Math.abs(smax)*0.1F;
    if(xmax==xmin)xmax=xmin+1.0F;
    if(ymax==ymin)ymax=ymin+1.0F;
    if(zmax==zmin)zmax=zmin+1.0F;
    if(smax==smin)smax=smin+1.0F;
    // Getting defaults and scaling
    ScaleObject grd1=new ScaleObject(Math.min(0,xmin),Math.max(0,xmax),true);
    ScaleObject grd2=new ScaleObject(Math.min(0,ymin),Math.max(0,ymax),true);
    XTickMin=grd1.GridMin;
    XTickMax=grd1.GridMax;
    XTickDist=grd1.GridInt;
    nTicksX=grd1.nGrids;
    YTickMin=grd2.GridMin;
    YTickMax=grd2.GridMax;
    YTickDist=grd2.GridInt;
    nTicksY=grd2.nGrids;
		// The larger of the two spacings is used for both axes, and the axis that changed is
		// re-snapped to whole multiples of it, with its tick count recomputed.
		if(PlotScale>0.0){
			if(XTickDist<YTickDist){
				XTickDist=YTickDist;
				XTickMin=(float)(XTickDist*Math.floor(XTickMin/XTickDist));
				XTickMax=(float)(XTickDist*Math.ceil(XTickMax/XTickDist));  
                nTicksX=1+(int)((XTickMax-XTickMin)/XTickDist);
				}
			else{
				YTickDist=XTickDist;
				YTickMin=(float)(YTickDist*Math.floor(YTickMin/YTickDist));
				YTickMax=(float)(YTickDist*Math.ceil(YTickMax/YTickDist));  
                nTicksY=1+(int)((YTickMax-YTickMin)/YTickDist);
                }
			}
		DataAvailable=true;
	}
	
	/**
	 * These bounds filter the dots at draw time; the next setData call resets them to the full tag
	 * extent.
	 */
	public void setSelectionBounds(float min, float max){
  	smin=min;
    smax=max;
  }
  
  /**
   * TiePoints holds Integer point indices, and TiepointNames must be parallel to it and at least
   * as long. A null or empty list turns tie drawing off, but the earlier arrays are kept.
   */
  public void setTies(ArrayList TiePoints, ArrayList TiepointNames){
  	if(TiePoints!=null){
  		nTies=TiePoints.size(); 
  		if(nTies>0){
        indtie=new int[nTies];
        nametie=new String[nTies];
        for(int i=0;i<nTies;i++){
        	indtie[i]=((Integer)TiePoints.get(i)).intValue();
          nametie[i]=(String)TiepointNames.get(i);
        }
        TiesAvailable=true;
      }
      else {
      	TiesAvailable=false;
      }
    }
    else{
    	TiesAvailable=false;
    }
  }
	
  /**
   * Fit i gives a segment from the x of tie i to the x of tie i+1, with y = gradavg*x + cutoffavg
   * at both ends. Because of this, nTies must be at least nLines+1.
   */
  public void setLines(ArrayList LFits){
  	if(LFits!=null){
  		nLines=LFits.size(); 
  		if(nLines>0){
        xline=new double[nLines*2];
				yline=new double[nLines*2];
				for(int i=0;i<nLines;i++){
        	xline[2*i]=xbuf[indtie[i]];
					yline[2*i]=(float)(((LLSF)LFits.get(i)).get_gradavg()*xline[2*i]+((LLSF)LFits.get(i)).get_cutoffavg());
                    xline[2*i+1]=xbuf[indtie[i+1]];
					yline[2*i+1]=(float)(((LLSF)LFits.get(i)).get_gradavg()*xline[2*i+1]+((LLSF)LFits.get(i)).get_cutoffavg());
        }
        LinesAvailable=true;
      }
      else{
      	LinesAvailable=false;
      }
    }
    else{
    	LinesAvailable=false;
			}
		}
    
		
	public void paintComponent(Graphics g){
        super.paintComponent(g);
        g2=(Graphics2D)g;
				drawContent(g2);
        }
	
	/**
	 * Only page index 0 exists. isPrinting makes drawContent size itself from the clip rather than
	 * the panel, and it is cleared on both return paths.
	 */
	public int print(Graphics g, PageFormat pf, int pi) throws PrinterException{
        
		isPrinting=true;
		g2 = (Graphics2D)g;
    System.out.println("printing page: "+pi);
		 		
		int fontHeight=g2.getFontMetrics().getHeight();
		int fontDesent=g2.getFontMetrics().getDescent();
		// One font height is kept back at the foot of the page for the project line. The clip is
		// set only after that line is drawn, so the line is not clipped away.
		double pageHeight=pf.getImageableHeight()-fontHeight;
		double pageWidth =pf.getImageableWidth();
		
    
		// layout the graphics in a page
        if (pi>=1) {
        isPrinting=false;
        System.out.println("no such page:");
            return Printable.NO_SUCH_PAGE;
        }
   
        RepaintManager.currentManager(this);
        
		g2.translate(pf.getImageableX(),pf.getImageableY());
        
		
		g2.drawString(" project: "+projectName+" domain: Wells",0, 
        (int)(pageHeight+fontHeight-fontDesent));
		
		// Constrain page here
        g2.setClip(0,0,(int)pageWidth,(int)pageHeight);
        
		drawContent(g2);
		
        isPrinting=false;
    
		return Printable.PAGE_EXISTS; 
        }
	
	
	/**
	 * Layout scales with width: border is wdt/20, the plot starts two borders from the left and
	 * one above the bottom. For wdt 800 this gives border 40, font size 12, xor 80, and 640 pixels
	 * spanning XTickMin..XTickMax.
	 */
	public void drawContent(Graphics2D g) {
  	Rectangle rect = g.getClipBounds();
    
    AffineTransform AT = g.getTransform();
    g.setTransform(AT);
    int hgt = 1;
    int wdt = 1;
        
    if(isPrinting){
    	wdt = rect.width;
    	hgt = rect.height;
    }
    else{
    // make the graphic visible
    	hgt = (int)this.getSize(null).getHeight();
    	wdt = (int)this.getSize(null).getWidth();
    }
		
        int border=wdt/20;
    
		Font MyFont=new Font("SansSerif",Font.PLAIN,(border-2)/3);
		
        g.setFont(MyFont);
   
		xor=2*border;
    yor=hgt-border;

		scale1=(float)((float)(wdt-4*border)/(XTickMax-XTickMin));
    // A negative y scale makes larger values draw higher; the swapped display flips the sign and
    // moves the origin to the top.
    scale2=-1.0f*(float)((float)(hgt-2*border)/(YTickMax-YTickMin));
    // Maps zmin..zmax onto 0..numColors; values outside that range are clamped when the dots are
    // drawn.
    scale3=(float)numColors/(zmax-zmin);
    if (displaySwapped){
    	scale2=-scale2;
      yor=border;
    }
		
    String degree=new String(new byte[]{ (byte)0xBA});
    String dash=new String(new byte[]{ (byte)0xB4});
		
		if(displayGrid){
			// Display grid first
      if(nPnts>0){
      	if(DataAvailable) {	
        	// Tick j sits at j*XTickDist pixels-scaled from xor, which equals the dot mapping for
        	// value XTickMin + j*XTickDist. Each tick is labelled above and below the plot.
        	for(int j=0;j<nTicksX;j++){
          // making tick mark
            int xp=(int)(xor+scale1*(j*XTickDist));
            int yp=(int)(hgt-border+0.5*border);
            int yp1=(int)(0.5*border);
            String mstr=Double.toString(XTickMin+XTickDist*j);
            g.drawLine(xp,yp,xp,yp1);
            g.drawString(mstr,xp,yp+border/4);
            g.drawString(mstr,xp,yp1);
            }
          for(int j=0;j<nTicksY;j++){
        		// making tick mark
        		int yp=(int)(yor+scale2*(j*YTickDist));
            int xp=(int)(xor-0.5*border);
            int xp1=(int)(wdt-1.5*border);
            String mstr=Double.toString(YTickMin+YTickDist*j);
            g.drawLine(xp,yp,xp1,yp);
            g.drawString(mstr,2,yp);
            g.drawString(mstr,xp1,yp);
            }
          }
        }
      }
					
 		if(displayPoints){	
    	if(nPnts>0){
      	if(DataAvailable) {
        	if(displayColour){
            for(int i=0;i<nPnts;i++){
          	// Only points whose tag lies within [smin,smax] are drawn. The palette index is
          	// clamped to 0..numColors-1 because z can equal zmax or lie outside the current range.
          	if((sbuf[i]<=smax)&&(sbuf[i]>=smin)){
            	int zp=(int)(scale3*(zbuf[i]-zmin));
              if(zp>=numColors) zp=numColors-1;
              if(zp<0) zp=0;
              g.setColor(palette[zp]);
							int xp=(int)(xor+scale1*(xbuf[i]-XTickMin));
              int yp=(int)(yor+scale2*(ybuf[i]-YTickMin));
              g.fillRect(xp,yp,m_ww,m_ww);	
              }
            }
          }
        	else {
            for(int i=0;i<nPnts;i++){
              if((sbuf[i]<=smax)&&(sbuf[i]>=smin)){
            		int xp=(int)(xor+scale1*(xbuf[i]-XTickMin));
              	int yp=(int)(yor+scale2*(ybuf[i]-YTickMin));
              	g.fillRect(xp,yp,m_ww,m_ww);	
              }
            }
          }	
       	}
      }
    }
		
		// Saved so that each rotated label can be undone before the next shape is drawn.
		AffineTransform oldTransform=g.getTransform();
	
				
		// Plot Ties and Well Names
		if(nTies>0){
    	if(TiesAvailable){
      	// Ties from index 1 onward get a marker and a vertical line at their data x. Tie 0's name
      	// is drawn at the left axis instead of at its own x.
      	for(int i=1;i<nTies;i++){
          // Draw text anchors
          g.setColor(new Color(0));
    			int xp=(int)(xor+scale1*(xbuf[indtie[i]]-XTickMin));
    			int yp=(int)(yor+scale2*(ybuf[indtie[i]]-YTickMin));
          int yp0=(int)(hgt-border+0.5*border);
          int yp1=(int)(0.5*border);
          g.fillRect(xp-2,yp-2,4*m_ww,4*m_ww);
          g.drawLine(xp,yp0,xp,yp1);
          g.rotate(4.71238898038469,xp-5,border+50);
          g.drawString(nametie[i],xp-5,border+50);
          g.setTransform(oldTransform);
          }
        // draw x-axis anchor
        g.setColor(new Color(0));
    		int xp=(int)(xor);
        int yp0=(int)(hgt-border+0.5*border);
        int yp1=(int)(0.5*border);
        g.drawLine(xp,yp0,xp,yp1);
        g.rotate(4.71238898038469,xp-5,border+50);
        g.drawString(nametie[0],xp-5,border+50);
        g.setTransform(oldTransform);
        }
      }
		
    //Plot lines
    if(nLines>0){
    	if(LinesAvailable) {
      	// The segment ends use the same value-to-pixel mapping as the dots, so the lines line up
      	// with the points.
      	for(int i=0;i<nLines;i++){
    			int xp=(int)(xor+scale1*(xline[2*i]-XTickMin));
    			int yp=(int)(yor+scale2*(yline[2*i]-YTickMin));
    		 	int xp1=(int)(xor+scale1*(xline[2*i+1]-XTickMin));
    			int yp1=(int)(yor+scale2*(yline[2*i+1]-YTickMin));
          g.drawLine(xp,yp,xp1,yp1);
          }
        }
      }
    }
  
	
	/**
	 * Reverses the dot mapping using xor, yor and the scales from the last draw; with scale1 2 and
	 * xor 80, a click at x 100 gives XTickMin + 10. The event is consumed.
	 */
	public Point2D.Float getXYvalue(MouseEvent e){
		e.consume(); 
		
    int xp=e.getX();
    int yp=e.getY();
    float XVal;
		float YVal;
    
    if (PlotScale<=0.0){
    	XVal=(float)(XTickMin+(xp-xor)/(scale1));
    	YVal=(float)(YTickMin+(yp-yor)/(scale2));
    }
    else{
    	XVal=(float)(XTickMin+(xp)/(preGain*scale1));
    	YVal=(float)(YTickMax+(yp)/(preGain*scale2));
    }
    Point2D.Float pnt = new Point2D.Float(XVal,YVal);
    return pnt; 
  }
	
}
