package de.telbelix.client.photon;

import java.util.HashMap;

/**
 * Extended HashMap with additionally saved key and value types.
 * 
 *
 * @param <K> the generic type
 * @param <V> the generic type
 */
public class TypedHashMap<K, V> extends HashMap<K, V>
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by the constructors and never checked against stored entries, since put and get are
	 * inherited unchanged; either may be null.
	 */
	Class<?> keyType, valueType;
	/**
	 * Initializes a new instance of the <see cref="TypedHashMap{K, V}"/> class.
	 *
	 * @param keyType the key type
	 * @param valueType the value type
	 */
	public TypedHashMap(final Class<?> keyType, final Class<?> valueType)
	{
		super();
		this.keyType = keyType;
		this.valueType = valueType;
	}
	/**
	 * Initializes a new instance of the <see cref="TypedHashMap{K, V}"/> class.
	 *
	 * @param keyType the key type
	 * @param valueType the value type
	 * @param size the size
	 */
	public TypedHashMap(final Class<?> keyType, final Class<?> valueType, final int size)
	{
		// The size is only the initial capacity; HashMap throws IllegalArgumentException when it
		// is negative.
		super(size);
		this.keyType = keyType;
		this.valueType = valueType;
	}
	
	/**
	 * Gets the type of the keys.
	 *
	 * @return the key type
	 */
	public Class<?> keyType()
	{
		return keyType;
	}
	
	/**
	 * Gets the type of the values.
	 *
	 * @return the value type
	 */
	public Class<?> valueType()
	{
		return valueType;
	}
}
