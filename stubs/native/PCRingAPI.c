/*
 * Stand-in for the native library PCRingAPI that sytenor.DllPCRing loads (the PC-Ring 5 database
 * reader). The reader is not available here: every native answers the code 9001 ("host not
 * available") without reading anything or calling back, so DllPCRing.isDllOpen stays false.
 * No values are made up.
 */
#include <jni.h>

#define HOST_NOT_AVAILABLE 9001

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_setPCRingArgs(JNIEnv *env, jclass c, jstring sobekID,
		jintArray vakn, jintArray mechn, jstring dirname, jstring dbname_inp, jstring dbname_outp,
		jstring fname_norm, jstring fname_dsgn, jstring fname_iter, jstring fname_inpt)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_closePCRingLib(JNIEnv *env, jclass c)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_loadPCRingNrSlReg(JNIEnv *env, jclass c)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_openPCRingLib(JNIEnv *env, jclass c, jstring methoddll)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_fillPCRingModules(JNIEnv *env, jclass c, jintArray islreg)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_emptyPCRingModules(JNIEnv *env, jclass c)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_getPCRingGrassQuality(JNIEnv *env, jclass c)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_getPCRingNrWind(JNIEnv *env, jclass c)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_getPCRingWindProp(JNIEnv *env, jclass c, jintArray iwind)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_getPCRingNrStoch(JNIEnv *env, jclass c, jintArray isubm,
		jstring submechname)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_getPCRingMnrStoch(JNIEnv *env, jclass c, jintArray isubm)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_getPCRingStochProp(JNIEnv *env, jclass c, jintArray isubm,
		jstring submechname, jdoubleArray x, jdoubleArray gemx, jdoubleArray sigx, jdoubleArray xle,
		jdoubleArray rho, jintArray ipoint, jintArray mnrstoch)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_getPCRingXfromU(JNIEnv *env, jclass c, jintArray isubm,
		jintArray iwind, jdoubleArray u, jdoubleArray x, jdoubleArray gemx, jdoubleArray sigx,
		jstring stochname, jintArray ipoint, jintArray nrstoch, jintArray mnrstoch)
{
	return HOST_NOT_AVAILABLE;
}

JNIEXPORT jint JNICALL Java_sytenor_DllPCRing_calcPCRingSytenor(JNIEnv *env, jclass c, jintArray isubm,
		jstring submechname, jdoubleArray x)
{
	return HOST_NOT_AVAILABLE;
}
