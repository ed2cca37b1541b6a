/*
 * Two transports, Udp and Tcp, with no values attached.
 */
package de.telbelix.client.photon.enums;

/**
 * Transport of a peer.
 */
public enum ConnectionProtocol
{
    Udp,
    Tcp
}
