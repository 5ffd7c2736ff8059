/*
 * Carries one selectable project entry: a name, a unique id, a check id and a selection flag.
 */
package Model;

public class ModelChooseProject {
   public  String Name,check_id;
   /**
    * Selected starts false, so a new entry is unselected until setSelected(true) is called;
    * because the fields are public, code can also change them directly.
    */
   public boolean Selected=false;
    public String UniqId;


    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getUniqId() {
        return UniqId;
    }

    public void setUniqId(String uniqId) {
        UniqId = uniqId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
