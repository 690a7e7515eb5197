/*
 * Stand-in for SyteNorDll, the maker's native probabilistic toolbox, which is not available here.
 * It exports the JNI natives of sytenor.DllForm and hands each call, arguments unchanged, to the
 * static method of the same name in the Java class probtb.ProbTB (stubs/java/probtb/ProbTB.java),
 * which does the computation. See that class for what the stand-in does and does not do.
 */
#include <jni.h>
#include <stdarg.h>

/* Calls probtb.ProbTB.<name><sig>; a missing class or method leaves its Java exception pending. */
static jint fwd(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass c = (*env)->FindClass(env, "probtb/ProbTB");
	jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
	jint r;
	va_list a;
	if (m == NULL)
		return 10000;
	va_start(a, sig);
	r = (*env)->CallStaticIntMethodV(env, c, m, a);
	va_end(a);
	return r;
}

#define I jintArray
#define D jdoubleArray
#define N(name) JNIEXPORT jint JNICALL Java_sytenor_DllForm_##name

N(openSytenor)(JNIEnv *e, jclass k, I len, jstring dll)
{ return fwd(e, "openSytenor", "([ILjava/lang/String;)I", len, dll); }

N(PrbIni)(JNIEnv *e, jclass k, I len, I maxmech, I maxxup)
{ return fwd(e, "PrbIni", "([I[I[I)I", len, maxmech, maxxup); }

N(SetIo)(JNIEnv *e, jclass k, I s1, I s2, I s3, I swu, I sw)
{ return fwd(e, "SetIo", "([I[I[I[I[I)I", s1, s2, s3, swu, sw); }

N(SetUsr)(JNIEnv *e, jclass k, I i1, I i2, I i3, I i4)
{ return fwd(e, "SetUsr", "([I[I[I[I)I", i1, i2, i3, i4); }

N(SetNd)(JNIEnv *e, jclass k, I startmeth, I maxiter, I maxloops, D relax, D critB, D critZ, D pertubval, I pertubmeth, I seed, I nrsamples, I nrinterv, D begininter, D endinter)
{ return fwd(e, "SetNd", "([I[I[I[D[D[D[D[I[I[I[I[D[D)I", startmeth, maxiter, maxloops, relax, critB, critZ, pertubval, pertubmeth, seed, nrsamples, nrinterv, begininter, endinter); }

N(SetNdA)(JNIEnv *e, jclass k, I nr, jbooleanArray lv, I iv, D dv)
{ return fwd(e, "SetNdA", "([I[Z[I[D)I", nr, lv, iv, dv); }

N(SetSto)(JNIEnv *e, jclass k, I ic, jstring nm, I len, I sw, I ty, D p1, D p2, D p3, D p4)
{ return fwd(e, "SetSto", "([ILjava/lang/String;[I[I[I[D[D[D[D)I", ic, nm, len, sw, ty, p1, p2, p3, p4); }

N(SetStx)(JNIEnv *e, jclass k, I ic, jstring nm, I len, I sw, I ty, D ax, D ap, I n)
{ return fwd(e, "SetStx", "([ILjava/lang/String;[I[I[I[D[D[I)I", ic, nm, len, sw, ty, ax, ap, n); }

N(SetStm)(JNIEnv *e, jclass k, I ic, I mech)
{ return fwd(e, "SetStm", "([I[I)I", ic, mech); }

N(SetCor)(JNIEnv *e, jclass k, D cor, I n)
{ return fwd(e, "SetCor", "([D[I)I", cor, n); }

N(SetStV)(JNIEnv *e, jclass k, D us)
{ return fwd(e, "SetStV", "([D)I", us); }

N(StoXfu)(JNIEnv *e, jclass k, D u, I ty, D p1, D p2, D p3, D p4)
{ return fwd(e, "StoXfu", "([D[I[D[D[D[D)I", u, ty, p1, p2, p3, p4); }

N(BerMch)(JNIEnv *e, jclass k, I mech, I meth, jstring nm, I len, I n, D alfa, D beta, D pf, D x, I conv)
{ return fwd(e, "BerMch", "([I[ILjava/lang/String;[I[I[D[D[D[D[I)I", mech, meth, nm, len, n, alfa, beta, pf, x, conv); }

N(BerSA)(JNIEnv *e, jclass k, I mech, I meth, D mus, D sigmas, I n)
{ return fwd(e, "BerSA", "([I[I[D[D[I)I", mech, meth, mus, sigmas, n); }

N(closeSytenor)(JNIEnv *e, jclass k)
{ return fwd(e, "closeSytenor", "()I"); }
