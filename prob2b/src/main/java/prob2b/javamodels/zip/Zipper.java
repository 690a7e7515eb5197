package prob2b.javamodels.zip;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zipper {
  /**
   * Both fields are static, so a new Zipper replaces the stream seen by every existing instance.
   * The field the chosen mode does not set keeps what an earlier instance left, or null.
   */
  private static ZipOutputStream zout = null;
  private static ZipFile zit = null;
  private static final int BUFFER = 1024;
  
  /**
   * Constructor of the class
   * 
   * @param projectDir:   path of the zipped project file
   * @param  mode:        true if write mode, false if read mode
   * @throws IOException  if any I/O error occurs
   */
  public Zipper(String projectDir, boolean mode) throws IOException {
	if(mode)
  	  zout = new ZipOutputStream(new FileOutputStream(projectDir));
	else
  	  zit = new ZipFile(projectDir);
  }
    
  /**
   * Find the entries whose name contains the given key and a '$'
   * 
   * @param  key          part of the entry name
   * @return list of matching entry names
   * @throws IOException  if any I/O error occurs
   */
  public Vector<String> findKeys(String key) throws IOException {
	  Vector<String> result = new Vector<String>();
	  Enumeration<ZipEntry> enumer = entries();
	  while (enumer.hasMoreElements()) {ZipEntry ze = enumer.nextElement();
			// The key is matched as a substring anywhere in the name, and the name must also
			// contain a '$'.
			if(ze.getName().indexOf(key) != -1 && ze.getName().indexOf('$') != -1)
				result.add(ze.getName());
	  }
	  return result;
  }

  /**
   * Adds a file to a directory of the zipped project
   * 
   * @param  filename : name of the file that must be added
   * @param  zipEntry : name of the destination path in the zipped file
   * @throws IOException if any I/O error occurs
   */
  public void add(String filename, String zipEntry) throws IOException {
	FileInputStream in = new FileInputStream(filename);
	try {
	ZipEntry e = new ZipEntry(zipEntry);
	byte [] buffer = new byte [BUFFER];
    // putNextEntry must come before the writes, and closeEntry after them, before the next entry
    // starts.
    zout.putNextEntry(e);
    int len = 0;
	// read returns -1 at end of file, which ends the loop.
	while ((len = in.read(buffer)) > 0)
       zout.write(buffer, 0, len);
	zout.flush();
	zout.closeEntry();
	} finally {
    in.close();
	}
  }
  
  /*
   * Retrieve the input stream of a entry in the zipped file
   * 
   * @param   zipEntry:  entry
   * @return  stream of the entry
   * @throws IOException if any I/O error occurs
   */
  public BufferedInputStream get(ZipEntry zipEntry) throws IOException {
	BufferedInputStream bis = null;
	bis = new BufferedInputStream(zit.getInputStream(zipEntry));
	return bis;
  }
  /**
  * Lists the contents of the zipped entry file
  * 
  * @return  enumeration of the zipped file
  */
  public Enumeration<ZipEntry> entries() {
	Vector<ZipEntry> entryList = new Vector<ZipEntry>();
    if(zit.size()>0){
      Enumeration<? extends ZipEntry> enumer = zit.entries();
      while(enumer.hasMoreElements()){
    	ZipEntry entryIn = enumer.nextElement();
    	// Directories are left out, so the enumeration holds file entries only, in archive order.
    	if(!entryIn.isDirectory()) entryList.add(entryIn);
      }
    }
    return entryList.elements();
  }
  
  /*
   * Close the stream of the zipped file for writing
   * 
   * @throws IOException if any I/O error occurs
   */
  public void close() throws IOException {
	  // Closing finishes the archive; entries added later fail, and a file left unclosed is not a
	  // complete zip.
	  zout.close();
  }
  
  /*
   * Close the stream of the zipped file for reading
   * 
   * @throws IOException if any I/O error occurs
   */
  public void closeRead() throws IOException {
	  zit.close();
  }

  /*
   * Copy an entry of another zipped file into the zipped file being written
   * 
   * 
   * @param   inZip:        zipped file
   * @param   filename:     name of the entry that must be copied
   * @throws  IOException   if any I/O error occurs
   */
  public void moveFromZipToZip(String inZip, String filename) throws IOException {
	int BUFFER = 1024;
	FileInputStream fis = new FileInputStream(inZip);
	ZipInputStream zis = new ZipInputStream(fis);
	try {
	ZipEntry entryIn;
	while ((entryIn = zis.getNextEntry()) != null) {
	  // Every non-directory entry with this exact name is copied; nothing is written when none
	  // matches.
	  if(!entryIn.isDirectory() && entryIn.toString().equals(filename)) {
	    // A fresh entry carrying only the name is written, so size and CRC are computed on write
	    // rather than taken from the source.
	    ZipEntry entry = new ZipEntry(entryIn.toString());
        byte [] buffer = new byte [BUFFER];
        zout.putNextEntry(entry);
        int len = 0;
        // On this stream read returns -1 at the end of the current entry, not of the whole file.
        while ((len = zis.read(buffer)) > 0)
          zout.write(buffer, 0, len);
        zout.flush();
        zout.closeEntry();
      }
	}
	} finally {
	zis.close();
	}
  }
}
