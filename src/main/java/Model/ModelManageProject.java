/*
 * Holds a project's name, unique id and short name plus a selection flag, all as public fields
 * with matching getters and setters.
 */
package Model;

public class ModelManageProject {
    public  String Name,UniqId,Shortname;
    /**
     * Defaults to false, so new instances count as unselected.
     */
    public boolean Selected=false;

    public String getUniqId() {
        return UniqId;
    }

    public void setUniqId(String uniqId) {
        UniqId = uniqId;
    }

    public String getShortname() {
        return Shortname;
    }

    public void setShortname(String shortname) {
        Shortname = shortname;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }
}
