/*
 * Stand-in for the server process that hosts Java code in-process: the native side of
 * com.mitavan.remote.SmLocalInterfaceHandler, with only the natives that LocalRepositoryTester
 * calls (getClassInstances, invokeOperation, createInstance, instanceExists, put, get).
 * Its repository (instances, typed properties, operations) is loaded on first use from the
 * plain-text file named by the system property com.mitavan.local.repository
 * (stubs/local-repository.txt). Values that put stores are kept with their types and built anew
 * by get. The operation InvokeJava(className, methodName), on any instance, calls back that
 * static Java method (int, no arguments) and returns its result as an int.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX 256
#define LEN 64

/* The value types kept: type code, name in the data file, MR_AnyVal class suffix, box class and
   JNI letter of the Java value. The set of each type has the code + 14. */
static const struct { int code; const char *name, *cls, *box; char sig; } types[] = {
	{ 3, "INT", "Int", "java/lang/Integer", 'I' },
	{ 4, "UINT", "UnsignedInt", "java/lang/Long", 'J' },
	{ 5, "LONG", "Long", "java/lang/Long", 'J' },
	{ 7, "SHORT", "Short", "java/lang/Short", 'S' },
	{ 8, "USHORT", "UnsignedShort", "java/lang/Integer", 'I' },
	{ 9, "FLOAT", "Float", "java/lang/Float", 'F' },
	{ 10, "DOUBLE", "Double", "java/lang/Double", 'D' },
	{ 12, "CHAR", "Char", "java/lang/Character", 'C' },
	{ 13, "STRING", "String", "java/lang/String", 'L' },
	{ 14, "OBJREF", "ObjRef", "com/mitavan/repos/MR_Ref", 'L' },
};
#define NTYPES (int) (sizeof types / sizeof types[0])

/* A value: n elements (1 for a scalar); strings in s, two for each object reference. */
typedef struct { int type, n; jvalue *v; char **s; } Val;

/* One row of the repository: 'i' instance (cls, name), 'p' property (cls, name, type),
   'o' operation (cls, name, int result, argument types), 'v' value (cls, name = instance, prop). */
static struct Row { char kind, cls[LEN], name[LEN], prop[LEN]; int type, result, nargs, args[8]; Val val; } rows[MAX];
static int nrows, loaded;

static void *fail(JNIEnv *e, const char *what, const char *name)
{
	char msg[256];
	snprintf(msg, sizeof msg, "%s: %s", what, name);
	(*e)->ThrowNew(e, (*e)->FindClass(e, "com/mitavan/remote/SmRemoteException"), msg);
	return NULL;
}

static struct Row *find(char kind, const char *cls, const char *name, const char *prop)
{
	for (int i = 0; i < nrows; i++)
		if (rows[i].kind == kind && !strcmp(rows[i].cls, cls) && !strcmp(rows[i].name, name) &&
		    (!prop || !strcmp(rows[i].prop, prop)))
			return &rows[i];
	return NULL;
}

static struct Row *add(char kind, const char *cls, const char *name, const char *prop)
{
	struct Row *r = nrows < MAX ? &rows[nrows++] : NULL;
	if (r) {
		memset(r, 0, sizeof *r);
		r->kind = kind;
		snprintf(r->cls, LEN, "%s", cls);
		snprintf(r->name, LEN, "%s", name);
		snprintf(r->prop, LEN, "%s", prop ? prop : "");
	}
	return r;
}

/* The index in types of a type code, or of its element type for a set; -1 if not kept. */
static int type_index(int code)
{
	for (int i = 0; i < NTYPES; i++)
		if (types[i].code == (code > 14 ? code - 14 : code))
			return i;
	return -1;
}

/* The type code of a name in the data file, such as INT or INT_SET; -1 if not kept. */
static int type_code(const char *s)
{
	for (int i = 0; i < NTYPES; i++) {
		size_t l = strlen(types[i].name);
		if (!strncmp(s, types[i].name, l) && (!s[l] || !strcmp(s + l, "_SET")))
			return types[i].code + (s[l] ? 14 : 0);
	}
	return -1;
}

static char *copy(JNIEnv *e, jstring j)
{
	const char *c = (*e)->GetStringUTFChars(e, j, NULL);
	char *s = strdup(c);
	(*e)->ReleaseStringUTFChars(e, j, c);
	return s;
}

static void name(JNIEnv *e, jstring j, char *buf)
{
	const char *c = (*e)->GetStringUTFChars(e, j, NULL);
	snprintf(buf, LEN, "%s", c);
	(*e)->ReleaseStringUTFChars(e, j, c);
}

