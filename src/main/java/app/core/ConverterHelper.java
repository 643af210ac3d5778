/*
 * Bundles unrelated adapters behind one class, where the int kind set at construction picks the
 * branch each interface method takes. getEngine returns a Cipher for 23 and a MessageDigest
 * otherwise. get builds an executor wrapper for 18 and a Counter otherwise. decode and encode
 * handle number lists or SharedPoint JSON for 0 to 2 and BoundingBox JSON otherwise, and
 * selectModule has its own rule for 20. The capture methods report fixed unknown values, and
 * static helpers cover a parenthesis check, lifecycle wiring, a GET request, Room trigger names
 * and a cached framework database wrapper.
 */
package app.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.camera.core.impl.CameraCaptureMetaData$AeState;
import androidx.camera.core.impl.CameraCaptureMetaData$AfState;
import androidx.camera.core.impl.CameraCaptureMetaData$AwbState;
import androidx.lifecycle.Lifecycle$Event;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import kotlin.collections.EmptyList;

public class ConverterHelper implements toggles.FlagReceiver, capture.CaptureResultSource, prefs.SummarySource, inject.InstanceSupplier, modules.ModuleVersionPolicy, crypto.EngineFactory, converters.ListConverter {
    /**
     * Process-wide shared instance, null until ensureInstance creates it with kind 0.
     */
    public static ConverterHelper instance;
    public static ConverterHelper altInstance;
    /**
     * Selects the branch taken by getEngine, get, decode, encode, parseList, serializeList and
     * selectModule; in the code here only the constructors assign it.
     */
    public int kind;

