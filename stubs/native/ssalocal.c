/*
 * Stand-in for the in-process database server (not the real product): the native library
 * "ssalocal" that ssa.n_Base loads. Each nativecall_* method of ssa.n_Dbc, ssa.n_Stmt and
 * ssa.n_Prop is handed to the static method of the Java class standin.InProcess that has the same
 * name and arguments; an exception that it throws reaches the caller unchanged.
 *
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux"
 *            -o target/native/libssalocal.so stubs/native/ssalocal.c
 */
#include <jni.h>

static jclass target(JNIEnv *e)
{
    static jclass cls = NULL;
    if (cls == NULL)
        cls = (*e)->NewGlobalRef(e, (*e)->FindClass(e, "standin/InProcess"));
    return cls;
}

static jmethodID method(JNIEnv *e, const char *name, const char *sig)
{
    return (*e)->GetStaticMethodID(e, target(e), name, sig);
}

#define NATIVE(ret, cls, name) JNIEXPORT ret JNICALL Java_ssa_n_1##cls##_nativecall_1##name
#define CALL(kind, name, sig, ...) \
    (*e)->CallStatic##kind##Method(e, target(e), method(e, #name, sig), ##__VA_ARGS__)

#define S "Ljava/lang/String;"
#define B "[B"

/* n_Dbc */
NATIVE(jlong, Dbc, SSAAllocEnv)(JNIEnv *e, jobject o) { return CALL(Long, SSAAllocEnv, "()J"); }
NATIVE(jlong, Dbc, SSAAllocConnect)(JNIEnv *e, jobject o, jlong env) { return CALL(Long, SSAAllocConnect, "(J)J", env); }
NATIVE(jlong, Dbc, SSAFreeConnect)(JNIEnv *e, jobject o, jlong d) { return CALL(Long, SSAFreeConnect, "(J)J", d); }
NATIVE(jlong, Dbc, SSAFreeEnv)(JNIEnv *e, jobject o, jlong env) { return CALL(Long, SSAFreeEnv, "(J)J", env); }
NATIVE(void, Dbc, SSAConnect)(JNIEnv *e, jobject o, jlong d, jstring u, jstring p) { CALL(Void, SSAConnect, "(J" S S ")V", d, u, p); }
NATIVE(void, Dbc, SSADisconnect)(JNIEnv *e, jobject o, jlong d) { CALL(Void, SSADisconnect, "(J)V", d); }
NATIVE(void, Dbc, SSAEndTran)(JNIEnv *e, jobject o, jint t, jlong d, jint c) { CALL(Void, SSAEndTran, "(IJI)V", t, d, c); }
NATIVE(jlong, Dbc, SSAAllocStmt)(JNIEnv *e, jobject o, jlong d) { return CALL(Long, SSAAllocStmt, "(J)J", d); }
NATIVE(jlong, Dbc, SSAGetConnectPropertyList)(JNIEnv *e, jobject o, jlong d) { return CALL(Long, SSAGetConnectPropertyList, "(J)J", d); }

/* n_Prop */
NATIVE(jint, Prop, SSAGetIntegerProperty)(JNIEnv *e, jobject o, jlong l, jint id, jint i) { return CALL(Int, SSAGetIntegerProperty, "(JII)I", l, id, i); }
NATIVE(jstring, Prop, SSAGetStringProperty)(JNIEnv *e, jobject o, jlong l, jint id, jint i) { return CALL(Object, SSAGetStringProperty, "(JII)" S, l, id, i); }
NATIVE(jboolean, Prop, SSAGetBooleanProperty)(JNIEnv *e, jobject o, jlong l, jint id, jint i) { return CALL(Boolean, SSAGetBooleanProperty, "(JII)Z", l, id, i); }
NATIVE(jint, Prop, SSAGetIntegerPropArrayElemCount)(JNIEnv *e, jobject o, jlong l, jint id, jint i) { return CALL(Int, SSAGetIntegerPropArrayElemCount, "(JII)I", l, id, i); }
NATIVE(jint, Prop, SSAGetStringPropArrayElemCount)(JNIEnv *e, jobject o, jlong l, jint id, jint i) { return CALL(Int, SSAGetStringPropArrayElemCount, "(JII)I", l, id, i); }
NATIVE(jint, Prop, SSAGetIntegerPropArrayElem)(JNIEnv *e, jobject o, jlong l, jint id, jint i, jint a) { return CALL(Int, SSAGetIntegerPropArrayElem, "(JIII)I", l, id, i, a); }
NATIVE(jstring, Prop, SSAGetStringPropArrayElem)(JNIEnv *e, jobject o, jlong l, jint id, jint i, jint a) { return CALL(Object, SSAGetStringPropArrayElem, "(JIII)" S, l, id, i, a); }
NATIVE(void, Prop, SSASetIntegerProperty)(JNIEnv *e, jobject o, jlong l, jint id, jint a, jint v) { CALL(Void, SSASetIntegerProperty, "(JIII)V", l, id, a, v); }
NATIVE(void, Prop, SSASetStringProperty)(JNIEnv *e, jobject o, jlong l, jint id, jint a, jstring v) { CALL(Void, SSASetStringProperty, "(JII" S ")V", l, id, a, v); }
NATIVE(void, Prop, SSASetBooleanProperty)(JNIEnv *e, jobject o, jlong l, jint id, jint a, jboolean v) { CALL(Void, SSASetBooleanProperty, "(JIIZ)V", l, id, a, v); }

