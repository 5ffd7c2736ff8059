package Model;

import java.util.ArrayList;

/**
 * One comment of a task: who wrote it, the avatar URL, the text, when, and the names and
 * URLs of the files attached to it. The file lists stay null for a comment without files.
 */
public class TaskDetailCommentsList {

    private String name;
    private String img_url;
    private String description;
    private String time;
    /**
     * The two lists are set separately, and nothing here checks that their lengths match; callers
     * must check for null before iterating.
     */
    private ArrayList<String> file_name;
    private ArrayList<String> file_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * The setter is named setImgUrl, but the getter is getImg_url.
     */
    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<String> getFile_name() {
        return file_name;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show here.
     */
    public void setFile_name(ArrayList<String> file_name) {
        this.file_name = file_name;
    }

    public ArrayList<String> getFile_url() {
        return file_url;
    }

    public void setFile_url(ArrayList<String> file_url) {
        this.file_url = file_url;
    }
}
