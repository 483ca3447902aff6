/*
 * Auto-playing image carousel with a row of indicator dots. After the setters, start copies the
 * image count, builds one page view per image, attaches the pager adapter and listener, builds the
 * dots and posts a repeating timer. With two or more images the pages are padded with a copy of
 * the last image in front and of the first image at the end. When scrolling settles on a padded
 * page, the pager jumps without animation to the matching real page, so paging looks endless. The
 * loop flag also pauses the timer's paging while the user drags.
 */
package com.youzan.cashier.core.widget.slider;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youzan.cashier.core.R;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义循环播放图片的ViewPager View
 */
public class SliderView extends FrameLayout {

    private Context context;
    private LinearLayout dotLayout;     //存放小圆点的容器
    private ViewPager viewPager;        //ViewPager
    private SparseBooleanArray selectedDots;    //存放小圆点选中状态

    private int dotSize = 12;           //dot的大小
    private int dotSpace = 12;          // 每个dot之间的间距
    private int imageCount;             //总的图片的数量
    private boolean loop;               //是否支持循环(用户第一页向前滑动实现最后一页、最后一页向后滑动实现第一页)
    /**
     * Milliseconds between automatic page changes; it is read on every reschedule, so a change
     * takes effect at the next tick.
     */
    private int delay = 5000;           //定时器相关
    private boolean started = false;    //是否运行的标志位
    private Handler handler;//定时器
    /**
     * Pager index, not image index; when padded, page 1 shows image 0.
     */
    private int currentPosition;        //当前page的位置
    private List<View> itemViews;       //存放每个page的View的list
    private List<Uri> imageList;        //图片的资源集合

