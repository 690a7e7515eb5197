package probtb;

import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.math3.distribution.BetaDistribution;
import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.distribution.TriangularDistribution;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.CholeskyDecomposition;
import org.apache.commons.math3.random.MersenneTwister;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.special.Gamma;

import prob2b.logging.Logger;
import prob2b.stochastic.types.distlib.normal;
import sytenor.DllSytenor;

/**
 * Stand-in for the maker's probabilistic toolbox (the native library SyteNorDll, not available
 * here). libSyteNorDll.so (stubs/native/SyteNorDll.c) hands every native of sytenor.DllForm to the
 * static method of the same name below. Written from the Java callers only.
 * <p>
 * It does: u to x transforms by distribution code (0-10, 12, 13, tables 20/21/22 and discrete 30),
 * correlation through the Cholesky factor of the SetCor matrix taken as the correlation of u
 * (Nataf without adjustment of the coefficients), and the methods by BerMch code: FORM (1),
 * crude Monte Carlo (3, Z(u=0) first, so nmax=0 evaluates u=0 only), directional sampling (4),
 * numerical integration (5), increased variance sampling (7), the combined methods (11-16) and
 * random grid sampling for BerSA (1). The limit state is evaluated through
 * DllSytenor.callSytenorJava, StoXfu answers through DllSytenor.callSetXfUJava.
 * <p>
 * It does not: SORM (2, 12, 16 run FORM, warning 23), DARS (6 runs directional sampling, warning
 * 22), FORM start methods 6-9 (taken as 5, the user start vector), more than the first root along
 * a direction in directional sampling. Switched-off stochasts are fixed at u=0. The user numbers of
 * SetUsr are recorded, no key is checked. Return codes are fatal*10000 + warning with the codes of
 * sytenor.ErrMsg; a fatal from the callback (1001) stops the run.
 */
public class ProbTB {

	private static Logger logger = Logger.getLogger(ProbTB.class.getName());

	/** a fatal error that stops a run; code is the fatal part of the return value */
	static class Fatal extends Exception {
		int code;
		Fatal(int code) { this.code = code; }
	}

	/** result of a method: beta, pf, unit influence vector in z-space, 0 = converged */
	static class Res {
		double beta = 0, pf = 0.5;
		double[] a;
		int conv = 1;
	}

	static boolean open;
	static int n, nact, mech, warn;
	static int[] sw, code, user = new int[4];
	static double[][] par, tx, tp, L;
	static double[] corr, ustart, xb;
	static boolean[] act;
	static HashMap<Integer, Number> set;

	/** settings by number with their defaults; Integer values are sent as int, others as double */
	static HashMap<Integer, Number> defaults() {
		int[] in = {100, 1, 101, 50, 102, 1, 103, 2, 104, 0, 105, 100, 200, 0, 201, 100, 202, 100000,
				300, 0, 301, 100, 302, 10000, 305, 2, 306, 20, 308, 20, 400, 10, 700, 0,
				800, 0, 801, 100, 802, 100000, 900, 0, 901, 100, 902, 10};
		double[] db = {106, 0.01, 107, 0.01, 108, 0.25, 109, 0.3, 203, 0.1, 204, 0.1, 303, 0.1,
				304, 0.1, 307, 1, 310, 3, 311, 3, 312, 0.001, 313, 20, 314, 3, 401, -5, 402, 5,
				803, 0.1, 804, 0.1, 805, 2, 903, 0.025, 904, 0.975};
		HashMap<Integer, Number> d = new HashMap<Integer, Number>();
		for (int i = 0; i < in.length; i += 2)
			d.put(in[i], in[i + 1]);
		for (int i = 0; i < db.length; i += 2)
			d.put((int) db[i], db[i + 1]);
		return d;
	}

	static int iset(int nr) { return set.get(nr).intValue(); }

	static double dset(int nr) { return set.get(nr).doubleValue(); }

	// ---------------------------------------------------------------- natives of sytenor.DllForm

	public static int openSytenor(int[] len, String methoddll) {
		n = len[0];
		open = n >= 0;
		if (!open)
			return 20000;
		sw = new int[n];
		code = new int[n];
		Arrays.fill(code, -1);
		par = new double[n][];
		tx = new double[n][];
		tp = new double[n][];
		corr = null;
		ustart = null;
		set = defaults();
		return 0;
	}

