package prob2b.commandparser;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.math.NumRec;

/**
 * Parser and evaluator of the expressions the user types (limit states, dependencies,
 * expression models, stochast functions).
 *
 * A new parser knows the standard functions and the constants pi and e. Variables are
 * bound with addVariable, either as a scalar (double) or as a vector (Vector of Double).
 * parseExpression keeps the parsed tree; getValue and getValueAsObject evaluate it with the
 * current variable values, so an expression is parsed once and evaluated many times.
 * Errors are never thrown to the caller: they are kept and read back with getErrorInfo.
 *
 * Syntax: + - * / % ^ (right associative, binding tighter than unary minus: -2^2 = -4),
 * unary + and -, parentheses, function calls f(a,b). Names start with a letter, _ or @ and
 * go on with letters, digits, _, . or @. Operators and the one-value functions work element
 * by element on vectors (a scalar is used for every element); the reducing functions turn
 * all their arguments into one scalar.
 */
public class CommandParser {

	/** functions that reduce their (flattened) arguments to one scalar */
	private static final String[] REDUCING = { "average", "median", "stdev", "stdevp",
		"max", "min", "extreme", "sumsq", "norm", "sum" };
	/** functions of one value, applied element by element */
	private static final String[] SINGLE = { "sin", "cos", "tan", "asin", "acos", "atan",
		"sinh", "cosh", "tanh", "asinh", "acosh", "atanh", "exp", "ln", "log", "sqrt", "abs",
		"round", "floor", "ceil", "erf", "erfc", "erf_inv", "gammln" };
	/** functions of two values, applied element by element */
	private static final String[] DOUBLE = { "atan2", "mod", "gammp", "gammq" };

	/** function name -> number of arguments (-1: one or more) */
	private Hashtable<String,Integer> funTable = new Hashtable<String,Integer>();
	/** variables and constants: name -> Double or Vector */
	private Hashtable<String,Object> paramTable = new Hashtable<String,Object>();
	private Vector<String> unknownVariables = new Vector<String>();
	private Node tree;
	private String parseError;
	private String evalError;

	// parse state
	private String text;
	private int pos;

	/** A node of the parsed tree: a number, a variable, an operator or a function call. */
	private static class Node {
		char kind; // 'n' number, 'v' variable, 'f' function, 'u' unary minus, else the operator
		double number;
		String name;
		Node[] args;

		Node(char kind, String name, Node[] args) {
			this.kind = kind;
			this.name = name;
			this.args = args;
		}
	}

	public CommandParser() {
		for (int i = 0; i < REDUCING.length; i++)
			funTable.put(REDUCING[i], new Integer(-1));
		for (int i = 0; i < SINGLE.length; i++)
			funTable.put(SINGLE[i], new Integer(1));
		for (int i = 0; i < DOUBLE.length; i++)
			funTable.put(DOUBLE[i], new Integer(2));
		funTable.put("rand", new Integer(0));
		addStandardConstants();
	}

	/** Clears the variables and constants; the functions stay. */
	public void initParamTable() {
		paramTable.clear();
	}

	public void addStandardConstants() {
		paramTable.put("pi", new Double(Math.PI));
		paramTable.put("e", new Double(Math.E));
	}

	/** Binds a scalar variable; an existing binding is replaced. */
	public void addVariable(String name, double value) {
		paramTable.put(name, new Double(value));
	}

	/** Binds a vector variable (a Vector of Double); an existing binding is replaced. */
	public void addVariable(String name, Vector value) {
		paramTable.put(name, value);
	}

	public Hashtable getFunctionTable() {
		return funTable;
	}

	public Hashtable getParamTable() {
		return paramTable;
	}

	/** Names of the last parsed expression that are neither bound nor functions. */
	public Vector getUnknownVariables() {
		return unknownVariables;
	}

	/** The parse and evaluation errors, or null when there are none. */
	public String getErrorInfo() {
		if (parseError == null)
			return evalError;
		if (evalError == null)
			return parseError;
		return parseError + "\n" + evalError;
	}

	/** Parses the expression; errors are kept for getErrorInfo. */
	public void parseExpression(String expression) {
		tree = null;
		parseError = null;
		evalError = null;
		unknownVariables = new Vector<String>();
		text = expression == null ? "" : expression;
		pos = 0;
		try {
			Node node = parseSum();
			skipBlanks();
			if (pos < text.length())
				throw new ParseException("Syntax error at position " + (pos + 1) + ": unexpected \"" + text.charAt(pos) + "\"");
			if (parseError == null)
				tree = node;
		}
		catch (ParseException e) {
			addParseError(e.getMessage());
		}
	}

	/** Evaluates the last parsed expression: a Double, a Vector of Double, or null on error. */
	public Object getValueAsObject() {
		evalError = null;
		if (tree == null)
			return null;
		try {
			return evaluate(tree);
		}
		catch (ParseException e) {
			evalError = e.getMessage();
		}
		catch (ArithmeticException e) {
			evalError = e.getMessage();
		}
		return null;
	}

