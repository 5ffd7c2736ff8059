// Stand-in for a dialog library (action sheet item callback): the members the app calls, written from those calls.
package utilities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called when an item of an ActionSheetDialog is tapped.
 */
public interface OnOperItemClickL {
    /**
     * position is the index of the tapped item in the sheet.
     */
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