	public static int PrbIni(int[] len, int[] maxmech, int[] maxxup) {
		return !open ? 10000 : len[0] != n ? 20000 : 0;
	}

	public static int SetIo(int[] stream1, int[] stream2, int[] stream3, int[] swu, int[] sw) {
		return open ? 0 : 10000;
	}

	public static int SetUsr(int[] i1, int[] i2, int[] i3, int[] i4) {
		user = new int[] {i1[0], i2[0], i3[0], i4[0]};
		return 0;
	}

	public static int SetNd(int[] startmeth, int[] maxiter, int[] maxloops, double[] relax,
			double[] critB, double[] critZ, double[] pertubval, int[] pertubmeth, int[] seed,
			int[] nrsamples, int[] nrinterv, double[] begininter, double[] endinter) {
		if (!open)
			return 10000;
		int[] inr = {100, 101, 102, 103, 200, 202, 400};
		int[] iv = {startmeth[0], maxiter[0], maxloops[0], pertubmeth[0], seed[0], nrsamples[0], nrinterv[0]};
		int[] dnr = {108, 106, 107, 109, 401, 402};
		double[] dv = {relax[0], critB[0], critZ[0], pertubval[0], begininter[0], endinter[0]};
		for (int i = 0; i < inr.length; i++)
			set.put(inr[i], iv[i]);
		for (int i = 0; i < dnr.length; i++)
			set.put(dnr[i], dv[i]);
		return 0;
	}

	/** DARS settings 5xx are those of directional sampling 3xx; an unknown number is warning 9 */
	public static int SetNdA(int[] nr, boolean[] logval, int[] intval, double[] dblval) {
		if (!open)
			return 10000;
		int k = nr[0] >= 500 && nr[0] < 600 ? nr[0] - 200 : nr[0];
		Number d = set.get(k);
		if (d == null)
			return 9;
		set.put(k, d instanceof Integer ? (Number) intval[0] : (Number) dblval[0]);
		return 0;
	}

	public static int SetSto(int[] icount, String name, int[] charlen, int[] iswitch, int[] itype,
			double[] p1, double[] p2, double[] p3, double[] p4) {
		int i = icount[0] - 1;
		int c = itype[0];
		if (!open)
			return 10000;
		if (i < 0 || i >= n)
			return 30000;
		if (c == 30)
			return 60000;
		if (c < 0 || c > 13 || c == 11)
			return 40000;
		sw[i] = iswitch[0];
		code[i] = c;
		par[i] = new double[] {p1[0], p2[0], p3[0], p4[0]};
		return checkX(i) ? 0 : 50000;
	}

	public static int SetStx(int[] icount, String name, int[] charlen, int[] iswitch, int[] itype,
			double[] argx, double[] argpqu, int[] length) {
		int i = icount[0] - 1;
		int c = itype[0];
		int len = length[0];
		if (!open)
			return 10000;
		if (i < 0 || i >= n)
			return 30000;
		if (c != 20 && c != 21 && c != 22 && c != 30)
			return 40000;
		if (len < 1 || argx.length < len || argpqu.length < len)
			return 60000;
		sw[i] = iswitch[0];
		code[i] = c;
		tx[i] = Arrays.copyOf(argx, len);
		tp[i] = Arrays.copyOf(argpqu, len);
		return checkX(i) ? 0 : 60000;
	}

	public static int SetStm(int[] icount, int[] mechnr) {
		return !open ? 10000 : icount[0] < 1 || icount[0] > n ? 30000 : 0;
	}

	public static int SetCor(double[] corrmat, int[] nrc) {
		if (!open)
			return 10000;
		if (nrc[0] != n || corrmat.length < n * (n + 1) / 2)
			return 20000;
		corr = corrmat.clone();
		return 0;
	}

	public static int SetStV(double[] us) {
		if (!open)
			return 10000;
		if (us.length < n)
			return 20000;
		ustart = us.clone();
		return 0;
	}

	public static int closeSytenor() {
		open = false;
		return 0;
	}

