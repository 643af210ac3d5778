/*
 * The adapters are built once with the object and handed to every DatabaseInstance it opens. Until
 * init has run, database stays null, so every reader depends on init having been called first.
 */
package storage

import android.content.Context
import app.barcode.SharedPoint
import app.database.schema.DatabaseInstance
import app.database.schema.DatabaseSchema
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.android.AndroidSqliteDriver
import geometry.BoundingBox
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Holds the app's one database (file "shared.db", DatabaseSchema) and the column adapters that it
 * stores lists and metrics with; init opens it once.
 */
object DatabaseHolder {

    /** ";"-separated numbers, as parseList/serializeList of the app's ConverterHelper keep them. */
    private class NumberList<T : Any>(private val parse: (String) -> T) : ColumnAdapter<List<T>, String> {
        /**
         * Empty text gives an empty list, because splitting "" yields one empty piece that the
         * parser would reject. Example: "1;2;3" with toInt gives [1, 2, 3].
         */
        override fun decode(databaseValue: String): List<T> =
            if (databaseValue.isEmpty()) emptyList() else databaseValue.split(";").map(parse)

        /**
         * An empty list encodes as "", which decode turns back into an empty list, so empty lists
         * round-trip.
         */
        override fun encode(value: List<T>): String = value.joinToString(";")
    }

    /**
     * Stores a value as its JSON text through the given serializer; T & Any keeps the column value
     * non-null.
     */
    private class JsonColumn<T>(private val serializer: kotlinx.serialization.KSerializer<T>) : ColumnAdapter<T & Any, String> {
        /**
         * A JSON null fails here with NullPointerException instead of giving a null value.
         */
        override fun decode(databaseValue: String): T & Any = Json.decodeFromString(serializer, databaseValue)!!

        override fun encode(value: T & Any): String = Json.encodeToString(serializer, value)
    }

    @JvmField
    val signalAdapter: ColumnAdapter<List<Int>, String> = NumberList(String::toInt)

    @JvmField
    val metricsAdapter: ColumnAdapter<BoundingBox, String> = JsonColumn(BoundingBox.serializer())

    /**
     * listAdapter reads numbers as doubles, while listConverter stores whole point lists as JSON;
     * the SharedPoint serializer is cast to the typed form that JsonColumn needs.
     */
    @JvmField
    val adapters = DatabaseInstance.Adapters(
        listAdapter = NumberList(String::toDouble),
        signal = signalAdapter,
        metrics = metricsAdapter,
        listConverter = JsonColumn(ListSerializer(SharedPoint.Companion.serializer() as kotlinx.serialization.KSerializer<SharedPoint>)),
    )

    @JvmField
    var database: DatabaseInstance? = null

    /** The application whose files hold the open database: a new Application (each Robolectric test) opens its own. */
    private var openedFor: Context? = null

    /**
     * Synchronized, so two threads calling init at the same moment cannot both open a database.
     */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        // Reopens not only on the first call but whenever the application context differs from the
        // last one; the same application again reuses the open database.
        if (database == null || openedFor !== context.applicationContext) {
            // Built on the application context, so the driver never keeps an activity alive.
            database = DatabaseInstance(AndroidSqliteDriver(DatabaseSchema.INSTANCE, context.applicationContext, "shared.db"), adapters)
            openedFor = context.applicationContext
        }
    }
}
