/*
 * Its only constructor takes every field, so each link is fully specified when it is built. The
 * fields stay public and writable afterwards. It implements neither Serializable nor Parcelable.
 */
package kr.co.obtefen.staff.data;

import androidx.annotation.NonNull;

public final class LinkMenu {
    public int idx; // 순서
    public @NonNull String name; // 제목
    public @NonNull String iconUrlString; // 아이콘
    public @NonNull String urlString; // 연결URL
    public boolean isVisible; // 노출여부
    public boolean isExtBrowser; // 외부브라우저여부

    public LinkMenu(int idx, @NonNull String name, @NonNull String iconUrlString, @NonNull String urlString, boolean isVisible, boolean isExtBrowser) {
        this.idx = idx;
        this.name = name;
        this.iconUrlString = iconUrlString;
        this.urlString = urlString;
        this.isVisible = isVisible;
        this.isExtBrowser = isExtBrowser;
    }
}
