/* Stand-in for the video SDK's native engine, libTrueConf.so (the real one is not to be had): the
 * natives of com.vc.jnilib.JniMethods, registered in JNI_OnLoad from natives.inc. The calls the
 * video-call jobs make talk to the bank stand-in's video server (ir.ba24.bankserver.VideoServer)
 * over TCP, one tab-separated line per message; a reader thread turns the server's lines into the
 * callbacks the SDK registered by tag. Every other native answers 0, false or null (answer0).
 *
 * Engine state (GetFSMState): 0 offline, 1 connecting, 2 connected, 3 logged in, 4 being called,
 * 5 in a conference. Client to server: LOGIN user pass, LOGOUT, JOIN conf, CALL peer, ACCEPT,
 * REJECT peer, HANGUP, CHAT to text. Server to client: LOGIN result myId name, STATUS peer status
 * name, JOINED sid owner title, JOINFAIL result, INVITE peer name title, ACCEPTED peer,
 * REJECTED peer cause, CHAT from to text, ENDED, LOGOUT. In a chat text "\n" and "\\" are escaped. */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define LOGIN_CB "com.trueconf.videochat.VSJActivityLoginHelper"
#define TRANSPORT_CB "com.trueconf.videochat.VSJActivityTransportHelper"
#define CONFERENCE_CB "com.trueconf.videochat.VSJActivityConferenceHelper"
#define CHAT_CB "com.trueconf.videochat.VSJActivityChatHelper"
#define CONTACT_CB "com.trueconf.videochat.VSJActivityContactsManager"

static JavaVM *vm;
static jclass chatMessageClass; /* ChatV2MessageJni, looked up while the app's class loader is at hand */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct { char tag[80]; jobject obj; } callbacks[8];
static volatile int fsm, sock = -1, port, leaving, readerRunning;
static int confType; /* GetConferenceType: 1 (multistream) joined by conference id, 0 (private) a call */
static char host[256], login[128], myId[256], myName[256], sid[128], owner[256], title[256];
static struct { char id[256], name[256]; int status; } peers[8];

static long answer0(void) { return 0; }

/* ----- helpers ----- */

static jbyteArray bytes(JNIEnv *env, const char *s) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) strlen(s));
    (*env)->SetByteArrayRegion(env, a, 0, (jsize) strlen(s), (const jbyte *) s);
    return a;
}

static jbyteArray bytesOrNull(JNIEnv *env, const char *s) { return *s ? bytes(env, s) : NULL; }

/* A Java byte[] or String as a C string (truncated to n). */
static void copyBytes(JNIEnv *env, jbyteArray a, char *out, size_t n) {
    jsize len = a ? (*env)->GetArrayLength(env, a) : 0;
    if (len >= (jsize) n) len = (jsize) n - 1;
    if (len > 0) (*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) out);
    out[len] = 0;
}

static void copyString(JNIEnv *env, jstring s, char *out, size_t n) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(out, n, "%s", c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* Calls a void method of the callback object registered under tag; a Java exception is printed. */
static void callback(JNIEnv *env, const char *tag, const char *name, const char *sig, ...) {
    jobject obj = NULL;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < 8; i++)
        if (callbacks[i].obj && !strcmp(callbacks[i].tag, tag)) obj = (*env)->NewLocalRef(env, callbacks[i].obj);
    pthread_mutex_unlock(&lock);
    if (!obj) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
    if (m) {
        va_list args;
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, obj, m, args);
        va_end(args);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, obj);
}

static void setState(JNIEnv *env, int state) {
    int old = fsm;
    fsm = state;
    if (old != state) callback(env, TRANSPORT_CB, "OnFSMStateChanged", "(II)V", old, state);
}

static int sendLine(const char *fmt, ...) {
    char line[4096];
    va_list args;
    va_start(args, fmt);
    int n = vsnprintf(line, sizeof line - 1, fmt, args);
    va_end(args);
    if (n < 0 || n >= (int) sizeof line - 1) return 0;
    line[n++] = '\n';
    pthread_mutex_lock(&lock);
    int ok = sock >= 0 && send(sock, line, n, MSG_NOSIGNAL) == n;
    pthread_mutex_unlock(&lock);
    return ok;
}

