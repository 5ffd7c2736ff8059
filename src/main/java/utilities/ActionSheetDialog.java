// Stand-in for a dialog library (action sheet): the members the app calls, written from those calls.
package utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen with a title and the given items in a list. A tap on an
 * item is passed to the OnOperItemClickL; the dialog stays open until the caller dismisses it.
 * The views are built in code. The third constructor argument is not used.
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Held as given and read by the adapter on every getCount and getView, so its length is the
     * row count and each position indexes it directly.
     */
    private final String[] items;
    private final TextView titleView;
    /**
     * Stays null until setOnOperItemClickL is called, and taps made before then are dropped by the
     * check in the click handler.
     */
    private OnOperItemClickL onOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
        // Sizes are given in dp and scaled to pixels, with the cast truncating: at density 1.5 the
        // margin is 15 px and the title padding is 18 px.
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (10 * density);
        int pad = (int) (12 * density);

        // The white rounded panel sits behind the title, divider and list, and its corners only
        // show because the window background is made transparent further down.
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(Color.WHITE);
        panel.setCornerRadius(8 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(panel);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextColor(Color.parseColor("#8F8F8F"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // (int) density truncates to 0 on screens below density 1, such as 0.75, so Math.max keeps
        // the line at least 1 px high.
        root.addView(divider, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        listView.setDividerHeight(Math.max(1, (int) density));
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This has to run before setContentView, because the framework rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The padded frame wraps the panel so the sheet is inset by the margin from the screen
        // sides and bottom.
        LinearLayout frame = new LinearLayout(context);
        frame.setPadding(margin, margin, margin, margin);
        frame.addView(root, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(frame);

        // The transparent background leaves the frame's padding empty, BOTTOM gravity places the
        // sheet at the screen's foot, and MATCH_PARENT width lets it span the full width.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns this so calls can be chained, and the title stays empty until this is called.
     */
    public ActionSheetDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Size is in sp and replaces the 17.5 sp set in the constructor.
     */
    public ActionSheetDialog titleTextSize_SP(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * Replaces any earlier listener, and passing null stops taps from being reported.
     */
    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so both values the listener receives name the same item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because this adapter only ever returns TextViews, so a recycled row
            // is one of its own.
            TextView row = (TextView) convertView;
            if (row == null) {
                float density = parent.getResources().getDisplayMetrics().density;
                int pad = (int) (14 * density);
                row = new TextView(parent.getContext());
                row.setGravity(Gravity.CENTER);
                row.setPadding(pad, pad, pad, pad);
                row.setTextColor(Color.parseColor("#303030"));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
            }
            // Styling is applied only when a row is created, but the text is set every time
            // because a recycled row still shows the item it last displayed.
            row.setText(items[position]);
            return row;
        }
    }
}
