/*
 * Drives the news pager's header and tab animations from ViewPager callbacks. Scrolling from page
 * 0 to 1 shrinks, lifts and fades the header and tab views in step with the offset, and scrolling
 * from page 1 to 2 slides the header away and fades it. Page selection records the page, stops any
 * playing video and restores or hides the header and top bar. When scrolling goes idle, the header
 * is fixed at its collapsed height and the fragment is told which page settled.
 */
package com.oa.eastfirst.fragemnt;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.domain.PageHolder;

class NewsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final NewsFragment fragment;
    private boolean initialized = true;

    NewsPageChangeListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        NewsFragment.lastOffsetPixels = positionOffsetPixels;

        if (!fragment.animationDisabled) {
            if (position < 1) {
                if (positionOffset > 0) {

                    fragment.newsPager.setCanScroll(true);

                    // Shrink the header from its full height towards its collapsed height while scrolling
                    ViewGroup.LayoutParams l = fragment.headerView.getLayoutParams();
                    // With a max height of 200, a min of 100 and an offset of 0.5, the height is
                    // 200 - 100 * 0.5 = 150; an offset of 1 reaches the minimum.
                    l.height = (int) (fragment.headerMaxHeight - ((fragment.headerMaxHeight - fragment.headerMinHeight) * positionOffset));
                    fragment.headerView.setLayoutParams(l);
                    fragment.headerView.bringToFront();

                    // The header moves up by parallaxDistance times the offset, so at the end of
                    // the scroll it sits parallaxDistance above its start.
                    int y = (-(int) (fragment.parallaxDistance * positionOffset));
                    ViewHelper.setTranslationY(fragment.headerView, y);

                    // The tab target fades and grows by up to 8%, so an offset of 0.5 gives alpha
                    // 0.5 and scale 1.04.
                    ViewHelper.setAlpha(fragment.tabHolder.getAlphaTarget(), 1 - positionOffset);

                    ViewHelper.setScaleX(fragment.tabHolder.getScaleTarget(), 1 + (0.08f * positionOffset));
                    ViewHelper.setScaleY(fragment.tabHolder.getScaleTarget(), 1 + (0.08f * positionOffset));
                } else if (positionOffset == 0 && position == 0) {
                    // Resting exactly on page 0 turns the fragment's pull off.
                    fragment.setPullEnabled(false);
                }
            } else if (position == 1) {
                // From page 1 the header starts at -parallaxDistance and rises by the rest of its
                // height. A height of 150, a distance of 50 and an offset of 0.5 give -(50 + 100 *
                // 0.5) = -100, while alpha drops to 0.5.
                int y2 = (-(int) (fragment.parallaxDistance + ((fragment.headerView.getHeight() - fragment.parallaxDistance) * positionOffset)));
                ViewHelper.setTranslationY(fragment.headerView, y2);
                ViewHelper.setAlpha(fragment.headerView, 1 - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        fragment.currentPage = position;
        if (fragment.videoHelper != null) {
            // Any video playing in the list is paused and released whenever the page changes.
            fragment.videoHelper.pauseVideo();
            fragment.videoHelper.releaseVideo();
        }
        if (!fragment.animationDisabled) {
            PageHolder.sCurPositionInner = position;
            // Pages 0 and 1 need the header opaque and visible again, because scrolling may have
            // faded it; later pages hide it.
            if (position < 2) {
                if (ViewHelper.getAlpha(fragment.headerView) != 1) {
                    ViewHelper.setAlpha(fragment.headerView, 1);
                }
                if (fragment.headerView.getVisibility() != View.VISIBLE) {
                    fragment.headerView.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.hideHeaderView();
            }
            if (fragment.currentPage == 0) {
                fragment.setTopBarVisible(false);
                if (ViewHelper.getAlpha(fragment.tabHolder.getAlphaTarget()) != 1) {
                    ViewHelper.setAlpha(fragment.tabHolder.getAlphaTarget(), 1);
                }
                ViewHelper.setScaleX(fragment.tabHolder.getScaleTarget(), 1);
                ViewHelper.setScaleY(fragment.tabHolder.getScaleTarget(), 1);
            } else {
                // Page 1 snaps the tab target to the end state of the scroll animation, alpha 0
                // and scale 1.08.
                if (fragment.currentPage == 1 && ViewHelper.getAlpha(fragment.tabHolder.getAlphaTarget()) != 0) {
                    ViewHelper.setAlpha(fragment.tabHolder.getAlphaTarget(), 0);
                    ViewHelper.setScaleX(fragment.tabHolder.getScaleTarget(), 1.08f);
                    ViewHelper.setScaleY(fragment.tabHolder.getScaleTarget(), 1.08f);
                }
                fragment.setTopBarVisible(true);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (!fragment.animationDisabled && state == ViewPager.SCROLL_STATE_IDLE) {
            if (fragment.currentPage > 0) {
                ViewGroup.LayoutParams l = fragment.headerView.getLayoutParams();
                // Multiplying by 1 gives headerMinHeight, the end point of the shrink. The layout
                // is reset only when the height differs.
                int h = fragment.headerMaxHeight - (fragment.headerMaxHeight - fragment.headerMinHeight) * 1;
                if (h != l.height) {
                    l.height = h;
                    fragment.headerView.setLayoutParams(l);
                }
            }

            if (fragment.currentPage == 1 && ViewHelper.getAlpha(fragment.tabHolder.getFadeTarget()) != 0) {
                ViewHelper.setAlpha(fragment.tabHolder.getFadeTarget(), 0);
            }

            fragment.onPageSettled(fragment.currentPage);
        }
    }
}