static void escape(const char *in, char *out, size_t n) {
    size_t o = 0;
    for (; *in && o + 2 < n; in++) {
        if (*in == '\n' || *in == '\\') { out[o++] = '\\'; out[o++] = *in == '\n' ? 'n' : '\\'; }
        else out[o++] = *in;
    }
    out[o] = 0;
}

static void unescape(char *s) {
    char *o = s;
    for (; *s; s++) *o++ = (*s == '\\' && s[1]) ? (*++s == 'n' ? '\n' : *s) : *s;
    *o = 0;
}

static const char *displayName(const char *id) {
    if (!strcmp(id, myId)) return myName;
    for (int i = 0; i < 8; i++)
        if (*peers[i].id && !strcmp(peers[i].id, id)) return peers[i].name;
    return id;
}

/* ----- the server's messages, on the reader thread ----- */

static void onServerLine(JNIEnv *env, char *line) {
    char *f[5] = {0};
    int n = 0;
    for (char *p = line; p && n < 5; n++) { f[n] = p; p = n < 3 ? strchr(p, '\t') : NULL; if (p) *p++ = 0; }
    for (int i = n; i < 5; i++) f[i] = "";
    const char *cmd = f[0];
    if (!strcmp(cmd, "LOGIN")) {
        int result = atoi(f[1]);
        if (result == 0) { snprintf(myId, sizeof myId, "%s", f[2]); snprintf(myName, sizeof myName, "%s", f[3]); setState(env, 3); }
        callback(env, LOGIN_CB, "OnLogin", "([BI[B[B)V", bytes(env, f[2]), result, NULL, NULL);
    } else if (!strcmp(cmd, "LOGOUT")) {
        *myId = 0;
        setState(env, 2);
        callback(env, LOGIN_CB, "OnLogout", "(II)V", 0, 0);
    } else if (!strcmp(cmd, "STATUS")) {
        int i = 0;
        while (i < 7 && *peers[i].id && strcmp(peers[i].id, f[1])) i++;
        snprintf(peers[i].id, sizeof peers[i].id, "%s", f[1]);
        snprintf(peers[i].name, sizeof peers[i].name, "%s", f[3]);
        peers[i].status = atoi(f[2]);
        jobjectArray ids = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "[B"), bytes(env, f[1]));
        jbyte status = (jbyte) peers[i].status;
        jbyteArray statuses = (*env)->NewByteArray(env, 1);
        (*env)->SetByteArrayRegion(env, statuses, 0, 1, &status);
        callback(env, CONTACT_CB, "OnStatusEndUpdate", "([[B[BZ)V", ids, statuses, JNI_FALSE);
    } else if (!strcmp(cmd, "JOINED")) {
        snprintf(sid, sizeof sid, "%s", f[1]);
        snprintf(owner, sizeof owner, "%s", f[2]);
        snprintf(title, sizeof title, "%s", f[3]);
        setState(env, 5);
        callback(env, CONFERENCE_CB, "OnConferenceCreated", "(I)V", 0);
        /* media starts: the SDK takes the microphone and the speaker (and so starts its conference) */
        callback(env, CONFERENCE_CB, "OnHardwareSenderRequest", "()V");
        callback(env, CONFERENCE_CB, "OnHardwareReceiverRequest", "([B)V", bytes(env, owner));
    } else if (!strcmp(cmd, "JOINFAIL")) {
        setState(env, 3);
        callback(env, CONFERENCE_CB, "OnConferenceCreated", "(I)V", atoi(f[1]));
    } else if (!strcmp(cmd, "INVITE")) {
        snprintf(owner, sizeof owner, "%s", f[1]);
        snprintf(title, sizeof title, "%s", f[3]);
        setState(env, 4);
        callback(env, CONFERENCE_CB, "OnInviteReceived", "([B[B[BIZ)V", bytes(env, f[1]), bytes(env, f[2]),
                 bytes(env, f[3]), 0, JNI_FALSE);
    } else if (!strcmp(cmd, "ACCEPTED")) {
        callback(env, CONFERENCE_CB, "OnAcceptReceived", "([B[B)V", bytes(env, f[1]), bytes(env, ""));
    } else if (!strcmp(cmd, "REJECTED")) {
        setState(env, 3);
        callback(env, CONFERENCE_CB, "OnRejectReceived", "([B[BI)V", bytes(env, f[1]), bytes(env, ""), atoi(f[2]));
    } else if (!strcmp(cmd, "ENDED")) {
        callback(env, CONFERENCE_CB, "OnHardwareSenderRelease", "()V");
        callback(env, CONFERENCE_CB, "OnHardwareReceiverRelease", "([B)V", bytes(env, owner));
        *sid = *owner = *title = 0;
        setState(env, 3);
        callback(env, CONFERENCE_CB, "OnConferenceDeleted", "()V");
    } else if (!strcmp(cmd, "CHAT")) {
        unescape(f[3]);
        jmethodID init = (*env)->GetMethodID(env, chatMessageClass, "<init>", "(JI[B[B[B[BJILcom/vc/jnilib/data/FilePreviewJni;I)V");
        jobject message = (*env)->NewObject(env, chatMessageClass, init, (jlong) 0, 0, bytes(env, f[1]), bytes(env, f[1]),
                                            bytes(env, f[2]), bytes(env, f[3]), (jlong) time(NULL) * 1000, 0x2 /* incoming */,
                                            NULL, 0);
        callback(env, CHAT_CB, "OnChatMessageReceived", "(Lcom/vc/jnilib/data/ChatV2MessageJni;)V", message);
    }
}

