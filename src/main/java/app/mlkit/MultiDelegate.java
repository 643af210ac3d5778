/*
 * Wraps one target object, chosen by the constructor, and implements many unrelated callback and
 * provider interfaces by casting that target to whatever type each method needs, so an instance
 * only serves the methods matching what it was built around. The config-reader methods pass this
 * instance to ConfigDefaults helpers, with getDelegate exposing a MutableConfigBundle target. The
 * longest path decodes a Data Matrix symbol: codewords are read from the grid in placement order,
 * split into interleaved error-correction blocks, corrected block by block through a Delegate
 * target, reinterleaved into data bytes and handed to DecodedBitStreamParser.
 */
package app.mlkit;

import actions.ActionTask;

import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.camera.core.impl.Config$OptionPriority;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import barcode.BitGrid;
import barcode.DecodeResult;

import biometric.AuthenticationFragment;
import biometric.AuthenticationState;
import biometric.FallbackExecutor;
import biometric.FragmentAction;

import callbacks.BuilderResult;
import callbacks.OptionMatcher;

import camerainfo.CameraCharacteristicsWrapper;

import cameraconfig.CameraConfig;
import cameraconfig.ConfigBundle;
import cameraconfig.ConfigDefaults;
import cameraconfig.ConfigOption;
import cameraconfig.ConfigReader;
import cameraconfig.MutableConfigBundle;
import cameraconfig.ObjectHolder;
import cameraconfig.QuirkSet;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig$Flag;
import com.google.android.gms.internal.mlkit_vision_barcode.BarcodeModelType;
import com.google.android.gms.internal.mlkit_vision_barcode.BarcodeScannerSettings;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.datamatrix.decoder.DecodedBitStreamParser;

import app.bridge.CounterHolder;
import app.bridge.Delegate;
import common.ErrorBlockSet;
import common.PanelMenuCallback;
import common.TaskRunnable;

import configs.ConfigHolder;

import app.core.ConverterHelper;
import app.core.DebugLogger;
import core.OptionsWrapper;
import app.core.Provider2;

import crypto.CipherEngine;
import crypto.EngineSource;

import app.shared.database.DatabaseHolder;

import datamatrix.MatrixReader;

import di.LazyProvider;

import dynamicrange.DynamicRangeDefaults;
import dynamicrange.DynamicRangeProfilesImpl;

import fonts.FontEntry;

import galois.FiniteField;

import app.inject.ScopedProvider;

import insets.ErrorBlockSpec;
import insets.InsetsBuilderApi29;
import insets.InsetsBuilderApi30;
import insets.InsetsBuilderBase;

import io.sentry.ResourceLoader;

import licenses.LicenseAdapter;
import licenses.LicenseClickListener;

import models.BundledModel;

import prefs.PreferenceHolder;

import processing.OutputSurface;
import processing.ResultCallback;
import processing.StateChecks;

import quirks.DeviceQuirk;

import resources.PackageResources;

import scheduling.SchedulerSettings;

import settings.SettingsBinding;

import support.MenuCallback;
import support.MenuModel;

import surface.OutputSurfaceImpl;
import surface.SurfaceProcessorImpl;

import symbol.DataBlockEntry;
import symbol.SymbolVersion;

import tasks.CompletionListener;
import tasks.PendingTask;

import time.TimeSource;

import typeface.StyleExtractor;

import util.ConfigValueBuilder;
import util.ProcessorNode;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import javax.crypto.NoSuchPaddingException;

public final class MultiDelegate implements MenuCallback, Observer, ResultCallback, ConfigReader, ConfigHolder, StyleExtractor, ScopedProvider, CompletionListener, EngineSource, Provider2 {
    /**
     * Set exactly once by each constructor; every method that uses it casts it, so calling a
     * method whose expected type differs from what was stored throws ClassCastException.
     */
    public final Object target;

    public MultiDelegate(QuirkSet quirks) {
        // Keeps the DeviceQuirk entry looked up by class in the given quirk set.
        this.target = (DeviceQuirk) quirks.get(DeviceQuirk.class);
    }

    public MultiDelegate() {
        // Captures whatever DatabaseHolder.stringAdapter holds at construction time; later
        // reassignments of that static field are not seen by this instance.
        ConverterHelper adapter = DatabaseHolder.stringAdapter;
        this.target = adapter;
    }

