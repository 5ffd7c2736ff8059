/*
 * Carries one selectable user entry, identified by Uniq_id and Email, with a check id and a
 * selection flag.
 */
package Model;

public class ModelChooseUser {
   public String Uniq_id,Email,check_id;
    /**
     * Starts false, so a new entry is unselected; because the flag is public, code can change it
     * directly as well as through setSelected.
     */
    public boolean Selected=false;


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

    public String getUniq_id() {
        return Uniq_id;
    }

    public void setUniq_id(String uniq_id) {
        Uniq_id = uniq_id;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
