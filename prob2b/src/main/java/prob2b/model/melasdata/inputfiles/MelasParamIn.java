package prob2b.model.melasdata.inputfiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.melasdata.inputfiles.melasinputparameters.MelasInputParameter;
import prob2b.model.melasdata.inputfiles.melasinputparameters.MelasInputParameterSet;

/**
 * Reads the input parameters of a Melas model file (*.par). Each parameter takes one line:
 * its id, its value, its unit and its name, separated by blanks or tabs; the name is the rest of
 * the line, e.g.
 * <pre>
 * ri    4.5    [m]    inner radius of the ring
 * </pre>
 * Blank lines and lines starting with '#' are skipped. A later line with the same id replaces an
 * earlier one.
 */
public class MelasParamIn implements IFileConstants
{
	private static Logger logger = Logger.getLogger(MelasParamIn.class.getName());
	
	public MelasParamIn()
	{
	}
	
	/**
	 * A file that can't be read gives a FileCheckException with fatal number 100. A line without
	 * id, value and unit throws NoSuchElementException, a value that is no number
	 * NumberFormatException.
	 */
	public MelasInputParameterSet parseDataFromFile(String filename) throws FileCheckException
	{
		MelasInputParameterSet result = new MelasInputParameterSet();
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(new File(filename)));
			try
			{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.charAt(0) == '#') continue;
				StringTokenizer st = new StringTokenizer(line, "\t ");
				MelasInputParameter param = new MelasInputParameter();
				param.id = st.nextToken();
				param.value = Double.parseDouble(st.nextToken());
				param.unit = st.nextToken();
				param.name = st.hasMoreTokens() ? st.nextToken("").trim() : "";
				result.parameters.put(param.id, param);
			}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			String message = "Melas parameter file " + filename + " can't be read: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			throw new FileCheckException(message, 100, 0);
		}
		logger.info("Melas parameters read: " + result.parameters.size());
		return result;
	}
}
