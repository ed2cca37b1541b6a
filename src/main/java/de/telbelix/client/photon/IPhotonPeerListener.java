/*
 * The four callbacks a peer's owner implements: debug text at a DebugLevel, operation responses,
 * StatusCode changes and server events.
 */
package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.DebugLevel;

/**
 * Callbacks of a peer: debug output, operation responses, status changes and events.
 */
public interface IPhotonPeerListener
{
    void debugReturn(DebugLevel level, String message);

    void onOperationResponse(OperationResponse operationResponse);

    void onStatusChanged(StatusCode statusCode);

    void onEvent(EventData eventData);
}
