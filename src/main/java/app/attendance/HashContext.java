/*
 * Holds three four-int arrays, a 32-int word array kept inside a ClientHolder, and two int
 * counters, all set to zero when constructed.
 */
package app.attendance;

import app.support.ClientHolder;

public final class HashContext {

    public final ClientHolder work;
    public int bitCount;
    public final int[] lengthWords;

    public final int[] chain;

    public int bufferCount;

    public final int[] hashState;

    public HashContext() {
        ClientHolder clientHolder = new ClientHolder();
        clientHolder.words = new int[32];
        this.work = clientHolder;
        this.lengthWords = new int[4];
        this.hashState = new int[4];
        this.chain = new int[4];
        this.bitCount = 0;
        int[] iArr = this.lengthWords;
        iArr[3] = 0;
        iArr[2] = 0;
        iArr[1] = 0;
        iArr[0] = 0;
        int i7 = 0;
        while (true) {
            // The array is re-read through the holder and cast to int[] on each pass, so the loop
            // clears whatever array the holder holds, here the 32-int one stored above.
            int[] iArr2 = (int[]) this.work.words;
            if (i7 >= iArr2.length) {
                break;
            }
            iArr2[i7] = 0;
            i7++;
        }
        int[] chainWords = this.chain;
        chainWords[3] = 0;
        chainWords[2] = 0;
        chainWords[1] = 0;
        chainWords[0] = 0;
        this.bufferCount = 0;
        int[] stateWords = this.hashState;
        stateWords[3] = 0;
        stateWords[2] = 0;
        stateWords[1] = 0;
        stateWords[0] = 0;
    }
}
