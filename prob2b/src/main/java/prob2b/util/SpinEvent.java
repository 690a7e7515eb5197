/*
 * Event carrying a source, an action command string and a component; the two extra values are set
 * once by the constructor and only read afterwards.
 */
package prob2b.util;

import java.util.EventObject;

import javax.swing.JComponent;

public class SpinEvent extends EventObject {

    private String command;
    private JComponent component;
    
    public SpinEvent(Object src, String cmd, JComponent comp){
        super(src);
        command=cmd;
        component=comp;
    }
    
    public String getActionCommand(){
        return command;
    }
    
    public JComponent getComponent(){
        return component;
    }
}
