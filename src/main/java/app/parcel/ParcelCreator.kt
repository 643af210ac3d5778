/*
 * Rebuilds Play services, ML Kit barcode, chart and AndroidX objects from a Parcel, and the
 * integer type given at construction picks which class one creator instance produces. Most
 * branches of createFromParcel read a tagged-field layout through SafeParcelReader: get an end
 * offset, loop over field headers until the cursor reaches it, route known field ids into locals,
 * skip the rest, then validate the end and build the object. Types 0 to 3 read plain layouts with
 * no tags. newArray uses the same type numbers, and the companion writes GetServiceRequest in the
 * layout that type 15 reads.
 */
package app.parcel

import android.accounts.Account
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.versionedparcelable.ParcelImpl

import com.github.mikephil.charting.data.Entry
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration
import com.google.android.gms.common.internal.GetServiceRequest
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.RootTelemetryConfiguration
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.zav
import com.google.android.gms.common.internal.zzj
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest
import com.google.android.gms.internal.mlkit_vision_barcode.zzn
import com.google.android.gms.internal.mlkit_vision_barcode.zzo
import com.google.android.gms.internal.mlkit_vision_barcode.zzp
import com.google.android.gms.internal.mlkit_vision_barcode.zzq
import com.google.android.gms.internal.mlkit_vision_barcode.zzr
import com.google.android.gms.internal.mlkit_vision_barcode.zzs
import com.google.android.gms.internal.mlkit_vision_barcode.zzt

import app.di.SafeParcelReader
import kotlin.jvm.internal.f_2

/**
 * The type number must match between createFromParcel and newArray, because both switch on it to
 * agree on the class. For example, type 22 decodes Feature and allocates Feature arrays. It is a
 * constructor-only, read-only JvmField, so one instance never changes which class it handles. Any
 * value without its own branch, such as 4, 29 or a negative number, falls to the zzt branch in
 * both methods.
 */
