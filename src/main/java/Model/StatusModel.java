/*
 * Stores ten server strings describing a task status through setters; only id, name, color and
 * status_master_id have getters.
 */
package Model;

/**
 * One custom task status as the server lists it. color is a hex value without "#".
 */
public class StatusModel {

    private String id;
    private String company_id;
    private String name;
    private String progress;
    private String color;
    private String status_master_id;
    private String status_group_id;
    /**
     * Kept as text, so ordering by it compares strings ("10" sorts before "9") unless it is parsed
     * first.
     */
    private String seq;
    private String created;
    private String modified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Returned as stored, so code that draws with it must add the leading "#" itself.
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus_master_id() {
        return status_master_id;
    }

    public void setStatus_master_id(String status_master_id) {
        this.status_master_id = status_master_id;
    }

    public void setStatus_group_id(String status_group_id) {
        this.status_group_id = status_group_id;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
