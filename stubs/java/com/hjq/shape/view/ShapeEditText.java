// Stand-in for ShapeView's ShapeEditText (com.hjq.shape.view): an EditText. The library's shape
// attributes (corners, fill, stroke) are not read; the layout gives the field its background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ShapeEditText extends EditText {

    public ShapeEditText(Context context) {
        super(context);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
