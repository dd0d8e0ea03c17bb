package app.attendance;

import java.io.File;

/**
 * Disk side of the image loaders' cache: the directory that downloaded images are written to.
 */
public final class DiskCacheConfig {
    public File cacheDir;

    public DiskCacheConfig(int kind, boolean unused) {
    }
}
