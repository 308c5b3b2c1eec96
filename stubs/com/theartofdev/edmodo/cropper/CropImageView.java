// SKELETON: compile-only placeholder, to be replaced by the crop view stand-in.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(Uri uri) {
    }

    public Bitmap getCroppedImage() {
        return null;
    }

    public int getRotatedDegrees() {
        return 0;
    }

    public void setRotatedDegrees(int degrees) {
    }
}
