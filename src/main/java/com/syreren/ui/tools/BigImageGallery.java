/*
 * Shows the images of a DynamicGallery one at a time in a ViewFlipper that takes turns between two
 * slides built from the same layout. A fling calls showNextImage or showPreviousImage. Each one
 * moves currentImage with wraparound, fills the hidden slide with that image's title and picture,
 * flips to it, then makes it currentView. setDataModel must be called before setCurrentImage or
 * any navigation, since filling a slide reads gallery. Touches only reach the gesture detector if
 * a caller forwards them through gestureListener or the detector getters.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicGallery;
import com.syreren.model.dyncontent.DynamicGalleryImage;

public class BigImageGallery extends ViewFlipper implements CustomView<DynamicGallery> {

    private GestureDetector gestureDetector;
    /**
     * Forwards each touch event to the gesture detector; this class never attaches it, so a caller
     * must set it on a view.
     */
    View.OnTouchListener gestureListener;
    /**
     * The slide now on screen; the other slide is the one refilled before each flip.
     */
    private ViewGroup currentView;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    /**
     * Index into the gallery's image list, kept in 0..size-1 by the wraparound in the navigation
     * methods.
     */
    private int currentImage;
    private DynamicGallery gallery;
    private ViewGroup slide1;
    private ViewGroup slide2;
    /**
     * Horizontal distance in pixels that a fling must exceed to change image.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;

    /**
     * @param context
     */
    public BigImageGallery(Context context) {
        super(context);
        initView();
    }

    /**
     * Constructor.
     *
     * @param context
     * @param attrs
     */
    public BigImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Setup the components and gesture detector.
     */
    private void initView() {
        Context context = getContext();
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.scroll_left);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.scroll_left_hide);
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.scroll_right);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.scroll_right_hide);

        gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both slides come from the same layout, so either one can be filled by setContentSlide.
        slide1 = (ViewGroup) layoutInflater.inflate(R.layout.gallery_big_image, null);
        slide2 = (ViewGroup) layoutInflater.inflate(R.layout.gallery_big_image, null);
        addView(slide1, 0);
        addView(slide2, 1);
        // slide1 was added at index 0, the child the flipper shows first, so tracking starts
        // there.
        currentView = slide1;
    }

    // Gesture detection
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int swipeMinDistance = SWIPE_MIN_DISTANCE;
            // A positive value means the finger moved left. For example, a fling from x 400 to x
            // 200 gives 200, which is more than 120, so the next image is shown. A fling from 200
            // to 250 gives -50 and is ignored.
            int swipeDirection = (int)(e1.getX() - e2.getX());
            if (Math.abs(swipeDirection) > swipeMinDistance){
                if(swipeDirection > 0)
                    showNextImage();
                else
                    showPreviousImage();
            }
            // The fling is never reported as consumed, even when it changed the image.
            return false;
        }
    }

    /**
     * @param current Current image
     */
    public void setCurrentImage(int current) {
        currentImage = current;
        // Refills the visible slide in place with no flip or animation; the caller must pass an
        // index in range.
        setContentSlide(currentView);
    }

    public int getCurrentImage() {
        return currentImage;
    }

    /**
     * Show the next slide.
     */
    public void showNextImage() {

        setInAnimation(slideLeftIn);
        setOutAnimation(slideLeftOut);

        // Wraps to the first image, for example with 5 images index 4 goes to 0.
        if (currentImage + 1 < gallery.getImageList().size()) {
            currentImage += 1;
        } else {
            currentImage = 0;
        }
        // The hidden slide is filled before the flip, so it already has content as it slides in.
        setContentSlide(getExpectedSlide());

        showNext();
        // This must run after setContentSlide, because getExpectedSlide depends on currentView;
        // with two children, showNext has just made that same slide visible.
        changeCurrentView();
    }

    /**
     * Show the previous slide.
     */

    public void showPreviousImage() {
        setInAnimation(slideRightIn);
        setOutAnimation(slideRightOut);

        if (currentImage - 1 >= 0 ) {
            currentImage -= 1;
        } else {
            // Wraps to the last image, for example from 0 to 4 with 5 images; this needs a
            // non-empty list.
            currentImage = gallery.getImageList().size() -1;
        }

        setContentSlide(getExpectedSlide());
        showPrevious();
        changeCurrentView();
    }

    private void changeCurrentView(){
        currentView = getExpectedSlide();
    }
    private ViewGroup getExpectedSlide() {
        // Picks whichever of the two slides is not currently shown.
        return currentView == slide1? slide2 : slide1;
    }

    /**
     * @return the gesture detector.
     */
    public GestureDetector getSlideDetector() {
        return gestureDetector;
    }

    /**
     * @param view
     */
    public void setContentSlide(ViewGroup view) {

        // Reads the gallery model, so setDataModel must have been called first.
        DynamicGalleryImage galleryImage = gallery.getImageList().get(currentImage);

        ImageView bigImage = (ImageView)view.findViewById(R.id.image_gallery);
        TextView imageTitle = (TextView)view.findViewById(R.id.text_image_title);

        imageTitle.setText(galleryImage.getTitle());

        // Gives the URL and the target ImageView to the application's shared image loader instead
        // of setting a bitmap here.
        TC2Application.imageLoader.push(galleryImage.getImageUrl(), bigImage);

        view.refreshDrawableState();
    }

    /**
     * @return the gesture detector.
     */
    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public void setDataModel(DynamicGallery dataModel) {
        gallery = dataModel;
    }

    @Override
    public DynamicGallery getDataModel() {
        return gallery;
    }

    /**
     * Does nothing; this gallery ignores size limits.
     */
    public void resize(int maxWidth, int maxHeight) {}
}
