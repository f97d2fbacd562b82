/*
 * Stand-in for the EHS platform's bus frame.
 */
package org.welnetra.services.ehs;

/**
 * One frame on the EHS bus. The data is copied when the frame is made, as a bus would
 * serialise it, so a sender may reuse its array.
 */
public class EHSMessage {
    private byte messageType;
    private short messageTopic;
    private byte service;
    private byte confirmationType;
    private byte[] data;

    /**
     * Creates a frame.
     * 
     * @param messageType the message type
     * @param messageTopic the mnemonic tag
     * @param service the service byte, such as a write or read request
     * @param confirmationType the confirmation type
     * @param data the payload, or <code>null</code> for none
     */
    public EHSMessage(byte messageType, short messageTopic, byte service, byte confirmationType, byte[] data) {
        this.messageType = messageType;
        this.messageTopic = messageTopic;
        this.service = service;
        this.confirmationType = confirmationType;
        this.data = data == null ? null : (byte[]) data.clone();
    }

    /** @return the message type */
    public byte getMessageType() {
        return messageType;
    }

    /** @return the mnemonic tag */
    public short getMessageTopic() {
        return messageTopic;
    }

    /** @return the service byte */
    public byte getService() {
        return service;
    }

    /** @return the confirmation type */
    public byte getConfirmationType() {
        return confirmationType;
    }

    /** @return the payload, or <code>null</code> for none */
    public byte[] getData() {
        return data;
    }

    /**
     * Shows the fields in hex: type, topic, service, confirmation and data, the data as
     * <code>-</code> when there is none.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(hex(messageType & 0xFF, 2)).append(' ').append(hex(messageTopic & 0xFFFF, 4))
            .append(' ').append(hex(service & 0xFF, 2)).append(' ').append(hex(confirmationType & 0xFF, 2)).append(' ');
        if (data == null || data.length == 0) {
            sb.append('-');
        }
        for (int i = 0; data != null && i < data.length; i++) {
            sb.append(hex(data[i] & 0xFF, 2));
        }
        return sb.toString();
    }

    private static String hex(int value, int digits) {
        String s = Integer.toHexString(value).toUpperCase();
        while (s.length() < digits) {
            s = "0" + s;
        }
        return s;
    }
}
