package prob2b.gui.swing;

/**
 * Receives progress information from a running task.
 */
public interface ProgressListener {
 
 /**
 * Sets the result of the task.
 */
 void setResult(Object o);
 
 /**
 * Increments the progress by one.
 */    
 void incrementProgress();
 
 /**
 * Returns whether the task was canceled.
 *
 * @return boolean  the canceled state, weather the progress was canceled
 */    
 boolean isCanceled();
 
 /**
 * Sets the maximum value of the progress.
 *
 * @param max  the maximum
 */    
 void setMaximum(int max);

 /**
 * during the progress of a task the caller shal show a note
 * what its about the key in short description not neccessarily names the task
 *
 * @param  note the Text for the note as name in a short description
 */    
 void setNote(String note);

 /**
 * Sets the current progress value.
 *
 * @param nv the new progress value
 */  
 void setProgress(int nv);
 
}