/* Loads the repository file once; 0 with SmRemoteException thrown if it can't be read. */
static int load(JNIEnv *e)
{
	jclass sys;
	jstring path;
	char line[512], *path_c, *kind, *cls, *nm, *w;
	FILE *f;
	struct Row *r;

	if (loaded)
		return 1;
	sys = (*e)->FindClass(e, "java/lang/System");
	path = (*e)->CallStaticObjectMethod(e, sys, (*e)->GetStaticMethodID(e, sys, "getProperty",
		"(Ljava/lang/String;)Ljava/lang/String;"), (*e)->NewStringUTF(e, "com.mitavan.local.repository"));
	if (!path) {
		fail(e, "repository file not set", "com.mitavan.local.repository");
		return 0;
	}
	path_c = copy(e, path);
	f = fopen(path_c, "r");
	if (!f) {
		fail(e, "cannot read repository file", path_c);
		free(path_c);
		return 0;
	}
	while (fgets(line, sizeof line, f)) {
		kind = strtok(line, " \t\r\n");
		cls = strtok(NULL, " \t\r\n");
		nm = strtok(NULL, " \t\r\n");
		if (!kind || !strchr("ipo", *kind) || !nm)
			continue;
		if (!(r = add(*kind, cls, nm, NULL)))
			break;
		w = strtok(NULL, " \t\r\n");
		if (r->kind == 'p')
			r->type = w ? type_code(w) : -1;
		else if (r->kind == 'o' && w)
			for (r->result = atoi(w); (w = strtok(NULL, " \t\r\n")) && r->nargs < 8; )
				r->args[r->nargs++] = type_code(w);
	}
	fclose(f);
	free(path_c);
	loaded = 1;
	return 1;
}

/* Reads an MR_AnyVal into x; 0 with SmRemoteException thrown for a type that is not kept. */
static int from_java(JNIEnv *e, jobject o, Val *x)
{
	jclass any = (*e)->FindClass(e, "com/mitavan/repos/MR_AnyVal");
	jclass arr = (*e)->FindClass(e, "java/lang/reflect/Array");
	jobject val = (*e)->CallObjectMethod(e, o, (*e)->GetMethodID(e, any, "getValue", "()Ljava/lang/Object;"));
	int t;

	x->type = (*e)->CallIntMethod(e, o, (*e)->GetMethodID(e, any, "getType", "()I"));
	if ((t = type_index(x->type)) < 0) {
		char code[16];
		snprintf(code, sizeof code, "%d", x->type);
		fail(e, "value type not supported", code);
		return 0;
	}
	x->n = x->type > 14 ? (*e)->GetArrayLength(e, val) : 1;
	x->v = calloc(x->n + 1, sizeof *x->v);
	x->s = calloc(2 * x->n + 1, sizeof *x->s);
	for (int i = 0; i < x->n; i++) {
		jobject b = x->type <= 14 ? val : (*e)->CallStaticObjectMethod(e, arr,
			(*e)->GetStaticMethodID(e, arr, "get", "(Ljava/lang/Object;I)Ljava/lang/Object;"), val, i);
		jclass c = (*e)->GetObjectClass(e, b);
		jvalue *v = &x->v[i];
		switch (types[t].sig) {
		case 'I': v->i = (*e)->CallIntMethod(e, b, (*e)->GetMethodID(e, c, "intValue", "()I")); break;
		case 'J': v->j = (*e)->CallLongMethod(e, b, (*e)->GetMethodID(e, c, "longValue", "()J")); break;
		case 'S': v->s = (*e)->CallShortMethod(e, b, (*e)->GetMethodID(e, c, "shortValue", "()S")); break;
		case 'F': v->f = (*e)->CallFloatMethod(e, b, (*e)->GetMethodID(e, c, "floatValue", "()F")); break;
		case 'D': v->d = (*e)->CallDoubleMethod(e, b, (*e)->GetMethodID(e, c, "doubleValue", "()D")); break;
		case 'C': v->c = (*e)->CallCharMethod(e, b, (*e)->GetMethodID(e, c, "charValue", "()C")); break;
		default:
			if (types[t].code == 13) {
				x->s[2 * i] = copy(e, b);
			} else {
				x->s[2 * i] = copy(e, (*e)->CallObjectMethod(e, b,
					(*e)->GetMethodID(e, c, "getClassName", "()Ljava/lang/String;")));
				x->s[2 * i + 1] = copy(e, (*e)->CallObjectMethod(e, b,
					(*e)->GetMethodID(e, c, "getInstanceName", "()Ljava/lang/String;")));
			}
		}
		(*e)->DeleteLocalRef(e, c);
		if (b != val)
			(*e)->DeleteLocalRef(e, b);
	}
	return 1;
}

