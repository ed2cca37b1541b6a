/*
 * The connection, encryption, queue-warning, send, router and timeout states a peer passes to
 * onStatusChanged. No values are attached, so only the names and their order carry meaning.
 */
package de.telbelix.client.photon;

/**
 * Status codes a peer reports to IPhotonPeerListener.onStatusChanged.
 */
public enum StatusCode
{
    Connect,
    Disconnect,
    DisconnectByServer,
    DisconnectByServerLogic,
    DisconnectByServerUserLimit,
    EncryptionEstablished,
    EncryptionFailedToEstablish,
    ExceptionOnConnect,
    QueueIncomingReliableWarning,
    QueueIncomingUnreliableWarning,
    QueueOutgoingAcksWarning,
    QueueOutgoingReliableWarning,
    QueueOutgoingUnreliableWarning,
    QueueSentWarning,
    SendError,
    TcpRouterResponseEndpointUnknown,
    TcpRouterResponseNodeIdUnknown,
    TcpRouterResponseNodeNotReady,
    TcpRouterResponseOk,
    TimeoutDisconnect
}
