/*
 * Mutable state of one sign pad toolbar entry. EpointSignPadActivity recognises the entry by its
 * text, flips selected for toggles such as the board or eraser, and sets canClick on the undo and
 * restore entries from the pad's reports.
 */
package com.quaralia.epointhandwrite.bean;

/**
 * One entry of the sign pad's toolbar: selection, icons, label, the icon selector shown and
 * whether it can be used now.
 */
public class PaintMenuBean {
    private boolean selected;
    private final int drawableNormal;
    private final int drawableSelect;
    private String text;
    private int drawableP;
    /**
     * Set from onSignChanged for the undo and restore entries; other entries keep the value given
     * at construction.
     */
    private boolean canClick;

    public PaintMenuBean(boolean selected, int drawableNormal, int drawableSelect, String text, int drawableP,
                         boolean canClick) {
        this.selected = selected;
        this.drawableNormal = drawableNormal;
        this.drawableSelect = drawableSelect;
        this.text = text;
        this.drawableP = drawableP;
        this.canClick = canClick;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDrawableP() {
        return drawableP;
    }

    public void setDrawableP(int drawableP) {
        this.drawableP = drawableP;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
