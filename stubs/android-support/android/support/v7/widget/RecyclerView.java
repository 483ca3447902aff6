// Stand-in for the Android support library's RecyclerView (not served): a ViewGroup that, on
// measure/layout, makes one ViewHolder per adapter item (onCreateViewHolder by view type, then
// onBindViewHolder), keeps every item as a child and places them as its LayoutManager says
// (stacked line or grid of spanCount cells), with item decoration offsets as spacing. It lays out
// all items (no recycling beyond reusing holders of the same view type); scrolling moves the
// children along the list's direction. Adapter notifications rebind and lay out again.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private boolean mHasFixedSize;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveTouchListener;
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new DataObserver();

    // Data changes waiting for the next layout: all items, or only those in mChanged.
    private boolean mDataDirty;
    private boolean mRebindAll;
    private final BitSet mChanged = new BitSet();
    private boolean mBlockRequestLayout;

    // Scrolling along the list's direction: offset of the viewport into the content.
    private int mOffset;
    private int mContentSize;
    private int mPendingPosition = NO_POSITION;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private float mLastTouch;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
            holder.mPosition = NO_POSITION;
        }
        mHolders.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mOffset = 0;
        markDirty(true);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager is already attached to a RecyclerView");
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return mHasFixedSize;
    }

    public void addItemDecoration(ItemDecoration decor) {
        setWillNotDraw(false);
        mDecorations.add(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.remove(listener);
        if (mActiveTouchListener == listener) {
            mActiveTouchListener = null;
        }
    }

    public ViewHolder getChildViewHolder(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (mDataDirty && mRebindAll) {
            return null;
        }
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollToPosition(position);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout != null) {
            scrollInternal(mLayout.isVertical() ? y : x);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mLayout != null && mLayout.isVertical() && canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && !mLayout.isVertical() && canScroll(direction);
    }

    private boolean canScroll(int direction) {
        return direction < 0 ? mOffset > 0 : direction > 0 && mOffset < maxOffset();
    }

    private int viewportSize() {
        return mLayout.isVertical()
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxOffset() {
        return Math.max(0, mContentSize - viewportSize());
    }

    private void scrollInternal(int delta) {
        int target = Math.max(0, Math.min(maxOffset(), mOffset + delta));
        int moved = target - mOffset;
        if (moved == 0) {
            return;
        }
        mOffset = target;
        boolean vertical = mLayout.isVertical();
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).offsetTopAndBottom(-moved);
            } else {
                getChildAt(i).offsetLeftAndRight(-moved);
            }
        }
        invalidate();
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, vertical ? 0 : moved, vertical ? moved : 0);
        }
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    void markDirty(boolean all) {
        mDataDirty = true;
        mRebindAll |= all;
        requestLayout();
    }

    @Override
    public void requestLayout() {
        if (!mBlockRequestLayout) {
            super.requestLayout();
        }
    }

    // Brings the holders in line with the adapter: one per item, reusing holders of the same view
    // type in order, binding new ones and those whose data changed; children follow the holders.
    private void syncWithAdapter() {
        boolean rebindAll = mRebindAll;
        mDataDirty = false;
        mRebindAll = false;
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        mState.mItemCount = count;
        Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
        for (ViewHolder holder : mHolders) {
            ArrayDeque<ViewHolder> queue = pool.get(holder.mItemViewType);
            if (queue == null) {
                queue = new ArrayDeque<>();
                pool.put(holder.mItemViewType, queue);
            }
            queue.add(holder);
        }
        List<ViewHolder> next = new ArrayList<>(count);
        mBlockRequestLayout = true;
        try {
            for (int i = 0; i < count; i++) {
                int type = mAdapter.getItemViewType(i);
                ArrayDeque<ViewHolder> queue = pool.get(type);
                ViewHolder holder = queue == null ? null : queue.poll();
                boolean bind = rebindAll || mChanged.get(i) || holder == null || holder.mPosition != i;
                if (holder == null) {
                    holder = mAdapter.onCreateViewHolder(this, type);
                    holder.mItemViewType = type;
                }
                holder.mOwner = this;
                holder.mPosition = i;
                next.add(holder);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (!(lp instanceof LayoutParams)) {
                    lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
                    holder.itemView.setLayoutParams(lp);
                }
                ((LayoutParams) lp).mViewHolder = holder;
                if (bind) {
                    mAdapter.onBindViewHolder(holder, i);
                }
            }
            for (ArrayDeque<ViewHolder> queue : pool.values()) {
                for (ViewHolder unused : queue) {
                    removeViewInLayout(unused.itemView);
                    unused.mOwner = null;
                    unused.mPosition = NO_POSITION;
                }
            }
            for (int i = 0; i < next.size(); i++) {
                View view = next.get(i).itemView;
                if (i < getChildCount() && getChildAt(i) == view) {
                    continue;
                }
                if (view.getParent() == this) {
                    detachViewFromParent(view);
                    attachViewToParent(view, i, view.getLayoutParams());
                } else {
                    addViewInLayout(view, i, view.getLayoutParams(), true);
                }
            }
        } finally {
            mBlockRequestLayout = false;
        }
        mChanged.clear();
        mHolders.clear();
        mHolders.addAll(next);
    }

    private void updateDecorInsets() {
        Rect tmp = new Rect();
        for (ViewHolder holder : mHolders) {
            Rect insets = ((LayoutParams) holder.itemView.getLayoutParams()).mDecorInsets;
            insets.setEmpty();
            for (ItemDecoration decor : mDecorations) {
                tmp.setEmpty();
                decor.getItemOffsets(tmp, holder.itemView, this, mState);
                insets.left += tmp.left;
                insets.top += tmp.top;
                insets.right += tmp.right;
                insets.bottom += tmp.bottom;
            }
        }
    }

    // Space that insets and margins take across and along the list direction.
    private static int crossExtra(LayoutParams lp, boolean vertical) {
        Rect in = lp.mDecorInsets;
        return vertical ? in.left + in.right + lp.leftMargin + lp.rightMargin
                : in.top + in.bottom + lp.topMargin + lp.bottomMargin;
    }

    private static int mainExtra(LayoutParams lp, boolean vertical) {
        Rect in = lp.mDecorInsets;
        return vertical ? in.top + in.bottom + lp.topMargin + lp.bottomMargin
                : in.left + in.right + lp.leftMargin + lp.rightMargin;
    }

    // Measures one item; crossParentSpec is the room across, mainSize >= 0 forces its length.
    // Returns the length it takes along the list, insets and margins included.
    private int measureItem(View view, int crossParentSpec, int mainSize) {
        boolean vertical = mLayout.isVertical();
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int crossSpec = getChildMeasureSpec(crossParentSpec, crossExtra(lp, vertical), vertical ? lp.width : lp.height);
        int dim = vertical ? lp.height : lp.width;
        int mainSpec = mainSize >= 0
                ? MeasureSpec.makeMeasureSpec(Math.max(0, mainSize - mainExtra(lp, vertical)), MeasureSpec.EXACTLY)
                : dim >= 0 ? MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (vertical) {
            view.measure(crossSpec, mainSpec);
        } else {
            view.measure(mainSpec, crossSpec);
        }
        return (vertical ? view.getMeasuredHeight() : view.getMeasuredWidth()) + mainExtra(lp, vertical);
    }

    private int spanSizeAt(int position, int spans) {
        return Math.max(1, Math.min(spans, mLayout.spanSize(position)));
    }

    // Splits the items into lines of at most spanCount cells, measures them with crossSpace
    // across, and records where each starts; returns the content length along the list.
    private int fill(int crossSpace) {
        updateDecorInsets();
        boolean vertical = mLayout.isVertical();
        int spans = mLayout.spanCount();
        int cell = crossSpace / spans;
        int count = mHolders.size();
        int position = 0;
        int main = 0;
        while (position < count) {
            int first = position;
            int used = 0;
            while (position < count) {
                int size = spanSizeAt(position, spans);
                if (used > 0 && used + size > spans) {
                    break;
                }
                LayoutParams lp = (LayoutParams) mHolders.get(position).itemView.getLayoutParams();
                lp.mSpanIndex = used;
                lp.mSpanSize = size;
                used += size;
                position++;
            }
            int line = 0;
            for (int i = first; i < position; i++) {
                View view = mHolders.get(i).itemView;
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                int room = MeasureSpec.makeMeasureSpec(cell * lp.mSpanSize, MeasureSpec.EXACTLY);
                line = Math.max(line, measureItem(view, room, -1));
            }
            for (int i = first; i < position; i++) {
                View view = mHolders.get(i).itemView;
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                if (spans > 1 && (vertical ? lp.height : lp.width) == LayoutParams.MATCH_PARENT) {
                    measureItem(view, MeasureSpec.makeMeasureSpec(cell * lp.mSpanSize, MeasureSpec.EXACTLY), line);
                }
                lp.mMainStart = main;
            }
            main += line;
        }
        return main;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (mLayout == null) {
            setMeasuredDimension(resolveSize(padH, widthSpec), resolveSize(padV, heightSpec));
            return;
        }
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            // The size is known: the items are laid out in onLayout.
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
            return;
        }
        if (mDataDirty) {
            syncWithAdapter();
        }
        boolean vertical = mLayout.isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? padH : padV;
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossRoom = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int cross = crossRoom;
        if (crossMode != MeasureSpec.EXACTLY) {
            // Across size from the items themselves, each given one cell of the line.
            updateDecorInsets();
            int spans = mLayout.spanCount();
            int room = MeasureSpec.makeMeasureSpec(crossRoom,
                    crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
            int need = 0;
            for (int i = 0; i < mHolders.size(); i++) {
                View view = mHolders.get(i).itemView;
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                measureItem(view, room, -1);
                int size = (vertical ? view.getMeasuredWidth() : view.getMeasuredHeight()) + crossExtra(lp, vertical);
                need = Math.max(need, size * spans / spanSizeAt(i, spans));
            }
            cross = crossMode == MeasureSpec.AT_MOST ? Math.min(need, crossRoom) : need;
        }
        int content = fill(cross);
        if (vertical) {
            setMeasuredDimension(resolveSize(cross + padH, widthSpec), resolveSize(content + padV, heightSpec));
        } else {
            setMeasuredDimension(resolveSize(content + padH, widthSpec), resolveSize(cross + padV, heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        if (mDataDirty) {
            syncWithAdapter();
        }
        boolean vertical = mLayout.isVertical();
        int cross = Math.max(0, vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom());
        mContentSize = fill(cross);
        int oldOffset = mOffset;
        mOffset = Math.max(0, Math.min(maxOffset(), mOffset));
        int cell = cross / mLayout.spanCount();
        for (ViewHolder holder : mHolders) {
            View view = holder.itemView;
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            Rect in = lp.mDecorInsets;
            int crossStart = lp.mSpanIndex * cell;
            int left;
            int top;
            if (vertical) {
                left = getPaddingLeft() + crossStart + in.left + lp.leftMargin;
                top = getPaddingTop() + lp.mMainStart - mOffset + in.top + lp.topMargin;
            } else {
                left = getPaddingLeft() + lp.mMainStart - mOffset + in.left + lp.leftMargin;
                top = getPaddingTop() + crossStart + in.top + lp.topMargin;
            }
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        if (mPendingPosition != NO_POSITION) {
            int position = mPendingPosition;
            mPendingPosition = NO_POSITION;
            if (position >= 0 && position < mHolders.size()) {
                scrollToShow((LayoutParams) mHolders.get(position).itemView.getLayoutParams());
            }
            setScrollState(SCROLL_STATE_IDLE);
        } else if (oldOffset != mOffset) {
            for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
                int moved = mOffset - oldOffset;
                mScrollListeners.get(i).onScrolled(this, vertical ? 0 : moved, vertical ? moved : 0);
            }
        }
    }

    // Scrolls the least needed to show the item whole (its start when it is longer than the view).
    private void scrollToShow(LayoutParams lp) {
        int start = lp.mMainStart;
        int end = start + (mLayout.isVertical() ? lp.mViewHolder.itemView.getHeight() : lp.mViewHolder.itemView.getWidth())
                + mainExtra(lp, mLayout.isVertical());
        int target = mOffset;
        if (start < mOffset) {
            target = start;
        } else if (end > mOffset + viewportSize()) {
            target = Math.min(start, end - viewportSize());
        }
        scrollInternal(target - mOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(canvas, this, mState);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (ItemDecoration decor : mDecorations) {
            decor.onDrawOver(canvas, this, mState);
        }
    }

    // Gives the touch listeners the event first, as the real one does; true when one took it.
    private boolean dispatchToTouchListeners(MotionEvent e, boolean intercepting) {
        int action = e.getActionMasked();
        if (mActiveTouchListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                mActiveTouchListener = null;
            } else {
                mActiveTouchListener.onTouchEvent(this, e);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mActiveTouchListener = null;
                }
                return true;
            }
        }
        if (!intercepting && action == MotionEvent.ACTION_DOWN) {
            return false;
        }
        for (OnItemTouchListener listener : new ArrayList<>(mTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                mActiveTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToTouchListeners(e, true)) {
            return true;
        }
        return trackDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToTouchListeners(e, false)) {
            return true;
        }
        trackDrag(e);
        return mLayout != null && (canScroll(-1) || canScroll(1));
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : mTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    // Drag scrolling along the list direction once the finger has moved past the touch slop.
    private boolean trackDrag(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        float at = mLayout.isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = at;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = mLastTouch - at;
                if (!mDragging && Math.abs(delta) > mTouchSlop && canScroll(delta > 0 ? 1 : -1)) {
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    scrollInternal((int) delta);
                    mLastTouch = at;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager");
        }
        return mLayout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            markDirty(true);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mChanged.set(positionStart, positionStart + itemCount);
            markDirty(false);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            markDirty(true);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            markDirty(true);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner == null || (mOwner.mDataDirty && mOwner.mRebindAll) ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean getClipToPadding() {
            return mRecyclerView != null && mRecyclerView.getClipToPadding();
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        boolean isVertical() {
            return true;
        }

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        int mSpanIndex;
        int mSpanSize = 1;
        int mMainStart;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
