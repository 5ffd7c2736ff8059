/*
 * Wraps a single task name in a public field with a plain getter and setter.
 */
package Model;

public class ModelDependTask {
    public  String task_Name;

    public String getTask_Name() {
        return task_Name;
    }

    public void setTask_Name(String task_Name) {
        this.task_Name = task_Name;
    }
}
