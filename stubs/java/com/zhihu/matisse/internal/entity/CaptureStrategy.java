// Stand-in for the Matisse image picker (not served by any registry): where a camera shot would be
// stored (a public folder or not, and the FileProvider authority). The system picker takes its own
// photos, so nothing reads it here.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
