/*
 * Checked exception holding a description, which is also passed up as the exception message, plus
 * a fatal count and a warning count. All three are fixed at construction and read back through
 * getters.
 */
package sytenor.exception;

public class ResetSytenorException extends Exception {

        private String description;
        private int ifatal;
        private int iwarning;
        
        public ResetSytenorException(String description, int ifatal, int iwarning) {
            
            super ( description );
            this.description = description;
            this.ifatal = ifatal;
            this.iwarning = iwarning;
        }
        
        public String getDescription() {
            return description;
        }
        
        public int getFatalNumber() {
        	return ifatal;
        }
        
        public int getWarningNumber() {
        	return iwarning;
        }
}