    private Animator selectAnimator;        //dot被选中后的动画
    private Animator unselectAnimator;      //dot被反选中的动画

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initAnimators();
        initImageList();
    }

    private void initImageList() {
        imageList = new ArrayList<>();
    }

    private void initAnimators() {
        //动画
        selectAnimator = AnimatorInflater.loadAnimator(context, com.youzan.cashier.core.R.animator.scale_to_large);
        unselectAnimator = AnimatorInflater.loadAnimator(context, com.youzan.cashier.core.R.animator.scale_to_small);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(com.youzan.cashier.core.R.layout.slider_layout, this, true);
        viewPager = (ViewPager) findViewById(com.youzan.cashier.core.R.id.vp_image_title);
        dotLayout = (LinearLayout) findViewById(com.youzan.cashier.core.R.id.ll_dot);
    }

    /**
     * Needs imageCount of at least 1, which start ensures, because the first dot is looked up
     * right after the loop.
     */
    private void initDots() {
        //自定义小圆点的指示器
        selectedDots = new SparseBooleanArray();
        dotLayout.removeAllViews();
        for (int i = 0; i < imageCount; i++) {

            //加View到LinearLayout中
            View view = new View(context);
            view.setBackgroundResource(com.youzan.cashier.core.R.drawable.dot_unselected);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Each side gets half the spacing, so neighbouring dots sit dotSpace apart (6 + 6 = 12
            // by default); an odd value loses one pixel to integer division.
            layoutParams.leftMargin = dotSpace / 2;
            layoutParams.rightMargin = dotSpace / 2;
            layoutParams.topMargin = dotSpace / 2;
            layoutParams.bottomMargin = dotSpace / 2;

            dotLayout.addView(view, layoutParams);
            // Tracks each dot's state, so the scale animators only run on a real change.
            selectedDots.put(i, false);
        }


        //设置第一个小圆圈为高亮
        dotLayout.getChildAt(0).setBackgroundResource(com.youzan.cashier.core.R.drawable.dot_selected);
        selectAnimator.setTarget(dotLayout.getChildAt(0));
        selectAnimator.start();
        selectedDots.put(0, true);
    }

    //定时播放
    private void startAutoPlay() {
        // The started flag keeps a second start from posting a second timer.
        if (!started) {
            // The Handler binds to the calling thread's Looper, so start must run on a looper
            // thread such as the main thread.
            handler = new Handler();
            handler.postDelayed(autoPlayRunnable, delay);
            started = true;
        }
    }

    private void setViewList(List<Uri> imageList) {
        //设置ViewPager内显示的Page内容
        itemViews = new ArrayList<>();
        if (loop) {
            // Example with 3 images: pages 0..4 show images 2, 0, 1, 2, 0, so the first and last
            // pages copy the opposite ends.
            for (int i = 0; i < imageCount + 2; i++) {
                View pageView = LayoutInflater.from(context).inflate(com.youzan.cashier.core.R.layout.slider_item_layout, null);
                YzImgView imageView = (YzImgView) pageView.findViewById(com.youzan.cashier.core.R.id.iv_image);
                if (i == 0) {
                    imageView.load(imageList.get(imageCount - 1));
                } else if (i == imageCount + 1) {
                    imageView.load(imageList.get(0));
                } else {
                    imageView.load(imageList.get(i - 1));
                }
                itemViews.add(pageView);
            }
        } else {
            for (int i = 0; i < imageCount; i++) {
                View pageView = LayoutInflater.from(context).inflate(com.youzan.cashier.core.R.layout.slider_item_layout, null);
                YzImgView imageView = (YzImgView) pageView.findViewById(com.youzan.cashier.core.R.id.iv_image);
                imageView.load(imageList.get(i));
                itemViews.add(pageView);
            }
        }
    }

    private void setViewPager(List<Uri> imageList) {

        //设置ViewPager内显示的Page内容
        setViewList(imageList);

        //ViewPager setAdapter
        viewPager.setAdapter(new ImagePagerAdapter());


        // Page 1 is the first real image when the pages are padded.
        currentPosition = 1;
        viewPager.setCurrentItem(currentPosition);
        //ViewPager设置监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //用于判断当前闲置状态时位于哪两页之间，方便判断是否重新初始化，实现循环
            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    case 0: // 空闲状态
                        // When idle on padded page 0 (a copy of the last image), jump to page
                        // imageCount, the real last image; when idle on page imageCount + 1, jump
                        // to page 1.
                        if (viewPager.getCurrentItem() == 0) {
                            // 设置位置为倒数第二个Item位置，不显示动画
                            viewPager.setCurrentItem(imageCount, false);
                        } else if (viewPager.getCurrentItem() == imageCount + 1) {
                            // 设置位置为第二个Item位置，不显示动画
                            viewPager.setCurrentItem(1, false);
                        }
                        currentPosition = viewPager.getCurrentItem();
                        loop = true;
                        break;
                    case 1: // 第一步的时候，拖拽一步dragging的状态
                        // Dragging sets loop false, so autoPlayRunnable keeps rescheduling but
                        // does not turn pages until scrolling settles.
                        loop = false;
                        break;

                    case 2: // 已经完全松开的时候settling状态
                        loop = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                //循环判断设置当前page被选中
                for (int j = 0; j < dotLayout.getChildCount(); j++) {

                    // Page i lights dot i - 1, so padded pages 0 and imageCount + 1 match no dot
                    // until the idle jump selects the real page.
                    if (j == i - 1) {
                        //被选中的小圆点
                        dotLayout.getChildAt(j).setBackgroundResource(com.youzan.cashier.core.R.drawable.dot_selected);

                        if (!selectedDots.get(j)) {
                            selectAnimator.setTarget(dotLayout.getChildAt(j));
                            selectAnimator.start();
                            selectedDots.put(j, true);
                        }

                    } else {
                        dotLayout.getChildAt(j).setBackgroundResource(com.youzan.cashier.core.R.drawable.dot_unselected);

                        if (selectedDots.get(j)) {
                            unselectAnimator.setTarget(dotLayout.getChildAt(j));
                            unselectAnimator.start();
                            selectedDots.put(j, false);
                        }
                    }
                }
            }
        });

    }

    /**
     * 启动轮播，需在设置图片之后调用
     */
    public void start() {
        // Nothing happens for a null or empty list; setDelay, setDotSize, setDotSpace and
        // setImageList must be called before this.
        if (imageList != null && imageList.size() > 0) {
            imageCount = imageList.size();
            if (imageCount < 2) {
                loop = false;
            } else {
                loop = true;
            }
            setViewPager(imageList);
            initDots();
            startAutoPlay();
        }
    }

    //自动播放相关
    private Runnable autoPlayRunnable = new Runnable() {

        @Override
        public void run() {

            if (loop) {
                // With 3 images the position steps 1 → 2 → 3 → 4, then (4 % 4) + 1 = 1. Page 4 is
                // the copy of image 0, and the idle handler jumps back to page 1.
                currentPosition = (currentPosition % (imageCount + 1)) + 1;
                viewPager.setCurrentItem(currentPosition);
                handler.postDelayed(autoPlayRunnable, delay);
            } else {
                // The runnable always reposts itself, so only release stops the timer.
                handler.postDelayed(autoPlayRunnable, delay);
            }
        }
    };

    /**
     * 释放资源
     */
    public void release() {
        if (handler != null) {
            // A null token removes every pending post of this handler, including autoPlayRunnable.
            handler.removeCallbacksAndMessages(null);
        }
        context = null;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }

    public void setImageList(List<Uri> imageList) {
        this.imageList = imageList;
    }

    //ViewPager适配器
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check works because instantiateItem returns the page view itself as its
            // key.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions outside the current page list are skipped.
            if (position < itemViews.size()) {
                container.removeView(itemViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are built once in setViewList and reused, not inflated here.
            View view = itemViews.get(position);
            container.addView(view);
            return view;
        }
    }

    public interface OnItemClickListener {
    }
}
