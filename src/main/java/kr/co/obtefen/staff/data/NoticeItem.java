/*
 * Holds one notice as seven strings, set together by the constructor and changed one at a time by
 * setters.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

public final class NoticeItem implements Serializable {
    /**
     * Fields have no defaults, unlike the public-field data classes, so each holds exactly what
     * the constructor or a setter last assigned, null included.
     */
    private String code;
    private String lang;
    private String title;
    private String explanation;
    private String regDate;
    private String svStart;
    private String svEnd;

    /**
     * Stores each argument as given, with no null or format check, so regDate, svStart and svEnd
     * keep whatever text the caller passed.
     */
    public NoticeItem(final String code, final String lang, final String title, final String explanation, final String regDate, final String svStart, final String svEnd) {
        this.code = code;
        this.lang = lang;
        this.title = title;
        this.explanation = explanation;
        this.regDate = regDate;
        this.svStart = svStart;
        this.svEnd = svEnd;
    }

    public final String getCode() {
        return code;
    }

    public final String getExplanation() {
        return explanation;
    }

    public final String getLang() {
        return lang;
    }

    public final String getRegDate() {
        return regDate;
    }

    public final String getSvEnd() {
        return svEnd;
    }

    public final String getSvStart() {
        return svStart;
    }

    public final String getTitle() {
        return title;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public final void setSvEnd(String svEnd) {
        this.svEnd = svEnd;
    }

    public final void setSvStart(String svStart) {
        this.svStart = svStart;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
