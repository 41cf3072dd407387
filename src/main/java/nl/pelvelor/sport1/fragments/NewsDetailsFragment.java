/*
 * Shows one news item at a time in a horizontal pager, with a large header image behind it held in
 * one of three stacked frames chosen by position modulo 3. The current item's frame holds its
 * image and the other two frames hold the previous and next items, so a swipe can crossfade
 * between frames using the scroll offset. Setup reads the shared news list and the start position
 * from the activity intent, builds the adapter sized to the screen height, and loads the images.
 * Page selection stores the position, reloads the three images and informs an optional listener.
 * Jumps of more than one page fade everything out, move the pager, and fade back in once scrolling
 * goes idle, with the animating flag holding the crossfade off meanwhile.
 */
package nl.pelvelor.sport1.fragments;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c.a.g_2;

import java.util.ArrayList;
import java.util.List;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.adapters.NewsItemPagerAdapter;
import nl.pelvelor.sport1.analytics.AnalyticsTracker;
import nl.pelvelor.sport1.analytics.NewsAnalytics;
import nl.pelvelor.sport1.data.NewsListHolder;
import nl.pelvelor.sport1.utils.DeviceUtils;
import nl.pelvelor.sport1.pojos.NewsItem;
import nl.pelvelor.sport1.views.GradientView;

/**
 * The first, second and third sets of frame, image and gradient serve positions whose remainder
 * modulo 3 is 0, 1 and 2.
 */
public class NewsDetailsFragment extends Fragment {
    private FrameLayout rootView;

    private FrameLayout firstFrame;
    private ImageView firstImage;
    private GradientView firstGradient;

    private FrameLayout secondFrame;
    private ImageView secondImage;
    private GradientView secondGradient;

    private FrameLayout thirdFrame;
    private ImageView thirdImage;
    private GradientView thirdGradient;

    private ViewPager pager;

    private NewsItemPagerAdapter adapter;
    private List<NewsItem> newsItems;

