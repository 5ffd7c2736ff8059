// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry
// serves. SwipeMenuListView is a ListView whose rows carry a menu of buttons beside them, built by
// a SwipeMenuCreator for each row and shown when the row is swiped left or long-pressed.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView that wraps each row of its adapter in a horizontal layout: the row itself, then the
 * row's menu buttons, hidden until the menu is opened. A horizontal drag to the left opens the
 * menu of the dragged row (a drag to the right closes it), and so does a long press or a call to
 * {@link #smoothOpenMenu(int)}. Only one row's menu is open at a time. Tapping a button calls the
 * {@link OnMenuItemClickListener}; the menu then closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    /** Called when a menu button is tapped; return true to keep the menu open. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Called when a horizontal drag on a row with a menu starts and when it ends. */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private static final long OPEN_DURATION_MS = 200;
    private static final long CLOSE_DURATION_MS = 200;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private Interpolator closeInterpolator;

    private ListAdapter userAdapter;
    private int openPosition = INVALID_POSITION;

    private int touchSlop;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;

    /** Rows may move when the data changes, so an open menu is closed then. */
    private final DataSetObserver menuCloser = new DataSetObserver() {
        @Override
        public void onChanged() {
            openPosition = INVALID_POSITION;
        }

        @Override
        public void onInvalidated() {
            openPosition = INVALID_POSITION;
        }
    };

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A long press opens the row's menu here; the library opens menus only by a swipe or by
        // smoothOpenMenu.
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(view instanceof MenuRow) || !((MenuRow) view).hasItems()) {
                    return false;
                }
                smoothOpenMenu(((MenuRow) view).position);
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (userAdapter != null) {
            userAdapter.unregisterDataSetObserver(menuCloser);
        }
        userAdapter = adapter;
        openPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(menuCloser);
        }
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Sets the creator of the row menus; rows already shown are bound again with it. */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        if (getAdapter() != null) {
            invalidateViews();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /** Interpolator of the slide that plays when a menu closes. */
    public void setCloseInterpolator(Interpolator closeInterpolator) {
        this.closeInterpolator = closeInterpolator;
    }

    /**
     * Opens the menu of the row at the given adapter position, closing any other open menu. A row
     * whose menu has no items does not open.
     */
    public void smoothOpenMenu(int position) {
        MenuRow row = findRow(position);
        if (row != null && !row.hasItems()) {
            return;
        }
        if (openPosition != INVALID_POSITION && openPosition != position) {
            closeMenu();
        }
        openPosition = position;
        if (row != null && row.menuLayout.getVisibility() != VISIBLE) {
            // The menu fades in beside a row that narrows at once, where the library slides the
            // row aside as the finger drags.
            row.menuLayout.setVisibility(VISIBLE);
            row.menuLayout.setAlpha(0f);
            row.menuLayout.animate().alpha(1f).setDuration(OPEN_DURATION_MS);
        }
    }

    private void closeMenu() {
        MenuRow row = findRow(openPosition);
        openPosition = INVALID_POSITION;
        if (row != null && row.menuLayout.getVisibility() == VISIBLE) {
            int menuWidth = row.menuLayout.getWidth();
            row.menuLayout.setVisibility(GONE);
            // The row widens again at once; it slides back from where it stood while open.
            row.content.setTranslationX(-menuWidth);
            ViewPropertyAnimator slide = row.content.animate().translationX(0f).setDuration(CLOSE_DURATION_MS);
            if (closeInterpolator != null) {
                slide.setInterpolator(closeInterpolator);
            }
        }
    }

    private MenuRow findRow(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow && ((MenuRow) child).position == position) {
                return (MenuRow) child;
            }
        }
        return null;
    }

    private void onMenuButtonClick(MenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            closeMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Take the drag from a row's own clickable views.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    beginSwipe(ev);
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Notes where a touch starts and on which row; a touch on another row closes an open menu. */
    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchPosition = INVALID_POSITION;
        int listPosition = pointToPosition((int) downX, (int) downY);
        MenuRow row = null;
        if (listPosition != INVALID_POSITION) {
            View child = getChildAt(listPosition - getFirstVisiblePosition());
            if (child instanceof MenuRow) {
                row = (MenuRow) child;
            }
        }
        if (openPosition != INVALID_POSITION && (row == null || row.position != openPosition)) {
            closeMenu();
        }
        if (row != null && row.hasItems()) {
            touchPosition = row.position;
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return touchPosition != INVALID_POSITION && dx > touchSlop && dx > dy;
    }

    private void beginSwipe(MotionEvent ev) {
        swiping = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list's own press, click and scroll handling of this touch is called off.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchPosition);
        }
        // The menu opens at the first move past the slop here, while the library waits for the
        // release and opens only after a fling or a drag past half the menu width.
        if (ev.getX() < downX) {
            smoothOpenMenu(touchPosition);
        } else if (openPosition == touchPosition) {
            closeMenu();
        }
    }

    /** One list row: the adapter's view, then the menu buttons. */
    private final class MenuRow extends LinearLayout {
        View content;
        final LinearLayout menuLayout;
        SwipeMenu menu;
        int position = INVALID_POSITION;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(HORIZONTAL);
            menuLayout.setVisibility(GONE);
            addView(menuLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(view, 0, new LinearLayout.LayoutParams(0, height, 1f));
            content = view;
        }

        void bind(int position, SwipeMenu menu) {
            this.position = position;
            this.menu = menu;
            menuLayout.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                menuLayout.addView(createButton(item, i), new LinearLayout.LayoutParams(
                        item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuLayout.animate().cancel();
            menuLayout.setAlpha(1f);
            content.animate().cancel();
            content.setTranslationX(0f);
            menuLayout.setVisibility(position == openPosition && hasItems() ? VISIBLE : GONE);
        }

        boolean hasItems() {
            return menu != null && !menu.getMenuItems().isEmpty();
        }

        private View createButton(SwipeMenuItem item, final int index) {
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setImageResource(item.getIcon());
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick(MenuRow.this, index);
                }
            });
            return button;
        }
    }

    /** Hands everything to the app's adapter and wraps each row view in a {@link MenuRow}. */
    private final class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow
                    ? (MenuRow) convertView : new MenuRow(getContext());
            row.setContent(adapter.getView(position, row.content, parent));
            // The creator runs on every bind here; the library runs it only when it builds a new
            // row view and keeps that menu afterwards.
            SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            row.bind(position, menu);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