	/** x = F^-1(Phi(u)) for the given distribution, handed back through callSetXfUJava; no state */
	public static int StoXfu(double[] u, int[] itype, double[] p1, double[] p2, double[] p3,
			double[] p4) {
		try {
			double x = xOf(itype[0], new double[] {p1[0], p2[0], p3[0], p4[0]}, null, null, u[0]);
			DllSytenor.callSetXfUJava(new double[] {x});
			return Double.isNaN(x) ? 50000 : 0;
		} catch (RuntimeException e) {
			logger.error("StoXfu: " + e);
			return 50000;
		}
	}

	public static int BerMch(int[] mechnr, int[] bermth, String name, int[] charlen, int[] nstoch,
			double[] alfa, double[] beta, double[] pf, double[] x, int[] conv) {
		warn = 0;
		try {
			prepare(mechnr[0], nstoch[0]);
			Res r = run(bermth[0]);
			double[] ua = u(r.a);
			double norm = Math.sqrt(dot(ua, ua));
			for (int i = 0; i < n; i++) {
				alfa[i] = norm > 0 ? ua[i] / norm : 0;
				x[i] = xOf(i, -r.beta * ua[i]);
			}
			beta[0] = r.beta;
			pf[0] = r.pf;
			conv[0] = r.conv;
			return warn;
		} catch (Fatal f) {
			return f.code * 10000 + warn;
		} catch (RuntimeException e) {
			logger.error("BerMch: " + e);
			return 50000 + warn;
		}
	}

	/**
	 * Random grid sampling: ngrid (902) x-levels per stochast between the fractiles 903 and 904;
	 * nsamples (901) trajectories change one stochast at a time to another level. Returns the mean
	 * and standard deviation of the change of Z per grid step, divided by range*(ngrid-1), the
	 * scaling that SensCalcAction undoes. Correlations are not used here.
	 */
	public static int BerSA(int[] mechnr, int[] bermth, double[] mus, double[] sigmas, int[] nstoch) {
		warn = 0;
		try {
			prepare(mechnr[0], nstoch[0]);
			if (bermth[0] != 1)
				throw new Fatal(8);
			int ns = iset(901);
			int ng = iset(902);
			if (ng < 2 || ns < 1)
				throw new Fatal(5);
			RandomGenerator rg = new MersenneTwister(iset(900));
			double ul = phiInv(dset(903));
			double uu = phiInv(dset(904));
			double[] lo = new double[n], st = new double[n], s1 = new double[n], s2 = new double[n];
			int[] lev = new int[n];
			for (int i = 0; i < n; i++) {
				lo[i] = xOf(i, ul);
				st[i] = (xOf(i, uu) - lo[i]) / (ng - 1);
			}
			for (int s = 0; s < ns; s++) {
				for (int i = 0; i < n; i++)
					lev[i] = rg.nextInt(ng);
				double g = zgrid(lo, st, lev);
				for (int i = 0; i < n; i++) {
					if (!act[i])
						continue;
					int old = lev[i];
					lev[i] = rg.nextInt(ng - 1);
					if (lev[i] >= old)
						lev[i]++;
					double g2 = zgrid(lo, st, lev);
					double d = (g2 - g) / (lev[i] - old);
					s1[i] += d;
					s2[i] += d * d;
					g = g2;
				}
			}
			for (int i = 0; i < n; i++) {
				double f = Math.abs(st[i]) * (ng - 1) * (ng - 1);
				double m = s1[i] / ns;
				mus[i] = act[i] && f > 0 ? m / f : 0;
				sigmas[i] = act[i] && f > 0 ? Math.sqrt(Math.max(0, s2[i] / ns - m * m)) / f : 0;
			}
			return warn;
		} catch (Fatal f) {
			return f.code * 10000 + warn;
		} catch (RuntimeException e) {
			logger.error("BerSA: " + e);
			return 50000 + warn;
		}
	}

	// ---------------------------------------------------------------- run set-up and Z