static void free_val(Val *x)
{
	for (int i = 0; x->s && i < 2 * x->n; i++)
		free(x->s[i]);
	free(x->v);
	free(x->s);
	memset(x, 0, sizeof *x);
}

/* The Java object of one element: a box for a number or char, a String or an MR_Ref. */
static jobject box(JNIEnv *e, int t, jvalue v, char **s)
{
	jclass c = (*e)->FindClass(e, types[t].box);
	char sig[64];

	if (types[t].code == 13)
		return (*e)->NewStringUTF(e, s[0]);
	if (types[t].code == 14)
		return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V"),
			(*e)->NewStringUTF(e, s[0]), (*e)->NewStringUTF(e, s[1]));
	snprintf(sig, sizeof sig, "(%c)L%s;", types[t].sig, types[t].box);
	return (*e)->CallStaticObjectMethodA(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", sig), &v);
}

/* Builds the MR_AnyVal subclass object of a kept value. */
static jobject to_java(JNIEnv *e, Val *x)
{
	int t = type_index(x->type), set = x->type > 14;
	char cls[128], sig[128];
	jclass c = (*e)->FindClass(e, types[t].box), arr = (*e)->FindClass(e, "java/lang/reflect/Array");
	jobject val;

	snprintf(cls, sizeof cls, "com/mitavan/repos/MR_AnyVal%s%s", types[t].cls, set ? "Set" : "");
	if (!set) {
		val = box(e, t, x->v[0], x->s);
		snprintf(sig, sizeof sig, "(L%s;)V", types[t].box);
	} else {
		jobject comp = types[t].sig == 'L' ? c : (*e)->GetStaticObjectField(e, c,
			(*e)->GetStaticFieldID(e, c, "TYPE", "Ljava/lang/Class;"));
		val = (*e)->CallStaticObjectMethod(e, arr, (*e)->GetStaticMethodID(e, arr, "newInstance",
			"(Ljava/lang/Class;I)Ljava/lang/Object;"), comp, x->n);
		for (int i = 0; i < x->n; i++) {
			jobject b = box(e, t, x->v[i], x->s + 2 * i);
			(*e)->CallStaticVoidMethod(e, arr, (*e)->GetStaticMethodID(e, arr, "set",
				"(Ljava/lang/Object;ILjava/lang/Object;)V"), val, i, b);
			(*e)->DeleteLocalRef(e, b);
		}
		if (types[t].sig == 'L')
			snprintf(sig, sizeof sig, "([L%s;)V", types[t].box);
		else
			snprintf(sig, sizeof sig, "([%c)V", types[t].sig);
	}
	c = (*e)->FindClass(e, cls);
	return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", sig), val);
}

