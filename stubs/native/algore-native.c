/*
 * Stand-in of the vendor's native library "algore-native" (libalgore-native.so), which is not to be
 * had. It exports the JNI functions that com.gallalor.algore.AlgoreNative declares and computes
 * plainly from its input; it is not the vendor's algorithm.
 *
 * init / initYUV: the frame (RGBA bytes, or NV21 whose first width*height bytes are the luma) and
 * the barcode corners of InitInput. second = top left, third = top right, first = bottom left; the
 * top edge is the reference length. The strip's viewport starts vpX, vpY reference lengths from the
 * top left corner along the barcode's axes turned by featureToViewportAngle degrees, is
 * vpWidthToReference references wide and vpHeightToWidthRatio times as high. It is cut out of the
 * frame as a grey patch; init fails when it leaves the frame.
 * getSignal / getSignalLSD: the patch scaled to vpWidth x vpHeight and cropped, its darkness
 * (255 - grey) averaged per column and smoothed over movingAverage columns, less its median. The
 * control band is the darkest place within two band widths of cXExpected (cropped columns), the
 * test bands the darkest other places, left to right; each band gives (peak, area) over bandWidth
 * columns, test bands first, control last. -1: not initialised, -4: no control band.
 * brightness: mean grey of the patch; blurryness: variance of its Laplacian (higher is sharper);
 * gradientness: spread of its quarter means over the mean; reflectance: share of pixels >= 250.
 * findHotspot: the brightest 11 x 11 window of an RGBA or luma image as {x, y, mean}.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *patch; /* grey viewport */
static int pw, ph;

static void release(void) {
    free(patch);
    patch = NULL;
    pw = ph = 0;
}

static unsigned char *to_grey(JNIEnv *env, jbyteArray image, int w, int h, int yuv) {
    if (image == NULL || w <= 0 || h <= 0) return NULL;
    jsize len = (*env)->GetArrayLength(env, image);
    long n = (long) w * h;
    if (yuv ? len < n : len < n * 4) return NULL;
    jbyte *src = (*env)->GetByteArrayElements(env, image, NULL);
    unsigned char *g = malloc(n);
    for (long i = 0; i < n; i++) {
        if (yuv) {
            g[i] = (unsigned char) src[i];
        } else {
            const unsigned char *p = (const unsigned char *) src + i * 4;
            g[i] = (unsigned char) ((299 * p[0] + 587 * p[1] + 114 * p[2]) / 1000);
        }
    }
    (*env)->ReleaseByteArrayElements(env, image, src, JNI_ABORT);
    return g;
}

static jint int_field(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"));
}

static jfloat float_field(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    return (*env)->GetFloatField(env, o, (*env)->GetFieldID(env, c, name, "F"));
}

