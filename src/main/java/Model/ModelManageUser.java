/*
 * Holds one user row for management: name, short name, user id, user type and email as Strings,
 * plus a selection flag. Every field is public and can also be reached through its getter and
 * setter.
 */
package Model;

public class ModelManageUser {
     /**
      * Starts false, so a newly built user is not selected.
      */
     public boolean Selected=false;
    public String Name,Shortname,userid;
    public String UserType,Email;

    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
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
}