class ParcelCreator(@JvmField val type: Int) : Parcelable.Creator<Any> {
    /**
     * Reads one object starting at the parcel's current position and moves the cursor past it, so
     * several objects can be read one after another from the same parcel. Nothing here catches
     * exceptions, so a malformed parcel fails with whatever SafeParcelReader or Parcel throws.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // Dispatches only on the fixed type and never on parcel content. The parcel must therefore
        // hold exactly the layout that the chosen branch expects.
        when (type) {
            // ConnectionResult layout: field 1 is the status code, 2 is a second int, 3 is an
            // optional PendingIntent and 4 is the message. Any field not present stays 0 or null.
            21 -> {
                var date: Int = 0
                // readHeader returns the absolute offset where this object's fields end. The loop
                // below stops there, so bytes that belong to a following object are never taken
                // for this object's fields.
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var data: PendingIntent? = null
                var errorMessage: String? = null
                var statusCode: Int = 0
                // Fields may arrive in any order. If a field id repeats, the later value
                // overwrites the earlier one, so the last occurrence wins.
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    // Ids with no case go to skipUnknownField, which moves past that field. This
                    // lets the parcel carry fields this branch does not know without breaking
                    // decoding.
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> statusCode = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> date = SafeParcelReader.readInteger(parcel, header)
                        '\u0003' -> data = SafeParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR)
                        '\u0004' -> errorMessage = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // Runs only after the loop has consumed or skipped every field up to the end
                // offset. It receives the same offset that readHeader returned.
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Arguments go in field-id order 1, 2, 3, 4.
                return ConnectionResult(statusCode, date, data, errorMessage)
            }
            // Barcode layout: string fields 2 to 8 land in Q through W in id order. Field 1 has no
            // case and is skipped.
            25 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var barcode1: String? = null
                var barcode2: String? = null
                var barcode3: String? = null
                var rawValue: String? = null
                var rawBytes: String? = null
                var displayValue: String? = null
                var url: String? = null
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0002' -> url = SafeParcelReader.readString(parcel, header)
                        '\u0003' -> barcode1 = SafeParcelReader.readString(parcel, header)
                        '\u0004' -> barcode2 = SafeParcelReader.readString(parcel, header)
                        '\u0005' -> barcode3 = SafeParcelReader.readString(parcel, header)
                        '\u0006' -> rawValue = SafeParcelReader.readString(parcel, header)
                        '\u0007' -> rawBytes = SafeParcelReader.readString(parcel, header)
                        '\b' -> displayValue = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // Validation happens before zzp is created, so nothing is built from a parcel
                // whose field loop ended out of line.
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // zzp is filled by assigning fields after its no-argument constructor rather than
                // through constructor arguments. Any field missing from the parcel gets null
                // assigned here.
                val result = zzp()
                result.Q = url
                result.R = barcode1
                result.S = barcode2
                result.T = barcode3
                result.U = rawValue
                result.V = rawBytes
                result.W = displayValue
                return result
            }
            // GetServiceRequest layout with fields 1 to 8 and 10 to 15. Field 9 has no case and is
            // skipped. companion.writeGetServiceRequest writes the same ids, so the two must
            // change together.
            15 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                // Unlike most branches, these start from non-null defaults. A parcel without
                // fields 6, 7, 10 or 11 therefore yields the static arrays e0 and f0 and an empty
                // Bundle rather than null.
                var scopes: Array<out Scope>? = GetServiceRequest.e0
                var extraArgs: Bundle? = Bundle()
                var enabledFeatures: Array<out Feature>? = GetServiceRequest.f0
                // Both feature locals start as the same array reference, f0. They only become
                // distinct once field 10 or 11 is read.
                var unsupportedFeatures: Array<out Feature>? = enabledFeatures
                var packageName: String? = null
                var binder: IBinder? = null
                var account: Account? = null
                var quotaUser: String? = null
                var version: Int = 0
                var deviceId: Int = 0
                var featureDiscovery: Int = 0
                var androidId: Boolean = false
                var gmsVersion: Int = 0
                var requestFlags: Boolean = false
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> version = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> deviceId = SafeParcelReader.readInteger(parcel, header)
                        '\u0003' -> featureDiscovery = SafeParcelReader.readInteger(parcel, header)
                        '\u0004' -> packageName = SafeParcelReader.readString(parcel, header)
                        '\u0005' -> {
                            // Size-prefixed field; an empty one leaves the binder null
                            val size: Int = SafeParcelReader.readSize(parcel, header)
                            // Field 5 carries a length and then a raw binder. The start position
                            // is saved so the cursor can be placed exactly at the field's end
                            // afterwards.
                            val dataPosition: Int = parcel.dataPosition()
                            // A length of 0 means the writer emitted no binder, so the binder
                            // becomes null.
                            if (size == 0) {
                                binder = null
                            } else {
                                binder = parcel.readStrongBinder()
                                // Jumps to start plus length, not to wherever readStrongBinder
                                // stopped. With a start of 100 and a length of 12, the next header
                                // is read at 112 even if the binder read used fewer bytes.
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        '\u0006' -> scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR)
                        '\u0007' -> {
                            // Same length-then-jump pattern as field 5, but for the extra-args
                            // Bundle.
                            val size: Int = SafeParcelReader.readSize(parcel, header)
                            val dataPosition: Int = parcel.dataPosition()
                            if (size == 0) {
                                // An explicit field 7 with length 0 gives a null bundle. This
                                // differs from a missing field 7, which keeps the empty Bundle
                                // created above.
                                extraArgs = null
                            } else {
                                extraArgs = parcel.readBundle()
                                // Repositioning by the recorded length keeps the loop aligned even
                                // if readBundle consumes a different number of bytes than the
                                // field declared.
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        '\b' -> account = SafeParcelReader.readParcelable(parcel, header, Account.CREATOR)
                        '\n' -> enabledFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR)
                        '\u000b' -> unsupportedFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR)
                        '\f' -> androidId = SafeParcelReader.readBoolean(parcel, header)
                        '\r' -> gmsVersion = SafeParcelReader.readInteger(parcel, header)
                        '\u000e' -> requestFlags = SafeParcelReader.readBoolean(parcel, header)
                        '\u000f' -> quotaUser = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // Any int or boolean field absent from the parcel reaches the constructor as 0 or
                // false.
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Arguments follow field-id order: 1 to 4, then binder (5), scopes (6), extras
                // (7), account (8), features (10 and 11), and 12 to 15.
                return GetServiceRequest(
                        version,
                        deviceId,
                        featureDiscovery,
                        packageName,
                        binder,
                        scopes,
                        extraArgs,
                        account,
                        enabledFeatures,
                        unsupportedFeatures,
                        androidId,
                        gmsVersion,
                        requestFlags,
                        quotaUser
                )
            }
            // MethodInvocation layout: ints in fields 1 to 3, longs in 4 and 5, strings in 6 and
            // 7, and ints in 8 and 9.
            9 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var currentTime: Long = 0L
                var invocationCount: Long = 0L
                var executionTime: String? = null
                var category: String? = null
                var version: Int = 0
                var major: Int = 0
                var build: Int = 0
                var minor: Int = 0
                // This is the only local here with a non-zero default, so a parcel without field 9
                // produces -1 rather than 0.
                var severity: Int = -1
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> major = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> build = SafeParcelReader.readInteger(parcel, header)
                        '\u0003' -> minor = SafeParcelReader.readInteger(parcel, header)
                        '\u0004' -> currentTime = SafeParcelReader.readLong(parcel, header)
                        '\u0005' -> invocationCount = SafeParcelReader.readLong(parcel, header)
                        '\u0006' -> executionTime = SafeParcelReader.readString(parcel, header)
                        '\u0007' -> category = SafeParcelReader.readString(parcel, header)
                        '\b' -> version = SafeParcelReader.readInteger(parcel, header)
                        '\t' -> severity = SafeParcelReader.readInteger(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // The order is major (1), build (2), minor (3), the two longs (4, 5), the two
                // strings (6, 7), then field 8 and finally field 9. Reordering the arguments would
                // silently swap values of the same type.
                return MethodInvocation(major, build, minor, currentTime, invocationCount, executionTime, category, version, severity)
            }
            // IntentSenderRequest uses a fixed, untagged order: IntentSender, Intent, flags mask,
            // flags values. There is no length or end check, so the writer must use the same
            // order.
            1 -> {
                val senderIntent = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)
                val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                // A null IntentSender makes !! throw. Note that setFlags takes values before mask,
                // the reverse of the order in which they were read.
                return IntentSenderRequest.Builder(senderIntent!!).setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build()
            }
            // Entry layout: two floats (x and then y), then an int flag, then the payload only
            // when that flag is 1.
            3 -> {
                val readFloat: Float
                val readFloat2: Float
                readFloat = parcel.readFloat()
                readFloat2 = parcel.readFloat()
                // Any flag value other than 1 (0, 2, -1) means no payload, and the parcelable read
                // is skipped entirely.
                val data = if (parcel.readInt() == 1) parcel.readParcelable<Parcelable>(Any::class.java.classLoader) else null
                return Entry(readFloat, readFloat2, data)
            }
            // Two doubles in fields 2 and 3 go to Q and R. A missing field stays 0.0 and field 1
            // is skipped.
            24 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var top = 0.0
                var right = 0.0
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0002' -> top = SafeParcelReader.readDouble(parcel, header)
                        '\u0003' -> right = SafeParcelReader.readDouble(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                val result = zzo()
                result.Q = top
                result.R = right
                return result
            }
            // ModuleInstallIntentResponse has a single known field, so an if/else replaces the
            // when. Every id other than 1 is skipped.
            18 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var pendingIntent: PendingIntent? = null
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    if ((header and '\uffff'.code).toChar() != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        pendingIntent = SafeParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR)
                    }
                }
                // A parcel without field 1 still validates and yields a response with a null
                // PendingIntent.
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                return ModuleInstallIntentResponse(pendingIntent)
            }
            // ConnectionTelemetryConfiguration layout: nested RootTelemetryConfiguration (1), two
            // booleans (2, 3), int arrays (4, 6) and an int (5).
            14 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var configuration: RootTelemetryConfiguration? = null
                var allowedNetworkTypes: IntArray? = null
                var useLargeDataAuth: IntArray? = null
                var isCachingEnabled: Boolean = false
                var batchPeriodMillis: Boolean = false
                var batchSize: Int = 0
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> configuration = SafeParcelReader.readParcelable(parcel, header, RootTelemetryConfiguration.CREATOR)
                        '\u0002' -> isCachingEnabled = SafeParcelReader.readBoolean(parcel, header)
                        '\u0003' -> batchPeriodMillis = SafeParcelReader.readBoolean(parcel, header)
                        '\u0004' -> {
                            // The int arrays in fields 4 and 6 use the same length-then-jump
                            // pattern as binders. Length 0 gives null, and otherwise the cursor
                            // lands at start plus length after createIntArray.
                            val size: Int = SafeParcelReader.readSize(parcel, header)
                            val dataPosition: Int = parcel.dataPosition()
                            if (size == 0) {
                                allowedNetworkTypes = null
                            } else {
                                allowedNetworkTypes = parcel.createIntArray()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        '\u0005' -> batchSize = SafeParcelReader.readInteger(parcel, header)
                        '\u0006' -> {
                            val size: Int = SafeParcelReader.readSize(parcel, header)
                            val dataPosition: Int = parcel.dataPosition()
                            if (size == 0) {
                                useLargeDataAuth = null
                            } else {
                                useLargeDataAuth = parcel.createIntArray()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // The constructor takes the booleans from fields 2 and 3 before the array from
                // field 4, and then field 5 before field 6. The order is not simply positional by
                // local declaration.
                return ConnectionTelemetryConfiguration(configuration, isCachingEnabled, batchPeriodMillis, allowedNetworkTypes, batchSize, useLargeDataAuth)
            }
            // TelemetryData layout: an int in field 1 and a typed list of MethodInvocation in
            // field 2.
            8 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var methodInvocations: ArrayList<MethodInvocation>? = null
                var version: Int = 0
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0001' -> version = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> {
                            // Each list element is built by MethodInvocation.CREATOR. Without
                            // field 2 the list stays null rather than empty.
                            methodInvocations = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR)
                        }

                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                return TelemetryData(version, methodInvocations)
            }
            // RootTelemetryConfiguration layout: int, two booleans, then two ints in fields 1 to
            // 5, passed to the constructor in that order.
            12 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var version: Int = 0
                var deviceId: Boolean = false
                var keepConnectionUndraggable: Boolean = false
                var fontSize: Int = 0
                var messageId: Int = 0
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0001' -> version = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> deviceId = SafeParcelReader.readBoolean(parcel, header)
                        '\u0003' -> keepConnectionUndraggable = SafeParcelReader.readBoolean(parcel, header)
                        '\u0004' -> fontSize = SafeParcelReader.readInteger(parcel, header)
                        '\u0005' -> messageId = SafeParcelReader.readInteger(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                return RootTelemetryConfiguration(version, deviceId, keepConnectionUndraggable, fontSize, messageId)
            }
            7 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var message: String? = null
                var imageHeight: PendingIntent? = null
                var messageId: ConnectionResult? = null
                var version: Int = 0
                var deviceId: Int = 0
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0001' -> deviceId = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> message = SafeParcelReader.readString(parcel, header)
                        '\u0003' -> imageHeight = SafeParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR)
                        '\u0004' -> messageId = SafeParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR)
                        '\u03e8' -> version = SafeParcelReader.readInteger(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Field 1000 is passed first, followed by fields 1, 2, 3 and 4. A parcel without
                // field 1000 gives 0.
                return Status(version, deviceId, message, imageHeight, messageId)
            }
            // zav layout: an int (1), a length-prefixed binder (2), a ConnectionResult (3) and two
            // booleans (4, 5).
            11 -> {
                var deviceId: Boolean = false
                var secondFlag: Boolean = false
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var sessionId: IBinder? = null
                var fontSize: ConnectionResult? = null
                var version: Int = 0
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0001' -> version = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> {
                            // Same length-then-jump binder handling as GetServiceRequest field 5.
                            // Length 0 gives a null binder.
                            val size: Int = SafeParcelReader.readSize(parcel, header)
                            val dataPosition: Int = parcel.dataPosition()
                            if (size == 0) {
                                sessionId = null
                            } else {
                                sessionId = parcel.readStrongBinder()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        '\u0003' -> fontSize = SafeParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR)
                        '\u0004' -> deviceId = SafeParcelReader.readBoolean(parcel, header)
                        '\u0005' -> secondFlag = SafeParcelReader.readBoolean(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Arguments follow field-id order 1 to 5.
                return zav(version, sessionId, fontSize, deviceId, secondFlag)
            }
            // zat layout: int (1), Account (2), int (3), GoogleSignInAccount (4), passed to the
            // constructor in id order.
            10 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var selectedAccount: GoogleSignInAccount? = null
                var accountName: Account? = null
                var version: Int = 0
                var loginHint: Int = 0
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> loginHint = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> accountName = SafeParcelReader.readParcelable(parcel, header, Account.CREATOR)
                        '\u0003' -> version = SafeParcelReader.readInteger(parcel, header)
                        '\u0004' -> selectedAccount = SafeParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                return zat(loginHint, accountName, version, selectedAccount)
            }

            // Two strings: field 2 goes to Q and field 3 to R. The layout is identical to type 27,
            // but the result class is zzs.
            28 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var format: String? = null
                var message3: String? = null
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0002' -> message3 = SafeParcelReader.readString(parcel, header)
                        '\u0003' -> format = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                val result = zzs()
                result.Q = message3
                result.R = format
                return result
            }
            // Same field layout as type 28, producing zzr instead. Only the type number tells the
            // two apart.
            27 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var format: String? = null
                var message2: String? = null
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0002' -> message2 = SafeParcelReader.readString(parcel, header)
                        '\u0003' -> format = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                val result = zzr()
                result.Q = message2
                result.R = format
                return result
            }
            // An int in field 2 goes to Q and a string in field 3 to R. Field 1 is skipped.
            26 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var text: String? = null
                var x: Int = 0
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0002' -> x = SafeParcelReader.readInteger(parcel, header)
                        '\u0003' -> text = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                val result = zzq()
                result.Q = x
                result.R = text
                return result
            }
            // ModuleAvailabilityResponse layout: a boolean in field 1 and an int in field 2.
            17 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var isAvailable: Boolean = false
                var version: Int = 0
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> isAvailable = SafeParcelReader.readBoolean(parcel, header)
                        '\u0002' -> version = SafeParcelReader.readInteger(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // The constructor takes field 2 before field 1, the reverse of their id order.
                return ModuleAvailabilityResponse(version, isAvailable)
            }
            // Scope layout: an int in field 1 and a string in field 2, passed in that order.
            6 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var loginHint: String? = null
                var version: Int = 0
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> version = SafeParcelReader.readInteger(parcel, header)
                        '\u0002' -> loginHint = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                return Scope(version, loginHint)
            }
            // GoogleSignInAccount layout with twelve fields, ids 1 to 12. All are strings except 1
            // (int), 6 (Uri), 8 (long) and 10 (list of Scope).
            5 -> {
                var recoveryToken: String? = null
                var imageUri: String? = null
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var avatar: Uri? = null
                var idTokenJWS: String? = null
                var password: String? = null
                var nickname: String? = null
                var id: String? = null
                var geoHash: String? = null
                var profileImage: ArrayList<Scope?>? = null
                var user: String? = null
                var createTime: Long = 0L
                var version: Int = 0
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> {
                            version = SafeParcelReader.readInteger(parcel, header)
                        }
                        '\u0002' -> {
                            id = SafeParcelReader.readString(parcel, header)
                        }
                        '\u0003' -> {
                            user = SafeParcelReader.readString(parcel, header)
                        }
                        '\u0004' -> {
                            nickname = SafeParcelReader.readString(parcel, header)
                        }
                        '\u0005' -> {
                            password = SafeParcelReader.readString(parcel, header)
                        }
                        '\u0006' -> {
                            // The Uri is read through Uri.CREATOR as a nested parcelable. It stays
                            // null when field 6 is absent.
                            avatar = SafeParcelReader.readParcelable(parcel, header, Uri.CREATOR)
                        }
                        '\u0007' -> {
                            idTokenJWS = SafeParcelReader.readString(parcel, header)
                        }
                        '\b' -> {
                            // Field 8 is the only long here. It defaults to 0 when absent.
                            createTime = SafeParcelReader.readLong(parcel, header)
                        }
                        '\t' -> {
                            geoHash = SafeParcelReader.readString(parcel, header)
                        }
                        '\n' -> {
                            // Elements are built by Scope.CREATOR. The list stays null, not empty,
                            // without field 10.
                            profileImage = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR)
                        }
                        '\u000b' -> {
                            recoveryToken = SafeParcelReader.readString(parcel, header)
                        }
                        '\u000c' -> {
                            imageUri = SafeParcelReader.readString(parcel, header)
                        }
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Arguments run in field-id order 1 to 12.
                return GoogleSignInAccount(version, id, user, nickname, password, avatar, idTokenJWS, createTime, geoHash, profileImage, recoveryToken, imageUri)
            }
            // zzn layout: an int in field 2 and strings in fields 3 to 5, assigned to Q through T.
            // Field 1 is skipped.
            23 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var gmsVersion: Int = 0
                var fileName: String? = null
                var displayName: String? = null
                var mimeType: String? = null
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0002' -> gmsVersion = SafeParcelReader.readInteger(parcel, header)
                        '\u0003' -> fileName = SafeParcelReader.readString(parcel, header)
                        '\u0004' -> displayName = SafeParcelReader.readString(parcel, header)
                        '\u0005' -> mimeType = SafeParcelReader.readString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                val result = zzn()
                result.Q = gmsVersion
                result.R = fileName
                result.S = displayName
                result.T = mimeType
                return result
            }
            // ModuleInstallStatusUpdate layout: ints in fields 1, 2 and 5, and nullable longs in
            // fields 3 and 4.
            20 -> {
                var distanceFromCenter: Int = 0
                var location: Long? = null
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var totalBytesToDownload: Long? = null
                var errorCode: Int = 0
                var version: Int = 0
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> {
                            errorCode = SafeParcelReader.readInteger(parcel, header)
                        }
                        '\u0002' -> {
                            version = SafeParcelReader.readInteger(parcel, header)
                        }
                        '\u0003' -> {
                            // readNullableLong gives a Long?, so fields 3 and 4 remain null when
                            // absent instead of becoming 0. This lets the constructor tell "not
                            // sent" apart from zero.
                            totalBytesToDownload = SafeParcelReader.readNullableLong(parcel, header)
                        }
                        '\u0004' -> {
                            location = SafeParcelReader.readNullableLong(parcel, header)
                        }
                        '\u0005' -> {
                            distanceFromCenter = SafeParcelReader.readInteger(parcel, header)
                        }
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Arguments follow field-id order 1 to 5.
                return ModuleInstallStatusUpdate(errorCode, version, totalBytesToDownload, location, distanceFromCenter)
            }
            // ModuleInstallResponse layout: an int in field 1 and a boolean in field 2, passed in
            // that order.
            19 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var isInstalled: Boolean = false
                var gmsVersion: Int = 0
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> {
                            gmsVersion = SafeParcelReader.readInteger(parcel, header)
                        }
                        '\u0002' -> {
                            isInstalled = SafeParcelReader.readBoolean(parcel, header)
                        }
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                return ModuleInstallResponse(gmsVersion, isInstalled)
            }
            // Feature layout: a string (1), an int (2) and a long (3). The long defaults to -1
            // rather than 0 when field 3 is absent.
            22 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var name: String? = null
                var gmsVersion: Int = 0
                var version: Long = -1L
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> name = SafeParcelReader.readString(parcel, header)
                        '\u0002' -> gmsVersion = SafeParcelReader.readInteger(parcel, header)
                        '\u0003' -> version = SafeParcelReader.readLong(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                return Feature(name, gmsVersion, version)
            }
            // Hands the parcel, positioned at this object, to ParcelImpl's parcel constructor,
            // which does all of the reading itself.
            2 -> {
                return ParcelImpl(parcel)
            }
            // ActivityResult also reads itself from the parcel through its parcel constructor.
            0 -> {
                return ActivityResult(parcel)
            }
            // zzj layout: a length-prefixed Bundle (1), a Feature array (2), an int (3) and a
            // nested ConnectionTelemetryConfiguration (4).
            13 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var window: Array<out Feature>? = null
                var messageExtras: Bundle? = null
                var version: Int = 0
                var deviceId: ConnectionTelemetryConfiguration? = null
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> {
                            // Length 0 gives a null bundle. Otherwise the cursor is set to start
                            // plus length after readBundle, as in the other length-prefixed
                            // fields.
                            val size: Int = SafeParcelReader.readSize(parcel, header)
                            val dataPosition: Int = parcel.dataPosition()
                            if (size == 0) {
                                messageExtras = null
                            } else {
                                messageExtras = parcel.readBundle()
                                parcel.setDataPosition(dataPosition + size)
                            }
                        }
                        '\u0002' -> {
                            window = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR)
                        }
                        '\u0003' -> {
                            version = SafeParcelReader.readInteger(parcel, header)
                        }
                        '\u0004' -> {
                            deviceId = SafeParcelReader.readParcelable(parcel, header, ConnectionTelemetryConfiguration.CREATOR)
                        }
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Fields 1 to 4 go to Q through T in id order. Absent ones become null, or 0 for
                // the int.
                val result = zzj()
                result.Q = messageExtras
                result.R = window
                result.S = version
                result.T = deviceId
                return result
            }
            // ApiFeatureRequest layout: a Feature list (1), a boolean (2) and two strings (3, 4).
            16 -> {
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var filterCriteria: ArrayList<Feature>? = null
                var gmsVersion: String? = null
                var deviceId: String? = null
                var searchText: Boolean = false
                while (parcel.dataPosition() < validateObjectHeader)
                {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar())
                    {
                        '\u0001' -> {
                            filterCriteria = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR)
                        }
                        '\u0002' -> {
                            searchText = SafeParcelReader.readBoolean(parcel, header)
                        }
                        '\u0003' -> {
                            gmsVersion = SafeParcelReader.readString(parcel, header)
                        }
                        '\u0004' -> {
                            deviceId = SafeParcelReader.readString(parcel, header)
                        }
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                // Arguments follow field-id order 1 to 4.
                return ApiFeatureRequest(filterCriteria, searchText, gmsVersion, deviceId)
            }
            else -> {
                // Reached for every type without its own branch, including 4. It decodes zzt from
                // a string in field 2, a string in field 3 and an int in field 4, assigned to Q, R
                // and S.
                val validateObjectHeader: Int = SafeParcelReader.readHeader(parcel)
                var scanningMode: String? = null
                var message: String? = null
                var x: Int = 0
                while (parcel.dataPosition() < validateObjectHeader) {
                    val header: Int = parcel.readInt()
                    when ((header and '\uffff'.code).toChar()) {
                        '\u0002' -> message = SafeParcelReader.readString(parcel, header)
                        '\u0003' -> scanningMode = SafeParcelReader.readString(parcel, header)
                        '\u0004' -> x = SafeParcelReader.readInteger(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.validateEnd(parcel, validateObjectHeader)
                val result = zzt()
                result.Q = message
                result.R = scanningMode
                result.S = x
                return result
            }
        }
    }

    /**
     * The when produces arrays with a concrete element class, so this unchecked cast is needed to
     * return them as Array<Any?>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // The same numbers as createFromParcel map to the same classes, and any other value
        // allocates zzt arrays. The array keeps its real element type at runtime, so storing an
        // object of another class into it throws ArrayStoreException.
        return when (type) {
            0 -> arrayOfNulls<ActivityResult>(size)
            1 -> arrayOfNulls<IntentSenderRequest>(size)
            2 -> arrayOfNulls<ParcelImpl>(size)
            3 -> arrayOfNulls<Entry>(size)
            5 -> arrayOfNulls<GoogleSignInAccount>(size)
            6 -> arrayOfNulls<Scope>(size)
            7 -> arrayOfNulls<Status>(size)
            8 -> arrayOfNulls<TelemetryData>(size)
            9 -> arrayOfNulls<MethodInvocation>(size)
            10 -> arrayOfNulls<zat>(size)
            11 -> arrayOfNulls<zav>(size)
            12 -> arrayOfNulls<RootTelemetryConfiguration>(size)
            13 -> arrayOfNulls<zzj>(size)
            14 -> arrayOfNulls<ConnectionTelemetryConfiguration>(size)
            15 -> arrayOfNulls<GetServiceRequest>(size)
            16 -> arrayOfNulls<ApiFeatureRequest>(size)
            17 -> arrayOfNulls<ModuleAvailabilityResponse>(size)
            18 -> arrayOfNulls<ModuleInstallIntentResponse>(size)
            19 -> arrayOfNulls<ModuleInstallResponse>(size)
            20 -> arrayOfNulls<ModuleInstallStatusUpdate>(size)
            21 -> arrayOfNulls<ConnectionResult>(size)
            22 -> arrayOfNulls<Feature>(size)
            23 -> arrayOfNulls<zzn>(size)
            24 -> arrayOfNulls<zzo>(size)
            25 -> arrayOfNulls<zzp>(size)
            26 -> arrayOfNulls<zzq>(size)
            27 -> arrayOfNulls<zzr>(size)
            28 -> arrayOfNulls<zzs>(size)
            else -> arrayOfNulls<zzt>(size)
        } as Array<Any?>
    }

    /**
     * Holds the writer that is the counterpart of the type 15 reader.
     */
    companion object {
        // Writes a GetServiceRequest in the SafeParcelable field layout read by type 15
        @JvmStatic
        fun writeGetServiceRequest(
                request: GetServiceRequest,
                parcel: Parcel,
                i: Int
        ) {
            // The value returned here is passed back to f_2.q at the very end, once every field
            // has been written. That closing call therefore has to stay last.
            val beginObjectHeader: Int = f_2.o(parcel, 20293)
            // Ints Q, R and S go out as fields 1, 2 and 3. Each is preceded by a call carrying the
            // field id and 4, and then written with writeInt.
            val i2: Int = request.Q
            f_2.r(parcel, 1, 4)
            parcel.writeInt(i2)
            val i3: Int = request.R
            f_2.r(parcel, 2, 4)
            parcel.writeInt(i3)
            val i4: Int = request.S
            f_2.r(parcel, 3, 4)
            parcel.writeInt(i4)
            // The string T becomes field 4, which the reader takes as the package-name argument.
            val str: String? = request.T
            f_2.k(parcel, 4, str)
            val iBinder: IBinder? = request.U
            // The binder is written as field 5 only when it is non-null. With no field 5, the
            // reader leaves its binder null.
            if (iBinder != null) {
                val beginObjectHeader2: Int = f_2.o(parcel, 5)
                parcel.writeStrongBinder(iBinder)
                f_2.q(parcel, beginObjectHeader2)
            }
            // Scopes go out as field 6, and the caller's flags i are passed along for the array
            // elements.
            val scopes = request.V
            f_2.m(parcel, 6, scopes, i)
            val bundle: Bundle? = request.W
            // The bundle is written as field 7 only when it is non-null. A null W therefore comes
            // back from type 15 as the empty Bundle default, not as null.
            if (bundle != null) {
                val beginObjectHeader3: Int = f_2.o(parcel, 7)
                parcel.writeBundle(bundle)
                f_2.q(parcel, beginObjectHeader3)
            }
            // The account is field 8, written with the same flags i.
            val account = request.X
            f_2.j(parcel, 8, account, i)
            // The two feature arrays become fields 10 and 11. No field 9 is written, and the
            // reader has no case for it.
            val enabledFeatures = request.Y
            f_2.m(parcel, 10, enabledFeatures, i)
            val unsupportedFeatures = request.Z
            f_2.m(parcel, 11, unsupportedFeatures, i)
            // Booleans a0 and c0 become fields 12 and 14, encoded as int 1 or 0 and read back with
            // readBoolean.
            val z: Boolean = request.a0
            f_2.r(parcel, 12, 4)
            parcel.writeInt(if (z) 1 else 0)
            // The int b0 becomes field 13, read back into the gmsVersion local.
            val i5: Int = request.b0
            f_2.r(parcel, 13, 4)
            parcel.writeInt(i5)
            val z2: Boolean = request.c0
            f_2.r(parcel, 14, 4)
            parcel.writeInt(if (z2) 1 else 0)
            // The string d0 becomes field 15, the last field that type 15 knows how to read.
            val str2: String? = request.d0
            f_2.k(parcel, 15, str2)
            f_2.q(parcel, beginObjectHeader)
        }
    }
}
