package calvofen.bkm.autocutpastephoto.helper;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs on the pixel array (RenderScript is not used): two box passes each way, close to a Gaussian. */
public class CALVOFEN_ImageBlurMaker {
    // Blurs in the given bitmap when it may be reused and can be written, else in a copy.
    public static Bitmap doBlur(Context context, Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap out = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return out;
        int w = out.getWidth(), h = out.getHeight(), r = (radius + 1) / 2;
        int[] a = new int[w * h], b = new int[w * h];
        out.getPixels(a, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            box(a, b, w, h, r);
            box(b, a, h, w, r);
        }
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context) {
        return doBlur(context, bitmap, radius, false);
    }

    // Averages each row over 2r+1 pixels (edges repeated) and writes the result turned, so a
    // second call blurs the columns and turns it back.
    private static void box(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            for (int x = 0; x < w; x++) {
                out[x * h + y] = sum[0] / div << 24 | sum[1] / div << 16 | sum[2] / div << 8 | sum[3] / div;
                add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 255);
        sum[2] += sign * (c >> 8 & 255);
        sum[3] += sign * (c & 255);
    }
}
