/*
 * Turns a NetworkMessage into bytes and back using DataOutputStream and DataInputStream, so both
 * ends write and read big-endian ints and modified UTF-8 strings in one fixed order. fromBytes
 * never throws; callers handle a bad packet by testing for null.
 */
package in.friends.uno_new.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a message as its id, both participant ids (each behind a presence flag), colour, number
 * and sequence. Bytes that are not exactly one such message read as null.
 */
public class NetworkMessageSerializer {

    public static byte[] toBytes(NetworkMessage message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(message.messageId);
            writeId(out, message.participantId);
            writeId(out, message.otherParticipantId);
            out.writeInt(message.cardColor);
            out.writeInt(message.cardNumber);
            out.writeInt(message.sequence);
        } catch (IOException e) {
            // The only IOException possible here comes from writeUTF when an id encodes to more
            // than 65535 bytes. It surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static NetworkMessage fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            NetworkMessage message = new NetworkMessage(in.readInt());
            message.participantId = readId(in);
            message.otherParticipantId = readId(in);
            message.cardColor = in.readInt();
            message.cardNumber = in.readInt();
            message.sequence = in.readInt();
            // Any bytes left after the last field mean the data is not a single message. A message
            // with both ids absent is exactly 18 bytes: four ints and two flag bytes.
            return in.available() == 0 ? message : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeId(DataOutputStream out, String id) throws IOException {
        out.writeBoolean(id != null);
        if (id != null) {
            out.writeUTF(id);
        }
    }

    private static String readId(DataInputStream in) throws IOException {
        // The flag is read as a byte, not with readBoolean, so any value other than 0 or 1 counts
        // as corrupt rather than as present.
        byte present = in.readByte();
        if (present == 0) {
            return null;
        } else if (present == 1) {
            return in.readUTF();
        }
        throw new IOException("not a message");
    }
}
