/*
 * Holds one found resource: an assign id, a user name, an available date, a list of strings and a
 * selection flag.
 */
package Model;

import java.util.ArrayList;

public class ModelResourceFound {
    String AssignId,Username,AvailableDate;
    /**
     * Starts false, so a new entry is unselected.
     */
    public boolean Selected=false;

    public ArrayList<String> getResource_array() {
        return resource_array;
    }

    public void setResource_array(ArrayList<String> resource_array) {
        this.resource_array = resource_array;
    }

    /**
     * This field is declared after the accessors that use it, but field initializers run when the
     * object is constructed, so the list exists before any call. The getter returns this same
     * list, not a copy.
     */
    ArrayList<String> resource_array=new ArrayList<>();

    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getAssignId() {
        return AssignId;
    }

    public void setAssignId(String assignId) {
        AssignId = assignId;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getAvailableDate() {
        return AvailableDate;
    }

    public void setAvailableDate(String availableDate) {
        AvailableDate = availableDate;
    }
}
