package app.attendance;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long skip) throws IOException {
        long L = 0;
        while (L < skip) {
            long ns = in.skip(skip-L);
            if (ns == 0) {
                // nothing skipped: read one byte to tell end of stream from a stall
                if (read() < 0) {
                    break;
                }
                ns = 1;
            }
            L += ns;
        }

        return L;
    }
}
