// Stand-in for PictureSelector (com.luck.picture.lib.entity): a picked picture; written for this
// project.
package com.luck.picture.lib.entity;

/**
 * Holds only a path, a compressed path and a flag; PictureSelector's LocalMedia carries many more
 * fields.
 */
public class LocalMedia {

    private String path;
    private String compressPath;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