    // The kind selects which value this instance holds.
    public MultiDelegate(int kind) {
        // Each known kind builds a fresh target: 10 wraps a new Object in an ObjectHolder, 14
        // picks an insets builder by SDK level, 16 and 19 give an empty HashMap or
        // ConcurrentLinkedQueue, 28 gives the Delegate over DATA_MATRIX_256 that decodeDataMatrix
        // needs, and any other kind, such as the 8 used by fromCallback, gives a new
        // MutableConfigBundle.
        switch (kind) {
            case 10 -> {
                Object obj = new Object();
                this.target = new ObjectHolder(obj);
            }

            case 14 -> {
                int sdkInt = Build.VERSION.SDK_INT;
                // Checked from the newest level down, so API 30 and above gets the API-30 builder,
                // exactly 29 gets the API-29 one, and older releases the base builder.
                if (sdkInt >= 30) {
                    this.target = new InsetsBuilderApi30();
                } else if (sdkInt >= 29) {
                    this.target = new InsetsBuilderApi29();
                } else {
                    this.target = new InsetsBuilderBase();
                }
            }

            case 16 -> this.target = new HashMap<>();
            case 19 -> this.target = new ConcurrentLinkedQueue<>();
            case 28 -> this.target = new Delegate(FiniteField.DATA_MATRIX_256);
            default -> this.target = MutableConfigBundle.create();
        }
    }

    public MultiDelegate(Object obj) {
        // Stores the given object as is with no type check; the caller must pass what the
        // later-called methods cast to.
        this.target = obj;
    }


    /**
     * Kind 8 falls to the default branch, so the wrapper holds a new MutableConfigBundle; the
     * source config then walks its options through an OptionMatcher holding both the wrapper and
     * the source config.
     */
    public static MultiDelegate fromCallback(final CameraConfig config) {
        final MultiDelegate wrapper = new MultiDelegate(8);
        config.findOptions(new OptionMatcher(wrapper, 1, config));
        return wrapper;
    }



    public static MultiDelegate fromCameraCharacteristics(final CameraCharacteristicsWrapper cameraCharacteristics) {
        int sdkInt = Build.VERSION.SDK_INT;
        MultiDelegate dynamicRangesCompat = null;
        // The dynamic range profiles key is only read from API 33 on, so older devices go straight
        // to the default.
        if (sdkInt >= 33) {
            final DynamicRangeProfiles dynamicRangeProfiles = (DynamicRangeProfiles) cameraCharacteristics.get
                    (CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (dynamicRangeProfiles != null) {
                StateChecks.check
                        ("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.", sdkInt >= 33);
                dynamicRangesCompat = new MultiDelegate(new DynamicRangeProfilesImpl(dynamicRangeProfiles));
            }
        }
        // The default comes back whenever the API is below 33 or the camera reports no profiles.
        return (dynamicRangesCompat == null) ? DynamicRangeDefaults.DEFAULT : dynamicRangesCompat;
    }

    @Override
    public final void setupLicenseMenu(final PendingTask task) {
        // Only works when the target is the license menu activity.
        OssLicensesMenuActivity activity = (OssLicensesMenuActivity) this.target;
        String mPackageName = activity.getPackageName();
        // Skips building any UI for an activity that is already destroyed or finishing, since the
        // task can complete after the activity has closed.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        } else {
            // The package name starts as the activity's own and is replaced by the task result
            // only on success, so a failed task still loads the activity's own resources.
            if (task.isSuccessful()) {
                mPackageName = (String) task.getResult();
            }
            // Layout and view ids are then resolved by name with getIdentifier against the loaded
            // package's resources and package name.
            activity.packageResources = ResourceLoader.load(activity, mPackageName);
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            PackageResources layoutResources = activity.packageResources;
            Resources resources = (Resources) layoutResources.resources;
            activity.setContentView(layoutInflater.inflate(resources.getXml(resources.getIdentifier(
                    "libraries_social_licenses_license_menu_activity", "layout",
                    (String) layoutResources.packageName)), null, false));
            PackageResources listResources = activity.packageResources;
            activity.licenseList = (ListView) activity.findViewById(((Resources) listResources.resources)
                    .getIdentifier("license_list", "id", (String) listResources.packageName));
            // The adapter is stored on the activity before being attached to the list, and item
            // clicks go to a listener that holds this wrapper.
            LicenseAdapter adapter = (LicenseAdapter) (activity.licenseAdapter = new LicenseAdapter(activity, activity));
            activity.licenseList.setAdapter(adapter);
            activity.licenseList.setOnItemClickListener(new LicenseClickListener(0, this));
        }
    }

