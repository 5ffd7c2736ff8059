package Model;

/**
 * One entry of the bottom sheet menu, identified by its menu type.
 */
public class BottomSheet {

    private BottomSheetMenuType bottomSheetMenuType;

    /**
     * Starts an entry with no menu type; chain setBottomSheetMenuType to give it one.
     */
    public static BottomSheet to() {
        return new BottomSheet();
    }

    public BottomSheet setBottomSheetMenuType(BottomSheetMenuType bottomSheetMenuType) {
        this.bottomSheetMenuType = bottomSheetMenuType;
        return this;
    }

    public enum BottomSheetMenuType {
        CREATETASK, LOGOUT
    }
}
