/*
 * The contract for queuing one tracking url or many; each enqueue returns a boolean.
 */
package com.tordemex.queue;

import java.util.Collection;

/**
 * A queue of tracking urls waiting to be sent.
 */
public interface TordemexQueue {
    boolean enqueue(String url);

    boolean enqueue(Collection<String> urls);
}
