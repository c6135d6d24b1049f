package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * Stand-in for the WellSign e-signature SDK's brush options: default colour and thickness step of
 * the comment and the signature pens.
 */
public class BrushOptions {

    public enum BrushColor {
        BlACK,
        BLUE,
        RED
    }

    private BrushColor commentBrushColor = BrushColor.BlACK;
    private int commentBrushGear = 1;
    private BrushColor signBrushColor = BrushColor.BlACK;
    private int signBrushGear = 1;

    public void setCommentBrushDefaultColor(BrushColor color) {
        this.commentBrushColor = color;
    }

    public void setCommentBrushGear(int gear) {
        this.commentBrushGear = gear;
    }

    public void setSignBrushDefaultColor(BrushColor color) {
        this.signBrushColor = color;
    }

    public void setSignBrushGear(int gear) {
        this.signBrushGear = gear;
    }
}
