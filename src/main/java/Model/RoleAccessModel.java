/*
 * Holds a flat set of string flags, one per named action, each set to "1" when the object is
 * built, and exposes every flag through a public getter and setter pair. No flag is read to decide
 * another: each getter returns its own field and each setter overwrites only that field, with no
 * check on the new value. The object carries no logic, so any meaning given to "1" or to any other
 * value lives in the code that fills and reads it. The fields are package-private, so classes in
 * package Model can also reach them without the accessors.
 */
package Model;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and the field
 * initialisers run as part of it; that is why a new instance reports "1" for every flag before any
 * setter is called. There is no equals, hashCode or toString override, so two instances holding
 * the same flags are unequal under equals, and toString gives the class name followed by a hash.
 */
public class RoleAccessModel {

    /**
     * Values are Strings, not booleans, so "1", " 1" and "true" are three different values;
     * nothing here trims or converts what a setter receives. Example: after setCreate_Task(" 1")
     * the getter returns " 1", which does not equal "1".
     */
    String Create_Task = "1";
    String Edit_Task = "1";
    String Reply_on_Task = "1";
    String Delete_Task = "1";
    String Move_to_Milestone = "1";
    String Move_to_Project = "1";
    String Change_Assigned_to = "1";
    String Change_Status_of_Task = "1";
    String Change_Other_Details_of_Task = "1";
    /**
     * The double underscore is part of the name, and the accessors keep it as getArchive__Task and
     * setArchive__Task; a call written with a single underscore does not compile.
     */
    String Archive__Task = "1";
    String Download_Task = "1";
    /**
     * Each flag is independent: setting one to a new value leaves the others untouched, including
     * those with related names such as View_File or Delete_File.
     */
    String Upload_File_to_Task = "1";
    String View_File = "1";
    String Delete_File = "1";
    String Archive_File = "1";
    String Download_File = "1";
    /**
     * The project flags here are stored separately from Enable_Project, Assign_Project and
     * Remove_Project further down; changing any one of them changes only its own field.
     */
    String Create_Project = "1";
    String Edit_Project = "1";
    String Disable_Project = "1";
    String Add_Users_to_Project = "1";
    String Remove_Users_from_Project = "1";
    /**
     * These user flags and Enable_User and View_Users further down are separate fields; for
     * example, setDisable_Users("0") leaves getEnable_User() returning "1".
     */
    String Add_New_User = "1";
    String Disable_Users = "1";
    String Delete_User = "1";
    String View_Dashboard = "1";
    /**
     * View_Milestones is plural while the other milestone flags are singular, and the accessor
     * names copy this, as in getView_Milestones.
     */
    String Create_Milestone = "1";
    String Edit_Milestone = "1";
    String View_Milestones = "1";
    String Mark_Milestone_as_Completed = "1";
    String Delete_Milestone = "1";
    String Assign_Milestone_to_User = "1";
    String Add_Tasks_to_MIlestone = "1";
    String Enable_Project = "1";
    String Assign_Project = "1";
    String Remove_Project = "1";
    String View_Users = "1";

