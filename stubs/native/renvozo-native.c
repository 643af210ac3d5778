/*
 * Stand-in of the vendor's native library "renvozo-native" (librenvozo-native.so), which is not to be
 * had. It exports the JNI functions that com.gallalor.renvozo.RenvoZoNative declares and computes
 * plainly from its input; it is not the vendor's detector.
 *
 * init / initYUV keep the frame as grey values; initWithSubtracting keeps the first bitmap less the
 * second (light present in both cancels out).
 * detectMarkers: dark (grey < 80), nearly square, filled blobs of at least 100 pixels; corners are
 * the blob's extreme points (top left, top right, bottom right, bottom left), zRotation the top
 * edge's angle, xRotation / yRotation the tilt that the ratio of opposite edges gives. The marker
 * patterns are not decoded: ids follow the place of each blob's centre among the others', as the
 * card of QualiOverlay's guide (three markers on each long side) lies in the camera's frame and as
 * DeviceAdjustment.checkPosition looks for them: 0 top left, 17 top right, 4 bottom left, 20 bottom
 * right, 5 top middle (whose tilt checkAngle reads), 1 bottom middle.
 * findHotspots: the mean over windowSize x windowSize windows; places within threshold (a share)
 * of the brightest window are joined into one hotspot when closer than windowSize, each at its
 * brightest window, magnitude = that mean.
 * approximateHotspot: the magnitude-weighted centre. computeOverlayPosition: the overlay's top left
 * corner that centres it on the hotspot scaled by scaleFactor, offset downwards; (-1337, 1337) when
 * there is no hotspot. convertOverlayToViewportPosition undoes the last scale. isOverlayPositionValid:
 * the overlay lies inside the viewport less its margins.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *grey, *diff;
static int gw, gh;
static double last_scale = 1;

static void release(void) {
    free(grey);
    free(diff);
    grey = diff = NULL;
    gw = gh = 0;
}

static int call_int(JNIEnv *env, jobject o, const char *name) {
    return (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, "()I"));
}

static unsigned char *bitmap_grey(JNIEnv *env, jobject bitmap, int *w, int *h) {
    *w = call_int(env, bitmap, "getWidth");
    *h = call_int(env, bitmap, "getHeight");
    long n = (long) *w * *h;
    jintArray pixels = (*env)->NewIntArray(env, (jsize) n);
    jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, get, pixels, 0, *w, 0, 0, *w, *h);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    unsigned char *g = malloc(n);
    for (long i = 0; i < n; i++)
        g[i] = (unsigned char) ((299 * ((p[i] >> 16) & 255) + 587 * ((p[i] >> 8) & 255) + 114 * (p[i] & 255)) / 1000);
    (*env)->ReleaseIntArrayElements(env, pixels, p, JNI_ABORT);
    return g;
}

JNIEXPORT jstring JNICALL Java_com_gallalor_renvozo_RenvoZoNative_version(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT void JNICALL Java_com_gallalor_renvozo_RenvoZoNative_init(JNIEnv *env, jobject self, jobject bitmap) {
    release();
    grey = bitmap_grey(env, bitmap, &gw, &gh);
}

JNIEXPORT void JNICALL Java_com_gallalor_renvozo_RenvoZoNative_initYUV(JNIEnv *env, jobject self, jbyteArray yuv,
                                                                      jint w, jint h) {
    release();
    if (yuv == NULL || (*env)->GetArrayLength(env, yuv) < (long) w * h) return;
    gw = w;
    gh = h;
    grey = malloc((size_t) w * h);
    (*env)->GetByteArrayRegion(env, yuv, 0, w * h, (jbyte *) grey);
}

JNIEXPORT void JNICALL Java_com_gallalor_renvozo_RenvoZoNative_initWithSubtracting(JNIEnv *env, jobject self,
                                                                                  jobject bitmap, jobject sub) {
    release();
    int sw, sh;
    grey = bitmap_grey(env, bitmap, &gw, &gh);
    unsigned char *s = bitmap_grey(env, sub, &sw, &sh);
    diff = malloc((size_t) gw * gh);
    for (int y = 0; y < gh; y++)
        for (int x = 0; x < gw; x++) {
            int v = grey[y * gw + x] - (x < sw && y < sh ? s[y * sw + x] : 0);
            diff[y * gw + x] = (unsigned char) (v > 0 ? v : 0);
        }
    free(s);
}

JNIEXPORT void JNICALL Java_com_gallalor_renvozo_RenvoZoNative_close(JNIEnv *env, jobject self) {
    release();
}

static jobject new_point_f(JNIEnv *env, double x, double y) {
    jclass c = (*env)->FindClass(env, "android/graphics/PointF");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(FF)V"), (jfloat) x, (jfloat) y);
}

static double tilt(double a, double b) {
    double lo = a < b ? a : b, hi = a < b ? b : a;
    return hi > 0 ? acos(lo / hi) * 180 / M_PI : 0;
}

JNIEXPORT jobject JNICALL Java_com_gallalor_renvozo_RenvoZoNative_detectMarkers(JNIEnv *env, jobject self) {
    jclass markersClass = (*env)->FindClass(env, "com/gallalor/renvozo/Markers");
    jclass markerClass = (*env)->FindClass(env, "com/gallalor/renvozo/Marker");
    jclass pointClass = (*env)->FindClass(env, "android/graphics/PointF");
    jobject markers = (*env)->NewObject(env, markersClass, (*env)->GetMethodID(env, markersClass, "<init>", "()V"));
    long n = (long) gw * gh, count = 0;
    int *label = calloc(n > 0 ? n : 1, sizeof(int)), *stack = malloc((n > 0 ? n : 1) * sizeof(int));
    jobject found[64];
    double cx[64], cy[64];
    for (long start = 0; grey != NULL && start < n && count < 64; start++) {
        if (grey[start] >= 80 || label[start]) continue;
        long top = 0, area = 0;
        int minx = gw, miny = gh, maxx = 0, maxy = 0;
        double c[4][2] = {{0, 0}, {0, 0}, {0, 0}, {0, 0}}, best[4] = {1e18, -1e18, -1e18, 1e18};
        stack[top++] = (int) start;
        label[start] = 1;
        while (top > 0) {
            int p = stack[--top], x = p % gw, y = p / gw;
            area++;
            if (x < minx) minx = x;
            if (x > maxx) maxx = x;
            if (y < miny) miny = y;
            if (y > maxy) maxy = y;
            double s = x + y, d = x - y;
            if (s < best[0]) { best[0] = s; c[0][0] = x; c[0][1] = y; }
            if (d > best[1]) { best[1] = d; c[1][0] = x; c[1][1] = y; }
            if (s > best[2]) { best[2] = s; c[2][0] = x; c[2][1] = y; }
            if (d < best[3]) { best[3] = d; c[3][0] = x; c[3][1] = y; }
            int next[4] = {x > 0 ? p - 1 : -1, x + 1 < gw ? p + 1 : -1, y > 0 ? p - gw : -1, y + 1 < gh ? p + gw : -1};
            for (int k = 0; k < 4; k++)
                if (next[k] >= 0 && !label[next[k]] && grey[next[k]] < 80) { label[next[k]] = 1; stack[top++] = next[k]; }
        }
        double bw = maxx - minx + 1, bh = maxy - miny + 1;
        if (area < 100 || area < 0.6 * bw * bh || bw > 2 * bh || bh > 2 * bw) continue;
        jobject m = (*env)->NewObject(env, markerClass, (*env)->GetMethodID(env, markerClass, "<init>", "()V"));
        jobjectArray corners = (*env)->NewObjectArray(env, 4, pointClass, NULL);
        for (int k = 0; k < 4; k++) (*env)->SetObjectArrayElement(env, corners, k, new_point_f(env, c[k][0], c[k][1]));
        (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, markerClass, "corners", "[Landroid/graphics/PointF;"), corners);
        double zr = atan2(c[1][1] - c[0][1], c[1][0] - c[0][0]) * 180 / M_PI;
        double xr = tilt(hypot(c[3][0] - c[0][0], c[3][1] - c[0][1]), hypot(c[2][0] - c[1][0], c[2][1] - c[1][1]));
        double yr = tilt(hypot(c[1][0] - c[0][0], c[1][1] - c[0][1]), hypot(c[2][0] - c[3][0], c[2][1] - c[3][1]));
        (*env)->SetFloatField(env, m, (*env)->GetFieldID(env, markerClass, "zRotation", "F"), (jfloat) zr);
        (*env)->SetFloatField(env, m, (*env)->GetFieldID(env, markerClass, "xRotation", "F"), (jfloat) xr);
        (*env)->SetFloatField(env, m, (*env)->GetFieldID(env, markerClass, "yRotation", "F"), (jfloat) yr);
        cx[count] = (minx + maxx) / 2.0;
        cy[count] = (miny + maxy) / 2.0;
        found[count++] = m;
    }
    double x0 = 1e18, x1 = -1e18, y0 = 1e18, y1 = -1e18;
    for (long i = 0; i < count; i++) {
        x0 = fmin(x0, cx[i]);
        x1 = fmax(x1, cx[i]);
        y0 = fmin(y0, cy[i]);
        y1 = fmax(y1, cy[i]);
    }
    for (long i = 0; i < count; i++) {
        // Columns by thirds of the centres' width, rows by halves of their height.
        int column = cx[i] < x0 + (x1 - x0) / 3 ? 0 : cx[i] > x1 - (x1 - x0) / 3 ? 2 : 1, bottom = cy[i] > (y0 + y1) / 2;
        static const int ids[2][3] = {{0, 5, 17}, {4, 1, 20}};
        (*env)->SetIntField(env, found[i], (*env)->GetFieldID(env, markerClass, "id", "I"), (jint) ids[bottom][column]);
    }
    free(label);
    free(stack);
    jobjectArray array = (*env)->NewObjectArray(env, (jsize) count, markerClass, NULL);
    for (long i = 0; i < count; i++) (*env)->SetObjectArrayElement(env, array, (jsize) i, found[i]);
    (*env)->SetObjectField(env, markers, (*env)->GetFieldID(env, markersClass, "markers", "[Lcom/gallalor/renvozo/Marker;"), array);
    return markers;
}

static jobject new_hotspot(JNIEnv *env, int x, int y, int magnitude) {
    jclass c = (*env)->FindClass(env, "com/gallalor/renvozo/Hotspot");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(III)V"), x, y, magnitude);
}

JNIEXPORT jobjectArray JNICALL Java_com_gallalor_renvozo_RenvoZoNative_findHotspots(JNIEnv *env, jobject self,
                                                                                   jint window, jdouble threshold,
                                                                                   jboolean subtract) {
    jclass hotspotClass = (*env)->FindClass(env, "com/gallalor/renvozo/Hotspot");
    unsigned char *img = subtract ? diff : grey;
    if (img == NULL || window < 1 || window > gw || window > gh) return (*env)->NewObjectArray(env, 0, hotspotClass, NULL);
    int mw = gw - window + 1, mh = gh - window + 1, r = window / 2;
    double *integral = calloc((size_t) (gw + 1) * (gh + 1), sizeof(double)), *m = malloc((size_t) mw * mh * sizeof(double));
    for (int y = 0; y < gh; y++)
        for (int x = 0; x < gw; x++)
            integral[(y + 1) * (gw + 1) + x + 1] = img[y * gw + x] + integral[y * (gw + 1) + x + 1]
                                                   + integral[(y + 1) * (gw + 1) + x] - integral[y * (gw + 1) + x];
    double top = 0;
    for (int y = 0; y < mh; y++)
        for (int x = 0; x < mw; x++) {
            double s = integral[(y + window) * (gw + 1) + x + window] - integral[y * (gw + 1) + x + window]
                       - integral[(y + window) * (gw + 1) + x] + integral[y * (gw + 1) + x];
            m[y * mw + x] = s / ((double) window * window);
            if (m[y * mw + x] > top) top = m[y * mw + x];
        }
    int hx[64], hy[64], count = 0;
    double hm[64];
    for (int y = 0; top > 0 && y < mh; y++)
        for (int x = 0; x < mw; x++) {
            double v = m[y * mw + x];
            if (v < top * (1 - threshold)) continue;
            int k = 0;
            while (k < count && hypot(x + r - hx[k], y + r - hy[k]) >= window) k++;
            if (k == count) {
                if (count == 64) continue;
                count++;
                hm[k] = -1;
            }
            if (v > hm[k]) { hx[k] = x + r; hy[k] = y + r; hm[k] = v; }
        }
    free(integral);
    free(m);
    jobjectArray result = (*env)->NewObjectArray(env, count, hotspotClass, NULL);
    for (int k = 0; k < count; k++)
        (*env)->SetObjectArrayElement(env, result, k, new_hotspot(env, hx[k], hy[k], (int) lround(hm[k])));
    return result;
}

static int hotspot_field(JNIEnv *env, jobject h, const char *name) {
    return (*env)->GetIntField(env, h, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, h), name, "I"));
}

JNIEXPORT jobject JNICALL Java_com_gallalor_renvozo_RenvoZoNative_approximateHotspot(JNIEnv *env, jobject self,
                                                                                    jobjectArray hotspots) {
    double sx = 0, sy = 0, sm = 0;
    int top = 0;
    jsize n = hotspots == NULL ? 0 : (*env)->GetArrayLength(env, hotspots);
    for (jsize i = 0; i < n; i++) {
        jobject h = (*env)->GetObjectArrayElement(env, hotspots, i);
        int m = hotspot_field(env, h, "magnitude");
        sx += (double) m * hotspot_field(env, h, "center_x");
        sy += (double) m * hotspot_field(env, h, "center_y");
        sm += m;
        if (m > top) top = m;
    }
    return sm > 0 ? new_hotspot(env, (int) lround(sx / sm), (int) lround(sy / sm), top) : new_hotspot(env, 0, 0, 0);
}

static jobject new_point(JNIEnv *env, int x, int y) {
    jclass c = (*env)->FindClass(env, "android/graphics/Point");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), x, y);
}

static int get_int(JNIEnv *env, jobject o, const char *field) {
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), field, "I"));
}

JNIEXPORT jobject JNICALL Java_com_gallalor_renvozo_RenvoZoNative_computeOverlayPosition(
        JNIEnv *env, jobject self, jobject strip, jdouble scale, jint offset, jobject size) {
    if (strip == NULL || hotspot_field(env, strip, "magnitude") <= 0 || scale <= 0) return new_point(env, -1337, 1337);
    last_scale = scale;
    int x = (int) lround(hotspot_field(env, strip, "center_x") * scale) - call_int(env, size, "getWidth") / 2;
    int y = (int) lround(hotspot_field(env, strip, "center_y") * scale) + offset - call_int(env, size, "getHeight") / 2;
    return new_point(env, x, y);
}

JNIEXPORT jobject JNICALL Java_com_gallalor_renvozo_RenvoZoNative_convertOverlayToViewportPosition(JNIEnv *env,
                                                                                                  jobject self,
                                                                                                  jobject p) {
    return new_point(env, (int) lround(get_int(env, p, "x") / last_scale), (int) lround(get_int(env, p, "y") / last_scale));
}

JNIEXPORT jboolean JNICALL Java_com_gallalor_renvozo_RenvoZoNative_isOverlayPositionValid(
        JNIEnv *env, jobject self, jobject p, jobject overlay, jobject viewport, jobject margins) {
    int x = get_int(env, p, "x"), y = get_int(env, p, "y");
    return x >= get_int(env, margins, "left") && y >= get_int(env, margins, "top")
           && x + call_int(env, overlay, "getWidth") <= call_int(env, viewport, "getWidth") - get_int(env, margins, "right")
           && y + call_int(env, overlay, "getHeight") <= call_int(env, viewport, "getHeight") - get_int(env, margins, "bottom");
}