	/** active stochasts, Cholesky factor of their correlation, the callback's x array */
	static void prepare(int mechnr, int nstoch) throws Fatal {
		if (!open)
			throw new Fatal(1);
		if (nstoch != n)
			throw new Fatal(2);
		mech = mechnr;
		act = new boolean[n];
		nact = 0;
		double[][] r = new double[n][n];
		for (int i = 0, k = 0; i < n; i++, k++) {
			if (code[i] < 0)
				throw new Fatal(3);
			act[i] = sw[i] == 1 && code[i] != 0;
			nact += act[i] ? 1 : 0;
			r[i][i] = 1;
			for (int j = i + 1; j < n; j++)
				r[i][j] = r[j][i] = corr == null ? 0 : corr[++k];
		}
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				if (i != j && (!act[i] || !act[j]))
					r[i][j] = 0;
		try {
			L = new CholeskyDecomposition(new Array2DRowRealMatrix(r)).getL().getData();
		} catch (MathIllegalArgumentException e) {
			throw new Fatal(7);
		}
		xb = new double[n];
	}

	/** u = L z for the active stochasts, 0 for the others */
	static double[] u(double[] z) {
		double[] u = new double[n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j <= i && act[i]; j++)
				u[i] += L[i][j] * z[j];
		return u;
	}

	static double zfun(double[] z) throws Fatal {
		double[] u = u(z);
		for (int i = 0; i < n; i++)
			xb[i] = xOf(i, u[i]);
		return call();
	}

	static double zgrid(double[] lo, double[] st, int[] lev) throws Fatal {
		for (int i = 0; i < n; i++)
			xb[i] = act[i] ? lo[i] + lev[i] * st[i] : xOf(i, 0);
		return call();
	}

	/** one limit state evaluation at xb; a callback fatal stops the run */
	static double call() throws Fatal {
		double[] z = new double[1];
		int[] ifatal = new int[1], iwarning = new int[1];
		try {
			DllSytenor.callSytenorJava(new int[] {mech}, xb, z, ifatal, iwarning);
		} catch (RuntimeException e) {
			logger.error("callSytenorJava: " + e);
			throw new Fatal(11);
		}
		if (iwarning[0] != 0)
			warn = iwarning[0];
		if (ifatal[0] != 0)
			throw new Fatal(ifatal[0]);
		return z[0];
	}

	static Res run(int bermth) throws Fatal {
		Res f;
		switch (bermth) {
		case 2:
			warn = 23;
		case 1:
			return form();
		case 3:
			return sampling(iset(200), iset(201), iset(202), dset(203), dset(204), 1);
		case 6:
			warn = 22;
		case 4:
			return ds();
		case 5:
			return ni();
		case 7:
			return sampling(iset(800), iset(801), iset(802), dset(803), dset(804), dset(805));
		case 12:
			warn = 23;
		case 11:
			f = form();
			return f.conv == 0 ? f : ds();
		case 13:
		case 14:
			return withForm(ds(), form());
		case 16:
			warn = 23;
		case 15:
			f = form();
			return f.conv == 0 ? f : withForm(ds(), f);
		default:
			throw new Fatal(8);
		}
	}

	/** probability from sampling, direction of the design point from FORM */
	static Res withForm(Res d, Res f) {
		d.a = f.a;
		return d;
	}

	// ---------------------------------------------------------------- methods

	/** HL-RF iteration in z-space, relaxed by 108; each further loop (102) halves the relaxation */
	static Res form() throws Fatal {
		int maxit = iset(101);
		boolean twosided = iset(103) == 1;
		double epsB = dset(106), epsZ = dset(107), relax = dset(108), h = dset(109);
		Res r = new Res();
		r.a = new double[n];
		for (int l = 0; l < Math.max(1, iset(102)) && r.conv != 0; l++, relax /= 2) {
			double[] z = start();
			double bold = Double.NaN;
			for (int it = 0; it < maxit; it++) {
				double g = zfun(z);
				double[] grad = new double[n];
				for (int i = 0; i < n; i++) {
					if (!act[i])
						continue;
					double zi = z[i];
					z[i] = zi + h;
					double gp = zfun(z);
					if (twosided) {
						z[i] = zi - h;
						grad[i] = (gp - zfun(z)) / (2 * h);
					} else
						grad[i] = (gp - g) / h;
					z[i] = zi;
				}
				double norm = Math.sqrt(dot(grad, grad));
				if (norm == 0)
					break;
				double b = (g - dot(grad, z)) / norm;
				for (int i = 0; i < n; i++)
					r.a[i] = grad[i] / norm;
				r.beta = b;
				r.pf = phi(-b);
				if (Math.abs(g) / norm < epsZ && Math.abs(b - bold) < epsB) {
					r.conv = 0;
					break;
				}
				bold = b;
				for (int i = 0; i < n; i++)
					z[i] += relax * (-b * r.a[i] - z[i]);
			}
		}
		if (r.conv != 0)
			warn = 20;
		return r;
	}

