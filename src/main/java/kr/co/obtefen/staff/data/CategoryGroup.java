/*
 * Groups a list of CodeName categories with a series number and open and close date strings, as
 * Serializable data. Neither constructor leaves a field null: the empty one uses empty strings, a
 * new ArrayList and series 0. The list is kept by reference, so the constructor, the setter and
 * getCategoryList all share the caller's list instead of a copy.
 */
package kr.co.obtefen.staff.data;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CategoryGroup implements Serializable {
    private int series;
    private @NonNull String openDate;
    private @NonNull String closeDate;
    private @NonNull List<CodeName> categoryList;

    public CategoryGroup() {
        openDate = "";
        closeDate = "";
        categoryList = new ArrayList<>();
    }

    public CategoryGroup(int series, @NonNull String openDate, @NonNull String closeDate, @NonNull List<CodeName> categoryList) {
        this.series = series;
        this.openDate = openDate;
        this.closeDate = closeDate;
        this.categoryList = categoryList;
    }

    public @NonNull List<CodeName> getCategoryList() {
        return categoryList;
    }

    public @NonNull String getCloseDate() {
        return closeDate;
    }

    public @NonNull String getOpenDate() {
        return openDate;
    }

    public int getSeries() {
        return series;
    }

    public void setCategoryList(@NonNull List<CodeName> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCloseDate(@NonNull String closeDate) {
        this.closeDate = closeDate;
    }

    public void setOpenDate(@NonNull String openDate) {
        this.openDate = openDate;
    }

    public void setSeries(int series) {
        this.series = series;
    }
}
