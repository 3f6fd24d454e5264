/*
 * Stand-in for the ID-card SDK's card attributes: the two sides of a card.
 */
package com.megvii.idcardquality.bean;

public class IDCardAttr {

    public enum IDCardSide {
        IDCARD_SIDE_FRONT,
        IDCARD_SIDE_BACK
    }
}