	/** FORM start vector in z-space by start method 100 */
	static double[] start() throws Fatal {
		int s = iset(100);
		double[] z = new double[n];
		if (s == 2) {
			for (int i = 0; i < n; i++)
				z[i] = act[i] ? 1 : 0;
		} else if (s == 4) {
			RandomGenerator rg = new MersenneTwister(iset(104));
			double best = Double.POSITIVE_INFINITY;
			for (int k = 0; k < iset(105); k++) {
				double[] t = gauss(rg, 1);
				double g = Math.abs(zfun(t));
				if (g < best) {
					best = g;
					z = t;
				}
			}
		} else if (s >= 5 && ustart != null) {
			for (int i = 0; i < n; i++) {
				if (!act[i])
					continue;
				double v = ustart[i];
				for (int j = 0; j < i; j++)
					v -= L[i][j] * z[j];
				z[i] = v / L[i][i];
			}
		}
		return z;
	}

	/**
	 * Crude Monte Carlo (sigma 1) or increased variance sampling (z drawn with standard deviation
	 * sigma, weighted back). Z(u=0) comes first; stops at nmax or when both coefficients of
	 * variation are met after nmin samples.
	 */
	static Res sampling(int seed, int nmin, int nmax, double covF, double covN, double sigma) throws Fatal {
		RandomGenerator rg = new MersenneTwister(seed);
		double z0 = zfun(new double[n]);
		double s1 = 0, s2 = 0;
		double[] zm = new double[n];
		int nsam = 0;
		Res r = new Res();
		while (nsam < nmax && r.conv != 0) {
			double[] z = gauss(rg, sigma);
			nsam++;
			if (zfun(z) < 0) {
				double w = Math.pow(sigma, nact) * Math.exp(-0.5 * dot(z, z) * (1 - 1 / (sigma * sigma)));
				s1 += w;
				s2 += w * w;
				for (int i = 0; i < n; i++)
					zm[i] += w * z[i];
			}
			double p = s1 / nsam;
			double sd = Math.sqrt(Math.max(0, s2 / nsam - p * p) / nsam);
			if (nsam >= nmin && s1 > 0 && sd <= covF * p && sd <= covN * (1 - p))
				r.conv = 0;
		}
		if (nsam > 0)
			return result(r, s1 / nsam, zm);
		r.conv = 0;
		r.pf = z0 < 0 ? 1 : 0;
		r.beta = z0 < 0 ? -8 : 8;
		r.a = zm;
		return r;
	}

	/**
	 * Directional sampling: per direction the first root of Z along it (305: 1 = steps of 307 and
	 * bisection, 306 times; 2 = steps of 310 growing to 311 and regula falsi, 308 times, to 312),
	 * contributing P(chi2 > lambda^2). When Z(0) < 0 the safe region is searched instead.
	 */
	static Res ds() throws Fatal {
		if (nact == 0)
			return sampling(0, 0, 0, 1, 1, 1);
		RandomGenerator rg = new MersenneTwister(iset(300));
		int nmin = iset(301), nmax = iset(302);
		double z0 = zfun(new double[n]);
		double s1 = 0, s2 = 0, lmin = Double.POSITIVE_INFINITY;
		double[] dmin = new double[n];
		int nsam = 0;
		Res r = new Res();
		while (nsam < nmax && r.conv != 0) {
			double[] d = gauss(rg, 1);
			double dn = Math.sqrt(dot(d, d));
			for (int i = 0; i < n; i++)
				d[i] /= dn;
			nsam++;
			double lam = root(d, z0);
			double p = lam < 0 ? 0 : Gamma.regularizedGammaQ(nact / 2.0, lam * lam / 2);
			s1 += p;
			s2 += p * p;
			if (lam >= 0 && lam < lmin) {
				lmin = lam;
				dmin = d;
			}
			double m = s1 / nsam;
			double pf = z0 < 0 ? 1 - m : m;
			double sd = Math.sqrt(Math.max(0, s2 / nsam - m * m) / nsam);
			if (nsam >= nmin && pf > 0 && sd <= dset(303) * pf && sd <= dset(304) * (1 - pf))
				r.conv = 0;
		}
		for (int i = 0; i < n; i++)
			dmin[i] *= z0 < 0 ? -1 : 1;
		double m = s1 / nsam;
		return result(r, z0 < 0 ? 1 - m : m, dmin);
	}

