// Stand-in for Banner 1.4's ImageLoader (com.youth.banner.loader): the app's way of putting one
// banner image (a URL, file, resource...) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
