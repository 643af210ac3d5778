/*
 * Adapts one object to many unrelated callback and builder interfaces by casting the single
 * `target` field to whatever type each method needs. Which constructor ran decides what `target`
 * holds, so only the methods that match that object can run without a cast failure. The methods
 * cover camera option bundles, completing a list future, turning a module-install result into a
 * task, reading font styles, filling a license screen, looking up crypto engines across providers,
 * biometric help text, delayed hover handling in cascading menus, JSON event encoding,
 * synchronized keyset editing and wiring a transport component. No state is shared between these
 * roles except `target` itself.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.view.MenuItem
import android.widget.ScrollView
import android.widget.TextView
import androidx.work.impl.WorkDatabase
import backend.CreationContextFactory
import biometric.PromptFragment
import camera.ConfigBuilder
import camera.MutableOptionsBundle
import camera.OptionsBundle
import camera.UseCaseConfig
import cameracore.Preconditions
import cameracore.UseCaseTarget
import cameraoptions.TargetConfig
import clockconfig.ConfigFactory
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2
import com.google.android.gms.oss.licenses.OssLicensesActivity
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.OutputPrefixType
import concurrent.FutureResolver
import crypto.EngineFactory
import crypto.EngineProvider
import crypto.EngineWrapper
import definition.Definition
import dispatch.DispatchRunnable
import eventstore.StoreModule
import events.EventPayload
import factories.IndexedFactory
import factories.WorkerFactory
import fontprovider.FontInfo
import futures.ListFuture
import ids.RandomIds
import inject.InstanceProvider
import jsonencoding.EncoderConfig
import jsonencoding.EncoderContext
import keys.KeyRegistry
import keys.KeysetHandle
import keyset.KeyData
import keyset.KeyTemplate
import keyset.Keyset
import keyset.KeysetBuilder
import keyset.KeysetKey
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuEntry
import menu.MenuModel
import nodes.NodeListHead
import quirks.DeviceQuirk
import quirks.DeviceQuirks
import registry.DefinitionRegistry
import scheduling.SchedulingFactory
import scoping.SingletonCache
import splash.SplashScreenApi31
import support.LicenseTextReader
import tasks.CompletionListener
import tasks.SuccessContinuation
import tasks.Task
import tasks.TaskImpl
import timing.TimeModule
import transport.ComposedFactory
import transport.DefaultModule
import transport.TransportComponent
import typeface.StyleExtractor
import widget.MenuHoverListener
import widget.MenuItemClickListener
import widget.SettingsBinding
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Writer
import java.security.GeneralSecurityException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.NoSuchPaddingException

class Delegate : MenuItemClickListener, MenuHoverListener, androidx.lifecycle.I_2, ConfigBuilder, FutureResolver,
    StyleExtractor, CompletionListener, SuccessContinuation, EngineWrapper {

    /**
     * Set by every constructor except the no-argument one and `constructor(i)` with 19, and
     * rewritten by applyConfig; the field is public, so outside code can swap the object every
     * cast below depends on.
     */
    @JvmField
    var target: Any? = null

    /**
     * The nullable cast returns null when target is null but still throws when target holds some
     * other type.
     */
    override fun getMutableConfig(): MutableOptionsBundle? = target as MutableOptionsBundle?


    override fun getUseCaseConfig(): UseCaseConfig = UseCaseConfig(OptionsBundle.from(target as MutableOptionsBundle))


    override fun attachCompleter(completer: androidx.concurrent.futures.b_2): String {
        // A second call fails this check because the first call left a non-null completer. The
        // returned label is built from this delegate, not from the future.
        Preconditions.checkState("The result can only set once!", (target as ListFuture).completer == null)
        (target as ListFuture).completer = completer
        return "ListFuture[$this]"
    }
    

    override fun then(o: Any?): TaskImpl {
        val reference = target as AtomicReference<*>
        // A null reference yields a task failed with ApiException. A non-null value must be a
        // ModuleInstallResponse, or the cast throws instead of producing a failed task.
        return if (reference.get() != null) {
            val response = reference.get() as ModuleInstallResponse
            TaskImpl().apply {
                setResult(response)
            }
        } else {
            val e1 = ApiException(Status.V)
            TaskImpl().apply {
                setException(e1)
            }
        }
    }

    /**
     * Both font accessors throw ClassCastException for anything other than FontInfo.
     */
    override fun getWeight(o: Any?): Int = (o as FontInfo).weight

    override fun isItalic(o: Any?): Boolean = (o as FontInfo).italic

    fun removeAll(definition: Definition) {
        // A definition with no registered list head leaves the method with nothing to do.
        val head = (target as DefinitionRegistry).get(definition) as NodeListHead?
        if (head != null) {
            val o = head.k()
            var node = o as LockFreeLinkedListNode
            // Walks the circular list back to its head
            while (true) {
                if (node == head) {
                    break
                }
                node = node.p()
            }
        }
    }
    
    override fun onComplete(task: Task) {
        // Returns before any view work, so a callback that arrives after the activity is finishing
        // or destroyed touches no views.
        if ((target as OssLicensesActivity).isDestroyed || (target as OssLicensesActivity).isFinishing) {
            return
        }

        val applicationId: String = (target as OssLicensesActivity).getPackageName()
        // Uses `w0.d()` as the package when `w0.e()` is true, and otherwise the activity's own
        // package name.
        val packageName = if ((target as OssLicensesActivity).w0.e()) {
            (target as OssLicensesActivity).w0.d() as String
        } else {
            applicationId
        }

        (target as OssLicensesActivity).y0 = io.sentry.L0_2.l(target as OssLicensesActivity, packageName)
        val packageResources = (target as OssLicensesActivity).y0
        // The layout and both views are found by name in y0's resources and package, so they
        // resolve in whichever package y0 points at. An unknown name gives id 0, and getXml(0)
        // throws Resources.NotFoundException.
        val resources = packageResources.resources as Resources
        (target as OssLicensesActivity).setContentView(
            (target as OssLicensesActivity).getLayoutInflater().inflate(
                resources.getXml(
                    resources.getIdentifier(
                        "libraries_social_licenses_license_activity",
                        "layout",
                        packageResources.packageName as String,
                    ),
                ),
                null,
                false,
            )
        )

        (target as OssLicensesActivity).s0 = (target as OssLicensesActivity).findViewById(
            (target as OssLicensesActivity).y0.let { (it.resources as Resources).getIdentifier(
                "license_activity_scrollview", "id", it.packageName as String
            )}
        ) as ScrollView

        (target as OssLicensesActivity).t0 = (target as OssLicensesActivity).findViewById(
            (target as OssLicensesActivity).y0.let { (it.resources as Resources).getIdentifier(
                "license_activity_textview", "id", it.packageName as String
            )}
        ) as TextView

        // A value from `v0.d()` replaces r0 before the empty check below, so in that case no file
        // or raw resource is read.
        if ((target as OssLicensesActivity).v0.e()) {
            (target as OssLicensesActivity).r0 = (target as OssLicensesActivity).v0.d() as String
        }

        val licenseText = (target as OssLicensesActivity).r0
        // Licenses are loaded only when r0 is still null or empty after the step above.
        if (licenseText == null || licenseText.isEmpty()) {
            val licenseSource = (target as OssLicensesActivity).q0
            val fileName = licenseSource.R
            val filePath = licenseSource.T
            var licenses: String? = null

            // With a file path, a missing file is swallowed and leaves `licenses` null. The check
            // after it then turns that, or an empty read, into a RuntimeException that names the
            // path.
            if (filePath.isNotEmpty()) {
                try {
                    val inputStream = BufferedInputStream(FileInputStream(filePath))
                    licenses = LicenseTextReader.read(inputStream, fileName, licenseSource.S)
                } catch (e: FileNotFoundException) {
                }
                if (licenses == null || licenses.isEmpty()) {
                    throw RuntimeException("$filePath does not contain res/raw/third_party_licenses")
                }
            } else {
                // Without a file path, the raw resource `third_party_licenses` is looked up in the
                // package that owns the given resource id. If it is absent, the id is 0 and
                // openRawResource throws.
                val resources = (target as OssLicensesActivity).getApplicationContext().getResources()
                val resId = resources.getIdentifier("third_party_licenses", "raw", resources.getResourcePackageName(2131951630))
                licenses = LicenseTextReader.read(resources.openRawResource(resId), fileName, licenseSource.S)
            }
            (target as OssLicensesActivity).r0 = licenses
        }

        // Only null triggers the fallback string. An empty string read from the raw resource is
        // kept and shown as empty text.
        if ((target as OssLicensesActivity).r0 == null) {
            (target as OssLicensesActivity).r0 = (target as OssLicensesActivity).getString(2132017441)
        }

        (target as OssLicensesActivity).t0.setText((target as OssLicensesActivity).r0)

        // When u0 is 0, the screen ends with the text set and nothing is posted.
        if ((target as OssLicensesActivity).u0 == 0) {
            return
        }

        (target as OssLicensesActivity).s0.post(DispatchRunnable(16, this))
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String): Any? {
        // Providers are tried in this order, and names not installed are dropped. For example, if
        // only AndroidOpenSSL exists, the list has one entry.
        val jcaProviderNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val defaultFactory = EngineFactory.DEFAULT
        val availableProviders = ArrayList<Provider>()
        for (providerName in jcaProviderNames) {
            val provider = Security.getProvider(providerName)
            if (provider != null) {
                availableProviders.add(provider)
            }
        }

        var jcaCipher: Any? = null
        var gse: Exception? = null

        // The first provider whose lookup succeeds wins at once. A failure moves on to the next
        // provider.
        for (provider in availableProviders) {
            try {
                jcaCipher = (target as EngineProvider).getInstance(algorithm, provider)
                return jcaCipher
            } catch (e: Exception) {
                if (gse == null) {
                    gse = e
                }
            }
        }

        // Reached when no named provider is installed or every one failed. The lookup is then made
        // with a null provider, and its exception, if any, reaches the caller.
        jcaCipher = (target as EngineProvider).getInstance(algorithm, null)
        return jcaCipher
    }

    override fun W(o: Any?) {
        // A null message is ignored and leaves the view model untouched.
        val charSequence = o as CharSequence?
        if (charSequence != null) {
            val fragment = target as PromptFragment
            // The help is shown only when the fragment allows it, but the stored message is
            // cleared in both cases.
            if (fragment.shouldShowHelp()) {
                fragment.showHelpMessage(charSequence)
            }
            (target as PromptFragment).viewModel.setHelpMessage(null)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Always forwards with id 0, whatever the item.
        return (target as ToolbarHost).callback.onMenuItemSelected(0, item)
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(null)
        var index = -1

        // Matches by identity (`===`), so an equal but distinct menu object is not found, and the
        // hover is dropped.
        for (i in 0 until (target as CascadingPopup).showingMenus.size) {
            if (menu === (target as CascadingPopup).showingMenus[i].menu) {
                index = i
                break
            }
        }
        if (index == -1) {
            return
        }

        // The menu after the hovered one, or null when the hovered menu is last. For example,
        // index 1 of 3 gives entry 2, and index 2 of 3 gives null.
        val nextInfo = if (index + 1 < (target as CascadingPopup).showingMenus.size) {
            (target as CascadingPopup).showingMenus[index + 1]
        } else null

        val hoverRunnable = HoverRunnable(this, nextInfo, item, menu, 0)
        // The runnable is posted 200 ms ahead with the menu as its token, so onItemHoverExit for
        // the same menu can cancel it before it runs.
        val uptimeMillis = SystemClock.uptimeMillis() + 200
        (target as CascadingPopup).handler.postAtTime(hoverRunnable, menu, uptimeMillis)
    }

    override fun onItemHoverExit(menu: MenuModel, item: MenuItem?) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    @Throws(IOException::class)
    fun writeTo(payload: EventPayload, writer: Writer) {
        val config = target as EncoderConfig
        // A new context is built on each call from the config's encoders and null-handling flag.
        // Nothing is kept between writes.
        val context = EncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
        context.add(payload)
        context.close()
        // The flush goes through the context's writer after close, so the caller's writer gets all
        // buffered output. This method does not close the writer itself.
        context.writer.flush()
    }

    /**
     * Every keyset method locks this same Delegate instance. The JVM monitor is reentrant, so
     * calls from one synchronized method into another, such as generateId into hasKeyId, do not
     * deadlock.
     */
    @Synchronized
    fun getPrimitiveSet(): KeysetHandle {
        return KeysetHandle.of((target as KeysetBuilder).b() as Keyset)
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun createKeyFrom(template: KeyTemplate): KeysetKey {
        // New key material comes from the registry for this template, and the key takes the
        // template's own output prefix type.
        return createKey(KeyRegistry.newKeyData(template), template.getOutputPrefixType())
    }

    @Synchronized
    fun hasKeyId(keyId: Int): Boolean {
        // A linear scan that returns true on the first matching id. An empty keyset always gives
        // false.
        val iterator = Collections.unmodifiableList(((target as KeysetBuilder).R as Keyset).getKeyList()).iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            if (key.getKeyId() == keyId) {
                return true
            }
        }

        return false
    }

    // Draws ids until one is not used by the keyset
    @Synchronized
    fun generateId(): Int {
        var id: Int = RandomIds.nextId()
        // Each retry calls the synchronized hasKeyId again under the lock already held.
        while (hasKeyId(id)) {
            id = RandomIds.nextId()
        }

        return id
    }

    // Any element leads to a NullPointerException
    fun collectItems(): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        val iterator = (target as List<*>).iterator()
        if (iterator.hasNext()) {
            p0_2.w(iterator.next())
            throw NullPointerException()
        }
        return list
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun createKey(keyData: KeyData, type: OutputPrefixType): KeysetKey {
        // The id is drawn before the prefix check, so an UNKNOWN_PREFIX call still draws random
        // ids before it throws. The id is checked only against keys already in the keyset, and the
        // key is not added here.
        val keyId = generateId()

        if (type == OutputPrefixType.UNKNOWN_PREFIX) {
            throw GeneralSecurityException("unknown output prefix type")
        }

        val builder = KeysetKey.newBuilder()
        builder.e()
        KeysetKey.setKeyData(builder.R as KeysetKey, keyData)
        builder.e()
        KeysetKey.setKeyId(builder.R as KeysetKey, keyId)
        builder.e()
        KeysetKey.applyDefaultStatus(builder.R as KeysetKey)
        builder.e()
        KeysetKey.setOutputPrefixType(builder.R as KeysetKey, type)

        return builder.b() as KeysetKey
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun addKey(template: KeyTemplate) {
        // The new key is appended but not made primary; setPrimaryKey must be called with its id
        // for that.
        val key = createKeyFrom(template)
        val builder = target as KeysetBuilder

        builder.e()
        Keyset.addKey(builder.R as Keyset, key)
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun setPrimaryKey(keyId: Int) {
        // Scans in keyset order, so with duplicate ids the first match decides. For example, with
        // keys 5 (enabled) and 9 (disabled), setPrimaryKey(9) throws "not enabled",
        // setPrimaryKey(7) throws "key not found", and setPrimaryKey(5) succeeds.
        for (index in 0 until ((target as KeysetBuilder).R as Keyset).getKeyCount()) {
            val key = ((target as KeysetBuilder).R as Keyset).getKey(index)
            if (key.getKeyId() == keyId) {
                if (!key.getStatus().equals(KeyStatusType.ENABLED)) {
                    throw GeneralSecurityException("cannot set key as primary because it's not enabled: $keyId")
                }

                val builder = target as KeysetBuilder
                builder.e()
                Keyset.setPrimaryKeyId(builder.R as Keyset, keyId)

                return
            }
        }

        throw GeneralSecurityException("key not found: $keyId")
    }

    fun buildComponent(): TransportComponent {
        // A null target throws IllegalStateException with the Context class name, while a non-null
        // target that is not a Context throws ClassCastException instead.
        val context = target as Context? ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val component = TransportComponent()
        component.baseProvider = SingletonCache.of(DefaultModule.INSTANCE)
        val contextFactory = InstanceProvider(context)
        component.contextFactory = contextFactory
        val timeSource = TimeModule.timeSource
        val converterHelper = TimeModule.converterHelper
        val creationContextFactory = CreationContextFactory(contextFactory, timeSource, converterHelper, 0)
        component.contextualProvider = SingletonCache.of(IndexedFactory(contextFactory, creationContextFactory, 8))
        // The fields read back here and below were assigned earlier. Moving an assignment after
        // its read would pass null into the factories that follow.
        val componentContextFactory = component.contextFactory
        val timerMapper = StoreModule.timerMapper
        val storeSettings = StoreModule.storeSettings
        val storeContextFactory = CreationContextFactory(componentContextFactory, timerMapper, storeSettings, 1)
        val hint = StoreModule.hint
        // A single storeProvider instance is shared by the scheduling, composed, settings and
        // worker factories.
        val storeProvider = SingletonCache.of(SchedulingFactory(timeSource, converterHelper, hint, storeContextFactory, 1))
        component.storeProvider = storeProvider
        val configFactory = ConfigFactory(timeSource)
        val sharedContextFactory = component.contextFactory
        val schedulingFactory = SchedulingFactory(sharedContextFactory, storeProvider, configFactory, converterHelper, 0)
        val baseProvider = component.baseProvider
        val contextualProvider = component.contextualProvider
        val composedFactory = ComposedFactory(baseProvider, contextualProvider, schedulingFactory, storeProvider, storeProvider, 1)
        val settingsBinding = SettingsBinding(sharedContextFactory, contextualProvider, storeProvider, schedulingFactory, baseProvider, storeProvider, timeSource)
        val workerFactory = WorkerFactory(baseProvider, storeProvider, schedulingFactory, storeProvider)
        component.componentProvider = SingletonCache.of(ComposedFactory(timeSource, converterHelper, composedFactory, settingsBinding, workerFactory, 0))

        return component
    }

    // Sets the target class and, if missing, a generated target name
    private fun applyConfig(config: MutableOptionsBundle) {
        // Target must be set first, because the later inserts cast target, not the parameter.
        this.target = config

        val targetClassOption = TargetConfig.OPTION_TARGET_CLASS

        // retrieveOption throws IllegalArgumentException for an absent option, which is treated
        // here as "not set".
        val existingSystemId = try {
            config.retrieveOption(targetClassOption) as Class<*>?
        } catch (e: IllegalArgumentException) {
            null
        }

        // A preset target class is allowed only when it is UseCaseTarget itself. That class is
        // then inserted again, and any other class is rejected.
        if (existingSystemId != null && existingSystemId != UseCaseTarget::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $existingSystemId")
        }
        (target as MutableOptionsBundle).insertOption(TargetConfig.OPTION_TARGET_CLASS, UseCaseTarget::class.java)

        val bundle = target as MutableOptionsBundle
        val targetNameOption = TargetConfig.OPTION_TARGET_NAME
        val existingSessionId = try {
            bundle.retrieveOption(targetNameOption)
        } catch (e: IllegalArgumentException) {
            null
        }

        // A name supplied by the caller is kept. Otherwise the name becomes UseCaseTarget's
        // canonical name plus "-" and a random UUID, so two bundles built this way get different
        // names.
        if (existingSessionId == null) {
            val s = UseCaseTarget::class.java.canonicalName + "-" + UUID.randomUUID()
            (target as MutableOptionsBundle).insertOption(TargetConfig.OPTION_TARGET_NAME, s)
        }
    }

    constructor(o: Any?) {
        target = o
    }

    /**
     * Goes through applyConfig, so the bundle is checked and completed, not just stored.
     */
    constructor(config: MutableOptionsBundle) {
        applyConfig(config)
    }

    constructor(workDatabase: WorkDatabase) {
        target = workDatabase
    }

    constructor(activity: Activity) {
        // Picks SplashScreenApi31 from API level 31 on and the base class below it, and calls
        // `a()` once before storing the helper.
        val helper: androidx.core.splashscreen.a_2 = if (Build.VERSION.SDK_INT >= 31) {
            SplashScreenApi31(activity)
        } else {
            androidx.core.splashscreen.a_2(activity)
        }
        helper.a()
        target = helper
    }

    constructor(i: Int) {
        // 8 builds and completes a new empty bundle, 19 leaves target null, 29 stores a new
        // DefinitionRegistry, and every other value stores the DeviceQuirk lookup result.
        when (i) {
            8 -> applyConfig(MutableOptionsBundle.create())
            19 -> {}
            29 -> target = DefinitionRegistry()
            else -> target = DeviceQuirks.instance.get(DeviceQuirk::class.java)
        }
    }

    /**
     * Leaves target null, so any method that casts target to a non-null type throws until target
     * is assigned.
     */
    constructor()
}
