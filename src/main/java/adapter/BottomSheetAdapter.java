package adapter;

import Model.BottomSheet;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Plain list adapter over the bottom sheet menu entries, one text row each.
 */
public class BottomSheetAdapter extends ArrayAdapter<BottomSheet> {

    public BottomSheetAdapter(Context context, ArrayList<BottomSheet> items) {
        // The platform's one-line layout shows each entry's toString() as its text.
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
