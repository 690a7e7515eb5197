/*
 * Stand-in for the native library UserDllJNI that sytenor.DllSytenor loads: the bridge to the
 * model hosts (user DLL, Mathcad, Excel, DStabor). It is not the original library. Each native of
 * DllSytenor is forwarded in one call to the Java stand-in userdlljni.UserDllJNI (stubs/java),
 * which opens Excel workbooks with Apache POI and answers that the other hosts are not available.
 * A Java exception left by the stand-in is described, cleared and returned as code 9009.
 */
#include <jni.h>

#define HOST_CLASS "userdlljni/UserDllJNI"
#define JAVA_EXCEPTION 9009

static jint forward(JNIEnv *env, const char *name, const char *sig, ...)
{
	va_list args;
	jint ireturn;
	jclass cls = (*env)->FindClass(env, HOST_CLASS);
	jmethodID mid = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
	if (mid == NULL) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
		return JAVA_EXCEPTION;
	}
	va_start(args, sig);
	ireturn = (*env)->CallStaticIntMethodV(env, cls, mid, args);
	va_end(args);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
		return JAVA_EXCEPTION;
	}
	return ireturn;
}

JNIEXPORT jint JNICALL Java_sytenor_DllSytenor_loadModelParameters(JNIEnv *env, jclass c)
{
	return forward(env, "loadModelParameters", "()I");
}

JNIEXPORT jint JNICALL Java_sytenor_DllSytenor_openGetSetMethods(JNIEnv *env, jclass c,
		jstring dllName, jstring appName, jintArray type)
{
	return forward(env, "openGetSetMethods", "(Ljava/lang/String;Ljava/lang/String;[I)I", dllName, appName, type);
}

JNIEXPORT jint JNICALL Java_sytenor_DllSytenor_openGetSetMethodsDStabor(JNIEnv *env, jclass c,
		jstring dllName, jstring filename, jstring keyfile, jstring dianapath, jintArray type)
{
	return forward(env, "openGetSetMethodsDStabor",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[I)I",
			dllName, filename, keyfile, dianapath, type);
}

JNIEXPORT jint JNICALL Java_sytenor_DllSytenor_closeGetSetMethods(JNIEnv *env, jclass c, jintArray type)
{
	return forward(env, "closeGetSetMethods", "([I)I", type);
}

JNIEXPORT jint JNICALL Java_sytenor_DllSytenor_callModelfunc(JNIEnv *env, jclass c, jintArray imech)
{
	return forward(env, "callModelfunc", "([I)I", imech);
}

JNIEXPORT jint JNICALL Java_sytenor_DllSytenor_checkValidDll(JNIEnv *env, jclass c, jstring dllName)
{
	return forward(env, "checkValidDll", "(Ljava/lang/String;)I", dllName);
}

JNIEXPORT jint JNICALL Java_sytenor_DllSytenor_checkValidExcel(JNIEnv *env, jclass c,
		jstring dllName, jstring docName)
{
	return forward(env, "checkValidExcel", "(Ljava/lang/String;Ljava/lang/String;)I", dllName, docName);
}
