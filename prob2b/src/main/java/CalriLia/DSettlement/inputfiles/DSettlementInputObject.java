package CalriLia.DSettlement.inputfiles;

/**
 * Marks one parsed table of a D-Settlement input file: its type tag and the lines it spans.
 * The input file data keeps these by first line, so that on writing the lines
 * between the tables are copied and each table is written anew from its data.
 */
public class DSettlementInputObject {

	private String type;
	private int firstline;
	private int lastline;

	/**
	 * @param type the type tag of the table (one of the keywords of the file data)
	 * @param firstline index of the first line after the table's keyword line
	 * @param lastline index of the table's last line
	 */
	public DSettlementInputObject(String type, int firstline, int lastline) {
		this.type = type;
		this.firstline = firstline;
		this.lastline = lastline;
	}

	/**
	 * @return the type tag of the table
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return index of the table's last line
	 */
	public int getLastline() {
		return lastline;
	}
}
