/*
 * Holds one project row for a listing: name, creator, dates, short name, totals for hours, users
 * and tasks, an active flag and two ids. All are public Strings with matching accessors.
 */
package Model;

public class ModelProjectList {
  /**
   * Because the totals are Strings, they must be parsed before any sorting or summing; a field
   * that was never set reads as null, not zero.
   */
  public String Name,Createdby,Created_date,Shortname,Totalhours,Isactive,Updatedate,Totalusers,
            Totaltask,proj_id,uniq_id;

    public String getUniq_id() {
        return uniq_id;
    }

    public void setUniq_id(String uniq_id) {
        this.uniq_id = uniq_id;
    }

    /**
     * proj_id and uniq_id are separate ids; nothing here links one to the other, so set both when
     * both are needed.
     */
    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    /**
     * Isactive is text, so the caller decides which values count as active.
     */
    public String getIsactive() {
        return Isactive;
    }

    public void setIsactive(String isactive) {
        Isactive = isactive;
    }

    public String getUpdatedate() {
        return Updatedate;
    }

    public void setUpdatedate(String updatedate) {
        Updatedate = updatedate;
    }

    public String getTotaltask() {
        return Totaltask;
    }

    public void setTotaltask(String totaltask) {
        Totaltask = totaltask;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreatedby() {
        return Createdby;
    }

    public void setCreatedby(String createdby) {
        Createdby = createdby;
    }

    public String getCreated_date() {
        return Created_date;
    }

    public void setCreated_date(String created_date) {
        Created_date = created_date;
    }

    public String getShortname() {
        return Shortname;
    }

    public void setShortname(String shortname) {
        Shortname = shortname;
    }

    public String getTotalhours() {
        return Totalhours;
    }

    public void setTotalhours(String totalhours) {
        Totalhours = totalhours;
    }

    public String getTotalusers() {
        return Totalusers;
    }

    public void setTotalusers(String totalusers) {
        Totalusers = totalusers;
    }
}