	/** Evaluates the last parsed expression as a scalar; NaN on error or for a vector result. */
	public double getValue() {
		Object result = getValueAsObject();
		if (result instanceof Double)
			return ((Double) result).doubleValue();
		if (result instanceof Vector)
			evalError = "expression results in vector instead of scalar";
		return Double.NaN;
	}

	private void addParseError(String message) {
		parseError = parseError == null ? message : parseError + "\n" + message;
	}

	// ---------------------------------------------------------------- parser

	private void skipBlanks() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	/** true and past it when the next character is c */
	private boolean accept(char c) {
		skipBlanks();
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	// sum := product (('+'|'-') product)*
	private Node parseSum() throws ParseException {
		Node node = parseProduct();
		while (true) {
			if (accept('+'))
				node = new Node('+', null, new Node[] { node, parseProduct() });
			else if (accept('-'))
				node = new Node('-', null, new Node[] { node, parseProduct() });
			else
				return node;
		}
	}

	// product := unary (('*'|'/'|'%') unary)*
	private Node parseProduct() throws ParseException {
		Node node = parseUnary();
		while (true) {
			skipBlanks();
			if (pos < text.length() && "*/%".indexOf(text.charAt(pos)) >= 0) {
				char op = text.charAt(pos++);
				node = new Node(op, null, new Node[] { node, parseUnary() });
			}
			else
				return node;
		}
	}

	// unary := ('-'|'+') unary | power
	private Node parseUnary() throws ParseException {
		if (accept('-'))
			return new Node('u', null, new Node[] { parseUnary() });
		if (accept('+'))
			return parseUnary();
		return parsePower();
	}

	// power := primary ('^' unary)?   (right associative)
	private Node parsePower() throws ParseException {
		Node node = parsePrimary();
		if (accept('^'))
			node = new Node('^', null, new Node[] { node, parseUnary() });
		return node;
	}

	// primary := number | name | name '(' arguments ')' | '(' sum ')'
	private Node parsePrimary() throws ParseException {
		skipBlanks();
		if (pos >= text.length())
			throw new ParseException(text.trim().length() == 0 ? "Syntax error: empty expression" : "Syntax error: unexpected end of expression");
		char c = text.charAt(pos);
		if (accept('(')) {
			Node node = parseSum();
			if (!accept(')'))
				throw new ParseException("Syntax error at position " + (pos + 1) + ": \")\" expected");
			return node;
		}
		if (Character.isDigit(c) || c == '.')
			return parseNumber();
		if (Character.isLetter(c) || c == '_' || c == '@') {
			int start = pos;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_.@".indexOf(text.charAt(pos)) >= 0))
				pos++;
			String name = text.substring(start, pos);
			if (accept('('))
				return parseCall(name);
			if (!paramTable.containsKey(name) && !unknownVariables.contains(name)) {
				addParseError("Unrecognized symbol \"" + name + "\"");
				unknownVariables.add(name);
			}
			return new Node('v', name, null);
		}
		throw new ParseException("Syntax error at position " + (pos + 1) + ": unexpected \"" + c + "\"");
	}

	private Node parseNumber() throws ParseException {
		int start = pos;
		while (pos < text.length() && Character.isDigit(text.charAt(pos)))
			pos++;
		if (pos < text.length() && text.charAt(pos) == '.')
			pos++;
		while (pos < text.length() && Character.isDigit(text.charAt(pos)))
			pos++;
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
			int mark = pos++;
			if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
				pos++;
			if (pos < text.length() && Character.isDigit(text.charAt(pos)))
				while (pos < text.length() && Character.isDigit(text.charAt(pos)))
					pos++;
			else
				pos = mark; // no exponent: the e starts the next token
		}
		Node node = new Node('n', null, null);
		try {
			node.number = Double.parseDouble(text.substring(start, pos));
		}
		catch (NumberFormatException e) {
			throw new ParseException("Syntax error at position " + (start + 1) + ": invalid number \"" + text.substring(start, pos) + "\"");
		}
		return node;
	}

	// the '(' after the name is read already
	private Node parseCall(String name) throws ParseException {
		Vector<Node> args = new Vector<Node>();
		if (!accept(')')) {
			do
				args.add(parseSum());
			while (accept(','));
			if (!accept(')'))
				throw new ParseException("Syntax error at position " + (pos + 1) + ": \")\" expected");
		}
		Integer count = funTable.get(name);
		if (count == null) {
			addParseError("Unrecognized function \"" + name + "\"");
		}
		else if (count.intValue() < 0 ? args.size() == 0 : args.size() != count.intValue()) {
			addParseError("Function \"" + name + "\" requires " + (count.intValue() < 0 ? "at least 1" : count.toString()) + " parameter(s)");
		}
		return new Node('f', name, args.toArray(new Node[args.size()]));
	}

