/*
 * Wraps a Map in a value object whose equality, hashing and text form all delegate to that map.
 * The shared INSTANCE is built once at class load from the HashMap held by a new CounterHolder,
 * wrapped read-only.
 */
package app.model;

import app.bridge.CounterHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImmutableStringMap
{

    /**
     * 既定のインスタンス。
     */
    public static final ImmutableStringMap INSTANCE;

    /**
     * エントリ。
     */
    public final Map entries;

    static
    {
        CounterHolder builder = new CounterHolder(18);
        HashMap map = (HashMap) builder.value;
        // A null value is treated as an already-consumed builder; the exception fails class
        // initialization with ExceptionInInitializerError.
        if (map == null) {
            throw new IllegalStateException("cannot call build() twice");
        }
        ImmutableStringMap instance = new ImmutableStringMap(Collections.unmodifiableMap(map));
        // Clearing the holder after wrapping means any later read of its value would hit the null
        // check above.
        builder.value = null;
        INSTANCE = instance;
    }

    /**
     * 値を指定したコンストラクタ。
     */
    public ImmutableStringMap(Map entries)
    {
        // The map is stored without copying, so the wrapper changes whenever the given map
        // changes.
        this.entries = entries;
    }

    /**
     * 比較。
     */
    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof ImmutableStringMap)) return false;
        ImmutableStringMap mo = (ImmutableStringMap)o;
        return this.entries.equals(mo.entries);
    }

    /**
     * ハッシュ値。
     */
    @Override
    public final int hashCode()
    {
        return this.entries.hashCode();
    }

    /**
     * 文字列化。
     */
    @Override
    public final String toString()
    {
        return this.entries.toString();
    }

}
