/*
 * A ListView with pull-down-to-refresh, through a header hidden by negative top padding, and
 * pull-up-to-load, through a footer added on demand. onTouchEvent feeds each move to onMoving,
 * which turns half the finger travel into header padding and advances the header state. On
 * release, onMoved animates the padding to a target and fires onRefresh once the refreshing
 * position is reached. onScroll records the visible positions that onMoving uses to detect the
 * last row before calling onLoad. Callers end each cycle with stopRefresh or stopLoad, which clear
 * the loading flag that blocks new requests.
 */
package com.rensavio.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.admin.R;
import com.rensavio.admin.utils.DateTimeUtil;
import com.rensavio.admin.utils.ViewUtil;

import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface AutoListViewListener {
        void onRefresh();

        void onLoad();
    }

    /**
     * Header and footer heights in pixels, computed once at class load through
     * ViewUtil.pixelFromDp; they are public static, so changing them affects instances created
     * afterwards.
     */
    public static int HeaderHeight = (int) ViewUtil.pixelFromDp(60);
    public static int FooterHeight = (int) ViewUtil.pixelFromDp(40);

    int pageSize = 10;

    /**
     * Top padding that hides exactly the header plus one divider; a 150 px header and a 2 px
     * divider give -152, and padding between this value and 0 shows part of the header.
     */
    public int maxPaddingTop = -AutoListView.HeaderHeight - getDividerHeight();
    /**
     * Integer.MIN_VALUE means the gesture has no anchor yet; the first ACTION_MOVE sets it and
     * ACTION_UP or ACTION_CANCEL clears it.
     */
    int startY = Integer.MIN_VALUE;

    /**
     * Heights of rows seen as the first visible child, keyed by adapter position; positions never
     * seen add nothing to the sum in getScrollOffsetY.
     */
    private Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();

    AutoListViewListener listener;
    RotateAnimation flipUpAnimation;
    RotateAnimation flipDownAnimation;
    Animation paddingAnimation;

    int firstVisibleItem = 0;
    int lastVisibleItem = 0;
    int totalItemCount = 0;
    /**
     * Header state: 0 idle or finished, 1 pulled but below the release threshold, 2 pulled past
     * it, 3 refreshing.
     */
    int state;
    /**
     * Set when onLoad or onRefresh is requested and cleared by stopLoad or stopRefresh; while it
     * is set, onMoving starts no load and the padding animation fires no refresh.
     */
    boolean loading = false;
    /**
     * Cleared by stopLoad when a load added no rows and set again by reset, so no onLoad fires in
     * between.
     */
    boolean hasmore = true;
    boolean canRefresh = true;
    boolean canLoad = true;

    View header;
    ImageView ivArrow;
    ProgressBar pbRefreshing;
    TextView tvHeaderTip;
    TextView tvDate;
    Date lastDate;

    View footer;
    ProgressBar pbLoading;
    TextView tvFooterTip;
    LayoutInflater mInflater;
    /**
     * Count of data rows recorded just before onLoad, so that stopLoad can tell whether any rows
     * arrived.
     */
    int oldItemCount = 0;
    int deltaY = 0;
    int scrollState = -1;
    boolean noMoreNotified;
    /**
     * Set by scrollToTopAndRefresh and consumed by the next SCROLL_STATE_IDLE that finds the first
     * row visible.
     */
    boolean pendingRefresh;

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void initView(Context context) {

        setOverScrollMode(OVER_SCROLL_ALWAYS);
        mInflater = LayoutInflater.from(context);

        //header
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, HeaderHeight);
        header = mInflater.inflate(R.layout.w_scroll_listview_header, null);
        this.addHeaderView(header);
        header.setLayoutParams(headerParams);
        this.setHeaderDividersEnabled(false);

        ivArrow = (ImageView) header.findViewById(R.id.ivArrow);
        pbRefreshing = (ProgressBar) header.findViewById(R.id.pbRefreshing);
        tvHeaderTip = (TextView) header.findViewById(R.id.tvHeaderTip);
        tvDate = (TextView) header.findViewById(R.id.tvDate);

        //footer
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, FooterHeight);
        // The footer is only inflated here; onMoving adds it when a load starts and stopLoad
        // removes it.
        footer = mInflater.inflate(R.layout.w_scroll_listview_footer, null);
        footer.setLayoutParams(footerParams);
        this.setFooterDividersEnabled(false);
        pbLoading = (ProgressBar) footer.findViewById(R.id.pbLoading);
        tvFooterTip = (TextView) footer.findViewById(R.id.tvFooterTip);

        setPadding(0, maxPaddingTop, 0, 0);


        // The arrow turns 180 degrees when the pull passes the threshold and turns back when the
        // pull drops below it; setFillAfter keeps the final pose after the 400 ms run.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(400);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(400);
        flipDownAnimation.setFillAfter(true);


        this.setOnScrollListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The superclass handles scrolling first; for ACTION_MOVE its result is replaced by
        // onMoving's, which is true only while refresh is enabled and the list is at its top.
        boolean ret = super.onTouchEvent(event);
        performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                onMoved();
                startY = Integer.MIN_VALUE;
                break;
            case MotionEvent.ACTION_MOVE:
                ret = onMoving((int) event.getRawY());
                break;
            case MotionEvent.ACTION_CANCEL:
                onMoved();
                startY = Integer.MIN_VALUE;
                break;
        }

        invalidate();

        return ret;
    }

    private boolean onMoving(int currentY) {
        if (startY == Integer.MIN_VALUE) {
            startY = currentY;
            deltaY = 0;
        } else {
            // The header follows half the finger travel, so a 200 px drag gives deltaY 100; with
            // maxPaddingTop -152 that makes top -52, which is still state 1.
            deltaY = (int) ((currentY - startY) / 2);
        }


        boolean isRefreshing = false;
        if (canRefresh) {
            int top = maxPaddingTop + deltaY;
            if (deltaY < 0)
                top = maxPaddingTop;

            // The offset is at most 0 only while the content is scrolled by no more than the
            // hidden header's height.
            if (getScrollOffsetY() <= 0) {
                isRefreshing = true;
            }
            if (isRefreshing) {
                // State 2 is reached only from 1, so if a drag's first pulled move already puts
                // top above 0, state stays 0 until a later move brings top between maxPaddingTop
                // and 0.
                if (top <= 0 && top >= maxPaddingTop
                        && (state == 0 || state == 2)) {
                    if (state == 2)
                        ivArrow.startAnimation(flipDownAnimation);
                    state = 1;
                    tvHeaderTip.setText("下拉刷新");
                }
                if (top > 0 && state == 1) {
                    state = 2;
                    tvHeaderTip.setText("松开刷新");
                    ivArrow.startAnimation(flipUpAnimation);
                }
                setPadding(0, top, 0, 0);
            } else {
                // When the list is not at its top, the gesture is re-anchored at the current point
                // so the pull counts only from the moment the top is reached, and the header stays
                // hidden.
                startY = currentY;
                setPadding(0, maxPaddingTop, 0, 0);
            }
        }

        if (canLoad) {
            if (deltaY < 0 && !loading && canLoad) {
                // -1 means no scroll state has been reported yet
                if (scrollState != -1
                        && lastVisibleItem == totalItemCount) {
                    if (hasmore) {
                        loading = true;
                        // The footer is added only when none is present, so repeated drags don't
                        // stack footers.
                        if (getFooterViewsCount() == 0) {
                            footer.setVisibility(View.VISIBLE);
                            addFooterView(footer);
                        }

                        if (listener != null) {
                            oldItemCount = getItemCount();
                            listener.onLoad();
                        }
                    }
                }
            }
        }
        return isRefreshing;
    }

    /**
     * With header views added, the adapter the ListView returns counts headers and footers too, so
     * they are subtracted to leave the data rows.
     */
    private int getItemCount() {
        int count = getAdapter().getCount();
        count -= this.getHeaderViewsCount();
        count -= this.getFooterViewsCount();
        return count;
    }

    /**
     * The checks are plain ifs, so state 1 becomes 0 and then also runs the state 0 block, while
     * state 2 becomes 3 after the state 3 check has already run; the target keeps
     * Integer.MIN_VALUE only for a state outside 0 to 3.
     */
    private void onMoved() {
        final int startPadding = getPaddingTop();
        int targetPadding = Integer.MIN_VALUE;
        ivArrow.clearAnimation();
        if (state == 3) {
            targetPadding = 0;
        }
        if (state == 2) {
            state = 3;
            tvHeaderTip.setText("刷新中……");
            pbRefreshing.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
            targetPadding = 0;
        }
        if (state == 1) {
            state = 0;
            targetPadding = maxPaddingTop;
            ivArrow.setVisibility(View.VISIBLE);
            pbRefreshing.setVisibility(View.GONE);
        }
        if (state == 0) {
            targetPadding = maxPaddingTop;
            tvHeaderTip.setText("完成刷新");
            ivArrow.clearAnimation();
            ivArrow.setVisibility(View.VISIBLE);
            pbRefreshing.clearAnimation();
            pbRefreshing.setVisibility(View.GONE);
        }

        if (targetPadding != Integer.MIN_VALUE) {
            final int capturedTarget = targetPadding;
            paddingAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {
                    // Linear blend from startPadding to capturedTarget; a start of 40, a target of
                    // 0 and interpolatedTime 0.25 give 40 × 0.75 = 30.
                    int paddingTop = (int) ((capturedTarget + (startPadding - capturedTarget) * (1 - interpolatedTime)));
                    setPadding(0, paddingTop, 0, 0);

                    // onRefresh fires only on the last frame of a state 3 animation, and the
                    // loading check keeps a second release during a refresh from firing it again.
                    if (interpolatedTime == 1 && state == 3
                            && listener != null) {
                        if (!loading) {
                            loading = true;

                            AutoListView.this.reset();
                            listener.onRefresh();
                        }
                    }
                }
            };
            paddingAnimation.setDuration(200);
            startAnimation(paddingAnimation);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                // Finishes scrollToTopAndRefresh: the header is shown, state is forced to 2 and
                // onMoved moves it to 3, whose animation calls onRefresh.
                if (firstVisibleItem == 0 && pendingRefresh) {
                    setPadding(0, 0, 0, 0);
                    smoothScrollBy(maxPaddingTop - 100, 100);
                    state = 2;
                    onMoved();
                    pendingRefresh = false;
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // lastVisibleItem is one past the last visible position, which is what lets it equal
        // totalItemCount in onMoving.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public void setAutoListViewListener(AutoListViewListener l) {
        listener = l;
    }

    /**
     * If the load added no rows (the count is unchanged and nonzero), the no-more toast shows once
     * and hasmore is cleared; loading stays true for another 100 ms, so moves in that window start
     * no new load.
     */
    public void stopLoad() {
        removeFooterView(footer);
        if (oldItemCount > 0 && oldItemCount == getItemCount()
                && !noMoreNotified) {
            Toast.makeText(getContext(), "没有更多的了", Toast.LENGTH_SHORT).show();
            noMoreNotified = true;
            hasmore = false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, 100);
    }

    /**
     * After 100 ms a 1 px scroll runs so that the scroll ends in SCROLL_STATE_IDLE, where
     * onScrollStateChanged sees pendingRefresh and starts the refresh.
     */
    public void scrollToTopAndRefresh() {
        header.setVisibility(View.VISIBLE);
        setSelection(0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(1, 100);
                pendingRefresh = true;
            }
        }, 100);

    }

    /**
     * Setting state 0 before onMoved makes it animate the header back to maxPaddingTop with the
     * finished tip shown and the spinner hidden.
     */
    public void stopRefresh() {
        state = 0;
        loading = false;
        lastDate = DateTimeUtil.now();
        tvDate.setText(String.format("上次刷新：%s",
                DateTimeUtil.formatDateTime(lastDate)));
        onMoved();
    }

    public boolean isRefreshEnable() {
        return canRefresh;
    }

    public void setRefreshEnable(boolean b) {
        canRefresh = b;
    }

    public void setLoadEnable(boolean b) {
        canLoad = b;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Runs before each onRefresh, so the reloaded list can page again and can show the no-more
     * toast again.
     */
    public void reset() {
        oldItemCount = 0;
        hasmore = true;
        noMoreNotified = false;
    }

    /**
     * Adds the first child's hidden part to the cached heights and dividers of earlier rows, then
     * shifts by maxPaddingTop; position 0 with top -152 and maxPaddingTop -152 gives 0.
     */
    private int getScrollOffsetY() {
        View firstItem = getChildAt(0);
        int scroll = -firstItem.getTop();
        listViewItemHeights.put(getFirstVisiblePosition(),
                firstItem.getHeight());
        for (int i = 0; i < getFirstVisiblePosition(); i++) {
            if (listViewItemHeights.get(i) != null)
                scroll += listViewItemHeights.get(i) + getDividerHeight();
        }
        return maxPaddingTop + scroll;
    }
}