	// ---------------------------------------------------------------- evaluator

	private Object evaluate(Node node) throws ParseException {
		switch (node.kind) {
		case 'n':
			return new Double(node.number);
		case 'v':
			Object value = paramTable.get(node.name);
			if (value == null)
				throw new ParseException("Unrecognized symbol \"" + node.name + "\"");
			if (value instanceof Number)
				return new Double(((Number) value).doubleValue());
			return value;
		case 'u':
			return apply("-", new Double(0), evaluate(node.args[0]));
		case 'f':
			return call(node.name, node.args);
		default:
			return apply(String.valueOf(node.kind), evaluate(node.args[0]), evaluate(node.args[1]));
		}
	}

	private Object call(String name, Node[] args) throws ParseException {
		if (name.equals("rand"))
			return new Double(Math.random());
		for (int i = 0; i < REDUCING.length; i++) {
			if (REDUCING[i].equals(name)) {
				Vector<Double> all = new Vector<Double>();
				for (int k = 0; k < args.length; k++) {
					Object a = evaluate(args[k]);
					for (int n = 0; n < (size(a) < 0 ? 1 : size(a)); n++)
						all.add(new Double(element(a, n)));
				}
				return reduce(name, all);
			}
		}
		return apply(name, evaluate(args[0]), args.length > 1 ? evaluate(args[1]) : null);
	}

	/** size of a vector value, or -1 for a scalar */
	private static int size(Object a) {
		return a instanceof Vector ? ((Vector) a).size() : -1;
	}

	private static double element(Object a, int i) {
		if (a instanceof Vector)
			return ((Number) ((Vector) a).get(i)).doubleValue();
		return ((Number) a).doubleValue();
	}

	/**
	 * Applies an operator or function of one (b null) or two values element by element;
	 * a scalar is used for every element of a vector.
	 */
	private static Object apply(String f, Object a, Object b) throws ParseException {
		int n = Math.max(size(a), size(b));
		if (n < 0)
			return new Double(calc(f, element(a, 0), b == null ? 0 : element(b, 0)));
		if (size(a) >= 0 && size(b) >= 0 && size(a) != size(b))
			throw new ParseException("Vector sizes differ in \"" + f + "\": " + size(a) + " and " + size(b));
		Vector<Double> result = new Vector<Double>(n);
		for (int i = 0; i < n; i++)
			result.add(new Double(calc(f, element(a, i), b == null ? 0 : element(b, i))));
		return result;
	}

	private static double calc(String f, double x, double y) throws ParseException {
		switch (f) {
		case "+": return x + y;
		case "-": return x - y;
		case "*": return x * y;
		case "/": return x / y;
		case "%":
		case "mod": return x % y;
		case "^": return Math.pow(x, y);
		case "sin": return Math.sin(x);
		case "cos": return Math.cos(x);
		case "tan": return Math.tan(x);
		case "asin": return Math.asin(x);
		case "acos": return Math.acos(x);
		case "atan": return Math.atan(x);
		case "sinh": return Math.sinh(x);
		case "cosh": return Math.cosh(x);
		case "tanh": return Math.tanh(x);
		case "asinh": return Math.log(x + Math.sqrt(x * x + 1));
		case "acosh": return Math.log(x + Math.sqrt(x * x - 1));
		case "atanh": return 0.5 * Math.log((1 + x) / (1 - x));
		case "exp": return Math.exp(x);
		case "ln": return Math.log(x);
		case "log": return Math.log10(x);
		case "sqrt": return Math.sqrt(x);
		case "abs": return Math.abs(x);
		case "round": return Math.floor(x + 0.5);
		case "floor": return Math.floor(x);
		case "ceil": return Math.ceil(x);
		case "atan2": return Math.atan2(x, y);
		case "erf": return NumRec.erf(x);
		case "erfc": return NumRec.erfc(x);
		case "erf_inv": return NumRec.erf_inv(x);
		case "gammln": return NumRec.gammln(x);
		case "gammp": return NumRec.gammp(x, y);
		case "gammq": return NumRec.gammq(x, y);
		}
		throw new ParseException("Unrecognized function \"" + f + "\"");
	}

	private static Double reduce(String f, Vector<Double> v) throws ParseException {
		switch (f) {
		case "average": return NumRec.average(v);
		case "median": return NumRec.median(v);
		case "stdev": return NumRec.stdev(v);
		case "stdevp": return NumRec.stdevp(v);
		case "max": return NumRec.max(v);
		case "min": return NumRec.min(v);
		case "extreme": return NumRec.extreme(v);
		case "sumsq": return NumRec.sumsq(v);
		case "norm": return NumRec.norm(v);
		}
		double sum = 0;
		for (int i = 0; i < v.size(); i++)
			sum += v.get(i).doubleValue();
		return new Double(sum);
	}
}
