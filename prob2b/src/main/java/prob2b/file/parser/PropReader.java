package prob2b.file.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads "key=value" lines from a stream, starting just after the first line that contains the
 * version text.
 */
public class PropReader
{
	private String version;
	BufferedReader in =null;
  public PropReader(String version, InputStream inStream)
  {
  	this.version=version;
    try{
			in = new BufferedReader(new InputStreamReader(inStream));
			String line;
			// Position the reader just after the line containing the version
			do {
				line = in.readLine();
				// Lookups reset to this mark. If the version never occurs, the mark sits at the
				// end and every lookup finds nothing. The rest of the stream is then held in
				// memory so that the mark stays valid for every lookup.
				in.mark(1000);
				if (line != null && line.lastIndexOf(version) != -1) {
					in.reset();
					break;
				}
			} while (line != null);
			StringBuilder rest = new StringBuilder();
			while ((line = in.readLine()) != null) rest.append(line).append('\n');
			in.close();
			in = new BufferedReader(new StringReader(rest.toString()));
			in.mark(rest.length() + 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
  }
  
  public String getProperty(String key)
  {
  	String result = null;
    try{
			in.reset();
			String line;
			do {
				line = in.readLine();
				if (line != null) {
					if (line.startsWith(key)) {
						// Keys match by prefix. Only the second "="-separated token is returned,
						// so "a=b=c" gives "b". A matching line without "=" is skipped.
						StringTokenizer st = new StringTokenizer(line, "=");
						if (st.countTokens() > 1) {
							st.nextToken();
							result = st.nextToken().trim();
							break;
						}
					}
				}
			} while (line != null);

		} catch (IOException e) {
			e.printStackTrace();
		}
    return result;
  }
  /**
   * Each line between the first key line and the next is split on commas into its own Vector. With
   * no closing key line, collection runs to the end.
   */
  public void getProperty(String key,Vector keys)
  {
    try{
  		in.reset();
			String line;
			do {
				line = in.readLine();
				if (line != null) {
					if (line.startsWith(key)) {
						// Collect comma separated lines until the closing key line
						while (true) {
							line = in.readLine();
							if (line==null) break;
							if (line.startsWith(key)) break;
							StringTokenizer st = new StringTokenizer(line, ",");
							Vector result = new Vector();
							while (st.hasMoreTokens()) {
								String s = st.nextToken().trim();
								result.add(s);
							}
							keys.add(result);
						}
						break;
					}
				}
			} while (line != null);

		} catch (IOException e) {
			e.printStackTrace();
		}
  }
  public void close()
  {
    try{
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
  }
}