	/** distance along unit direction d to the first change of the sign of Z(0); -1 when none */
	static double root(double[] d, double g0) throws Fatal {
		int meth = iset(305);
		double step = meth == 1 ? dset(307) : dset(310), umax = dset(313), eps = dset(312);
		double a = 0, ga = g0, b = 0, gb = g0;
		while (b < umax && (gb < 0) == (g0 < 0)) {
			a = b;
			ga = gb;
			b = Math.min(a + step, umax);
			gb = zfun(scale(d, b));
			if (meth != 1)
				step = Math.min(2 * step, dset(311));
		}
		if ((gb < 0) == (g0 < 0))
			return -1;
		double c = b;
		for (int k = 0; k < (meth == 1 ? iset(306) : iset(308)); k++) {
			double cn = meth == 1 ? 0.5 * (a + b) : a - ga * (b - a) / (gb - ga);
			boolean done = Math.abs(cn - c) < eps;
			c = cn;
			if (done)
				break;
			double gc = zfun(scale(d, c));
			if ((gc < 0) == (g0 < 0)) {
				a = c;
				ga = gc;
			} else {
				b = c;
				gb = gc;
			}
		}
		return c;
	}

	/**
	 * Numerical integration over the active stochasts: 400 cells per axis between 401 and 402 in
	 * z, evaluated at their midpoints and weighted by their probability, the tails folded into the
	 * outer cells. More than 1e7 grid points is fatal 10.
	 */
	static Res ni() throws Fatal {
		if (nact == 0)
			return sampling(0, 0, 0, 1, 1, 1);
		int m = iset(400);
		double lo = dset(401), h = (dset(402) - lo) / m;
		if (m < 1 || Math.pow(m, nact) > 1e7)
			throw new Fatal(10);
		double[] mid = new double[m], mass = new double[m];
		for (int k = 0; k < m; k++) {
			mid[k] = lo + (k + 0.5) * h;
			mass[k] = (k == m - 1 ? 1 : phi(lo + (k + 1) * h)) - (k == 0 ? 0 : phi(lo + k * h));
		}
		double pf = 0;
		double[] zm = new double[n];
		for (long c = 0; c < (long) Math.pow(m, nact); c++) {
			double[] z = new double[n];
			double w = 1;
			long t = c;
			for (int i = 0; i < n; i++) {
				if (!act[i])
					continue;
				z[i] = mid[(int) (t % m)];
				w *= mass[(int) (t % m)];
				t /= m;
			}
			if (zfun(z) < 0) {
				pf += w;
				for (int i = 0; i < n; i++)
					zm[i] += w * z[i];
			}
		}
		Res r = new Res();
		r.conv = 0;
		return result(r, pf, zm);
	}

	/** beta from pf (8 when no failure, warning 21); influence vector against zm, the failure side */
	static Res result(Res r, double pf, double[] zm) {
		r.pf = pf;
		r.beta = pf <= 0 ? 8 : pf >= 1 ? -8 : Math.max(-8, Math.min(8, -phiInv(pf)));
		if (pf <= 0)
			warn = 21;
		double norm = Math.sqrt(dot(zm, zm));
		r.a = new double[n];
		for (int i = 0; i < n && norm > 0; i++)
			r.a[i] = -zm[i] / norm;
		return r;
	}

	// ---------------------------------------------------------------- distributions and helpers