/* n_Stmt */
NATIVE(void, Stmt, SSAPrepare)(JNIEnv *e, jobject o, jlong s, jstring q) { CALL(Void, SSAPrepare, "(J" S ")V", s, q); }
NATIVE(void, Stmt, SSAExecute)(JNIEnv *e, jobject o, jlong s) { CALL(Void, SSAExecute, "(J)V", s); }
NATIVE(void, Stmt, SSAFreeStmt)(JNIEnv *e, jobject o, jlong s, jint opt) { CALL(Void, SSAFreeStmt, "(JI)V", s, opt); }
NATIVE(jboolean, Stmt, SSAFetchNext)(JNIEnv *e, jobject o, jlong s) { return CALL(Boolean, SSAFetchNext, "(J)Z", s); }
NATIVE(jboolean, Stmt, SSAFetchPrev)(JNIEnv *e, jobject o, jlong s) { return CALL(Boolean, SSAFetchPrev, "(J)Z", s); }
NATIVE(jboolean, Stmt, SSAFetchRelative)(JNIEnv *e, jobject o, jlong s, jint n) { return CALL(Boolean, SSAFetchRelative, "(JI)Z", s, n); }
NATIVE(void, Stmt, SSALongDataCancel)(JNIEnv *e, jobject o, jlong s) { CALL(Void, SSALongDataCancel, "(J)V", s); }
NATIVE(void, Stmt, SSACancel)(JNIEnv *e, jobject o, jlong s) { CALL(Void, SSACancel, "(J)V", s); }
NATIVE(jboolean, Stmt, SSAColumnIsNULL)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Boolean, SSAColumnIsNULL, "(JI)Z", s, c); }
NATIVE(jobject, Stmt, SSAGetBinaryData)(JNIEnv *e, jobject o, jlong s, jint c, jint off, jint max) { return CALL(Object, SSAGetBinaryData, "(JIII)Lssa/ByteArrayRetVal;", s, c, off, max); }
NATIVE(jstring, Stmt, SSAGetUNICODEData)(JNIEnv *e, jobject o, jlong s, jint c, jint off, jint max) { return CALL(Object, SSAGetUNICODEData, "(JIII)" S, s, c, off, max); }
NATIVE(jobject, Stmt, SSAGet8BitStringData)(JNIEnv *e, jobject o, jlong s, jint c, jint off, jint max) { return CALL(Object, SSAGet8BitStringData, "(JIII)Lssa/ByteArrayRetVal;", s, c, off, max); }
NATIVE(jint, Stmt, SSAGetIntegerData)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Int, SSAGetIntegerData, "(JI)I", s, c); }
NATIVE(jdouble, Stmt, SSAGetDoubleData)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Double, SSAGetDoubleData, "(JI)D", s, c); }
NATIVE(jobject, Stmt, SSAGetDateData)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Object, SSAGetDateData, "(JI)Lssa/SsaDate;", s, c); }
NATIVE(jobject, Stmt, SSAGetTimeData)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Object, SSAGetTimeData, "(JI)Lssa/SsaTime;", s, c); }
NATIVE(jobject, Stmt, SSAGetTimestampData)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Object, SSAGetTimestampData, "(JI)Lssa/SsaTimestamp;", s, c); }
NATIVE(jlong, Stmt, SSAGet64BitIntegerData)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Long, SSAGet64BitIntegerData, "(JI)J", s, c); }
NATIVE(jstring, Stmt, SSAGetDecimalData)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Object, SSAGetDecimalData, "(JI)" S, s, c); }
NATIVE(void, Stmt, SSASetNullParam)(JNIEnv *e, jobject o, jlong s, jint p) { CALL(Void, SSASetNullParam, "(JI)V", s, p); }
NATIVE(void, Stmt, SSASetBinaryParam)(JNIEnv *e, jobject o, jlong s, jint p, jbyteArray v) { CALL(Void, SSASetBinaryParam, "(JI" B ")V", s, p, v); }
NATIVE(void, Stmt, SSASetUNICODEParam)(JNIEnv *e, jobject o, jlong s, jint p, jstring v) { CALL(Void, SSASetUNICODEParam, "(JI" S ")V", s, p, v); }
NATIVE(void, Stmt, SSASet8BitStringParam)(JNIEnv *e, jobject o, jlong s, jint p, jbyteArray v) { CALL(Void, SSASet8BitStringParam, "(JI" B ")V", s, p, v); }
NATIVE(void, Stmt, SSASetIntegerParam)(JNIEnv *e, jobject o, jlong s, jint p, jint v) { CALL(Void, SSASetIntegerParam, "(JII)V", s, p, v); }
NATIVE(void, Stmt, SSASetDoubleParam)(JNIEnv *e, jobject o, jlong s, jint p, jdouble v) { CALL(Void, SSASetDoubleParam, "(JID)V", s, p, v); }
NATIVE(void, Stmt, SSASetDateParam)(JNIEnv *e, jobject o, jlong s, jint p, jint y, jint m, jint d) { CALL(Void, SSASetDateParam, "(JIIII)V", s, p, y, m, d); }
NATIVE(void, Stmt, SSASetTimeParam)(JNIEnv *e, jobject o, jlong s, jint p, jint h, jint mi, jint sec, jint f) { CALL(Void, SSASetTimeParam, "(JIIIII)V", s, p, h, mi, sec, f); }
NATIVE(void, Stmt, SSASetTimestampParam)(JNIEnv *e, jobject o, jlong s, jint p, jint y, jint m, jint d, jint h, jint mi, jint sec, jint f) { CALL(Void, SSASetTimestampParam, "(JIIIIIIII)V", s, p, y, m, d, h, mi, sec, f); }
NATIVE(void, Stmt, SSASet64BitIntegerParam)(JNIEnv *e, jobject o, jlong s, jint p, jlong v) { CALL(Void, SSASet64BitIntegerParam, "(JIJ)V", s, p, v); }
NATIVE(void, Stmt, SSASetDecimalParam)(JNIEnv *e, jobject o, jlong s, jint p, jstring v) { CALL(Void, SSASetDecimalParam, "(JI" S ")V", s, p, v); }
NATIVE(void, Stmt, SSAPutLongBinaryParam)(JNIEnv *e, jobject o, jlong s, jint p, jbyteArray v) { CALL(Void, SSAPutLongBinaryParam, "(JI" B ")V", s, p, v); }
NATIVE(void, Stmt, SSAPutLongUNICODEParam)(JNIEnv *e, jobject o, jlong s, jint p, jstring v) { CALL(Void, SSAPutLongUNICODEParam, "(JI" S ")V", s, p, v); }
NATIVE(void, Stmt, SSAPutLong8BitStringParam)(JNIEnv *e, jobject o, jlong s, jint p, jbyteArray v) { CALL(Void, SSAPutLong8BitStringParam, "(JI" B ")V", s, p, v); }
NATIVE(void, Stmt, SSAEndPutLongParamData)(JNIEnv *e, jobject o, jlong s, jint p) { CALL(Void, SSAEndPutLongParamData, "(JI)V", s, p); }
NATIVE(jlong, Stmt, SSAGetColPropertyList)(JNIEnv *e, jobject o, jlong s, jint c) { return CALL(Long, SSAGetColPropertyList, "(JI)J", s, c); }
NATIVE(jlong, Stmt, SSAGetParamPropertyList)(JNIEnv *e, jobject o, jlong s, jint p) { return CALL(Long, SSAGetParamPropertyList, "(JI)J", s, p); }
NATIVE(jlong, Stmt, SSAGetStmtPropertyList)(JNIEnv *e, jobject o, jlong s) { return CALL(Long, SSAGetStmtPropertyList, "(J)J", s); }
