/*
 * Holds one milestone record as String fields plus a list of status strings. Counts such as
 * totalcases and task_count are kept as text, so callers must parse them before doing arithmetic.
 */
package Model;

import java.util.ArrayList;

public class ModelMilestone {

    /**
     * All these fields are package-private, so code outside Model reaches them only through the
     * accessors; each starts null.
     */
    String id,title,assign_id,projectid,uniq_id,isactive,locDT,user_id,totalcases,
            crtUser,task_count;

    /**
     * The list is created when the object is built, so getArr_status returns null only after
     * setArr_status has been given null.
     */
    ArrayList<String> arr_status=new ArrayList<>();

    public String getTask_count() {
        return task_count;
    }

    public void setTask_count(String task_count) {
        this.task_count = task_count;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this milestone's statuses.
     */
    public ArrayList<String> getArr_status() {
        return arr_status;
    }

    /**
     * Stores the caller's reference without copying it, so later changes to the caller's list show
     * up here.
     */
    public void setArr_status(ArrayList<String> arr_status) {
        this.arr_status = arr_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public void setAssign_id(String assign_id) {
        this.assign_id = assign_id;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getUniq_id() {
        return uniq_id;
    }

    public void setUniq_id(String uniq_id) {
        this.uniq_id = uniq_id;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLocDT() {
        return locDT;
    }

    public void setLocDT(String locDT) {
        this.locDT = locDT;
    }

    public String getTotalcases() {
        return totalcases;
    }

    public void setTotalcases(String totalcases) {
        this.totalcases = totalcases;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }
}
