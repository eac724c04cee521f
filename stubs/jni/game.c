/*
 * Stand-in for the engine's native library libgame (cocos2d-x and its Lua scripts are not part of
 * this project). PlatformMgr.callLua prints each call as one line "callLua(func, arg)" on Java's
 * System.out and returns ""; PlatformMgr.getSPID returns a fixed channel id.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_torderio_wuyicommon_PlatformMgr_callLua(JNIEnv *env, jclass clazz, jstring func, jstring arg)
{
	const char *f = func ? (*env)->GetStringUTFChars(env, func, NULL) : "null";
	const char *a = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
	size_t size = strlen(f) + strlen(a) + 16;
	char *line = malloc(size);
	snprintf(line, size, "callLua(%s, %s)", f, a);
	if (func) (*env)->ReleaseStringUTFChars(env, func, f);
	if (arg) (*env)->ReleaseStringUTFChars(env, arg, a);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	free(line);
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_torderio_wuyicommon_PlatformMgr_getSPID(JNIEnv *env, jclass clazz)
{
	return (*env)->NewStringUTF(env, "uc");
}
