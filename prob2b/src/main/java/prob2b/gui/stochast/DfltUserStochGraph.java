/*
 * Draws a default data curve and a user data curve as point lines on a shared, scaled grid, both
 * on screen and on a printed page. setData takes the two point sets, optionally rescales the user
 * values, finds the common extrema and derives the axis bounds through ScaleObject. Painting shows
 * nothing until setData supplies default points. paintComponent and print both pass a Graphics2D
 * to drawContent, which maps data to pixels from the panel size or, while isPrinting is set, from
 * the clip bounds. The availability and deterministic flags, set through the setters, steer what
 * setData and drawContent do.
 */
package prob2b.gui.stochast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.RepaintManager;

import prob2b.file.writer.AsciiOut;

public class DfltUserStochGraph extends JPanel implements Printable
{
    /**
     * Holds the last Graphics2D passed to paintComponent or print.
     */
    Graphics2D g2;

    private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);
    private static AsciiOut as_flt = new AsciiOut("0.000", 9);

    boolean displayGrid;
    boolean previouspoint = false;

    /**
     * Named palette; drawContent fills the default curve in hyperlinks and draws the user curve in
     * navigation.
     */
    public static final Color        red = new Color(204, 0, 51);
    public static final Color   hyperlinks = new Color(255, 153, 0);
    public static final Color textnavigation = new Color(255, 255, 255);
    public static final Color    textcontent = new Color(0, 0, 0);
    public static final Color     navigation = new Color(0, 51, 102);
    public static final Color       menubar = new Color(51, 102, 153);
    public static final Color        content = new Color(255, 255, 231);
    public static final Color       content2 = new Color(26, 76, 127);
    public static final Color       sidebar = new Color(255, 255, 204);
    public static final Color       sidebar2 = new Color(255, 75, 0);

    String stName;
    boolean DfltDataAvailable;
    boolean UserDataAvailable;
    boolean UserDataDeterministic;
    boolean DfltDataDeterministic;

    /**
     * Row 0 of each data array holds x values and row 1 holds y values; only the first dfltnPnts
     * or usernPnts entries are read.
     */
    double dfltxbuf[];
    double dfltybuf[];
    double userxbuf[];
    double userybuf[];

    int dfltnPnts = 0;
    int usernPnts = 0;
    double xmax = 1.0;
    double xmin = 0.0;
    double ymax = 1.0;
    double ymin = 0.0;

    /**
     * Rounded axis bounds from ScaleObject; the plot area spans XTickMin..XTickMax across and
     * YTickMin..YTickMax up.
     */
    double XTickMax;
    double XTickMin;
    double YTickMax;
    double YTickMin;
    double XTickDist;
    double YTickDist;
    /**
     * Pixels per data unit, recomputed on every draw; scale2 is negative because screen y grows
     * downward.
     */
    double scale1;
    double scale2;

    float preGain = 1.0f;
    int nTicksX;
    int nTicksY;

    /**
     * Pixel position of the data point (XTickMin, YTickMin), the lower left corner of the plot.
     */
    float xor;
    float yor;

    double azimiline;
    double azimxline;
    double degiline;
    double degxline;

    Color background;

    /**
     * Side length in pixels of the square drawn at each point.
     */
    int m_ww = 1;
    /**
     * While true, drawContent sizes the plot from the clip bounds instead of the panel size.
     */
    boolean isPrinting = false;

    public DfltUserStochGraph( Color background )
    {
        setBackground( background );
        displayGrid = true;
        DfltDataAvailable = false;
        previouspoint = false;
        this.background = background;
    }

    /** Sets data */
    public void setData( double dfltdata [][], double userdata [][],
                         int dfltnPoints, int usernPoints, String name )
    {
        // The arrays are kept by reference, not copied, so the rescaling below writes into the
        // caller's user y array.
        dfltxbuf = dfltdata[0];
        dfltybuf = dfltdata[1];
        dfltnPnts = dfltnPoints;
        userxbuf = userdata[0];
        userybuf = userdata[1];
        usernPnts = usernPoints;

        // The deterministic flags must be set before this call to have an effect here. The first
        // loop leaves ymax at the default peak. The second loop keeps the larger value, so ymin
        // ends as the user peak. Both are overwritten by the extrema search below.
        if (UserDataDeterministic || DfltDataDeterministic)
        {
            ymax = dfltybuf[0];
            for (int i = 1; i < dfltnPnts; i++)
            {
                if (ymax < dfltybuf[i])
                    ymax = dfltybuf[i];
            }
            ymin = userybuf[0];
            for (int i = 1; i < usernPnts; i++)
            {
                if (ymin < userybuf[i])
                    ymin = userybuf[i];
            }
            // Scales all user values so the user peak lands on the default peak.
            // Example: default peak 4 and user peak 2 turn a user value of 2 into 4. A user peak
            // of 0 makes this divide by zero.
            for (int i = 0; i < usernPnts; i++)
            {            
                userybuf[i] = (userybuf[i] * ymax) / ymin;
            }
        }

        // Finds extrema
        xmin = xmax = dfltxbuf[0];
        // Index 0 is read without a check, so at least one default point is required; the user
        // loop starts at 0, so an empty user set is allowed.
        ymin = ymax = dfltybuf[0];
        for (int i = 1 ; i < dfltnPnts ; i++)
        {
            if (xmin > dfltxbuf[i])
                xmin = dfltxbuf[i];
            if (xmax < dfltxbuf[i])
                xmax = dfltxbuf[i];
            if (ymin > dfltybuf[i])
                ymin = dfltybuf[i];
            if (ymax < dfltybuf[i])
                ymax = dfltybuf[i];
        }
        for (int i = 0 ; i < usernPnts ; i++)
        {
            if (xmin > userxbuf[i])
                xmin = userxbuf[i];
            if (xmax < userxbuf[i])
                xmax = userxbuf[i];
            if (ymin > userybuf[i])
                ymin = userybuf[i];
            if (ymax < userybuf[i])
                ymax = userybuf[i];
        }
        // A flat range is widened downward by 10 percent of its value. For example, all x at 5
        // gives xmin of about 4.5. A value of 0 stays flat, so the next check sets the span to 1.
        if (xmax == xmin)
            xmin = xmax - Math.abs(xmax) * 0.1f;
        if (ymax == ymin)
            ymin = ymax - Math.abs(ymax) * 0.1f;
        if (xmax == xmin)
        {
            xmax = xmin + 1.0;
        }
        if (ymax == ymin)
        {
            ymax = ymin + 1.0;
        }

        // Create scaling objects
        ScaleObject grd1 = new ScaleObject(xmin, xmax, true);
        ScaleObject grd2 = new ScaleObject(ymin, ymax, true);
        // Only the rounded outer bounds are used. Each axis gets three ticks, at both bounds and
        // the midpoint; for example, bounds 0..3 give ticks at 0, 1.5 and 3.
        XTickMin = grd1.GridMin; XTickMax = grd1.GridMax;
        nTicksX = 3;
        XTickDist = (XTickMax - XTickMin) / 2.0;

        YTickMin = grd2.GridMin; YTickMax = grd2.GridMax;
        YTickDist = grd2.GridInt;
        nTicksY = 3;
        YTickDist = (YTickMax - YTickMin) / 2.0;

        // Both flags are forced true here, so hiding a set with its setter only lasts until the
        // next setData.
        DfltDataAvailable = true;
        UserDataAvailable = true;
        stName = name;
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);	// Fill with back color
        g2 =  (Graphics2D) g;
        drawContent(g2);
    }

    public int print(Graphics g, PageFormat pf, int pi)
        throws PrinterException
    {
        // Set before drawing so drawContent takes the page clip as its size; it is reset on both
        // return paths.
        isPrinting = true;
        g2 = (Graphics2D) g;        
        System.out.println("printing page: " + pi);
        int fontHeight = g2.getFontMetrics().getHeight();
        g2.getFontMetrics().getDescent();
        // One font height is kept free at the bottom of the imageable area.
        double pageHeight = pf.getImageableHeight() - fontHeight;
        double pageWidth = pf.getImageableWidth();
        // The plot fits on one page, so only page index 0 exists.
        if (pi >= 1)
        {
            isPrinting = false;
            System.out.println("no such page:");
            return Printable.NO_SUCH_PAGE;
        }
        RepaintManager.currentManager(this);
        // Moves the origin to the corner of the imageable area, so the clip starting at 0,0
        // matches the printable region.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.setClip(0,0,(int)pageWidth, (int)pageHeight);
        drawContent( g2 );
        isPrinting = false;
        return Printable.PAGE_EXISTS;
    }

    public void drawContent( Graphics2D g )
    {
        int xp, xp1;
        int yp, yp1;
        double val;
        // compute sizes
        Rectangle rect = g.getClipBounds() ;
        AffineTransform AT = g.getTransform();
        g.setTransform(AT);
        int hgt = 1;
        int wdt = 1;
        xp = 0;
        yp = 0;

        if (isPrinting)
        {
            wdt = rect.width;
            hgt = rect.height;
        }
        else
        {
            hgt = (int) this.getSize(null).getHeight();
            wdt = (int) this.getSize(null).getWidth();
        }
        // Example: a 600 by 400 panel gives a border of 40, an origin at (80, 360), and a plot 440
        // pixels wide (wdt-4*border) and 320 pixels tall (hgt-2*border).
        int border = wdt / 15;

        // Directly modify the font :
        Font MyFont = new Font("MS Sans Serif", Font.PLAIN, 11);
        g.setFont(MyFont);

        // set background color
        g.setBackground( background );

        xor = 2*border;
        yor = hgt - border;

        // With XTickMin 0, XTickMax 3 and 440 pixels across, scale1 is about 146.7 pixels per
        // unit.
        scale1 = (float)((float) (wdt-4*border)/(XTickMax-XTickMin));
        scale2 = -1.0f*(float)((float)(hgt-2*border)/(YTickMax-YTickMin));

        new String(new byte[] {(byte) 186});
        new String(new byte[] {(byte) 180});

        // Grid lines are drawn only when default points are present. The x lines run nearly the
        // full height; the y lines run from half a border left of the origin to 1.5 borders short
        // of the right edge.
        if (displayGrid && dfltnPnts>0 && DfltDataAvailable)
        {
            // Ticks on x axis
            int j=0;
            for (j=0;j<nTicksX;j++)
            {
                xp = (int) (xor+scale1*(j*XTickDist));
                yp = (int) (hgt-0.5*border-2);
                yp1 = (int) (0.5*border);
                val=XTickMin+XTickDist*j;
                // The label is the tick value formatted by as_exp, parsed back to a double and
                // printed with Double.toString.
                String mstr = Double.toString(new Double(as_exp.format(val)).doubleValue());
                g.drawLine(xp,yp,xp,yp1);
                g.drawString(mstr,xp+2,hgt-border/4);
            }
            // Ticks on Y axis
            for (j=0;j<nTicksY;j++)
            {
                yp = (int) (yor+scale2*(j*YTickDist));
                xp = (int) (xor-0.5*border);
                xp1 = (int) (wdt-1.5*border);
                val = YTickMin+YTickDist*j;
                String mstr = Double.toString(new Double(as_exp.format(val)).doubleValue());
                g.drawLine(xp,yp,xp1,yp);
                // The y grid lines stay, but their labels are left out when either set is
                // deterministic.
                if (!UserDataDeterministic && !DfltDataDeterministic)
                    g.drawString(mstr,2,yp);
            }
        }
        if (dfltnPnts>0 && DfltDataAvailable )
        {
            previouspoint = false; // flag for 1st point
            // Display Dflt data
            g.setColor( hyperlinks );
            int xf [];
            int yf [];
            // Two extra vertices drop the polygon to y = 0 under the first and last x. This fills
            // the area between the curve and the zero line, not the area down to the bottom of the
            // plot.
            xf = new int[dfltnPnts+2];
            yf = new int[dfltnPnts+2];
            xf[0] = (int)(xor+scale1*(dfltxbuf[0]-XTickMin));
            yf[0] = (int)(yor+scale2*(0.0-YTickMin));

            for (int i=0;i<dfltnPnts;i++)
            {
                xp1 = (int)(xor+scale1*(dfltxbuf[i]-XTickMin));
                yp1 = (int)(yor+scale2*(dfltybuf[i]-YTickMin));
                // Each point is an m_ww square centred on its pixel; with m_ww of 1 the offset is
                // 0.
                g.fillRect( xp1-(int)( 0.5*m_ww),   yp1-(int)( 0.5*m_ww), m_ww, m_ww );
                if (previouspoint)
                {
                    // Segments use a 3 pixel stroke, and the default stroke is then restored, so
                    // later drawing starts thin again.
                    g.setStroke(new BasicStroke(3.0f));
                    g.drawLine( xp,yp,xp1,yp1 );
                    g.setStroke(new BasicStroke());
                }
                xp = xp1;
                yp = yp1;
                previouspoint = true;

                xf[(i+1)] = xp1;
                yf[(i+1)] = yp1;
            }
            xf[(dfltnPnts+1)] = (int)(xor+scale1*(dfltxbuf[dfltnPnts-1]-XTickMin));
            yf[(dfltnPnts+1)] = (int)(yor+scale2*(0.0-YTickMin));
            g.fillPolygon(xf, yf, dfltnPnts+2);
        }
        if (usernPnts>0 && UserDataAvailable )
        {
            previouspoint = false; // flag for 1st point
            // Display User data
            g.setColor( navigation );
            for (int i=0;i<usernPnts;i++)
            {
                xp1 = (int)(xor+scale1*(userxbuf[i]-XTickMin));
                yp1 = (int)(yor+scale2*(userybuf[i]-YTickMin));
                g.fillRect( xp1-(int)( 0.5*m_ww),   yp1-(int)( 0.5*m_ww), m_ww, m_ww );
                if (previouspoint)
                {
                    g.setStroke(new BasicStroke(3.0f));
                    g.drawLine( xp,yp,xp1,yp1 );
                    g.setStroke(new BasicStroke());
                }
                xp = xp1;
                yp = yp1;
                previouspoint = true;
            }
            return;
        }
    }    

    /** Sets property DfltDataAvailable
     * @param dataAvailable new value of property DfltDataAvailable
     */
    public void setDfltDataAvailable(boolean dataAvailable)
    {
        DfltDataAvailable = dataAvailable;
    }

    /** Sets property UserDataAvailable
     * @param dataAvailable new value of property UserDataAvailable
     */
    public void setUserDataAvailable(boolean dataAvailable)
    {
        UserDataAvailable = dataAvailable;
    }

    /** Sets property DfltDataDeterministic
     * @param deterministic new value of property DfltDataDeterministic
     */
    public void setDfltDataDeterministic(boolean deterministic)
    {
        DfltDataDeterministic = deterministic;
    }

    /** Sets property UserDataDeterministic
     * @param deterministic new value of property UserDataDeterministic
     */
    public void setUserDataDeterministic(boolean deterministic)
    {
        UserDataDeterministic = deterministic;
    }
}
