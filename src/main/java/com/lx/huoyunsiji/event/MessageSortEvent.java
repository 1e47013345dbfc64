package com.lx.huoyunsiji.event;

/** News for the goods list of the day: a type number and its words (only the first two are read). */
public class MessageSortEvent {

    private final int messageType;
    private final String keyWord1;
    private final String keyWord2;

    public MessageSortEvent(int messageType, String keyWord1, String keyWord2, String keyWord3, String keyWord4, String keyWord5, String keyWord6, String keyWord7, String keyWord8, String keyWord9, String keyWord10, String keyWord11, String keyWord12, String keyWord13, String keyWord14, String keyWord15) {
        this.messageType = messageType;
        this.keyWord1 = keyWord1;
        this.keyWord2 = keyWord2;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getKeyWord1() {
        return keyWord1;
    }

    public String getKeyWord2() {
        return keyWord2;
    }
}
