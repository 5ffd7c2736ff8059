/*
 * Holds one task's data for the app's screens as plain accessor pairs, with no validation or
 * conversion anywhere in the class. Almost every value, including ids, counts and dates, is kept
 * as a String. The exceptions are the boxed file count and the attachment map and list, which
 * start empty rather than null. It implements Serializable, and its fields are all String,
 * Integer, HashMap or ArrayList, so a whole instance can go through Java serialization.
 */
package Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields have package access, so other classes in Model can read and write them directly without
 * going through the accessors.
 */
public class TaskList implements Serializable {

	/**
	 * Every String field on these lines starts null until its setter is called. Values are stored
	 * exactly as given, so a number or date here is only text to this class.
	 */
	String id, case_no, age, created_date, updated_by, created_by, updated_date, task_name, description, tsk_id,
			assign_to_id, priority, assign_to, status, type, legend, message, comment_count, due_date, project_id,
			parents, child, formatted_updated_date,custom_status_id, Story_point, milestone_uniqid;
	String clientstatus, case_count,milestoneid,milestonename,est_hr,start_date;
	String file_name,file_id,file_size,file_url;
	/**
	 * Boxed and defaulting to 0, unlike the String fields. setFile_count(null) is accepted, and
	 * unboxing the result of getFile_count would then throw NullPointerException.
	 */
	Integer file_count=0;
  /**
   * Starts as an empty map and is handed out by reference. Entries a caller puts into the result
   * of getHm_file_attach change this task. setHm_file_attach swaps in the caller's own map, and
   * that map may be null.
   */
  HashMap<String,String> hm_file_attach=new HashMap<String,String>();
	/**
	 * Same sharing as the attachment map: getFile_array returns the live list, and setFile_array
	 * stores whatever list it is given.
	 */
	ArrayList<String> file_array=new ArrayList<String>();
	/**
	 * Defaults to an empty string rather than null, so getParent_id returns "" for a task whose
	 * parent was never set.
	 */
	String parent_id ="";

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getCustom_status_id() {
		return custom_status_id;
	}
	public void setCustom_status_id(String custom_status_id) {
		this.custom_status_id = custom_status_id;
	}

	public String getStory_point() {
		return Story_point;
	}
	/**
	 * Writes the capitalised field Story_point; the parameter name differs from it only in case.
	 */
	public void setStory_point(String story_point) { this.Story_point = story_point;	}

	public String getMilestone_uniqid() {
		return milestone_uniqid;
	}
	public void setMilestone_uniqid(String milestone_uniqid) {
		this.milestone_uniqid = milestone_uniqid;
	}

	public HashMap<String,String> getHm_file_attach() {
		return hm_file_attach;
	}

	public void setHm_file_attach(HashMap<String,String> hm_file_attach) {
		this.hm_file_attach = hm_file_attach;
	}

	public String getClientstatus() {
		return clientstatus;
	}

	public void setClientstatus(String clientstatus) {
		this.clientstatus = clientstatus;
	}

	public String getMilestoneid() {
		return milestoneid;
	}

	public void setMilestoneid(String milestoneid) {
		this.milestoneid = milestoneid;
	}

	public String getMilestonename() {
		return milestonename;
	}

	public void setMilestonename(String milestonename) {
		this.milestonename = milestonename;
	}

	public String getEst_hr() {
		return est_hr;
	}

	public void setEst_hr(String est_hr) {
		this.est_hr = est_hr;
	}
	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public Integer getFile_count() {
		return file_count;
	}

	public void setFile_count(Integer file_count) {
		this.file_count = file_count;
	}

    /**
     * From here to getCommentCount the accessors use camelCase names over snake_case fields, for
     * example setTaskName storing into task_name.
     */
    public void setTaskName(String task_name)
    {
        this.task_name = task_name;
    }
    public String getTaskName()
    {
        return task_name;
    }
     
   
    public void setCreatedBy(String created_by)
    {
        this.created_by = created_by;
    }
    public String getCreatedBy()
    {
        return created_by;
    }

    public void setDescription(String description){
    	this.description = description;
    }
    public String getDescription(){
    	return description;
    }
    
    public void setTsk_id(String tsk_id){
    	this.tsk_id = tsk_id;
    }
    public String getTsk_id(){
    	return tsk_id;
    }
      public void setId(String id){
    	this.id = id;
    }
    public String getId(){
    	return id;
    }
    
    public void setPriority(String priority){
    	this.priority = priority;
    }
    public String getPriority(){
    	return priority;
    }
    
    public void setType(String type){
    	this.type = type;
    }
    public String getType(){
    	return type;
    }
    
    public void setStatus(String status){
    	this.status = status;
    }
    public String getStatus(){
    	return status;
    }
    
    public void setAssignTo(String assign_to){
    	this.assign_to = assign_to;
    }
    public String getAssignTo(){
    	return assign_to;
    }
    
    public void setAssignToId(String assign_to_id){
    	this.assign_to_id = assign_to_id;
    }
    public String getAssignToId(){
    	return assign_to_id;
    }

     public void setLegend(String legend){
    	this.legend = legend;
    }
    public String getLegend(){
    	return legend;
    } 

     public void setDueDate(String due_date){
    	this.due_date = due_date;
    }
    public String getDueDate(){
    	return due_date;
    } 

    public void setUpdatedBy(String updated_by){
    	this.updated_by = updated_by;
    }
    public String getUpdatedBy(){
    	return updated_by;
    }
    
    /**
     * Reads and writes formatted_updated_date, which is independent of updated_date; setting one
     * never updates the other.
     */
    public void setFormattedDate(String formatted_date){
    	this.formatted_updated_date = formatted_date;
    }
    public String getFormattedDate(){
    	return formatted_updated_date;
    }
    
    public void setCreatedDate(String created_date){
    	this.created_date = created_date;
    }
    public String getCreatedDate(){
    	return created_date;
    }
    
     public void setUpdatedDate(String updated_date){
    	this.updated_date = updated_date;
    }
    public String getUpdatedDate(){
    	return updated_date;
    }
    
     public void setAge(String age){
    	this.age = age;
    }
    public String getAge(){
    	return age;
    }
    
     public void setCaseNo(String case_no){
    	this.case_no = case_no;
    }
    public String getCaseNo(){
    	return case_no;
    }
     /**
      * case_count is kept separate from case_no; neither is computed from the other in this class.
      */
     public void setCaseCount(String case_count){
    	this.case_count = case_count;
    }
    public String getCaseCount(){
    	return case_count;
    }

	public void setProjectId(String project_id){
    	this.project_id = project_id;
    }
    public String getProjectId(){
    	return project_id;
    }
      
  public void setMessage(String message){
    	this.message = message;
    }
    public String getMessage(){
    	return message;
    }
    
     public void setCommentCount(String comment_count){
    	this.comment_count = comment_count;
    }
    public String getCommentCount(){
    	return comment_count;
    }

	/**
	 * Returns the live list rather than a copy, so adding to it changes this task's file list
	 * directly.
	 */
	public ArrayList<String> getFile_array() {
		return file_array;
	}

	public void setFile_array(ArrayList<String> file_array) {
		this.file_array = file_array;
	}

	/**
	 * parents and child are single strings. Nothing here splits them or links them to other
	 * TaskList objects.
	 */
	public String getParents() {
		return parents;
	}

	public void setParents(String parents) {
		this.parents = parents;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

}
