/*
 * Holds one company entry as plain String fields, with a getter and setter for each field. Nothing
 * is validated or converted, so a getter returns the value last set, or null if no value was set.
 * Implementing Serializable lets Java serialization write the whole object, with all of its String
 * fields, and read it back.
 */
package Model;

import java.io.Serializable;

public class CompanyList implements Serializable {

    /**
     * The fields have package access, so other classes in Model can read and write them directly
     * without the accessors.
     */
    String company_name;
    String id;
    /**
     * selected is a String here, while the other models keep their Selected flag as a boolean.
     */
    String selected;
    String short_name;
    String user_type,isclient,project_uniq_id,project_short_name;
    String project_name;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_short_name() {
        return project_short_name;
    }

    public void setProject_short_name(String project_short_name) {
        this.project_short_name = project_short_name;
    }

    public String getProject_uniq_id() {
        return project_uniq_id;
    }

    public void setProject_uniq_id(String project_uniq_id) {
        this.project_uniq_id = project_uniq_id;
    }

    public String getIsclient() {
        return isclient;
    }

    public void setIsclient(String isclient) {
        this.isclient = isclient;
    }

    public void setCompanyName(String company_name) {
        this.company_name = company_name;
    }
    public String getCompanyName() {
        return this.company_name;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return this.id;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
    public String getSelected() {
        return this.selected;
    }

    public void setShortName(String short_name) {
        this.short_name = short_name;
    }
    public String getShortName() {
        return this.short_name;
    }

    public void setUserType(String user_type) {
        this.user_type = user_type;
    }
    public String getUserType() {
        return this.user_type;
    }
}
