package com.lx.huoyunsiji.tu;

/**
 * One picked image of a photo grid: the local file path its thumbnail is drawn from.
 */
public class ImageItem {
    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
