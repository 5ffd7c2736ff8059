/*
 * Pairs a getter and a setter for each of nine string fields of a logged time entry and does
 * nothing more: no parsing, defaults or checks. Code that does arithmetic on start_time, end_time,
 * break_time or total_hours must parse them itself.
 */
package Model;

/**
 * One logged time entry of a task. All values are the server's text; a value the server
 * did not send stays null.
 */
public class ModelTimeEnteryDetails {

    /**
     * Identifies the entry; nothing here keeps it unique.
     */
    private String log_id;
    private String task_date;
    private String full_name;
    private String description;
    private String start_time;
    private String end_time;
    private String break_time;
    /**
     * A flag kept as text; compare it as a string, since no boolean conversion happens here.
     */
    private String is_billable;
    /**
     * Stored as given, not computed from start_time, end_time and break_time.
     */
    private String total_hours;

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getTask_date() {
        return task_date;
    }

    public void setTask_date(String task_date) {
        this.task_date = task_date;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBreak_time() {
        return break_time;
    }

    public void setBreak_time(String break_time) {
        this.break_time = break_time;
    }

    public String getIs_billable() {
        return is_billable;
    }

    public void setIs_billable(String is_billable) {
        this.is_billable = is_billable;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }
}
