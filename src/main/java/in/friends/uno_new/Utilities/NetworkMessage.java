/*
 * Holds one game message as plain public fields that can be written one by one. The constructors
 * cover the combinations of sender, other participant, colour, card and sequence that messages
 * carry. Each chains down to the id-only constructor, so any field it does not set keeps its
 * default.
 */
package in.friends.uno_new.Utilities;

import in.friends.uno_new.GameElements.Card;

/**
 * One message between devices. Colours and numbers travel as ordinals, -1 where none is set.
 */
public class NetworkMessage {
    public int messageId;
    public String participantId;
    public String otherParticipantId;
    /**
     * These ordinals index Card.CardColor and Card.Number, so both devices need the same enum
     * order. The -1 default tells a receiver that no colour, number or sequence was sent.
     */
    public int cardColor = -1;
    public int cardNumber = -1;
    public int sequence = -1;

    public NetworkMessage(int messageId) {
        this.messageId = messageId;
    }

    public NetworkMessage(int messageId, String participantId) {
        this(messageId);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, Card.CardColor color) {
        this(messageId);
        cardColor = color.ordinal();
    }

    public NetworkMessage(int messageId, Card card, int sequence) {
        this(messageId);
        cardColor = card.color.ordinal();
        cardNumber = card.number.ordinal();
        this.sequence = sequence;
    }

    public NetworkMessage(int messageId, Card card, String participantId) {
        // Passes -1, so sequence keeps its unset value.
        this(messageId, card, -1);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, Card card, String participantId, int sequence) {
        this(messageId, card, sequence);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, String participantId, Card.CardColor color) {
        this(messageId, color);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, String participantId, String otherParticipantId) {
        this(messageId, participantId);
        this.otherParticipantId = otherParticipantId;
    }
}
