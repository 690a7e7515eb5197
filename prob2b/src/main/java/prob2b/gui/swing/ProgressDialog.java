package prob2b.gui.swing;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A dialog for rendering the progress of an operation.
 * The operation (task) runs in a different thread so
 * that the GUI does not "freeze" if the task takes
 * longer. The new thread updates the dialog showing
 * the progress of the operation. You can cancel the operation.
  */
 public class ProgressDialog extends JDialog implements ProgressListener {

   // Components of the dialog
   private JProgressBar progressBar;
   private JLabel noteLabel;
   private JButton cancelButton;
   private JLabel iconLabel;
   private boolean showCancelButton = true;
   
   /**
    * cancel sets this on the event thread. The task reads it from its own thread through
    * isCanceled. setVisible(true) resets it.
    */
   private volatile boolean canceled = false;

   private Runnable task;
   private Object result;

   /**
    * The finally block hides the dialog even when the task throws, which releases the modal
    * setVisible(true) of the caller.
    */
   private class TaskRunner implements Runnable {

	   public void run() {
       try {
         task.run();
       } finally {
           setVisible(false);
       }
     }
   }
   
   public static final Icon INFO_ICON
       = UIManager.getIcon("OptionPane.informationIcon");
   public static final Icon ERROR_ICON
       = UIManager.getIcon("OptionPane.errorIcon");
   public static final Icon WARNING_ICON
       = UIManager.getIcon("OptionPane.warningIcon");
   public static final Icon QUESTION_ICON
       = UIManager.getIcon("OptionPane.questionIcon");

   
    /**
    * Constructs a new progress dialog.
    *
    * @param owner  the owner of the dialog
    * @param title  the title
    */
    public ProgressDialog(Dialog owner, String title) {
     // Modal: setVisible(true) blocks the caller until TaskRunner hides the dialog.
     super(owner, title, true);
     initComponents();
     initLayout(title);
   }

    /**
    * Constructs a new progress dialog.
    *
    * @param owner  the owner of the dialog
    * @param title  the title
    */
    public ProgressDialog(Frame owner, String title) {
     super(owner, title, true);
     initComponents();
     initLayout(title);
   }
   
   private void cancel() {
     canceled = true;
     cancelButton.setEnabled(false);
   }
   
    
    /**
    * Returns the result set by the task, or null if none was set.
    *
    * @return the object as result 
    */
    public Object getResult() {
     return result;
   }

    /**
    * Increments the progress bar by one.
    */
    public void incrementProgress() {
     // JProgressBar clamps the value at its maximum, so extra increments have no effect.
     int value = progressBar.getValue();
     progressBar.setValue(++value);
   }
   
   private void initComponents() {
     progressBar = new JProgressBar();
     cancelButton = new JButton("Cancel");
     iconLabel = new JLabel(INFO_ICON);
     noteLabel = new JLabel();
     
     // The window close button does nothing. The dialog closes only when the task ends.
     setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
     
     Action cancelAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          cancel();
        }
        // The action reports itself enabled even after cancel disables the button, so Escape still
        // reaches cancel.
        public boolean isEnabled() {
          return true;
        }
      };

      // Any existing Escape binding is replaced. WHEN_IN_FOCUSED_WINDOW makes Escape cancel
      // wherever focus is inside the dialog.
      cancelButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
      cancelButton.registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
       JComponent.WHEN_IN_FOCUSED_WINDOW);
      cancelButton.addActionListener(cancelAction);
    }

    private void initLayout(String title) {
     Container pane = getContentPane();
     pane.setLayout(new GridBagLayout());
     GridBagConstraints gc = new GridBagConstraints();
     gc.insets = new Insets(0, 0, 0, 0);
     gc.gridx = 0;
     gc.fill = GridBagConstraints.BOTH;
     gc.weightx = 1;
     gc.weighty = 1;  // Take up extra space
     // The icon spans two rows, with the note above the progress bar in column 1.
     gc.gridheight = 2;
     pane.add(iconLabel, gc);
     gc.fill = GridBagConstraints.HORIZONTAL;
     gc.weighty = 0;
     gc.gridx = 1;
     gc.gridheight = 1;
     pane.add(noteLabel, gc);
     pane.add(progressBar, gc);
     gc.gridx = 0;
     // RELATIVE places the button on the row below the bar, and gridwidth 2 spans both columns.
     gc.gridy = GridBagConstraints.RELATIVE;
     gc.gridwidth = 2;
     gc.fill = GridBagConstraints.NONE;
     gc.weightx = 0;
     gc.weighty = 0;
     gc.anchor = GridBagConstraints.CENTER;
     // A dialog with this exact title never gets a cancel button, whatever setShowCancelButton
     // says.
     if (!title.equals("Saving Project")) {
       pane.add(cancelButton, gc);
     }
    
    // Avoid border if the enclosing container is not a JComponent
    if (pane instanceof JComponent) {
      JComponent comp = (JComponent) pane;
      comp.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
    }
    // The size is fixed and pack is not used.
    setSize(new Dimension(250, 125));
  }

   /**
   * Returns whether the user canceled the running task.
   *
   * @return boolean  the canceled state, weather the progress was canceled
   */
   public boolean isCanceled() {
     return canceled;
   }
    
    // Test driver
    public static final void main(String[] args) {
      final JFrame frame = new JFrame("Demo of ProgressDialog");
      final ProgressDialog dialog = new ProgressDialog(frame, "Making progress??");
      
      String buttonText="Do heavy duty complicated task!";
      final JButton buttonCount = new JButton("Do heavy duty complicated task!");
      
      // Counts up taking 200 ms per number and stops with a result after 26
      Runnable countTask = new Runnable() {
        public void run() {
          dialog.setMaximum(100);
          // Counts 0 to 9, 10 to 19 and then 20 to 27 are reached after 3×100 ms plus 28×200 ms,
          // about 5.9 s.
          for (int i = 0; i < 10; i++) {
            if (dialog.isCanceled()) {
              return;
            }
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            for (int j = 0; j < 10; j++) {
              try {
                Thread.sleep(200);
              } catch (InterruptedException e) {
              }
              final int count = i * 10 + j;
              if (count > 26) {
                // The caller shows any non-null result as an error message.
                dialog.setResult("What comes after " + count + "?");
                return;
              }
              dialog.setNote("Counted to " + count);
              dialog.setProgress(count);
            }
          }
        }
      };
      
      final JProgressBar liveBar = new JProgressBar();
      
      Runnable liveDemoTask = new Runnable() {
        public void run() {
          int i = 0;
          final int max = 100;
          boolean up = true;
          int sign;
          int value;
          liveBar.setMaximum(max);
          while (true) {
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            // The value runs up to 101, turns, and goes down to -1 before turning again. The bar
            // clamps it to 0..100.
            if (i > max) {
              up = false;
            }
            if (i < 0) {
              up = true;
            }
            if (up) {
              sign = +1;
            } else {
              sign = -1;
            }
            i += sign;
            value = i;
            liveBar.setValue(value);
          }
        }
      };
      Thread live = new Thread(liveDemoTask);
      live.start();
      
      //listener to button
      ActionListener countAction = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          dialog.setTask(countTask);
          Point location = frame.getLocation();
          location.x += 100;
          location.y += 100;
          dialog.setLocation(location);
          buttonCount.setEnabled(false);
          buttonCount.setText("doing it...");
          
          // This blocks until the task finishes and hides the dialog. The lines below then restore
          // the button and read the result.
          dialog.setVisible(true);
          
          buttonCount.setText("Do heavy duty complicated task!");
          buttonCount.setEnabled(true);
          Object error = dialog.getResult();
          
          if (error != null) {
            String title = "Error while doing task!";
            JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
          }
        }
      };
      
      buttonCount.addActionListener(countAction);
      
      JTextArea message = new JTextArea();
      message.setText("  Watch how the frame still gets updated " + 
        "while we are doing our heavy duty task!   ");
      frame.getContentPane().setLayout(new GridLayout(0, 1));
      frame.getContentPane().add(message);
      frame.getContentPane().add(buttonCount);
      frame.getContentPane().add(liveBar);
      frame.pack();
      frame.setVisible(true);
    }


    /**
    * Sets the icon shown beside the progress bar.
    *
    * @param  icon the Icon to ibe displayed for this message
    */
    public void setIcon(Icon icon) {
      iconLabel.setIcon(icon);
    }


    /**
    * Sets the maximum value of the progress meter.
    *
    * @param max  the maximum
    */
    public void setMaximum(int max) {
      progressBar.setMaximum(max);
    }
  
    /**
    * Shows a short note about what the task is doing.
    *
    * @param  note the Text for the note as name in a short description
    */
    public void setNote(String note) {
      noteLabel.setText (note);
    }
  
    /**
    * Sets the current value of the progress meter.
    *
    * @param nv the new progress value
    */
    public void setProgress(int nv) {
      progressBar.setValue(nv);
    }
  
    /**
    * Sets the result of the task.
    */
    public void setResult(Object o) {
      this.result=o;
    }
  
    /**
    * Sets whether the cancel button is shown.
    */
    public void setShowCancelButton(boolean sb) {
      showCancelButton=sb;
    }
  
    /**
    * Sets the task to run when the dialog becomes visible.
    */
    public void setTask(Runnable task) {
      this.task = task;
    }
  
    /**
    * Showing the dialog starts the task in a new thread.
    */
    public void setVisible(boolean b) {
  
      // The task starts only when the dialog is shown with a task set. Hiding goes straight to the
      // superclass.
      if(b== true && task != null) {
        canceled = false;
        cancelButton.setEnabled(true);
        cancelButton.setVisible(showCancelButton);
        // The icon label is hidden when no icon is set, so no empty cell is shown.
        iconLabel.setVisible(iconLabel.getIcon() != null);
        result=null;
        setProgress(0);
        
        final TaskRunner r = new TaskRunner();
        // Avoid blocking visible method
        Runnable post = new Runnable() {
          public void run() {
            Thread t = new Thread(r);
            t.start();
          }
        };
        // Deferring the start lets the modal super.setVisible begin first. Otherwise a quick task
        // could hide the dialog before it is shown and leave the caller blocked.
        SwingUtilities.invokeLater(post);
      }
      super.setVisible(b);
    }
  
  }
