/*
 * A background thread reads a stream line by line, passes each line to the LicenseCheck given at
 * construction and logs it as an error, then calls setReady(1) when the stream ends.
 * start(InputStream) launches it only for a non-null stream.
 */
package prob2b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import prob2b.logging.Logger;

class ErrorGobbler extends Thread {
  private static Logger logger = Logger.getLogger(ErrorGobbler.class.getName());
  InputStream             is;
  BufferedReader          br;
  boolean                 on  = false;
  InputStreamReader       isr;
  LicenseCheck            lcheck;


  ErrorGobbler( LicenseCheck lc ) {
    lcheck=lc;
  }

  // starts the reading thread only when a stream is given
  public void start( InputStream frominputstream ) {
    is=frominputstream;
    if ( is!=null ) {
      start();
    }
  }

  public void run() {
    try {
      isr = null;
      if ( is!=null ) {
        isr=new InputStreamReader(is);
      }
      br = null;
      if ( isr!=null ) {
        br=new BufferedReader(isr);
      }
      String line=null;

      if ( br!=null ) {
        on=true;
      }
      // on is tested before each read, so close takes effect only after a blocking readLine
      // returns; setReady still runs after that exit, but not after an IOException.
      while( on && (line=br.readLine())!=null ) {
        lcheck.addLine(line);

        if ( br==null ) {
          break;
        };
        logger.error( line );
      }
      lcheck.setReady(1);
    } catch (IOException ioe) {
      logger.error( ioe.getMessage() );
      ioe.printStackTrace();
    }
  } // end of run

  public void close() {
    on=false;
    try {
      finalize();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    is = null;
    if ( isr!=null ) {
      isr=null;
    }
    if ( br!=null ) {
      br=null;
    }
  }
} // end of class: ErrorGobbler
