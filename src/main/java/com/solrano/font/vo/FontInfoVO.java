/*
 * Serializable value object for one font entry, holding its id, name, size text, three URLs, an
 * author field and a download state that defaults to -1. Equality and hashing depend only on
 * fontId and fontUrlL.
 */
package com.solrano.font.vo;

import java.io.Serializable;

public class FontInfoVO implements Serializable {
    private static final long serialVersionUID = -9100481374364704203L;
    private int fontId = 0;
    private String fontName = null;
    private String fontSize = null;
    private String fontUrlS = null;
    private String fontUrlM = null;
    private String fontUrlL = null;
    private String authod = null;
    private int downloadState = -1;

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontUrlS() {
        return fontUrlS;
    }

    public void setFontUrlS(String fontUrlS) {
        this.fontUrlS = fontUrlS;
    }

    public String getFontUrlM() {
        return fontUrlM;
    }

    public void setFontUrlM(String fontUrlM) {
        this.fontUrlM = fontUrlM;
    }

    public String getFontUrlL() {
        return fontUrlL;
    }

    public void setFontUrlL(String fontUrlL) {
        this.fontUrlL = fontUrlL;
    }

    public String getAuthod() {
        return authod;
    }

    public void setAuthod(String authod) {
        this.authod = authod;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public boolean equals(Object o) {
        // Also returns false for null, since null is not an instance of FontInfoVO.
        if (!(o instanceof FontInfoVO)) {
            return false;
        }
        if (this.fontId == ((FontInfoVO) o).getFontId()) {
            // Two entries with the same id match when both fontUrlL values are null, or when this
            // one's is non-null and equal to the other's.
            if (this.fontUrlL == null && ((FontInfoVO) o).getFontUrlL() == null) return true;
            return this.fontUrlL == null ? false : this.fontUrlL.equals(((FontInfoVO) o).getFontUrlL());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike; for example fontId 3
        // with a null fontUrlL gives 31 * 3 + 0 = 93.
        return 31 * fontId + (fontUrlL == null ? 0 : fontUrlL.hashCode());
    }
}
