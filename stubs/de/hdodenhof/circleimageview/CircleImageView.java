// Stand-in for de.hdodenhof.circleimageview.CircleImageView (library not available here).
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView; the image is shown as it is, not cropped to a circle. */
public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
