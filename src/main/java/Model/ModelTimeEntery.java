/*
 * Holds one time entry as Strings: start and end times, resource name and id, billable marker,
 * break time, spent hours and date. It also carries two selection flags and invoice data.
 */
package Model;

public class ModelTimeEntery {
    /**
     * Times and hours are text, so any total of Spent_hr or Break_time must be parsed first; unset
     * values are null.
     */
    public  String start_time,end_time,Resource_name,billable,Break_time,Spent_hr,date_value,resources_id;
    /**
     * Selected is read and written through getSelected and setSelected, while selected_invoice has
     * no accessors and is used only as a public field; both start false.
     */
    public boolean Selected=false;
    public boolean selected_invoice=false;
    /**
     * invoice_data is a String kept apart from the flags; nothing here keeps it in step with
     * selected_invoice.
     */
    public String invoice_data;

    public String getInvoice_data() {
        return invoice_data;
    }

    public void setInvoice_data(String invoice_data) {
        this.invoice_data = invoice_data;
    }



    public String getResources_id() {
        return resources_id;
    }

    public void setResources_id(String resources_id) {
        this.resources_id = resources_id;
    }

    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getResource_name() {
        return Resource_name;
    }

    public void setResource_name(String resource_name) {
        Resource_name = resource_name;
    }

    public String getBillable() {
        return billable;
    }

    public void setBillable(String billable) {
        this.billable = billable;
    }

    public String getDate_value() {
        return date_value;
    }

    public void setDate_value(String date_value) {
        this.date_value = date_value;
    }

    public String getBreak_time() {
        return Break_time;
    }

    public void setBreak_time(String break_time) {
        Break_time = break_time;
    }

    public String getSpent_hr() {
        return Spent_hr;
    }

    public void setSpent_hr(String spent_hr) {
        Spent_hr = spent_hr;
    }
}
