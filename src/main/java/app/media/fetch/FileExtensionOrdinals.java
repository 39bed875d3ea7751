/*
 * Maps FileExtension ordinals to switch case numbers: ZIP to 1, GZIP to 2, and any other constant
 * stays 0.
 */
package app.media.fetch;

import com.airbnb.lottie.network.FileExtension;

/**
 * Switch lookup table for {@link FileExtension} values.
 */
public abstract class FileExtensionOrdinals {
    public static final int[] $SwitchMap$com$airbnb$lottie$network$FileExtension = new int[FileExtension.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which is caught so its slot stays 0.
        try {
            $SwitchMap$com$airbnb$lottie$network$FileExtension[FileExtension.ZIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$airbnb$lottie$network$FileExtension[FileExtension.GZIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
