/*
 * Holds one file record tied to a task: uploader name, date, task name, task id and task number, a
 * delete marker, file URL, unique id, size and type. All are public Strings with getters and
 * setters.
 */
package Model;

public class Modelfile {
    /**
     * fileSize is text, so comparing or summing sizes needs parsing; Delete_task is also text, so
     * callers must compare it as a string.
     */
    public  String UserName,Date,TaskName,Task_id,Delete_task,File_url,Uniq_id,fileSize,TaskNo,
    file_type;

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getUniq_id() {
        return Uniq_id;
    }

    public void setUniq_id(String uniq_id) {
        Uniq_id = uniq_id;
    }

    public String getFile_url() {
        return File_url;
    }

    /**
     * The URL is stored unchanged; nothing here checks or resolves it.
     */
    public void setFile_url(String file_url) {
        File_url = file_url;
    }

    public String getDelete_task() {
        return Delete_task;
    }

    public void setDelete_task(String delete_task) {
        Delete_task = delete_task;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Date is a String, not a date type, so ordering by it follows text order unless it is parsed
     * first.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTask_id() {
        return Task_id;
    }

    public void setTask_id(String task_id) {
        Task_id = task_id;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getTaskNo() {
        return TaskNo;
    }

    public void setTaskNo(String taskNo) {
        TaskNo = taskNo;
    }
}
