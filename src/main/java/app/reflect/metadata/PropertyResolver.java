/*
 * Declares two resolution calls that turn an owner, a protobuf property and a value type into an
 * object.
 */
package app.reflect.metadata;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;

import types.ValueType;

public interface PropertyResolver extends HistoryItem {

    Object resolveProperty(ProtoOwner owner, ProtoBuf$Property proto, ValueType valueType);

    Object resolveSuspendProperty(ProtoOwner owner, ProtoBuf$Property proto, ValueType valueType);
}
