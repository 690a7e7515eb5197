/*
 * Draws one stochastic parameter's distribution as an XY graph in a dialog and can step on to
 * further parameters with Next. The constructor calls initialize at once, which calls fillData to
 * fetch plot points from Stochast.getPlotData and build a caption from the parameter name and the
 * model table. initialize then hands the points to a SingleXYGraph. Next swaps in the stochast
 * returned by StochastSelectionDialog.getNextStochast and repeats the same fill-and-plot steps.
 * The spin flag decides whether Next is offered at all.
 */
package prob2b.gui.stochast;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.stochastic.Stochast;
import prob2b.tableutil.SingleXYGraph;

public class StochastGraphStochast extends ProboxDialog implements IFileConstants {

    private static Logger logger = Logger.getLogger(StochastGraphStochast.class.getName());
    
    /**
     * When false, the Next button is hidden and disabled, so only the stochast passed in is shown.
     */
    private boolean spin;
    private boolean okPressed;

    private Stochast stochast;
    private String stochID;

    //graphtable values

    int numberOfRows=2;
    /**
     * Placeholder; fillData replaces it before anything is plotted.
     */
    double[][] data={{0.0},{0.0}};
    int columnX=0;
    int columnY=1;
    int columnZ=1;
    int columnS=0;

    private SingleXYGraph graphicPane;
    private JScrollPane graphScroll;

    private JPanel edit2;

    private ProboxButton toolbuttonExit;
    private ProboxButton toolbuttonNext;

    // point data (Com.Param set as tie) used for GRAPH display
    ArrayList  TiePoints;
    ArrayList TiepointNames;

    private Project project;
    private Frame parent;

    /**
     * Builds the whole dialog straight away. The project must hold a model table and the stochast
     * must have a name containing a model token and a parameter token, because fillData runs
     * inside this constructor.
     */
    public StochastGraphStochast(Frame newParent, Project project, Stochast st, boolean spin) {
        super(newParent,"Graphic View of distribution properties", true);
        parent = newParent;
        this.project=project;
        this.stochast=st;
        this.spin=spin;

        initialize();
    }

    public void initialize() {

        /** fill and set the table in the SingleXYGraph */
        fillData(project.getModeltable());

        JLabel fillerGraph=new JLabel(stochID);
        fillerGraph.setHorizontalAlignment(SwingConstants.CENTER);
        graphicPane=new SingleXYGraph();
        graphicPane.setPreferredSize(new Dimension(600,400));
        graphScroll=new JScrollPane(graphicPane);
        graphScroll.setPreferredSize(new Dimension(600,400));
        graphicPane.setData(data,columnX,columnY,columnY,columnX,numberOfRows);
        //pass on tie point data
        graphicPane.setTies(TiePoints,TiepointNames);
        graphicPane.setTwocolour(false);
        graphicPane.setColourDisplay(false);
        graphicPane.setCorrDisplay(false);
        // Discrete distributions are drawn as unconnected 5-pixel dots and all others as a
        // connected line of 1-pixel dots; the Next handler makes the same choice.
        if (stochast.getDistrTypeNumber()==Stochast.DISCRETE) {
            graphicPane.setDotSize(5);
            graphicPane.setConnectedpoints(false);
        } else {
            graphicPane.setDotSize(1);
            graphicPane.setConnectedpoints(true);
        }
        graphicPane.repaint();
        graphicPane.setPreferredSize(graphicPane.getSize());
        graphicPane.revalidate();

        //Panel and ScrollPane
        edit2= new JPanel();
        edit2.setLayout(new BorderLayout());
        edit2.add("North",fillerGraph);
        edit2.add("Center",graphScroll);

        toolbuttonExit=new ProboxButton("Exit");
        toolbuttonExit.setToolTipText("Close Graphic window");
        toolbuttonExit.setEnabled(true);
        toolbuttonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dispose();
            }
        });        

        toolbuttonNext=new ProboxButton("Next");
        toolbuttonNext.setToolTipText("Show next stochastic parameter from table");
        toolbuttonNext.setEnabled(true);
        toolbuttonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                //take next selected field in Stochast table and display data in graph
                stochast = StochastSelectionDialog.getNextStochast(stochast,project.getStochTable(), project.getModeltable(),project);
                fillData(project.getModeltable());
                fillerGraph.setText(stochID);
                graphicPane.setData(data,columnX,columnY,columnY,columnX,numberOfRows);
                if (stochast.getDistrTypeNumber()==Stochast.DISCRETE) {
                    graphicPane.setDotSize(5);
                    graphicPane.setConnectedpoints(false);
                } else {
                    graphicPane.setDotSize(1);
                    graphicPane.setConnectedpoints(true);
                }
                graphicPane.repaint();
                graphicPane.setPreferredSize(graphicPane.getSize());
                graphicPane.revalidate();
                }
        });

        JPanel buttonPanel = new ProboxOKCancelButtonPanel(toolbuttonNext,toolbuttonExit,null,null);
        // Next is kept out of the button panel's view unless stepping was requested.
        if (spin) {
        	toolbuttonNext.setEnabled(true);
        	toolbuttonNext.setVisible(true);
        } else {
        	toolbuttonNext.setEnabled(false);
        	toolbuttonNext.setVisible(false);
        }
        getContentPane().add(edit2,BorderLayout.CENTER);
        
        
        getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        this.pack();
       
    }

    /**
     * Resets the column indexes, loads the plot points for the current stochast and rebuilds the
     * caption in stochID; mtable maps model names to Model objects.
     */
    public void fillData(Hashtable mtable) {
        columnX=0;
        columnY=1;
        columnZ=1;
        columnS=0;
        
        data =Stochast.getPlotData(stochast);
        // The point count is taken from the length of the first data row, so getPlotData must
        // return at least one row.
        numberOfRows=data[0].length;

        // The name is split on PARAMETER_TOKEN: the first token is the model and the second the
        // parameter. A name with fewer than two tokens throws NoSuchElementException. Every
        // occurrence of AT_TOKEN's first character in the parameter is replaced by SPACE_TOKEN's
        // first character.
        StringTokenizer stmodel=new StringTokenizer(stochast.getName(),PARAMETER_TOKEN);
        String modelk=stmodel.nextToken();
        String paramk=stmodel.nextToken().replace(AT_TOKEN.charAt(0),SPACE_TOKEN.charAt(0));
        
        if (mtable.containsKey(modelk)) {
            Model mo=(Model)mtable.get(modelk);
            String str_model=mo.getModelType();
            // A model of type "Variable" is captioned just "Variable" instead of by its key.
            if (str_model.equals("Variable")) {
                modelk="Variable";
            }
        }
        stochID ="Model: "+modelk+"  Parameter: "+ paramk+"  Distr. Type: "+stochast.getDistrType();

    }
    
    
    /**
     * okPressed is reset to true before showing; the Exit button disposes without changing it.
     */
    public void showDialog() throws CancelPressedException {
        okPressed=true;
        setVisible(true);
        if (!okPressed) throw new CancelPressedException();
        dispose();
    }
}
