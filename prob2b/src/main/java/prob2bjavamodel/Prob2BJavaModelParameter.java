package prob2bjavamodel;

/**
 * One parameter of a Java model coupled to Prob2B (the Stoop, WTube, D-Sheet and D-Settlement
 * models): its name, units, description and (array of) values. type 1 marks an input, type 2 an
 * output (for the Stoop models a movement sensor). The fields are public: the couplings read and
 * replace values and nrows directly.
 */
public class Prob2BJavaModelParameter {

	private String name;
	public String units;
	public String description;
	public int nrows;
	public double[] values;
	public int type;

	public Prob2BJavaModelParameter(String name, String units, String description, int nrows,
			double[] values, int type) {
		this.name = name;
		this.units = units;
		this.description = description;
		this.nrows = nrows;
		this.values = values;
		this.type = type;
	}

	public String getName() {
		return name;
	}
}
