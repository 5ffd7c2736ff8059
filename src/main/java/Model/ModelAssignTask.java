/*
 * Holds one assignable task as a mutable bag of values filled through setters with no checks: each
 * setter stores what it is given, null included, and nothing is parsed, so the ids, priority and
 * due_date stay strings. Getters exist for id, case_no, legend, title, due_date and selected.
 */
package Model;

/**
 * One task offered for assignment to a task group. All values are the server's text;
 * selected is the row's check box state.
 */
public class ModelAssignTask {

    private String id;
    private String uniq_id;
    private String case_no;
    private String project_id;
    private String user_id;
    private String priority;
    private String assign_to;
    private String format;
    private String type_id;
    private String legend;
    private String title;
    private String priority_name;
    private String task_status;
    private String due_date;
    /**
     * False until set, so a freshly built task starts unticked.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUniq_id(String uniq_id) {
        this.uniq_id = uniq_id;
    }

    public String getCase_no() {
        return case_no;
    }

    public void setCase_no(String case_no) {
        this.case_no = case_no;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPriority_name(String priority_name) {
        this.priority_name = priority_name;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    /**
     * Returned as stored; no date format is applied or checked here.
     */
    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    /**
     * Named getSelected rather than isSelected; it returns the primitive flag, so never null.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
