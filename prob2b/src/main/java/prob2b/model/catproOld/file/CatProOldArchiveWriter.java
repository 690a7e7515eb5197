/*
 * Serializes a CatProOld data object into plain text files, one value per line, through a single
 * buffered writer opened on construction. writeCatProOldData emits the input file data as a fixed
 * sequence of counted blocks. writeCatProOldReactData emits the reaction file as a count followed
 * by one line per reaction type. Both send every line through setLine, which appends the newline
 * token, while setInt turns counts into decimal text. Callers open one writer per file, call one
 * of the write methods, then close it so the buffer is flushed.
 */
package prob2b.model.catproOld.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.catproOld.CatProOldData;
import prob2b.model.catproOld.CatProOldInputFileData;
import prob2b.model.catproOld.CatProOldJoData;
import prob2b.model.catproOld.CatProOldPsvData;
import prob2b.model.catproOld.CatProOldReacType;
import prob2b.model.catproOld.CatProOldReactFileData;
import prob2b.model.catproOld.CatProOldTrData;

public class CatProOldArchiveWriter implements IFileConstants {
	
	private static Logger logger = Logger.getLogger(CatProOldArchiveWriter.class.getName());

	private BufferedWriter writer;
	private int lineCount;
	private String currentParameter;
	private int lifeTime;
	private int maxRealisations;
	private File currentFile;	


	/**
	 * FileWriter creates the file or truncates an existing one, so opening a writer discards the
	 * old contents before anything is written.
	 */
	public CatProOldArchiveWriter(File file) throws IOException {
		currentFile = file;
		writer = new BufferedWriter(new FileWriter(currentFile));
		
		lineCount = 0;
	}

	/**
	 * Buffered lines reach the file only on flush or close; a failure here is logged at debug
	 * level and passed on, because the lines that failed to flush are lost.
	 */
	public void close() throws IOException {
		try {
			currentFile = null;
			writer.close();
		} catch (IOException e) {
			logger.debug(e.toString());
			throw e;
		}
	}
	
	/**
	 * Null-tolerant variant for finally blocks, where construction may have failed and left the
	 * reference null.
	 */
	public static void close(CatProOldArchiveWriter aw) throws IOException {
		if (aw != null) {
			aw.close();
		}
	}
	