	static double[] gauss(RandomGenerator rg, double sigma) {
		double[] z = new double[n];
		for (int i = 0; i < n; i++)
			z[i] = act[i] ? sigma * rg.nextGaussian() : 0;
		return z;
	}

	static double[] scale(double[] d, double f) {
		double[] z = new double[n];
		for (int i = 0; i < n; i++)
			z[i] = f * d[i];
		return z;
	}

	static double dot(double[] a, double[] b) {
		double s = 0;
		for (int i = 0; i < a.length; i++)
			s += a[i] * b[i];
		return s;
	}

	static double phi(double u) {
		return normal.cumulative(u, 0, 1);
	}

	/** ln Phi(u), accurate in both tails */
	static double lnPhi(double u) {
		return u > 0 ? Math.log1p(-phi(-u)) : Math.log(phi(u));
	}

	/** the upper half by symmetry, so that the accurate lower tail of normal.quantile serves both */
	static double phiInv(double p) {
		return p > 0.5 ? -normal.quantile(1 - p, 0, 1) : normal.quantile(Math.max(p, 0), 0, 1);
	}

	/** x of stochast i at u; switched-off stochasts stay at u=0 */
	static double xOf(int i, double u) {
		return xOf(code[i], par[i], tx[i], tp[i], act[i] ? u : 0);
	}

	/** a stochast is accepted when its transform gives a number at u = -1, 0 and 1 */
	static boolean checkX(int i) {
		try {
			for (int u = -1; u <= 1; u++)
				if (Double.isNaN(xOf(code[i], par[i], tx[i], tp[i], u)))
					return false;
			return true;
		} catch (RuntimeException e) {
			logger.error("stochast " + (i + 1) + ": " + e);
			return false;
		}
	}

	/** x = F^-1(Phi(u)) by distribution code; parameters as Stochast.getParameters() holds them */
	static double xOf(int c, double[] p, double[] tx, double[] tp, double u) {
		double pu = phi(u);
		switch (c) {
		case 0:
			return p[0];
		case 1:
			return p[0] + (p[1] - p[0]) * pu;
		case 2:
			return p[0] + p[1] * u;
		case 3:
			return p[2] + Math.exp(p[0] + p[1] * u);
		case 4:
			return p[1] - lnPhi(-u) / p[0];
		case 5:
			return p[2] + new GammaDistribution(null, p[0], 1 / p[1]).inverseCumulativeProbability(pu);
		case 6:
			return p[0] + (p[1] - p[0]) * new BetaDistribution(null, p[2], p[3]).inverseCumulativeProbability(pu);
		case 7:
			return p[0] - Math.log(-lnPhi(u)) / p[1];
		case 8:
			return p[2] + (p[0] - p[2]) * Math.pow(-lnPhi(u), -1 / p[1]);
		case 9:
			return p[2] + (p[0] - p[2]) * Math.pow(-lnPhi(-u), 1 / p[1]);
		case 10:
			return p[1] + p[0] * Math.sqrt(-2 * lnPhi(-u));
		case 12:
			return p[1] + p[2] * new TDistribution(null, p[0]).inverseCumulativeProbability(pu);
		case 13:
			return new TriangularDistribution(null, p[0], p[1], p[2]).inverseCumulativeProbability(pu);
		case 20:
			return table(tp, tx, u, 1);
		case 21:
			return table(tp, tx, -phi(-u), -1);
		case 22:
			return table(tp, tx, pu, 1);
		case 30:
			double sum = 0, acc = 0;
			for (double w : tp)
				sum += w;
			for (int k = 0; k < tx.length; k++)
				if ((acc += tp[k]) >= pu * sum)
					return tx[k];
			return tx[tx.length - 1];
		default:
			throw new IllegalArgumentException("unknown distribution " + c);
		}
	}

	/** linear interpolation of x against s*a (ascending) at v, clamped at the ends */
	static double table(double[] a, double[] x, double v, int s) {
		int k = x.length - 1;
		if (k == 0 || v <= s * a[0])
			return x[0];
		if (v >= s * a[k])
			return x[k];
		int j = 0;
		while (s * a[j + 1] < v)
			j++;
		return x[j] + (x[j + 1] - x[j]) * (v - s * a[j]) / (s * a[j + 1] - s * a[j]);
	}
}