static jboolean do_init(JNIEnv *env, jobject input, int yuv) {
    release();
    if (input == NULL) return JNI_FALSE;
    jclass c = (*env)->GetObjectClass(env, input);
    jbyteArray image = (jbyteArray) (*env)->GetObjectField(env, input, (*env)->GetFieldID(env, c, "image", "[B"));
    int w = int_field(env, input, "width"), h = int_field(env, input, "height");
    unsigned char *grey = to_grey(env, image, w, h, yuv);
    if (grey == NULL) return JNI_FALSE;
    double x1 = int_field(env, input, "x1"), y1 = int_field(env, input, "y1");
    double x2 = int_field(env, input, "x2"), y2 = int_field(env, input, "y2");
    double x3 = int_field(env, input, "x3"), y3 = int_field(env, input, "y3");
    double ref = hypot(x3 - x2, y3 - y2), down = hypot(x1 - x2, y1 - y2);
    if (ref < 1 || down < 1) { free(grey); return JNI_FALSE; }
    double a = int_field(env, input, "featureToViewportAngle") * M_PI / 180.0;
    double ux = (x3 - x2) / ref, uy = (y3 - y2) / ref, vx = (x1 - x2) / down, vy = (y1 - y2) / down;
    double rux = ux * cos(a) - uy * sin(a), ruy = ux * sin(a) + uy * cos(a);
    double rvx = vx * cos(a) - vy * sin(a), rvy = vx * sin(a) + vy * cos(a);
    double ox = x2 + ref * (float_field(env, input, "vpX") * rux + float_field(env, input, "vpY") * rvx);
    double oy = y2 + ref * (float_field(env, input, "vpX") * ruy + float_field(env, input, "vpY") * rvy);
    double vw = ref * float_field(env, input, "vpWidthToReference");
    double vh = vw * float_field(env, input, "vpHeightToWidthRatio");
    int nw = (int) lround(vw), nh = (int) lround(vh);
    if (nw < 2 || nh < 2) { free(grey); return JNI_FALSE; }
    unsigned char *p = malloc((size_t) nw * nh);
    for (int j = 0; j < nh; j++) {
        for (int i = 0; i < nw; i++) {
            long sx = lround(ox + i * rux + j * rvx), sy = lround(oy + i * ruy + j * rvy);
            if (sx < 0 || sy < 0 || sx >= w || sy >= h) { free(p); free(grey); return JNI_FALSE; }
            p[j * nw + i] = grey[sy * w + sx];
        }
    }
    free(grey);
    patch = p;
    pw = nw;
    ph = nh;
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_gallalor_algore_AlgoreNative_getVersion(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jboolean JNICALL Java_com_gallalor_algore_AlgoreNative_init(JNIEnv *env, jobject self, jobject input) {
    return do_init(env, input, 0);
}

JNIEXPORT jboolean JNICALL Java_com_gallalor_algore_AlgoreNative_initYUV(JNIEnv *env, jobject self, jobject input) {
    return do_init(env, input, 1);
}

static int cmp_double(const void *a, const void *b) {
    double d = *(const double *) a - *(const double *) b;
    return d < 0 ? -1 : d > 0;
}

static jintArray error(JNIEnv *env, jint code) {
    jintArray r = (*env)->NewIntArray(env, 1);
    (*env)->SetIntArrayRegion(env, r, 0, 1, &code);
    return r;
}

static jintArray signal(JNIEnv *env, jobject in) {
    if (patch == NULL || in == NULL) return error(env, -1);
    int bands = int_field(env, in, "bandCount"), avg = int_field(env, in, "movingAverage");
    int bw = int_field(env, in, "bandWidth"), cx = int_field(env, in, "cXExpected");
    int W = int_field(env, in, "vpWidth"), H = int_field(env, in, "vpHeight");
    int left = int_field(env, in, "vpCropLeft"), right = W - int_field(env, in, "vpCropRight");
    int top = int_field(env, in, "vpCropTop"), bottom = H - int_field(env, in, "vpCropBottom");
    if (bands < 1 || left < 0 || top < 0 || right - left < 1 || bottom - top < 1) return error(env, -1);
    int n = right - left;
    if (bw < 1) bw = 1;
    if (avg < 1) avg = 1;
    double *col = calloc(n, sizeof(double)), *q = calloc(n, sizeof(double)), *sorted = malloc(n * sizeof(double));
    for (int i = 0; i < n; i++) {
        for (int j = top; j < bottom; j++) {
            int sx = (int) ((long) (left + i) * pw / W), sy = (int) ((long) j * ph / H);
            col[i] += 255 - patch[sy * pw + sx];
        }
        col[i] /= bottom - top;
    }
    for (int i = 0; i < n; i++) {
        double s = 0;
        int k = 0;
        for (int d = -(avg / 2); d <= avg / 2; d++)
            if (i + d >= 0 && i + d < n) { s += col[i + d]; k++; }
        q[i] = s / k;
        sorted[i] = q[i];
    }
    qsort(sorted, n, sizeof(double), cmp_double);
    double base = sorted[n / 2];
    for (int i = 0; i < n; i++) q[i] = q[i] > base ? q[i] - base : 0;
    int *at = malloc(bands * sizeof(int));
    int c = -1;
    for (int i = cx - 2 * bw; i <= cx + 2 * bw; i++)
        if (i >= 0 && i < n && (c < 0 || q[i] > q[c])) c = i;
    jintArray result;
    if (c < 0 || q[c] < 1) {
        result = error(env, -4);
    } else {
        at[bands - 1] = c;
        for (int b = 0; b < bands - 1; b++) {
            int best = -1;
            for (int i = 0; i < n; i++) {
                int free_place = 1;
                for (int t = 0; t < b; t++) if (abs(i - at[t]) <= bw) free_place = 0;
                if (abs(i - c) <= bw) free_place = 0;
                if (free_place && (best < 0 || q[i] > q[best])) best = i;
            }
            at[b] = best < 0 ? 0 : best;
        }
        for (int b = 1; b < bands - 1; b++) /* test bands left to right */
            for (int t = b; t > 0 && at[t - 1] > at[t]; t--) { int s = at[t]; at[t] = at[t - 1]; at[t - 1] = s; }
        jint *out = malloc(2 * bands * sizeof(jint));
        for (int b = 0; b < bands; b++) {
            double peak = 0, area = 0;
            for (int i = at[b] - bw / 2; i <= at[b] + bw / 2; i++) {
                if (i < 0 || i >= n) continue;
                if (q[i] > peak) peak = q[i];
                if (i + 1 < n && i + 1 <= at[b] + bw / 2) area += (q[i] + q[i + 1]) / 2;
            }
            out[2 * b] = (jint) lround(peak);
            out[2 * b + 1] = (jint) lround(area);
        }
        result = (*env)->NewIntArray(env, 2 * bands);
        (*env)->SetIntArrayRegion(env, result, 0, 2 * bands, out);
        free(out);
    }
    free(at);
    free(col);
    free(q);
    free(sorted);
    return result;
}

JNIEXPORT jintArray JNICALL Java_com_gallalor_algore_AlgoreNative_getSignal(JNIEnv *env, jobject self, jobject in) {
    return signal(env, in);
}

JNIEXPORT jintArray JNICALL Java_com_gallalor_algore_AlgoreNative_getSignalLSD(JNIEnv *env, jobject self, jobject in) {
    return signal(env, in);
}

JNIEXPORT void JNICALL Java_com_gallalor_algore_AlgoreNative_close(JNIEnv *env, jobject self) {
    release();
}

JNIEXPORT jintArray JNICALL Java_com_gallalor_algore_AlgoreNative_findHotspot(JNIEnv *env, jobject self, jbyteArray image,
                                                                             jint w, jint h) {
    if (image == NULL) return NULL;
    int rgba = (*env)->GetArrayLength(env, image) >= (long) w * h * 4;
    unsigned char *g = to_grey(env, image, w, h, !rgba);
    if (g == NULL) return NULL;
    jint best[3] = {-1, -1, -1};
    for (int y = 5; y + 5 < h; y++) {
        for (int x = 5; x + 5 < w; x++) {
            long s = 0;
            for (int j = -5; j <= 5; j++)
                for (int i = -5; i <= 5; i++) s += g[(long) (y + j) * w + x + i];
            if (s / 121 > best[2]) { best[0] = x; best[1] = y; best[2] = (jint) (s / 121); }
        }
    }
    free(g);
    jintArray r = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, r, 0, 3, best);
    return r;
}

static double mean(int x0, int y0, int x1, int y1) {
    double s = 0;
    for (int y = y0; y < y1; y++)
        for (int x = x0; x < x1; x++) s += patch[y * pw + x];
    return s / ((double) (x1 - x0) * (y1 - y0));
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_algore_AlgoreNative_brightness(JNIEnv *env, jobject self) {
    return patch == NULL ? -1 : mean(0, 0, pw, ph);
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_algore_AlgoreNative_blurryness(JNIEnv *env, jobject self) {
    if (patch == NULL || pw < 3 || ph < 3) return -1;
    double s = 0, s2 = 0;
    long n = 0;
    for (int y = 1; y + 1 < ph; y++) {
        for (int x = 1; x + 1 < pw; x++) {
            double l = patch[(y - 1) * pw + x] + patch[(y + 1) * pw + x] + patch[y * pw + x - 1]
                       + patch[y * pw + x + 1] - 4.0 * patch[y * pw + x];
            s += l;
            s2 += l * l;
            n++;
        }
    }
    return s2 / n - (s / n) * (s / n);
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_algore_AlgoreNative_gradientness(JNIEnv *env, jobject self) {
    if (patch == NULL || pw < 2 || ph < 2) return -1;
    double m[4] = {mean(0, 0, pw / 2, ph / 2), mean(pw / 2, 0, pw, ph / 2), mean(0, ph / 2, pw / 2, ph),
                   mean(pw / 2, ph / 2, pw, ph)};
    double lo = m[0], hi = m[0], all = mean(0, 0, pw, ph);
    for (int i = 1; i < 4; i++) { if (m[i] < lo) lo = m[i]; if (m[i] > hi) hi = m[i]; }
    return all > 0 ? (hi - lo) / all : 0;
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_algore_AlgoreNative_reflectance(JNIEnv *env, jobject self) {
    if (patch == NULL) return -1;
    long bright = 0;
    for (long i = 0; i < (long) pw * ph; i++) bright += patch[i] >= 250;
    return (double) bright / ((double) pw * ph);
}