static void *reader(void *arg) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    char portText[16];
    struct addrinfo hints = {.ai_socktype = SOCK_STREAM}, *addr = NULL;
    int s = -1;
    snprintf(portText, sizeof portText, "%d", port);
    if (!getaddrinfo(host, portText, &hints, &addr)) {
        s = socket(addr->ai_family, SOCK_STREAM, 0);
        if (connect(s, addr->ai_addr, addr->ai_addrlen)) { close(s); s = -1; }
        freeaddrinfo(addr);
    }
    pthread_mutex_lock(&lock);
    if (s >= 0 && leaving) { close(s); s = -1; } /* disconnected while connecting */
    sock = s;
    pthread_mutex_unlock(&lock);
    if (s < 0) {
        setState(env, 0);
        readerRunning = 0;
    } else {
        setState(env, 2);
        callback(env, TRANSPORT_CB, "OnServerUpdate", "(Z[BIIZZ)V", JNI_FALSE, bytes(env, host), port, 0, JNI_FALSE, JNI_FALSE);
        char buf[8192];
        size_t len = 0;
        ssize_t got;
        while ((got = recv(s, buf + len, sizeof buf - 1 - len, 0)) > 0) {
            len += (size_t) got;
            buf[len] = 0;
            char *nl;
            while ((nl = memchr(buf, '\n', len))) {
                *nl = 0;
                (*env)->PushLocalFrame(env, 64);
                onServerLine(env, buf);
                (*env)->ExceptionClear(env);
                (*env)->PopLocalFrame(env, NULL);
                len -= (size_t) (nl + 1 - buf);
                memmove(buf, nl + 1, len);
            }
            if (len == sizeof buf - 1) len = 0; /* a line too long for the buffer is dropped */
        }
        pthread_mutex_lock(&lock);
        close(s);
        sock = -1;
        pthread_mutex_unlock(&lock);
        int lost = !leaving;
        *myId = *sid = *owner = *title = 0;
        setState(env, 0);
        readerRunning = 0; /* before OnServerUnavailable, which connects again */
        if (lost) callback(env, TRANSPORT_CB, "OnServerUnavailable", "([BZ)V", bytes(env, host), JNI_FALSE);
    }
    (*vm)->DetachCurrentThread(vm);
    return arg;
}

/* ----- natives the jobs use ----- */

static void JniRegisterClass(JNIEnv *env, jobject self, jobject obj, jstring tag) {
    char t[80];
    copyString(env, tag, t, sizeof t);
    pthread_mutex_lock(&lock);
    int i = 0;
    while (i < 7 && callbacks[i].obj && strcmp(callbacks[i].tag, t)) i++;
    if (callbacks[i].obj) (*env)->DeleteGlobalRef(env, callbacks[i].obj);
    snprintf(callbacks[i].tag, sizeof callbacks[i].tag, "%s", t);
    callbacks[i].obj = (*env)->NewGlobalRef(env, obj);
    pthread_mutex_unlock(&lock);
}

