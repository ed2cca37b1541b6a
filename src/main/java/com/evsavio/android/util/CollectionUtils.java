/*
 * A generic helper for maps.
 */
package com.evsavio.android.util;

import java.util.HashMap;
import java.util.Map;

public class CollectionUtils {

    /**
     * Returns a new map from each value to its key. Of keys sharing a value, one is kept.
     */
    public static <K, V> Map<V, K> invertMap( Map<K, V> map )
    {
        Map<V, K> inverted = new HashMap<V, K>();
        for( Map.Entry<K, V> entry : map.entrySet() )
        {
            // A later entry with the same value overwrites an earlier key: {a=1, b=1} gives {1=a}
            // or {1=b}, depending on the map's iteration order.
            inverted.put( entry.getValue(), entry.getKey() );
        }
        return inverted;
    }
}
