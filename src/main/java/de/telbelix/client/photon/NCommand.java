/*
 * Represents one protocol command exchanged with the server and converts it between fields and
 * bytes. The first constructor builds an outgoing command, setting the size and flags for its type
 * and, for a connect, its own 32-byte payload. The second constructor parses an incoming command
 * from a ByteBuffer and updates the peer's byte counter and, on a verify-connect, its peer ID.
 * serialize() then writes the wire bytes once, caches them and drops the payload. compareTo orders
 * commands by their reliable or unreliable sequence number.
 */
package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.ConnectionStateValue;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Uses the raw Comparable type; compareTo casts its argument to NCommand, so comparing with any
 * other type throws ClassCastException.
 */
class NCommand implements Comparable {
    /**
     * Type codes are written as byte 0 of the serialized header and read back as the first byte by
     * the parsing constructor.
     */
    final static byte   CT_CONNECT        = 2;
    final static byte   CT_ACK            = 1;
    final static byte   CT_DISCONNECT     = 4;
    final static byte   CT_VERIFYCONNECT  = 3;
    final static byte   CT_SENDRELIABLE   = 6;
    final static byte   CT_SENDUNRELIABLE = 7;
    final static byte   CT_PING           = 5;
    final static byte   CT_SENDFRAGMENT   = 8;
    final static byte   CT_NONE           = 0;

    final static byte   CT_EG_SERVERTIME  = 12; // Internal command of the library.

    final static byte   FV_RELIABLE       = 1;
    final static byte   FV_UNRELIABLE     = 0;
    
    /**
     * Total sizes, header included, for types without a variable payload: an ack is the 12-byte
     * header plus 8 bytes of ack data, which gives 20, and a connect is 12 plus 32, which gives
     * 44.
     */
    final static int CmdSizeConnect         = 44;
    final static int CmdSizeAck             = 20;
    final static int CmdSizeDisconnect      = 12;
    final static int CmdSizeVerifyConnect   = 44;
    final static int CmdSizePing            = 12;
    
    /**
     * Header sizes for payload-carrying types; a fragment header is the 12 common bytes plus five
     * ints (32), and an unreliable header is the 12 common bytes plus one int (16).
     */
    final static int CmdSizeFragmentHeader  = 32;
    final static int CmdSizeReliableHeader  = 12;
    final static int CmdSizeUnreliableHeader= 16;
    final static int CmdSizeMinimum         = 12;
    
    
    final static int FLAG_RELIABLE        = 1;
    final int FLAG_UNSEQUENCED     = 2;
    
    final byte FV_UNRELIBALE_UNSEQUENCED        = 2;
    
    final static int HEADER_LENGTH = 12;
    final static int HEADER_UDP_PACK_LENGTH = 12;
    final static int HEADER_FRAGMENT_LENGTH = 32;

    byte                    m_commandType;
    byte                    m_commandFlags;
    byte                    m_commandChannelID;

    /**
     * Set to null by serialize() once its bytes have been copied into the cached command.
     */
    byte[]                  m_payload;              // byte[] with commands
    /**
     * For outgoing commands this is the size computed from the type; for incoming ones it is the
     * value read from the header.
     */
    int                     m_size;                 // Length of the command.
    byte                    m_reservedByte;

    int                     m_reliableSequenceNumber;
    int                     m_ackReceivedReliableSequenceNumber;
    int                     m_ackReceivedSentTime;

    int                     m_unreliableSequenceNumber;
    int                     m_unsequencedGroupNumber;

    int                     m_commandSentTime;
    byte                    m_commandSentCount;
    int                     m_roundTripTimeout;
    int                     m_timeoutTime;

    int                         m_startSequenceNumber;
    int                         m_fragmentCount;
    int                         m_fragmentNumber;
    int                         m_totalLength;
    int                         m_fragmentOffset;
    int                         m_fragmentsRemaining;
    
    /**
     * Cache filled by the first serialize() call and returned unchanged by every later call.
     */
    private byte[] m_completeCommand;