static void JniUnregisterClass(JNIEnv *env, jobject self, jstring tag) {
    char t[80];
    copyString(env, tag, t, sizeof t);
    pthread_mutex_lock(&lock);
    for (int i = 0; i < 8; i++)
        if (callbacks[i].obj && !strcmp(callbacks[i].tag, t)) { (*env)->DeleteGlobalRef(env, callbacks[i].obj); callbacks[i].obj = NULL; }
    pthread_mutex_unlock(&lock);
}

static void DisconnectServer(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    leaving = 1;
    if (sock >= 0) shutdown(sock, SHUT_RDWR);
    pthread_mutex_unlock(&lock);
}

/* A fresh client: a connection left from before (the library stays loaded) is closed first. */
static jint OpenClient(JNIEnv *env, jobject self, jint gles, jboolean pw) {
    DisconnectServer(env, self);
    while (readerRunning) usleep(1000);
    *host = *login = *myId = *myName = *sid = *owner = *title = 0;
    memset(peers, 0, sizeof peers);
    fsm = 0;
    return 0;
}

static void CloseClient(JNIEnv *env, jobject self) { DisconnectServer(env, self); }

static jboolean ConnectLast(JNIEnv *env, jobject self) {
    while (readerRunning && leaving) usleep(1000); /* a DisconnectServer just before: its reader ends */
    if (!*host || readerRunning) return JNI_FALSE;
    pthread_t t;
    leaving = 0;
    readerRunning = 1;
    setState(env, 1);
    pthread_create(&t, NULL, reader, NULL);
    pthread_detach(t);
    return JNI_TRUE;
}

static jboolean ConnectServer(JNIEnv *env, jobject self, jstring server, jint serverPort) {
    DisconnectServer(env, self);
    while (readerRunning) usleep(1000); /* the old connection's reader ends */
    copyString(env, server, host, sizeof host);
    port = serverPort;
    return ConnectLast(env, self);
}

static jboolean ConnectService(JNIEnv *env, jobject self) { return JNI_FALSE; /* no online service here */ }

static jint GetFSMState(JNIEnv *env, jobject self) { return fsm; }

static jboolean LoginUser(JNIEnv *env, jobject self, jstring user, jstring password, jboolean keep, jboolean autoLogin) {
    char u[128], p[128];
    copyString(env, user, u, sizeof u);
    copyString(env, password, p, sizeof p);
    snprintf(login, sizeof login, "%s", u);
    return fsm == 2 && sendLine("LOGIN\t%s\t%s", u, p);
}

static jboolean Logout(JNIEnv *env, jobject self, jboolean keepDevice) { return fsm >= 3 && sendLine("LOGOUT"); }

static jint JoinConference(JNIEnv *env, jobject self, jstring conference) {
    char c[128];
    copyString(env, conference, c, sizeof c);
    confType = 1;
    return fsm == 3 && sendLine("JOIN\t%s", c) ? 0 /* JOIN_OK */ : 4 /* INVALID_CONFERENCE */;
}

static jboolean MakeCallP2P(JNIEnv *env, jobject self, jstring peer, jboolean audioOnly) {
    char c[256];
    copyString(env, peer, c, sizeof c);
    confType = 0;
    return fsm == 3 && sendLine("CALL\t%s", c);
}

static jboolean InviteAccept(JNIEnv *env, jobject self) { confType = 0; return fsm == 4 && sendLine("ACCEPT"); }

static jboolean RejectPeer(JNIEnv *env, jobject self, jstring peer) {
    char c[256];
    copyString(env, peer, c, sizeof c);
    if (fsm != 4 || !sendLine("REJECT\t%s", c)) return JNI_FALSE;
    setState(env, 3);
    callback(env, CONFERENCE_CB, "OnConferenceDeleted", "()V"); /* the call that rang is over */
    return JNI_TRUE;
}

/* Hangs up the conference, or turns down the call that rings. */
static jboolean Hangup(JNIEnv *env, jobject self, jboolean busy) {
    if (fsm == 4) {
        if (!sendLine("REJECT\t%s", owner)) return JNI_FALSE;
        setState(env, 3);
        callback(env, CONFERENCE_CB, "OnConferenceDeleted", "()V");
        return JNI_TRUE;
    }
    return fsm == 5 && sendLine("HANGUP");
}

