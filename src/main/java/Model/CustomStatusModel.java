/*
 * Pairs a String key with one StatusModel reference; both fields stay null until their setters are
 * called.
 */
package Model;

public class CustomStatusModel {
    String key_id;
    StatusModel statusModel;

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public StatusModel getStatusModel() {
        return statusModel;
    }

    public void setStatusModel(StatusModel statusModel) {
        this.statusModel = statusModel;
    }
}
