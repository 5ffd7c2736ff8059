package Model;

/**
 * One project with the number of its tasks.
 */
public class ProjectList {

    /**
     * No getters here, and taskCount stays text rather than a number.
     */
    private String id;
    private String projectName;
    private String taskCount;

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }
}
