// Stand-in for CarouselView's page click callback (the CarouselView library is not served).
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
