/*
 * Holds a set of string fields, plus a list and a map for file data, each reachable through a
 * getter and setter, with no logic between them. It implements Serializable, so Java serialisation
 * can write out an instance together with the list and map it holds, and read it back.
 */
package Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so the JVM derives one from the shape of the class. Adding,
 * removing or retyping a field changes that value, and instances serialised earlier then fail to
 * read back with InvalidClassException.
 */
public class TaskDetail implements Serializable {

    /**
     * All of these start as null, so a getter called before its setter returns null.
     */
    String title,status,description,assign_to_id,assign_to,tsk_id, due_date, task_type, priority, project_id, milestoneid, milestonename, file_url, file_details, hours, estimated_hours, start_date, clientstatus, story_point;

    /**
     * file_array and hm_file_attach start empty rather than null, but their setters accept null,
     * after which the getters return null.
     */
    ArrayList<String> file_array = new ArrayList<>();
    HashMap<String, String> hm_file_attach = new HashMap<String, String>();

    public String getStory_point() {
        return story_point;
    }

    public void setStory_point(String story_point) {
        this.story_point = story_point;
    }

    /**
     * Returns the live map, not a copy, so any entries a caller puts in or removes show up in this
     * object.
     */
    public HashMap<String, String> getHm_file_attach() {
        return hm_file_attach;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map are seen here
     * too.
     */
    public void setHm_file_attach(HashMap<String, String> hm_file_attach) {
        this.hm_file_attach = hm_file_attach;
    }

    public String getClientstatus() {
        return clientstatus;
    }

    public void setClientstatus(String clientstatus) {
        this.clientstatus = clientstatus;
    }

    public String getMilestonename() {
        return milestonename;
    }

    public void setMilestonename(String milestonename) {
        this.milestonename = milestonename;
    }

    public String getMilestoneid() {
        return milestoneid;
    }

    public void setMilestoneid(String milestoneid) {
        this.milestoneid = milestoneid;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this object's file_array
     * directly.
     */
    public ArrayList<String> getFile_array() {
        return file_array;
    }

    public void setFile_array(ArrayList<String> file_array) {
        this.file_array = file_array;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_details() {
        return file_details;
    }

    public void setFile_details(String file_details) {
        this.file_details = file_details;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Accessor names do not always match the fields: assign_to_id is reached through setAssignToId
     * and getAssignToId, while tsk_id keeps getTsk_id, so bean property names differ from field
     * names.
     */
    public void setAssignToId(String assign_to_id) {
        this.assign_to_id = assign_to_id;
    }

    public String getAssignToId() {
        return assign_to_id;
    }

    public void setAssignTo(String assign_to) {
        this.assign_to = assign_to;
    }

    public String getAssignTo() {
        return assign_to;
    }

    public void setTsk_id(String tsk_id) {
        this.tsk_id = tsk_id;
    }

    public String getTsk_id() {
        return tsk_id;
    }

    public void setDueDate(String due_date) {
        this.due_date = due_date;
    }

    public String getDueDate() {
        return due_date;
    }

    public void setTaskType(String task_type) {
        this.task_type = task_type;
    }

    public String getTaskType() {
        return task_type;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriority() {
        return priority;
    }

    public void setProjectId(String project_id) {
        this.project_id = project_id;
    }

    public String getProjectId() {
        return project_id;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getHours() {
        return hours;
    }

    public void setEstimatedHours(String estimated_hours) {
        this.estimated_hours = estimated_hours;
    }

    public String getEstimatedHours() {
        return estimated_hours;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
