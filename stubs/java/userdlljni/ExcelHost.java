/*
 * Stand-in for Excel as model host (the "User Defined Excel model"): Excel itself is not here, so
 * the user's workbook (.xls or .xlsx/.xlsm) is read with Apache POI and recalculated with POI's
 * formula evaluator. Macros are not run and the workbook file is never written.
 * <p>
 * Cell convention: every defined name of workbook scope that refers to a cell or a rectangular
 * range is a model parameter with that name. It is an INPUT when its (first) cell holds a value
 * (a number, or empty for 0) and an OUTPUT when it holds a formula. A single cell is a SCALAR, a
 * range a VECTOR of its cells row by row. Units are "-", the description is the name's comment.
 * Names of sheet scope (such as print areas) and names of constants or formulas are skipped.
 * <p>
 * The parameters reach the project through DllSytenor's callbacks: addParameter,
 * initializeInputValue and initializeOutputValueDimension when loading; getModelInputValueSize,
 * getModelInputValue and setModelOutputValue for each evaluation.
 */
package userdlljni;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

import prob2b.logging.Logger;

import sytenor.DllSytenor;

public class ExcelHost
{
	private static Logger logger = Logger.getLogger(ExcelHost.class.getName());

	/** the workbook cannot be opened */
	public static final int NO_WORKBOOK = 9003;
	/** an input cell holds text or another non-number */
	public static final int NOT_A_NUMBER = 9004;
	/** a formula of an output cannot be evaluated to a number */
	public static final int FORMULA_ERROR = 9005;

	private Workbook workbook;
	private FormulaEvaluator evaluator;
	/** parameter names in workbook order */
	private Vector<String> names = new Vector<String>();
	/** the cells of each parameter, row by row */
	private Vector<Cell[]> cells = new Vector<Cell[]>();
	/** true for an output (formula) parameter */
	private Vector<Boolean> outputs = new Vector<Boolean>();

	/**
	 * Reads the workbook into memory and collects its parameters
	 * @return 0 or NO_WORKBOOK
	 */
	public int open(File file)
	{
		try (InputStream in = new FileInputStream(file))
		{
			workbook = WorkbookFactory.create(in);
		}
		catch (Exception e)
		{
			logger.error("cannot open workbook " + file + ": " + e.getMessage());
			return NO_WORKBOOK;
		}
		evaluator = workbook.getCreationHelper().createFormulaEvaluator();
		SpreadsheetVersion version = workbook.getSpreadsheetVersion();
		for (Name name : workbook.getAllNames())
		{
			if (name.getSheetIndex() != -1 || name.isFunctionName() || name.isDeleted())
			{
				continue;
			}
			AreaReference area;
			try
			{
				area = new AreaReference(name.getRefersToFormula(), version);
			}
			catch (RuntimeException e)
			{
				// a constant or a formula, not a cell reference
				continue;
			}
			Sheet sheet = workbook.getSheet(area.getFirstCell().getSheetName());
			if (sheet == null)
			{
				continue;
			}
			CellReference[] refs = area.getAllReferencedCells();
			Cell[] pcells = new Cell[refs.length];
			for (int i = 0; i < refs.length; i++)
			{
				Row row = sheet.getRow(refs[i].getRow());
				if (row == null)
				{
					row = sheet.createRow(refs[i].getRow());
				}
				pcells[i] = row.getCell(refs[i].getCol(), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			}
			names.add(name.getNameName());
			cells.add(pcells);
			outputs.add(Boolean.valueOf(pcells[0].getCellType() == CellType.FORMULA));
		}
		return 0;
	}

	/**
	 * Reports every parameter through DllSytenor, inputs with their present cell values
	 * @return 0 or the first non-zero code
	 */
	public int loadModelParameters()
	{
		for (int i = 0; i < names.size(); i++)
		{
			String pname = names.elementAt(i);
			Cell[] pcells = cells.elementAt(i);
			boolean output = outputs.elementAt(i).booleanValue();
			int[] nr = { pcells.length };
			int[] nc = { 1 };
			String comment = workbook.getName(pname).getComment();
			int ireturn = DllSytenor.addParameter(pname, "-", output ? "OUTPUT" : "INPUT",
					pcells.length == 1 ? "SCALAR" : "VECTOR", comment == null ? "" : comment);
			if (ireturn != 0)
			{
				return ireturn;
			}
			if (output)
			{
				ireturn = DllSytenor.initializeOutputValueDimension(pname, nr, nc);
			}
			else
			{
				double[] values = new double[pcells.length];
				for (int j = 0; j < pcells.length; j++)
				{
					if (pcells[j].getCellType() == CellType.NUMERIC)
					{
						values[j] = pcells[j].getNumericCellValue();
					}
					else if (pcells[j].getCellType() != CellType.BLANK)
					{
						logger.error("input " + pname + " holds no number");
						return NOT_A_NUMBER;
					}
				}
				ireturn = DllSytenor.initializeInputValue(pname, values, nr, nc);
			}
			if (ireturn != 0)
			{
				return ireturn;
			}
		}
		return 0;
	}

	/**
	 * Puts the project's input values into the input cells, recalculates and hands the outputs
	 * back to the project
	 * @return 0 or the first non-zero code
	 */
	public int callModelfunc()
	{
		int[] iwarning = { 0 };
		for (int i = 0; i < names.size(); i++)
		{
			if (outputs.elementAt(i).booleanValue())
			{
				continue;
			}
			String pname = names.elementAt(i);
			Cell[] pcells = cells.elementAt(i);
			int size = DllSytenor.getModelInputValueSize(pname, iwarning);
			double[] values = new double[size];
			int ireturn = DllSytenor.getModelInputValue(pname, values, iwarning);
			if (ireturn != 0)
			{
				return ireturn;
			}
			for (int j = 0; j < pcells.length && j < size; j++)
			{
				pcells[j].setCellValue(values[j]);
			}
		}
		evaluator.clearAllCachedResultValues();
		for (int i = 0; i < names.size(); i++)
		{
			if (!outputs.elementAt(i).booleanValue())
			{
				continue;
			}
			String pname = names.elementAt(i);
			Cell[] pcells = cells.elementAt(i);
			double[] values = new double[pcells.length];
			for (int j = 0; j < pcells.length; j++)
			{
				CellValue value;
				try
				{
					value = evaluator.evaluate(pcells[j]);
				}
				catch (RuntimeException e)
				{
					logger.error("output " + pname + ": " + e.getMessage());
					return FORMULA_ERROR;
				}
				if (value == null || value.getCellType() != CellType.NUMERIC)
				{
					logger.error("output " + pname + " gives no number");
					return FORMULA_ERROR;
				}
				values[j] = value.getNumberValue();
			}
			int ireturn = DllSytenor.setModelOutputValue(pname, values, iwarning);
			if (ireturn != 0)
			{
				return ireturn;
			}
		}
		return 0;
	}

	public void close()
	{
		if (workbook != null)
		{
			try
			{
				workbook.close();
			}
			catch (Exception e)
			{
				logger.error("closing workbook: " + e.getMessage());
			}
			workbook = null;
		}
	}
}