    /**
     * Flags default to reliable and the switch then overrides them. SENDRELIABLE, SENDUNRELIABLE
     * and SENDFRAGMENT read payload.length, so they need a non-null payload. For example, a
     * reliable command with a 100-byte payload gets m_size 12 + 100 = 112.
     */
    NCommand(EnetPeer peer, byte commandId, byte[] payload, byte commandChannel) {
        m_commandType       = commandId;
        m_commandFlags      = NCommand.FLAG_RELIABLE;
        m_commandChannelID  = commandChannel;
        m_payload           = payload;

        // Types not handled in the switch, such as ping and verify-connect, keep the bare 12-byte
        // header size.
        m_size = HEADER_LENGTH;
        
        switch (m_commandType) {
            case CT_ACK:    m_size = CmdSizeAck;
                            // Acks are sent with no flags, so they are not marked reliable.
                            m_commandFlags = 0x00;
                            break;
            case CT_SENDRELIABLE:   m_size = HEADER_LENGTH + m_payload.length;
                                    break;
            case CT_CONNECT:    m_size = CmdSizeConnect; // command.Size = length(header) + bytes[32];
                                    // The connect argument payload is replaced here. Bytes that
                                    // are not assigned stay zero from the allocation, and the
                                    // multi-byte fields that are filled by setting only their last
                                    // byte depend on that.
                                    m_payload                 = new byte[32];
                                    // connect data
                                    m_payload[ 0] = 0x00;// outgoingSessionId
                                    m_payload[ 1] = 0x00;// incomingSessionId
                                    SupportClass.NumberToByteArray(m_payload, 2, (short)peer.m_mtu);    // mtu
                                    m_payload[ 4] = 0x00;             // window size
                                    m_payload[ 5] = 0x00;             // ..
                                    m_payload[ 6] = (byte)0x80;// packageSize                
                                    m_payload[ 7] = 0x00;// ..
                                    m_payload[11] = (byte)peer.getChannelCount();           // Outgoing Channel Count
                                    m_payload[15] = 0x00;// incoming bandwith
                                    m_payload[19] = 0x00;// outgoing bandwith
                                    m_payload[22] = 0x13;
                                    m_payload[23] = (byte)0x88;// 0x1388 = 5000
                                    m_payload[27] = 0x02;
                                    m_payload[31] = 0x02;
                                    break;
            case CT_DISCONNECT: m_size = CmdSizeDisconnect;
                                // A disconnect issued while the peer is not Connected is flagged
                                // 0x02, the same value as FLAG_UNSEQUENCED, instead of reliable.
                                if (peer.m_peerConnectionState != ConnectionStateValue.Connected) {
                                    m_commandFlags = 0x02; // unsequenced                        
                                }
                                break;
            case CT_SENDUNRELIABLE:   m_size = CmdSizeUnreliableHeader + m_payload.length;
                                      m_commandFlags = 0x00;
                                      break;
            case CT_SENDFRAGMENT:     m_size = CmdSizeFragmentHeader + m_payload.length;
                                      break;
            default:
                break;
        }
    }
    
    // Deserialization constructor
    NCommand(EnetPeer peer, ByteBuffer commandReader) {
        // Reads the 12-byte common header in this fixed order: type, channel, flags, reserved
        // byte, size and reliable sequence number. m_size is added to the peer's incoming byte
        // count before any type-specific parsing, so a command that later fails to parse has still
        // been counted.
        m_commandType         = commandReader.get();
        m_commandChannelID    = commandReader.get();
        m_commandFlags        = commandReader.get();
        m_reservedByte        = commandReader.get();
        m_size                = commandReader.getInt();
        m_reliableSequenceNumber = commandReader.getInt();
        peer.m_bytesIn += m_size;

        switch(m_commandType) {
        case CT_ACK: m_ackReceivedReliableSequenceNumber = commandReader.getInt(); // acknowledged reliable sequence number
                                m_ackReceivedSentTime = commandReader.getInt(); // sent time of the acknowledged command
                                break;
        // The server-assigned ID is adopted only while the peer's ID is still -1, so a repeated
        // verify-connect does not change it.
        case CT_VERIFYCONNECT: short peerID = commandReader.getShort();
                                if (peer.m_peerID == -1) {
                                    peer.m_peerID = peerID;
                                }
                                break;
        case CT_SENDUNRELIABLE:  m_unreliableSequenceNumber = commandReader.getInt();
                                // The payload length is the declared size minus the 16-byte
                                // header; for example, a size of 116 gives a 100-byte payload.
                                m_payload = allocatePayload(commandReader, m_size - CmdSizeUnreliableHeader);
                                break;
        case CT_SENDFRAGMENT:   
                                m_startSequenceNumber     = commandReader.getInt();
                                m_fragmentCount           = commandReader.getInt();
                                m_fragmentNumber          = commandReader.getInt();
                                m_totalLength             = commandReader.getInt();
                                m_fragmentOffset          = commandReader.getInt();

                                m_payload = allocatePayload(commandReader, m_size - CmdSizeFragmentHeader);
                                // The remaining count starts at the full fragment count.
                                m_fragmentsRemaining = m_fragmentCount;
                                break;
        case CT_SENDRELIABLE:     m_payload = allocatePayload(commandReader, m_size - CmdSizeReliableHeader);
                                break;
        }

        // The payload array is only allocated above; this call fills it from the current buffer
        // position. Ack, verify-connect, ping and disconnect leave m_payload null, so nothing more
        // is consumed.
        if (m_payload != null) {
            commandReader.get(m_payload, 0, m_payload.length);
        }
    }

