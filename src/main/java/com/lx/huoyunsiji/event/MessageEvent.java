/*
 * Carries one message type number and up to eight keyword strings from one screen to another.
 * Every field is final and set once in the constructor, so an event cannot change after it is
 * built, and receivers can only read it through the getters.
 */
package com.lx.huoyunsiji.event;

/** Screen-to-screen news: a type number and up to eight words. */
public class MessageEvent {

    /**
     * Any int is accepted. The class gives it no meaning, and getMessageType returns it unchanged.
     */
    private final int messageType;
    private final String keyWord1;
    private final String keyWord2;
    private final String keyWord3;
    private final String keyWord4;
    private final String keyWord5;
    private final String keyWord6;
    private final String keyWord7;
    private final String keyWord8;

    /**
     * Arguments are stored in the order given; null is kept as null.
     */
    public MessageEvent(int messageType, String keyWord1, String keyWord2, String keyWord3, String keyWord4, String keyWord5, String keyWord6, String keyWord7, String keyWord8) {
        this.messageType = messageType;
        this.keyWord1 = keyWord1;
        this.keyWord2 = keyWord2;
        this.keyWord3 = keyWord3;
        this.keyWord4 = keyWord4;
        this.keyWord5 = keyWord5;
        this.keyWord6 = keyWord6;
        this.keyWord7 = keyWord7;
        this.keyWord8 = keyWord8;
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

    public String getKeyWord3() {
        return keyWord3;
    }

    public String getKeyWord4() {
        return keyWord4;
    }

    public String getKeyWord5() {
        return keyWord5;
    }

    public String getKeyWord6() {
        return keyWord6;
    }
}
