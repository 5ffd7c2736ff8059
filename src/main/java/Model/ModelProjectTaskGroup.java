/*
 * Holds one task group record: ids for the group, its user, company and project, plus its name,
 * description, started and active flags, task count, timestamps and the users who created and last
 * updated it. Every field is a public String with a getter and setter, so nothing is parsed or
 * checked here and unset values stay null.
 */
package Model;

public class ModelProjectTaskGroup {
    /**
     * Flags and counts such as isactive, is_started and no_task are text, so comparisons must use
     * equals on the expected string instead of boolean or numeric tests.
     */
    public String id,user_id, company_id, isactive, task_group_name, description, is_started, no_task, created_date, updated_date,
            uniq_id,user_uniqid,proj_id,update_by,_created_by,date_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_started() {
        return is_started;
    }

    public void setIs_started(String is_started) {
        this.is_started = is_started;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getNo_task() {
        return no_task;
    }

    public void setNo_task(String no_task) {
        this.no_task = no_task;
    }

    public String getUniq_id() {
        return uniq_id;
    }

    public void setUniq_id(String uniq_id) {
        this.uniq_id = uniq_id;
    }

    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getUser_uniqid() {
        return user_uniqid;
    }

    public void setUser_uniqid(String user_uniqid) {
        this.user_uniqid = user_uniqid;
    }

    public String getTask_group_name() {
        return task_group_name;
    }

    public void setTask_group_name(String task_group_name) {
        this.task_group_name = task_group_name;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    /**
     * The field name starts with an underscore, so its accessors are get_created_by and
     * set_created_by, and the setter parameter is named without the underscore.
     */
    public String get_created_by() {
        return _created_by;
    }

    public void set_created_by(String created_by) {
        this._created_by = created_by;
    }

    /**
     * date_time is a separate String from created_date and updated_date; no code here derives one
     * from the others.
     */
    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
