/*
 * JNI stand-in for libUnixDomainSocket, the Unix-domain stream socket behind
 * com.sun.management.viperimpl.util.UnixDomainSocket and its streams: the socket's descriptor
 * lives in the object's FileDescriptor; bind also listens; failures throw IOException
 * (BindException when the path is taken).
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <sys/ioctl.h>
#include <sys/socket.h>
#include <sys/un.h>

static void throw_io(JNIEnv *env, const char *cls, const char *what) {
    char msg[256];
    snprintf(msg, sizeof msg, "%s: %s", what, strerror(errno));
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

/* The FileDescriptor object of a UnixDomainSocket. */
static jobject fd_object(JNIEnv *env, jobject sock) {
    jclass c = (*env)->GetObjectClass(env, sock);
    jfieldID f = (*env)->GetFieldID(env, c, "fd", "Ljava/io/FileDescriptor;");
    return (*env)->GetObjectField(env, sock, f);
}

static jfieldID fd_field(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/io/FileDescriptor");
    return (*env)->GetFieldID(env, c, "fd", "I");
}

static int get_fd(JNIEnv *env, jobject sock) {
    return (*env)->GetIntField(env, fd_object(env, sock), fd_field(env));
}

static void set_fd(JNIEnv *env, jobject sock, int fd) {
    (*env)->SetIntField(env, fd_object(env, sock), fd_field(env), fd);
}

/* The socket address of the object's file. */
static int sock_addr(JNIEnv *env, jobject sock, struct sockaddr_un *addr) {
    jclass c = (*env)->GetObjectClass(env, sock);
    jfieldID f = (*env)->GetFieldID(env, c, "file", "Ljava/io/File;");
    jobject file = (*env)->GetObjectField(env, sock, f);
    if (file == NULL) {
        errno = EINVAL;
        return -1;
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, file), "getPath",
                                      "()Ljava/lang/String;");
    jstring path = (jstring) (*env)->CallObjectMethod(env, file, m);
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    memset(addr, 0, sizeof *addr);
    addr->sun_family = AF_UNIX;
    strncpy(addr->sun_path, p, sizeof addr->sun_path - 1);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return 0;
}

/* The socket of a stream: its impl field. */
static jobject stream_socket(JNIEnv *env, jobject stream) {
    jclass c = (*env)->GetObjectClass(env, stream);
    jfieldID f = (*env)->GetFieldID(env, c, "impl",
                                    "Lcom/sun/management/viperimpl/util/UnixDomainSocket;");
    return (*env)->GetObjectField(env, stream, f);
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocket_createSocket(JNIEnv *env, jobject self) {
    int fd = socket(AF_UNIX, SOCK_STREAM, 0);
    if (fd < 0) {
        throw_io(env, "java/io/IOException", "socket");
        return;
    }
    set_fd(env, self, fd);
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocket_doBind(JNIEnv *env, jobject self) {
    struct sockaddr_un addr;
    if (sock_addr(env, self, &addr) < 0
        || bind(get_fd(env, self), (struct sockaddr *) &addr, sizeof addr) < 0) {
        throw_io(env, "java/net/BindException", "bind");
        return;
    }
    if (listen(get_fd(env, self), 5) < 0)
        throw_io(env, "java/io/IOException", "listen");
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocket_doConnect(JNIEnv *env, jobject self) {
    struct sockaddr_un addr;
    if (sock_addr(env, self, &addr) < 0
        || connect(get_fd(env, self), (struct sockaddr *) &addr, sizeof addr) < 0)
        throw_io(env, "java/io/IOException", "connect");
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocket_doAccept(JNIEnv *env, jobject self,
                                                                 jobject newImpl) {
    int fd;
    do {
        fd = accept(get_fd(env, self), NULL, NULL);
    } while (fd < 0 && errno == EINTR);
    if (fd < 0) {
        throw_io(env, "java/io/IOException", "accept");
        return;
    }
    set_fd(env, newImpl, fd);
}

JNIEXPORT jint JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocket_doAvailable(JNIEnv *env, jobject self) {
    int n = 0;
    if (ioctl(get_fd(env, self), FIONREAD, &n) < 0) {
        throw_io(env, "java/io/IOException", "available");
        return 0;
    }
    return n;
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocket_doClose(JNIEnv *env, jobject self) {
    int fd = get_fd(env, self);
    if (fd >= 0) {
        close(fd);
        set_fd(env, self, -1);
    }
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocketInputStream_init(JNIEnv *env, jclass c) {
}

JNIEXPORT jint JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocketInputStream_socketRead(
    JNIEnv *env, jobject self, jbyteArray buf, jint off, jint len) {
    jbyte tmp[8192];
    if (len > (jint) sizeof tmp)
        len = sizeof tmp;
    ssize_t n;
    do {
        n = read(get_fd(env, stream_socket(env, self)), tmp, len);
    } while (n < 0 && errno == EINTR);
    if (n < 0) {
        throw_io(env, "java/io/IOException", "read");
        return -1;
    }
    (*env)->SetByteArrayRegion(env, buf, off, (jsize) n, tmp);
    return (jint) n;
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocketOutputStream_init(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_UnixDomainSocketOutputStream_socketWrite(
    JNIEnv *env, jobject self, jbyteArray buf, jint off, jint len) {
    jbyte tmp[8192];
    int fd = get_fd(env, stream_socket(env, self));
    while (len > 0) {
        jint chunk = len > (jint) sizeof tmp ? (jint) sizeof tmp : len;
        (*env)->GetByteArrayRegion(env, buf, off, chunk, tmp);
        ssize_t n = write(fd, tmp, chunk);
        if (n < 0) {
            if (errno == EINTR)
                continue;
            throw_io(env, "java/io/IOException", "write");
            return;
        }
        off += n;
        len -= n;
    }
}
