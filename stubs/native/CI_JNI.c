/*
 * Stand-in for the native library of the client credential store behind
 * com.mitavan.clsapi.CI_JNI. The real store belongs to the client's sign-in service, which is not
 * here; this one answers from a plain-text file whose path the system property
 * com.mitavan.clsapi.credentials names. Each line of the file is
 *     host domain [user] login password
 * separated by blanks; '*' as host or domain matches any, and '#' starts a comment. Passwords are
 * kept as they are, so DecodePassword gives back what the file holds.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void throwException(JNIEnv *env, const char *message)
{
	jclass cls = (*env)->FindClass(env, "java/lang/Exception");
	if (cls != NULL)
		(*env)->ThrowNew(env, cls, message);
}

/* The file named by the system property, or NULL with an exception pending. */
static FILE *openCredentials(JNIEnv *env)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, "com.mitavan.clsapi.credentials");
	jstring path = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
	if (path == NULL)
	{
		throwException(env, "No credential file is set");
		return NULL;
	}
	const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *file = fopen(cpath, "r");
	if (file == NULL)
	{
		char message[1024];
		snprintf(message, sizeof message, "Cannot read the credential file %s", cpath);
		throwException(env, message);
	}
	(*env)->ReleaseStringUTFChars(env, path, cpath);
	return file;
}

static int matches(const char *pattern, const char *value)
{
	return strcmp(pattern, "*") == 0 || strcmp(pattern, value) == 0;
}

static jobject getCredential(JNIEnv *env, jstring jhost, jstring jdomain, jstring juser)
{
	FILE *file = openCredentials(env);
	if (file == NULL)
		return NULL;
	const char *host = (*env)->GetStringUTFChars(env, jhost, NULL);
	const char *domain = (*env)->GetStringUTFChars(env, jdomain, NULL);
	const char *user = juser == NULL ? NULL : (*env)->GetStringUTFChars(env, juser, NULL);
	jobject auth = NULL;
	char line[1024];
	while (auth == NULL && fgets(line, sizeof line, file) != NULL)
	{
		char *field[6];
		int n = 0;
		char *hash = strchr(line, '#');
		if (hash != NULL)
			*hash = '\0';
		for (char *token = strtok(line, " \t\r\n"); token != NULL && n < 6; token = strtok(NULL, " \t\r\n"))
			field[n++] = token;
		/* Four fields name no user, five name one; a request for a user takes only its lines. */
		if ((n != 4 && n != 5) || !matches(field[0], host) || !matches(field[1], domain))
			continue;
		if (user == NULL ? n != 4 : (n != 5 || strcmp(field[2], user) != 0))
			continue;
		jclass cls = (*env)->FindClass(env, "com/mitavan/clsapi/CI_ClientAuth");
		jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
		auth = (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, field[n - 2]),
				(*env)->NewStringUTF(env, field[n - 1]));
	}
	fclose(file);
	if (auth == NULL)
	{
		char message[1024];
		snprintf(message, sizeof message, "No stored credential for %s/%s%s%s", host, domain,
				user == NULL ? "" : " user ", user == NULL ? "" : user);
		throwException(env, message);
	}
	(*env)->ReleaseStringUTFChars(env, jhost, host);
	(*env)->ReleaseStringUTFChars(env, jdomain, domain);
	if (user != NULL)
		(*env)->ReleaseStringUTFChars(env, juser, user);
	return auth;
}

JNIEXPORT jobject JNICALL Java_com_mitavan_clsapi_CI_1JNI_GetCredential__Ljava_lang_String_2Ljava_lang_String_2(
		JNIEnv *env, jclass cls, jstring host, jstring domain)
{
	return getCredential(env, host, domain, NULL);
}

JNIEXPORT jobject JNICALL Java_com_mitavan_clsapi_CI_1JNI_GetCredential__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
		JNIEnv *env, jclass cls, jstring host, jstring domain, jstring user)
{
	return getCredential(env, host, domain, user);
}

JNIEXPORT jstring JNICALL Java_com_mitavan_clsapi_CI_1JNI_DecodePassword(
		JNIEnv *env, jclass cls, jstring password, jstring config)
{
	return password;
}