    /**
     * Rejects a length that is negative, which happens when the declared size is smaller than the
     * header, or longer than the bytes left in the buffer. It throws the same
     * BufferUnderflowException that the buffer's own get calls throw on short input. For example,
     * a reliable command declaring size 10 gives -2 and throws.
     */
    private static byte[] allocatePayload(ByteBuffer commandReader, int length) {
        if (length < 0 || length > commandReader.remaining()) {
            throw new BufferUnderflowException();
        }
        return new byte[length];
    }


    /**
     * Builds the 8-byte ack body that the parser reads for CT_ACK: the acknowledged reliable
     * sequence number at offset 0 and the received sent time at offset 4, on the same channel as
     * the acknowledged command. The constructor then sets the size to 20 and the flags to 0.
     */
    static NCommand createAck(EnetPeer peer, NCommand command, int receivedSentTime) {
        byte[] ackData = new byte[8];
        SupportClass.NumberToByteArray(ackData, 0, command.m_reliableSequenceNumber);
        SupportClass.NumberToByteArray(ackData, 4, receivedSentTime);

        NCommand ackCmd = new NCommand(peer, CT_ACK, ackData, command.m_commandChannelID);
        return ackCmd;
    }
    
 
    @Override
    public int compareTo(Object obj){
    	// Only this command's reliable flag decides which sequence number is compared; the flag of
    	// the other command is not checked. For example, reliable numbers 5 and 8 give -3, so this
    	// command sorts first.
    	return (m_commandFlags & FLAG_RELIABLE) != 0 ? m_reliableSequenceNumber - ((NCommand)obj).m_reliableSequenceNumber : m_unreliableSequenceNumber - ((NCommand)obj).m_unreliableSequenceNumber; 
    }

    byte[] serialize() {
        // After the first call the bytes are fixed, and later changes to sequence numbers or other
        // fields do not appear in the result.
        if (m_completeCommand != null) {
            return m_completeCommand;
        }

        int payloadLength = (m_payload == null) ? 0 : m_payload.length;
        int headerLength = NCommand.HEADER_LENGTH;
        if (m_commandType == CT_SENDUNRELIABLE) {
            headerLength = CmdSizeUnreliableHeader;
        } else if (m_commandType == CT_SENDFRAGMENT) {
            headerLength = NCommand.HEADER_FRAGMENT_LENGTH;
        }
        // The array is the header plus the payload; for example, a fragment with 100 payload bytes
        // gives 32 + 100 = 132 bytes.
        m_completeCommand = new byte[headerLength + payloadLength];
        m_completeCommand[ 0] = m_commandType;
        m_completeCommand[ 1] = m_commandChannelID;
        m_completeCommand[ 2] = m_commandFlags;
        // Byte 3 is always written as 0x04, whatever value m_reservedByte holds.
        m_completeCommand[ 3] = 0x04;

        // The length field is taken from the actual array length, not from m_size.
        SupportClass.NumberToByteArray(m_completeCommand, 4, m_completeCommand.length);
        SupportClass.NumberToByteArray(m_completeCommand, 8, m_reliableSequenceNumber);

        if (m_commandType == CT_SENDUNRELIABLE) {
            SupportClass.NumberToByteArray(m_completeCommand, 12, m_unreliableSequenceNumber);
        } else if (m_commandType == CT_SENDFRAGMENT) {
            SupportClass.NumberToByteArray(m_completeCommand, 12, m_startSequenceNumber);
            SupportClass.NumberToByteArray(m_completeCommand, 16, m_fragmentCount);
            SupportClass.NumberToByteArray(m_completeCommand, 20, m_fragmentNumber);
            SupportClass.NumberToByteArray(m_completeCommand, 24, m_totalLength);
            SupportClass.NumberToByteArray(m_completeCommand, 28, m_fragmentOffset);
        }

        if (payloadLength > 0) {
            System.arraycopy(m_payload, 0, m_completeCommand, headerLength, payloadLength);
        }

        // The payload now lives only inside m_completeCommand, and the cache above keeps it from
        // being rebuilt without it.
        m_payload = null;
        return m_completeCommand;
    }
    

    @Override
    public String toString() {
        return String.format("NC(%d|%d r/u: %d/%d st/r#/rt:%d/%d/%d)", m_commandChannelID, m_commandType, m_reliableSequenceNumber, m_unreliableSequenceNumber, m_commandSentTime, m_commandSentCount, m_timeoutTime);
    }
}