    /**
     * These ConfigReader methods all pass this instance to the matching ConfigDefaults helper
     * instead of reading target themselves.
     */
    @Override
    public final Set getEntrySet() {
        return ConfigDefaults.listOptions(this);
    }

    @Override
    public final Object lookupValue(final String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Requires a CipherEngine target; the algorithm goes in with a null second argument, and
        // lookup exceptions propagate to the caller.
        return ((CipherEngine) this.target).getInstance(algorithm, null);
    }

    @Override
    public final MutableConfigBundle getDelegate() {
        // Exposes the target as a MutableConfigBundle; instances built around anything else throw
        // ClassCastException here.
        return (MutableConfigBundle) this.target;
    }

    @Override
    public final boolean onMenuItemSelected(final MenuModel menu, final MenuItem menuItem) {
        // Always reports the item as not handled.
        return false;
    }

    @Override
    public final void togglePanel(final MenuModel menu) {
        final PanelMenuCallback callback = (PanelMenuCallback) this.target;
        // Acts as a toggle: closes the panel when the overflow menu is already showing, otherwise
        // opens it only if the window callback agrees to prepare it; feature id 108 is used for
        // both close and open.
        if (callback.actionBar.toolbar.isOverflowMenuShowing()) {
            callback.windowCallback.onPanelClosed(108, menu);
        } else if (callback.windowCallback.onPreparePanel(0, null, menu)) {
            callback.windowCallback.onMenuOpened(108, menu);
        }
    }

    @Override
    public final Object getOptionValue(final ConfigOption option) {
        return ConfigDefaults.retrieveOption(this, option);
    }

    @Override
    public final boolean hasOption(final ConfigOption option) {
        return ConfigDefaults.containsOption(this, option);
    }

    public final CounterHolder buildConfig() {
        // Turns the mutable target into a ConfigBundle via ConfigBundle.from and wraps it in a
        // CounterHolder of kind 7.
        return new CounterHolder(7, ConfigBundle.from((MutableConfigBundle) this.target));
    }

    @Override
    public final Object getOptionValueOrDefault(final ConfigOption option, Object defaultValue) {
        return ConfigDefaults.retrieveOptionOrDefault(this, option, defaultValue);
    }

    @Override
    public final void onChanged(Object value) {
        // Only a true value acts; false is ignored. The target must be the authentication
        // fragment.
        if ((Boolean) value) {
            final AuthenticationFragment fragment = (AuthenticationFragment) this.target;
            // The error text goes to the fingerprint dialog only when that dialog is in use.
            if (fragment.isUsingFingerprintDialog()) {
                fragment.showFingerprintErrorMessage(fragment.getString(2132017332));
            }
            final AuthenticationState state = fragment.viewModel;
            if (state.awaitingResult) {
                // When the client set no executor, a FallbackExecutor(1) runs the FragmentAction
                // instead.
                Executor executor = state.clientExecutor;
                (executor == null ? new FallbackExecutor(1) : executor).execute(new FragmentAction(fragment, 0));
            } else {
                Log.w("BiometricFragment", "Failure not sent to client. Client is not awaiting a result.");
            }
            // The view model is read again, failurePending is created on first use if missing, and
            // it is then set back to false.
            final AuthenticationState currentState = fragment.viewModel;
            if (currentState.failurePending == null) {
                currentState.failurePending = new MutableLiveData();
            }
            AuthenticationState.updateValue(currentState.failurePending, Boolean.FALSE);
        }
    }