	public void setInt(int val) throws IOException {
		String line = "" + val;
		setLine(line);
	}
	
	
	/**
	 * writes the input file data of the given CatProOld data line by line into the file,
	 * each block preceded by its item count.
	 * 
	 */
	public void writeCatProOldData(CatProOldData catProOldData) throws IOException {
		
		CatProOldInputFileData cpinputfiledata = catProOldData.getCpinputfiledata();

		try {
			setLine(cpinputfiledata.getStamp());
			int npipefiles = cpinputfiledata.getNpipefiles();
			setInt(npipefiles);
			String[] pipefiles = cpinputfiledata.getPipefiles();
			int i;
			for(i=0;i<npipefiles;i++) {
				setLine(pipefiles[i]);
			}
			int ndum1 = cpinputfiledata.getNdumlines1();
			setInt(ndum1);
			String[] dumlines1 = cpinputfiledata.getDumlines1();
			for(i=0;i<ndum1;i++) {
				setLine(dumlines1[i]);
			}
			int ntracefiles = cpinputfiledata.getNtracefiles();
			setInt(ntracefiles);
			String[] tracefiles = cpinputfiledata.getTracefiles();
			for(i=0;i<ntracefiles;i++) {
				setLine(tracefiles[i]);
			}
			int ndum2 = cpinputfiledata.getNdumlines2();
			setInt(ndum2);
			String[] dumlines2 = cpinputfiledata.getDumlines2();
			for(i=0;i<ndum2;i++) {
				setLine(dumlines2[i]);
			}
			int ndum3 = cpinputfiledata.getNdumlines3();
			setInt(ndum3);
			String[] dumlines3 = cpinputfiledata.getDumlines3();
			for(i=0;i<ndum3;i++) {
				setLine(dumlines3[i]);
			}
			int ndum4 = cpinputfiledata.getNdumlines4();
			setInt(ndum4);
			String[] dumlines4 = cpinputfiledata.getDumlines4();
			for(i=0;i<ndum4;i++) {
				setLine(dumlines4[i]);
			}
			// Item blocks differ from the plain line blocks only in that each entry is produced by
			// the item's getDataString.
			int nPSVitems = cpinputfiledata.getNumberOfPSVitems();
			setInt(nPSVitems);
			CatProOldPsvData[] psvitems = cpinputfiledata.getPsvdata();
			for(i=0;i<nPSVitems;i++) {
				setLine(psvitems[i].getDataString());
			}
			int nTRitems = cpinputfiledata.getNumberOfTRitems();
			setInt(nTRitems);
			CatProOldTrData[] tritems = cpinputfiledata.getTrdata();
			for(i=0;i<nTRitems;i++) {
				setLine(tritems[i].getDataString());
			}
			int ndum5 = cpinputfiledata.getNdumlines5();
			setInt(ndum5);
			String[] dumlines5 = cpinputfiledata.getDumlines5();
			for(i=0;i<ndum5;i++) {
				setLine(dumlines5[i]);
			}
			int nJOitems = cpinputfiledata.getNumberOfJOitems();
			setInt(nJOitems);
			CatProOldJoData[] joitems = cpinputfiledata.getJodata();
			for(i=0;i<nJOitems;i++) {
				setLine(joitems[i].getDataString());
			}
			int ndum6 = cpinputfiledata.getNdumlines6();
			setInt(ndum6);
			String[] dumlines6 = cpinputfiledata.getDumlines6();
			for(i=0;i<ndum6;i++) {
				setLine(dumlines6[i]);
			}
			int ndum7 = cpinputfiledata.getNdumlines7();
			setInt(ndum7);
			String[] dumlines7 = cpinputfiledata.getDumlines7();
			for(i=0;i<ndum7;i++) {
				setLine(dumlines7[i]);
			}
			int ndum8 = cpinputfiledata.getNdumlines8();
			setInt(ndum8);
			String[] dumlines8 = cpinputfiledata.getDumlines8();
			for(i=0;i<ndum8;i++) {
				setLine(dumlines8[i]);
			}
			// The end lines get no leading count and are written last, closing the file.
			int nendlines = cpinputfiledata.getNendlines();
			String[] endlines = cpinputfiledata.getEndlines();
			for(i=0;i<nendlines;i++) {
				setLine(endlines[i]);
			}
		} catch (IOException e) {
			// A write failure stops output at that point and is passed on to the caller.
			throw e;
		}
	}

	public void writeCatProOldReactData(CatProOldData catProOldData) throws IOException {
		CatProOldReactFileData cpreactfiledata = catProOldData.getCpreactfiledata();

		try {
			setLine(cpreactfiledata.getStamp());
			// The count written here comes from getNreactypes, not from the size of the table.
			int nreacttypes = cpreactfiledata.getNreactypes();
			setInt(nreacttypes);
			Hashtable reacTypes = cpreactfiledata.getReacdata();
			// Hashtable enumeration order is unspecified, so the reaction type lines need not
			// appear in the order they were added.
			Enumeration keys = reacTypes.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				CatProOldReacType rt = (CatProOldReacType)reacTypes.get(key);
				setLine(rt.getDataString());
			}
		} catch (IOException e) {
			throw e;
		}
	}
	
	
	/**
	 * Writes the text as is, without the newline token that setLine appends.
	 */
	public void write(String line) throws IOException {
		writer.write(line);
	}

	/**
	 * Every structured line passes through here; an IOException from the buffer is replaced by a
	 * new one that names the current file but does not carry the original exception.
	 */
	public void setLine(String line) throws IOException {
		try {
			line += NEWLINE_TOKEN;
			writer.write(line);
		} catch (IOException e) {
			logger.error("Error in writing title in file " + currentFile);
			throw new IOException("Error in writing title in file " + currentFile);
		}
	}
}