static jboolean SendChatMessage(JNIEnv *env, jobject self, jobject message) {
    jclass c = (*env)->GetObjectClass(env, message);
    jobject to = (*env)->CallObjectMethod(env, message, (*env)->GetMethodID(env, c, "getToPeerId", "()Ljava/lang/String;"));
    jobject text = (*env)->CallObjectMethod(env, message, (*env)->GetMethodID(env, c, "getText", "()Ljava/lang/String;"));
    char t[256], body[2048], escaped[4096];
    copyString(env, to, t, sizeof t);
    copyString(env, text, body, sizeof body);
    escape(body, escaped, sizeof escaped);
    return fsm >= 3 && sendLine("CHAT\t%s\t%s", t, escaped);
}

static jint GetStatus(JNIEnv *env, jobject self, jstring peer, jboolean flag) {
    char p[256];
    copyString(env, peer, p, sizeof p);
    for (int i = 0; i < 8; i++)
        if (*peers[i].id && !strcmp(peers[i].id, p)) return peers[i].status;
    return 0; /* LOGOFF */
}

static jint GetConferenceType(JNIEnv *env, jobject self) { return fsm == 5 ? confType : 0; }

static jint GetRights(JNIEnv *env, jobject self) { return fsm >= 3 ? 1 /* RIGHT_CALL */ : 0; }

static jbyteArray GetDisplayName_ba(JNIEnv *env, jobject self, jbyteArray id) {
    char p[256];
    copyBytes(env, id, p, sizeof p);
    return bytesOrNull(env, displayName(p));
}

static jbyteArray GetProfileDisplayName_ba(JNIEnv *env, jobject self) { return bytesOrNull(env, myName); }
/* The full id once logged in (MyProfile.getMyId reads it; getMyIdNoDomain cuts the domain off). */
static jbyteArray GetLogin_ba(JNIEnv *env, jobject self) { return bytesOrNull(env, *myId ? myId : login); }
static jbyteArray GetConferenceSID_ba(JNIEnv *env, jobject self) { return bytesOrNull(env, sid); }
static jbyteArray GetConferenceOwner_ba(JNIEnv *env, jobject self) { return bytesOrNull(env, owner); }
static jbyteArray GetConferenceName_ba(JNIEnv *env, jobject self) { return bytesOrNull(env, title); }

static jbyteArray GetServerAddress_ba(JNIEnv *env, jobject self) {
    char a[300];
    snprintf(a, sizeof a, "%s:%d", host, port);
    return *host ? bytes(env, a) : NULL;
}

/* The participants: this user and the conference's owner (the one who called or hosts it). */
static jboolean UpdateConferencePeerList(JNIEnv *env, jobject self, jobject list) {
    if (fsm != 5) return JNI_FALSE;
    jclass peerClass = (*env)->FindClass(env, "com/vc/data/contacts/PeerConference");
    jmethodID init = (*env)->GetMethodID(env, peerClass, "<init>", "(Ljava/lang/String;IZZZZ)V");
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "add", "(Ljava/lang/Object;)Z");
    const char *ids[] = {myId, owner};
    for (int i = 0; i < 2; i++) {
        jobject peer = (*env)->NewObject(env, peerClass, init, (*env)->NewStringUTF(env, ids[i]), i /* owner: PR_LEADER */,
                                         JNI_FALSE, JNI_FALSE, JNI_FALSE, JNI_FALSE);
        (*env)->CallBooleanMethod(env, list, add, peer);
    }
    return JNI_TRUE;
}

static jstring GetLibraryBuild(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, "stand-in"); }

static const JNINativeMethod natives[] = {
#include "natives.inc"
};

JNIEXPORT jint JNI_OnLoad(JavaVM *javaVm, void *reserved) {
    JNIEnv *env;
    vm = javaVm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass methods = (*env)->FindClass(env, "com/vc/jnilib/JniMethods");
    jclass message = (*env)->FindClass(env, "com/vc/jnilib/data/ChatV2MessageJni");
    if (!methods || !message) return JNI_ERR;
    chatMessageClass = (*env)->NewGlobalRef(env, message);
    if ((*env)->RegisterNatives(env, methods, natives, sizeof natives / sizeof *natives)) return JNI_ERR;
    return JNI_VERSION_1_6;
}