    public ConverterHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Synchronized on the class, so two threads racing on first use create only one instance;
     * later calls leave an existing instance as is.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new ConverterHelper(0);
        }
    }

    // Kinds outside the supported set fall back to 1.
    private static int resolveKind(int kind) {
        // Example: 9 stays 9, and 12 and 27 pass through, while 10, 18, 20, 22 and 23 all become
        // 1. So the kinds that getEngine, get and selectModule single out cannot be reached
        // through the two-argument constructor.
        if (kind == 9) {
            return 9;
        }
        if ((kind < 11 || kind > 16) && (kind < 26 || kind > 29)) {
            return 1;
        }
        return kind;
    }

    /**
     * The second argument is ignored; only the first, after resolveKind, becomes kind.
     */
    public ConverterHelper(int kind, int unused) {
        this(resolveKind(kind));
    }

    /**
     * Kind 22 matches no case label, so every switching method takes its default branch:
     * MessageDigest, Counter, BoundingBox JSON, integer lists and the full module comparison.
     */
    public ConverterHelper() {
        this(22);
    }

    /**
     * Fails fast on a null owner, then wraps it in a new StateHolder on each call.
     */
    public static ownerstate.StateHolder createOwnerHolder(ownerstate.StateOwner owner) {
        intrinsics.Checks.checkNotNullParameter("owner", owner);
        return new ownerstate.StateHolder(owner);
    }

    /**
     * Returns true when value equals url outright. Otherwise value must open with '(' whose match
     * is its very last character, and the text between the outer parentheses, after
     * kotlin.text.c_2.c0 and toString, must equal url. Example: "(a)(b)" fails because depth
     * returns to 0 at index 2, not at the end; "((x))" with url "(x)" compares its inner "(x)".
     */
    public static boolean isWrappedInParens(String value, String url) {
        intrinsics.Checks.checkNotNullParameter("current", value);
        if (intrinsics.Checks.areEqual(value, url)) {
            return true;
        }
        if (value.length() == 0) {
            return false;
        }
        int depth = 0;
        for (int position = 0; position < value.length(); position = position + 1) {
            int index = position;
            char ch = value.charAt(index);
            // Only index 0 is checked this way; a first character other than '(' ends the scan at
            // once.
            if (index == 0 && ch != '(') {
                return false;
            }
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
                // Reaching depth 0 before the end means the first parenthesis closed early, so the
                // outer pair does not wrap the whole string.
                if (depth == 0 && index != value.length() - 1) {
                    return false;
                }
            }
        }
        // An unmatched '(' leaves depth positive; for example, "((a)" ends at 1 and is rejected.
        if (depth != 0) {
            return false;
        }
        // value has at least two characters here, its leading '(' and trailing ')', so this range
        // is valid.
        String inner = value.substring(1, value.length() - 1);
        intrinsics.Checks.checkNotNullExpressionValue("this as java.lang.String…ing(startIndex, endIndex)", inner);
        return intrinsics.Checks.areEqual(kotlin.text.c_2.c0(inner).toString(), url);
    }

    /**
     * Does nothing unless the activity implements androidx.lifecycle.y_2 and its n() result is an
     * androidx.lifecycle.A_2; the instanceof test also skips a null result. Only then does the
     * event go to that object's e method.
     */
    public static void dispatchLifecycleEvent(Activity activity, Lifecycle$Event event) {
        intrinsics.Checks.checkNotNullParameter("activity", activity);
        intrinsics.Checks.checkNotNullParameter("event", event);
        if (activity instanceof androidx.lifecycle.y_2) {
            androidx.lifecycle.A_2 lifecycle = ((androidx.lifecycle.y_2) activity).n();
            if (lifecycle instanceof androidx.lifecycle.A_2) {
                androidx.lifecycle.A_2 registry = lifecycle;
                registry.e(event);
            }
        }
    }

    /**
     * Throws ClassCastException for a URL whose connection is not HTTP, and IOException, including
     * a malformed URL, from opening or connecting. connect() runs before wrapping, so HttpResult
     * receives an already connected connection.
     */
    public static http.HttpResult openGetConnection(String str) throws IOException {
        URLConnection openedConnection = new URL(str).openConnection();
        HttpURLConnection httpURLConnection = (HttpURLConnection) openedConnection;
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return new http.HttpResult(httpURLConnection);
    }

    /**
     * Builds a backtick-quoted identifier; for example, tableName "user" and triggerType "INSERT"
     * give `room_table_modification_trigger_user_INSERT`.
     */
    public static String createTriggerName(String name, String kind) {
        intrinsics.Checks.checkNotNullParameter("tableName", name);
        intrinsics.Checks.checkNotNullParameter("triggerType", kind);
        return "`room_table_modification_trigger_" + name + "_" + kind + "`";
    }

    /**
     * Reuses the wrapper cached in refHolder.ref only when its Q field equals the given database.
     * Otherwise a new wrapper is made and replaces the cached one, so switching databases discards
     * the old wrapper.
     */
    public static androidx.sqlite.db.framework.a_2 getOrCreateFrameworkDb(refs.RefHolder refHolder, SQLiteDatabase sQLiteDatabase) {
        intrinsics.Checks.checkNotNullParameter("refHolder", refHolder);
        intrinsics.Checks.checkNotNullParameter("sqLiteDatabase", sQLiteDatabase);
        androidx.sqlite.db.framework.a_2 existing = (androidx.sqlite.db.framework.a_2) refHolder.ref;
        if (existing != null && intrinsics.Checks.areEqual(existing.Q, sQLiteDatabase)) {
            return existing;
        }
        androidx.sqlite.db.framework.a_2 created = new androidx.sqlite.db.framework.a_2(sQLiteDatabase);
        refHolder.ref = created;
        return created;
    }

    /**
     * On API 29 and up it also registers an androidx.lifecycle.S_2 as activity lifecycle
     * callbacks. On every version it adds an androidx.lifecycle.T_2 fragment once, keyed by the
     * fixed tag.
     */
    public static void registerLifecycleCallbacks(Activity activity) {
        intrinsics.Checks.checkNotNullParameter("activity", activity);
        if (Build.VERSION.SDK_INT >= 29) {
            androidx.lifecycle.S_2.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new androidx.lifecycle.S_2());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup stops a second fragment from being added. executePendingTransactions
        // applies the asynchronous commit now, so an immediate repeat call already finds the tag.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new androidx.lifecycle.T_2(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The capture-result methods carry no data: empty tags, UNKNOWN autofocus, exposure and
     * white-balance states, a timestamp of -1 and no exif writes. Callers must treat these as
     * absent values.
     */
    @Override
    public capture.CaptureTags getTags() {
        return capture.CaptureTags.empty;
    }

    @Override
    public CameraCaptureMetaData$AfState getAfState() {
        return CameraCaptureMetaData$AfState.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData$AeState getAeState() {
        return CameraCaptureMetaData$AeState.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData$AwbState getAwbState() {
        return CameraCaptureMetaData$AwbState.UNKNOWN;
    }

    /**
     * All four metrics methods return null rather than arrays, so callers need a null check.
     */
    public SparseIntArray[] resetMetrics() {
        return null;
    }

    @Override
    public void populateExif(capture.ExifWriter writer) {
    }

    /**
     * Both flag setters ignore their argument.
     */
    @Override
    public void setFlag(boolean enabled) {
    }

    @Override
    public void setSecondFlag(boolean enabled) {
    }

    @Override
    public long getTimestamp() {
        return -1L;
    }

    public SparseIntArray[] removeMetrics(Activity activity) {
        return null;
    }

    public SparseIntArray[] currentMetrics() {
        return null;
    }

    public SparseIntArray[] stopMetrics() {
        return null;
    }

    /**
     * Kind 23 yields a javax.crypto.Cipher and every other kind a MessageDigest for the same
     * algorithm name; a null provider falls back to the platform's provider search. Unknown names
     * throw NoSuchAlgorithmException, and a Cipher transformation with an unknown padding throws
     * NoSuchPaddingException.
     */
    @Override
    public Object getEngine(String str, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        switch (this.kind) {
            case 23:
                if (provider != null) {
                    return Cipher.getInstance(str, provider);
                }
                return Cipher.getInstance(str);
            default:
                if (provider != null) {
                    return MessageDigest.getInstance(str, provider);
                }
                return MessageDigest.getInstance(str);
        }
    }

    /**
     * Each call builds a new object. For kind 18 that is a wrapper around a new single-thread
     * executor, so every call starts a separate executor; otherwise it is a new Counter(0).
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 18:
                return new executors.ExecutorWrapper(1, Executors.newSingleThreadExecutor());
            default:
                return new counters.Counter(0);
        }
    }

    public void onActivityAttached(Activity activity) {
    }

    /**
     * Kinds 0 to 2 go to parseList, which switches on kind again: 0 reads a SharedPoint JSON list,
     * 1 reads doubles and 2 takes the integer branch. Any other kind reads one BoundingBox from
     * JSON. value must be a String, or the cast throws.
     */
    @Override
    public Object decode(Object value) {
        switch (this.kind) {
            case 0:
                return parseList((String) value);
            case 1:
                return parseList((String) value);
            case 2:
                return parseList((String) value);
            default:
                return (model.BoundingBox) json.JsonFormat.standard.decodeFromString(model.BoundingBox.Companion.serializer(), (String) value);
        }
    }

    /**
     * Mirrors decode: kinds 0 to 2 go through serializeList, and other kinds must pass a
     * BoundingBox, which is null-checked before JSON encoding.
     */
    @Override
    public Object encode(Object list) {
        switch (this.kind) {
            case 0:
                return serializeList((List) list);
            case 1:
                return serializeList((List) list);
            case 2:
                return serializeList((List) list);
            default:
                intrinsics.Checks.checkNotNullParameter("value", (model.BoundingBox) list);
                return json.JsonFormat.standard.encodeToString(model.BoundingBox.Companion.serializer(), (model.BoundingBox) list);
        }
    }

    /**
     * Reached from decode for kinds 0 to 2; kind 2, like any kind besides 0 and 1, lands in the
     * integer branch.
     */
    public List parseList(String value) {
        switch (this.kind) {
            case 0:
                json.JsonFormat.standard.getClass();
                return (List) json.JsonFormat.standard.decodeFromString(new serialization.ListSerializer(app.barcode.SharedPoint.Companion.serializer(), 0), value);
            case 1:
                // Empty text returns EmptyList.Q before any parsing, so no piece reaches
                // parseDouble.
                if (value.length() == 0) {
                    return EmptyList.Q;
                }
                Iterable parts = (Iterable) kotlin.text.c_2.T(value, new String[]{";"});
                // The value from sizeOrDefault, with 10 as the fallback, only sets the list's
                // starting capacity; it does not limit how many elements are added.
                ArrayList doubles = new ArrayList(collect.CollectionUtils.sizeOrDefault(parts, 10));
                for (Object part : parts) {
                    // Each piece from c_2.T must be a valid double; otherwise
                    // NumberFormatException propagates and no list is returned.
                    doubles.add(Double.valueOf(Double.parseDouble((String) part)));
                }
                return kotlin.collections.d_2.v0(doubles);
            default:
                if (intrinsics.Checks.areEqual(value, "")) {
                    return EmptyList.Q;
                }
                Iterable pieces = (Iterable) kotlin.text.c_2.T(value, new String[]{";"});
                ArrayList integers = new ArrayList(collect.CollectionUtils.sizeOrDefault(pieces, 10));
                for (Object piece : pieces) {
                    // A piece with a fraction such as "1.5", or one outside int range, throws
                    // NumberFormatException here.
                    integers.add(Integer.valueOf(Integer.parseInt((String) piece)));
                }
                return kotlin.collections.d_2.v0(integers);
        }
    }

    /**
     * Kind 0 writes JSON with a SharedPoint list serializer. Kind 1 and all other kinds make the
     * same d_2.d0 call with ";" and 62, so double and integer lists are written alike. The element
     * type comes back only through the matching parseList kind.
     */
    public String serializeList(List value) {
        int mode = this.kind;
        return switch (mode) {
            case 0 -> {
                intrinsics.Checks.checkNotNullParameter("value", value);
                yield json.JsonFormat.standard.encodeToString(CoroutineLauncher.listSerializer(app.barcode.SharedPoint.Companion.serializer()), value);
            }
            case 1 -> {
                intrinsics.Checks.checkNotNullParameter("value", value);
                yield kotlin.collections.d_2.d0((Iterable) value, ";", null, null, null, 62);
            }
            default -> {
                intrinsics.Checks.checkNotNullParameter("value", value);
                yield kotlin.collections.d_2.d0((Iterable) value, ";", null, null, null, 62);
            }
        };
    }

    /**
     * Delegates to SharedHelpers.captureResult and keeps no state of its own.
     */
    @Override
    public CaptureResult getCaptureResult() {
        return capture.SharedHelpers.captureResult();
    }

    /**
     * Kind 20: a nonzero local version gives choice -1, and the remote version is never queried,
     * so remoteVersion is left unassigned. Otherwise the remote version is queried with true, and
     * choice becomes 1 only if that version is nonzero; else it keeps its initial value.
     */
    @Override
    public modules.ModuleSelection selectModule(Context context, String str, modules.ModuleVersions resolver) {
        switch (this.kind) {
            case 20:
                modules.ModuleSelection quick = new modules.ModuleSelection();
                int local = resolver.getLocalVersion(context, str);
                quick.localVersion = local;
                if (local != 0) {
                    quick.choice = -1;
                } else {
                    int remote = resolver.getRemoteVersion(context, str, true);
                    quick.remoteVersion = remote;
                    if (remote != 0) {
                        quick.choice = 1;
                    }
                }
                return quick;
            // Default rule: both versions are read, the remote with false when a local version
            // exists and with true otherwise. Both 0 gives 0; otherwise ties favor the remote.
            // Examples: local 3, remote 5 gives 1; local 5, remote 5 gives 1; local 5, remote 3
            // gives -1; local 0, remote 2 gives 1.
            default:
                modules.ModuleSelection result = new modules.ModuleSelection();
                int localVersion = resolver.getLocalVersion(context, str);
                result.localVersion = localVersion;
                int remoteVersion = localVersion != 0 ? resolver.getRemoteVersion(context, str, false) : resolver.getRemoteVersion(context, str, true);
                result.remoteVersion = remoteVersion;
                if (localVersion == 0) {
                    if (remoteVersion == 0) {
                        result.choice = 0;
                        return result;
                    }
                    localVersion = 0;
                }
                if (remoteVersion >= localVersion) {
                    result.choice = 1;
                } else {
                    result.choice = -1;
                }
                return result;
        }
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Casts without a check, so a preference that is not a ListPreference throws
        // ClassCastException. A null or empty entry, both covered by TextUtils.isEmpty, is
        // replaced by a fixed string resource read through listPreference.Q.
        ListPreference listPreference = (ListPreference) preference;
        listPreference.getClass();
        CharSequence entry = listPreference.getEntry();
        if (TextUtils.isEmpty(entry)) {
            return listPreference.Q.getString(2132017773);
        }
        return entry;
    }

    /**
     * Double-checked creation of the shared SpinnerPreferences. The unlocked read serves the
     * common case, and the second read under this object's lock keeps a racing caller from
     * replacing an instance that was already made.
     */
    public spinner.SpinnerPreferences getPreferenceStore(Context context) {
        if (spinner.SpinnerPreferences.instance != null) {
            return spinner.SpinnerPreferences.instance;
        }
        synchronized (this) {
            if (spinner.SpinnerPreferences.instance != null) {
                return spinner.SpinnerPreferences.instance;
            }
            spinner.SpinnerPreferences.instance = new spinner.SpinnerPreferences();
            // Mode 0 is Context.MODE_PRIVATE, as the null-check message records; the handle goes
            // into the static preferences field that all callers share.
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.skydoves.powerspinenr", 0);
            intrinsics.Checks.checkNotNullExpressionValue("context.getSharedPrefere…r\", Context.MODE_PRIVATE)", sharedPreferences);
            spinner.SpinnerPreferences.preferences = sharedPreferences;
            return spinner.SpinnerPreferences.instance;
        }
    }
}
