/*
 * Stand-in for the native library PlaxisHSCap2 that sytenor.DllPlaxis loads (calibration of the
 * cap parameters of the Plaxis hardening-soil model). The calibration is not available here: the
 * native answers the code 9001 ("host not available") without calling back
 * DllPlaxis.setMatHardeningCap2Values, so the material values stay unchanged.
 */
#include <jni.h>

#define HOST_NOT_AVAILABLE 9001

JNIEXPORT jint JNICALL Java_sytenor_DllPlaxis_calcMatHardeningCap2Values(JNIEnv *env, jclass c,
		jdoubleArray values, jintArray imat)
{
	return HOST_NOT_AVAILABLE;
}