    /**
     * Index into the adapter's items, set from the intent extra, from selectPosition and from the
     * page-selection handler.
     */
    private int currentPosition;
    /**
     * Height in pixels used for the adapter and for gradient sizing; it comes from the root view
     * once laid out, otherwise from the display.
     */
    private int pageHeight;
    private int verticalMargin;
    /**
     * True from the start of a multi-page jump in selectPosition until the next idle scroll state;
     * while it is set, scroll offsets leave the frame alphas alone.
     */
    private boolean animating;
    private OnPageSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_details, container, false);

        this.rootView = (FrameLayout) rootView;

        // setupViews looks up every child through rootView, so the field must be assigned before
        // this call.
        setupViews();

        animating = false;

        return rootView;
    }

    private void setupViews() {
        firstFrame = (FrameLayout) rootView.findViewById(R.id.activity_news_details_frame1);
        firstImage = (ImageView) rootView.findViewById(R.id.activity_news_details_imageview_big1);
        firstGradient = (GradientView) rootView.findViewById(R.id.activity_news_details_gradientview1);

        secondFrame = (FrameLayout) rootView.findViewById(R.id.activity_news_details_frame2);
        secondImage = (ImageView) rootView.findViewById(R.id.activity_news_details_imageview_big2);
        secondGradient = (GradientView) rootView.findViewById(R.id.activity_news_details_gradientview2);

        thirdFrame = (FrameLayout) rootView.findViewById(R.id.activity_news_details_frame3);
        thirdImage = (ImageView) rootView.findViewById(R.id.activity_news_details_imageview_big3);
        thirdGradient = (GradientView) rootView.findViewById(R.id.activity_news_details_gradientview3);

        // The list is shared through NewsListHolder; when it is null nothing is set up, the
        // adapter stays null and no tracking happens.
        newsItems = NewsListHolder.getInstance().getNewsItems();

        if (newsItems != null) {
            setupPager(newsItems);

            // Falls back to 0 when the activity was started without the extra.
            currentPosition = getActivity().getIntent().getIntExtra("init_news_item_position", 0);

            pager.setCurrentItem(currentPosition);

            // Alphas are set directly because no scroll has happened yet to set them.
            showCurrentFrame();

            // Images are loaded here only for position 0; any other start position is left to the
            // page-change listener's selection handler, which calls loadImages when it runs.
            if (currentPosition == 0) {
                loadImages(currentPosition);
            }
        }

        // getCurrentItem dereferences the adapter, so tracking is skipped whenever no pager was
        // built.
        if (adapter != null) {
            NewsItem item = getCurrentItem();
            AnalyticsTracker.getInstance().trackEvent(
                "15",
                com.google.android.gms.b.c.a(new Object[]{"label", item.title}));
            NewsAnalytics.track(item);
        }
    }

    public void setListener2(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and rebuilds the adapter; unlike setupViews it neither changes
     * currentPosition nor loads images.
     */
    public void setNewsItems(ArrayList<NewsItem> newsItems) {
        this.newsItems = newsItems;
        setupPager(this.newsItems);
    }

    /**
     * Pages at distance 0 or 1 switch at once, while farther jumps first fade the pager and all
     * frames out over 500 ms so the pages in between are never shown. Example: going from 2 to 7
     * the distance is 5, so the faded path is taken.
     */
    public void selectPosition(int position) {
        // Save position.
        currentPosition = position;

        // The distance is taken from the pager's own current item, because currentPosition has
        // already been overwritten.
        if (Math.abs(pager.getCurrentItem() - position) > 1) {
            firstFrame.animate().alpha(0f).setDuration(500).start();
            secondFrame.animate().alpha(0f).setDuration(500).start();
            thirdFrame.animate().alpha(0f).setDuration(500).start();

            pager.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reads the field rather than the argument, so a later selectPosition call
                    // made during the fade decides the page.
                    pager.setCurrentItem(currentPosition);

                    if (currentPosition == 0) {
                        loadImages(currentPosition);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();

            // The idle branch of the scroll-state handler clears this and fades the pager and the
            // current frame back in.
            animating = true;
        } else {
            pager.setCurrentItem(currentPosition);

            showCurrentFrame();

            if (currentPosition == 0) {
                loadImages(currentPosition);
            }
        }
    }

    /**
     * Computes pageHeight and verticalMargin before building the adapter, since both the adapter
     * and the gradient sizing depend on them, then attaches the page-change listener.
     */
    private void setupPager(List<NewsItem> newsItems) {
        pager = (ViewPager) rootView.findViewById(R.id.activity_news_details_pager);
        // With saving off, the pager does not restore its own page after recreation; the position
        // comes from the intent instead.
        pager.setSaveEnabled(false);

        // Obtain onscreen height.
        int height = rootView.getHeight();
        // Before layout the root reports 0, so the default display's full height is used instead.
        if (height == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
        }
        pageHeight = height;

        // getDimension returns pixels as a float; the cast truncates the fraction.
        verticalMargin = (int) rootView.getResources().getDimension(R.dimen.activity_vertical_margin);

        adapter = new NewsItemPagerAdapter(newsItems, height);

        pager.setAdapter(adapter);

        pager.a(pageChangeListener);
    }

    /**
     * The frame for position % 3 gets that item, the frame before it in the cycle gets position -
     * 1 and the one after gets position + 1, wrapping from third back to first. Example: position
     * 4 gives 4 % 3 = 1, so first shows item 3, second item 4 and third item 5; position 5 gives
     * third item 5, second item 4 and first item 6.
     */
    private void loadImages(int position) {
        // Obtain onscreen width.
        int width = rootView.getWidth();
        // Same fallback as for height: an unmeasured root reports 0, so the display width is used.
        if (width == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }

        // These news items will be put in the views.
        NewsItem firstItem = null, secondItem = null, thirdItem = null;

        if (position % 3 == 0) {
            // Position 0, 3, 6, 9, 12
            if (position - 1 >= 0) {
                thirdItem = adapter.getItem(position - 1);
            }
            firstItem = adapter.getItem(position);
            if (position + 1 < adapter.getCount()) {
                secondItem = adapter.getItem(position + 1);
            }
        } else if (position % 3 == 1) {
            // Position 1, 4, 7, 10, 13
            if (position - 1 >= 0) {
                firstItem = adapter.getItem(position - 1);
            }
            secondItem = adapter.getItem(position);
            if (position + 1 < adapter.getCount()) {
                thirdItem = adapter.getItem(position + 1);
            }
        } else {
            // Position 2, 5, 8, 11, 14
            if (position - 1 >= 0) {
                secondItem = adapter.getItem(position - 1);
            }
            thirdItem = adapter.getItem(position);
            if (position + 1 < adapter.getCount()) {
                firstItem = adapter.getItem(position + 1);
            }
        }

        if (firstItem != null) {
            // Each image is requested at the full width and a height of width × 0.569, with a
            // target of the same size; for example 1080 px wide gives (int) 614.52 = 614 px.
            g_2.b(Sport1Application.getInstance()).a(firstItem.image).h().a(width, (int) (width * 0.569)).a()
                    .a(new com.c.a.h.b.g<Bitmap>(width, (int) (width * 0.569)) {
                @Override
                public void a(Bitmap bitmap, com.c.a.h.a.c glideAnimation) {
                    // The load is not tied to this fragment, so it may end after the fragment left.
                    if (!isAdded()) {
                        return;
                    }
                    firstImage.setImageBitmap(bitmap);

                    // The colour of the bottom-left pixel and the bitmap height are handed to the
                    // gradient, which is then sized from the page height left over.
                    sizeGradientView(bitmap.getPixel(0, bitmap.getHeight()-1),
                            bitmap.getHeight(), firstGradient);
                }
            });
        }
        if (secondItem != null) {
            g_2.b(Sport1Application.getInstance()).a(secondItem.image).h().a(width, (int) (width * 0.569)).a()
                    .a(new com.c.a.h.b.g<Bitmap>(width, (int) (width * 0.569)) {
                @Override
                public void a(Bitmap bitmap, com.c.a.h.a.c glideAnimation) {
                    if (!isAdded()) {
                        return;
                    }
                    secondImage.setImageBitmap(bitmap);

                    sizeGradientView(bitmap.getPixel(0, bitmap.getHeight()-1),
                            bitmap.getHeight(), secondGradient);
                }
            });
        }
        if (thirdItem != null) {
            g_2.b(Sport1Application.getInstance()).a(thirdItem.image).h().a(width, (int) (width * 0.569)).a()
                    .a(new com.c.a.h.b.g<Bitmap>(width, (int) (width * 0.569)) {
                @Override
                public void a(Bitmap bitmap, com.c.a.h.a.c glideAnimation) {
                    if (!isAdded()) {
                        return;
                    }
                    thirdImage.setImageBitmap(bitmap);

                    sizeGradientView(bitmap.getPixel(0, bitmap.getHeight()-1),
                            bitmap.getHeight(), thirdGradient);
                }
            });
        }
    }

    /**
     * Shows only the frame for currentPosition % 3, with no animation; used at setup, on moves of
     * one page or less, and when scrolling settles.
     */
    private void showCurrentFrame() {
        if (currentPosition % 3 == 0) {
            firstFrame.setAlpha(1f);
            secondFrame.setAlpha(0f);
            thirdFrame.setAlpha(0f);
        } else if (currentPosition % 3 == 1) {
            firstFrame.setAlpha(0f);
            secondFrame.setAlpha(1f);
            thirdFrame.setAlpha(0f);
        } else {
            firstFrame.setAlpha(0f);
            secondFrame.setAlpha(0f);
            thirdFrame.setAlpha(1f);
        }
    }

    /**
     * Raises only the current frame; the other two stay at alpha 0 from the fade-out in
     * selectPosition.
     */
    private void fadeInCurrentFrame() {
        if (currentPosition % 3 == 0) {
            firstFrame.animate().alpha(1f).setDuration(500);
        } else if (currentPosition % 3 == 1) {
            secondFrame.animate().alpha(1f).setDuration(500);
        } else {
            thirdFrame.animate().alpha(1f).setDuration(500);
        }
    }

    /**
     * Phone example: a pageHeight of 1920 and an image height of 614 give 1920 - 614 + 50 = 1356
     * px for the gradient.
     */
    private void sizeGradientView(int pixel, int height, GradientView view) {
        // Obtain view params, to modify them. We need to adjust the height
        // based on onscreen height and image height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        int newPageHeight = rootView.getHeight();
        // pageHeight is refreshed here because the root may have been laid out after setupPager
        // fell back to the display height.
        if (newPageHeight > 0 && newPageHeight != pageHeight) {
            pageHeight = newPageHeight;
        }

        // Calculate the new height and set it in params.
        if (DeviceUtils.isTablet(getActivity())) {
            // The clamp matters because negative layout heights are read as special sizes, such as
            // -1 for match_parent.
            params.height = pageHeight - height + verticalMargin + 50;

            if (params.height < 0) {
                params.height = 0;
            }
        } else {
            params.height = pageHeight - height + 50;
        }

        // First set the paint before assigning the new layout parameters. That
        // way we will not see a square gradient view first.
        view.setPaint(pixel);
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Requires setupPager to have run, since adapter is null until then.
     */
    public NewsItem getCurrentItem() {
        return adapter.getItem(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Handlers for scroll offset, page selection and scroll state, registered on the pager in
     * setupPager.
     */
    private ViewPager.f pageChangeListener = new ViewPager.f() {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
            // For position p and offset f between 0 and 1, frame p % 3 fades to 1 - f, the next
            // frame in the cycle rises to f, and the remaining one is hidden. Example: p = 2 and f
            // = 0.25 give third 0.75, first 0.25 and second 0.
            if ( ! animating) {
                if (position % 3 == 0) {
                    thirdFrame.setAlpha(0f);
                    firstFrame.setAlpha(1f - positionOffset);
                    secondFrame.setAlpha(positionOffset);
                } else if (position % 3 == 1) {
                    firstFrame.setAlpha(0f);
                    secondFrame.setAlpha(1f - positionOffset);
                    thirdFrame.setAlpha(positionOffset);
                } else {
                    secondFrame.setAlpha(0f);
                    thirdFrame.setAlpha(1f - positionOffset);
                    firstFrame.setAlpha(positionOffset);
                }
            }
        }

        @Override
        public void a(int position) {
            // Store the current position.
            currentPosition = position;

            // Fire up the image loading for this position.
            loadImages(currentPosition);

            // Fire the listener, if it has been set.
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void b(int state) {
            // 0 is the idle scroll state.
            if (state == 0) {
                // After a multi-page jump the pager and the current frame fade back in over 500
                // ms; otherwise the frames snap to the settled position, dropping any partial
                // alphas left by a drag.
                if (animating) {
                    // State idle, so animation is now finished.
                    animating = false;

                    pager.animate().alpha(1f).setDuration(500).start();

                    fadeInCurrentFrame();
                } else {
                    showCurrentFrame();
                }
            }
        }
    };

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