    // Reads the codewords in module placement order (with the four corner cases), splits them
    // into blocks, corrects each block and decodes the interleaved data bytes.
    public final DecodeResult decodeDataMatrix(final BitGrid grid) throws ChecksumException, FormatException {
        // MatrixReader supplies the symbol version, the mapping matrix modules are read from, and
        // readMappingMatrix, whose set bits mark positions the diagonal sweep skips.
        final MatrixReader reader = new MatrixReader(grid);
        final SymbolVersion version = (SymbolVersion) reader.version;
        final int totalCodewords = version.totalCodewords;
        final byte[] codewords = new byte[totalCodewords];
        final BitGrid mappingMatrix = (BitGrid) reader.mappingMatrix;
        final int numRows = mappingMatrix.height;
        // Placement starts at row 4, column 0; offset counts codewords read so far, and each
        // corner flag lets its corner pattern fire at most once.
        int row = 4;
        int column = 0;
        int corner1Read = 0;
        int offset = 0;
        int corner2Read = 0;
        int corner3Read = 0;
        int corner4Read = 0;
        int numColumns;
        // Each pass reads either one corner codeword or a full up-then-down pair of diagonal
        // sweeps, and the loop ends only when row and column have both passed the grid.
        do {
            numColumns = mappingMatrix.width;
            // Corner 1 fires when the position has run one row past the bottom at column 0; it
            // reads the bottom row at columns 0 to 2, row 0 at the last two columns, then the last
            // column at rows 1 to 3.
            if (row == numRows && column == 0 && corner1Read == 0) {
                int nextOffset = offset + 1;
                int lastRow = numRows - 1;
                // Bits are shifted in one by one so the first module read becomes bit 7; modules
                // 1,0,0,0,0,0,0,1 give 129, stored as the byte −127.
                int value = (reader.readModule(lastRow, 0, numRows, numColumns) ? 1 : 0) << 1;
                if (reader.readModule(lastRow, 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (reader.readModule(lastRow, 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (reader.readModule(0, numColumns - 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                int lastColumn = numColumns - 1;
                if (reader.readModule(0, lastColumn, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (reader.readModule(1, lastColumn, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (reader.readModule(2, lastColumn, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (reader.readModule(3, lastColumn, numRows, numColumns)) {
                    value |= 1;
                }
                codewords[offset] = (byte) value;
                // Like every corner branch, it then moves two rows up and two columns right, as a
                // diagonal step would, and sets its flag so it never repeats.
                row -= 2;
                column += 2;
                offset = nextOffset;
                corner1Read = 1;
            } else {
                int secondLastRow = numRows - 2;
                // Corner 2 needs a column count that is not a multiple of 4; it reads column 0 at
                // the last three rows, row 0 at the last four columns, then row 1 of the last
                // column.
                if (row == secondLastRow && column == 0 && (numColumns & 3) != 0 && corner2Read == 0) {
                    int value = reader.readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0;
                    int nextOffset = offset + 1;
                    value <<= 1;
                    if (reader.readModule(secondLastRow, 0, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(numRows - 1, 0, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(0, numColumns - 4, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(0, numColumns - 3, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(0, numColumns - 2, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    int lastColumn = numColumns - 1;
                    if (reader.readModule(0, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(1, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    codewords[offset] = (byte) value;
                    row -= 2;
                    column += 2;
                    offset = nextOffset;
                    corner2Read = 1;
                } else if (row == numRows + 4 && column == 2 && (numColumns & 7) == 0 && corner3Read == 0) {
                    int nextOffset = offset + 1;
                    int lastRow = numRows - 1;
                    int value = (reader.readModule(lastRow, 0, numRows, numColumns) ? 1 : 0) << 1;
                    int lastColumn = numColumns - 1;
                    if (reader.readModule(lastRow, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    int thirdLastColumn = numColumns - 3;
                    if (reader.readModule(0, thirdLastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    int secondLastColumn = numColumns - 2;
                    if (reader.readModule(0, secondLastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(0, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(1, thirdLastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(1, secondLastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(1, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    codewords[offset] = (byte) value;
                    row -= 2;
                    column += 2;
                    offset = nextOffset;
                    corner3Read = 1;
                } else {
                    // Anything other than corner 4 goes to the diagonal sweeps. Corner 4 needs a
                    // column count 4 more than a multiple of 8; such counts are multiples of 4, so
                    // it never overlaps corner 2 at the same position.
                    if (row != secondLastRow || column != 0 || ((numColumns & 7) != 4 || corner4Read != 0)) {
                        // Sweep upward to the right.
                        while (true) {
                            // A codeword is read only at in-grid positions whose readMappingMatrix
                            // bit is clear; that grid's get takes the column first, then the row.
                            if (row < numRows && column >= 0 && !((BitGrid) reader.readMappingMatrix).get(column, row)) {
                                codewords[offset] = (byte) reader.readUtah(row, column, numRows, numColumns);
                                offset++;
                            }
                            int nextRow = row - 2;
                            int nextColumn = column + 2;
                            if (nextRow < 0 || nextColumn >= numColumns) {
                                break;
                            }
                            row = nextRow;
                            column = nextColumn;
                        }
                        // The downward sweep starts one row up and five columns right of where the
                        // upward sweep stopped, so its first cell can lie outside the grid and is
                        // then skipped rather than read.
                        row--;
                        column += 5;
                        // Sweep downward to the left.
                        while (true) {
                            if (row >= 0 && column < numColumns && !((BitGrid) reader.readMappingMatrix).get(column, row)) {
                                codewords[offset] = (byte) reader.readUtah(row, column, numRows, numColumns);
                                offset++;
                            }
                            int nextRow = row + 2;
                            int nextColumn = column - 2;
                            if (nextRow >= numRows || nextColumn < 0) {
                                break;
                            }
                            row = nextRow;
                            column = nextColumn;
                        }
                        // Likewise row +5 and column −1 set the start of the next upward sweep,
                        // and continue goes straight to the loop condition.
                        row += 5;
                        column--;
                        continue;
                    }
                    int nextOffset = offset + 1;
                    // Corner 4 reads column 0 at the last three rows, row 0 at the last two
                    // columns, then the last column at rows 1 to 3.
                    int value = (reader.readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0) << 1;
                    if (reader.readModule(secondLastRow, 0, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(numRows - 1, 0, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(0, numColumns - 2, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    int lastColumn = numColumns - 1;
                    if (reader.readModule(0, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(1, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(2, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    value <<= 1;
                    if (reader.readModule(3, lastColumn, numRows, numColumns)) {
                        value |= 1;
                    }
                    codewords[offset] = (byte) value;
                    row -= 2;
                    column += 2;
                    offset = nextOffset;
                    corner4Read = 1;
                }
            }
        } while (row < numRows || column < numColumns);
        // A symbol whose placement yields a different codeword count than its version declares is
        // rejected as malformed.
        if (offset != ((SymbolVersion) reader.version).totalCodewords) {
            throw FormatException.getFormatInstance();
        }
        final ErrorBlockSet ecBlocks = version.ecBlocks;
        final ErrorBlockSpec[] blockSpecs = (ErrorBlockSpec[]) ecBlocks.blocks;
        int totalBlocks = 0;
        // The block count is summed over every spec, and each block gets room for its own data
        // codewords plus the version's shared error-correction count.
        for (ErrorBlockSpec spec : blockSpecs) {
            totalBlocks += spec.count();
        }
        final DataBlockEntry[] blocks = new DataBlockEntry[totalBlocks];
        int blockCount = 0;
        for (ErrorBlockSpec spec : blockSpecs) {
            int specIndex = 0;
            while (specIndex < spec.count()) {
                int dataCodewords;
                switch (spec.kind) {
                    case 2:
                        dataCodewords = spec.dataCodewords;
                        break;
                    default:
                        dataCodewords = spec.dataCodewords;
                        break;
                }
                int blockLength = ecBlocks.ecCodewords + dataCodewords;
                blocks[blockCount] = new DataBlockEntry(new byte[blockLength], dataCodewords, 0);
                specIndex++;
                blockCount++;
            }
        }
        // Sizes come from the first block: dataIndex is its data length and lastSharedIndex its
        // last data slot, which in version 24 only the longer blocks fill.
        int dataIndex = blocks[0].codewords.length - ecBlocks.ecCodewords;
        final int lastSharedIndex = dataIndex - 1;
        int readOffset = 0;
        // Codewords are interleaved one block at a time per position, so with 3 blocks codewords
        // 0, 1 and 2 go to position 0 of blocks 0, 1 and 2, and codeword 3 to position 1 of block
        // 0.
        for (int position = 0; position < lastSharedIndex; position++) {
            int blockIndex = 0;
            while (blockIndex < blockCount) {
                blocks[blockIndex].codewords[position] = codewords[readOffset];
                blockIndex++;
                readOffset++;
            }
        }
        // Version 24 (144x144) has 8 longer blocks and shifted placement.
        int specialVersion;
        if (version.versionNumber == 24) {
            specialVersion = 1;
        } else {
            specialVersion = 0;
        }
        // In version 24 only the first 8 blocks take a codeword at the last data slot; otherwise
        // every block does.
        final int longerBlocks = specialVersion != 0 ? 8 : blockCount;
        int longerIndex = 0;
        while (longerIndex < longerBlocks) {
            blocks[longerIndex].codewords[lastSharedIndex] = codewords[readOffset];
            longerIndex++;
            readOffset++;
        }
        final int blockLength = blocks[0].codewords.length;
        // The error-correction codewords follow, again one per block for each position.
        for (; dataIndex < blockLength; dataIndex++) {
            int blockIndex = 0;
            while (blockIndex < blockCount) {
                int blockSlot;
                // Version 24 starts each round at block 8 and wraps, so with 10 blocks the order
                // is 8, 9, then 0 to 7; blocks past index 7 hold one data codeword fewer, so they
                // store one position earlier.
                if (specialVersion != 0) {
                    blockSlot = (blockIndex + 8) % blockCount;
                } else {
                    blockSlot = blockIndex;
                }
                int position = specialVersion != 0 && blockSlot > 7 ? dataIndex - 1 : dataIndex;
                blocks[blockSlot].codewords[position] = codewords[readOffset];
                blockIndex++;
                readOffset++;
            }
        }
        // Every codeword must have been placed into some block; a mismatch means the block layout
        // does not match the codeword count.
        if (readOffset != totalCodewords) {
            throw new IllegalArgumentException();
        }
        // The output buffer holds only the data codewords of all blocks; error-correction bytes
        // are dropped.
        int totalDataBytes = 0;
        for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
            DataBlockEntry block = blocks[blockIndex];
            int kind = block.kind;
            totalDataBytes += block.dataCount;
        }
        final byte[] resultBytes = new byte[totalDataBytes];
        for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
            DataBlockEntry block = blocks[blockIndex];
            int kind = block.kind;
            int dataCount = block.dataCount;
            byte[] blockCodewords = block.codewords;
            int codewordCount = blockCodewords.length;
            // Bytes are widened to unsigned ints for the int-array corrector, so a signed byte −1
            // becomes 255.
            int[] codewordInts = new int[codewordCount];
            for (int index = 0; index < codewordCount; index++) {
                codewordInts[index] = blockCodewords[index] & 0xff;
            }
            int copied;
            // The corrector gets the block's length minus its data count as the error-correction
            // count, and the corrected values are read back from codewordInts; an uncorrectable
            // block is reported as ChecksumException.
            try {
                ((Delegate) this.target).decodeErrors(codewordInts, blockCodewords.length - dataCount);
                copied = 0;
            } catch (ReedSolomonException e) {
                throw ChecksumException.getChecksumInstance();
            }
            // Only the data part is copied back; the error-correction tail is not used after
            // correction.
            for (; copied < dataCount; copied++) {
                blockCodewords[copied] = (byte) codewordInts[copied];
            }
            for (int index = 0; index < dataCount; index++) {
                // Data bytes are reinterleaved: byte index of block b lands at index × totalBlocks
                // + b, so with 2 blocks byte 3 of block 1 goes to position 7.
                resultBytes[index * totalBlocks + blockIndex] = blockCodewords[index];
            }
        }
        // The corrected data bytes are parsed into the DecodeResult by ZXing's Data Matrix
        // bit-stream parser.
        return DecodedBitStreamParser.decode(resultBytes);
    }

    @Override
    public final BuilderResult create() {
        // Requires a BarcodeScannerSettings target; the thick model type is chosen when
        // BundledModel reports availability, the thin one otherwise.
        BarcodeScannerSettings scannerSettings = (BarcodeScannerSettings) this.target;
        SettingsBinding binding = new SettingsBinding();
        binding.modelType = BundledModel.isAvailable() ? BarcodeModelType.TYPE_THICK : BarcodeModelType.TYPE_THIN;
        // The settings travel inside a PreferenceHolder of kind 19 wrapped by OptionsWrapper, and
        // the BuilderResult uses kind 0.
        PreferenceHolder holder = new PreferenceHolder(19);
        holder.value = scannerSettings;
        binding.options = new OptionsWrapper(holder);
        return new BuilderResult(binding, 0);
    }

    @Override
    public final Config$OptionPriority getOptionPriority(final ConfigOption option) {
        return ConfigDefaults.getOptionPriority(this, option);
    }

    @Override
    public final void onSuccess(Object result) {
        OutputSurface output = (OutputSurface) result;
        SurfaceProcessorImpl processor = (SurfaceProcessorImpl) ((ProcessorNode) this.target).processor;
        // Once the processor is released, the new output surface is closed instead of being handed
        // over.
        if (processor.released.get()) {
            ((OutputSurfaceImpl) output).close();
        } else {
            // Otherwise the work goes through executeSafely with a TaskRunnable of kind 22 and an
            // ActionTask of kind 15, both for the same output.
            processor.executeSafely(new TaskRunnable(processor, 22, output), new ActionTask(15, output));
        }
    }

    @Override
    public final CameraConfig getConfig() {
        // Ignores the target and always returns the shared empty bundle.
        return ConfigBundle.EMPTY;
    }

    @Override
    public final Object get() {
        // The clock comes from the lazy provider target before the priority table is built.
        TimeSource clock = (TimeSource) ((LazyProvider) this.target).get();
        HashMap map = new HashMap<>();
        // Each Priority gets a ConfigValueBuilder entry with delta and maxAllowedDelay: DEFAULT
        // has delta 30000 and HIGHEST 1000, both without flags, while VERY_LOW has delta 86400000;
        // all three share a maxAllowedDelay of 86400000.
        Priority defaultPriority = Priority.DEFAULT;
        ConfigValueBuilder defaultBuilder = new ConfigValueBuilder(25);
        Set defaultFlags = Collections.emptySet();
        if (defaultFlags == null) {
            throw new NullPointerException("Null flags");
        }
        defaultBuilder.flags = defaultFlags;
        defaultBuilder.delta = 30000L;
        defaultBuilder.maxAllowedDelay = 86400000L;
        map.put(defaultPriority, defaultBuilder.build());
        Priority highestPriority = Priority.HIGHEST;
        ConfigValueBuilder highestBuilder = new ConfigValueBuilder(25);
        Set highestFlags = Collections.emptySet();
        if (highestFlags == null) {
            throw new NullPointerException("Null flags");
        }
        highestBuilder.flags = highestFlags;
        highestBuilder.delta = 1000L;
        highestBuilder.maxAllowedDelay = 86400000L;
        map.put(highestPriority, highestBuilder.build());
        Priority veryLowPriority = Priority.VERY_LOW;
        ConfigValueBuilder veryLowBuilder = new ConfigValueBuilder(25);
        Set emptyFlags = Collections.emptySet();
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowBuilder.flags = emptyFlags;
        veryLowBuilder.delta = 86400000L;
        veryLowBuilder.maxAllowedDelay = 86400000L;
        // VERY_LOW alone replaces its empty set with flags, network unmetered and device idle,
        // held in an unmodifiable set.
        SchedulerConfig$Flag[] flags = {SchedulerConfig$Flag.NETWORK_UNMETERED, SchedulerConfig$Flag.DEVICE_IDLE};
        Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
        if (veryLowFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowBuilder.flags = veryLowFlags;
        map.put(veryLowPriority, veryLowBuilder.build());
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Every Priority constant must have an entry, so adding a Priority value means adding a
        // block above or this throws IllegalStateException.
        if (map.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        return new SchedulerSettings(clock, map);
    }

    @Override
    public final Set getPriorities(final ConfigOption option) {
        return ConfigDefaults.getPriorities(this, option);
    }

    @Override
    public final int getWeight(Object font) {
        // Weight and the italic flag come straight from the FontEntry cast; any other object fails
        // the cast.
        return ((FontEntry) font).weight;
    }

    @Override
    public final boolean isItalic(Object font) {
        return ((FontEntry) font).italic;
    }

    @Override
    public final Object getOptionValueWithPriority(final ConfigOption option, Config$OptionPriority priority) {
        return ConfigDefaults.retrieveOptionWithPriority(this, option, priority);
    }

    @Override
    public final void findOptions(OptionMatcher matcher) {
        ConfigDefaults.findOptions(this, matcher);
    }

    @Override
    public final void onFailure(Throwable e) {
        // Only logs the failure; no surface is produced or closed here.
        DebugLogger.error("SurfaceProcessorNode", "Downstream node failed to provide Surface.", e);
    }
}