static jobject int_val(JNIEnv *e, jint i)
{
	jclass c = (*e)->FindClass(e, "com/mitavan/repos/MR_AnyValInt");
	return (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(I)V"), i);
}

JNIEXPORT jobjectArray JNICALL Java_com_mitavan_remote_SmLocalInterfaceHandler_getClassInstances
	(JNIEnv *e, jobject self, jstring class_name)
{
	char cls[LEN];
	jobjectArray a;
	int n = 0;

	if (!load(e))
		return NULL;
	name(e, class_name, cls);
	for (int i = 0; i < nrows; i++)
		n += rows[i].kind == 'i' && !strcmp(rows[i].cls, cls);
	a = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/String"), NULL);
	for (int i = 0, k = 0; i < nrows; i++)
		if (rows[i].kind == 'i' && !strcmp(rows[i].cls, cls))
			(*e)->SetObjectArrayElement(e, a, k++, (*e)->NewStringUTF(e, rows[i].name));
	return a;
}

JNIEXPORT void JNICALL Java_com_mitavan_remote_SmLocalInterfaceHandler_createInstance
	(JNIEnv *e, jobject self, jstring class_name, jstring obj_name)
{
	char cls[LEN], obj[LEN];

	if (!load(e))
		return;
	name(e, class_name, cls);
	name(e, obj_name, obj);
	if (!find('i', cls, obj, NULL) && !add('i', cls, obj, NULL))
		fail(e, "repository full, cannot create", obj);
}

JNIEXPORT jboolean JNICALL Java_com_mitavan_remote_SmLocalInterfaceHandler_instanceExists
	(JNIEnv *e, jobject self, jstring class_name, jstring obj_name)
{
	char cls[LEN], obj[LEN];

	if (!load(e))
		return JNI_FALSE;
	name(e, class_name, cls);
	name(e, obj_name, obj);
	return find('i', cls, obj, NULL) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_mitavan_remote_SmLocalInterfaceHandler_put
	(JNIEnv *e, jobject self, jstring class_name, jstring obj_name, jstring prop_name, jobject obj_value)
{
	char cls[LEN], obj[LEN], prop[LEN];
	struct Row *p, *v;
	Val x;

	if (!load(e))
		return;
	name(e, class_name, cls);
	name(e, obj_name, obj);
	name(e, prop_name, prop);
	if (!find('i', cls, obj, NULL)) {
		fail(e, "no such instance", obj);
		return;
	}
	if (!(p = find('p', cls, prop, NULL))) {
		fail(e, "no such property", prop);
		return;
	}
	if (!from_java(e, obj_value, &x))
		return;
	if (x.type != p->type) {
		free_val(&x);
		fail(e, "wrong value type for property", prop);
		return;
	}
	if (!(v = find('v', cls, obj, prop)) && !(v = add('v', cls, obj, prop))) {
		free_val(&x);
		fail(e, "repository full, cannot put", prop);
		return;
	}
	free_val(&v->val);
	v->val = x;
}

JNIEXPORT jobject JNICALL Java_com_mitavan_remote_SmLocalInterfaceHandler_get
	(JNIEnv *e, jobject self, jstring class_name, jstring obj_name, jstring prop_name)
{
	char cls[LEN], obj[LEN], prop[LEN];
	struct Row *v;

	if (!load(e))
		return NULL;
	name(e, class_name, cls);
	name(e, obj_name, obj);
	name(e, prop_name, prop);
	if (!find('i', cls, obj, NULL))
		return fail(e, "no such instance", obj);
	if (!find('p', cls, prop, NULL))
		return fail(e, "no such property", prop);
	if (!(v = find('v', cls, obj, prop)))
		return fail(e, "property has no value", prop);
	return to_java(e, &v->val);
}

JNIEXPORT jobject JNICALL Java_com_mitavan_remote_SmLocalInterfaceHandler_invokeOperation
	(JNIEnv *e, jobject self, jstring class_name, jstring obj_name, jstring op_name, jobjectArray obj_value)
{
	char cls[LEN], obj[LEN], op[LEN];
	int n = (*e)->GetArrayLength(e, obj_value);
	struct Row *o;

	if (!load(e))
		return NULL;
	name(e, class_name, cls);
	name(e, obj_name, obj);
	name(e, op_name, op);
	if (!find('i', cls, obj, NULL))
		return fail(e, "no such instance", obj);
	if (!strcmp(op, "InvokeJava")) {
		Val a[2] = { { 0 } };
		jobject r = NULL;
		if (n == 2 && from_java(e, (*e)->GetObjectArrayElement(e, obj_value, 0), &a[0]) &&
		    from_java(e, (*e)->GetObjectArrayElement(e, obj_value, 1), &a[1])) {
			if (a[0].type != 13 || a[1].type != 13) {
				fail(e, "InvokeJava takes two strings", op);
			} else {
				jclass c = (*e)->FindClass(e, a[0].s[0]);
				jmethodID m = c ? (*e)->GetStaticMethodID(e, c, a[1].s[0], "()I") : NULL;
				if (!m) {
					(*e)->ExceptionClear(e);
					fail(e, "no such static int Java method", a[1].s[0]);
				} else {
					jint i = (*e)->CallStaticIntMethod(e, c, m);
					if (!(*e)->ExceptionCheck(e))
						r = int_val(e, i);
				}
			}
		} else if (n != 2) {
			fail(e, "InvokeJava takes two strings", op);
		}
		free_val(&a[0]);
		free_val(&a[1]);
		return r;
	}
	if (!(o = find('o', cls, op, NULL)))
		return fail(e, "no such operation", op);
	if (n != o->nargs)
		return fail(e, "wrong number of arguments to", op);
	for (int i = 0; i < n; i++) {
		Val x;
		int ok = from_java(e, (*e)->GetObjectArrayElement(e, obj_value, i), &x), type = x.type;
		if (!ok)
			return NULL;
		free_val(&x);
		if (type != o->args[i])
			return fail(e, "wrong argument type to", op);
	}
	return int_val(e, o->result);
}
