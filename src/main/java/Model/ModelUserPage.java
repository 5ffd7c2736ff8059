/*
 * Holds one user's page data: unique id, Qstr, name, project count, short name, user type, last
 * activity, creation date, email, image, project list and last login. Each is a public String with
 * a getter and setter.
 */
package Model;

public class ModelUserPage {
    /**
     * ProjectNo and ProjectList are separate Strings; nothing here keeps the count in step with
     * the list, and either one stays null until set.
     */
    public String UniqId, Qstr, Username, ProjectNo,Shortname,UserType,Lastactivity,Createdate,Email,
            user_image,ProjectList,LastDate_login;

    /**
     * LastDate_login and Lastactivity are stored independently, so setting one leaves the other
     * unchanged.
     */
    public String getLastDate_login() {
        return LastDate_login;
    }

    public void setLastDate_login(String lastDate_login) {
        LastDate_login = lastDate_login;
    }

    /**
     * user_image stores whatever String the caller supplies; nothing is checked or loaded here.
     */
    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getQstr() {
        return Qstr;
    }

    public void setQstr(String qstr) {
        Qstr = qstr;
    }

    public String getUniqId() {
        return UniqId;
    }

    public void setUniqId(String uniqId) {
        UniqId = uniqId;
    }

    public String getProjectList() {
        return ProjectList;
    }

    public void setProjectList(String projectList) {
        ProjectList = projectList;
    }

    public String getShortname() {
        return Shortname;
    }

    public void setShortname(String shortname) {
        Shortname = shortname;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getLastactivity() {
        return Lastactivity;
    }

    public void setLastactivity(String lastactivity) {
        Lastactivity = lastactivity;
    }

    public String getCreatedate() {
        return Createdate;
    }

    public void setCreatedate(String createdate) {
        Createdate = createdate;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getProjectNo() {
        return ProjectNo;
    }

    public void setProjectNo(String projectNo) {
        ProjectNo = projectNo;
    }
}