    /**
     * Reads close_task, which is declared much lower in the class; a Java method body may use any
     * field of its class whatever its textual position, so this order has no effect.
     */
    public String getClose_task() {
        return close_task;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what sends the value to
     * the field; without it, the parameter would be assigned to itself and getClose_task() would
     * keep returning the old value.
     */
    public void setClose_task(String close_task) {
        this.close_task = close_task;
    }

    /**
     * The flags from here down also start at "1". The close_task accessors sit between the two
     * groups of fields but do not change how either group is initialised, since the initialisers
     * run in textual order and none reads another.
     */
    String Enable_User = "1";
    String View_Kanban = "1";
    String View_Calendar = "1";
    String Manual_Time_Entry = "1";
    String Start_Timer = "1";
    String Edit_Timelog_Entry = "1";
    String Delete_Timelog_Entry = "1";
    /**
     * Invoice flags appear in two runs, from Create_Invoice to Download_or_Print_Invoice here and
     * from Archive_Invoice to Edit_Invoice_Setting further down; setting one leaves every other at
     * its own value.
     */
    String Create_Invoice = "1";
    String Edit_Invoice = "1";
    String View_Invoices = "1";
    String Download_or_Print_Invoice = "1";
    String Add_Customer = "1";
    String Edit_Customer = "1";
    String View_Gantt_Chart = "1";
    String Add_Expense = "1";
    String View_Expense = "1";
    String Add_Wiki = "1";
    String View_Wiki = "1";
    String Comment_On_Wiki = "1";
    /**
     * View_And_Edit_Gantt_Chart is a field of its own, not derived from View_Gantt_Chart; for
     * example, setView_Gantt_Chart("0") leaves getView_And_Edit_Gantt_Chart() returning "1".
     */
    String View_And_Edit_Gantt_Chart = "1";
    String View_Resource_Utilization = "1";
    String View_Resource_Availability = "1";
    String Add_Leave = "1";
    String View_Daily_Catchup = "1";
    String View_Import_Export = "1";
    /**
     * Each View_..._Setting field has a counterpart Add_or_Edit_..._Setting field, but the class
     * never ties them together: a caller may set the edit flag to "1" and the view flag to "0",
     * and both are kept as given.
     */
    String View_Resource_Setting = "1";
    String Add_or_Edit_Resource_Setting = "1";
    String View_Cost_Setting = "1";
    String Add_or_Edit_Cost_Setting = "1";
    String View_Project_Setting = "1";
    String Add_or_Edit_Project_Setting = "1";
    String View_User_Setting = "1";
    String Add_or_Edit_User_Setting = "1";
    String Archive_Invoice = "1";
    String Restore_Invoice = "1";
    String Delete_Invoice = "1";
    String Mark_paid_Invoice = "1";
    String Mark_unpaid_Invoice = "1";
    String Email_Invoice = "1";
    String View_Invoice_Setting = "1";
    String Edit_Invoice_Setting = "1";
    String Create_Defect = "1";
    String Edit_Defect = "1";
    String Delete_Defect = "1";
    String Reopen_Defect = "1";
    String Execute_Defect = "1";
    /**
     * View_All_Task, Edit_All_Task and Delete_All_Task are separate from Create_Task, Edit_Task
     * and Delete_Task at the top; a value written to Edit_Task is not seen by getEdit_All_Task().
     */
    String View_All_Task = "1";
    String Link_Task = "1";
    String Est_Hours = "1";
    String Add_Label = "1";
    String Remove_Archive_Task = "1";
    String Restore_Archive_Task = "1";
    /**
     * Notcomplete_Project and Complete_Project are two independent strings rather than one status,
     * so both can hold "1" at the same time, which is also their starting state.
     */
    String Notcomplete_Project = "1";
    String Complete_Project = "1";
    String Remove_Link_Task = "1";
    String Edit_All_Task = "1";
    String Delete_All_Task = "1";
    String View_Project = "1";
    /**
     * Unlike the other fields, this name starts with a lower-case letter, so its accessors are
     * getClose_task and setClose_task; they are declared near the top of the class rather than
     * with the others.
     */
    String close_task = "1";

    /**
     * Returns the stored reference as it is. Java strings are immutable, so a caller cannot alter
     * the flag through the returned value, only through the setter or by assigning the field
     * directly from package Model.
     */
    public String getCreate_Task() {
        return Create_Task;
    }

    /**
     * No this. is needed because the parameter create_Task differs from the field Create_Task in
     * the case of its first letter, and Java names are case-sensitive. Renaming the parameter to
     * match the field would make the assignment a self-assignment, and the same holds for every
     * setter below.
     */
    public void setCreate_Task(String create_Task) {
        Create_Task = create_Task;
    }

    public String getEdit_Task() {
        return Edit_Task;
    }

    /**
     * A null argument is stored as it is, so getEdit_Task() then returns null instead of "1"; once
     * a setter has run, nothing restores the default.
     */
    public void setEdit_Task(String edit_Task) {
        Edit_Task = edit_Task;
    }

    public String getReply_on_Task() {
        return Reply_on_Task;
    }

    public void setReply_on_Task(String reply_on_Task) {
        Reply_on_Task = reply_on_Task;
    }

    public String getDelete_Task() {
        return Delete_Task;
    }

    public void setDelete_Task(String delete_Task) {
        Delete_Task = delete_Task;
    }

    public String getMove_to_Milestone() {
        return Move_to_Milestone;
    }

    public void setMove_to_Milestone(String move_to_Milestone) {
        Move_to_Milestone = move_to_Milestone;
    }

    public String getMove_to_Project() {
        return Move_to_Project;
    }

    public void setMove_to_Project(String move_to_Project) {
        Move_to_Project = move_to_Project;
    }

    public String getChange_Assigned_to() {
        return Change_Assigned_to;
    }

    public void setChange_Assigned_to(String change_Assigned_to) {
        Change_Assigned_to = change_Assigned_to;
    }

    public String getChange_Status_of_Task() {
        return Change_Status_of_Task;
    }

    public void setChange_Status_of_Task(String change_Status_of_Task) {
        Change_Status_of_Task = change_Status_of_Task;
    }

    public String getChange_Other_Details_of_Task() {
        return Change_Other_Details_of_Task;
    }

    public void setChange_Other_Details_of_Task(String change_Other_Details_of_Task) {
        Change_Other_Details_of_Task = change_Other_Details_of_Task;
    }

    public String getArchive__Task() {
        return Archive__Task;
    }

    public void setArchive__Task(String archive__Task) {
        Archive__Task = archive__Task;
    }

    public String getDownload_Task() {
        return Download_Task;
    }

    public void setDownload_Task(String download_Task) {
        Download_Task = download_Task;
    }

    public String getUpload_File_to_Task() {
        return Upload_File_to_Task;
    }

    public void setUpload_File_to_Task(String upload_File_to_Task) {
        Upload_File_to_Task = upload_File_to_Task;
    }

    public String getView_File() {
        return View_File;
    }

    public void setView_File(String view_File) {
        View_File = view_File;
    }

    public String getDelete_File() {
        return Delete_File;
    }

    public void setDelete_File(String delete_File) {
        Delete_File = delete_File;
    }

    public String getArchive_File() {
        return Archive_File;
    }

    public void setArchive_File(String archive_File) {
        Archive_File = archive_File;
    }

    public String getDownload_File() {
        return Download_File;
    }

    public void setDownload_File(String download_File) {
        Download_File = download_File;
    }

    public String getCreate_Project() {
        return Create_Project;
    }

    public void setCreate_Project(String create_Project) {
        Create_Project = create_Project;
    }

    public String getEdit_Project() {
        return Edit_Project;
    }

    public void setEdit_Project(String edit_Project) {
        Edit_Project = edit_Project;
    }

    public String getDisable_Project() {
        return Disable_Project;
    }

    public void setDisable_Project(String disable_Project) {
        Disable_Project = disable_Project;
    }

    public String getAdd_Users_to_Project() {
        return Add_Users_to_Project;
    }

    public void setAdd_Users_to_Project(String add_Users_to_Project) {
        Add_Users_to_Project = add_Users_to_Project;
    }

    public String getRemove_Users_from_Project() {
        return Remove_Users_from_Project;
    }

    public void setRemove_Users_from_Project(String remove_Users_from_Project) {
        Remove_Users_from_Project = remove_Users_from_Project;
    }

    public String getAdd_New_User() {
        return Add_New_User;
    }

    /**
     * Each call replaces the field, so the last call wins: setAdd_New_User("0") followed by
     * setAdd_New_User("1") leaves "1", and repeating the same value has no further effect.
     */
    public void setAdd_New_User(String add_New_User) {
        Add_New_User = add_New_User;
    }

    public String getDisable_Users() {
        return Disable_Users;
    }

    public void setDisable_Users(String disable_Users) {
        Disable_Users = disable_Users;
    }

    public String getDelete_User() {
        return Delete_User;
    }

    public void setDelete_User(String delete_User) {
        Delete_User = delete_User;
    }

    public String getView_Dashboard() {
        return View_Dashboard;
    }

    public void setView_Dashboard(String view_Dashboard) {
        View_Dashboard = view_Dashboard;
    }

    public String getCreate_Milestone() {
        return Create_Milestone;
    }

    public void setCreate_Milestone(String create_Milestone) {
        Create_Milestone = create_Milestone;
    }

    public String getEdit_Milestone() {
        return Edit_Milestone;
    }

    public void setEdit_Milestone(String edit_Milestone) {
        Edit_Milestone = edit_Milestone;
    }

    public String getView_Milestones() {
        return View_Milestones;
    }

    public void setView_Milestones(String view_Milestones) {
        View_Milestones = view_Milestones;
    }

    public String getMark_Milestone_as_Completed() {
        return Mark_Milestone_as_Completed;
    }

    public void setMark_Milestone_as_Completed(String mark_Milestone_as_Completed) {
        Mark_Milestone_as_Completed = mark_Milestone_as_Completed;
    }

    public String getDelete_Milestone() {
        return Delete_Milestone;
    }

    public void setDelete_Milestone(String delete_Milestone) {
        Delete_Milestone = delete_Milestone;
    }

    public String getAssign_Milestone_to_User() {
        return Assign_Milestone_to_User;
    }

    public void setAssign_Milestone_to_User(String assign_Milestone_to_User) {
        Assign_Milestone_to_User = assign_Milestone_to_User;
    }

    public String getAdd_Tasks_to_MIlestone() {
        return Add_Tasks_to_MIlestone;
    }

    public void setAdd_Tasks_to_MIlestone(String add_Tasks_to_MIlestone) {
        Add_Tasks_to_MIlestone = add_Tasks_to_MIlestone;
    }

    public String getEnable_Project() {
        return Enable_Project;
    }

    public void setEnable_Project(String enable_Project) {
        Enable_Project = enable_Project;
    }

    public String getAssign_Project() {
        return Assign_Project;
    }

    public void setAssign_Project(String assign_Project) {
        Assign_Project = assign_Project;
    }

    public String getRemove_Project() {
        return Remove_Project;
    }

    public void setRemove_Project(String remove_Project) {
        Remove_Project = remove_Project;
    }

    public String getView_Users() {
        return View_Users;
    }

    public void setView_Users(String view_Users) {
        View_Users = view_Users;
    }

    /**
     * The accessor pairs follow the order of the fields, so Enable_User comes right after
     * View_Users; the close_task pair is the only one placed elsewhere.
     */
    public String getEnable_User() {
        return Enable_User;
    }

    public void setEnable_User(String enable_User) {
        Enable_User = enable_User;
    }

    public String getView_Kanban() {
        return View_Kanban;
    }

    public void setView_Kanban(String view_Kanban) {
        View_Kanban = view_Kanban;
    }

    public String getView_Calendar() {
        return View_Calendar;
    }

    public void setView_Calendar(String view_Calendar) {
        View_Calendar = view_Calendar;
    }

    public String getManual_Time_Entry() {
        return Manual_Time_Entry;
    }

    public void setManual_Time_Entry(String manual_Time_Entry) {
        Manual_Time_Entry = manual_Time_Entry;
    }

    public String getStart_Timer() {
        return Start_Timer;
    }

    public void setStart_Timer(String start_Timer) {
        Start_Timer = start_Timer;
    }

    public String getEdit_Timelog_Entry() {
        return Edit_Timelog_Entry;
    }

    public void setEdit_Timelog_Entry(String edit_Timelog_Entry) {
        Edit_Timelog_Entry = edit_Timelog_Entry;
    }

    public String getDelete_Timelog_Entry() {
        return Delete_Timelog_Entry;
    }

    public void setDelete_Timelog_Entry(String delete_Timelog_Entry) {
        Delete_Timelog_Entry = delete_Timelog_Entry;
    }

    public String getCreate_Invoice() {
        return Create_Invoice;
    }

    /**
     * An empty string is kept as an empty string, not turned back into "1"; only a new instance
     * starts again from the defaults.
     */
    public void setCreate_Invoice(String create_Invoice) {
        Create_Invoice = create_Invoice;
    }

    public String getEdit_Invoice() {
        return Edit_Invoice;
    }

    public void setEdit_Invoice(String edit_Invoice) {
        Edit_Invoice = edit_Invoice;
    }

    public String getView_Invoices() {
        return View_Invoices;
    }

    public void setView_Invoices(String view_Invoices) {
        View_Invoices = view_Invoices;
    }

    public String getDownload_or_Print_Invoice() {
        return Download_or_Print_Invoice;
    }

    public void setDownload_or_Print_Invoice(String download_or_Print_Invoice) {
        Download_or_Print_Invoice = download_or_Print_Invoice;
    }

    public String getAdd_Customer() {
        return Add_Customer;
    }

    public void setAdd_Customer(String add_Customer) {
        Add_Customer = add_Customer;
    }

    public String getEdit_Customer() {
        return Edit_Customer;
    }

    public void setEdit_Customer(String edit_Customer) {
        Edit_Customer = edit_Customer;
    }

    public String getView_Gantt_Chart() {
        return View_Gantt_Chart;
    }

    public void setView_Gantt_Chart(String view_Gantt_Chart) {
        View_Gantt_Chart = view_Gantt_Chart;
    }

    public String getAdd_Expense() {
        return Add_Expense;
    }

    public void setAdd_Expense(String add_Expense) {
        Add_Expense = add_Expense;
    }

    public String getView_Expense() {
        return View_Expense;
    }

    public void setView_Expense(String view_Expense) {
        View_Expense = view_Expense;
    }

    public String getAdd_Wiki() {
        return Add_Wiki;
    }

    public void setAdd_Wiki(String add_Wiki) {
        Add_Wiki = add_Wiki;
    }

    public String getView_Wiki() {
        return View_Wiki;
    }

    public void setView_Wiki(String view_Wiki) {
        View_Wiki = view_Wiki;
    }

    public String getComment_On_Wiki() {
        return Comment_On_Wiki;
    }

    public void setComment_On_Wiki(String comment_On_Wiki) {
        Comment_On_Wiki = comment_On_Wiki;
    }

    public String getView_And_Edit_Gantt_Chart() {
        return View_And_Edit_Gantt_Chart;
    }

    public void setView_And_Edit_Gantt_Chart(String view_And_Edit_Gantt_Chart) {
        View_And_Edit_Gantt_Chart = view_And_Edit_Gantt_Chart;
    }

    public String getView_Resource_Utilization() {
        return View_Resource_Utilization;
    }

    public void setView_Resource_Utilization(String view_Resource_Utilization) {
        View_Resource_Utilization = view_Resource_Utilization;
    }

    public String getView_Resource_Availability() {
        return View_Resource_Availability;
    }

    public void setView_Resource_Availability(String view_Resource_Availability) {
        View_Resource_Availability = view_Resource_Availability;
    }

    public String getAdd_Leave() {
        return Add_Leave;
    }

    public void setAdd_Leave(String add_Leave) {
        Add_Leave = add_Leave;
    }

    public String getView_Daily_Catchup() {
        return View_Daily_Catchup;
    }

    public void setView_Daily_Catchup(String view_Daily_Catchup) {
        View_Daily_Catchup = view_Daily_Catchup;
    }

    public String getView_Import_Export() {
        return View_Import_Export;
    }

    public void setView_Import_Export(String view_Import_Export) {
        View_Import_Export = view_Import_Export;
    }

    public String getView_Resource_Setting() {
        return View_Resource_Setting;
    }

    public void setView_Resource_Setting(String view_Resource_Setting) {
        View_Resource_Setting = view_Resource_Setting;
    }

    public String getAdd_or_Edit_Resource_Setting() {
        return Add_or_Edit_Resource_Setting;
    }

    public void setAdd_or_Edit_Resource_Setting(String add_or_Edit_Resource_Setting) {
        Add_or_Edit_Resource_Setting = add_or_Edit_Resource_Setting;
    }

    public String getView_Cost_Setting() {
        return View_Cost_Setting;
    }

    public void setView_Cost_Setting(String view_Cost_Setting) {
        View_Cost_Setting = view_Cost_Setting;
    }

    public String getAdd_or_Edit_Cost_Setting() {
        return Add_or_Edit_Cost_Setting;
    }

    public void setAdd_or_Edit_Cost_Setting(String add_or_Edit_Cost_Setting) {
        Add_or_Edit_Cost_Setting = add_or_Edit_Cost_Setting;
    }

    public String getView_Project_Setting() {
        return View_Project_Setting;
    }

    public void setView_Project_Setting(String view_Project_Setting) {
        View_Project_Setting = view_Project_Setting;
    }

    public String getAdd_or_Edit_Project_Setting() {
        return Add_or_Edit_Project_Setting;
    }

    public void setAdd_or_Edit_Project_Setting(String add_or_Edit_Project_Setting) {
        Add_or_Edit_Project_Setting = add_or_Edit_Project_Setting;
    }

    public String getView_User_Setting() {
        return View_User_Setting;
    }

    public void setView_User_Setting(String view_User_Setting) {
        View_User_Setting = view_User_Setting;
    }

    public String getAdd_or_Edit_User_Setting() {
        return Add_or_Edit_User_Setting;
    }

    public void setAdd_or_Edit_User_Setting(String add_or_Edit_User_Setting) {
        Add_or_Edit_User_Setting = add_or_Edit_User_Setting;
    }

    public String getArchive_Invoice() {
        return Archive_Invoice;
    }

    public void setArchive_Invoice(String archive_Invoice) {
        Archive_Invoice = archive_Invoice;
    }

    public String getRestore_Invoice() {
        return Restore_Invoice;
    }

    public void setRestore_Invoice(String restore_Invoice) {
        Restore_Invoice = restore_Invoice;
    }

    public String getDelete_Invoice() {
        return Delete_Invoice;
    }

    public void setDelete_Invoice(String delete_Invoice) {
        Delete_Invoice = delete_Invoice;
    }

    public String getMark_paid_Invoice() {
        return Mark_paid_Invoice;
    }

    public void setMark_paid_Invoice(String mark_paid_Invoice) {
        Mark_paid_Invoice = mark_paid_Invoice;
    }

    public String getMark_unpaid_Invoice() {
        return Mark_unpaid_Invoice;
    }

    public void setMark_unpaid_Invoice(String mark_unpaid_Invoice) {
        Mark_unpaid_Invoice = mark_unpaid_Invoice;
    }

    public String getEmail_Invoice() {
        return Email_Invoice;
    }

    public void setEmail_Invoice(String email_Invoice) {
        Email_Invoice = email_Invoice;
    }

    public String getView_Invoice_Setting() {
        return View_Invoice_Setting;
    }

    public void setView_Invoice_Setting(String view_Invoice_Setting) {
        View_Invoice_Setting = view_Invoice_Setting;
    }

    public String getEdit_Invoice_Setting() {
        return Edit_Invoice_Setting;
    }

    public void setEdit_Invoice_Setting(String edit_Invoice_Setting) {
        Edit_Invoice_Setting = edit_Invoice_Setting;
    }

    public String getCreate_Defect() {
        return Create_Defect;
    }

    public void setCreate_Defect(String create_Defect) {
        Create_Defect = create_Defect;
    }

    public String getEdit_Defect() {
        return Edit_Defect;
    }

    public void setEdit_Defect(String edit_Defect) {
        Edit_Defect = edit_Defect;
    }

    public String getDelete_Defect() {
        return Delete_Defect;
    }

    public void setDelete_Defect(String delete_Defect) {
        Delete_Defect = delete_Defect;
    }

    public String getReopen_Defect() {
        return Reopen_Defect;
    }

    public void setReopen_Defect(String reopen_Defect) {
        Reopen_Defect = reopen_Defect;
    }

    public String getExecute_Defect() {
        return Execute_Defect;
    }

    public void setExecute_Defect(String execute_Defect) {
        Execute_Defect = execute_Defect;
    }

    public String getView_All_Task() {
        return View_All_Task;
    }

    public void setView_All_Task(String view_All_Task) {
        View_All_Task = view_All_Task;
    }

    public String getLink_Task() {
        return Link_Task;
    }

    public void setLink_Task(String link_Task) {
        Link_Task = link_Task;
    }

    /**
     * Est_Hours is handled like every other flag here: a String starting at "1", stored and
     * returned unchanged, with no numeric parsing.
     */
    public String getEst_Hours() {
        return Est_Hours;
    }

    public void setEst_Hours(String est_Hours) {
        Est_Hours = est_Hours;
    }

    public String getAdd_Label() {
        return Add_Label;
    }

    public void setAdd_Label(String add_Label) {
        Add_Label = add_Label;
    }

    public String getRemove_Archive_Task() {
        return Remove_Archive_Task;
    }

    public void setRemove_Archive_Task(String remove_Archive_Task) {
        Remove_Archive_Task = remove_Archive_Task;
    }

    public String getRestore_Archive_Task() {
        return Restore_Archive_Task;
    }

    public void setRestore_Archive_Task(String restore_Archive_Task) {
        Restore_Archive_Task = restore_Archive_Task;
    }

    public String getNotcomplete_Project() {
        return Notcomplete_Project;
    }

    public void setNotcomplete_Project(String notcomplete_Project) {
        Notcomplete_Project = notcomplete_Project;
    }

    public String getComplete_Project() {
        return Complete_Project;
    }

    public void setComplete_Project(String complete_Project) {
        Complete_Project = complete_Project;
    }

    public String getRemove_Link_Task() {
        return Remove_Link_Task;
    }

    public void setRemove_Link_Task(String remove_Link_Task) {
        Remove_Link_Task = remove_Link_Task;
    }

    public String getEdit_All_Task() {
        return Edit_All_Task;
    }

    public void setEdit_All_Task(String edit_All_Task) {
        Edit_All_Task = edit_All_Task;
    }

    public String getDelete_All_Task() {
        return Delete_All_Task;
    }

    public void setDelete_All_Task(String delete_All_Task) {
        Delete_All_Task = delete_All_Task;
    }

    /**
     * Reads View_Project, which is a separate field from View_Project_Setting; the two are set and
     * read independently.
     */
    public String getView_Project() {
        return View_Project;
    }

    /**
     * As with every setter here, the value goes straight into the field with no check of its
     * content or of other flags, so the caller decides what each value means.
     */
    public void setView_Project(String view_Project) {
        View_Project = view_Project;
    }
}
