/*
 * Immutable holder that binds a Java class to a one-byte type code and to the reflective Method
 * handles used to serialize and deserialize it; the constructor sets all four final fields.
 */
package de.telbelix.client.photon;

import java.lang.reflect.Method;

/**
 * Wraps up the type, its type code and the de/serialization functions of a customized type that needs to be transferred.
 */
public class CustomType
{
    public final Class<?> Type;
    public final byte Code;
    public final Method SerializeFunction;
    public final Method DeserializeFunction;
    public CustomType(Class<?> type, byte code, Method serializeFunction, Method deserializeFunction)
    {
        Type = type;
        Code = code;
        SerializeFunction = serializeFunction;
        DeserializeFunction = deserializeFunction;
    }
}
